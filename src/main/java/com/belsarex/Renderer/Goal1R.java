/*
 * Draws a screen of textured panels and icons on a fixed 640x960 canvas, with timed firework
 * bursts in a particle system. onSurfaceChanged fits the largest 2:3 viewport into the surface,
 * stores its size and centring offsets in Global, and reloads the four textures. onDrawFrame then
 * sets up the projection from those Global values and calls renderMain. Each frame renderMain
 * advances state carried between frames: cloud_pos, the fade value, and the static
 * frames_since_burst counter, which decides when an automatic burst fires with a sound. touched
 * lets input code add bursts into the same particle system.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.AnimationClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem_hanabi;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Goal1R implements GLSurfaceView.Renderer {

	/**
	 * Same Random object as Global.rand, so bursts draw from the sequence other users of
	 * Global.rand also consume.
	 */
	Random rand = Global.rand;
	private int mBgTexture;
	private int mParticleTexture;
	private int mCopyrightTexture;
	private Context Goal;
	/**
	 * Atlas size in pixels; source rectangles are pixel values divided by these, e.g. 640 / 1024 =
	 * 0.625 of the width.
	 */
	private float textureX = 1024;
	private float textureY = 2048;
	private float size = 8.0f;
	public int soundallow = 1;
	private int IconTexture;
	/**
	 * Static, so every Goal1R instance shares one count, and a new renderer does not reset it; it
	 * only advances while soundallow is 1.
	 */
	public static int frames_since_burst;
	private ParticleSystem_hanabi mParticleSystem;
	private float alpha = 0.0f;
	/**
	 * Three horizontal positions that renderMain moves right each frame and wraps back to a random
	 * start left of 0 once one reaches 900.
	 */
	private float[] cloud_pos = {20,-100,400};
	
	public Goal1R(Context context) {
		Goal = context;
		mParticleSystem = new ParticleSystem_hanabi(800, 50);
	}

	public void renderMain(GL10 gl) {
		// Steps are 0.7, 1 and 0.7 units per frame; on wrap, e.g. entry 1 restarts somewhere in
		// (-580, -480].
		if(cloud_pos[0] < 900){
			cloud_pos[0] = (float) (cloud_pos[0]+0.7);
		}else{
			cloud_pos[0] = -300 - rand.nextFloat()*100;
		}
		if(cloud_pos[1] < 900){
			cloud_pos[1] = cloud_pos[1]+1;
		}else{
			cloud_pos[1] = -480 - rand.nextFloat()*100;
		}
		if(cloud_pos[2] < 900){
			cloud_pos[2] = (float) (cloud_pos[2]+0.7);
		}else{
			cloud_pos[2] = -210 - rand.nextFloat()*100; 
		}
		
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled and the destination is scaled by 1 - source alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// alpha is kept in a field so the fade continues across successive frames.
		alpha = AnimationClass.fadeIn(alpha, 60.0f);
		
		//背景
		GraphicUtil.drawTexture(gl, 320, 480, 640, 1136, mBgTexture,
				0 / textureX, 0 / textureY, 640 / textureX, 1136 / textureY, 1.0f,1.0f,1.0f,1.0f);
		//料金表
		GraphicUtil.drawTexture(gl, 320, 320, 600,  140, mBgTexture,
				0 / textureX, 1250 / textureY, 600 / textureX, 140 / textureY, 1.0f,1.0f,1.0f,1.0f);
		//an1000
		GraphicUtil.drawTexture(gl, 320, 710, 280, 48, mBgTexture, 
				645/textureX, 1141/textureY, 280/textureX, 48/textureY, 1, 1, 1, 1);
		//x
		GraphicUtil.drawTexture(gl, 590, 50, 100, 100, mBgTexture, 
				878/textureX, 0 / textureY, 100/textureX, 100/textureY, 1, 1, 1, 1);
		//コピーライト
		GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture,
				0 / textureX, 0 / textureY, 680 / textureX, 576 / textureX, 1.0f,1.0f,1.0f,1.0f);
		gl.glDisable(GL10.GL_BLEND);

		//花火
		float x = rand.nextFloat() * 640;
		// A position is drawn every frame even when no burst fires: x in [0, 640), y in [0, 740).
		float y = rand.nextFloat() * 740;
		if(soundallow == 1){
			// The counter is compared with a fresh random threshold in [0, 1500) each frame; at
			// 750 frames the chance is one half, and right after a reset it is zero.
			if(frames_since_burst > rand.nextFloat() * 1500){
			for (int i = 0; i < 60; i++) {
				// Components fall in [-3.5, 3.5), so the 60 particles spread in a random square
				// around the point.
				float dx = (rand.nextFloat() - 0.5f) * 7;
				float dy = (rand.nextFloat() - 0.5f) * 7;
				mParticleSystem.add(x, y, size, dx, dy);
			}
				Assets.sp.play(Assets.hanabi, 2, 2, 0, 0, 1);
				// Reset only on a burst, so the next automatic burst needs a new build-up of
				// frames.
				frames_since_burst = 0;
			}else{
				frames_since_burst ++;
			}
		}//the end of if(soundallow == 1)
		// Runs even when soundallow is not 1, so particles already added, including those from
		// touched, keep animating.
		mParticleSystem.update();
		gl.glEnable(GL10.GL_BLEND);
		// Additive blending makes overlapping particles brighten each other; the normal function
		// is restored before the panels drawn next.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		mParticleSystem.draw(gl, mParticleTexture);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Drawn after the particles, so this band and its icons cover any particle that drifts
		// into it.
		GraphicUtil.drawTexture(gl, 320, 790, 640, 104,
				mBgTexture, 0 / textureX, 1141 / textureY, 640 / textureX, 104
				/ textureY, 1,1,1,1);

		// 高速GPS
		GraphicUtil.drawTexture(gl, 140, 790, 80, 80, IconTexture, 0 / textureX,
				420 / textureX, 200 / textureX, 400 / textureX, 1,1,1,1);
		// 駐車場あり
		GraphicUtil.drawTexture(gl, 230, 790, 80, 80, IconTexture, 740 / textureX,
				0 / textureY, 200 / textureX, 400 / textureX,1,1,1,1);
		// 通行券必須
		GraphicUtil.drawTexture(gl, 320, 790, 80, 80, IconTexture, 530 / textureX,
				0 / textureY, 200 / textureX, 400 / textureX,1,1,1,1);
		// 障害者対応
		GraphicUtil.drawTexture(gl, 410, 790, 80, 80, IconTexture, 630 / textureX,
				420 / textureX, 200 / textureX, 400 / textureX,1,1,1,1);
		// コイン要
		GraphicUtil.drawTexture(gl, 500, 790, 80, 80, IconTexture, 420 / textureX,
				420 / textureX, 200 / textureX, 400 / textureX,1,1,1,1);
		gl.glDisable(GL10.GL_BLEND);
	}
		

	//描画
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Maps the 640x960 canvas onto the viewport with y growing downward, so all drawTexture
		// coordinates are canvas units whatever the screen size.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		// Set back to 0 after every drawn frame.
		Global.loading = 0;
	}

	// 画面サイズが変化した時
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int vw = 0;
		int vh = 0;
		// Grows a 2:3 box in 2x3 steps while it fits; e.g. a 1080x1920 surface stops at 1080x1620
		// with offsets (0, 150).
		while (vw + 2 <= width && vh + 3 <= height) {
			vw += 2;
			vh += 3;
		}
		Global.mWidth = vw;
		Global.mHeight = vh;

		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		Global.gl = gl;
		
		// Textures are rebuilt on each size change, not once in onSurfaceCreated.
		loadTextures(gl);
	}

	// テクスチャを読み込む
	private void loadTextures(GL10 gl) {
		Resources r = Goal.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(4, new int[] {mBgTexture, IconTexture,
				mParticleTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.goal);
		IconTexture = GraphicUtil.loadTexture(gl, r, R.drawable.icon_set);
		mParticleTexture = GraphicUtil.loadTexture(gl, r, R.drawable.hanabi);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}

	// サーフェイスが生成された時
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}
	
	/**
	 * Same 60-particle burst as the automatic one, at the touch point, with no sound and no effect
	 * on frames_since_burst.
	 */
	public void touched(float x, float y){
		for (int i = 0; i < 60; i++) {
			float dx = (rand.nextFloat() - 0.5f) * 7;
			float dy = (rand.nextFloat() - 0.5f) * 7;
			mParticleSystem.add(x , y, size, dx, dy);
		}
	}
}
