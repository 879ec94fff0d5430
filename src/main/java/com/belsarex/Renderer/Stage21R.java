/*
 * Draws another puzzle room each frame: a large door image that slides between eleven preset
 * positions, the wall, circle ornaments and the inventory bar. Other code sets door_state to a row
 * of doorposition_set and sets moving_state to 1. renderMain then steps doorposition toward that
 * row before drawing. Viewport fitting, the 640x960 projection, texture reloading and the loaded
 * flag follow the same sequence as the stage renderer above.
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

public class Stage21R implements GLSurfaceView.Renderer {

	public int loaded = 0;
	
	/**
	 * 0 draws the sliding door behind the wall, 1 draws the open-door image in front of it; any
	 * other value draws neither.
	 */
	public int opendoor = 0;
	
	public int selectitem = 0;
	
	public int item7 = 1;
	public int item5 = 1;
	
	/**
	 * Stays 1 while the door travels; renderMain sets it back to 0 when an axis lands on its
	 * target.
	 */
	public int moving_state = 0;
	
	/**
	 * Current door centre. It starts equal to row 4 of doorposition_set, matching door_state 4, so
	 * nothing moves until door_state changes.
	 */
	public float doorposition[] = new float[] {320,158};
	
	/**
	 * Row of doorposition_set to move toward; must stay between 0 and 10.
	 */
	public int door_state = 4;
	
	 public float doorposition_set[][] = new float[][] {
	         { 460  ,-110  },//0 左上
	         { 320  ,-110  },//1 上
	         { 180  ,-110  },//2 上右
	         { 460  ,158  },//3 左
	         
	         { 320  ,158  },//4,中央
	         { 180  ,158  },//5 右
	         { 460  ,426  },//6 左下
	         { 320  ,426  },//7 下
	         { 180  ,426  },//8 下右
	         
	         { 180  ,694  },//9 下右2
	         { 180  ,962  },//10 下右3

	 };
	
	private int mBgTexture;
	private int mainTexture;
	private int itemALLTexture;
	private int tobira_ue;
	
	private Context Stage21;
	
	private int itembgTexture;
	
	private int mCopyrightTexture;

	

	public Stage21R(Context context) {
		Stage21 = context;
	}

	public void renderMain(GL10 gl) {
		
		selectitem = XMLManager.read_xml("item","selectitem", Stage21);
		item7 = XMLManager.read_xml("item","item7", Stage21);
		item5 = XMLManager.read_xml("item","item5", Stage21);
		
		// Each axis moves 8 units per frame and is clamped on arrival, so gaps that are not a
		// multiple of 8 still end exactly on target. From row 4 (320,158) to row 7 (320,426), y
		// rises for 34 frames: 33 steps reach 422, and the 34th gives 430, clamped to 426. Arrival
		// on either axis clears moving_state, so on later frames neither axis steps.
		if(moving_state == 1){
			if(doorposition[0] < doorposition_set[door_state][0]){
				doorposition[0] += 8.0f;
				if(doorposition[0] >= doorposition_set[door_state][0]){
					doorposition[0] = doorposition_set[door_state][0];
					moving_state = 0;
				}
			}if(doorposition[0] > doorposition_set[door_state][0]){
				doorposition[0] -= 8.0f;
				if(doorposition[0] <= doorposition_set[door_state][0]){
					doorposition[0] = doorposition_set[door_state][0];
					moving_state = 0;
				}
			}if(doorposition[1] < doorposition_set[door_state][1]){
				doorposition[1] += 8.0f;
				if(doorposition[1] >= doorposition_set[door_state][1]){
					doorposition[1] = doorposition_set[door_state][1];
					moving_state = 0;
				}
			}if(doorposition[1] > doorposition_set[door_state][1]){
				doorposition[1] -= 8.0f;
				if(doorposition[1] <= doorposition_set[door_state][1]){
					doorposition[1] = doorposition_set[door_state][1];
					moving_state = 0;
				}
			}
		}
		
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor adds the scenery colours without scaling them by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//後ろ背景分
		GraphicUtil.drawTexture(gl, 320, 360, 160, 420, mBgTexture, 0f, 0f,
				0.15625f, 0.41015625f, 1f, 1f, 1f, 1f);
		
			//扉閉じてる
		if(opendoor == 0)
			GraphicUtil.drawTexture(gl,doorposition[0], doorposition[1], 440, 1400, mainTexture, 0f, 0f,
					0.859375f, 0.68359375f, 1f, 1f, 1f, 1f);

			//壁
		GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture,  0.16113281f, 0f,
				0.625f, 0.703125f, 1f, 1f, 1f, 1f);
		
			//扉開いてる
		if(opendoor == 1)
			GraphicUtil.drawTexture(gl, 228, 360+77, 80, 320, mainTexture, 0f, 0.68603516f,
					0.15625f, 0.15625f, 1f, 1f, 1f, 1f);
		
			//大きい丸
		
		GraphicUtil.drawTexture(gl, 320, 196,160, 160, mainTexture, 0f, 0.84472656f,
				0.3125f, 0.078125f, 1f, 1f, 1f, 1f);
			//小さい丸L
		GraphicUtil.drawTexture(gl, 100, 410,148, 340, mainTexture, 0.32226562f, 0.68603516f,
				0.2890625f, 0.16601562f, 1f, 1f, 1f, 1f);

			//小さい丸R
			GraphicUtil.drawTexture_REF(gl, 540, 410,148, 340, mainTexture, 0.32226562f, 0.68603516f,
					0.2890625f, 0.16601562f, 1f, 1f, 1f, 1f);
		
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//インベントリ表示
				//インベントリ背景
		GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture,  0f, 0f,
				0.625f, 0.9375f, 1f, 1f, 1f, 1f);

		// Slots 7 and 5 show the stored values, while slots 2, 6 and 4 are passed a fixed 2 in
		// this room.
		GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(6, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		
		//コピーライト文字表示
					GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture, 0.0000f, 0f,0.6640625f,0.5625f,1f, 1f, 1f, 1f);
					
		gl.glDisable(GL10.GL_BLEND);
		
	
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Same 640x960 y-down mapping, matching the 2:3 viewport shape.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();


		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int w = 0;
		int h = 0;
		// Same 2:3 fitting loop: for example, 720x1280 gives w 720, h 1080 and a vertical offset
		// of 100.
		while (w + 2 <= width && h + 3 <= height) {
			w = w + 2;
			h = h + 3;
		}
		Global.mWidth = w;
		Global.mHeight = h;
		Global.mOffsetX = (width - w) / 2;
		Global.mOffsetY = (height - h) / 2;
		
		Global.gl = gl;

		loadTextures(gl);
	}

	private void loadTextures(GL10 gl) {

		Resources r = Stage21.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg3);
		
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage21);
		
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
				
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
		
		tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Only shading is set here; textures are loaded in onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);

	}

}
