/*
 * Runs stage 7 of a door puzzle on an OpenGL view drawn by Stage07R. Taps are mapped to a 640×960
 * layout and change the renderer's public fields: switch counters, ball, item state and door. An
 * accelerometer shake detector flips the renderer's light state. Opening the door needs switch
 * counters at 6 and 3 and a ball state other than 0. Tapping the open door marks the stage
 * cleared, saves progress and starts Stage08 one second later. The shake listener is registered in
 * onResume and removed in onPause, and onDestroy cancels a stage change that is still waiting.
 */
package com.belsarex.DOOORS4;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage07R;
import com.belsarex.framework.ShakeDetector;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage07 extends StageBase implements SensorEventListener {
		protected static final double RAD2DEG = 180.0 / Math.PI;

    GLSurfaceView mGLSurfaceView;
    private Stage07R mRenderer;
    private final Handler handler = new Handler();
    /**
     * Set to 1 on the first clearing tap, so later taps on the open door cannot replay the clear
     * sound or post a second stage change.
     */
    private int clearnow = 0;
    private int stageNum = 7;
    /**
     * Highest cleared stage, read from the conf store in onCreate. Progress is written only when
     * this stage number is higher, so replaying an earlier stage never lowers it.
     */
    private int clearstage;

    private Sensor mAccelerometer;
    SensorManager sensorManager;
    float[] rotationMatrix = new float[9];
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];

    // １秒遅れて実行
    private final Runnable nextstage = new Runnable() {
        // Posted with a one-second delay after a clear. Finishing this activity after starting
        // Stage08 keeps stage 7 off the back stack.
        public void run() {
            Intent intent = new Intent(getApplication(), Stage08.class);
            startActivity(intent);
            Stage07.this.finish();
        }
    };

    private ShakeDetector mShakeDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);

        // OpenGL関連
        mRenderer = new Stage07R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);

        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum,this);
        // アイテムの取得状況
        XMLManager.write_xml("item", "item2", 1, this);
        XMLManager.write_xml("item", "item3", 1, this);
        XMLManager.write_xml("item", "item5", 0, this);

        /*
         * 加速度センサー（シェイク検出）
         */
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Accelerometer that feeds the shake detector while the activity is resumed.
        mAccelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    		mShakeDetector = new ShakeDetector();
    		mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
    			public void onShake(int count) {
                        // The check makes the shake act once. After the first shake sets the state
                        // to 1, further shakes do nothing while it stays 1.
                        if(mRenderer.light_alpha_state == 0){
                            mRenderer.light_alpha_state = 1;
                          	Assets.sp.play(Assets.onoff, 1f, 1f, 0, 0, 1f);
                        }
    			}
    		});

    }

    /* SensorEventListener override */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Clone keeps a copy of the readings that does not change if the framework reuses the
        // event's values array.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values.clone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
        // SENSOR_DELAY_UI sampling feeds the detector. This registration pairs with the unregister
        // in onPause, so the sensor stops while the stage is hidden.
        sensorManager.registerListener(mShakeDetector, mAccelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(mShakeDetector);
        super.onPause();
        mGLSurfaceView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a stage change still waiting out its one-second delay, so a destroyed stage does
        // not launch Stage08.
        handler.removeCallbacks(nextstage);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float ev_x = 0, ev_y = 0;

        // Until the renderer reports loaded, both coordinates stay 0. Otherwise the raw position
        // is shifted by the view offset and scaled to 640×960. For example, with offset 0 and
        // width 1080, x 540 becomes 540/1080×640 = 320.
        if(mRenderer.loaded==1){
            ev_x = event.getX()-Global.mOffsetX;
            ev_x = ev_x/Global.mWidth*640;
            ev_y = event.getY()-Global.mOffsetY;
            ev_y = ev_y/Global.mHeight*960;
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                switch(mRenderer.stage_state){
                    case 0:
                        // The door area spans x 240–400 and y 280–570 in layout units. A tap there
                        // opens the door, clears the stage or plays the locked sound, checked in
                        // that order.
                        if( (ev_y>280 && ev_y <=570) && (ev_x>240 && ev_x<=400)){
                        // Opening needs the left counter at 6, the right counter at 3 and the ball
                        // already placed, which happens when item 5 is selected and the ball area
                        // is tapped.
                        if(mRenderer.opendoor==0 && mRenderer.sw_cnt[0]==6 &&
                                 mRenderer.sw_cnt[1]==3 && mRenderer.ball_state!=0){
                            Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
                            mRenderer.opendoor = 1;
                        } else if(mRenderer.opendoor==1 && clearnow==0){
                            clearnow=1;
                            Assets.clear.start();
                            if(clearstage < stageNum) {
                            XMLManager.write_xml("conf", "clearstage", stageNum, this);
                            }
                             handler.postDelayed(nextstage, 1000);
                        } else if(mRenderer.opendoor==0){
                            //失敗（仮
                            Assets.sp.play(Assets.dondon, 1f, 1f, 0, 0, 1f);

                        }
                    }

                    // アイテム判定
                        if(tap_check_fn(ev_x, ev_y, 50, 560, 100, 80) && mRenderer.item5==0 ) {
                          // ルーレットへ行く
                          Assets.sp.play(Assets.sentaku, 1f, 1f, 0, 0, 1f);
                            // State 1 is the roulette screen, handled by case 1 on the next tap.
                            // It is only reachable while item 5 is not held.
                            mRenderer.stage_state =1;
                        }

                        if(tap_check_fn(ev_x, ev_y, 320, 150, 240, 260)){
                            // With item 5 selected, a tap here places the ball once. ball_state 1
                            // is one of the door conditions.
                            if(mRenderer.selectitem==5 ){
                                if(mRenderer.ball_state==0){
                                        mRenderer.ball_state=1;
                                    Assets.sp.play(Assets.pan, 1f, 1f, 0,0,1f);
                                }
                            }
                        }

                        // Switch counters can only change while the door is closed.
                        if(mRenderer.opendoor==0){
                        if(tap_check_fn(ev_x, ev_y, 122, 356, 120, 120)){
                        	Assets.sp.play(Assets.puni, 1f, 1f, 0,0,1f);
                            // Each counter cycles 0 to 7, and a tap at 7 wraps to 0, so reaching 6
                            // from 0 takes six taps.
                            if (mRenderer.sw_cnt[0]<7){
                                mRenderer.sw_cnt[0]++;

                            } else{
                                mRenderer.sw_cnt[0]=0;
                            }
                        }

                        if(tap_check_fn(ev_x, ev_y, 518, 356, 120, 120)){
                        	Assets.sp.play(Assets.puni, 1f, 1f, 0,0,1f);							
                            if (mRenderer.sw_cnt[1]<7){
                                mRenderer.sw_cnt[1]++;

                            } else{
                                mRenderer.sw_cnt[1]=0;
                            }
                        }
                    }

                        break;

                        // On the roulette screen, tapping the wheel area while item 5 is missing
                        // grants item 5, and the return button goes back to state 0. This case
                        // falls through to default, which only breaks.
                        case 1:
                            // アイテム判定
                            if(tap_check_fn(ev_x, ev_y,  290, 340, 480, 299) && mRenderer.item5==0 ){
                                item_get_fn(5);
                            }
                            //モドル
                            if(tap_check_fn(ev_x, ev_y,  320, 670, 200, 100) ){
                            	Assets.sp.play(Assets.sentaku, 1f, 1f, 0,0,1f);
                                mRenderer.stage_state=0;
                            }

                        default:
                            break;
                }
            		// Item slot hit tests run after the state switch on every ACTION_DOWN,
            		// whatever the stage state. Each call gets that item's held flag and the
            		// current selection.
            		selectitem(ev_x, ev_y, 2, mRenderer.item2, mRenderer.selectitem);
            		selectitem(ev_x, ev_y, 3, mRenderer.item3, mRenderer.selectitem);
            		selectitem(ev_x, ev_y, 5, mRenderer.item5, mRenderer.selectitem);
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
}
