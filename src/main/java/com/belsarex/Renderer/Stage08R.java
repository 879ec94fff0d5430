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

public class Stage08R implements GLSurfaceView.Renderer{
	/**
	 * Context used both to read item values and to get the resources the textures are decoded
	 * from.
	 */
	private Context  Stage08;
	public  int      loaded = 0;
	
	public  int      opendoor = 0;
	public  int      selectitem = 0;
	public int        item2 = 1;
	public int        item3 = 1;
	public int        item5 = 1;
	
	public int         door_state = 0;
	/**
	 * Vertical position of the door in the 640 by 960 space, read on every frame.
	 */
	public float     door_pos_Y = 428;
	
	public Stage08R(Context context) {
		this.Stage08 = context;
	}
	//描画メイン
	public void renderMain(GL10 gl) {
		// These are read again on every frame, so the initial field values only last until the
		// first draw.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage08);
		item2 = XMLManager.read_xml("item", "item2", Stage08);
		item3 = XMLManager.read_xml("item", "item3", Stage08);
		item5 = XMLManager.read_xml("item", "item5", Stage08);
        // Later draws paint over earlier ones, so the order of the calls below decides which layer
        // ends up on top.
        gl.glEnable( GL10.GL_BLEND );
        // Source factor ONE adds texture colour without scaling it by alpha; the item bar switches
        // to SRC_ALPHA further down.
        gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        //手前の壁
        GraphicUtil.drawTexture(gl, 320f, 360f,
        									160f, 420f,
        									mBgTexture,
        									0.0f, 0,
        									100f/640f, 262.5f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
        //ドア
        GraphicUtil.drawTexture(gl, 320f, door_pos_Y,
        									140f, 280f,
        									mainTexture,
        									0, 0,
        									175f/640f, 175f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
      //奥の壁
        GraphicUtil.drawTexture(gl, 320f, 360f,
        									640f, 720f,
        									mBgTexture,
        									165f/1024f, 0,
        									400f/640f, 450f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
      //バネ等
        	if(door_state<11)GraphicUtil.drawTexture(gl, 320f, 430f,
											160f, 300f,
											mainTexture,
											290f/1024f, 0,
											200f/640f, 187.5f/640f,
											1.0f, 1.0f,1.0f,1.0f);
        	// Together with the check above, the six pieces drop out as door_state reaches 1, 3,
        	// 5, 7, 9 and 11. At door_state 4, for example, the pieces guarded by <11, <9, <7 and
        	// <5 are drawn and the last two are not; at 11 or more none are drawn.
        	if(door_state<9)GraphicUtil.drawTexture(gl, 320f, 430f,
					160f, 300f,
					mainTexture,
					387.5f/640f, 0,
					200f/640f, 187.5f/640f,
					1.0f, 1.0f,1.0f,1.0f);
        	if(door_state<7)GraphicUtil.drawTexture(gl, 320f, 430f,
					160f, 300f,
					mainTexture,
					0f, 305f/1024f,
					200f/640f, 187.5f/640f,
					1.0f, 1.0f,1.0f,1.0f);
        	if(door_state<5)GraphicUtil.drawTexture(gl, 320f, 430f,
					160f, 300f,
					mainTexture,
					0f, 610f/1024f,
					200f/640f, 187.5f/640f,
					1.0f, 1.0f,1.0f,1.0f);
        	if(door_state<3)GraphicUtil.drawTexture(gl, 320f, 430f,
					160f, 300f,
					mainTexture,
					330f/1024f, 305f/1024f,
					200f/640f, 187.5f/640f,
					1.0f, 1.0f,1.0f,1.0f);
        	if(door_state<1)GraphicUtil.drawTexture(gl, 320f, 430f,
					160f, 300f,
					mainTexture,
					412.5f/640f, 305f/1024f,
					200f/640f, 187.5f/640f,
					1.0f, 1.0f,1.0f,1.0f);
        	//ドア枠の上下
             GraphicUtil.drawTexture(gl, 320f, 196,
        									240f, 120f,
        									mainTexture,
        									330f/1024f, 610f/1024f,
        									300f/640f, 75f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        //アイテム欄背景
        GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f, 400f/640f, 600f/640f, 1f, 1f, 1f, 1f);
        // Slots 1 and 4 always get the constant 2, while slots 2, 3 and 5 take the values just
        // read from XML; every slot is given the same selectitem.
        GraphicUtil.item_display(1, 2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(2, item2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(3, item3, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(4, 2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(5, item5, selectitem, itemALLTexture,gl);
        
        //著作権表示
        GraphicUtil.drawTexture(gl, 320f, 910f, 340f, 36f, mCopyrightTexture, 0f, 0f, 425f/640f, 288f/512f, 1f, 1f, 1f, 1f);
        
		// Blending is left off at the end of the frame, and renderMain turns it on again at its
		// start.
		gl.glDisable( GL10.GL_BLEND );
		
	}

	//描画
	public void onDrawFrame(GL10 gl) {
		// Uses the centred 2:3 rectangle stored by onSurfaceChanged.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		//プロジェクションマトリックスの指定
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps x 0 to 640 and y 0 to 960 with y growing downward, the same 2:3 shape as the
		// viewport, so drawings are not stretched.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		
		//モデルビューマトリックス
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// Only the colour buffer is cleared; nothing here uses depth.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		
		// Both flags are set after each complete frame, starting with the first.
		loaded = 1;
		Global.loading = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int mWidth = 0;
		int mHeight = 0;
		//2:3の比率で幅か高さが画面に達するまで広げる
		while(mWidth+2<=width && mHeight+3<=height){
			mWidth = mWidth+2;
			mHeight = mHeight+3;
		}
		Global.mWidth      = mWidth;
		Global.mHeight  = mHeight;
		
		Global.mOffsetX = (width      - Global.mWidth)  / 2;
		Global.mOffsetY = (height   - Global.mHeight) / 2;
		
		
        // Publishes this GL object through Global.
        Global.gl = gl;

        
        // Runs on every surface change, so the textures are reloaded each time.
        loadTextures(gl);
	}
	
	   /*****   Texture   *****/
    private int   mBgTexture;
    private int   mainTexture;
    private int mCopyrightTexture;
    private int   itembgTexture;
    private int   itemALLTexture;
    private int tobira_ue;
    //テクスチャの読み込み
    private void loadTextures(GL10 gl) {
    	Resources r = Stage08.getResources();
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
        // Each field keeps the texture name returned by loadTexture; a nonzero mBgTexture is what
        // lets the check above free the previous set.
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg1);
        mainTexture     = GraphicUtil.loadTexture(gl, r, R.drawable.stage08);
        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
    }

	/**
	 * Only flat shading is set here; textures wait for onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //シェーディングモデルの指定
        gl.glShadeModel(GL10.GL_FLAT);
	}
}
