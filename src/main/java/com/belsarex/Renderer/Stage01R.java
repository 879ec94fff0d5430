/*
 * Draws one game stage with OpenGL ES 1.x in a fixed 640x960 coordinate space, fitted into the
 * largest centred 2:3 area of the screen. onSurfaceChanged stores that area in Global and reloads
 * the five textures. onDrawFrame then sets the projection and calls renderMain for each frame.
 * renderMain reads the item state from XMLManager, advances the popup fade and both box animations
 * by a fixed step per frame, and draws the scene from back to front. opendoor and itemfirst are
 * only read in this class.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage01R implements GLSurfaceView.Renderer {

	private Context stage01;

	/**
	 * Set to 1 after each drawn frame and never reset in this class.
	 */
	public int loaded = 0;
	public int opendoor = 0;
	public int selectitem = 0;
	/**
	 * Per box: 0 rests, 1 moves down by 3 per frame, and 2 uses the open image and slides back up
	 * to 540. Index 0 is the box drawn at x 100, and index 1 is the one drawn with drawTexture_REF
	 * at x 540.
	 */
	public int[] box_state = { 0, 0 };
	public float[] box_pos = { 540, 540 };
	public int item1 = 0;
	public int itemfirst = 0;
	private float popup_alpha = 1.0f;

	public Stage01R(Context stage01) {
		this.stage01 = stage01;
	}

	public void renderMain(GL10 gl) {

		// Both values are read again on every frame, so the drawing always follows the stored
		// values.
		selectitem = XMLManager.read_xml("item", "selectitem", stage01);
		item1 = XMLManager.read_xml("item", "item1", stage01);

		// Once itemfirst is 1, the popup loses 0.01 alpha per frame, which takes about 100 frames
		// from 1 to 0, and is held at 0 once it drops below.
		if (itemfirst == 1) {
			if (popup_alpha < 0) {
				popup_alpha = 0;
			} else {
				popup_alpha -= 0.01;
			}
		}

		// Example starting at rest at 540 in state 1: 543, 546, up to 561 after seven frames,
		// which is above 560 and switches to state 2. State 2 then steps 558, 555 and so on down
		// to exactly 540, where the strict test stops it.
		if (box_state[0] == 1) {
			box_pos[0] += 3;
			if (box_pos[0] > 560) {
				box_state[0] = 2;
			}
		} else if (box_state[0] == 2) {
			if (box_pos[0] > 540)
				box_pos[0] -= 3;
		}

		if (box_state[1] == 1) {
			box_pos[1] += 3;
			if (box_pos[1] > 560) {
				box_state[1] = 2;
			}
		} else if (box_state[1] == 2) {
			if (box_pos[1] > 540)
				box_pos[1] -= 3;
		}

		gl.glEnable(GL10.GL_BLEND);
		// This is premultiplied-alpha blending for the scene layers; the mode switches to straight
		// alpha before the item bar.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響調整

		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0f, 0f, 0.15625f, 0.41015625f, 1, 1, 1, 1);

		// Only one door image is drawn, chosen by opendoor being 0 or 1; any other value draws
		// neither.
		if (opendoor == 0) {
			GraphicUtil.drawTexture(gl, 320f, 428f, 140f, 280f, mainTexture, 0f, 0f, 0.2734375f, 0.546875f, 1, 1, 1, 1);
		}

		// Drawn after the closed door so that this layer covers it, while the open door is drawn
		// over this layer.
		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 0.16113281f, 0f, 0.625f, 0.703125f, 1, 1, 1, 1);

		if (opendoor == 1) {
			GraphicUtil.drawTexture(gl, 228f, 437f, 80f, 320f, mainTexture, 0.28320312f, 0f, 0.15625f, 0.625f, 1, 1, 1,
					1);
		}

		if (box_state[0] == 2) {
			GraphicUtil.drawTexture(gl, 100, box_pos[0], 120, 360, mainTexture, 0.6933594f, 0f, 0.234375f, 0.703125f,
					1, 1, 1, 1);
		} else {
			GraphicUtil.drawTexture(gl, 100, box_pos[0], 120, 360, mainTexture, 0.44921875f, 0f, 0.234375f, 0.703125f,
					1, 1, 1, 1);
		}

		if (box_state[1] == 2) {
			GraphicUtil.drawTexture_REF(gl, 540, box_pos[1], 120, 360, mainTexture, 0.6933594f, 0f, 0.234375f,
					0.703125f, 1, 1, 1, 1);
		} else {
			GraphicUtil.drawTexture_REF(gl, 540, box_pos[1], 120f, 360, mainTexture, 0.44921875f, 0f, 0.234375f,
					0.703125f, 1, 1, 1, 1);
		}

		// The item shows 60 units above the first box only while that box is open and item1 is
		// still 0.
		if (item1 == 0 && box_state[0] == 2) {
			GraphicUtil.drawTexture(gl, 120, box_pos[0] - 60, 120, 120, mainTexture, 0f, 0.5566406f, 0.234375f,
					0.234375f, 1, 1, 1, 1);
		}

		gl.glEnable(GL10.GL_BLEND);
		// Straight alpha here lets popup_alpha fade the popup drawn below.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響大（半透明有効にする）

		GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f, 0.625f, 0.9375f, 1, 1, 1, 1);

		GraphicUtil.item_display(1, item1, selectitem, itemALLTexture, gl);

		if (item1 == 1 || item1 == 2) {
			GraphicUtil.drawTexture_alpha(gl, 320f - 118f, 696f, 380f, 100f, mainTexture, 0.24414062f, 0.71289062f,
					0.7421875f, 0.1953125f, popup_alpha);
		}

		GraphicUtil.drawTexture(gl, 320.0f, 910.0f, 340.0f, 36.0f, mCopyrightTexture, 0f, 0f, (float) (425.0 / 640.0),
				(float) (81.0 / 144.0), 1, 1, 1, 1);

		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// Uses the area set in onSurfaceChanged. The ortho maps 640x960 with the origin at the top
		// left and y growing downward, which matches the coordinates in renderMain.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, 640, 960, 0.0f, .5f, -.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);

		loaded = 1;
		Global.loading = 0; // メインスレッド処理停止
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// Example: a 1080x1920 surface stops at 1080x1620, because width runs out first. That
		// gives offsets of 0 and 150. The loop works in steps of 2:3 and takes a step only while it
		// still fits the surface.
		int viewWidth = 0;
		int viewHeight = 0;

		// grow a 2:3 area until it reaches the surface size
		for (viewWidth = 0, viewHeight = 0; (viewWidth + 2 <= width) && (viewHeight + 3 <= height); viewWidth += 2, viewHeight += 3)
			;

		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		// Integer division centres the area, and an odd leftover goes to the right or bottom edge:
		// 3 spare pixels give an offset of 1.
		Global.mOffsetX = (width - viewWidth) / 2;
		Global.mOffsetY = (height - viewHeight) / 2;
		Global.gl = gl;

		// Texture names belong to the GL context, so they are loaded again on every surface
		// change, after the sizes are set.
		loadTextures(gl);
	}

	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;

	private void loadTextures(GL10 gl) {
		// Get the texture from the Android resource directory
		Resources resources = stage01.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stage01);
		itembgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.copyright);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

}
