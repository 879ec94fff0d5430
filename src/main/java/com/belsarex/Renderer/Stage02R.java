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

public class Stage02R implements GLSurfaceView.Renderer {

	private Context stage02;

	public int loaded = 0;
	public int opendoor = 0;
	public int selectitem = 0;
	/**
	 * These are the x positions of the two tree strips, drawn at y 360 and 494 respectively.
	 */
	public float[] tree_pos = { 570, 210 };

	public Stage02R(Context stage02) {
		this.stage02 = stage02;
	}

	public void renderMain(GL10 gl) {
		// Read on every frame, so the highlighted item follows the stored value.
		selectitem = XMLManager.read_xml("item", "selectitem", stage02);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響調整

		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0f, 0f, 0.15625f, 0.41015625f, 1, 1, 1, 1);

		// Only one door image is drawn, chosen by opendoor being 0 or 1; any other value draws
		// neither.
		if (opendoor == 0) {
			GraphicUtil.drawTexture(gl, 320f, 428f, 140f, 280f, mainTexture, 0f, 0f, 0.13671875f, 0.546875f, 1, 1, 1,
					1);
		}

		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 0.16113281f, 0f, 0.625f, 0.703125f, 1, 1, 1, 1);

		if (opendoor == 1) {
			GraphicUtil.drawTexture(gl, 228f, 437f, 80f, 320f, mainTexture, 0.14160156f, 0f, 0.078125f, 0.625f, 1, 1,
					1, 1);
		}

		// tree
		GraphicUtil.drawTexture(gl, tree_pos[0], 360, 448, 100, mainTexture, 0f, 0.6347656f, 0.4375f, 0.1953125f, 1,
				1, 1, 1);
		GraphicUtil.drawTexture(gl, tree_pos[1], 494, 448, 100, mainTexture, 0f, 0.6347656f, 0.4375f, 0.1953125f, 1,
				1, 1, 1);
		// This layer is drawn after both trees, so it covers them wherever they overlap.
		GraphicUtil.drawTexture(gl, 320f, 430f, 520f, 220f, mainTexture, 0.22460938f, 0f, 0.5078125f, 0.4296875f, 1, 1,
				1, 1);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響大（半透明有効にする）

		GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f, 0.625f, 0.9375f, 1, 1, 1, 1);

		// Passes a fixed 2 where Stage01R passes the item1 value read from XML.
		GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl);

		GraphicUtil.drawTexture(gl, 320.0f, 910.0f, 340.0f, 36.0f, mCopyrightTexture, 0f, 0f, (float) (425.0 / 640.0),
				(float) (81.0 / 144.0), 1, 1, 1, 1);

		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The origin is at the top left with y growing downward, so larger y values are drawn
		// lower on the screen.
		gl.glOrthof(0.0f, 640, 960, 0.0f, .5f, -.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		// Both are set after every frame, so they already hold these values once the first frame
		// is drawn.
		loaded = 1;
		Global.loading = 0; // メインスレッド処理停止
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		int viewWidth = 0;
		// Example: a 720x1280 surface stops at 720x1080, which gives offsets of 0 and 100.
		int viewHeight = 0;

		// grow a 2:3 area until it reaches the surface size
		for (viewWidth = 0, viewHeight = 0; (viewWidth + 2 <= width) && (viewHeight + 3 <= height); viewWidth += 2, viewHeight += 3)
			;

		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		Global.mOffsetX = (width - viewWidth) / 2;
		Global.mOffsetY = (height - viewHeight) / 2;
		Global.gl = gl;

		// Reloaded on every surface change because the texture names belong to the GL context.
		loadTextures(gl);
	}

	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;

	private void loadTextures(GL10 gl) {
		// Get the texture from the Android resource directory
		Resources resources = stage02.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stagebg1);
		// Only this image differs from the set that Stage01R loads.
		mainTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stage02);
		itembgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.copyright);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

}
