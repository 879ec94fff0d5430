/*
 * Draws one fixed-layout stage screen with OpenGL ES 1.x in a 640x960 coordinate space,
 * letterboxed into the largest 2:3 viewport that fits the surface. onSurfaceChanged sizes and
 * centres that viewport through Global and then loads every texture. onDrawFrame resets the
 * viewport and projection and then calls renderMain. renderMain reloads the item counts from
 * XMLManager and paints the layers back to front. The opendoor and pin_state fields are public and
 * are never written in this class, so whatever sets them decides which door and pin images appear.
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

public class Stage12R implements GLSurfaceView.Renderer{

	/**
	 * Supplies both the resources for loadTextures and the context that XMLManager reads item
	 * values from on every frame.
	 */
	private Context Stage12;
	public Stage12R(Context context)
	{
		Stage12 = context;
		fps = new FPSClass(10);	//クラスの生成
	}
	
	//ロード完了を示す
	public int loaded = 0;
	//ドアを開けたことを示す
	public int opendoor = 0;
	//itembox表示用
	public int selectitem = 0;
	/**
	 * These starting values only last until the first renderMain, which replaces all three with
	 * values read from XML.
	 */
	public int item2 = 1;
	public int item3 = 1;
	public int item5 = 1;
	//ロック状態
	public int lock_state = 0;
	//チンピン
	public int[] pin_state = {0,0,0,0,0,0};
	//表示座標
	//左から
	public float[][] sw_pos = {{70.0f,650.0f},{170.0f,650.0f},{270.0f,650.0f},
								{370.0f,650.0f},{470.0f,650.0f},{570.0f,650.0f}};
	
	//fps表示
	private FPSClass fps;
	
	//背景
	private int mainTexture;		//1枚絵
	private int mBgTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;
	
	private int tobira_ue;
	
	/** 画像本体の描画 */
	public void renderMain(GL10 gl) 
	{
		
		//アイテム取得個数記憶取得
		selectitem = XMLManager.read_xml("item", "selectitem", Stage12);
		// Reread on every frame, so a changed stored value shows up on the next draw without any
		// callback.
		item2 = XMLManager.read_xml("item", "item2", Stage12);
		item3 = XMLManager.read_xml("item", "item3", Stage12);
		item5 = XMLManager.read_xml("item", "item5", Stage12);
		
		//fps測定開始
		fps.calcFPS();
		
		//描画モードの変更
		gl.glEnable(gl.GL_BLEND);	//パーツ一括でブレンド
		
		//背景
		gl.glBlendFunc(GL10. GL_ONE, GL10. GL_ONE_MINUS_SRC_ALPHA);
		// GL_ONE as the source factor treats the texture colours as already multiplied by alpha.
		// The UI section further down switches to GL_SRC_ALPHA.
		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0/512f, 0/512f, 80/512f, 210/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		//ドアがある場合
		if(opendoor == 0)
		{	
			// The closed door is drawn before the full-screen background overlay, so it only shows
			// through the overlay's transparent areas.
			GraphicUtil.drawTexture(gl, 320f, 360f + 67f, 140f, 280f, mainTexture, 0, 0/512f, 70/512f, 280/512f,
					1.0f,1.0f,1.0f,1.0f);
		}
		

		//背景主張
		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 165/1024f, 0/512f, 320/512f, 360/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		//ドアが開いている場合
		if(opendoor == 1)
		{
			// Unlike the closed door, the open door is drawn after the overlay, so it sits on top
			// of the overlay.
			GraphicUtil.drawTexture(gl, 228f, 360f + 77f, 80f, 320f, mainTexture, 145/1024f, 0/512f, 40 /512f, 320/512f,
					1.0f,1.0f,1.0f,1.0f);
		}
		
		//backcover
		GraphicUtil.drawTexture(gl, 320f, 370f, 600f, 500f, mainTexture, 230/1024f, 0/512f, 300/512f, 500/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		//チンピン
		if(pin_state[0] == 0)
		{
			// The six pins are 100 px apart at x 70 to 570 and y 650, matching sw_pos. A state of
			// 0 selects one texture region, and any other value selects the region that starts at
			// u 105/1024.
			GraphicUtil.drawTexture(gl, 70f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 70f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		if(pin_state[1] == 0)
		{
			GraphicUtil.drawTexture(gl, 170f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 170f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		if(pin_state[2] == 0)
		{
			GraphicUtil.drawTexture(gl, 270f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 270f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}	
		
		if(pin_state[3] == 0)
		{
			GraphicUtil.drawTexture(gl, 370f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 370f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		
		if(pin_state[4] == 0)
		{
			GraphicUtil.drawTexture(gl, 470f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 470f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		
		if(pin_state[5] == 0)
		{
			GraphicUtil.drawTexture(gl, 570f, 650f, 100f , 140f, mainTexture, 0 + 0, 570/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		else
		{
			GraphicUtil.drawTexture(gl, 570f, 650f, 100f , 140f, mainTexture, 105/1024f, 650/1024f, 100/1024f, 280/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		
		//エフェクトなし
		//描画モードのリセット
		gl.glEnable(gl.GL_BLEND);	//パーツ一括でブレンド
		gl.glBlendFunc(GL10. GL_SRC_ALPHA, GL10. GL_ONE_MINUS_SRC_ALPHA);
		
		//アイテムboxの背景
		GraphicUtil.drawTexture(gl, 320f, 720f +120f,
				640f, 240f, itembgTexture, 0/1024f, 0/512f, 640/1024f, 480/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		
		//アイテムboxを表示
		GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl);
		// Slots 1 and 4 always get the constant count 2. Slots 2, 3 and 5 take the counts read
		// from XML.
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);	
		
		//クレジット&コピーライト表示
		GraphicUtil.drawTexture(gl, 320f, 720f +190f,
				340f, 36f, mCopyrightTexture, 0/1024f, 0/512f, 680/1024f, 288/512f,
				1.0f,1.0f,1.0f,1.0f);

		// Blending is switched off again so the next frame starts from a known state. renderMain
		// turns it back on.
		gl.glDisable(GL10.GL_BLEND);
	}//renderMainEnd
	
	@Override
  	public void onDrawFrame(GL10 gl) {
  		
  		//Global取得
		gl.glViewport(
				Global.mOffsetX,
				Global.mOffsetY,
				Global.mWidth,
				Global.mHeight);
    	
    	//2D表示のための設定  
    	gl.glMatrixMode(GL10.GL_PROJECTION);  
    	gl.glLoadIdentity();  
    	// Top is 0 and bottom is 960, so y increases downward and matches the screen-style
    	// coordinates used in renderMain.
    	gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);  
    	gl.glMatrixMode(GL10.GL_MODELVIEW);  
    	gl.glLoadIdentity();  
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
 
    	//描画
    	renderMain(gl);
    	
    	//ロード完了(Global)
    	loaded = 1;
    	// This runs after every frame, not only the first, so Global.loading is forced back to 0
    	// each time.
    	Global.loading = 0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//2:3の比率で描画サイズを求める
		int renderHeight = 0;
		int renderWidth = 0;
		// Grows a 2:3 rectangle in steps of 2x3 while the next step still fits the surface; e.g.
		// 1080x1920 stops at 1080x1620.
		while (renderHeight + 3 <= height && renderWidth + 2 <= width ) {
			renderHeight += 3;
			renderWidth += 2;
		}
		
		Global.mWidth = renderWidth;
		Global.mHeight = renderHeight;
		
		// The leftover space is split evenly on both sides. For 1080x1920 the offsets are 0 and
		// (1920-1620)/2 = 150.
		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		// The GL object is kept in Global so other code can reach it.
		Global.gl = gl;
		
		// テクスチャ類の読み込みをする
		loadTextures(gl);
		
	}//onSurfaceChanged

	private void loadTextures(GL10 gl)
	{
		Resources resource = Stage12.getResources();
		// Textures are reloaded on every surface change because GL texture names belong to the
		// current context.
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
		// The order and count here must match the six handles in the delete call above.
		mBgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stage12);
		itembgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.copyright);
		
		tobira_ue = GraphicUtil.loadTexture(gl, resource, R.drawable.tobira_ue);
	}
	
	/**
	 * Textures are not loaded here; loadTextures runs from onSurfaceChanged, which follows surface
	 * creation.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// フラットシェーディングにする
		gl.glShadeModel(GL10.GL_FLAT);
	}//onSurfaceCreated
}//Stage12R
