/*
 * Draws one room on a fixed 640 by 960 canvas with OpenGL ES, letterboxed into the largest 2:3
 * area of the surface. onSurfaceChanged computes that area into Global and loads the textures.
 * onDrawFrame then sets the viewport and projection and hands off to renderMain, which rereads
 * saved item values through XMLManager and paints the room back to front. Public fields such as
 * opendoor, oyaji_state, lock_state, stage_state and sw_cnt choose which sprites are drawn; of
 * these, renderMain itself changes only oyaji_state, as a timer.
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

public class Stage10R implements GLSurfaceView.Renderer {

	// Resource
	private int mBgTexture;
	/**
	 * These hold GL texture names from loadTextures and stay 0 until the first surface change;
	 * mBgTexture, above, also serves as the test for whether earlier names exist to delete.
	 */
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int kakudaibgTexture;
	private int mCopyrightTexture;
	private int tobira_ue;
	
	// Context
	private Context Stage10;
	
	/**
	 * Set to 1 after each completed frame in onDrawFrame, at the same time as Global.loading is
	 * cleared.
	 */
	public int loaded = 0;
	/**
	 * 0 draws the closed door behind the room background and 1 draws the open door in front of it;
	 * any other value draws neither.
	 */
	public int opendoor=0;
	
    // フレーム計測用
    public FPSClass fps;
	
    /**
     * selectitem and the item2, item3 and item5 values below start as shown, but renderMain
     * overwrites all four from saved data before every frame is drawn.
     */
    public int selectitem=0;
	//セーブデータ
	public int item2=1;
	public int item3=1;
	public int item5=1;
	

	//スイッチ
	public float sw_alpha=1.0f;
	/**
	 * Centres of the four switches in the blackboard view: above, right of, below and left of the
	 * point 320,360.
	 */
	public float sw_pos[][] = {{320,220},{460,360},{320,500},{180,360}};
	public int sw_cnt[] = {0,0,0,0};
	
	/**
	 * 1 lays the book close-up over the room and 2 the blackboard close-up with switches; any
	 * other value shows only the room.
	 */
	public int stage_state = 0;
	public int oyaji_state = 0;
	public int lock_state = 0;
	
	
	// レンダーのコンストラクタ
	public Stage10R(Context context)
	{
		Stage10 = context;	
		//フレームレート計測用
        fps = new FPSClass(10);
		
	}
	
    // フレーム更新処理
    public void renderMain(GL10 gl){
    	//セーブデータの読み込み
    	selectitem = XMLManager.read_xml("item", "selectitem", Stage10);
    	item2 = XMLManager.read_xml("item", "item2", Stage10);
    	item3 = XMLManager.read_xml("item", "item3", Stage10);
    	item5 = XMLManager.read_xml("item", "item5", Stage10);

		//フレーム計測用
        fps.calcFPS();
        
        
        // A nonzero oyaji_state works as a frame timer that climbs by one each frame and returns
        // to 0 once it passes 60, so setting it to 1 shows the second pose for 59 frames.
        if(oyaji_state!=0)
        {
        	oyaji_state++;
        	if(oyaji_state>60)
        	{
        		oyaji_state=0;
        	}
        }
        
        // 半透明の有効化
        gl.glEnable(GL10.GL_BLEND);
        // The room layers use this blend, which adds the source colour unscaled; the item bar
        // switches to ordinary alpha blending further down.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);         
        
        //ベースの背景
        GraphicUtil.drawTexture(gl, 320, 360,160,420,mBgTexture,0,0,0.15625f,0.41015625f,1,1,1,1);
        
        //開いたドアのエフェクト
        if(opendoor==0)
        {
        	GraphicUtil.drawTexture(gl, 320, 428,140,280,mainTexture,0,0,0.068359375f,0.2734375f,1,1,1,1);
        	GraphicUtil.drawTexture(gl, 320, 428,140,280,mainTexture,0,0,0.068359375f,0.2734375f,1,1,1,1);
        }
        
        // The full room background is drawn after the closed door, so the door shows only where
        // this layer is transparent.
        GraphicUtil.drawTexture(gl, 320, 360,640,720,mBgTexture,0.16113281f,0,0.625f,0.703125f,1,1,1,1);
        
        if(opendoor==1)
        {
        	GraphicUtil.drawTexture(gl,228,437,80,320,mainTexture,0,0.2783203f,0.0390625f,0.3125f,1,1,1,1);
	        GraphicUtil.drawTexture(gl,228,437,80,320,mainTexture,0,0.2783203f,0.0390625f,0.3125f,1,1,1,1);
        }
        //オヤジ
        if(oyaji_state==0)
        {
        	// With oyaji_state at 0 the sprite starts at V 0; the else branch moves the V origin
        	// to pick the second pose.
        	GraphicUtil.drawTexture(gl,120,470,160,420,mainTexture,0.3076172f,0,0.078125f,0.41015625f,1,1,1,1);
        }else
        {
        	GraphicUtil.drawTexture(gl,120,470,160,420,mainTexture,0.3076172f,0.41503906f,0.078125f,0.41015625f,1,1,1,1);
        }
        //金庫
        GraphicUtil.drawTexture(gl,590,430,100,120,mainTexture,0.14160156f,0.8300781f,0.048828125f,0.1171875f,1,1,1,1);
        
        //インベーダー
        GraphicUtil.drawTexture(gl,480,570,320,300,mainTexture,0.3881836f,0.53222656f,0.15625f,0.29296875f,1,1,1,1);
        //ドア上
        GraphicUtil.drawTexture(gl,320,260,100,20,tobira_ue,0.3515625f,0.f,0.390625f,0.3125f,1,1,1,1);
        if(lock_state ==1)//かぎがかかってる場合
        {
        	// Drawn on top of the plain door-top strip at the same place, so the locked look shows
        	// only while lock_state is 1.
        	GraphicUtil.drawTexture(gl,320,260,100,20,tobira_ue,0.3515625f,0.390625f,0.390625f,0.3125f,1,1,1,1);
        }
        
        if(stage_state ==1)//本つき
        {
        	// Each close-up draws its picture first, then a full-screen frame and a small strip at
        	// the bottom from kakudaibgTexture on top of it.
        	GraphicUtil.drawTexture(gl,320,360,540,540,mainTexture,0.041503906f,0.2783203f,0.26367188f,0.52734375f,1,1,1,1);
        	GraphicUtil.drawTexture(gl,320,360,640,720,kakudaibgTexture,0,0,0.625f,0.703125f,1,1,1,1);
        	GraphicUtil.drawTexture(gl,320,670,200,100,kakudaibgTexture,0.6298828f,0,0.1953125f,0.09765625f,1,1,1,1);        		
        }else if(stage_state ==2)//黒板
        {
        	GraphicUtil.drawTexture(gl,320,360,540,540,mainTexture,0.3881836f,0,0.26367188f,0.52734375f,1,1,1,1);
			//スイッチ表示
			for(int i=0;i<4;i++)
			{
				GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],140,140,mainTexture,0,0.8300781f,0.068359375f,0.13671875f,1,1,1,1);
				// Each switch is a fixed base plus a rotated top. The count is multiplied by 45
				// and is not wrapped, so 3 gives 135 and 8 gives 360.
				GraphicUtil.drawTexture_Rotate(gl,sw_pos[i][0],sw_pos[i][1],140,140,mainTexture,0.07080078f,0.8300781f,0.068359375f,0.13671875f,1,1,1,1,sw_cnt[i]*45);
			}
        	
        	
        	GraphicUtil.drawTexture(gl,320,360,640,720,kakudaibgTexture,0,0,0.625f,0.703125f,1,1,1,1);
        	GraphicUtil.drawTexture(gl,320,670,200,100,kakudaibgTexture,0.6298828f,0,0.1953125f,0.09765625f,1,1,1,1);        		
        }
        
        // アイテム枠
   	  	// 半透明の有効化
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);         
    	GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,0.625f,0.9375f,1,1,1,1);
    	//アイテム
    	GraphicUtil.item_display(1,2,selectitem,itemALLTexture,gl);
    	GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
    	GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
      	GraphicUtil.item_display(4,2, selectitem, itemALLTexture, gl);
    	GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
    	GraphicUtil.drawTexture(gl, 320,910,340,36,mCopyrightTexture,0,0,0.6640625f,0.5625f,1,1,1,1);
  	  	//半透明無効
    	gl.glDisable(GL10.GL_BLEND);
    }
	
    @Override
    public void onDrawFrame(GL10 gl) {
        // Drawing is limited to the letterboxed area from onSurfaceChanged, so Global's size and
        // offsets must be set before the first frame.
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
        
        // Projection Matrixを更新
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps 640 by 960 units onto the viewport with y growing downward; every coordinate in
        // renderMain is in this space.
        gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);
        
        // Model View Matrixを更新
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        renderMain(gl);
        
    	loaded = 1;
    	Global.loading = 0;
    }    
    
	@Override
	public void onSurfaceChanged(GL10 gl, int surfaceWidth, int surfaceHeight) 
	{
        
      //縦横幅のアスペクト比が確保されるようにOpenGL ES表示領域を計算
        int width = 0;
        int height = 0;
        // Grows width and height in steps of 2 and 3 until either would pass the surface, which
        // gives the largest 2:3 area. For a 1080 by 1920 surface it stops at 1080 by 1620, so
        // mOffsetX is 0 and mOffsetY is 150.
        for (; width+2 <= surfaceWidth && height+3 <= surfaceHeight; width+=2, height+=3) {
        }
        // 表示領域を格納する変数へ代入
        Global.mWidth = width;
        Global.mHeight = height;
        
        // サーフェスの中央に余白ができるようにオフセットを計算
        Global.mOffsetX = (surfaceWidth - width) / 2;
        Global.mOffsetY = (surfaceHeight - height) / 2;        
        
        // テクスチャを読み込むメソッドを呼び出し
        Global.gl = gl;
        // Textures are reloaded on every surface change, not only when the surface is first
        // created.
        loadTextures(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		gl.glShadeModel(GL10.GL_FLAT);
		
	}
	
	private void loadTextures(GL10 gl) 
	{
		// Old names are freed only when mBgTexture is nonzero, which holds after any earlier load;
		// on the first call nothing is deleted.
		Resources r = Stage10.getResources();
		
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
                kakudaibgTexture, itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg1);
        mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage10);
        kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);
        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
        		
	}	


}
