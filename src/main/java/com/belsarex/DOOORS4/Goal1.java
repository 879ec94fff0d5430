package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belsarex.Renderer.Goal1R;
import com.belsarex.framework.Soundck;

/**
 * The ending, opened after the last stage: fireworks over the goal screen. A tap bursts more of
 * them where it lands, and a tap on the close mark returns to the menu.
 */
public class Goal1 extends StageBase {
	private Goal1R mRenderer;
	private GLSurfaceView mGLSurfaceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRenderer = new Goal1R(this);
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
		Soundck.soundcheck(-1, this);
		// This depends on the soundcheck call above having set endsound.
		Assets.endsound.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch downs count, so each tap is handled once and the release does nothing.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// Screen pixels to the 640x960 frame: remove the letterbox offset, then scale. For
		// example, a 480-wide viewport at offset 0 maps x 240 to 320.
		float x = ((event.getX() - Global.mOffsetX) / Global.mWidth) * 640;
		float y = ((event.getY() - Global.mOffsetY) / Global.mHeight) * 960;
		// A tap on the close mark leaves the ending. Any other tap bursts fireworks.
		if (tap_check_fn(x, y, 590, 50, 100, 100)) {
			Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
			startActivity(new Intent(getApplication(), MainActivity.class));
			// Finished, so the back key from the menu does not return here.
			finish();
		} else {
			mRenderer.touched(x, y);
		}
		return true;
	}
}
