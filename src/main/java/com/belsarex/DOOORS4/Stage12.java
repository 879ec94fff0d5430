/*
 * Runs a door puzzle stage with six toggle switches drawn by the renderer. While the door is
 * closed, each tap on a switch flips its pin_state between 0 and 1. The door opens only when the
 * pins read 1, 1, 0, 1, 0, 1. A tap on the open door saves the clear and moves to Stage13 after
 * one second. Accelerometer and magnetic field listeners are registered in onResume, and their
 * readings are copied into gravity and geomagnetic as they arrive.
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

import com.belsarex.Renderer.Stage12R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage12 extends StageBase implements SensorEventListener{

	GLSurfaceView mGLSurfaceView;

	//レンダラクラス
	private Stage12R mRenderer;

	private final Handler handler = new Handler();	//ハンドラの生成
	/**
	 * Set to 1 on the first tap on the open door, so the clear steps run only once.
	 */
	private int clearnow=0;		//クリアのフラグ
	private int clearstage;		//クリアしたステージを記録
	private int stageNum=12;		//ステージ数を記録

	SensorManager sensorManager;

	//センサーの行列
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	private int geomagnetic_state=0;
	/**
	 * Set to 1 once an accelerometer sample has been copied into gravity; geomagnetic_state does
	 * the same for the magnetic field.
	 */
	private int gravity_state=0;

	protected static final double RAD2DEG = 180 / Math.PI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage=XMLManager.read_xml("conf", "clearstage", this);

		//レンダラのインスタンスを生成
		mRenderer = new Stage12R(this);

		//ビューのインスタンスを生成
		mGLSurfaceView = new GLSurfaceView(this);

		// グラフィックデータをセット
		mGLSurfaceView.setRenderer(mRenderer);

		setContentView(mGLSurfaceView);

		Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum, this);

		XMLManager.write_xml("item", "item2", 1, this);
		XMLManager.write_xml("item", "item3", 1, this);
		XMLManager.write_xml("item", "item5", 1, this);

		// Only fetches the sensor manager. The listeners are registered in onResume, which the
		// lifecycle calls after onCreate, so sensorManager is set by then.
		initSensor();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		//加速度センサーと地磁気センサーのリスナー登録
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME
				);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL
				);
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		// Unregisters both sensors in one call; onResume registers them again.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextstage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x=0;
		float y=0;
		int action = e.getAction();

		// Until the renderer has loaded, x and y stay 0, so every hit test below runs against the
		// origin.
		if (mRenderer.loaded==1){	//OpenGLの準備が出来ているならば座標を変換
			//タッチ座標を変換
			x = ((e.getX()-Global.mOffsetX)/Global.mWidth)*640f;	//タッチの座標を変換してxに代入
			y = ((e.getY()-Global.mOffsetY)/Global.mHeight)*960f;  //タッチの座標を変換してyに代入
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if(tap_check_fn(x,y,320,427,140,280)){		//ドアの開閉を制御する
				// This check reads pin_state before the switch loop below runs, so a press that
				// hits both the door and a switch sees the pins as they were.
				if (mRenderer.opendoor==0
						&& mRenderer.pin_state[0]==1
						&& mRenderer.pin_state[1]==1
						&& mRenderer.pin_state[2]==0
						&& mRenderer.pin_state[3]==1
						&& mRenderer.pin_state[4]==0
						&& mRenderer.pin_state[5]==1){		//ドアが閉まっていてかつ何かが一致してる場合この場合はドアを完全に開ける
					mRenderer.opendoor=1;									//ドアを開ける
					Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
					mRenderer.opendoor=1;									//ドアを開ける

				}else if(mRenderer.opendoor==1 && clearnow==0){			//ドアが開いている時の処理。クリアの処理に飛ばす
					clearnow = 1;
					Assets.clear.start();

					//クリアしたことをデータに書き込み
					if(clearstage <stageNum){
						XMLManager.write_xml("conf", "clearstage", stageNum, this);
					}

					//クリア画面を表示させるのに指定時間待つ
					handler.postDelayed(nextstage, 1000);
				}else if(mRenderer.opendoor==0){		// 条件に無いタップの時
					Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}

			// Switches respond only while the door is closed; once it opens, their states stay
			// fixed.
			if (mRenderer.opendoor==0){	//スイッチを操作
				for(int i=0;i<6;i++){
					// Each switch is hit-tested at its own sw_pos entry with a 100 by 140 box, so
					// a press that overlaps two boxes flips both.
					if(tap_check_fn(x,y,mRenderer.sw_pos[i][0],mRenderer.sw_pos[i][1],100,140)){
						Assets.sp.play(Assets.tap_f,1.0f, 1.0f, 0, 0, 1.0f);

						// Flips 0 to 1 and 1 to 0. For example, starting from all zeros, tapping
						// switches 0, 1, 3 and 5 once each gives the opening pattern.
						if(mRenderer.pin_state[i]==0){
							mRenderer.pin_state[i]=1;
						}else{
							mRenderer.pin_state[i]=0;
						}
					}
				}
			}

			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
			selectitem(x,y,5,mRenderer.item5,mRenderer.selectitem);

			break;
		case MotionEvent.ACTION_MOVE: //ドラッグ処理はしない
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returns false, reporting the event as not consumed.
		return false;

	}

	//次のクリアステージに飛ばす
	private final Runnable nextstage = new Runnable() {
		public void run() {
			// Starts Stage13 and finishes this activity, so it is removed from the back stack.
			Intent intent = new Intent(getApplication(), Stage13.class);
			startActivity(intent);
			finish();
		}
	};

	protected void initSensor(){
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {//加速度センサはX,Y,Zの3種類のデータが返ってくる
		switch(event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Copies the values because the framework may reuse the event's array between calls.
			gravity = event.values.clone();
			gravity_state=1;
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			geomagnetic = event.values.clone();
			geomagnetic_state = 1;
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
