/*
 * Draws a tilt-controlled stage with OpenGL ES 1.x. onSurfaceChanged fits a 2:3 viewport into the
 * surface and loads the textures. Each onDrawFrame then sets a 640x960 top-left-origin projection
 * and calls renderMain to draw the layered scene. ballmove and bar_move update ballposition, dx,
 * bar_pos_y and sw_state, and renderMain reads those public fields on the next frame. Item states
 * are read again from XMLManager on every frame rather than kept.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage06R implements GLSurfaceView.Renderer {
	/**
	 * Texture names returned by GraphicUtil.loadTexture. They stay zero until the first
	 * onSurfaceChanged, and loadTextures uses that zero to tell a first load from a reload.
	 */
	private int mBgTexture,
	mainTexture,
	itembgTexture,
	itemALLTexture,
	mCopyrightTexture;
	
	/**
	 * loaded becomes 1 once a frame has been drawn. opendoor chooses the closed door sprite (0) or
	 * the open leaf (1); any other value draws neither.
	 */
	public int loaded = 0,
	opendoor = 0;
	public int selectitem = 0, item2 = 1, item3 = 1;
	public double dx = 0.0, dy = 0.0;
	/**
	 * ballposition is the ball's x in the 640-wide scene, and ballmove keeps it in 0..640. Each
	 * bar starts at 544, exactly halfway between its 382 and 706 limits.
	 */
	public float ballposition = 250,
		bar_pos_y[] = {544.0f, 544.0f};
	/**
	 * Per-bar latch, indexed like bar_pos_y: it becomes 1 once that bar reaches its upper limit,
	 * and nothing here sets it back to 0.
	 */
	public int [] sw_state = {0, 0};
	
	private Context Stage06;
	private FPSClass fps;
	public Stage06R(Context context) {
		Stage06 = context;
		// Frame-rate meter, updated in renderMain and read by ballmove to scale acceleration.
		fps = new FPSClass(10);
	}
	
	public void renderMain(GL10 gl){
		selectitem = XMLManager.read_xml("item", "selectitem", Stage06);
		item2 = XMLManager.read_xml("item", "item2", Stage06);
		item3 = XMLManager.read_xml("item", "item3", Stage06);
		//FPS計測
		 fps.calcFPS();
		 gl.glEnable(GL10.GL_BLEND);
	     // With ONE and ONE_MINUS_SRC_ALPHA, the source color is added unscaled and the
	     // destination is dimmed by source alpha, the blend used for premultiplied-alpha images;
	     // the item panel switches to SRC_ALPHA later.
	     gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,           
				320, 360,    // location
				160, 420,     // size
				mBgTexture,   // texid
				0f, 0f,     // uv offset
				0.15625f, 0.41015625f,     // uv size
	        1, 1, 1, 1);
		// The closed door is drawn before the full-screen background layer, so it lies under it,
		// while the open leaf below is drawn after that layer and lies on top.
		if(opendoor == 0){
			GraphicUtil.drawTexture(gl,           
				320, 428,    // location
				140, 280,     // size
				mainTexture,   // texid
				0.0f, 0.00f,     // uv offset
	            0.13671875f, 0.2734375f,     // uv size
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
		            0.078125f, 0.3125f,     // uv size
		        1, 1, 1, 1);
		}
		GraphicUtil.drawTexture(gl,           
				320, 350,    // location
				440, 340,     // size
				mainTexture,   // texid
				0.036132812f, 0.5957031f,     // uv offset
	            0.4296875f, 0.33203125f,     // uv size
	        1, 1, 1, 1);
		// Both bars use one texture region and differ only in x and in their bar_pos_y entry,
		// which bar_move shifts in opposite directions.
		GraphicUtil.drawTexture(gl,           
				126, bar_pos_y[0],    // location
				32, 380,     // size
				mainTexture,   // texid
				0f, 0.5957031f,     // uv offset
	            0.03125f, 0.37109375f,     // uv size
	        1, 1, 1, 1);
		GraphicUtil.drawTexture(gl,           
				514, bar_pos_y[1],    // location
				32, 380,     // size
				mainTexture,   // texid
				0f, 0.5957031f,     // uv offset
	            0.03125f, 0.37109375f,     // uv size
	        1, 1, 1, 1);
		GraphicUtil.drawTexture(gl,           
				320, 450,    // location
				480, 540,     // size
				mainTexture,   // texid
				0.47070312f, 0f,     // uv offset
	            0.46875f, 0.52734375f,     // uv size
	        1, 1, 1, 1);
		GraphicUtil.drawTexture(gl,           
				126, 156,    // location
				60, 60,     // size
				mainTexture,   // texid
				0.08300781f, 0.53222656f,     // uv offset
	            0.05859375f, 0.05859375f,     // uv size
	        1, 1, 1, 1);
		// The lit switch image is drawn over the base switch at the same spot only after sw_state
		// latches for that side.
		if(sw_state[0] == 1){
			GraphicUtil.drawTexture(gl,           
					126, 156,    // location
					60, 60,     // size
					mainTexture,   // texid
					0.14648438f, 0.53222656f,     // uv offset
					0.05859375f, 0.05859375f,     // uv size
		        1, 1, 1, 1);
		}
		GraphicUtil.drawTexture(gl,           
				514, 156,    // location
				60, 60,     // size
				mainTexture,   // texid
				0.08300781f, 0.53222656f,     // uv offset
				0.05859375f, 0.05859375f,     // uv size
	        1, 1, 1, 1);
		if(sw_state[1] == 1){
			GraphicUtil.drawTexture(gl,           
					514, 156,    // location
					60, 60,     // size
					mainTexture,   // texid
					0.14648438f, 0.53222656f,     // uv offset
					0.05859375f, 0.05859375f,     // uv size
		        1, 1, 1, 1);
		}
		// Both ball quads follow ballposition horizontally; the second is tinted through its color
		// multipliers instead of drawn at full white.
		GraphicUtil.drawTexture(gl,           
				ballposition, 710,    // location
				240, 60,     // size
				mainTexture,   // texid
				0.20996094f, 0.53222656f,     // uv offset
				0.234375f, 0.05859375f,     // uv size
	        1, 1, 1, 1);
		GraphicUtil.drawTexture(gl,           
				ballposition, 580,    // location
				280, 280,     // size
				mainTexture,   // texid
				0.14160156f, 0.00f,     // uv offset
				0.2734375f, 0.2734375f,     // uv size
	        0.0627451f, 0.63529414f, 1, 1);
		 gl.glEnable(GL10.GL_BLEND);
	     gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,
				 320,  840,//location
				 640, 240,//size
				 itembgTexture, //texid
				 0f, 0.00f,// uv offset
				 0.625f, 0.9375f,     // uv size
	        1, 1, 1, 1);
		
		// Slots 1 and 4 always receive state 2, while slots 2 and 3 use the values just read from
		// XML; every call also gets selectitem.
		GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		
		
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
		// Maps x from 0 to 640 left to right and y from 0 at the top to 960 at the bottom, so
		// every coordinate in renderMain lives in this virtual 640x960 space whatever the viewport
		// size.
		gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		//背景を初期化
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		//メインレンダラー呼び出し
		renderMain(gl);
		// Set after drawing, so the shared loading flag is cleared only by a frame that was
		// actually rendered.
		loaded = 1;
		Global.loading = 0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Global座標軸を作成
		int w=0, h=0;
		// Grows w and h in 2:3 steps until either would exceed the surface, giving the largest 2:3
		// box that fits. For 1080x1920 it stops at w=1080, h=1620, so the offsets are 0 and 150
		// and the box is centered.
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
		final Resources res = Stage06.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage06);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
	}
	
	// サーフェス作成時に呼ばれる
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}
	
	public void ballmove(float sensor){
		// Scales the push by measured frame rate so it stays about the same per second: at 60 fps
		// Power is 0.0006, at 30 fps it is 0.0012.
		double Power = 60.0f/fps.getFPS() * 0.0006;
		// Squaring the reading makes the push grow with tilt, while the branch supplies the sign.
		// A positive sensor drives dx down toward -10, and zero or negative drives it up toward
		// +10. For example, sensor 5 at 60 fps subtracts 0.015. Only the limit in the direction
		// being pushed is enforced.
		if(sensor > 0.0f){
			if((dx += sensor*sensor * (-Power) ) < -10.0){
				dx = -10.0;
			}
		}else{
			if((dx += sensor*sensor * (Power) ) > 10.0){
				dx = +10.0;
			}
		}
		ballposition += dx;
		// Hitting either edge stops the ball by zeroing dx instead of bouncing it.
		if(ballposition < 0.0f){
			ballposition = 0.0f;
			dx = 0.0;
		}
		if(ballposition > 640.0f){
			ballposition = 640.0f;
			dx = 0.0;
		}
	}
	
	public void bar_move(float sensor){
		// Readings within ±3 leave the bars still. Beyond that, each call moves one bar up and the
		// other down by one unit, so from 544 a bar needs 162 calls to reach either limit.
		if(sensor > 3.0f){
			bar_pos_y[0] -= 1.0f;
			bar_pos_y[1] += 1.0f;
		}else if(sensor < -3.0f){
			bar_pos_y[0] += 1.0f;
			bar_pos_y[1] -= 1.0f;
		}
		for(int i=0;i<2;i++){
			// The sound plays only on the 0 to 1 change of sw_state, so a bar held at its upper
			// limit does not repeat it.
			if(bar_pos_y[i] <= 382.0f){
				bar_pos_y[i] = 382.0f;
				if(sw_state[i] == 0){
					sw_state[i] = 1;
					Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
				}
			}
			if(bar_pos_y[i] >= 706.0f){
				bar_pos_y[i] =706.0f;
				
			}
		}
	}
}
