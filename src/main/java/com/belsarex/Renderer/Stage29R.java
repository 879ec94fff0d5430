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

public class Stage29R implements GLSurfaceView.Renderer {

	public int loaded=0;

	public int opendoor=0;
	public int selectitem=0;

	public int item5=1;
	public int item7=1;
	public int item8=1;

	Random rand=Global.rand;

	public float[] lamp_pos={180,200,220,240,260};
	public int lamp_cnt=0;

	/**
	 * Centres of the seven switches in the 640x960 view, running up the left side, across the
	 * bottom and down the right side; indices 2 to 4 form the bottom row at y=650 and get the
	 * larger 160x140 sprite.
	 */
	public float[][] sw_pos={{130,330},{130,456},{130,650},
			{320,650},
			{510,650},{510,456},{510,330}};
	/**
	 * One entry per switch in sw_pos; renderMain draws the lit overlay for a value of 1 and the
	 * unlit overlay for any other value.
	 */
	public int[] sw_state={0,0,0,0,0,0,0};
	public int frame_cnt=0;
	public int sw_hit_num=0;

	private long before_time=System.currentTimeMillis();

	private long now_time=System.currentTimeMillis();

	private int kakudaibgTexture;


	private int mBgTexture;
	private int mainTexture;
	private FPSClass fps;

	private int itemALLTexture;

	private int mCopyrightTexture;

	private int itembgTexture;


    private Context Stage29;

	public Stage29R(Context context){
		Stage29=context;
		fps=new FPSClass(10);
	}
	
	public void renderMain(GL10 gl){
			selectitem=XMLManager.read_xml("item", "selectitem", Stage29);

			item5=XMLManager.read_xml("item","item5",Stage29);
			item7=XMLManager.read_xml("item","item7",Stage29);
			item8=XMLManager.read_xml("item","item8",Stage29);

			now_time=System.currentTimeMillis();
			// At most one new random index from 0 to 6 per check; before_time is reset to the
			// current time, so a frame 1200 ms after the last change picks a switch and the next
			// pick waits another full second.
			if(now_time-before_time>1000){
				sw_hit_num=rand.nextInt(7);
				before_time=System.currentTimeMillis();
			}


			gl.glEnable (GL10.GL_BLEND);
			gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);


			//背景っぽい
			GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,0.15625f,0.41015625f,1,1,1,1);	
			// The door is drawn before the full-screen background layer, so that layer is painted
			// over it; the opendoor==2 sprite below is drawn after the layer and sits on top.
			if(opendoor==0||opendoor==1){
				//扉
				GraphicUtil.drawTexture(gl,320,428,140,280,mainTexture,0,0,0.13671875f,0.546875f,1,1,1,1);
			}

			GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,165f/1024f,0,640/1024f,0.703125f,1,1,1,1);
			if(opendoor==2){
				GraphicUtil.drawTexture(gl,228,436,80,320,mainTexture,145f/1024f,0,80/1024f,0.625f,1,1,1,1);
			}


			for (int i = 0; i < 7; i++) {
				if(i>=2&&i<=4){

					GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],160,140,mainTexture,250/1024f,500/1024f,160/1024f,280/1024f,1,1,1,1);

					// The highlight is drawn before the state overlay, so the lit or unlit sprite
					// is layered over it.
					if(sw_hit_num==i){
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],160,140,mainTexture,355/1024f,0/1024f,160/1024f,280/1024f,1,1,1,1);
					}
					if(sw_state[i]==1){
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],160,140,mainTexture,520/1024f,0/1024f,160/1024f,280/1024f,1,1,1,1);
					}else{
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],160,140,mainTexture,415/1024f,290/1024f,160/1024f,280/1024f,1,1,1,1);
					}
					
				}else{

					GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],120,120,mainTexture,0,570/1024f,120/1024f,240/1024f,1,1,1,1);

					if(sw_hit_num==i){
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],120,120,mainTexture,125/1024f,650/1024f,120/1024f,240/1024f,1,1,1,1);
					}
					if(sw_state[i]==1){
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],120,120,mainTexture,230/1024f,250/1024f,120/1024f,240/1024f,1,1,1,1);
					}else{
						GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],120,120,mainTexture,230/1024f,0/1024f,120/1024f,240/1024f,1,1,1,1);
					}
					
				}
			}

			for (int i = 0; i < 5; i++) {

				GraphicUtil.drawTexture(gl,320,lamp_pos[i],100,20,mainTexture,0,820/1024f,100/1024f,40/1024f,1,1,1,1);

				// Lamps light from the bottom up: lamp i lights once lamp_cnt reaches 5-i, so
				// lamp_cnt=1 lights only y=260 and lamp_cnt=3 lights y=220, 240 and 260; any value
				// of 5 or more lights all five.
				if(lamp_cnt>=5-i){
					GraphicUtil.drawTexture(gl,320,lamp_pos[i],100,20,mainTexture,0,870/1024f,100/1024f,40/1024f,1,1,1,1);
				}


			}


    	
			//透過度戻す
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

			//アイテム台
			GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,0.625f,0.9375f,1,1,1,1);
	

			GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
			GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
			// Slots 12 and 13 get a fixed value of 2 instead of a value read from XML.
			GraphicUtil.item_display(12,2,selectitem,itemALLTexture,gl);
			GraphicUtil.item_display(13,2,selectitem,itemALLTexture,gl);
			GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);

			//著作権表示
			GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,0.6640625f,0.5625f,1,1,1,1);


			gl.glDisable(GL10.GL_BLEND);
	}
	
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom 960 and top 0 make y grow downward, matching the coordinates passed to
		// drawTexture.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		/** バックバッファーをクリア */
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		// Set only after the first full frame has been drawn.
		loaded=1;
		Global.loading=0;
		


	}

	/**
	 * Grows a 2:3 rectangle in steps of 2x3 until the next step would overflow either side. For
	 * w=1080, h=1920 the width limit stops it at 1080x1620, giving offsets (0,150).
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		int wid = 0;
		int hei = 0;
		while(true){
			if(wid+2>w) break;
			if(hei+3>h) break;
			wid+=2;
			hei+=3;
		}
		
		Global.mWidth =wid;
		Global.mHeight=hei;

		Global.mOffsetX=(w-wid)/2;
		Global.mOffsetY=(h-hei)/2;

		Global.gl=gl;
		loadTextures(gl);
	}

    private void loadTextures(GL10 gl) {
        // Get the texture from the Android resource directory
        Resources resources = Stage29.getResources();

		//背景っぽい
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		// The delete guard depends on mBgTexture being non-zero once a texture has been loaded, so
		// texture names are freed only on the second and later surface changes.
		mBgTexture = GraphicUtil.loadTexture(gl, resources,R.drawable.stagebg3);
		mainTexture = GraphicUtil.loadTexture(gl, resources,R.drawable.stage29);

		itembgTexture= GraphicUtil.loadTexture(gl, resources,R.drawable.itembg);

		itemALLTexture= GraphicUtil.loadTexture(gl, resources,R.drawable.item1);

		//著作権の表示
		mCopyrightTexture=GraphicUtil.loadTexture(gl, resources,R.drawable.copyright);

		//拡大縮小用のタイル画像
		kakudaibgTexture= GraphicUtil.loadTexture(gl, resources,R.drawable.kakudai_set);

    }

	/**
	 * No textures are loaded here; they are loaded in onSurfaceChanged.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {


		gl.glShadeModel(GL10.GL_FLAT);
	}
}
