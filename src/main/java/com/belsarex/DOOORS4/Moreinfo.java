/*
 * Every touch event is scaled into the 640x960 frame and tested by tap_check_fn against four
 * 640x80 areas at y 530, 620, 710 and 800. The renderer's *_btn flags carry the pressed button
 * from down to up: a down sets the hit button's flag to 1 and the others to 0. An up acts only if
 * the release lands on that same button, then clears all four flags. Moves and other actions
 * change nothing.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belsarex.Renderer.MoreinfoR;
import com.belsarex.framework.XMLManager;

/**
 * More Info screen, opened from the menu's third row. Its four buttons are the rows that
 * MoreinfoR draws: a touch down shows the pressed image, and a release on the same button acts.
 */
public class Moreinfo extends StageBase {
	/** No address of the maker is known here: both buttons open a neutral placeholder page. */
	static final String WEBSITE_URL = "https://www.example.com/";
	static final String FACEBOOK_URL = "https://www.example.com/facebook";

	private MoreinfoR mRenderer;
	private GLSurfaceView mGLSurfaceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRenderer = new MoreinfoR(this);
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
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
		float x = ((event.getX() - Global.mOffsetX) / Global.mWidth) * 640;
		float y = ((event.getY() - Global.mOffsetY) / Global.mHeight) * 960;
		// The areas are tested for every action, so a release is judged by where the finger lifts.
		boolean delete = tap_check_fn(x, y, 320, 530, 640, 80);
		boolean website = tap_check_fn(x, y, 320, 620, 640, 80);
		boolean facebook = tap_check_fn(x, y, 320, 710, 640, 80);
		boolean done = tap_check_fn(x, y, 320, 800, 640, 80);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The flags are overwritten rather than combined, so a press outside all four buttons
			// clears any earlier one.
			mRenderer.delete_btn = delete ? 1 : 0;
			mRenderer.website_btn = website ? 1 : 0;
			mRenderer.facebook_btn = facebook ? 1 : 0;
			mRenderer.done_btn = done ? 1 : 0;
			if (delete || website || facebook || done) {
				Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Wipes the saved conf and item data. The screen stays open after the reset.
			if (delete && mRenderer.delete_btn == 1) {
				XMLManager.reset_xml("conf", this);
				XMLManager.reset_xml("item", this);
			} else if (website && mRenderer.website_btn == 1) {
				// Opens the URI in whatever app handles ACTION_VIEW. startActivity throws
				// ActivityNotFoundException if no app handles it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE_URL)));
			} else if (facebook && mRenderer.facebook_btn == 1) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
			} else if (done && mRenderer.done_btn == 1) {
				startActivity(new Intent(getApplication(), MainActivity.class));
				finish();
			}
			// Clearing the flags on every release means the next touch starts with no button
			// armed.
			mRenderer.delete_btn = 0;
			mRenderer.website_btn = 0;
			mRenderer.facebook_btn = 0;
			mRenderer.done_btn = 0;
			break;
		}
		return true;
	}
}
