/*
 * Runs stage 28 as a full-screen GL activity whose Stage28R renderer holds the puzzle state.
 * onTouchEvent turns taps into changes to the renderer's public fields: the switch counters, the
 * door state, the hint and the selected item. The door unlocks only when the four counters read 7,
 * 3, 6, 4. A further tap on the open door saves progress and has the handler start Stage29 one
 * second later. Sensors are registered in onResume and removed in onPause, and onDestroy cancels a
 * pending stage change.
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

import com.belsarex.Renderer.Stage28R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage28 extends StageBase implements SensorEventListener {
	private final Handler handler = new Handler();
	/**
	 * Set to 1 by the first clearing tap, so later taps on the open door cannot replay the clear
	 * sound or post the stage change twice.
	 */
	private int clearnow =0;
	private int stageNum=28; //ココを変えれば他のも対応

	/**
	 * Highest cleared stage, read at creation. The clear writes stageNum only when this value is
	 * lower, so replaying an earlier stage never lowers saved progress.
	 */
	private int clearstage;
	private Stage28R mRenderer;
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
	private int gravity_state = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		clearstage = XMLManager.read_xml("conf", "clearstage", Stage28.this);

        // generate our renderer
        mRenderer = new Stage28R(this);

        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);

		Addisplay();

		//解析
		Analytics(stageNum);

		//左上に各モード
		Soundck.soundcheck(stageNum,this);

		//所持アイテムprototype
		item_prototype(stageNum);

		// センサーの初期化
		initSensor();
	}

	protected void initSensor() {
		// Must run before onResume registers listeners on this manager, which is why onCreate
		// calls it.
		this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * アクティビティが再開状態になった時に呼ばれる。
	 */
	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		// センサーマネージャに加速度センサを登録
		this.sensorManager.registerListener(
				this,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		// センサーマネージャに地磁気センサーを登録
		this.sensorManager.registerListener(
				this,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * アクティビティが一時停止状態になった時に呼ばれる。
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
		// Drops a queued nextstage, so a clear tapped just before leaving does not open Stage29
		// after this activity is gone.
		handler.removeCallbacks(nextstage);
	}


	@Override
	public boolean onTouchEvent(MotionEvent e) {
    	int action = e.getAction(); // タッチパネルが触れられたかどうかを得る．
    	int touchCount = e.getPointerCount(); // タッチ個数を得る． 
    	// Pointer index of the finger that went down or up. For ACTION_DOWN and ACTION_UP it is 0.
    	int actionpoint = MotionEvent.ACTION_POINTER_INDEX_MASK & action; // 押された（or離された）座標（id？）を得る．
    	actionpoint = actionpoint >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    	for (int i = 0; i < touchCount; i++) {
     		// Maps screen pixels to the 640x960 layout, only for the first five pointers and only
     		// once the renderer is loaded. Otherwise the slot keeps its last value. Example:
     		// offset 0 and width 1080 turn x=540 into 320.
     		if (i < MULTI_TOUCH_MAX && mRenderer.loaded==1) {
     			//各点の座標を得る
        		x[i]= (e.getX(i)-Global.mOffsetX)/ Global.mWidth*640;
        		y[i]= (e.getY(i)-Global.mOffsetY)/Global.mHeight*960;
     		}
    		
    		switch ((action & MotionEvent.ACTION_MASK)) {
    		case MotionEvent.ACTION_DOWN:
    		case MotionEvent.ACTION_POINTER_DOWN:
    			//押された点について.
    			if (actionpoint == i) {
					// Door area is x in (240, 400] and y in (280, 570].
					if (y[i] > 280 && y[i] <= 295+275 &&
							x[i] > 240 && x[i] <= 400)  {
						// Unlocks with counters 7, 3, 6, 4. The break leaves the switch statement,
						// so this tap skips the switch, hint and item checks below.
						if (mRenderer.opendoor == 0 &&
								mRenderer.sw_cnt[0]==7 &&
								mRenderer.sw_cnt[1]==3 &&
								mRenderer.sw_cnt[2]==6 &&
								mRenderer.sw_cnt[3]==4 ){
							mRenderer.opendoor=1;
            	        	Assets.sp.play(Assets.kacya,1, 1, 0, 0, 1);
							mRenderer.opendoor = 1;
							break;
						} else if (mRenderer.opendoor==1 && clearnow==0)  {
							clearnow = 1;

							Assets.clear.start();

							// クリア条件をstage ID保存
							if(clearstage < stageNum) {
								XMLManager.write_xml("conf", "clearstage", stageNum, Stage28.this);
							}

							//次のステージへ
							handler.postDelayed(nextstage, 1000);

						} else if (mRenderer.opendoor==0) {
							Assets.sp.play(Assets.dondon,1, 1, 0, 0, 1);
						}
					}
					// Switches respond only while the door is shut. Each one is a 96x160 area at
					// the renderer's x position and y 408.
					if (mRenderer.opendoor==0) {
						for (int j = 0; j < 4; j++) {
							if (tap_check_fn(x[i], y[i], mRenderer.sw_pos[j], 408f, 96f, 160f))  {
								mRenderer.sw_cnt[j]++;
								// Counters run from 0 to 8 and wrap. A tap on 8 gives 9, which
								// resets to 0.
								if(mRenderer.sw_cnt[j]>8){mRenderer.sw_cnt[j]=0;}
								Assets.sp.play(Assets.puni,1, 1, 0, 0, 1);
							}
						}
					}


					// ヒント表示
					if (tap_check_fn(x[i],y[i],430,660, 260,100) &&
							mRenderer.hint_state==0) {
						// The hint opens only once, from state 0, with its alpha starting at full.
						mRenderer.hint_state=1;
						mRenderer.hint_alpha=1;
						Assets.sp.play(Assets.onoff,1, 1, 0, 0, 1);
					}

    				selectitem( x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
					selectitem( x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
					selectitem( x[i], y[i], 8, mRenderer.item8, mRenderer.selectitem);
				}
        		break;
    		case MotionEvent.ACTION_POINTER_UP:
    		case MotionEvent.ACTION_UP:
				//離された点に紐づくswの状態を戻す。
				if (actionpoint == i){
					for (int j = 0; j < 4; j++) {
						if(i == sw_point_id[j]) {
							sw_point_id[j] = -1;
							mRenderer.sw_state[j]=0;
						}
					}
				}
    			break;
    		}
    	}

    	return true; 
 	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Keeps a copy of each accelerometer reading, so the array is not shared with the event.
		// Magnetic-field events are ignored here.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// 加速度センサであれば対象センサデータを格納
			this.gravity = event.values.clone();
			this.gravity_state=1;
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
			// Opens Stage29 and finishes this activity, so back does not return to it.
			Intent intent = new Intent(getApplication(), Stage29.class);
			startActivity(intent);
			finish();
		}
	};

}
