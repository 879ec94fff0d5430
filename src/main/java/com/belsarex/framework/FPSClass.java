package com.belsarex.framework;

import android.os.SystemClock;

/**
 * Frame rate meter: calcFPS is called once a frame, and every interval frames the rate is worked
 * out from the time they took. Until the first reading, and if no time passed, getFPS answers
 * 60, so it is never 0 for the renderers that divide by it.
 */
public class FPSClass {
	private final int interval;
	private int frames = 0;
	private long startTime = -1;
	private float fps = 60.0f;

	public FPSClass(int interval) {
		this.interval = interval;
	}

	public void calcFPS() {
		long now = SystemClock.uptimeMillis();
		// The first call only stamps the start time. That frame is not counted.
		if (startTime < 0) {
			startTime = now;
			return;
		}
		frames++;
		if (frames >= interval) {
			if (now > startTime) {
				// For example, an interval of 30 frames taking 500 ms gives 60 fps.
				fps = frames * 1000.0f / (now - startTime);
			}
			frames = 0;
			startTime = now;
		}
	}

	public float getFPS() {
		return fps;
	}
}
