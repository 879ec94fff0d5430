/*
 * Runs one puzzle stage as an activity. A GLSurfaceView draws the scene through Stage39R, and
 * touches, mapped to a 640x960 virtual grid, change that renderer's public state fields (door, old
 * man, stone, fire, crate) and the selected item. The door opens only after the old man is given
 * item 14 (oyaji_state 4), and a tap on the open door clears the stage only when the renderer's
 * tree_state is 2. Clearing saves progress and posts a delayed switch to Stage40. Sensor listeners
 * are registered only between onResume and onPause.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage39R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage39 extends StageBase implements SensorEventListener{
	
	// Handler
    private final Handler handler = new Handler();
    
    // クリア済みステージ数取得
    private int clearnow=0;
    /**
     * Highest stage already cleared, read from the stored config in onCreate. Progress is written
     * back only when this stage number is higher.
     */
    private int clearstage;
    private int stageNum = 39;
    
    
    // 定数定義
    static final int MULTI_TOUCH_MAX = 5; // マルチタッチは5まで
    
    /**
     * Last touch position per pointer index, in virtual 640x960 units. Only indexes below
     * MULTI_TOUCH_MAX are updated.
     */
    private float[] x = new float[10]; 
    private float[] y = new float[10];
    private Stage39R mRenderer;
	
	GLSurfaceView mGLSurfaceView;

	Vibrator vib;
	
	// Stage init
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // クリア済みステージ数取得
        clearstage = XMLManager.read_xml("conf", "clearstage", Stage39.this);
        
        // The renderer owns the puzzle state, and touch handling reads and writes its fields
        // directly.
        mRenderer = new Stage39R(this);
             
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        // 音のチェック
        Soundck.soundcheck(stageNum, Stage39.this);
        item_prototype(stageNum);
        // Must run before onResume, which registers listeners on the manager set here.
        initSensor();
        
         vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);

    }
    
    //Sensor
    protected void initSensor(){
	  sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}
	
	
    //Sensor
    SensorManager sensorManager;
    
    @Override
    // Application will receive sensor events only while it's in the foreground
    public void onResume() {
        super.onResume();
        // GLSurfaceView needs its own onResume and onPause calls to restart and stop its render
        // thread along with the activity.
        mGLSurfaceView.onResume();
    	sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
    	sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),SensorManager.SENSOR_DELAY_GAME);
    }
     
    @Override
    protected void onRestart() {
   	super.onRestart();
    }
    
    @Override
    // Application won't receive events if it's get paused
    public void onPause() {
       super.onPause();
       mGLSurfaceView.onPause();
       // Removes both sensor registrations made in onResume at once.
       sensorManager.unregisterListener(this);
    }
    public void onDestroy() {
       super.onDestroy();
       // Drops a pending transition so that Stage40 is not started after this activity is gone.
       handler.removeCallbacks(nextstage);
    }
  
    @Override
    public void onStop() {
  	super.onStop();
    } 
    
    
    // マルチタッチのポインタ数
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int fingers = event.getPointerCount();
        
        int maction = event.getAction();
        
        // マルチタッチ
        for(int i=0; i<fingers; i++){
            if(i < MULTI_TOUCH_MAX){
            	
            	if(mRenderer.loaded == 1){
               		// Maps the screen pixel to the virtual grid. With an offset of 0 and a drawn
               		// width of 320, a touch at x=160 becomes 320. Until the renderer reports
               		// loaded, the positions keep their previous values.
               		x[i] = ((event.getX(i) - Global.mOffsetX)/Global.mWidth) * 640;
               		y[i] = ((event.getY(i) - Global.mOffsetY)/Global.mHeight) * 960;
            	}
            }

            // Only down events have a case here, so move and up events change nothing beyond the
            // coordinates.
            switch (maction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the pointer that went down taps; the others are still held.
                if(i != event.getActionIndex()){
                    break;
                }
            	
                // This is the door area, x 240 to 400 and y 280 to 570. The branches are tried in
                // order. First, the door opens once the old man is at state 4. Otherwise, on an
                // open door the tap clears the stage (tree_state 2) or uses item 7 on the tree
                // (tree_state 0). Otherwise, the stone drops if the door is closed and stone_pos
                // is negative.
                if(y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400){
                	if((mRenderer.opendoor == 0) && (mRenderer.oyaji_state == 4)){
        				mRenderer.opendoor = 1;
        				Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
        				// Leaves the switch, so the tap that opens the door cannot also reach the
        				// old man, crate or item areas.
        				break;
                	}else if((mRenderer.opendoor == 1) && (clearnow==0)){
                		if(mRenderer.tree_state==2){
                		clearnow = 1;
                		Assets.clear.start();
                        // クリア済みステージ数保存
                        if(clearstage < stageNum){
                        XMLManager.write_xml("conf", "clearstage", stageNum, Stage39.this);
                        };
                        
                        // The stage switch waits one second after the clear sound starts.
                        handler.postDelayed(nextstage, 1000);
                		}else if(mRenderer.tree_state==0 && mRenderer.selectitem==7){
                			mRenderer.tree_state=1;
                			Assets.bou.start();
                			item_end(7);
                		};
                	}else if (((mRenderer.opendoor == 0)) && (mRenderer.stone_pos < 0) && (mRenderer.oyaji_state != 4)) {
        				Assets.sp.play(Assets.oyaji_seki, 1, 1, 0, 0, 1.0f);
        				Assets.sp.play(Assets.onoff, 1, 1, 0, 0, 1.0f);
        				mRenderer.stone_state = 1;
        				mRenderer.oyaji_state = 3;
        				mRenderer.stone_speed = 20;
        				mRenderer.fire_state  = 0;
        			} //if
                };
                //おやじ
                
                // 松明に火を
                if((tap_check_fn(x[i],y[i],530,500,220,360)) && (mRenderer.selectitem==7) && (mRenderer.oyaji_state == 0)) {
                	Assets.sp.play(Assets.sakebi, 1, 1, 0, 0, 1.0f);
                	mRenderer.fire_state  = 1;
                	mRenderer.oyaji_state = 1;
                    vib.vibrate(300);
                	
                // 角を
                }else if((tap_check_fn(x[i],y[i],530,500,220,360)) && (mRenderer.selectitem==5) && (mRenderer.oyaji_state == 0)) {
                	Assets.sp.play(Assets.sakebi, 1, 1, 0, 0, 1.0f);
                	mRenderer.oyaji_state = 1;
                	
                // 武器を隠す
                }else if((tap_check_fn(x[i],y[i],530,500,220,360)) && (mRenderer.selectitem==14) && (mRenderer.oyaji_state == 0)) {
                	Assets.sp.play(Assets.hyou, 1, 1, 0, 0, 1.0f);
                	mRenderer.oyaji_state = 4;
                    item_end(14);       		
                	
                	// おやじにふれる
                } else if(( tap_check_fn(x[i],y[i],530,500,220,360) ) && (mRenderer.oyaji_state == 0))
                {
    				Assets.sp.play(Assets.nnnun, 1, 1, 0, 0, 1.0f);                	
                	mRenderer.oyaji_state = 1;
                }
                
                //木箱にふれる
                if(tap_check_fn(x[i],y[i],70,mRenderer.tree_move_pos,140,320) && (mRenderer.tree_move_state==0))
                {
    				Assets.sp.play(Assets.tap_f, 1, 1, 0, 0, 1.0f);
    				mRenderer.tree_move_state = 1;
                }
                
                //角を取る
                selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
                
                //鍵を取る
                selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
                
                selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);
                
                break;
            }

        }
		return true;
    }
    
  private final Runnable nextstage = new Runnable(){

      public void run() {
    	  
    	  // Starts Stage40 and finishes this activity, so back navigation does not return here.
    	  Intent intent = new Intent(getApplication(), Stage40.class);
          startActivity(intent);
          finish();

      }

  };
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	float[] rotationMatrix = new float[9];
    float[] gravity= new float[3];
    float[] geomagnetic= new float[3];
    float[] attitude= new float[3];
	
    protected static final double RAD2DEG = 180/Math.PI;
    /** 現在の値を保持 */   
    public void onSensorChanged(SensorEvent event) {
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Keeps a copy of the latest accelerometer reading. Magnetic-field events arrive but
			// are not stored.
			gravity = event.values.clone();
    	}
    	if (gravity != null) {
    	}
    }
}
