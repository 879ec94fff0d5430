/*
 * Runs the menu activity: a full-screen, untitled window whose volume keys drive the music stream,
 * drawn by a GLSurfaceView renderer. Each touch down is scaled from screen pixels to the 960-high
 * design frame, and only its y picks a row. Touches are ignored until the renderer sets loaded to
 * 1.
 */
package com.belsarex.DOOORS4;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belsarex.Renderer.MyRenderer;

/**
 * Start menu. A touch on one of the rows that MyRenderer draws highlights it, plays the select
 * sound and opens its screen: row 1 the first stage, row 2 the stage select, row 3 More Info.
 */
public class MainActivity extends Activity {
	private MyRenderer mRenderer;
	private GLSurfaceView mGLSurfaceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mRenderer = new MyRenderer(this);
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The GL view's render thread pauses and resumes with the activity.
		mGLSurfaceView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || mRenderer.loaded != 1) {
			return false;
		}
		// For example, with mOffsetY 0 and mHeight 1920, pixel 1240 scales to 1240/1920*960 = 620,
		// which falls in row 1 (580 to 660). A y in a 10-unit gap (660 to 670, 750 to 760) opens
		// nothing, but the method still returns true.
		float ny = ((event.getY() - Global.mOffsetY) / Global.mHeight) * 960;
		if (ny >= 580 && ny < 660) {
			open(1, Stage01.class);
		} else if (ny >= 670 && ny < 750) {
			open(2, loadgame.class);
		} else if (ny >= 760 && ny < 840) {
			open(3, Moreinfo.class);
		}
		return true;
	}

	/**
	 * The renderer gets the row first so it can highlight it. finish() keeps the menu off the back
	 * stack.
	 */
	private void open(int row, Class<?> screen) {
		mRenderer.touched(row);
		Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
		startActivity(new Intent(getApplication(), screen));
		finish();
	}
}
