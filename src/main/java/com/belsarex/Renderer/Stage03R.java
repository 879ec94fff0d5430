/*
 * Renders a stage whose closed door slides sideways, in the same letterboxed 640x960 space as the
 * other stage renderers. Each doormove call adds a push scaled by the measured frame rate to the
 * velocity dx, then moves doorposition within -50 to 690, and renderMain draws the door at that x.
 * onSurfaceChanged stores the viewport in Global and reloads six textures, and onDrawFrame sets
 * the projection and calls renderMain. doormove is not called within this class.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage03R implements GLSurfaceView.Renderer {

	private Context stage03;
	/**
	 * This is a frame-rate meter used only by doormove.
	 */
	private FPSClass fps;

	public int loaded = 0;
	public int opendoor = 0;
	public int selectitem = 0;
	/**
	 * Door velocity in units per doormove call. It is clamped to the range -3 to 3 and zeroed
	 * whenever the door reaches either bound.
	 */
	public double dx = 0;
	/**
	 * The door's x position, kept within -50 to 690 by doormove; it starts at the lower bound.
	 */
	public float doorposition = -50;
	Random rand = Global.rand;

	public Stage03R(Context stage03) {
		this.stage03 = stage03;
		fps = new FPSClass(1);
	}

	public void renderMain(GL10 gl) {
		// Read on every frame, so the highlighted item follows the stored value.
		selectitem = XMLManager.read_xml("item", "selectitem", stage03);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響調整

		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0f, 0f, 0.15625f, 0.41015625f, 1, 1, 1, 1);

		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 0.16113281f, 0f, 0.625f, 0.703125f, 1, 1, 1, 1);

		if (opendoor == 0) {
			// The region at 320,430 is drawn first, and the sliding door is drawn over it at
			// doorposition.
			GraphicUtil.drawTexture(gl, 320, 430, 160, 300, mainTexture, 0.44921875f, 0f, 0.3125f, 0.5859375f, 1, 1, 1,
					1);
			GraphicUtil.drawTexture(gl, doorposition, 428, 140, 280, mainTexture, 0, 0, 0.2734375f, 0.546875f, 1, 1, 1,
					1);
		}

		if (opendoor == 1) {
			GraphicUtil.drawTexture(gl, 228f, 437f, 80f, 320f, mainTexture, 0.28320312f, 0f, 0.15625f, 0.625f, 1, 1, 1,
					1);
		}

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); // 最後に描画されるテクスチャの描画への影響大（半透明有効にする）

		GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f, 0.625f, 0.9375f, 1, 1, 1, 1);

		// Passes a fixed 2 for the item value, as Stage02R does.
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
		// The origin is at the top left with y growing downward, matching the x range that
		// doormove clamps.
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

		int viewWidth = 0;
		int viewHeight = 0;

		// grow a 2:3 area until it reaches the surface size
		for (viewWidth = 0, viewHeight = 0; (viewWidth + 2 <= width) && (viewHeight + 3 <= height); viewWidth += 2, viewHeight += 3)
			;

		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		Global.mOffsetX = (width - viewWidth) / 2;
		// Integer division centres the area. Example: an 800x1280 surface gives 800x1200 at
		// offsets 0 and 40.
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
	private int tobira_ue;

	private void loadTextures(GL10 gl) {
		// Get the texture from the Android resource directory
		Resources resources = stage03.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.stage03);
		itembgTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, resources, R.drawable.copyright);
		tobira_ue = GraphicUtil.loadTexture(gl, resources, R.drawable.tobira_ue);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	public void doormove(float power) {
		fps.calcFPS();
		// Scales the push by 60 over the frame rate so that motion per second stays about the
		// same: m is 0.002 at 60 fps and 0.004 at 30 fps.
		double m = (60f / fps.getFPS()) * 0.002;
		// The sign of power sets the direction and its square sets the strength. A positive power
		// pushes toward smaller x, and zero or negative toward larger x. Example at 60 fps with
		// power 10: dx changes by 100 × 0.002 = 0.2 per call and reaches the cap of 3 after 15
		// calls.
		if (power > 0) {
			dx += (power * power) * -m;
			if (dx < -3) {
				dx = -3;
			}
		} else {
			dx += (power * power) * m;
			if (dx > 3) {
				dx = 3;
			}
		}
		doorposition += dx;

		// At either bound the velocity is zeroed, so a later push starts from rest instead of
		// keeping the old speed.
		if (doorposition < -50) {
			doorposition = -50;
			dx = 0;
		}

		if (doorposition > 690) {
			doorposition = 690;
			dx = 0;
		}
	}

}
