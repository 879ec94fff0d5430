/*
 * An Android activity for stage 35, built like the other stages: it reads saved progress, runs a
 * Stage35R renderer in a GLSurfaceView, registers sensors and, after a clear, posts a delayed
 * switch to Stage36. Taps are routed by renderer.stage_state. State 0 is the room with the door, a
 * region that opens state 1, and a paper region that steps sofa_state and leads to state 2. State
 * 1 is a nine-switch panel, and both 1 and 2 have a back region that returns to state 0. The lock
 * opens only when switches 0 and 8 are on and every other switch is off.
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

import com.belsarex.Renderer.Stage35R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage35 extends StageBase implements SensorEventListener {
	private final Handler handler = new Handler();
	private int clearstage;
	/**
	 * Set to 1 on the first clearing tap, so the save and the delayed transition run only once.
	 */
	private int clearnow = 0;
	// タッチイベントで処理するなら必要
	static final int MULTI_TOUCH_MAX = 5;
	private int stageNum = 35;
	private float x[] = new float[MULTI_TOUCH_MAX + 5];
	private float y[] = new float[MULTI_TOUCH_MAX + 5];
	// センサーマネージャ
	SensorManager sensorManager;
	GLSurfaceView mGLSurfaceView;
	float rotationMatrix[] = new float[9];
	float gravity[] = new float[3];
	float geomagnetic[] = new float[3];
	float attitude[] = new float[3];
	private Stage35R mRenderer;
	protected static final double RAD2DEG = 180 / Math.PI;
	/**
	 * Four slots holding pointer indices; when the matching pointer lifts, the slot goes back to
	 * -1 and that switch's state is set to 2.
	 */
	private int[] sw_point_id = { -1, -1, -1, -1 };

	// 次のステージに遷移するためのRunnableインターフェース
	private final Runnable nextstage = new Runnable() {
		@Override
		public void run() {
			// Stage36クラスをstartActivity()で起動
			Intent intent = new Intent(getApplication(), Stage36.class);
			startActivity(intent);
			// このステージを終了
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// クリアしたステージ数読み込む
		clearstage = XMLManager.read_xml("conf", "clearstage", this);

		// ゲームの変化情報を持ったクラス生成
		mRenderer = new Stage35R(this);
		// GLSurfaceViewクラス生成して変化情報に従ってゲームを実行
		mGLSurfaceView = new GLSurfaceView(this);
		// ここで変化情報が渡される
		mGLSurfaceView.setRenderer(mRenderer);
		// GLSurfaceViewを表示するビューに設定する
		setContentView(mGLSurfaceView);

		Addisplay();

		// フラッグ計測
		Analytics(stageNum);

		// サウンドチェック
		Soundck.soundcheck(stageNum, this);

		// 持っているアイテムチェック
		item_prototype(stageNum);

		// センサー類
		initSensor();

	}

	/**
	 * センサーを使用するための初期化
	 */
	protected void initSensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		sensorManager.unregisterListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending move to Stage36 if the activity is destroyed during the delay.
		handler.removeCallbacks(nextstage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int pointcnt = event.getPointerCount();
		// Index of the pointer that went up, which the release case compares with each slot in
		// sw_point_id.
		final int actionIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		for (int i = 0; i < pointcnt; i++) {
			if (i < MULTI_TOUCH_MAX) {
				if (mRenderer.loaded == 1) {
					x[i] = ((event.getX(i) - Global.mOffsetX) / Global.mWidth) * 640;
					y[i] = ((event.getY(i) - Global.mOffsetY) / Global.mHeight) * 960;
				}
			}

			// アクションによって分岐
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the pointer that went down taps; the others are still held.
				if (i != event.getActionIndex()) {
					break;
				}

				// ステートによって分岐
				switch (mRenderer.stage_state) {
				case 0:

					// ドアのタップ判定
					if (y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400) {
						if (mRenderer.opendoor == 0 && mRenderer.lock_state == 1) {
							mRenderer.opendoor = 1;
							// The break after this leaves only the inner state switch, so the
							// other room checks are skipped but item selection below still runs.
							Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
							// 開錠時は他のタップ判定を行わない
							break;
						} else if (mRenderer.opendoor == 1 && clearnow == 0) {
							// クリア時の処理
							clearnow = 1;
							Assets.clear.start();
							if (clearstage < stageNum) {
								XMLManager.write_xml("conf", "clearstage", stageNum, this);
							}
							handler.postDelayed(nextstage, 1 * 1000);
						} else if (mRenderer.opendoor == 0) {
							Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1.0f);
						}
					}

					// 回すやつのタップ判定
					if (tap_check_fn(x[i], y[i], 600, 400, 80, 140)) {
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1.0f);
						mRenderer.stage_state = 1;
					}

					// 書類のタップ判定
					if (tap_check_fn(x[i], y[i], 110.0f, 640.0f, 220.0f, 120.0f) && mRenderer.sofa_state != 3) {
						Assets.sp.play(Assets.tap_f, 1, 1, 0, 0, 1.0f);
						mRenderer.sofa_state++;
					} else if (tap_check_fn(x[i], y[i], 110.0f, 640.0f, 220.0f, 120.0f) && mRenderer.sofa_state == 3) {
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1.0f);
						mRenderer.stage_state = 2;
					}

					// A tap on the region just above the papers resets sofa_state to 0, so the
					// count starts over.
					if (tap_check_fn(x[i], y[i], 110.0f, 480.0f, 220.0f, 120.0f) && mRenderer.sofa_state != 0) {
						Assets.sp.play(Assets.tap_f, 1, 1, 0, 0, 1.0f);
						mRenderer.sofa_state = 0;
					}
					break;
				case 1:
					// Switches can be toggled only while the door is closed. After each toggle
					// lock_state is recomputed from all nine switches, and the unlock sound plays
					// only when it changes from 0 to 1. For example, with switch 0 on, tapping
					// switch 8 unlocks; tapping switch 4 next relocks.
					for (int k = 0; k < 9; k++) {
						if (mRenderer.opendoor == 0) {
							if (tap_check_fn(x[i], y[i], mRenderer.sw_pos[k][0], mRenderer.sw_pos[k][1], 140, 140)) {
								if (mRenderer.sw_state[k] == 0) {
									mRenderer.sw_state[k] = 1;
									Assets.sp.play(Assets.puni, 1, 1, 0, 0, 1.0f);
									if (mRenderer.sw_state[0] == 1 && mRenderer.sw_state[1] == 0
											&& mRenderer.sw_state[2] == 0 && mRenderer.sw_state[3] == 0
											&& mRenderer.sw_state[4] == 0 && mRenderer.sw_state[5] == 0
											&& mRenderer.sw_state[6] == 0 && mRenderer.sw_state[7] == 0
											&& mRenderer.sw_state[8] == 1) {
										if (mRenderer.lock_state == 0) {
											Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
										}
										mRenderer.lock_state = 1;
									} else {
										mRenderer.lock_state = 0;
									}
								} else {
									mRenderer.sw_state[k] = 0;
									Assets.sp.play(Assets.puni, 1, 1, 0, 0, 1.0f);
									if (mRenderer.sw_state[0] == 1 && mRenderer.sw_state[1] == 0
											&& mRenderer.sw_state[2] == 0 && mRenderer.sw_state[3] == 0
											&& mRenderer.sw_state[4] == 0 && mRenderer.sw_state[5] == 0
											&& mRenderer.sw_state[6] == 0 && mRenderer.sw_state[7] == 0
											&& mRenderer.sw_state[8] == 1) {
										if (mRenderer.lock_state == 0) {
											Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
										}
										mRenderer.lock_state = 1;
									} else {
										mRenderer.lock_state = 0;
									}
								}
							}
						}
					}
					// The back region is checked after the switch loop, so a tap there also
					// toggles any switch whose region overlaps it.
					if (tap_check_fn(x[i], y[i], 320.0f, 670.0f, 200.0f, 100.0f)) {
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1.0f);
						mRenderer.stage_state = 0;
					}
					break;
				case 2:
					if (tap_check_fn(x[i], y[i], 320.0f, 670.0f, 200.0f, 100.0f)) {
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1.0f);
						mRenderer.stage_state = 0;
					}
					break;
				}
				// Item selection runs after every press in every view state.
				selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
				selectitem(x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
				selectitem(x[i], y[i], 8, mRenderer.item8, mRenderer.selectitem);
				selectitem(x[i], y[i], 14, mRenderer.item14, mRenderer.selectitem);

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Only the pointer that lifted releases any switch slots it holds.
				if (actionIndex == i) {
					for (int j = 0; j < 4; j++) {
						if (i == sw_point_id[j]) {
							sw_point_id[j] = -1;
							mRenderer.sw_state[j] = 2;
						}
					}
				}
				break;

			// Moves are ignored on this stage.
			case MotionEvent.ACTION_MOVE:
				break;

			}
		}
		return true;
	}

	/**
	 * センサーの値が更新された際に呼ばれる
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Accelerometer readings are copied into gravity on each event; magnetic events leave it
		// unchanged.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// 加速度センサの場合
			gravity = event.values.clone();
		}
		if (gravity != null) {
			if (Global.tablet == 1) {
			} else {
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
