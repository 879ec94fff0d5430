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

public class Stage13R implements GLSurfaceView.Renderer{

	/**
	 * The same context is used for resources and for the XMLManager reads.
	 */
	private Context Stage13;
	public Stage13R(Context context)
	{
		Stage13 = context;
		fps = new FPSClass(10);	//クラスの生成
	}
	
	//ロード完了を示す
	public int loaded = 0;
	//ドアを開けたことを示す
	public int opendoor = 0;
	//itembox表示用
	public int selectitem = 0;
	/**
	 * These defaults are overwritten by the XML reads at the top of every renderMain.
	 */
	public int item2 = 1;
	public int item3 = 1;
	public int item5 = 1;
	//ロック状態
	public int lock_state = 0;
	//数字のX座標
	public float[] sw_pos = {74f,174f,466f,566f};
	//数字回転値
	public int[] sw_cnt = {1,1,1,1};
	
	//fps表示
	private FPSClass fps;
	
	//背景
	private int mainTexture;
	private int mBgTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;
	private int kakudaibgTexture;

	/** 画像本体の描画 */
	public void renderMain(GL10 gl) 
	{
		
		//アイテム取得個数記憶取得
		selectitem = XMLManager.read_xml("item", "selectitem", Stage13);
		// The stored counts are read again on every frame, so the item box follows any change to
		// the stored values.
		item2 = XMLManager.read_xml("item", "item2", Stage13);
		item3 = XMLManager.read_xml("item", "item3", Stage13);
		item5 = XMLManager.read_xml("item", "item5", Stage13);
		
		//fps測定開始
		fps.calcFPS();
		
		//描画モードの変更
		gl.glEnable(gl.GL_BLEND);	//パーツ一括でブレンド
		
		//背景
		gl.glBlendFunc(GL10. GL_ONE, GL10. GL_ONE_MINUS_SRC_ALPHA);
		// The scene layers use premultiplied-alpha blending with GL_ONE. The UI layers further
		// down use GL_SRC_ALPHA instead.
		GraphicUtil.drawTexture(gl, 320f, 360f, 160f, 420f, mBgTexture, 0/512f, 0/512f, 80/512f, 210/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		//ドアがある場合
		if(opendoor == 0)
		{	
			// Drawn before the background overlay, so this door is only visible where the overlay
			// is transparent.
			GraphicUtil.drawTexture(gl, 320f, 360f + 67f, 140f, 280f, mainTexture, 0, 0/1024f, 70/512f, 280/512f,
					1.0f,1.0f,1.0f,1.0f);
		}

		//背景主張
		GraphicUtil.drawTexture(gl, 320f, 360f, 640f, 720f, mBgTexture, 165/1024f, 0/512f, 320/512f, 360/512f,
				1.0f,1.0f,1.0f,1.0f);
		
		//逆再生キーーー
		GraphicUtil.drawTexture(gl, 320f, 360f - 100f, 100f, 20f, mainTexture, 0, 570/1024f, 100/1024f, 40/1024f,
				1.0f,1.0f,1.0f,1.0f);
		// When lock_state is 1, a second region from the sheet is drawn over the base key bar at
		// the same place. Any other value leaves the base bar alone.
		if(lock_state == 1)
		{
			GraphicUtil.drawTexture(gl, 320f, 360f - 100f, 100f, 20f, mainTexture, 0, 940/1024f, 100/1024f, 40/1024f,
					1.0f,1.0f,1.0f,1.0f);
		}
		//数字
		GraphicUtil.drawTexture(gl, 320f, 650f , 640f, 140f, mainTexture, 0 + 0, 650/1024f, 640/1024f, 280/1024f,
				1.0f,1.0f,1.0f,1.0f);

		//各数字の描写
		for(int i = 0; i < 4; i++)
		{
			
			// Each value from 0 to 9 picks a 100x120 cell. The pairs 0-1 through 6-7 share a
			// column at u 230, 335, 440 and 545, with v 0 for the first value and v 125 for the
			// second. Values 8 and 9 use column 645 at v 250 and 375. For example, sw_cnt 3 draws
			// u 335/1024, v 125/512. A value outside 0 to 9 draws nothing for that wheel.
			switch(sw_cnt[i])
			{
				case 0:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 230/1024f, 0/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 1:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 230/1024f, 125/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 2:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 335/1024f, 0/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 3:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 335/1024f, 125/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 4:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 440/1024f, 0/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 5:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 440/1024f, 125/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 6:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 545/1024f, 0/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 7:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 545/1024f, 125/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;
				case 8:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 645/1024f, 250/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;		
				case 9:
					GraphicUtil.drawTexture(gl, sw_pos[i], 620f - 224f , 100f , 120f, mainTexture, 645/1024f, 375/512f, 100/1024f, 120/512f,
							1.0f,1.0f,1.0f,1.0f);
					break;	
			}

		}
		
		//ドアが開いている場合
		if(opendoor == 1)
		{
			// Drawn after the digits, so the open door covers anything beneath it at x 228.
			GraphicUtil.drawTexture(gl, 228f, 360f + 77f, 80f, 320f, mainTexture, 145/1024f, 0/1024f, 40 /512f, 320/512f,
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
		// Slots 1 and 4 are always shown with count 2, while the other slots use the stored
		// counts.
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		
		
		//クレジット&コピーライト表示
		GraphicUtil.drawTexture(gl, 320f, 720f +190f,
				340f, 36f, mCopyrightTexture, 0/1024f, 0/512f, 680/1024f, 288/512f,
				1.0f,1.0f,1.0f,1.0f);

		// Blending is turned off at the end of the frame, and renderMain turns it back on at the
		// start of the next one.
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
    	// y runs from 0 at the top to 960 at the bottom, the same direction renderMain's
    	// coordinates use.
    	gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);  
    	gl.glMatrixMode(GL10.GL_MODELVIEW);  
    	gl.glLoadIdentity();  
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
 
    	//描画
    	renderMain(gl);
    	
    	//ロード完了(Global)
    	loaded = 1;
    	// Cleared on every frame, not only after the first draw.
    	Global.loading = 0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//2:3の比率で描画サイズを求める
		int renderWidth = 0;
		int renderHeight = 0;
		// Adds 2 to the width and 3 to the height while both still fit. For 720x1280 the width
		// caps the loop at 720x1080.
		while (renderWidth + 2 <= width && renderHeight + 3 <= height) {
			renderWidth += 2;
			renderHeight += 3;
		}

		Global.mWidth = renderWidth;
		Global.mHeight = renderHeight;
		
		// This centres the area; for 720x1280 the offsets are 0 and (1280-1080)/2 = 100.
		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		// Global keeps the current GL object for code outside this renderer.
		Global.gl = gl;
		
		
		// テクスチャ類の読み込みをする
		loadTextures(gl);
		
	}//onSurfaceChanged

	private void loadTextures(GL10 gl)
	{
		// The resource lookup comes from the context passed to the constructor.
		Resources resource = Stage13.getResources();
		// Reloaded on each surface change because texture names belong to the current GL context.
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		// The count and order of these loads must match the five handles in the delete call above.
		mBgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stage13);
		itembgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.copyright);
	}
	
	/**
	 * Only the shading mode is set here; texture loading waits for onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// フラットシェーディングにする
		gl.glShadeModel(GL10.GL_FLAT);
	}//onSurfaceCreated
}//Stage13R
