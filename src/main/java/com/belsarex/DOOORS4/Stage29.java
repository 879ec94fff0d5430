/*
 * Runs stage 29 on the same activity pattern, with the Stage29R renderer holding the puzzle state.
 * Only the first finger's ACTION_DOWN is handled. Tapping one of seven switches latches it until
 * the finger lifts. A tap on the switch matching sw_hit_num raises lamp_cnt and a wrong one lowers
 * it, and five lamps unlock the door. The door then takes two more taps: one opens it, and one
 * saves progress and has the handler start Stage30 a second later, which onDestroy cancels if
 * still pending.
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

import com.belsarex.Renderer.Stage29R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage29 extends StageBase implements SensorEventListener {
	private final Handler handler = new Handler();
	/**
	 * Guards the clear, so the sound, the save and the stage change each happen once.
	 */
	private int clearnow =0;
	private int stageNum=29; //ココを変えれば他のも対応

	private int clearstage;
	private Stage29R mRenderer;
    GLSurfaceView mGLSurfaceView;

    // マルチタッチ((5-1)点=dx,dy：正規化の物)
	static final int MULTI_TOUCH_MAX = 5;
    private float[] x = new float[MULTI_TOUCH_MAX + 5];
    private float[] y = new float[MULTI_TOUCH_MAX + 5];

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
		// Saved highest cleared stage. The clear writes 29 only when this value is lower.
		clearstage = XMLManager.read_xml("conf", "clearstage", Stage29.this);

        // generate our renderer
        mRenderer = new Stage29R(this);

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
        // Cancels a queued switch to Stage30 if the activity is destroyed within the one-second
        // delay.
        handler.removeCallbacks(nextstage);
    }


	@Override
	public boolean onTouchEvent(MotionEvent e) {
    	int action = e.getAction(); // タッチパネルが触れられたかどうかを得る．
    	int touchCount = e.getPointerCount(); // タッチ個数を得る． 
    	int actionpoint = MotionEvent.ACTION_POINTER_INDEX_MASK & action; // 押された（or離された）座標（id？）を得る．
    	actionpoint = actionpoint >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    	for (int i = 0; i < touchCount; i++) {
     		// Converts to the 640x960 layout for up to five pointers, and only after the renderer
     		// is loaded.
     		if (i < MULTI_TOUCH_MAX && mRenderer.loaded==1) {
     			//各点の座標を得る
        		x[i]= (e.getX(i)-Global.mOffsetX)/ Global.mWidth*640;
        		y[i]= (e.getY(i)-Global.mOffsetY)/Global.mHeight*960;
     		}
    		
    		switch ((action & MotionEvent.ACTION_MASK)) {
    		// Only ACTION_DOWN is handled, so extra fingers are ignored and actionpoint is always
    		// 0, which limits the work to pointer 0.
    		case MotionEvent.ACTION_DOWN:
    			//押された点について.
    			if (actionpoint == i) {
					if (y[i] > 280 && y[i] <= 295+275 &&
							x[i] > 240 && x[i] <= 400)  {
						// Door states are 0 locked, 1 unlocked by the lamps and 2 open. The break
						// after opening leaves the switch statement, so that tap skips the
						// switches and items.
						if (mRenderer.opendoor==1) {
							mRenderer.opendoor=2;
            	        	Assets.sp.play(Assets.kacya,1, 1, 0, 0, 1);
							break;
						} else if (mRenderer.opendoor==2 && clearnow==0)  {
							clearnow = 1;

							Assets.clear.start();

							// クリア条件をstage ID保存
							if(clearstage < stageNum) {
								XMLManager.write_xml("conf", "clearstage", stageNum, Stage29.this);
							}

							//次のステージへ
							handler.postDelayed(nextstage, 1000);

						} else if (mRenderer.opendoor==0) {
							Assets.sp.play(Assets.dondon,1, 1, 0, 0, 1);
						}
					}
					// Switches count only while the door is locked. Each one is a 120x120 area at
					// the renderer's stored position for it.
					if (mRenderer.opendoor==0) {
					for (int j = 0; j < 7; j++) {
						if (tap_check_fn(x[i],y[i],mRenderer.sw_pos[j][0],mRenderer.sw_pos[j][1] , 120,120)) {
							// The latch lets a switch score at most once per touch.
							if(mRenderer.sw_state[j]==0) {
								mRenderer.sw_state[j]=1;
								Assets.sp.play(Assets.puni,1, 1, 0, 0, 1);
								// Example: at lamp_cnt 4, a correct tap gives 5, plays the click
								// and unlocks the door. A wrong tap at 3 drops it to 2, and at 0
								// it stays 0.
								if (mRenderer.sw_hit_num == j) {
									mRenderer.lamp_cnt++;
									if (mRenderer.lamp_cnt == 5) {
										Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
										mRenderer.opendoor = 1;
									}
								} else {
									Assets.sp.play(Assets.bububu, 1, 1, 0, 0, 1);
									if (mRenderer.lamp_cnt != 0) {
										mRenderer.lamp_cnt--;
									}
								}
							}
						}
					}}

					selectitem( x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
					selectitem( x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
					selectitem( x[i], y[i], 8, mRenderer.item8, mRenderer.selectitem);
				}
        		break;
    		case MotionEvent.ACTION_UP:
				// When the last finger lifts, all seven latches are cleared, so every switch can
				// score again on the next touch.
				for (int j = 0; j < 7; j++) {
					mRenderer.sw_state[j]=0;
				}
    			break;
    		}
    	}

    	return true; 
 	}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer readings are stored, as a copy, and gravity_state is set.
        // Magnetic-field events pass through unused.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 加速度センサであれば対象センサデータを格納
            this.gravity = event.values.clone();
            this.gravity_state=1;
        }
        if (this.gravity_state == 1) {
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
			// Opens Stage30 and finishes this stage.
			Intent intent = new Intent(getApplication(), Stage30.class);
			startActivity(intent);
			finish();
		}
	};

}
