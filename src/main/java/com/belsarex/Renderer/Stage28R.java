/*
 * Draws another stage screen in the same 640 by 960 space. It shows two background layers with a
 * closed door between them, the stage art, a hint image and label that fade with hint_alpha, four
 * switches whose sprites follow sw_cnt, an optional open door, and the item bar. Each renderMain
 * rereads item values from XMLManager, advances the hint timer, then draws from back to front.
 * onSurfaceChanged fits a 2:3 viewport and loads the textures before the first frame.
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

public class Stage28R implements GLSurfaceView.Renderer {

	public int loaded=0;
	public int opendoor=0;

	public int selectitem=0,item7=1,item5=1,item8=1;

	private Context Stage28;

	private int mainTexture;
	private int mBgTexture;
	private int itemALLTexture;
	private int itembgTexture;
	private int mCopyrightTexture;

	/**
	 * X centres of the four switches; every switch is drawn at y 408.
	 */
	public float[] sw_pos={64.f,160.f,480.f,576.f};
	public float[] sw_state={0.f,0.f,0.f,0.f};
	/**
	 * Sprite index for each switch. renderMain draws a frame for 0 to 8 and nothing for any other
	 * value.
	 */
	public int[] sw_cnt={0,0,0,0};

	/**
	 * renderMain only moves state 1 to 2 and 2 to 0, and it never raises hint_alpha, so code that
	 * sets state 1 must also set the alpha to be shown.
	 */
	public int hint_state=0;
	public float hint_alpha=0.f;
	/**
	 * Counts frames, not time, since this renderer has no frame-rate scaling.
	 */
	private int hint_cnt=0;

	public Stage28R(Context context) {
		Stage28=context;
	}

	public void renderMain(GL10 gl) {

		//---------各パラメータ呼び出し---------
		selectitem=XMLManager.read_xml("item", "selectitem", Stage28);
		item8=XMLManager.read_xml("item", "item8", Stage28);
		item7=XMLManager.read_xml("item", "item7",Stage28);
		item5=XMLManager.read_xml("item", "item5",Stage28);

		//---------hint---------
		if(hint_state==1)
		{
			hint_cnt++;
			// State 1 ends on the 121st frame, when hint_cnt first passes 120, and the counter is
			// reset for the next hint.
			if(hint_cnt>120)
			{
				hint_cnt=0;
				hint_state=2;
			}
		}
		else if(hint_state==2)
		{
			// Starting from alpha 1, this takes about 100 frames to drop below 0. The clamp keeps
			// a negative alpha from reaching drawTexture_alpha.
			hint_alpha-=0.01f;
			if(hint_alpha<0.f)
			{
				hint_alpha=0.f;
				hint_state=0;
			}
		}

		//-------ブレンド有効化-------
		gl.glEnable(GL10.GL_BLEND);
		// Colour is added without scaling, matching textures whose colour is already multiplied by
		// alpha; ordinary alpha blending is restored before the item bar.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//---------ステージ背景---------
		GraphicUtil.drawTexture(gl, 320.f, 360.f, 160.f, 420.f, mBgTexture, 0.f, 0.f, 0.15625f, 0.41015625f, 1.f, 1.f, 1.f, 1.f);

		// The closed door sits between the two background layers, so the full background drawn
		// next is painted over it. It is skipped once opendoor is 1.
		if(opendoor==0) GraphicUtil.drawTexture(gl, 320.f, 428.f, 140.f, 280.f, mainTexture, 0.f, 0.f, 0.13671875f, 0.2734375f, 1.f, 1.f, 1.f, 1.f);

		GraphicUtil.drawTexture(gl, 320.f, 360.f, 640.f, 720.f, mBgTexture, 0.16113281f, 0.f, 0.625f, 0.703125f, 1.f, 1.f, 1.f, 1.f);

		//---------ステージ---------
		GraphicUtil.drawTexture(gl, 320.f, 340.f, 640.f, 520.f, mainTexture, 0.3388672f, 0.f, 0.625f, 0.5078125f, 1.f, 1.f, 1.f, 1.f);

		// Drawn at hint_alpha, so it cannot be seen while hint_alpha is 0.
		GraphicUtil.drawTexture_alpha(gl, 320.f, 200.f, 600.f, 120.f, mainTexture, 0.19726562f, 0.5126953f, 0.5859375f, 0.1171875f, hint_alpha);
		
		GraphicUtil.drawTexture(gl, 430.f, 660.f, 260.f, 100.f, mainTexture, 0.19726562f, 0.63476562f, 0.25390625f, 0.09765625f, 1.f, 1.f, 1.f, 1.f);
		// Same rectangle as the label above it, with a second frame faded in on top at hint_alpha.
		GraphicUtil.drawTexture_alpha(gl, 430.f, 660.f, 260.f, 100.f, mainTexture, 0.19726562f, 0.7373047f, 0.25390625f, 0.09765625f, hint_alpha);
		for(int i=0;i<4;i++)
		{
			// Each case picks one atlas frame of the same 96 by 160 size for sw_cnt[i].
			switch(sw_cnt[i])
			{
			case 0:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.f, 0.5957031f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 1:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.f, 0.75683594f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 2:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.08300781f, 0.2783203f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 3:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.14160156f, 0.f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 4:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.09863281f, 0.43945312f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 5:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.18164062f, 0.16113281f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 6:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.24023438f, 0.f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 7:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.09863281f, 0.60058594f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			case 8:
				GraphicUtil.drawTexture(gl, sw_pos[i], 408.f, 96.f, 160.f, mainTexture, 0.09863281f, 0.76171875f, 0.09375f, 0.15625f, 1.f, 1.f, 1.f, 1.f);
				break;
			}
		}


		// Drawn after the switches so the open door appears above them.
		if(opendoor==1) GraphicUtil.drawTexture(gl, 228.f, 436.f, 80.f, 320.f, mainTexture, 0.f, 0.2783203f, 0.078125f, 0.3125f, 1.f, 1.f, 1.f, 1.f);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//---------表示-----------
		GraphicUtil.drawTexture(gl, 320.f, 840.f, 640.f, 240.f, itembgTexture, 0.f, 0.f, 0.625f, 0.9375f, 1.f, 1.f, 1.f, 1.f);
		//---------アイテム表示---------
		GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(8, item8, selectitem, itemALLTexture, gl);
		// Items 12 and 13 get a fixed state of 2 rather than a stored value.
		GraphicUtil.item_display(12, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(13, 2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);

		GraphicUtil.drawTexture(gl, 320.f, 910, 340.f, 36.f, mCopyrightTexture, 0.f, 0.f, 0.6640625f, 0.5625f, 1.f, 1.f, 1.f, 1.f);

		gl.glDisable(GL10.GL_BLEND);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps x 0..640 and y 960..0, so y=0 is the top edge.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);

		loaded=1;
		Global.loading=0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int setWidth = 0;
		int setHeight = 0;

		// Largest 2:3 rectangle inside the surface. For a 720 by 1280 surface, width stops it at
		// 720 by 1080, with a y offset of 100.
		while(setWidth+2 <= width && setHeight+3 <= height){
			setWidth+=2;
			setHeight+=3;
		}

		Global.mWidth=setWidth;
		Global.mHeight=setHeight;
		Global.mOffsetX=(width-setWidth)/2;
		Global.mOffsetY=(height-setHeight)/2;

		//Textureの登録
		Global.gl=gl;
		// GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so these texture
		// names exist before renderMain uses them.
		loadTextures(gl);


	}

	private void loadTextures(GL10 gl){
		Resources Rs=Stage28.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.stagebg3);
		mainTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.stage28);
		itembgTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.itembg);
		itemALLTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.item1);
		mCopyrightTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.copyright);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; textures load in onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);
	}
}
