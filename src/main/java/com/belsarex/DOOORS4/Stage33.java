/*
 * Runs stage 33 as an Android activity that draws through a GLSurfaceView with Stage33R and keeps
 * puzzle state on that renderer. Two vertical levers dragged by touch set the renderer's
 * hint_rotate, and four tap switches count from 0 to 7. With counts 5, 5, 7, 7 a door tap opens
 * the door; a later tap clears the stage, saves progress via XMLManager and starts Stage34 one
 * second later. Taps and drags act only while black_alpha is below 0.5. A shake filtered from one
 * accelerometer axis sets light_reset.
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

import com.belsarex.Renderer.Stage33R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage33 extends StageBase implements SensorEventListener {
	static final int MULTI_TOUCH_MAX = 5;
	protected static final double RAD2DEG = 180.0 / Math.PI;
	private Stage33R mRenderer;
	GLSurfaceView mGLSurfaceView;

	SensorManager sensorManager;
	private final Handler handler = new Handler();
	private int clearnow = 0;
	private int clearstage;
	private int stageNum = 33;
	private float[] x = new float[10];
	private float[] y = new float[10];
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	/**
	 * Each flag is set to 1 once the first reading of its sensor arrives; gravity_state gates the
	 * shake filter.
	 */
	private int geomagnetic_state = 0;
	private int gravity_state = 0;
	private int[] sw_point_id = { -1, -1, -1, -1 };
	/**
	 * Per-pointer drag state. taphold is 0, 1 for the left lever or 2 for the right, tapy is the y
	 * last used as the drag reference, and soundallow lets one drag sound play per press.
	 */
	private int[] taphold = { 0, 0, 0, 0, 0, 0, 0 };
	private float[] tapy = { 0, 0, 0, 0, 0, 0, 0 };
	private int[] soundallow = { 0, 0, 0, 0, 0, 0, 0 };
	private int shake_state = 0;
	/**
	 * Shake filter state: mAccelCurrent and mAccelLast are the last two magnitudes of one
	 * accelerometer axis, and mAccel is their smoothed change.
	 */
	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		clearstage = XMLManager.read_xml("conf", "clearstage", this);
		mRenderer = new Stage33R(this);

		// 表示
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
		// anarytics
		this.Analytics(stageNum);
		// サウンドチェック
		Soundck.soundcheck(stageNum, this);
		// アイテム表示
		this.item_prototype(stageNum);
		// sensor
		this.initSensor();

	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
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
		// Cancels a pending jump to Stage34 so that it cannot fire after the activity is
		// destroyed.
		handler.removeCallbacks(nextstage);
	}

	private final Runnable nextstage = new Runnable() {
		public void run() {
			Intent intent = new Intent(getApplication(), Stage34.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final int pointCount = event.getPointerCount();
		// Pointer index of a down or up event; the down branch compares against getActionIndex,
		// which yields the same index.
		final int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		for (int i = 0; i < pointCount; i++) {
			if (i < MULTI_TOUCH_MAX) {
				if (mRenderer.loaded == 1) {
					// Scales into 640 by 960 logical units, only for the first five pointers and
					// only once the renderer's loaded flag is 1.
					x[i] = (event.getX(i) - Global.mOffsetX)
							/ Global.mWidth * 640;
					y[i] = (event.getY(i) - Global.mOffsetY)
							/ Global.mHeight * 960;
				}

			}

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the pointer that went down taps; the others are still held.
				if (i != event.getActionIndex()) {
					break;
				}
				// The stage reacts to taps only while black_alpha is below 0.5; item selection
				// below runs either way.
				if (mRenderer.black_alpha < 0.5) {
					// Lever areas sit at x 40 on the left and x 600 on the right, with y following
					// each lever's current position. The left lever is tested first, so it wins
					// where both match.
					if (tap_check_fn(x[i], y[i], 40,
							mRenderer.lever_pos_left, 80, 540)) {
						taphold[i] = 1;
						tapy[i] = y[i];
					} else if (tap_check_fn(x[i], y[i], 600,
							mRenderer.lever_pos_right, 80, 540)) {
						taphold[i] = 2;
						tapy[i] = y[i];
					} else if (y[i] > 280 && y[i] <= 570 && x[i] > 240
							&& x[i] <= 400) {
						// Door area is x in (240,400] and y in (280,570]; the door opens only with
						// the switch counts 5, 5, 7, 7.
						if (mRenderer.opendoor == 0
								&& mRenderer.sw_cnt[0] == 5
								&& mRenderer.sw_cnt[1] == 5
								&& mRenderer.sw_cnt[2] == 7
								&& mRenderer.sw_cnt[3] == 7) {
							mRenderer.opendoor = 1;
							Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
							mRenderer.opendoor = 1;
							// the door has just opened: skip the item checks
							break;
						} else if (mRenderer.opendoor == 1 && clearnow == 0) {
							// clearnow latches, so repeated taps in the one second before Stage34
							// starts do not replay the clear or post nextstage again.
							clearnow = 1;
							Assets.clear.start();
							if (clearstage < stageNum) {
								XMLManager.write_xml("conf", "clearstage",
										stageNum, this);
							}
							handler.postDelayed(nextstage, 1000);
						} else if (mRenderer.opendoor == 0) {
							Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1);
						}
					} else if (mRenderer.opendoor == 0) {

						// Switches respond only when the tap misses both levers and the door, and
						// the door is closed. Each tap raises a count and wraps past 7, so 7 goes
						// to 0. sw_state marks the pressed switch until the next release.
						for (int num = 0; num < 4; num++) {
							if (tap_check_fn(x[i], y[i],
									mRenderer.sw_pos[num][0],
									mRenderer.sw_pos[num][1], 140, 140)) {
								mRenderer.sw_cnt[num]++;
								mRenderer.sw_state[num] = 1;
								Assets.sp.play(Assets.puni, 1, 1, 0, 0, 1);
								if (mRenderer.sw_cnt[num] > 7) {
									mRenderer.sw_cnt[num] = 0;
								}
							}
						}

					}
					// Every press made while black_alpha is below 0.5 arms one drag sound for this
					// pointer, whatever it hit.
					soundallow[i] = 1;
				}
				this.selectitem(x[i], y[i], 5, mRenderer.item5,
						mRenderer.selectitem);
				this.selectitem(x[i], y[i], 7, mRenderer.item7,
						mRenderer.selectitem);
				this.selectitem(x[i], y[i], 8, mRenderer.item8,
						mRenderer.selectitem);
				this.selectitem(x[i], y[i], 14, mRenderer.item14,
						mRenderer.selectitem);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Any finger release clears all four sw_state flags, not only the switch that
				// finger pressed.
				if (actionIndex == i) {
					soundallow[i] = 0;
					taphold[i] = 0;
					tapy[i] = 0;
					for (int num = 0; num < 4; num++) {
						mRenderer.sw_state[num] = 0;
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:
				if (mRenderer.black_alpha < 0.5) {
					if (taphold[i] == 1) {
						if (soundallow[i] == 1) {
							// The sound plays once the change since the reference has a square
							// above 10: a move of 3 (9) stays silent, while 4 (16) plays.
							if ((y[i] - tapy[i]) * (y[i] - tapy[i]) > 10) {
								Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1);
								soundallow[i] = 0;
							}
						}
						// Each move adds only the change since tapy; both levers are clamped to
						// the range 50 to 270.
						mRenderer.lever_pos_left = mRenderer.lever_pos_left
								+ (y[i] - tapy[i]);
						if (mRenderer.lever_pos_left <= 50) {
							mRenderer.lever_pos_left = 50;
						} else if (mRenderer.lever_pos_left >= 270) {
							mRenderer.lever_pos_left = 270;
						}
						// hint_rotate is the left lever's travel minus the right's, times
						// 0.4090909. With the left lever at 270 and the right at 50 it is 220
						// times 0.4090909, about 90; with both levers equal it is 0.
						mRenderer.hint_rotate = (mRenderer.lever_pos_left - 50)
								* 0.4090909f
								- (mRenderer.lever_pos_right - 50)
								* 0.4090909f;

					}
					if (taphold[i] == 2) {
						if (soundallow[i] == 1) {
							if ((y[i] - tapy[i]) * (y[i] - tapy[i]) > 10) {
								Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1);
								soundallow[i] = 0;
							}
						}
						mRenderer.lever_pos_right = mRenderer.lever_pos_right
								+ (y[i] - tapy[i]);
						if (mRenderer.lever_pos_right <= 50) {
							mRenderer.lever_pos_right = 50;
						} else if (mRenderer.lever_pos_right >= 270) {
							mRenderer.lever_pos_right = 270;
						}

						// Same formula as for the left lever, so both levers always feed one
						// value.
						mRenderer.hint_rotate = (mRenderer.lever_pos_left - 50)
								* 0.4090909f
								- (mRenderer.lever_pos_right - 50)
								* 0.4090909f;
					}

					// Tests the lever areas again at the new position and resets tapy. A finger
					// that slides onto a lever starts dragging it without a fresh press, and the
					// next move measures from here.
					if (tap_check_fn(x[i], y[i], 40,
							mRenderer.lever_pos_left, 80, 540)) {
						taphold[i] = 1;
						tapy[i] = y[i];
					} else if (tap_check_fn(x[i], y[i], 600,
							mRenderer.lever_pos_right, 80, 540)) {
						taphold[i] = 2;
						tapy[i] = y[i];
					}
				}
				Log.d("aaaaa", mRenderer.hint_rotate + "");

				break;
			}

		}
		return true;
	}

	protected void initSensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Both readings start at standard gravity, so the first accelerometer event measures its
		// change from that value.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_MAGNETIC_FIELD:
			geomagnetic = event.values.clone();
			geomagnetic_state = 1;
			break;
		case Sensor.TYPE_ACCELEROMETER:
			gravity = event.values.clone();
			gravity_state = 1;

		}

		// Once any accelerometer reading exists, every later event reruns the filter, magnetic
		// ones included. A magnetic event repeats the same reading, which gives delta 0 and lets
		// mAccel decay by a factor of 0.9.
		if (gravity_state == 1) {
			mAccelLast = mAccelCurrent;
			if (Global.tablet == 1) {
				// The square root of a square is the absolute value of one axis: the third on
				// tablets, the second otherwise.
				mAccelCurrent = (float) Math.sqrt(gravity[2] * gravity[2]);
			} else {
				mAccelCurrent = (float) Math.sqrt(gravity[1] * gravity[1]);
			}
			float delta = mAccelCurrent - mAccelLast;
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			// Example: after steady readings, a jump from 9.8 to 17 gives delta 7.2, so mAccel is
			// near 7.2 and exceeds 6. It then shrinks by 0.9 on unchanged readings (6.48, then
			// 5.83), so the sound can repeat once more before it stops.
			if (mAccel > 6) {
				Assets.sp.play(Assets.onoff, 1, 1, 0, 0, 1);
				mRenderer.light_reset = 1;
			}
		}

	}

}
