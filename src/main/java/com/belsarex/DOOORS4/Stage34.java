/*
 * An Android activity that runs one puzzle stage. It reads saved progress, puts a Stage34R
 * renderer inside a GLSurfaceView, and turns touches, pinch gestures and accelerometer readings
 * into changes on public fields of that renderer. Touches are scaled into a 640x960 logical space
 * and hit-tested against the two ends of a bar (saku), a ball, the door and the item slots.
 * Dragging a bar end shifts saku_pos, and pinching outward lengthens saku_def. When the renderer
 * reports lock_state 1, the first door tap opens it and the next tap saves progress and posts a
 * delayed switch to Stage35, which onDestroy cancels if it is still pending.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.belsarex.Renderer.Stage34R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage34 extends StageBase implements SensorEventListener {
	private final Handler handler = new Handler();
	/**
	 * Highest stage already cleared, read in onCreate; it is compared with stageNum so that saved
	 * progress only ever rises.
	 */
	private int clearstage;
	/**
	 * Set to 1 on the first clearing tap, so the save, the clear sound and the delayed transition
	 * happen only once even if the door is tapped again within the delay.
	 */
	private int clearnow = 0;
	private ScaleGestureDetector _gestureDetector;

	// タッチイベントで処理するなら必要
	static final int MULTI_TOUCH_MAX = 5;
	private int stageNum = 34;
	/**
	 * Logical coordinates indexed by pointer index; only indices below MULTI_TOUCH_MAX are
	 * refreshed, and only after the renderer reports loaded == 1.
	 */
	private float x[] = new float[MULTI_TOUCH_MAX + 5];
	private float y[] = new float[MULTI_TOUCH_MAX + 5];
	// センサーマネージャ
	SensorManager sensorManager;
	GLSurfaceView mGLSurfaceView;
	float rotationMatrix[] = new float[9];
	float gravity[] = new float[3];
	float geomagnetic[] = new float[3];
	float attitude[] = new float[3];
	private Stage34R mRenderer;
	protected static final double RAD2DEG = 180 / Math.PI;
	private int[] sw_point_id = { -1, -1, -1, -1 };
	/**
	 * Per-pointer drag state: 0 means no hold, 1 means holding the left bar end and 2 the right
	 * end; tapx holds the x the current drag step is measured from.
	 */
	private int[] taphold = { 0, 0, 0, 0, 0, 0, 0 };
	private float[] tapx = { (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
			(float) 0.0 };
	/**
	 * Armed on each press and cleared once the drag sound has played or the pointer lifts, so a
	 * press gives at most one drag sound.
	 */
	private int[] soundallow = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Both are 1 only while a pinch is in progress; taphold2 stops finger drags from moving the
	 * bar, and soundallow_2 lets the pinch sound play once per pinch.
	 */
	private int soundallow_2 = 0;
	private int taphold2 = 0;

	// 次のステージに遷移するためのRunnableインターフェース
	private final Runnable nextstage = new Runnable() {
		@Override
		public void run() {
			// Stage35クラスをstartActivity()で起動
			Intent intent = new Intent(getApplication(), Stage35.class);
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
		mRenderer = new Stage34R(this);
		// GLSurfaceViewクラス生成して変化情報に従ってゲームを実行
		mGLSurfaceView = new GLSurfaceView(this);
		// ここで変化情報が渡される
		mGLSurfaceView.setRenderer(mRenderer);
		// GLSurfaceViewを表示するビューに設定する
		setContentView(mGLSurfaceView);

		// mRenderer must already exist at this point, because GLSurfaceView.setRenderer and every
		// later touch and sensor callback use it directly.
		Addisplay();

		// フラッグ計測
		Analytics(stageNum);

		// サウンドチェック
		Soundck.soundcheck(stageNum, this);

		// 持っているアイテムチェック
		item_prototype(stageNum);

		// センサー類
		initSensor();

		// ピンチ用のジェスチャーリスナー
		_gestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);

	}

	// ピンチ用のリスナー
	private ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
			Log.d("scale", "onScaleBegin : " + scaleGestureDetector.getScaleFactor());
			soundallow_2 = 1;
			taphold2 = 1;
			return super.onScaleBegin(scaleGestureDetector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
			Log.d("scale", "onScaleEnd : " + scaleGestureDetector.getScaleFactor());
			soundallow_2 = 0;
			taphold2 = 0;
			super.onScaleEnd(scaleGestureDetector);
		}

		// The factor is clamped to [0.95, 1.05], but only whether it is above 1 matters. Each
		// outward callback adds 3 to saku_def while it is below 150, so it can end just past the
		// limit (for example 148 becomes 151). Pinching inward never shortens it.
		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

			float scaleFactor = scaleGestureDetector.getScaleFactor();
			if (scaleFactor > 1.05) {
				scaleFactor = 1.05f;
			} else if (scaleFactor < 0.95) {
				scaleFactor = 0.95f;
			}
			// 拡大方向だったら尺を増やす
			if (scaleFactor > 1) {
				if (mRenderer.saku_def < 150.0f)
					mRenderer.saku_def = mRenderer.saku_def + 3.0f;
				if (soundallow_2 == 1) {
					soundallow_2 = 0;
					Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1.0f);
				}
			}
			return true;
		}
	};

	/**
	 * センサーを使用するための初期化
	 */
	protected void initSensor() {
		// Only fetches the manager; listeners are registered in onResume and removed in onPause so
		// that sensors stop while the stage is hidden.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		// Both sensors deliver events to onSensorChanged, but only accelerometer values are
		// stored; a magnetic event simply resends the last stored reading.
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
		// Removes a pending nextstage so that a stage destroyed during the one-second delay does
		// not go on to launch Stage35.
		handler.removeCallbacks(nextstage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int pointcnt = event.getPointerCount();
		// Index of the pointer that changed, decoded from the action bits; the up case uses it so
		// that only the lifted pointer's hold is reset.
		final int actionIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		// The detector sees the event before the loop, so taphold2 is already set for a pinch
		// before any move case checks it.
		_gestureDetector.onTouchEvent(event);
		for (int i = 0; i < pointcnt; i++) {
			if (i < MULTI_TOUCH_MAX) {
				if (mRenderer.loaded == 1) {
					// Screen coordinates are mapped to a 640-wide, 960-high space; for example,
					// with mOffsetX 0 and mWidth 1080, a raw x of 540 becomes 320.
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

				// 尺のタップ判定
				if (tap_check_fn(x[i], y[i], mRenderer.saku_pos - 240.0f - mRenderer.saku_def, 370.0f, 480.0f, 700.0f)) {
					taphold[i] = 1;
					tapx[i] = x[i];
				} else if (tap_check_fn(x[i], y[i], mRenderer.saku_pos + 240.0f + mRenderer.saku_def, 370.0f, 480.0f, 700.0f)) {
					taphold[i] = 2;
					tapx[i] = x[i];
				}

				// ボールのタップ判定
				else if (tap_check_fn(x[i], y[i], mRenderer.ballposition, 510.0f, 320.0f, 320.0f)) {
					Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1.0f);
				}

				// ドアのタップ判定
				else if (y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400) {
					if (mRenderer.opendoor == 0 && mRenderer.lock_state == 1) {
						mRenderer.opendoor = 1;
						Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
						mRenderer.opendoor = 1;
						// 開錠時はアイテム選択処理を行わない
						break;
					} else if (mRenderer.opendoor == 1 && clearnow == 0) {
						// クリア時の処理
						clearnow = 1;
						Assets.clear.start();
						// The stage number is written only if it is higher, so replaying an
						// earlier stage never lowers saved progress.
						if (clearstage < stageNum) {
							XMLManager.write_xml("conf", "clearstage", stageNum, this);
						}
						handler.postDelayed(nextstage, 1 * 1000);
					} else if (mRenderer.opendoor == 0) {
						Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1.0f);
					}
				}

				soundallow[i] = 1;

				// Item selection runs for every press that does not unlock the door, whatever else
				// was hit.
				selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
				selectitem(x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
				selectitem(x[i], y[i], 8, mRenderer.item8, mRenderer.selectitem);
				selectitem(x[i], y[i], 14, mRenderer.item14, mRenderer.selectitem);

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				if (actionIndex == i) {
					soundallow[i] = 0;
					taphold[i] = 0;
					tapx[i] = (float) 0.0;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (i < MULTI_TOUCH_MAX) {
					// The bar moves by the finger's step since tapx and is clamped to [160, 480].
					// The sound needs a squared step above 10: a move from tapx 100 to x 104 gives
					// 16, so it plays and saku_pos grows by 4.
					if (taphold[i] == 1 && taphold2 == 0) {
						if (soundallow[i] == 1 && (x[i] - tapx[i]) * (x[i] - tapx[i]) > 10) {
							Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1.0f);
							soundallow[i] = 0;
						}
						mRenderer.saku_pos += x[i] - tapx[i];
						if (mRenderer.saku_pos <= 160.0f) {
							mRenderer.saku_pos = 160.0f;
						} else if (mRenderer.saku_pos >= 480.0f) {
							mRenderer.saku_pos = 480.0f;
						}
					} else if (taphold[i] == 2 && taphold2 == 0) {
						if (soundallow[i] == 1 && (x[i] - tapx[i]) * (x[i] - tapx[i]) > 10) {
							Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1.0f);
							soundallow[i] = 0;
						}
						mRenderer.saku_pos += x[i] - tapx[i];
						if (mRenderer.saku_pos <= 160.0f) {
							mRenderer.saku_pos = 160.0f;
						} else if (mRenderer.saku_pos >= 480.0f) {
							mRenderer.saku_pos = 480.0f;
						}
					}
					// While the finger stays over an end, tapx is reset to the current x, so the
					// next move adds only the new step instead of the total distance from the
					// press.
					if (tap_check_fn(x[i], y[i], mRenderer.saku_pos - 240.0f - mRenderer.saku_def, 370.0f, 480.0f, 700.0f)) {
						taphold[i] = 1;
						tapx[i] = x[i];
					}
					if (tap_check_fn(x[i], y[i], mRenderer.saku_pos + 240.0f + mRenderer.saku_def, 370.0f, 480.0f, 700.0f)) {
						taphold[i] = 2;
						tapx[i] = x[i];
					}
				}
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
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// 加速度センサの場合
			gravity = event.values.clone();
		}
		if (gravity != null) {
			// Tablets feed the y axis to ballmove and other devices feed the x axis.
			if (Global.tablet == 1) {
				mRenderer.ballmove(gravity[1]);
			} else {
				mRenderer.ballmove(gravity[0]);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
