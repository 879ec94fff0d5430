/*
 * Draws a start menu on the 640x960 canvas: background, title and three menu rows, with at most
 * one row covered by its highlighted image. touched records which of rows 1 to 3 is selected, and
 * renderMain reads that choice on every frame. onSurfaceChanged fits a centred 2:3 viewport into
 * the surface, stores it in Global and reloads textures. onDrawFrame projects onto that viewport,
 * draws, then sets loaded to 1.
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

public class MyRenderer implements GLSurfaceView.Renderer {

	private int mBgTexture;
	private int mCopyrightTexture;
	private int blackbg;
	private Context mContext;
	private float textureX = 1024;
	private float textureY = 2048;
	private int IconTexture;
	public int opendoor = 0;
	/**
	 * Set to 1 after each drawn frame and never reset in this class, so other code can poll it to
	 * learn a frame has been drawn.
	 */
	public int loaded = 0;
	/**
	 * 0 draws no highlight; 1, 2 and 3 select the row at y 620, 710 or 800.
	 */
	private int startmenuselect;

	public MyRenderer(Context context) {
		mContext = context;
	}

	public void renderMain (GL10 gl) {
			gl.glEnable(GL10.GL_BLEND);
			// Source colour added unscaled, destination scaled by 1 - source alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			GraphicUtil.drawTexture(gl, 320, 460, 640, 1136, mBgTexture,
					0 / (float) 1024.0, 0 / (float) (2048.0),
					640 / (float) (1024.0), 1136 / (float) (2048), 1.0f, 1.0f, 1.0f, 1.0f);

			GraphicUtil.drawTexture(gl, 320, 187, 464,  80, mBgTexture,
					0 / (float) 1024.0 , 1616 / (float) (2048.0),
					464 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);

			// Normal row images come from atlas rows 1136, 1296 and 1456, each 80 pixels tall.
			GraphicUtil.drawTexture(gl, 320, 620, 640,  80, mBgTexture,
					0 / (float) 1024.0 , 1136 / (float) (2048.0),
					640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			GraphicUtil.drawTexture(gl, 320, 710, 640,  80, mBgTexture,
					0 / (float) 1024.0 , 1296 / (float) (2048.0),
					640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			GraphicUtil.drawTexture(gl, 320, 800, 640,  80, mBgTexture,
					0 / (float) 1024.0 , 1456 / (float) (2048.0),
					640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			// Drawn after the normal rows in the same rectangle, so it replaces that row's look;
			// each highlight sits 80 pixels below its normal image (1216, 1376, 1536).
			if(startmenuselect == 1){
				GraphicUtil.drawTexture(gl, 320, 620, 640,  80, mBgTexture,
						0 / (float) 1024.0 , 1216 / (float) (2048.0),
						640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			} else if(startmenuselect == 2) {
				GraphicUtil.drawTexture(gl, 320, 710, 640,  80, mBgTexture,
						0 / (float) 1024.0 , 1376 / (float) (2048.0),
						640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			} else if (startmenuselect == 3) {
				GraphicUtil.drawTexture(gl, 320, 800, 640,  80, mBgTexture,
						0 / (float) 1024.0 , 1536 / (float) (2048.0),
						640 / (float) (1024.0), 80.0f / (float) (2048.0) , 1.0f, 1.0f, 1.0f, 1.0f);
			}


			//コピーライト
			GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture,
					0 / textureX, 0 / textureY, 680 / textureX, 576/textureX, 1.0f, 1.0f, 1.0f, 1.0f);

			gl.glDisable(gl.GL_BLEND);
	}

	public void onDrawFrame(GL10 gl) {

		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// y grows downward from 0 at the top to 960, matching renderMain's coordinates.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		// Set only after renderMain returns, so it signals that a full frame was drawn.
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int vw = 0 , vh = 0;
		// E.g. a 480x800 surface gives a 480x720 viewport with offsets (0, 40).
		while((vw + 2 <= width) && (vh + 3 <= height)) {
			vw += 2;
			vh += 3;
		}
		Global.mWidth  = vw;
		Global.mHeight = vh;

		Global.mOffsetX = (width - Global.mWidth ) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		Global.gl = gl;

		// Textures are rebuilt on every size change, after loadTextures frees the old names.
		loadTextures(gl);
	}

	private void loadTextures(GL10 gl) {
		Resources r = mContext.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(4, new int[] {mBgTexture, mCopyrightTexture,
				blackbg, IconTexture}, 0);
		// renderMain takes the background, title and all row images from this one atlas.
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.main);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
		blackbg = GraphicUtil.loadTexture(gl, r, R.drawable.blackbg);
		IconTexture = GraphicUtil.loadTexture(gl, r, R.drawable.icon_set);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	/**
	 * Values other than 1, 2 or 3 leave the selection unchanged, so this method cannot clear a
	 * highlight back to 0.
	 */
	public void touched(int select){
		if(select == 1) {
			startmenuselect = 1;
		}else if(select == 2){
			startmenuselect = 2;
		}else if(select == 3){
			startmenuselect = 3;
		}
	}

	public void onDestroy() {

	}
}
