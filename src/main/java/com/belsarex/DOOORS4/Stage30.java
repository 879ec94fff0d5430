/*
 * Runs stage 30, where tilting the device and tapping drive the Stage30R renderer. The X value of
 * each accelerometer reading, swapped with Y on tablets, goes to the renderer's obj_move. The
 * pickups for items 14 and 15 are tested at obj_position. A press checks item 14, item 15, the
 * dinosaur and the door in that order, so one tap triggers at most one of them. Lighting the fuse
 * with item 15 and firing with item 7 are checked separately. The door opens once kyouryuu_state
 * is 4, and a further tap saves progress and starts Stage31 after one second.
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
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage30R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage30 extends StageBase implements SensorEventListener {
	private final Handler handler = new Handler();
	/**
	 * Set on the first clearing tap, so the save and the stage change are not repeated.
	 */
	private int clearnow =0;
	private int stageNum=30; //ココを変えれば他のも対応

	private int clearstage;
	private Stage30R mRenderer;
    GLSurfaceView mGLSurfaceView;

    // マルチタッチ((5-1)点=dx,dy：正規化の物)
	static final int MULTI_TOUCH_MAX = 5;
    private float[] x = new float[MULTI_TOUCH_MAX + 5];
    private float[] y = new float[MULTI_TOUCH_MAX + 5];

	//スイッチ用
	private int[] sw_point_id ={-1,-1,-1,-1};

    protected static final double RAD2DEG = (180 / Math.PI);
    // センサーマネージャー
    SensorManager sensorManager;
    float[] rotationMatrix = new float[9];
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Saved highest cleared stage. The clear writes 30 only when this value is lower.
		clearstage = XMLManager.read_xml("conf", "clearstage", Stage30.this);

        // generate our renderer
        mRenderer = new Stage30R(this);

        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);

		Addisplay();

		// 解析
		Analytics(stageNum);

		//左上に各モード
		Soundck.soundcheck(stageNum,this);

		//所持アイテムprototype
		item_prototype(stageNum);

        // センサーの初期化
        initSensor();
	}

    protected void initSensor() {
		this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * アクティビティが再開状態になった時に呼ばれる。
     * @{inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
        // センサーマネージャに加速度センサを登録
        this.sensorManager.registerListener(this
                , this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                , SensorManager.SENSOR_DELAY_GAME);

        // センサーマネージャに地磁気センサーを登録
        this.sensorManager.registerListener(this
                , this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                , SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * アクティビティが一時停止状態になった時に呼ばれる。
     * @{inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
        // リソースの解放。
        this.sensorManager.unregisterListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending switch to Stage31 when the activity is destroyed first.
        handler.removeCallbacks(nextstage);
    }


	@Override
	public boolean onTouchEvent(MotionEvent e) {
    	int action = e.getAction(); // タッチパネルが触れられたかどうかを得る．
    	int touchCount = e.getPointerCount(); // タッチ個数を得る． 
    	int actionpoint = MotionEvent.ACTION_POINTER_INDEX_MASK & action; // 押された（or離された）座標（id？）を得る．
    	actionpoint = actionpoint >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    	for (int i = 0; i < touchCount; i++) {
     		// Converts to the 640x960 layout for up to five pointers once the renderer is loaded.
     		// Otherwise the old values are reused.
     		if (i < MULTI_TOUCH_MAX && mRenderer.loaded==1) {
     			//各点の座標を得る
        		x[i]= (e.getX(i)-Global.mOffsetX)/ Global.mWidth*640;
        		y[i]= (e.getY(i)-Global.mOffsetY)/Global.mHeight*960;
     		}
    		
    		// Both first-finger and extra-finger presses count, and actionpoint selects the
    		// pointer that just went down.
    		switch ((action & MotionEvent.ACTION_MASK)) {
    		case MotionEvent.ACTION_DOWN:
    		case MotionEvent.ACTION_POINTER_DOWN:
    			//押された点について.
    			if (actionpoint == i) {

					//アイテム14入手
					if (tap_check_fn(x[i],y[i],mRenderer.obj_position,590, 160,220) &&
							mRenderer.item14 == 0) {
						// Item 14 is picked up from an area whose x follows obj_position, only
						// while it is not yet held.
						item_get_fn(14);
					//アイテム15入手
					} else if (tap_check_fn(x[i],y[i],mRenderer.obj_position,630, 120,140) &&
							mRenderer.item15 == 0  && mRenderer.item14 == 1 ) {
						// Item 15 can only be taken after item 14 is held.
						item_get_fn(15);

					//恐竜をタップ
					} else if (tap_check_fn(x[i],y[i],430,350, 420,580) &&
							mRenderer.kyouryuu_state == 0) {
						// The dinosaur reacts only from state 0. The door below waits for state 4.
						mRenderer.kyouryuu_state = 1;
						Assets.sp.play(Assets.dina1,1, 1, 0, 0, 1);
					//dooor
					} else if (y[i] > 280 && y[i] <= 295+275 &&
							x[i] > 240 && x[i] <= 400)  {
						// The door opens only from state 0 with the dinosaur at state 4. Unlike
						// stage 28, a shut door plays no knock here.
						if (mRenderer.opendoor == 0 &&
								mRenderer.kyouryuu_state == 4 ){
							mRenderer.opendoor=1;
            	        	Assets.sp.play(Assets.kacya,1, 1, 0, 0, 1);
						} else if (mRenderer.opendoor==1 && clearnow==0)  {
							clearnow = 1;

							Assets.clear.start();

							// クリア条件をstage ID保存
							if(clearstage < stageNum) {
								XMLManager.write_xml("conf", "clearstage", stageNum, Stage30.this);
							}

							//次のステージへ
							handler.postDelayed(nextstage, 1000);
						}
					}

					//砲弾発射
					if ( tap_check_fn(x[i],y[i],50,600, 100,120) &&
							mRenderer.selectitem==7 &&
							mRenderer.fire_state == 0 &&
							mRenderer.taihou_state == 5) {
						// Firing needs item 7 selected, no shot in progress and taihou_state 5.
						// The handlers in this method only move taihou_state from 0 to 2.
						mRenderer.fire_state = 1;
						Assets.bou.start();
					}

					//導火線点火！
					if ( tap_check_fn(x[i],y[i],160,600, 320,240) &&
							mRenderer.selectitem==15 &&
							mRenderer.taihou_state == 0) {
						// Lighting the fuse needs item 15 selected and works only from state 0. It
						// then uses the item up through item_end.
						mRenderer.taihou_state = 2;
						Assets.sp.play(Assets.tap_f,1, 1, 0, 0, 1);
						item_end(15);
					}

					// Item slots are checked on every press, even after a pickup or door tap in
					// the same event.
					selectitem( x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
					selectitem( x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
					selectitem( x[i], y[i], 8, mRenderer.item8, mRenderer.selectitem);
					selectitem(x[i], y[i], 14, mRenderer.item14, mRenderer.selectitem);
					selectitem(x[i], y[i], 15, mRenderer.item15, mRenderer.selectitem);
				}
        		break;
    		case MotionEvent.ACTION_POINTER_UP:
    		case MotionEvent.ACTION_UP:
    			// Releases need no handling in this stage.
    			break;
    		}
    	}

    	return true; 
 	}

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 加速度センサであれば対象センサデータを格納
            this.gravity = event.values.clone();
            // On tablets, X and Y are swapped before use, so gravity[0] stays the axis the
            // renderer expects.
            if(Global.tablet == 1) {
                //swap
                float buf = gravity[0];
                gravity[0] = gravity[1];
                gravity[1] = buf;
            }
        }

        // Runs for magnetic-field events too, resending the last accelerometer X. Before the first
        // reading the array holds zeros, so obj_move receives 0.
        if (gravity != null) {
            mRenderer.obj_move(gravity[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do something here if sensor accuracy changes.
        // You must implement this callback in your code.
    }


	//次のステージ
	private final Runnable nextstage=new Runnable()
	{
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void run()
		{
			// Opens Stage31 and finishes this activity.
			Intent intent = new Intent(getApplication(), Stage31.class);
			startActivity(intent);
			finish();
		}
	};

}
