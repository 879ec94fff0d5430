/*
 * Draws another room on a 640 by 960 canvas letterboxed into the largest 2:3 area of the surface.
 * onSurfaceChanged stores that area in Global and loads five textures, and onDrawFrame sets the
 * projection and calls renderMain. Each frame renderMain reads saved item values through
 * XMLManager and draws the room and door. It then draws a column of seven lock bars that fill in
 * as sw_cnt rises, a sprite that cycles through eight frames on its own counter, and the item bar.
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

public class Stage11R implements GLSurfaceView.Renderer {

	// Resource
	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;
	
	// Context
	private Context Stage11;
	
	// Loaded
	public int loaded = 0;
	/**
	 * 0 draws the closed door behind the room background and 1 draws the open door over it.
	 */
	public int opendoor=0;
	/**
	 * These four values are replaced from saved data at the start of every renderMain call.
	 */
	public int selectitem=0;
	public int item2 = 1; 
	public int item3 = 1;
	public int item5 = 1;
	
	/**
	 * Eight V offsets, in the order the sprite's frames play, divided by 2048 when drawn; index 2,
	 * for example, gives 525/2048, about 0.256.
	 */
	public float hurihurikun[]={45,285,
								525,285,
								45,765,
								1005,765};
	
	/**
	 * Index into hurihurikun, kept in the range 0 to 7 by renderMain.
	 */
	public int hurihurikun_cnt=0;
	/**
	 * Counts frames from 0 to 5 between index steps.
	 */
	public int hurihurikun_cnt_sub=0;
	/**
	 * Number of lock bars drawn as filled, starting from the bottom bar at y 260 and going up; 7
	 * or more fills all seven, and 0 or less fills none.
	 */
	public int sw_cnt=0;
	
	Random rand = Global.rand;
	
    // フレーム計測用
    private FPSClass fps;	
	
	// レンダーのコンストラクタ
	public Stage11R(Context context)
	{
		Stage11 = context;	
		//フレームレート計測用
        fps = new FPSClass(1);
	}

    // フレーム更新処理
    public void renderMain(GL10 gl){
    	//セーブデータの読み込み
    	selectitem = XMLManager.read_xml("item", "selectitem", Stage11);
    	item2 = XMLManager.read_xml("item", "item2", Stage11);
    	item3 = XMLManager.read_xml("item", "item3", Stage11);
    	item5 = XMLManager.read_xml("item", "item5", Stage11);
    	
        // 半透明の有効化
        gl.glEnable(GL10.GL_BLEND);
        // Blending stays enabled for the whole of renderMain; only the blend function changes
        // before the item bar.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        //ベースの背景
        GraphicUtil.drawTexture(gl, 320, 360,
    			160,420,mBgTexture,
    			0,0,0.15625f,0.41015625f,
    			1,1,1,1);
        
        //開いたドアのエフェクト
        if(opendoor==0)
        {
        	//ドア
            GraphicUtil.drawTexture(gl, 320, 427,
        			140,280,mainTexture,
        			0,0,0.13671875f,0.13671875f,
        			1,1,1,1);
        }
        // The room background covers the closed door, which shows through only where this layer is
        // transparent.
        GraphicUtil.drawTexture(gl, 320, 360,
    			640,720,mBgTexture,
    			0.16113281f,0,0.625f,0.703125f,
    			1,1,1,1);
        if(opendoor==1)
        {
	        GraphicUtil.drawTexture(gl, 228, 437,
	    			80,320,mainTexture,
	    			0.14160156f,0,0.078125f,0.15625f,
	    			1,1,1,1);
        }
        
        //ハリガネ
        GraphicUtil.drawTexture(gl,174,24,340,40,mainTexture,0.22460938f,0,0.33203125f,0.01953125f,1,1,1,1);

        //ハリガネ鍵
        GraphicUtil.drawTexture(gl,320,260,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        // The seven bars sit 20 units apart from y 260 up to 140, matching each bar's height, so
        // they form one unbroken column.
        GraphicUtil.drawTexture(gl,320,240,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,220,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,200,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,180,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,160,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,140,100,20,mainTexture,0,0.13916016f,0.09765625f,0.009765625f,1,1,1,1);

        //回った分だけ表示
        if(sw_cnt>=1){
            // Each threshold overlays the filled look on one more bar, so sw_cnt 3 fills the bars
            // at y 260, 240 and 220.
            GraphicUtil.drawTexture(gl,320,260,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=2){
            GraphicUtil.drawTexture(gl,320,240,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=3){
            GraphicUtil.drawTexture(gl,320,220,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=4){
            GraphicUtil.drawTexture(gl,320,200,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=5){
            GraphicUtil.drawTexture(gl,320,180,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=6){
            GraphicUtil.drawTexture(gl,320,160,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }
        if(sw_cnt>=7){
            GraphicUtil.drawTexture(gl,320,140,100,20,mainTexture,0,0.15136719f,0.09765625f,0.009765625f,1,1,1,1);
        }

        //フリフリクン
        hurihurikun_cnt_sub++;
        // The sprite index steps every fifth frame and wraps from 7 back to 0, so one pass through
        // all eight frames takes 40 frames.
        if(hurihurikun_cnt_sub>=5)
        {
        	hurihurikun_cnt_sub = 0;
	        if(hurihurikun_cnt>=7){
	        	hurihurikun_cnt = 0;
	        }else{
	        	hurihurikun_cnt++;
	        }
        }
        // Only the V origin changes between frames, picking one band of the texture through
        // hurihurikun.
        GraphicUtil.drawTexture(gl,320,584,520,240,mainTexture,0.22460938f,(hurihurikun[hurihurikun_cnt]/2048),0.5078125f,0.1171875f,1,1,1,1);
	
  	  	// ブレンド方式の切り替え
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // アイテム枠
    	GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,0.625f,0.9375f,1,1,1,1);
    	//アイテム
    	GraphicUtil.item_display(1,2,selectitem,itemALLTexture,gl);
    	// Slots 1 and 4 always get the value 2, while slots 2, 3 and 5 take the saved values.
    	GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
    	GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
      	GraphicUtil.item_display(4,2, selectitem, itemALLTexture, gl);
    	GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
    	// Drawn under the plain alpha blending set just before the item frame; the glDisable below
    	// ends blending for this frame.
    	GraphicUtil.drawTexture(gl, 320,910,340,36,mCopyrightTexture,0,0,0.6640625f,0.5625f,1,1,1,1);
    	//半透明無効
    	gl.glDisable(GL10.GL_BLEND);
   	 }
    
    @Override
    public void onDrawFrame(GL10 gl) {
        // Uses the letterboxed area computed in onSurfaceChanged, so those Global values must
        // exist before the first frame.
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
        
        // Projection Matrixを更新
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps 640 by 960 units onto the viewport with y pointing down.
        gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);
        
        // Model View Matrixを更新
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        renderMain(gl);
        
    	// Marks the room as drawn only after renderMain has finished its first full pass.
    	loaded = 1;
    	Global.loading = 0;
    }
	

	@Override
	public void onSurfaceChanged(GL10 gl, int surfaceWidth, int surfaceHeight) 
	{
        
      //縦横幅のアスペクト比が確保されるようにOpenGL ES表示領域を計算
        int width = 0;
        int height = 0;
        // Steps width by 2 and height by 3 until either would pass the surface. A 720 by 1280
        // surface stops at 720 by 1080, giving offsets of 0 and 100.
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
        // Runs on every surface change, so the textures are rebuilt for each new surface size.
        loadTextures(gl);
        }

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) 
	{
		gl10.glShadeModel(GL10.GL_FLAT);
		
	}
	
	private void loadTextures(GL10 gl) 
	{
		// The five earlier names are freed only when mBgTexture is nonzero, so the first load
		// skips deletion.
		Resources r = Stage11.getResources();
		
    	// Frees the names loaded for the previous surface before loading them again.
    	if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
    			itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
    	mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
    	mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage11);
    	itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
    	itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
		
	}

}
