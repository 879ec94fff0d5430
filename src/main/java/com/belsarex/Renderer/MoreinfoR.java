/*
 * Draws a static information screen on the 640x960 canvas: background, title, logo, version line
 * and four stacked button rows. Each row has two images in the info atlas, and one of four public
 * flags chooses between them. renderMain reads the flags on every frame, so outside code that sets
 * a flag nonzero sees its row switch on the next draw. As in the other renderers, onSurfaceChanged
 * fits and centres a 2:3 viewport, publishes it through Global and reloads textures. onDrawFrame
 * then projects onto that viewport and calls renderMain.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MoreinfoR implements GLSurfaceView.Renderer {

	/**
	 * Texture names stay 0 until the first loadTextures; that 0 is how loadTextures knows there is
	 * nothing to free.
	 */
	private int bgTexture;
	private int mCopyrightTexture;
	private int MoreInfoTexture;
	private Context moreinfo;
	/**
	 * Button flags: 0 draws a row's normal image and any other value its alternate; this class
	 * only reads them.
	 */
	public int delete_btn = 0;
	public int website_btn = 0;
	public int done_btn = 0;
	public int facebook_btn = 0;

	public MoreinfoR(Context Moreinfo) {
		moreinfo = Moreinfo;
	}

	public void renderMain(GL10 gl) {
		gl.glEnable(GL10.GL_BLEND);
		// Source colour added unscaled, destination scaled by 1 - source alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// 背景
		GraphicUtil.drawTexture(gl, 320, 480, 640, 1136, bgTexture, 0 / (float) 1024.0,
				0 / (float) (2048.0), 640 / (float) (1024.0), 1136 / (float) (2048),
				1.0f, 1.0f, 1.0f, 1.0f);
		// "More Info"
		GraphicUtil.drawTexture(gl, 320, 95, 480, 80, bgTexture, 0 / (float) 1024.0,
				1141 / (float) (2048.0), 480 / (float) (1024.0), 80 / (float) (2048),
				1.0f, 1.0f, 1.0f, 1.0f);
		// ロゴ(背景なし)
		GraphicUtil.drawTexture(gl, 320, 280, 320, 130, MoreInfoTexture, 0 / (float) 1024.0,
				1700 / (float) (2048.0), 320 / (float) (1024.0), 260 / (float) (2048),
				1.0f, 1.0f, 1.0f, 1.0f);
		// version
		GraphicUtil.drawTexture(gl, 320, 180, 320, 70, MoreInfoTexture, 0,
				1360 / (float) (2048.0), 320 / (float) (1024.0), 140 / (float) (2048), 1.0f,
				1.0f, 1.0f, 1.0f);
		// project page
		if(delete_btn == 0){
		// Both images of a row share one screen rectangle and differ only in atlas row: here 680
		// normal and 850 alternate, 170 pixels apart, i.e. 680/2048 vs 850/2048 as v.
		GraphicUtil.drawTexture(gl, 320, 530, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
				680 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f,
				1.0f, 1.0f, 1.0f);
		} else {
			GraphicUtil.drawTexture(gl, 320, 530, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
					850 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f,
					1.0f, 1.0f, 1.0f);
		}
		// Row at y 620 uses atlas rows 0 and 170.
		if(website_btn == 0) {
		// website
		GraphicUtil.drawTexture(gl, 320, 620, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
				0 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f, 1.0f,
				1.0f, 1.0f);
		} else {
		GraphicUtil.drawTexture(gl, 320, 620, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
				170 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f, 1.0f,
				1.0f, 1.0f);
		}
		// Row at y 710 uses atlas rows 1020 and 1190.
		if(facebook_btn == 0){
		// facebook
		GraphicUtil.drawTexture(gl, 320, 710, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
				1020 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f,
				1.0f, 1.0f, 1.0f);
		} else {
			GraphicUtil.drawTexture(gl, 320, 710, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
					1190 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f,
					1.0f, 1.0f, 1.0f);
		}
		// Row at y 800 uses atlas rows 340 and 510.
		if(done_btn == 0){
		// done
		GraphicUtil.drawTexture(gl, 320, 800, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
				340 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f, 1.0f,
				1.0f, 1.0f);
		} else {
			GraphicUtil.drawTexture(gl, 320, 800, 640, 80, MoreInfoTexture, 0 / (float) 1024.0,
					510 / (float) (2048.0), 640 / (float) (1024.0), 160 / (float) (2048), 1.0f, 1.0f,
					1.0f, 1.0f);
		}

		// コピーライト
		GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture, 0 / (float) 1024.0,
				0 / (float) (2048.0), 680 / (float) (1024.0), 576 / (float) (1024.0), 1.0f,
				1.0f, 1.0f, 1.0f);
		// Blending is left off between frames; renderMain enables it again on its next call.
		gl.glDisable(GL10.GL_BLEND);
	}

	// 描画
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// y runs downward from 0 at the top to 960, matching the coordinates used in renderMain.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);

		// Cleared after each drawn frame.
		Global.loading = 0;
	}

	// 画面サイズが変化した時
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int vw = 0;
		int vh = 0;
		// Fits the largest 2:3 viewport into the surface and centres it; the loop takes a 2x3 step
		// only while the step still fits.
		while (vw + 2 <= width && vh + 3 <= height) {
			vw += 2;
			vh += 3;
		}
		// E.g. a 720x1280 surface gives a 720x1080 viewport with offsets (0, 100).
		Global.mWidth = vw;
		Global.mHeight = vh;

		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		Global.gl = gl;

		// Reloaded on every size change, after the old names are freed in loadTextures.
		loadTextures(gl);
	}

	// テクスチャを読み込む
	private void loadTextures(GL10 gl) {
		Resources r = moreinfo.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (bgTexture != 0) gl.glDeleteTextures(3, new int[] {bgTexture, MoreInfoTexture,
				mCopyrightTexture}, 0);
		bgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.common);
		MoreInfoTexture = GraphicUtil.loadTexture(gl, r, R.drawable.info);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}

	// サーフェイスが生成された時
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only the shading model is set here; textures wait for onSurfaceChanged, which
		// GLSurfaceView calls after creation.
		gl.glShadeModel(GL10.GL_FLAT);
	}

}
