package com.belsarex.framework;

/**
 * One particle of a pool. The pools set its start values and draw it; update moves it one frame
 * and retires it once it has lived mLifeSpan frames.
 */
public class Particle {
	public boolean mIsActive = false;
	public float mX;
	public float mY;
	public float mSize;
	public float mMoveX;
	public float mMoveY;
	public int mFrameNumber;
	public int mLifeSpan;
	/** Growth of the size per frame, for the pools that use it. */
	public float sizeadd;
	public float colorR = 1;
	public float colorG = 1;
	public float colorB = 1;
	public float rotate;
	/** Turn per frame, added to rotate. */
	public float addrotate;

	public void update() {
		mFrameNumber++;
		// The frame is counted before the test, so the particle moves mLifeSpan times and retires
		// on the next call. A lifespan of 0 retires it on its first update.
		if (mFrameNumber > mLifeSpan) {
			mIsActive = false;
			return;
		}
		mX += mMoveX;
		mY += mMoveY;
		rotate += addrotate;
	}
}
