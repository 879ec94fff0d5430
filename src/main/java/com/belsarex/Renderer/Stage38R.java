/*
 * Draws a 640x960 stage scene with OpenGL ES 1.x: a room with a lock, a door and a door knob, one
 * of four close-up panels chosen by stage_state, six mokkin highlights that fade out frame by
 * frame, and the item strip. On a surface change it fits the largest 2:3 viewport into the screen,
 * centres it through the Global offsets and reloads six textures. Each onDrawFrame sets an
 * orthographic projection, clears the screen and calls renderMain, which rereads item values
 * through XMLManager, fades the highlights and paints the layers back to front. Public fields such
 * as stage_state, lock_state, mokkin_lock_state and opendoor decide which sprites appear.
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

public class Stage38R implements GLSurfaceView.Renderer {
	private Context Stage38;
	
	private FPSClass fps;
	
	public int loaded = 0;
	public int opendoor = 0;
	public int selectitem = 0;
	public int item5=1;
	public int item7=1;
	public int item8=1;
	public int item14=1;
	public int item17=0;
	public int item18=0;

	Random rnd = new Random();

	/**
	 * Selects the view: 0 draws only the room, and 1 to 4 each add one close-up panel, which the
	 * enlarged-view background then covers.
	 */
	public int stage_state = 0;
	public int[] mokkin_state = {0,0,0,0,0,0};
	/**
	 * Highlight opacity for each of the six mokkin; renderMain lowers each by 0.04 per frame,
	 * stopping at 0, so a value of 1 fades in about 25 frames whatever the frame rate.
	 */
	public float[] mokkin_state_alpha ={0,0,0,0,0,0};
	/**
	 * Highlight centres, 78 units apart; mokkin_white_size gives each one's height in view 3.
	 */
	public float[] mokkin_pos = {135,213,291,369,447,525};
	public float[] mokkin_size = {365,330,290,245,215,175};
	public float[] mokkin_white_size = {240,210,180,150,120,90};
	/**
	 * When 1, the lock and door knob use their other sprites, and in view 4 it picks which item
	 * sprite is shown.
	 */
	public int lock_state = 0;
	
	/**
	 * When 1, view 2 draws an extra part, and while item18 is 0 it draws one more sprite on top.
	 */
	public int mokkin_lock_state = 0;
	
	public Stage38R(Context context) {
		Stage38 = context;
		fps = new FPSClass(10);

	}
	
	public void renderMain(GL10 gl){
		// Item values are reread on every frame, so changes saved elsewhere appear on the next
		// frame.
		selectitem=XMLManager.read_xml("item", "selectitem", Stage38);
		item5=XMLManager.read_xml("item", "item5", Stage38);
		item7=XMLManager.read_xml("item", "item7", Stage38);
		item8=XMLManager.read_xml("item", "item8", Stage38);
		item14=XMLManager.read_xml("item", "item14", Stage38);
		item17=XMLManager.read_xml("item", "item17", Stage38);
		item18=XMLManager.read_xml("item", "item18", Stage38);
		
		fps.calcFPS();
		//エフェクト消し
		for(int i=0;i<6;i++){
			// The fade runs before drawing, so this frame already uses the lower alpha; the second
			// test clamps values that go past zero, so 0.02 becomes 0 instead of -0.02.
			if(mokkin_state_alpha[i]>0)
				mokkin_state_alpha[i]-=0.04;
			if(mokkin_state_alpha[i]<0)
				mokkin_state_alpha[i]=0;
		}
		
		gl.glEnable(gl.GL_BLEND);
		// Scene layers use the source at full weight and scale the destination by one minus source
		// alpha.
		gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
	
		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0.0f, 0.0f, 160f/1024f, 420f/1024f, 1f, 1f, 1f, 1f);
		
		if(opendoor==0)	GraphicUtil.drawTexture(gl, 320f, 428f, 140f, 280f, mainTexture, 0.0f, 0f, 280f/4096f, 560f/4096f, 1f, 1f, 1f, 1f);
		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 165f/1024f, 0f, 1000f/1600f, 1125f/1600f, 1f, 1f, 1f, 1f);
		GraphicUtil.drawTexture(gl, 320f, 490f, 640f, 460f, mainTexture, 0f, 1220f/4096f, 1280f/4096f, 920f/4096f, 1f, 1f, 1f, 1f);
	
		//カギ
		if(lock_state==1)
		{
			// Lock sprite order: lock_state 1 comes first, then item18 equal to 2, then item8
			// equal to 2, and otherwise the default sprite.
			GraphicUtil.drawTexture(gl, 120f, 350f, 120f, 120f, mainTexture, 290f/4096f, 250f/4096f, 240f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);
		}
		else{
			if(item18==2)
				GraphicUtil.drawTexture(gl, 120f, 350f, 120f, 120f, mainTexture, 290f/4096f, 0f/4096f, 240f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);
			else if(item8==2)
			   GraphicUtil.drawTexture(gl, 120f, 350f, 120f, 120f, mainTexture, 170f/4096f, 820f/4096f, 240f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);
			else 
				GraphicUtil.drawTexture(gl, 120f, 350f, 120f, 120f, mainTexture, 170f/4096f, 570f/4096f, 240f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);
		}
		// The open door is drawn after the lock, so it covers the lock where they overlap.
		if(opendoor==1)		GraphicUtil.drawTexture(gl, 228f, 436f, 80f, 320f, mainTexture, 0.0f, 570f/4096f, 160f/4096f, 640f/4096f, 1f, 1f, 1f, 1f);
		//ドアノブ
		GraphicUtil.drawTexture(gl, 320f, 260f, 100f, 20f, mainTexture, 0f, 4020f/4096f, 200f/4096f, 40f/4096f, 1f, 1f, 1f, 1f);
		// The second knob sprite is drawn over the first only when lock_state is 1.
		if(lock_state==1)		GraphicUtil.drawTexture(gl, 320f, 260f, 100f, 20f, mainTexture, 210f/4096f, 4020f/4096f, 200f/4096f, 40f/4096f, 1f, 1f, 1f, 1f);

		//壁
		if(stage_state==1)
		{
			GraphicUtil.drawTexture(gl, 320f, 360f, 540f, 540f, mainTexture, 540f/4096f, 0f, 1080/4096f, 1080/4096f, 1f, 1f, 1f, 1f);
		
			// This sprite in view 1 disappears once item17 is anything but 0.
			if(item17==0)	GraphicUtil.drawTexture(gl, 300f, 400f,160f, 160f, mainTexture, 0, 2150/4096f, 320f/4096f, 320f/4096f, 1f, 1f, 1f, 1f);
		}
		
		//モッキン
		if(stage_state==2)
		{
			GraphicUtil.drawTexture(gl, 320f, 360f, 540f, 540f, mainTexture, 0f, 2480/4096f, 1080f/4096f, 1080f/4096f, 1f, 1f, 1f, 1f);
			
			if(mokkin_lock_state==1){
				GraphicUtil.drawTexture(gl, 180f, 470f, 240f, 220f, mainTexture, 0f, 3570f/4096f, 480f/4096f, 440f/4096f, 1f, 1f, 1f, 1f);			
				
				if(item18==0)
					GraphicUtil.drawTexture(gl, 170f, 470f, 120f, 160f, mainTexture, 330f/4096f, 2150/4096f, 240f/4096f, 320f/4096f, 1f, 1f, 1f, 1f);
			}
		}
		if(stage_state==3){
			GraphicUtil.drawTexture(gl, 320f, 360f, 540f, 540f, mainTexture, 1090f/4096f, 2150f/4096f, 1080f/4096f, 1080f/4096f, 1f, 1f, 1f, 1f);
			GraphicUtil.drawTexture(gl, 62f, 360f, 40f, 200f, mainTexture, 420f/4096f, 500f/4096f, 80f/4096f, 400f/4096f, 1f, 1f, 1f, 1f);
	
			
			//モッキンくん
			for(int i=0;i<6;i++){
				// Each highlight has a fixed width of 68 and its own height, with its opacity
				// taken from mokkin_state_alpha.
				GraphicUtil.drawTexture_alpha(gl,mokkin_pos[i], 360f,68f, mokkin_white_size[i], mainTexture, 490f/4096f, 3570f/4096f, 136f/4096f, 480f/4096f, mokkin_state_alpha[i]);
			}
		}
		if(stage_state==4){
			GraphicUtil.drawTexture(gl, 320f, 360f, 540f, 540f, mainTexture, 2180f/4096f, 0, 1080f/4096f, 1080f/4096f, 1f, 1f, 1f, 1f);
			if(item8==2)	GraphicUtil.drawTexture(gl, 220f, 360f, 240f, 120f, mainTexture, 580f/4096f, 2150f/4096f, 480f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);			
			// With item18 at 2, lock_state picks between two sprites of different size and
			// position.
			if(item18==2){
				if(lock_state==1)
					GraphicUtil.drawTexture(gl, 200f, 360f, 320f, 120f, mainTexture, 3270f/4096f, 0f/4096f, 640f/4096f, 240f/4096f, 1f, 1f, 1f, 1f);			
				else			GraphicUtil.drawTexture(gl, 170f, 360f, 140f, 400f, mainTexture, 1090f/4096f, 3240f/4096f, 280f/4096f, 800f/4096f, 1f, 1f, 1f, 1f);			

			}
		}
		//拡大時背景
		if(stage_state!=0)
		{
			// Drawn after the selected panel, so it lies on top of it; the second piece sits below
			// it at y 670.
			GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, kakudaibgTexture, 0f, 0f, 0.625f, 0.703125f, 1f, 1f, 1f, 1f);
			GraphicUtil.drawTexture(gl, 320f, 670f, 200f, 100f, kakudaibgTexture,  645f/1024f,  0f/512f, 200f/1024f, 100f/1024f, 1f, 1f, 1f, 1f);
		}
		//アイテム背景
		gl.glBlendFunc(gl.GL_SRC_ALPHA,gl.GL_ONE_MINUS_SRC_ALPHA);
		// From the item strip on, source colour is scaled by its alpha.
		GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f,0.625f, 0.9375f, 1f, 1f, 1f,1f);
		
		//アイテム表示
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(14,item14,selectitem,itemALLTexture,gl);

		// Items 17 and 18 share one slot: item17 shows while item18 is 0, and item18 shows after
		// that.
		if(item18==0)
		GraphicUtil.item_display(17,item17,selectitem,itemALLTexture,gl);
		else			GraphicUtil.item_display(18,item18,selectitem,itemALLTexture,gl);			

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
		// Left 0, right 640, bottom 960, top 0: one unit per logical pixel with y growing
		// downward.
		gl.glOrthof(0.0f, 640f, 960f, 0.0f, 0.5f, -0.5f);
		// モデルビュー変換行列の初期化
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// 画面クリア
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		renderMain(gl);
		// Set only after renderMain returns, so they mark a finished frame.
		loaded=1;
		Global.loading = 0;
		
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// 実際の画面サイズを2:3アスペクトサイズに合わせる
		int aspectedWidth = 0;
		int aspectedHeight = 0;
		// Adds 2 by 3 until a side would pass the surface; for 720x1280 the width runs out first,
		// giving 720x1080.
		while (aspectedWidth + 2 <= width && aspectedHeight + 3 <= height) {
			aspectedWidth += 2;
			aspectedHeight += 3;
		}

		Global.mWidth = aspectedWidth;
		Global.mHeight = aspectedHeight;

		// オフセット値の設定
		Global.mOffsetX = (width - aspectedWidth) / 2;
		// In that example the offsets are 0 and (1280 - 1080) / 2 = 100, which centres the box.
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
	 * The six texture fields start at 0, so on the first surface nothing is deleted.
	 */
	private void loadTextures(GL10 gl) {
		Resources res = Stage38.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg4);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage38);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);	
		kakudaibgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.kakudai_set);

	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; textures load in onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);
	}
}
