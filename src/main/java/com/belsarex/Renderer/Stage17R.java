/*
 * Draws a puzzle stage with OpenGL ES 1.0 that has six square switches, a lock indicator, two
 * trees and an optional full-scene overlay. The viewport, the 640x960 orthographic setup and the
 * texture loading follow the same surface callbacks as the other stage renderers. renderMain reads
 * item state, advances the switch fade while lock_state is 2, and then draws the layers back to
 * front. Public fields such as sw_state, lock_state, opendoor and stagestate are read on every
 * frame, so changes to them appear on the next draw.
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

public class Stage17R implements GLSurfaceView.Renderer{
	private int mBgTexture;
	private int mainTexture;
	private int mCopyrightTexture;
	private int itembgTexture;
	private int itemALLTexture;
	/**
	 * Atlas size in pixels that turns source rectangles into 0..1 texture coordinates; 100/1024 is
	 * about 0.098.
	 */
	private float textureX = 1024;
	private float textureY = 1024;
	public int loaded = 0;
	public int opendoor = 0;
	
	public int selectitem = 0;
	public int item2 = 1;
	public int item5 = 1;
	public int item6 = 1;
	public int item7 = 1;
	public int lock_state = 0;
	
	/**
	 * X centres of the left and right trees, both drawn at y 410 from the same atlas region.
	 */
	public float tree_pos[] = {30,610};
	/**
	 * Two columns at x 160 and 480, each with three rows at y 260, 376 and 492. Row i pairs with
	 * sw_state[i].
	 */
	public float sw_pos[][] = {{160,260},{160,376},{160,492},{480,260},{480,376},{480,492}};
	public int sw_state[] = {0,0,0,0,0,0};
	
	public int stagestate = 0;
	/**
	 * Alpha for the lit-switch overlay only. It stays 1 except while the fade for lock_state 2 is
	 * running.
	 */
	private float sw_alpha = 1;
	
	private Context Stage17;
	
	public Stage17R(Context context){
		Stage17 = context;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The viewport is reapplied from Global each frame, so it follows the latest
		// onSurfaceChanged.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Y grows downward from 0 at the top to 960 at the bottom.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		// Clears the shared loading flag after the first rendered frame.
		Global.loading = 0;
		loaded = 1;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		int viewWidth = 0;
		int viewHeight = 0;
		// grow a 2:3 viewport until either side reaches the surface size
		for (; viewWidth + 2 <= w && viewHeight + 3 <= h; viewWidth += 2, viewHeight += 3) {}
		// Example: a 1080x1920 surface ends the loop at 1080x1620, centred with offsets 0 and 150.
		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		Global.mOffsetX = (w - viewWidth) / 2;
		Global.mOffsetY = (h - viewHeight) / 2;
		Global.gl = gl;
		loadTextures(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	private void loadTextures(GL10 gl) {
		Resources r = Stage17.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage17);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}
	
	public void renderMain(GL10 gl) {
		// The five item values are read from the XML store on every frame, not cached.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage17);
		item2 = XMLManager.read_xml("item", "item2", Stage17);
		item5 = XMLManager.read_xml("item", "item5", Stage17);
		item6 = XMLManager.read_xml("item", "item6", Stage17);
		item7 = XMLManager.read_xml("item", "item7", Stage17);
		
		if(lock_state == 2){
			// Starting from 1 and dropping by 0.02 per frame, alpha falls below zero after roughly
			// 50 frames. Then alpha returns to 1, the lock returns to 0 and all six switches turn
			// off.
			sw_alpha -= 0.02;
			if(sw_alpha < 0){
				sw_alpha = 1;
				lock_state = 0;
				for(int i = 0;i < 6;i++){
					sw_state[i] = 0;
				}
			}
		}
		
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled, as for alpha-premultiplied textures. The item bar
		// switches to SRC_ALPHA blending further down.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//奥
		GraphicUtil.drawTexture(gl,320,360,160,420, mBgTexture,(0)/textureX, (0)/textureY, 160/textureX, 420/textureY,1,1,1,1);

		//扉
		if(opendoor == 0)
			GraphicUtil.drawTexture(gl,320,427,140,280, mainTexture,(0)/textureX, (0)/textureY, 140/textureX, 280/textureY,1,1,1,1);
		
		//背景
		GraphicUtil.drawTexture(gl,320,360,640,720, mBgTexture,(165)/textureX, (0)/textureY, 640/textureX, 720/textureY,1,1,1,1);
		
		GraphicUtil.drawTexture(gl,320,260,100,20, mainTexture,(0)/textureX, (820)/textureY, 100/textureX, 20/textureY,1,1,1,1);
		if(lock_state == 1){
			// The lit indicator is layered over the unlit one at the same position.
			GraphicUtil.drawTexture(gl,320,260,100,20, mainTexture,(0)/textureX, (845)/textureY, 100/textureX, 20/textureY,1,1,1,1);
		}
		
		GraphicUtil.drawTexture(gl,600,376,100,100, mainTexture,(0)/textureX, (870)/textureY, 100/textureX, 100/textureY,1,1,1,1);
		
		for(int i = 0;i < 6;i++){
			//四角ボタン
			GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],100,100, mainTexture,(0)/textureX, (610)/textureY, 100/textureX, 100/textureY,1,1,1,1);
			// Only switches in state 1 get the lit overlay, drawn with sw_alpha so that they fade
			// out together during lock_state 2.
			if(sw_state[i] == 1)
				//四角ボタン
				GraphicUtil.drawTexture_alpha(gl,sw_pos[i][0],sw_pos[i][1],100,100, mainTexture,(0)/textureX, (715)/textureY, 100/textureX, 100/textureY,sw_alpha);
		}
		
		// Replaces the closed door, which is skipped above when opendoor is not 0.
		if(opendoor == 1){
			GraphicUtil.drawTexture(gl,228,437,80,320, mainTexture,(0)/textureX, (285)/textureY, 80/textureX, 320/textureY,1,1,1,1);
		}
		
		//木
		GraphicUtil.drawTexture_REF(gl,tree_pos[0],410,148,340, mainTexture,(835)/textureX, (0)/textureY, 148/textureX, 340/textureY,1,1,1,1);
		GraphicUtil.drawTexture(gl,tree_pos[1],410,148,340, mainTexture,(835)/textureX, (0)/textureY, 148/textureX, 340/textureY,1,1,1,1);
		
		// Drawn after the trees, so this 640x720 layer and its button image cover the scene
		// beneath them.
		if(stagestate == 1){
			GraphicUtil.drawTexture(gl,320,360,640,720, mainTexture,(190)/textureX, (0)/textureY, 640/textureX, 720/textureY,1,1,1,1);
			
			//四角ボタン(×)
			GraphicUtil.drawTexture(gl,600,376,100,100, mainTexture,(85)/textureX, (285)/textureY, 100/textureX, 100/textureY,1,1,1,1);
		}
		
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,320,840,640,240, itembgTexture,0,0,640/1024f,960/1024f,1,1,1,1);
		GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(6, item6, selectitem, itemALLTexture, gl);
		// Item 4 always gets the fixed state 2 instead of a stored value.
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		GraphicUtil.drawTexture(gl,320,910,340,36, mCopyrightTexture,0,0,680/1024f,288/512f,1,1,1,1);
		gl.glDisable(GL10.GL_BLEND);
	}
	
}
