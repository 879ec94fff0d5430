/*
 * Draws a stage with two rotating knobs, a ball that can grow and fade into a flash, and an
 * optional zoomed-in view, using OpenGL ES 1.x. onSurfaceChanged fits a 2:3 viewport and loads six
 * textures. Each onDrawFrame sets a 640x960 top-left projection and calls renderMain. renderMain
 * first advances the ball animation by one step and then draws every layer, reading public fields
 * such as sw_cnt, stage_state and opendoor. Item states come from XMLManager on every frame.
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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage07R implements GLSurfaceView.Renderer {
	private int mBgTexture,
	mainTexture,
	itembgTexture,
	itemALLTexture,
	kakudaibgTexture,
	mCopyrightTexture;
	
	public int loaded = 0, opendoor = 0;
	public int selectitem = 0, item2 = 1, item3 = 1, item5 = 0;
	/**
	 * Rotation steps of the two knobs; each step turns the drawn knob 45 degrees, so a count of 3
	 * draws it at 135.
	 */
	public int [] sw_cnt = {0,0};
	/**
	 * Ball animation phase: 0 idle, 1 growing while the flash fades in, 2 growing while the flash
	 * fades out, 3 done. renderMain moves it from 1 to 2 and from 2 to 3, but never out of 0 or 3.
	 */
	public int ball_state = 0;
	/**
	 * ball_size scales the ball and flash quads, and ball_alpha and pan_alpha are their alphas;
	 * all three change only in phases 1 and 2.
	 */
	private float ball_size = 1.0f,
		ball_alpha = 1.0f,
		pan_alpha = 0.0f;
	public int  device_state = 0;
	public int light_alpha_state = 0;

	public int [] switch_num = {0,0};
	public int stage_state = 0;
	private Context Stage07;
	private FPSClass fps;
	public Stage07R(Context context) {
		Stage07 = context;
		fps = new FPSClass(10);
	}
	
	public void renderMain(GL10 gl){
		selectitem = XMLManager.read_xml("item", "selectitem", Stage07);
		item2 = XMLManager.read_xml("item", "item2", Stage07);
		item3 = XMLManager.read_xml("item", "item3", Stage07);
		item5 = XMLManager.read_xml("item", "item5", Stage07);

		// Starting from 0, the ninth phase-1 frame lifts pan_alpha to about 1.08 and enters phase
		// 2. By then ball_size is 2.8 and ball_alpha has dropped below zero, since it is not
		// clamped.
		if(ball_state == 1){
			pan_alpha += 0.12f;
			ball_size += 0.2f;
			ball_alpha -= 0.12f;
			if(pan_alpha > 1.0f){
				ball_state = 2;
			}
		}
		// This is not an else, so on the frame that enters phase 2 this block also runs: pan_alpha
		// falls back to about 0.96 and ball_size reaches 3.0 in that same frame. Phase 2 then
		// lowers pan_alpha by 0.12 per frame until it goes below zero, where it is clamped and the
		// phase ends.
		if(ball_state == 2){
			pan_alpha -= 0.12f;
			ball_size += 0.2f;
			if(pan_alpha < 0.0f){
				pan_alpha = 0.0f;
				ball_state = 3;
			}
		}
		 gl.glEnable(GL10.GL_BLEND);
	     gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,           
				320, 360,    // location
				160, 420,     // size
				mBgTexture,   // texid
				0f, 0f,     // uv offset
				0.15625f, 0.41015625f,     // uv size
	        1, 1, 1, 1);
		// The closed door is drawn under the full-screen background layer, and the open leaf below
		// is drawn on top of it.
		if(opendoor == 0){
			GraphicUtil.drawTexture(gl,           
				320, 428,    // location
				140, 280,     // size
				mainTexture,   // texid
				0.0f, 0.00f,     // uv offset
	            0.068359375f, 0.2734375f,     // uv size
	        1, 1, 1, 1);
		}
		GraphicUtil.drawTexture(gl,           
				320, 360,    // location
				640, 720,     // size
				mBgTexture,   // texid
				0.16113281f, 0f,     // uv offset
				0.625f, 0.703125f,     // uv size
	        1, 1, 1, 1);
	    if(opendoor == 1){
			GraphicUtil.drawTexture(gl,           
					228, 437,    // location
					80, 320,     // size
					mainTexture,   // texid
					0f, 0.2783203f,     // uv offset
		            0.0390625f, 0.3125f,     // uv size
		        1, 1, 1, 1);
		}
		GraphicUtil.drawTexture(gl,           
				320, 196,    // location
				152, 152,     // size
				mainTexture,   // texid
				0f, 0.5957031f,     // uv offset
	            0.07421875f, 0.1484375f,     // uv size
	        1, 1, 1, 1);
		GraphicUtil.drawTexture(gl,           
				320, 450,    // location
				560, 340,     // size
				mainTexture,   // texid
				0.07080078f, 0f,     // uv offset
	            0.2734375f, 0.33203125f,     // uv size
	        1, 1, 1, 1);
		// This sprite appears only while item5 is 0, the same value later passed to item slot 5.
		if(item5 == 0){
			GraphicUtil.drawTexture(gl,
					50, 560,
					100, 80,
					mainTexture,
					 0.00f, 0.74902344f,
					 0.048828125f, 0.078125f,
					1,1,1,1);
		}
		// The left knob uses drawTexture_Rotate and the right knob the REF_Rotate variant of the
		// same region, each turned by its sw_cnt entry times 45 degrees.
		GraphicUtil.drawTexture_Rotate(gl,           
				122, 356,    // location
				120, 120,     // size
				mainTexture,   // texid
				0f, 0.83203125f,     // uv offset
	            0.05859375f, 0.1171875f,     // uv size
	        1, 1, 1, 1,(sw_cnt[0]*45));
		GraphicUtil.drawTexture_REF_Rotate(gl,           
				518, 356,    // location
				120, 120,     // size
				mainTexture,   // texid
				0f, 0.83203125f,     // uv offset
	            0.05859375f, 0.1171875f,     // uv size
	        1, 1, 1, 1,(sw_cnt[1]*45));
		 
		
		GraphicUtil.drawTexture_alpha(gl,
				320,15,
				20, 60,
				mainTexture,
				0.061035156f, 0.74902344f,
				0.009765625f, 0.05859375f,
			ball_alpha);
		
		// This quad and the next scale with ball_size around the fixed point 320,150, while the
		// small quad above only fades with ball_alpha.
		GraphicUtil.drawTexture_alpha(gl,
				320,150,
				240*ball_size, 260*ball_size,
				mainTexture,
				0.3466797f, 0.00f,
				0.1171875f, 0.25390625f,
			ball_alpha);
		
		GraphicUtil.drawTexture_alpha(gl,
				320,150,
				480*ball_size, 480*ball_size,
				mainTexture,
				0.57958984f, 0.00f,
				0.234375f, 0.46875f,
				pan_alpha);
		// When stage_state is 1, the zoomed view is drawn over the whole scene in this order: the
		// enlarged region, the item5-dependent piece, the kakudaibgTexture frame and a small piece
		// near its bottom. All of it comes before the item panel.
		if(stage_state == 1){
			GraphicUtil.drawTexture(gl,
					320, 360,
					540, 540,
					mainTexture, 
					0.076660156f, 0.33691406f,	// uv offset
					0.26367188f, 0.52734375f, 		// uv size
					1,1,1,1);
			if(item5 == 0){
				GraphicUtil.drawTexture(gl,
						290, 340,
						480, 299,
						mainTexture, 
						0.34277344f, 0.33691406f,	// uv offset
						0.234375f, 0.2919922f, 		// uv size
						1,1,1,1);
			}
			GraphicUtil.drawTexture(gl,           
					320, 360,    // location
					640, 720,     // size
					kakudaibgTexture,   // texid
					0f, 0f,     // uv offset
					0.625f, 0.703125f,     // uv size
		        1, 1, 1, 1);
			GraphicUtil.drawTexture(gl,           
					320, 670,    // location
					200, 100,     // size
					kakudaibgTexture,   // texid
					0.6298828f, 0f,     // uv offset
		            0.1953125f, 0.09765625f,     // uv size
		        1, 1, 1, 1);
		}
		gl.glEnable(GL10.GL_BLEND);
	     gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,
				 320,  840,//location
				 640, 240,//size
				 itembgTexture, //texid
				 0f, 0.00f,// uv offset
				 0.625f, 0.9375f,     // uv size
	        1, 1, 1, 1);
		
		// Slots 1 and 4 are fixed at state 2; slots 2, 3 and 5 use the values read from XML at the
		// start of this frame.
		GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		
		
		GraphicUtil.drawTexture(gl,
				320, 910,
				340,36,
				mCopyrightTexture,
				 0.00f, 0.00f,	// uv offset
				 0.6640625f, 0.5625f,	// uv size
				1,1,1,1);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		//座標軸を初期化
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Sets the same 640x960 virtual space with y growing downward, so renderMain's coordinates
		// do not depend on the viewport size.
		gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		//背景を初期化
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		//メインレンダラー呼び出し
		renderMain(gl);
		// Set only after renderMain returns, so a completed frame clears the shared loading flag.
		loaded = 1;
		Global.loading = 0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Global座標軸を作成
		int w=0, h=0;
		// Steps w and h by 2 and 3 until either would exceed the surface. For 720x1280 it stops at
		// w=720, h=1080, giving offsets of 0 and 100 that center the box.
		for(; w+2 <= width && h+3 <= height; w+=2,h+=3){}
		Global.mWidth = w;
		Global.mHeight = h;
		Global.mOffsetX = (width - Global.mWidth)/2;
		Global.mOffsetY = (height - Global.mHeight)/2;
		Global.gl = gl;
		//テクスチャ読み込み
		loadTextures(gl);
	}
	
	private void loadTextures(GL10 gl) {
		final Resources res = Stage07.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage07);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
		kakudaibgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.kakudai_set);
	}
	
	// サーフェス作成時に呼ばれる
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}
}
