/*
 * Draws a puzzle stage with OpenGL ES 1.0 in which four balls move up and down along pillars, and
 * a lock indicator lights when all four sit inside one height band at the same time.
 * onSurfaceChanged fits a 2:3 viewport into the surface, stores it in Global and reloads the
 * textures. onDrawFrame then sets a 640x960 orthographic space and calls renderMain, which reads
 * item state, updates the lock and the ball motion, and draws the layers back to front. Public
 * fields such as opendoor and ball_stop are read on every frame, so a change to them shows on the
 * next frame.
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

public class Stage16R implements GLSurfaceView.Renderer{
	private static float item_pos_X[] = {0,76,198,320,442,564};
	private int mBgTexture;
	private int mainTexture;
	private int mCopyrightTexture;
	private int itembgTexture;
	private int tobira_ue,stage11_20_windowbg;
	private int itemALLTexture;
	/**
	 * Atlas size in pixels; each source rectangle is divided by it to get 0..1 texture
	 * coordinates, e.g. a width of 640 becomes 0.625.
	 */
	private float textureX = 1024;
	private float textureY = 1024;
	private float textureX2 = 1024;
	private float textureY2 = 1024;
	public int loaded = 0;
	public int opendoor = 0;
	
	public int selectitem = 0;
	public int item2 = 1;
	public int item5 = 1;
	public int item6 = 1;
	public int item7 = 1;
	public int lock_state = 0;
	
	/**
	 * Index i is the same ball in all five arrays, one per pillar at x 74, 174, 466 and 566. State
	 * 0 moves the ball toward larger y and state 1 toward smaller y.
	 */
	public float ball_pos_x[] = {74,174,466,566};
	public int ball_state[] = {0,0,0,0};
	public int ball_stop[] = {0,0,0,0};
	public int stop_cnt[] = {0,0,0,0};
	public float ball_pos_y[] = {450,360,360,450};
	
	public double dx = 0;
	public float before_x = 0;
	
	private Context Stage16;
	private FPSClass fps;
	
	public Stage16R(Context context){
		Stage16 = context;
		fps=new FPSClass(10);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The viewport is reapplied from Global on every frame, so it follows the most recent
		// onSurfaceChanged.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top is 0 and bottom is 960, so y grows downward in a 640x960 space whose 2:3 shape
		// matches the viewport.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		// Set only after the first full frame has been drawn.
		loaded = 1;
		Global.loading = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		int viewWidth = 0;
		int viewHeight = 0;
		// grow a 2:3 viewport until either side reaches the surface size
		for (; viewWidth + 2 <= w && viewHeight + 3 <= h; viewWidth += 2, viewHeight += 3) {}
		// Example: a 1080x1920 surface stops at 1080x1620 because of the width limit, giving
		// offsets 0 and (1920-1620)/2 = 150.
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
		Resources r = Stage16.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture, tobira_ue,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage16);
		tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}
	
	public void renderMain(GL10 gl) {
		// Selection and item states are read from the XML store on every frame rather than cached.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage16);
		item2 = XMLManager.read_xml("item", "item2", Stage16);
		item5 = XMLManager.read_xml("item", "item5", Stage16);
		item6 = XMLManager.read_xml("item", "item6", Stage16);
		item7 = XMLManager.read_xml("item", "item7", Stage16);
		
		// Each y must be strictly between 326 and 406. At the start balls 0 and 3 are at 450, so
		// the lock stays off until they move into the band.
		if((ball_pos_y[0] > 326 && ball_pos_y[0] < 406) && (ball_pos_y[1] > 326 && ball_pos_y[1] < 406) && 
				(ball_pos_y[2] > 326 && ball_pos_y[2] < 406) && (ball_pos_y[3] > 326 && ball_pos_y[3] < 406)){
			if(lock_state == 0){
				lock_state = 1;
			}
		}else{
			// Once the door is open the lock is not reset, even when the balls leave the band.
			if(opendoor == 0)
				lock_state = 0;
		}
		
		fps.calcFPS();
		
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled, which suits textures whose colours are already
		// multiplied by alpha. The item bar later switches to SRC_ALPHA blending.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//奥
		GraphicUtil.drawTexture(gl,320,360,160,420, mBgTexture,(0)/textureX2, (0)/textureY2, 160/textureX2, 420/textureY2,1,1,1,1);

		//扉
		if(opendoor == 0)
			GraphicUtil.drawTexture(gl,320,427,140,280, mainTexture,(0)/textureX, (0)/textureY, 140/textureX, 560/textureY,1,1,1,1);
		
		//背景
		GraphicUtil.drawTexture(gl,320,360,640,720, mBgTexture,(165)/textureX2, (0)/textureY2, 640/textureX2, 720/textureY2,1,1,1,1);

		//スイッチ台
		GraphicUtil.drawTexture(gl,320,366,640,80, mainTexture,(0)/textureX, (650)/textureY, 640/textureX, 160/textureY,1,1,1,1);
		
		GraphicUtil.drawTexture(gl,320,260,100,20, mainTexture,(0)/textureX, (570)/textureY, 100/textureX, 40/textureY,1,1,1,1);
		// The lit indicator is drawn over the unlit one at the same spot rather than replacing it.
		if(lock_state == 1){
			GraphicUtil.drawTexture(gl,320,260,100,20, mainTexture,(0)/textureX, (820)/textureY, 100/textureX, 40/textureY,1,1,1,1);
		}
		
		for(int i = 0;i < 4;i++){
			//柱
			GraphicUtil.drawTexture(gl,ball_pos_x[i],380,40,320, mainTexture,(230)/textureX, (0)/textureY, 40/textureX, 640/textureY,1,1,1,1);
			
			// A nonzero ball_stop freezes the ball where it is and counts frames instead.
			if(ball_stop[i] == 0){
				switch(ball_state[i]){
				case 0:
					// Example: starting at 450, after 23 frames the ball would reach 542, so it is
					// clamped to 540 and turns back.
					ball_pos_y[i] += 4;
					if(ball_pos_y[i] >= 540){
						ball_pos_y[i] = 540;
						ball_state[i] = 1;
					}
					break;
				case 1:
					ball_pos_y[i] -= 4;
					if(ball_pos_y[i] <= 220){
						ball_pos_y[i] = 220;
						ball_state[i] = 0;
					}
					break;
				}
			}else{
				stop_cnt[i]++;
				// At one count per frame, a stopped ball resumes after 150 frames and its counter
				// restarts from zero.
				if(stop_cnt[i] >= 150){
					ball_stop[i] = 0;
					stop_cnt[i] = 0;
				}
			}
			
			//球
			GraphicUtil.drawTexture(gl,ball_pos_x[i],ball_pos_y[i],100,120, mainTexture,(275)/textureX, (0)/textureY, 100/textureX, 240/textureY,1,1,1,1);
		}
		
		// The opened door image replaces the closed door, which is skipped above when opendoor is
		// not 0.
		if(opendoor == 1){
			GraphicUtil.drawTexture(gl,228,437,80,320, mainTexture,(145)/textureX, (0)/textureY, 80/textureX, 640/textureY,1,1,1,1);
		}
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,320,840,640,240, itembgTexture,0,0,640/1024f,960/1024f,1,1,1,1);
		GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(6, item6, selectitem, itemALLTexture, gl);
		// Item 4 is always passed the fixed state 2 rather than a value read from the store.
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		GraphicUtil.drawTexture(gl,320,910,340,36, mCopyrightTexture,0,0,680/1024f,288/512f,1,1,1,1);
		gl.glDisable(GL10.GL_BLEND);
	}
	
}
