/*
 * Draws one puzzle room with four panels, an optional close-up of one panel, and an item bar at
 * the bottom. GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, and then onDrawFrame
 * for each frame. onSurfaceChanged fits a 2:3 viewport into the surface, publishes its size and
 * offsets through Global, and loads the six textures. onDrawFrame sets up a 640x960 coordinate
 * space and calls renderMain. renderMain re-reads the item states through XMLManager and picks its
 * layers from them and from the public fields opendoor, stage_state, tobira_state and
 * kakusi_state, which this class only reads.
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

public class Stage26R implements GLSurfaceView.Renderer {
	/**
	 * Stays 0 until the first frame has been drawn, then is set to 1 on every later frame.
	 */
	public int loaded =0;	

	private float textureX = 1024f, textureY = 1024f;
	/**
	 * Serves both the item reads in renderMain and the resource lookup in loadTextures.
	 */
	private Context Stage26;
	private int mainTexture;
	private int mBgTexture;
	private int mCopyrightTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int kakudaibgTexture;

	/**
	 * At 0 the closed door ring is drawn, and at 1 the open door face is drawn; any other value
	 * draws neither door layer.
	 */
	public int opendoor = 0;
	public int selectitem =0;
	public int item5 =1;
	public int item7 =1;
	public int item8 =1;
	public int item9 =0;
	public int item10 =0;
	public int item11 =0;
	public int item12 =0;
	public int item13 =0;
	/**
	 * Indexed by stage_state minus 1, so entries 0 to 3 belong to close-ups 1 to 4; in each
	 * close-up, 0 draws the closed door and 1 the open one.
	 */
	public int tobira_state[]= {0,0,0,0};
	public int tobira_lock[]= {0,0,0,0};
	public int kakusi_state =0;
	/**
	 * At 0 only the room is shown; 1 to 4 add the close-up of one panel; any other value matches
	 * no case and adds nothing.
	 */
	public int stage_state =0;
	
	public Stage26R(Context context){
	        Stage26 = context;
	   }
	 
	public void renderMain(GL10 gl) {

		//アイテム状態（5=アレ）チェック
		selectitem = XMLManager.read_xml("item", "selectitem", Stage26);
		// The items are read again on every frame, so the field initializers matter only until the
		// first call.
		item5= XMLManager.read_xml("item", "item5", Stage26);
		item7= XMLManager.read_xml("item", "item7", Stage26);
		item8= XMLManager.read_xml("item", "item8", Stage26);
		item9= XMLManager.read_xml("item", "item9", Stage26);
		item10= XMLManager.read_xml("item", "item10", Stage26);
		item11= XMLManager.read_xml("item", "item11", Stage26);
		item12= XMLManager.read_xml("item", "item12", Stage26);
		item13= XMLManager.read_xml("item", "item13", Stage26);

			
		gl.glEnable(GL10.GL_BLEND);
	    // The room and close-up layers blend with a source factor of ONE, which treats texture
	    // colors as already multiplied by their alpha.
	    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
  
		//背景
		GraphicUtil.drawTexture(gl,320f, 360f, 160f, 420f,mBgTexture, 0f,0f,160/1024f,420/1024f,1f,1f,1f,1f);
	
		//扉の環状
		if(opendoor==0){
			GraphicUtil.drawTexture(gl,320f, 428f, 140f, 280f,mainTexture, 0f,0f,35/256f,35/256f,1f,1f,1f,1f);
		}
		GraphicUtil.drawTexture(gl,320f, 360f, 640f, 720f,mBgTexture, 165/1024f,0f,160/256f,180/256f,1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl,124f, 304f, 120f, 120f,mainTexture, 0f,285/2048f,30/256f,15/256f,1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl,124f, 454f, 120f, 120f,mainTexture, 230/1024f,0f,30/256f,15/256f,1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl,516f, 304f, 120f, 120f,mainTexture, 355/1024f,0f,30/256f,15/256f,1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl,516f, 454f, 120f, 120f,mainTexture, 480/1024f,0f,30/256f,15/256f,1f,1f,1f,1f);
		// While item9 is still 0 an extra piece is drawn on the upper-right panel, the door of
		// close-up 3, where item 9 is picked up.
		if(item9==0){
			GraphicUtil.drawTexture(gl,516f, 304f, 120f, 120f,mainTexture, 605/1024f,0f,30/256f,15/256f,1f,1f,1f,1f);
		}
		if(opendoor==1){
			GraphicUtil.drawTexture(gl,228f, 438f, 80f, 320f,mainTexture, 145/1024f,0f,20/256f,40/256f,1f,1f,1f,1f);//表
		}

		//内部
		switch(stage_state){
			case 0:
			break;
			case 1:
				GraphicUtil.drawTexture(gl,320f, 360f, 540f, 540f,mainTexture, 230/1024f,125/2048f,540/1024f,270/1024f,1f,1f,1f,1f);
				if(item11==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 0f,555/2048f,120/1024f,70/1024f,1f,1f,1f,1f);
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 775/1024f,145/2048f,120/1024f,70/1024f,1f,1f,1f,1f);
				// The index stage_state - 1 is 0 here; the subtraction is in range only because
				// case 0 never reaches it.
				if(tobira_state[stage_state-1]==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 340f, 340f,mainTexture, 125/1024f,335/1024f,340/1024f,170/1024f,1f,1f,1f,1f);
				}
				if(tobira_state[stage_state-1]==1){
					GraphicUtil.drawTexture(gl,120f, 360f, 160f, 440f,mainTexture, 815/1024f,435/2048f,160/1024f,220/1024f,1f,1f,1f,1f);
				}
				// Every close-up ends with these same two calls, so the frame lies over the panel
				// contents drawn before it.
				GraphicUtil.drawTexture(gl,320f, 360f, 640f, 720f,kakudaibgTexture, 0f,0f,160/256f,180/256f,1f,1f,1f,1f);
				GraphicUtil.drawTexture(gl,320f, 670f, 200f, 100f,kakudaibgTexture, 645/1024f,0f,50/256f,25/256f,1f,1f,1f,1f);
			break;
			case 2:
				GraphicUtil.drawTexture(gl,320f, 360f, 540f, 540f,mainTexture, 230/1024f,125/2048f,540/1024f,270/1024f,1f,1f,1f,1f);
				if(item10==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 0f,205/1024f,120/1024f,70/1024f,1f,1f,1f,1f);
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 775/1024f,145/2048f,120/1024f,70/1024f,1f,1f,1f,1f);
				if(tobira_state[stage_state-1]==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 340f, 340f,mainTexture, 470/1024f,335/1024f,340/1024f,170/1024f,1f,1f,1f,1f);
				}
				if(tobira_state[stage_state-1]==1){
					GraphicUtil.drawTexture(gl,120f, 360f, 160f, 440f,mainTexture, 815/1024f,435/2048f,160/1024f,220/1024f,1f,1f,1f,1f);
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 640f, 720f,kakudaibgTexture, 0f,0f,160/256f,180/256f,1f,1f,1f,1f);
				GraphicUtil.drawTexture(gl,320f, 670f, 200f, 100f,kakudaibgTexture, 645/1024f,0f,50/256f,25/256f,1f,1f,1f,1f);
			break;
			case 3:
				GraphicUtil.drawTexture(gl,320f, 360f, 540f, 540f,mainTexture, 230/1024f,125/2048f,540/1024f,270/1024f,1f,1f,1f,1f);
				GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 775/1024f,145/2048f,120/1024f,70/1024f,1f,1f,1f,1f);
				if(item9==0){
					GraphicUtil.drawTexture(gl,160f, 470f, 120f, 140f,mainTexture, 775/1024f,145/1024f,120/1024f,70/1024f,1f,1f,1f,1f);
				}
				if(tobira_state[stage_state-1]==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 340f, 340f,mainTexture, 0f,1015/2048f,340/1024f,170/1024f,1f,1f,1f,1f);
				}
				if(tobira_state[stage_state-1]==1){
					GraphicUtil.drawTexture(gl,120f, 360f, 160f, 440f,mainTexture, 815/1024f,435/2048f,160/1024f,220/1024f,1f,1f,1f,1f);
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 640f, 720f,kakudaibgTexture, 0f,0f,160/256f,180/256f,1f,1f,1f,1f);
				GraphicUtil.drawTexture(gl,320f, 670f, 200f, 100f,kakudaibgTexture, 645/1024f,0f,50/256f,25/256f,1f,1f,1f,1f);
			break;
			case 4:
				GraphicUtil.drawTexture(gl,320f, 360f, 540f, 540f,mainTexture, 230/1024f,125/2048f,540/1024f,270/1024f,1f,1f,1f,1f);
				if(item12==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 775/1024f,0f,120/1024f,70/1024f,1f,1f,1f,1f);
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 120f, 140f,mainTexture, 775/1024f,145/2048f,120/1024f,70/1024f,1f,1f,1f,1f);
				if(tobira_state[stage_state-1]==0){
					GraphicUtil.drawTexture(gl,320f, 360f, 340f, 340f,mainTexture, 345/1024f,1015/2048f,340/1024f,170/1024f,1f,1f,1f,1f);
				}
				if(tobira_state[stage_state-1]==1){
					GraphicUtil.drawTexture(gl,120f, 360f, 160f, 440f,mainTexture, 815/1024f,440/1024f,160/1024f,220/1024f,1f,1f,1f,1f);
					// Drawn only once the door of close-up 4 is open. It comes before the kakusi
					// layer, so while kakusi_state is 0 that layer is painted over this piece.
					if(item13==0){
						GraphicUtil.drawTexture(gl,100f, 360f, 120f, 160f,mainTexture, 0f,350/1024f,120/1024f,80/1024f,1f,1f,1f,1f);
					}
					if(kakusi_state==0){
					GraphicUtil.drawTexture(gl,120f, 360f, 160f, 440f,mainTexture, 690/1024f,1325/2048f,160/1024f,220/1024f,1f,1f,1f,1f);
					}
				}
				GraphicUtil.drawTexture(gl,320f, 360f, 640f, 720f,kakudaibgTexture, 0f,0f,160/256f,180/256f,1f,1f,1f,1f);
				GraphicUtil.drawTexture(gl,320f, 670f, 200f, 100f,kakudaibgTexture, 645/1024f,0f,50/256f,25/256f,1f,1f,1f,1f);
			break;
		}


		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		//アイテムBG
		GraphicUtil.drawTexture(gl,320f, 840f, 640f, 240f, itembgTexture,0f,0f,160/256f,60/64f,1f,1f,1f,1f);
		//アイテム
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
		// Items 9 to 12 share one slot, checked from the latest back to the first. For example,
		// item9=2 and item10=1 show item 10, while item11=2 shows item 12 whatever item9 and
		// item10 hold.
		if(item11==2){
			GraphicUtil.item_display(12,item12,selectitem,itemALLTexture,gl);
		}else if(item10==2){
			GraphicUtil.item_display(11,item11,selectitem,itemALLTexture,gl);
		}else if(item9==2){
			GraphicUtil.item_display(10,item10,selectitem,itemALLTexture,gl);
		}else{
			GraphicUtil.item_display(9,item9,selectitem,itemALLTexture,gl);
		}
		GraphicUtil.item_display(13,item13,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);
		
	    GraphicUtil.drawTexture(gl,320f, 910f, 340f, 36f, mCopyrightTexture,0f,0f,170/256f,36/64f,1f,1f,1f,1f);
		  
	    // Blending is left off between frames, and renderMain turns it on again at its start.
	    gl.glDisable(GL10.GL_BLEND);		
	}

	/**
	 * Called on the GL thread for each frame; the viewport uses the values that onSurfaceChanged
	 * stored in Global.
	 */
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps x from 0 to 640 left to right and y from 0 to 960 top to bottom, so drawing uses
		// the same coordinates at any viewport size. Since 640:960 is 2:3, the same ratio as the
		// viewport, nothing is stretched.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		
		// Global.loading is cleared after every completed frame, not only the first one.
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 2:3の比率を保ったまま画面に収まるサイズを求める
		int w = 0;
		int h = 0;
		// Grows the size in steps of 2 wide by 3 high until either side reaches the surface, so
		// the viewport keeps a 2:3 ratio. For a 1080x1920 surface the loop stops at 1080x1620, so
		// mOffsetX is 0 and mOffsetY is 150. A step is taken only while it still fits (for example
		// width 641 gives 640), so the offsets are never negative.
		while ((w + 2 <= width) && (h + 3 <= height)) {
			w = w + 2;
			h = h + 3;
		}
		// These values stay in Global, and onDrawFrame reads them on every frame.
		Global.mWidth = w;
		Global.mHeight = h;
		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;
	
		Global.gl = gl;

		// Textures are loaded here, after onSurfaceCreated, so they exist before the first
		// onDrawFrame, and they are loaded again for each surface change.
		loadTextures(gl);
	}

	private void loadTextures(GL10 gl) {
		Resources res = Stage26.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg3);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage26);//かち車
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);//アイテム表示背景
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);//アイテムすべて
		mCopyrightTexture = GraphicUtil.loadTexture(gl,res,R.drawable.copyright);
		kakudaibgTexture = GraphicUtil.loadTexture(gl,res,R.drawable.kakudai_set);//拡大時用BGイメージ
	}

	/**
	 * Only flat shading is set here; the textures wait for onSurfaceChanged.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
    }
}
