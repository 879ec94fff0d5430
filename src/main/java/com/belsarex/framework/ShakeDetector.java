package com.belsarex.framework;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Accelerometer listener that tells of shakes: a reading past 2.7 g counts as one shake when at
 * least 500 ms passed since the last, and the count starts again after 3 s without a shake.
 */
public class ShakeDetector implements SensorEventListener {
	private static final float SHAKE_GRAVITY = 2.7f;
	private static final long SHAKE_GAP_MS = 500;
	private static final long SHAKE_RESET_MS = 3000;

	public interface OnShakeListener {
		void onShake(int count);
	}

	private OnShakeListener mListener;
	/**
	 * This starts far enough back that the first shake passes the gap test and starts the count at
	 * 1.
	 */
	private long mShakeTime = -SHAKE_RESET_MS;
	private int mShakeCount = 0;

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mListener == null) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Total force in g. At rest gravity alone gives about 1, so only a hard jerk passes 2.7.
		if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) <= SHAKE_GRAVITY) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Readings within 500 ms of the last shake belong to that same shake.
		if (now - mShakeTime < SHAKE_GAP_MS) {
			return;
		}
		if (now - mShakeTime > SHAKE_RESET_MS) {
			mShakeCount = 0;
		}
		// For example, three jerks 600 ms apart give counts 1, 2 and 3. A fourth after a 4 s pause
		// gives 1 again.
		mShakeTime = now;
		mShakeCount++;
		mListener.onShake(mShakeCount);
	}
}
