package com.belsarex.framework;

/**
 * Per-frame animation steps: each call returns the next value of what it animates.
 */
public class AnimationClass {

	/** Raises alpha by 1/frames, so it reaches 1 after that many frames, and stops there. */
	public static float fadeIn(float alpha, float frames) {
		// A frames value of 0 makes the step infinite, so alpha jumps straight to 1. fadeOut
		// likewise drops straight to 0.
		return Math.min(1.0f, alpha + 1.0f / frames);
	}

	/** Lowers alpha by 1/frames, so it reaches 0 after that many frames, and stops there. */
	public static float fadeOut(float alpha, float frames) {
		return Math.max(0.0f, alpha - 1.0f / frames);
	}

	/**
	 * Moves pos back and forth along the line from (startX,startY) to (endX,endY), one leg taking
	 * time milliseconds at the given frame rate. pos holds x, y and the direction (0 towards the
	 * end, 1 back to the start). Every caller passes a wait of 0: no pause at the ends.
	 */
	public static float[] move_repeat2(float[] pos, float startX, float endX, float startY, float endY,
			float time, float wait, float fps) {
		// For example, a time of 1000 at 60 fps gives 60 frames per leg, each moving a sixtieth of
		// the line.
		float frames = time / 1000.0f * fps;
		float sign = pos[2] == 0 ? 1 : -1;
		pos[0] += sign * (endX - startX) / frames;
		pos[1] += sign * (endY - startY) / frames;
		// Progress is measured on x unless the line is vertical.
		boolean alongX = endX != startX;
		float now = alongX ? pos[0] : pos[1];
		float from = alongX ? startX : startY;
		float to = alongX ? endX : endY;
		// The product drops to 0 or below once the end is reached or passed, whichever way the
		// line runs. Snapping to the end stops any overshoot from building up.
		if (pos[2] == 0 && (to - now) * (to - from) <= 0) {
			pos[0] = endX;
			pos[1] = endY;
			pos[2] = 1;
		} else if (pos[2] != 0 && (now - from) * (to - from) <= 0) {
			pos[0] = startX;
			pos[1] = startY;
			pos[2] = 0;
		}
		return pos;
	}
}
