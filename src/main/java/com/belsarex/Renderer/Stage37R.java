/*
 * Draws a fixed 640x960 scene for one stage with OpenGL ES 1.x and moves two sprites from two
 * float inputs. On a surface change it fits the largest 2:3 viewport into the screen, centres it
 * through the Global offsets and reloads six textures. Each onDrawFrame then sets an orthographic
 * projection, clears the screen and calls renderMain, which rereads item values through XMLManager
 * and paints the layers back to front. obj_move updates dx, dy, ballposition and obj_pos_Y, and
 * the next renderMain draws the new positions.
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

public class Stage37R implements GLSurfaceView.Renderer {
	private Context Stage37;
	private FPSClass fps;
	
	
	public int loaded = 0;
	public int opendoor = 0;
	
	public int selectitem = 0;
	public int item5=1;
	public int item7=1;
	public int item8=1;
	public int item14=1;
	
	/**
	 * Velocities carried from one obj_move call to the next; each is zeroed when its position hits
	 * a limit.
	 */
	public double dx = 0d,dy = 0d;
	/**
	 * Horizontal centre shared by the sparkle and cat sprites; obj_move keeps it within 50 to 590.
	 */
	public float ballposition=110;
	
	/**
	 * Centres of the four switches in the 640x960 space, indexed 0 to 3 like sw_cnt and sw_state.
	 */
	public float[][] sw_pos = 
	{{74,428},
			{178,428},
			{462,428},
			{566,428}};
	
	public int[] sw_cnt = {0,0,0,0};
	public int[] sw_state = {0,0,0,0};
	
	/**
	 * Vertical centre of the bottle layer; it starts at 160, the largest value obj_move allows,
	 * and can fall to -80.
	 */
	private float obj_pos_Y = 160;
	
	 
	public Stage37R(Context context) {
		Stage37 = context;
		fps = new FPSClass(10);
		}
	
	public void renderMain(GL10 gl){
		// Item values are read again on every frame, so a value saved elsewhere shows on the next
		// frame.
		selectitem=XMLManager.read_xml("item", "selectitem", Stage37);
		item5=XMLManager.read_xml("item", "item5", Stage37);
		item7=XMLManager.read_xml("item", "item7", Stage37);
		item8=XMLManager.read_xml("item", "item8", Stage37);
		item14=XMLManager.read_xml("item", "item14", Stage37);
		
		fps.calcFPS();
		gl.glEnable(gl.GL_BLEND);
		// Scene layers are blended with the source at full weight and the destination scaled by
		// one minus source alpha.
		gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
	
		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0.0f, 0.0f, 160f/1024f, 420f/1024f, 1f, 1f, 1f, 1f);
		
		if(opendoor==0){
		// The closed door is drawn before the full-screen mBgTexture layer, so that layer can
		// cover its edges; with opendoor at 1 it is skipped, and the open door is drawn later,
		// over the switches.
		GraphicUtil.drawTexture(gl, 320f, 428f, 140f, 280f, mainTexture, 0.0f, 0f, 175f/1280f, 350f/1280f, 1f, 1f, 1f, 1f);
		}
		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 165f/1024f, 0f, 1000f/1600f, 1125f/1600f, 1f, 1f, 1f, 1f);
		GraphicUtil.drawTexture(gl, 320f, 220f, 640f, 240f, mainTexture, 0f, 610f/1024f, 800f/1280f, 300f/1280f, 1f, 1f, 1f, 1f);
		//瓶
		GraphicUtil.drawTexture(gl, 320f, obj_pos_Y, 640f, 320f, mainTexture, 85f/1024f, 285f/1024f, 800f/1280f, 400f/1280f, 1f, 1f, 1f, 1f);
		//スイッチ
		for(int i=0;i<4;i++){
			// Each switch is a base, plus a lit overlay when sw_state is 1, plus a top piece
			// rotated by sw_cnt times 45.
			GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 100f, 100f, mainTexture, 0f, 855f/1024f, 125f/1280f, 125f/1280f, 1f, 1f, 1f, 1f);
			if(sw_state[i]==1)
				GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 100f, 100f, mainTexture, 105f/1024f, 855f/1024f, 125f/1280f, 125f/1280f, 1f, 1f, 1f, 1f);
			GraphicUtil.drawTexture_Rotate(gl, sw_pos[i][0], sw_pos[i][1], 100f, 100f, mainTexture, 210f/1024f, 855f/1024f, 125f/1280f, 125f/1280f, 1f, 1f, 1f, 1f,sw_cnt[i]*45);
		}
		
		if(opendoor==1){
		GraphicUtil.drawTexture(gl, 228f, 436f, 80f, 320f, mainTexture, 0.0f, 285f/1024f, 100f/1280f, 400f/1280f, 1f, 1f, 1f, 1f);
		}
		
		//キラキラ
		GraphicUtil.drawTexture(gl, ballposition, 670f, 240f, 60f, mainTexture, 730f/1024f, 0f, 300f/1280f, 75f/1280f, 1f, 1f, 1f, 1f);
		//ねこ
		GraphicUtil.drawTexture(gl, ballposition, 540f, 280f, 280f, mainTexture, 145f/1024f, 0f, 350f/1280f, 350f/1280f, 239f/255f, 125f/255f, 0f, 1f);
			
		//アイテム
		gl.glBlendFunc(gl.GL_SRC_ALPHA,gl.GL_ONE_MINUS_SRC_ALPHA);
		// From the item strip on, source colour is scaled by its alpha.
		GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f,0.625f, 0.9375f, 1f, 1f, 1f,1f);
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(14,item14,selectitem,itemALLTexture,gl);
		// Item 16 is always shown with the fixed value 2 instead of a stored value.
		GraphicUtil.item_display(16,2,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);
		
		//cp
		GraphicUtil.drawTexture(gl, 320f, 910f, 340f, 36f, mCopyrightTexture, 0.0f, 0.0f, 850f/1280f, 720f/1280f, 1f, 1f, 1f,1f);
		gl.glDisable(GL10.GL_BLEND);
	}	
	
	@Override
	public void onDrawFrame(GL10 gl) {

		// ビューポートの設定
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);

		// ビューボリュームの初期化
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Left 0, right 640, bottom 960, top 0: one unit per logical pixel, with the origin at the
		// top left and y growing downward.
		gl.glOrthof(0.0f, 640f, 960f, 0.0f, 0.5f, -0.5f);
		// モデルビュー変換行列の初期化
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// 画面クリア
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		renderMain(gl);
		// These flags are set only after renderMain returns, so they mark that a whole frame has
		// been drawn.
		loaded=1;
		Global.loading = 0;
		
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// 実際の画面サイズを2:3アスペクトサイズに合わせる
		int aspectedWidth = 0;
		int aspectedHeight = 0;
		// Grows a 2:3 box in steps of 2 by 3 until either side would pass the surface; for
		// 1080x1920 the width runs out first, giving 1080x1620.
		while (aspectedWidth + 2 <= width && aspectedHeight + 3 <= height) {
			aspectedWidth += 2;
			aspectedHeight += 3;
		}

		Global.mWidth = aspectedWidth;
		Global.mHeight = aspectedHeight;

		// オフセット値の設定
		Global.mOffsetX = (width - aspectedWidth) / 2;
		// Centres the box: in that example the X offset is 0 and the Y offset is (1920 - 1620) / 2
		// = 150.
		Global.mOffsetY = (height - aspectedHeight) / 2;

		// ＧＬの保存
		Global.gl = gl;

		// テクスチャのロード
		loadTextures(gl);

	}
	
	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;	
	private int kakudaibgTexture;
	
	
	/**
	 * Runs on every surface change; renderMain reads the stored texture names.
	 */
	private void loadTextures(GL10 gl) {
		Resources res = Stage37.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg4);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage37);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
		kakudaibgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.kakudai_set);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; textures are loaded in onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);
	}
	
	public void obj_move(float x,float y){
		
		// Step scale that keeps motion per second near constant at any frame rate: 0.0006 at 60
		// FPS, 0.0012 at 30 FPS.
		double mul=60f/fps.getFPS()*0.0006;
		
		
		// Positive x pushes dx down and other x pushes it up, by x squared times mul, and only the
		// limit on the side being pushed is checked; for example, x = 5 at 60 FPS changes dx by
		// -0.015.
		if(x>0){
			dx+=x*x*(-mul);
			if(dx<-10)	dx=-10d;
		}
		else {
			dx+=x*x*(mul);
			if(dx>10)	dx=10d;
		}

		ballposition+=dx;
		// Reaching either edge stops horizontal motion.
		if(ballposition<50){
			ballposition=50;
			dx=0;
		}
		if(ballposition>590){
			ballposition=590;	
			dx=0;
		}
		

		// Unlike x, positive y raises dy; dy is limited to 3 in each direction.
		if(y>0){
			dy+=y*y*mul;
			if(dy>3)		dy=3d;
		}
		else {
			dy+=y*y*(-mul);
			if(dy<-3)		dy=-3d;
		}
		
		obj_pos_Y+=dy;				
		// The bottle stops at -80 or 160, and its velocity is cleared there.
		if(obj_pos_Y<-80){
			obj_pos_Y=-80f;	
			dy=0;
		}
		if(obj_pos_Y>160){
			obj_pos_Y=160f;	
			dy=0;
		}

		

		
	}
}
