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

public class Stage09R implements GLSurfaceView.Renderer{
	private Context  Stage09;
	public  int      loaded = 0;
	
	/**
	 * 0 draws the closed door and 1 draws the sprite at x 228 instead; any other value draws
	 * neither.
	 */
	public  int      opendoor = 0;
	public  int      selectitem = 0;
	public int        item2 = 1;
	public int        item3 = 1;
	public int        item5 = 1;
	
	/**
	 * Index i in sw_cnt, sw_pos and sw_state describes the same switch. The loop below runs i from
	 * 0 to 3, so all three arrays need four entries.
	 */
	public int[]    sw_cnt = {0 , 0, 0, 0};
	/**
	 * X of each switch. The pairs mirror around 320, since 74 + 566 and 178 + 462 both equal 640.
	 */
	public float[] sw_pos = {74f, 178f, 462f, 566f};
	public int[]     sw_state = {0, 0, 0, 0};
	
	public Stage09R(Context context) {
		this.Stage09 = context;
	}
	//描画メイン
	public void renderMain(GL10 gl) {
		// Reread on every frame, so the initial field values only last until the first draw.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage09);
		item2 = XMLManager.read_xml("item", "item2", Stage09);
		item3 = XMLManager.read_xml("item", "item3", Stage09);
		item5 = XMLManager.read_xml("item", "item5", Stage09);
        // The draw order below sets layering. Source factor ONE adds texture colour unscaled until
        // the item bar switches to SRC_ALPHA.
        gl.glEnable( GL10.GL_BLEND );
        gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        //手前の壁
        GraphicUtil.drawTexture(gl, 320f, 360f,
        									160f, 420f,
        									mBgTexture,
        									0.0f, 0,
        									100f/640f, 262.5f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
        //ドア
        if(opendoor==0)
        GraphicUtil.drawTexture(gl, 320f, 428f,
        									140f, 280f,
        									mainTexture,
        									0f, 0,
        									175f/1280f, 1120f/2048f,
        									1.0f, 1.0f,1.0f,1.0f);
      //奥の壁
        GraphicUtil.drawTexture(gl, 320f, 360f,
        									640f, 720f,
        									mBgTexture,
        									165f/1024f, 0,
        									400f/640f, 450f/640f,
        									1.0f, 1.0f,1.0f,1.0f);
      //スイッチ外
        GraphicUtil.drawTexture(gl, sw_pos[0], 400f,
				100f, 120f,
				mainTexture,
				0f, 1140f/2048f,
				125f/1280f, 480f/2048f,
				1.0f, 1.0f,1.0f,1.0f);
        // Each switch's outer part comes from its own texture region, while the inner layers in
        // the loop share regions and differ only in x.
        GraphicUtil.drawTexture(gl, sw_pos[1], 400f,
				100f, 120f,
				mainTexture,
				131.25f/1280f, 1300f/2048f,
				125f/1280f, 480f/2048f,
				1.0f, 1.0f,1.0f,1.0f);
        GraphicUtil.drawTexture(gl, sw_pos[2], 400f,
				100f, 120f,
				mainTexture,
				262.5f/1280f, 1300f/2048f,
				125f/1280f, 480f/2048f,
				1.0f, 1.0f,1.0f,1.0f);
        GraphicUtil.drawTexture(gl, sw_pos[3], 400f,
				100f, 120f,
				mainTexture,
				287.5f/1280f, 0f/2048f,
				125f/1280f, 480f/2048f,
				1.0f, 1.0f,1.0f,1.0f);
        //スイッチ内部
        for(int i=0;i<4;i=i+1){
        	// A sw_state of 1 adds this layer; any other value adds nothing.
        	if(sw_state[i]==1){GraphicUtil.drawTexture(gl, sw_pos[i], 400f,
        			100f, 120f,
        			mainTexture,
        			287.5f/1280f, 500f/2048f,
        			125f/1280f, 480f/2048f,
        			1.0f, 1.0f,1.0f,1.0f);}
        	// sw_cnt from 0 to 3 picks the sprite, and a value outside that range draws none for
        	// that switch. For example, sw_cnt[2] = 3 draws the fourth sprite at x 462.
        	switch(sw_cnt[i]){
        	case 0: GraphicUtil.drawTexture(gl, sw_pos[i], 400f,
					100f, 120f,
					mainTexture,
					393.75f/1280f, 1000f/2048f,
					125f/1280f, 480f/2048f,
					1.0f, 1.0f,1.0f,1.0f);
        	break;
        	case 1: GraphicUtil.drawTexture(gl, sw_pos[i], 400f,
					100f, 120f,
					mainTexture,
					393.75f/1280f, 1500f/2048f,
					125f/1280f, 480f/2048f,
					1.0f, 1.0f,1.0f,1.0f);
        	break;
        	case 2: GraphicUtil.drawTexture(gl, sw_pos[i], 400f,
					100f, 120f,
					mainTexture,
					418.75f/1280f, 0f/2048f,
					125f/1280f, 480f/2048f,
					1.0f, 1.0f,1.0f,1.0f);
        	break;
        	case 3: GraphicUtil.drawTexture(gl, sw_pos[i], 400f,
					100f, 120f,
					mainTexture,
					418.75f/1280f, 500f/2048f,
					125f/1280f, 480f/2048f,
					1.0f, 1.0f,1.0f,1.0f);
        	break;
        	}
        }
        //達磨
        if(opendoor==1)
        	GraphicUtil.drawTexture(gl, 228f, 437f,
        									80f, 320f,
        									mainTexture,
        									181.25f/1280f, 0,
        									100f/1280f, 800f/1280f,
        									1.0f, 1.0f,1.0f,1.0f);
        //ドア枠の上下
             GraphicUtil.drawTexture(gl, 320f, 196f,
        									200f, 180f,
        									mainTexture,
        									525f/1280f, 1000f/2048f,
        									250f/1280f, 720f/2048f,
        									1.0f, 1.0f,1.0f,1.0f);
      gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        //アイテム欄背景
        GraphicUtil.drawTexture(gl, 320f, 840f, 640f, 240f, itembgTexture, 0f, 0f, 400f/640f, 600f/640f, 1f, 1f, 1f, 1f);
        // Slots 1 and 4 always get the constant 2; slots 2, 3 and 5 use the values read from XML.
        GraphicUtil.item_display(1, 2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(2, item2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(3, item3, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(4, 2, selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(5, item5, selectitem, itemALLTexture,gl);
        
        //著作権表示
        GraphicUtil.drawTexture(gl, 320f, 910f, 340f, 36f, mCopyrightTexture, 0f, 0f, 425f/640f, 288f/512f, 1f, 1f, 1f, 1f);
        
		// Blending is left off between frames, and renderMain enables it again at its start.
		gl.glDisable( GL10.GL_BLEND );
		
	}

	//描画
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		//プロジェクションマトリックスの指定
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// y grows downward over a 640 by 960 space that matches the 2:3 viewport.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		
		//モデルビューマトリックス
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// Only colour is cleared; no depth is used.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		
		// Set after each complete frame, starting with the first.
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

        
        // Called again on every surface change, so the textures are reloaded each time.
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
    	Resources r = Stage09.getResources();
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
        // These names are kept in fields so the next surface change can free them through the
        // check above.
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg1);
        mainTexture     = GraphicUtil.loadTexture(gl, r, R.drawable.stage09);
        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
    }

	/**
	 * Only flat shading is set here; textures are loaded in onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //シェーディングモデルの指定
        gl.glShadeModel(GL10.GL_FLAT);
	}
}
