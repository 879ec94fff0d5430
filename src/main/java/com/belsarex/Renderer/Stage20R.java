/*
 * Draws one puzzle room on a GLSurfaceView each frame: a wall with a door, four levers, a switch
 * box that can rise and fade in, an optional close-up overlay, and the inventory bar. The public
 * fields are state that other code sets. renderMain reads the inventory through XMLManager,
 * advances the lever and box animations, then draws layers back to front, so draw order decides
 * what covers what. onSurfaceChanged fits a 2:3 viewport into the screen, records it in Global and
 * reloads textures, and onDrawFrame sets a 640x960 projection before each renderMain call.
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

public class Stage20R implements GLSurfaceView.Renderer {

	public int loaded = 0;
	
	/**
	 * 0 draws the closed door behind the wall, 1 draws the open door in front of it; any other
	 * value draws neither.
	 */
	public int opendoor = 0;
	
	public int selectitem = 0;
	
	public int item2 = 1;
	public int item5 = 1;
	public int item6 = 1;
	public int item7 = 1;
	
	/**
	 * X centres of the four switches; switch i is drawn at sw_pos[i], 22 units lower than
	 * sw_box_pos.
	 */
	public float sw_pos[] = new float[] {140.0f,260.0f,380.0f,500.0f};
	
	/**
	 * Each entry picks a row of sw_color for its switch, so it must stay between 0 and 5 or the
	 * draw loop throws ArrayIndexOutOfBoundsException.
	 */
	public int sw_num[] = new int[] {0,0,0,0};
	
	 public float sw_color[][] = new float[][] {
         { 1.00f, 1.00f, 1.00f },
     	{ 0.00f, 0.60f, 1.00f },
     	{ 0.95f, 0.65f, 0.00f },
     	{ 0.30f, 0.30f, 0.30f },
         { 0.20f, 0.75f, 0.06f },
         { 0.96f, 0.00f, 0.42f }
 };
	 
	 public int stage_state = 0;

	/**
	 * Lever y positions. While a lever's lever_state entry is 0, it moves up by 0.8 per frame and
	 * is held at 150, which is also its starting value.
	 */
	public float lever_pos[] = new float[] {150.0f,150.0f,150.0f,150.0f};
	public float lever_pos_x[] = new float[] {74.0f,178.0f,462.0f,566.0f};
	
	public int lever_state[] = new int[]{0,0,0,0};
	
	/**
	 * Chooses the box image: 0, 1 and 2 each pick a fixed image, 3 runs the rise animation and 4
	 * marks it finished. States 3 and up draw the fading box.
	 */
	public int sw_box_state = 0;
	public int sw_box_up_state = 0;
	
	/**
	 * Box y position and opacity. The four switches are placed from sw_box_pos and use
	 * sw_box_alpha as their last colour value, so they start at alpha 0.
	 */
	public float sw_box_pos = 720.0f;
	public float sw_box_alpha = 0.0f;

	public int open_sw = 0;

	private int mBgTexture;
	private int mainTexture;
	private int itemALLTexture;

	private Context Stage20;
	
	private int itembgTexture;
	
	private int mCopyrightTexture;
	
	private int kakudaibgTexture;
	private int mainTexture2;
	

	public Stage20R(Context context) {
		Stage20 = context;
	}

	public void renderMain(GL10 gl) {
		
		// Item state is read again on every frame, so the field initial values only last until the
		// first frame.
		selectitem = XMLManager.read_xml("item","selectitem", Stage20);
		item2 = XMLManager.read_xml("item","item2", Stage20);
		item5 = XMLManager.read_xml("item","item5", Stage20);
		item6 = XMLManager.read_xml("item","item6", Stage20);
		item7 = XMLManager.read_xml("item","item7", Stage20);
		
		for(int i=0;i<4;i++){
			if(lever_state[i] == 0){
				lever_pos[i] -= 0.8;
				if(lever_pos[i] < 150.0f) lever_pos[i] = 150.0f;
			}
		}
		
		// Rise animation: from 720 the box moves 4 units per frame, so it passes 630 on the 23rd
		// frame (720 - 4*23 = 628). It then snaps to 630, opacity is forced to 1.0 and the state
		// becomes 4, which stops this block.
		if(sw_box_state == 3){
			if(sw_box_pos > 630.0f){
				sw_box_pos -= 4.0f;
				sw_box_alpha += 0.08f;
				if(sw_box_pos <= 630.0f){
					sw_box_pos = 630.0f;
					sw_box_state = 4;
					sw_box_alpha = 1.0f;
				}
			}
		}
		
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor adds texture colours without scaling them by alpha; these
		// scenery layers pass alpha 1.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//後ろ背景分
		GraphicUtil.drawTexture(gl, 320, 360, 160, 420, mBgTexture, 0f, 0f,
				0.15625f, 0.41015625f, 1f, 1f, 1f, 1f);
		
			//扉閉じてる
		if(opendoor == 0)
			GraphicUtil.drawTexture(gl, 320, 360+67, 140, 280, mainTexture, 0f, 0f,
					0.068359375f, 0.2734375f, 1f, 1f, 1f, 1f);
		
			//壁
		GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture,  0.16113281f, 0f,
				0.625f, 0.703125f, 1f, 1f, 1f, 1f);
		
			//扉開いてる
		if(opendoor == 1)
			GraphicUtil.drawTexture(gl, 228, 360+77, 80, 320, mainTexture, 0f, 0.2783203f,
					0.0390625f, 0.3125f, 1f, 1f, 1f, 1f);
		
			//レバー4本
		GraphicUtil.drawTexture(gl,lever_pos_x[0], lever_pos[0], 100, 500, mainTexture, 0.05126953f, 0.2783203f,
				0.048828125f, 0.48828125f, 1f, 1f, 1f, 1f);
	GraphicUtil.drawTexture(gl, lever_pos_x[1], lever_pos[1], 100, 500, mainTexture, 0.10253906f, 0f,
			0.048828125f, 0.48828125f, 1f, 1f, 1f, 1f);
	GraphicUtil.drawTexture(gl,lever_pos_x[2], lever_pos[2], 100, 500, mainTexture, 0.10253906f, 0.49316406f,
			0.048828125f, 0.48828125f, 1f, 1f, 1f, 1f);
	GraphicUtil.drawTexture(gl, lever_pos_x[3], lever_pos[3], 100, 500, mainTexture, 0.1538086f, 0f,
			0.048828125f, 0.48828125f, 1f, 1f, 1f, 1f);
		
			//ボックス閉じてる
			if(sw_box_state == 0){
				GraphicUtil.drawTexture(gl, 320, 670, 600, 100, mainTexture,0.1538086f,0.49316406f,
						0.29296875f,0.09765625f,1f,1f,1f,1f);
			//ボックス 蓋閉じてる
			}else if(sw_box_state == 1){
				GraphicUtil.drawTexture(gl, 320, 670, 600, 100, mainTexture,0.1538086f,0.5957031f,
						0.29296875f,0.09765625f,1f,1f,1f,1f);
			//ボックス 蓋開き中
			}else if(sw_box_state == 2){
				GraphicUtil.drawTexture(gl, 320, 670, 600, 100, mainTexture,0.1538086f,0.6982422f,
						0.29296875f,0.09765625f,1f,1f,1f,1f);
			//ボックス
			}else if(sw_box_state >= 3){
				
				GraphicUtil.drawTexture_alpha(gl, 320, sw_box_pos, 560, 180, mainTexture,0.1538086f,0.80078125f,
						0.2734375f, 0.17578125f, sw_box_alpha);

			}
			// Switches use source-alpha blending so that their sw_box_alpha fade applies to them,
			// and the earlier mode is restored after the loop.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Each switch is a frame quad, then a fill quad tinted by sw_color[sw_num[i]]. For
			// example, sw_num[1] = 2 tints switch 1 with (0.95, 0.65, 0.00).
			for(int i=0;i<4;i++){
				//スイッチの枠
				GraphicUtil.drawTexture(gl,sw_pos[i], sw_box_pos +22, 100,100, mainTexture,0f,0.5957031f,
						0.048828125f,0.09765625f,1f,1f,1f,sw_box_alpha);
				
				//スイッチの中身
				GraphicUtil.drawTexture(gl,sw_pos[i],sw_box_pos +22, 100,100, mainTexture,0f,0.6982422f,0.048828125f,0.09765625f,sw_color[sw_num[i]][0],sw_color[sw_num[i]][1],sw_color[sw_num[i]][2],sw_box_alpha);
			}
			
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//影
		GraphicUtil.drawTexture(gl, 320, 700, 640, 40, mainTexture, 0.4296875f, 0.80078125f,
				0.3125f, 0.0390625f, 1f, 1f, 1f, 1f);
		
		//ステージ
			if(stage_state == 1){
				//カーテン
				GraphicUtil.drawTexture(gl, 320, 360, 540, 540, mainTexture, 0.44921875f, 0f,
						0.26367188f, 0.52734375f, 1f, 1f, 1f, 1f);
				// In the close-up, box states 1 and 2 each add a different image over the curtain,
				// and sw_box_up_state 1 adds another. The two kakudai images are drawn last, so
				// they cover all of these.
				if(sw_box_state == 1)
					GraphicUtil.drawTexture(gl, 320, 360, 540, 280, mainTexture, 0.71533203f, 0f,
							0.26367188f, 0.2734375f, 1f, 1f, 1f, 1f);
				else if(sw_box_state == 2)
					GraphicUtil.drawTexture(gl, 320, 360, 400, 200, mainTexture, 0.44921875f, 0.53222656f,
							0.1953125f, 0.1953125f, 1f, 1f, 1f, 1f);

				if(sw_box_up_state == 1){
					GraphicUtil.drawTexture(gl, 320, 360, 540, 400, mainTexture, 0.71533203f, 0.2783203f,
							0.26367188f, 0.39062500f, 1f, 1f, 1f, 1f);
				}
				
				

				GraphicUtil.drawTexture(gl, 320, 360, 640, 720, kakudaibgTexture, 0f, 0f,
						0.625f, 0.703125f, 1f, 1f, 1f, 1f);
				
				GraphicUtil.drawTexture(gl, 320, 670, 200,100, kakudaibgTexture, 0.6298828f, 0f,
						0.1953125f,0.09765625f, 1f, 1f, 1f, 1f);
			}
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//インベントリ表示
				//インベントリ背景
		GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture,  0f, 0f,
				0.625f, 0.9375f, 1f, 1f, 1f, 1f);

		// Slots 7, 2, 6 and 5 use the values read at the top of the frame, while slot 4 is always
		// passed 2.
		GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(6, item6, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
		
		//コピーライト文字表示
					GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture, 0.0000f, 0f,0.6640625f,0.5625f,1f, 1f, 1f, 1f);
					
		// Each frame enables blending again at its start, so turning it off here does not affect
		// the next frame's scene.
		gl.glDisable(GL10.GL_BLEND);
		
	
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps a 640x960 logical screen with y growing downward (top edge 0). This matches the 2:3
		// viewport from onSurfaceChanged, so every draw coordinate is in these units.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();


		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		
		// Runs after every frame, not only the first, so both flags just mean that at least one
		// frame has been drawn.
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int w = 0;
		int h = 0;
		// This grows a 2:3 rectangle until it reaches either screen dimension. For 1080x1920, w
		// becomes 1080 and h becomes 1620, which gives a vertical offset of 150. A step is taken
		// only while it still fits, so the offsets are never negative.
		while (w + 2 <= width && h + 3 <= height) {
			w = w + 2;
			h = h + 3;
		}
		Global.mWidth = w;
		Global.mHeight = h;
		// Integer division centres the viewport, and an odd leftover loses one pixel. For example,
		// a width of 721 with w 720 gives an offset of 0.
		Global.mOffsetX = (width - w) / 2;
		Global.mOffsetY = (height - h) / 2;
		
		Global.gl = gl;

		// GLSurfaceView calls onSurfaceChanged after onSurfaceCreated and before drawing, so
		// textures exist before the first renderMain and are rebuilt on every size change.
		loadTextures(gl);
	}

	private void loadTextures(GL10 gl) {

		Resources r = Stage20.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
				mainTexture2, itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
		
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage20);
		mainTexture2 = GraphicUtil.loadTexture(gl, r, R.drawable.stage20);
		
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
				
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
		
		kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);
		

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Only flat shading is set here; textures are created in onSurfaceChanged instead.
		gl.glShadeModel(GL10.GL_FLAT);

	}

}
