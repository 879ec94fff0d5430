/*
 * Runs one door puzzle stage. It draws an OpenGL scene, maps taps onto the door and the item
 * slots, and counts shakes of the device from the accelerometer. Each counted shake raises the
 * renderer's sw_cnt, and onTouchEvent reads that count to decide whether the closed door may open.
 * A tap on the open door saves the clear and, after a one second delay, moves to Stage12 through
 * the nextstage runnable. onDestroy cancels that runnable if it is still pending.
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

import com.belsarex.Renderer.Stage11R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage11 extends StageBase implements SensorEventListener{

	GLSurfaceView mGLSurfaceView;

	//レンダラクラス
	private Stage11R mRenderer;

	private final Handler handler = new Handler();	//ハンドラの生成
	/**
	 * Set to 1 on the first tap on the open door, so the clear sound, the save and the delayed
	 * jump run only once.
	 */
	private int clearnow=0;		//クリアのフラグ
	/**
	 * Read once in onCreate and compared with stageNum, so the saved record is only ever raised,
	 * never lowered.
	 */
	private int clearstage;		//クリアしたステージを記録
	private int stageNum=11;		//ステージ数を記録

	SensorManager sensorManager;

	//センサーの行列
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	private int geomagnetic_state=0;
	private int gravity_state=0;
	/**
	 * Alternates between 0 and 1 with each counted shake. It becomes 3 once the seventh shake is
	 * counted, after which neither check in onSensorChanged matches and counting stops.
	 */
	private int shake_state=0;

	protected static final double RAD2DEG = 180 / Math.PI;

	/**
	 * Smoothed change in the chosen axis reading; a shake counts when this goes above 4.
	 */
	private float mAccel; // 加速度
	private float mAccelCurrent; // 現在の加速度
	private float mAccelLast; // 最後の加速度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		clearstage=XMLManager.read_xml("conf", "clearstage", this);

		//レンダラのインスタンスを生成
		mRenderer = new Stage11R(this);

		//ビューのインスタンスを生成
		mGLSurfaceView = new GLSurfaceView(this);

		// グラフィックデータをセット
		mGLSurfaceView.setRenderer(mRenderer);

		setContentView(mGLSurfaceView);

		Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum, this);

		// Marks items 2, 3 and 5 as held in the saved item data every time the stage starts.
		XMLManager.write_xml("item", "item2", 1, this);
		XMLManager.write_xml("item", "item3", 1, this);
		XMLManager.write_xml("item", "item5", 1, this);

		initSensor();
	}

	/**
	 * Seeds both readings with standard gravity. A first sample near gravity then gives a delta
	 * near 0 instead of about 9.8, which would pass the threshold of 4.
	 */
	protected void initSensor(){
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();

		//加速度センサーのリスナー登録
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME
				);
		//地磁気センサーのリスナー登録
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL
				);
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		// Drops every registration for this listener, including the one made in initSensor;
		// onResume registers both sensors again.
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

		// Before the renderer has loaded, x and y stay 0, so the hit tests below run against the
		// origin.
		if (mRenderer.loaded==1){	//OpenGLの準備が出来ているならば座標を変換
			//タッチ座標を変換
			x = ((e.getX()-Global.mOffsetX)/Global.mWidth)*640f;	//タッチの座標を変換してxに代入
			y = ((e.getY()-Global.mOffsetY)/Global.mHeight)*960f;  //タッチの座標を変換してyに代入
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(tap_check_fn(x,y,320,427,140,280)){		//ドアの開閉を制御する
				// sw_cnt reaches 7 only through the last branch of onSensorChanged, so the door
				// opens only after seven counted shakes.
				if (mRenderer.opendoor==0 && mRenderer.sw_cnt>=7){		//ドアが閉まっていてかつ何かが一致してる場合この場合はドアを完全に開ける
					mRenderer.opendoor=1;									//ドアを開ける
					Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
					mRenderer.opendoor=1;									//ドアを開ける

				}else if(mRenderer.opendoor==1 && clearnow==0){			//ドアが開いている時の処理。クリアの処理に飛ばす
					clearnow = 1;
					Assets.clear.start();

					//クリアしたことをデータに書き込み
					if(clearstage<stageNum){
						XMLManager.write_xml("conf", "clearstage", stageNum, this);
					}

					//クリア画面を表示させるのに指定時間待つ
					handler.postDelayed(nextstage, 1000);
				}else if(mRenderer.opendoor==0){		// 条件に無いタップの時
					Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}

			// Every press is hit-tested against all three item slots, whether or not it also
			// touched the door.
			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
			selectitem(x,y,5,mRenderer.item5,mRenderer.selectitem);

			break;
		case MotionEvent.ACTION_MOVE: //ドラッグ処理はしない
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;

	}

	//次のクリアステージに飛ばす
	private final Runnable nextstage = new Runnable() {
		// Starts Stage12 and finishes this activity, so it is removed from the back stack.
		public void run() {
			Intent intent = new Intent(getApplication(), Stage12.class);
			startActivity(intent);
			finish();
		}
	};

	//加速度センサーの動作。スイッチが切り替わるたびにカウントしてる
	@Override
	public void onSensorChanged(SensorEvent event) {//加速度センサはX,Y,Zの3種類のデータが返ってくる
		switch(event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Copies the values because the framework may reuse the event's array between calls.
			gravity = event.values.clone();
			gravity_state=1;
			break;
		}
		// After the first accelerometer sample, magnetic field events also reach this block with
		// the old gravity values. They give a delta of 0, so they only decay mAccel by 0.9.
		if (gravity_state==1){
			mAccelLast = mAccelCurrent;
			// Tablets use the z axis and other devices the y axis; the square root of the square
			// is that axis's absolute value.
			if(Global.tablet==1)mAccelCurrent = (float) Math.sqrt(gravity[2]*gravity[2]);
			else mAccelCurrent = (float) Math.sqrt(gravity[1]*gravity[1]);
			float delta = mAccelCurrent - mAccelLast;
			// Decays the old value by 0.9 and adds the newest change. For example, from mAccel 0,
			// a jump from 9.8 to 14.8 gives 5, which is above 4, so one shake counts.
			mAccel = mAccel * 0.9f + delta;
			// Only one of the two checks can fire per event: the branch that counts resets mAccel
			// to 0, so the next check fails.
			if (mAccel > 4 && shake_state==0){
				if(mRenderer.sw_cnt<6){mRenderer.sw_cnt++;
				Assets.sp.play(Assets.onoff, 1.0f, 1.0f, 0, 0, 1.0f);
				shake_state=1;
				mAccel=0.0f;
				}else{
					shake_state=3;
					Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
					mRenderer.sw_cnt++;
					mAccel=0.0f;
				}
			}
			if (mAccel > 4 && shake_state==1){
				if(mRenderer.sw_cnt<6){mRenderer.sw_cnt++;
				Assets.sp.play(Assets.onoff, 1.0f, 1.0f, 0, 0, 1.0f);
				shake_state=0;
				mAccel=0.0f;
				}else{
					shake_state=3;
					Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
					mRenderer.sw_cnt++;
					mAccel=0.0f;
				}
			}

		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
