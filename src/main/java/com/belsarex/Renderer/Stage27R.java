/*
 * Draws one stage screen with OpenGL ES 1.0 in a fixed 640 by 960 space where y grows downward.
 * The screen shows the background, a lamp whose frame and four light strips follow lamp_cnt, a
 * meter that rises while tap_state is 1, an optional open door, and the item bar. onSurfaceChanged
 * fits a 2:3 viewport into the surface, stores it in Global and loads the textures. onDrawFrame
 * then sets the projection and calls renderMain for each frame, and renderMain reads the public
 * fields every frame.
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

public class Stage27R implements GLSurfaceView.Renderer {

	public int loaded=0;
	public int opendoor=0;

	/**
	 * Overwritten from XMLManager at the start of every renderMain, so these starting values
	 * matter only before the first frame.
	 */
	public int selectitem=0,item7=1,item5=1,item8=1;

	private Context Stage27;

	private int mainTexture;
	private int mBgTexture;
	private int itemALLTexture;
	private int itembgTexture;
	private int mCopyrightTexture;

	Random rand=Global.rand;

	private FPSClass fps;

	//--------Game Element--------
	public float[] lamp_pos={200.f,220.f,240.f,260.f};
	/**
	 * Number of lit strips, 0 to 4. Values 0 to 3 also pick the lamp frame, while 4 lights every
	 * strip and draws no lamp frame.
	 */
	public int lamp_cnt=0;

	public int tap_state=0;
	/**
	 * Y centre of the meter sprite: 650 is its rest position and 320 its upper limit.
	 */
	public float meter_pos=650.f;

	public Stage27R(Context context) {
		Stage27=context;
		fps=new FPSClass(10);
	}

	public void renderMain(GL10 gl) {

		//---------各パラメータ呼び出し---------
		selectitem=XMLManager.read_xml("item", "selectitem", Stage27);
		item7=XMLManager.read_xml("item", "item7",Stage27);
		item5=XMLManager.read_xml("item", "item5",Stage27);
		item8=XMLManager.read_xml("item", "item8", Stage27);

		//---------FPS---------
		fps.calcFPS();

		//-------ブレンド有効化-------
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added without scaling, which suits textures whose colour is already
		// multiplied by alpha; ordinary alpha blending is restored before the item bar.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Each frame the meter rises by 120 divided by fps.getFPS(). A reported 60 moves it 2
		// units per frame, and a reported 0 gives an infinite step that the next line clamps to
		// 320.
		if(tap_state==1) meter_pos-=120.f/fps.getFPS();
		if(tap_state==1&&meter_pos<=320.f) meter_pos=320.f;
		// Any tap_state other than 1 snaps the meter straight back to 650 instead of easing it
		// down.
		if(tap_state!=1) meter_pos=650.f;

		//---------ステージ背景---------
		GraphicUtil.drawTexture(gl, 320.f, 360.f, 160.f, 420.f, mBgTexture, 0.f, 0.f, 0.15625f, 0.41015625f, 1.f, 1.f, 1.f, 1.f);
		GraphicUtil.drawTexture(gl, 320.f, 360.f, 640.f, 720.f, mBgTexture, 0.16113281f, 0.f, 0.625f, 0.703125f, 1.f, 1.f, 1.f, 1.f);

		//---------ランプ---------
		if(lamp_cnt==0) GraphicUtil.drawTexture(gl, 320.f, 428.f, 140.f, 300.f, mainTexture, 0.f, 0.f, 0.13671875f, 0.146484375f, 1.f, 1.f, 1.f, 1.f);
		else if(lamp_cnt==1) GraphicUtil.drawTexture(gl, 320.f, 428.f, 140.f, 300.f, mainTexture, 0.14160156f, 0.f, 0.13671875f, 0.146484375f, 1.f, 1.f, 1.f, 1.f);
		else if(lamp_cnt==2) GraphicUtil.drawTexture(gl, 320.f, 428.f, 140.f, 300.f, mainTexture, 0.28320312f, 0.f, 0.13671875f, 0.146484375f, 1.f, 1.f, 1.f, 1.f);
		else if(lamp_cnt==3) GraphicUtil.drawTexture(gl, 320.f, 428.f, 140.f, 300.f, mainTexture, 0.4248047f, 0.f, 0.13671875f, 0.146484375f, 1.f, 1.f, 1.f, 1.f);

		//---------ステージ---------
		GraphicUtil.drawTexture(gl, 320.f, 320.f, 480.f, 480.f, mainTexture, 0.f, 0.14892578f, 0.46875f, 0.234375f, 1.f, 1.f, 1.f, 1.f);

		//while
		GraphicUtil.drawTexture(gl, 150, meter_pos, 96.f, 436.f, mainTexture, 0.64941406f, 0.f, 0.09375f, 0.21289062f, 1.f, 1.f, 1.f, 1.f);
		//bar
		GraphicUtil.drawTexture(gl, 150, 400.f, 140.f, 640.f, mainTexture, 0.4736328f, 0.1586914f, 0.13671875f, 0.3125f, 1.f, 1.f, 1.f, 1.f);
		//button
		GraphicUtil.drawTexture(gl, 150, 490.f, 140.f, 140.f, mainTexture, 0.7480469f, 0.f, 0.13671875f, 0.068359375f, 1.f, 1.f, 1.f, 1.f);

		// Drawn after the meter, bar and button, so this wide layer covers them where it is
		// opaque.
		GraphicUtil.drawTexture(gl,320.f, 450, 640.f, 300.f, mainTexture, 0.f, 0.4736328f, 0.625f, 0.146484375f, 1.f, 1.f, 1.f, 1.f);

		// The pressed button frame is laid over the normal button only while tap_state is 1.
		if(tap_state==1) GraphicUtil.drawTexture(gl, 150, 490.f, 140.f, 140.f, mainTexture, 0.f, 0.38574219f, 0.13671875f, 0.068359375f, 1.f, 1.f, 1.f, 1.f);



		//---------ランプの光---------
		for(int i=0;i<4;i++)
		{
			GraphicUtil.drawTexture(gl, 320.f, lamp_pos[i], 100.f, 20.f, mainTexture, 0.88964844f, 0.f, 0.09765625f, 0.009765625f, 1.f, 1.f, 1.f, 1.f);
			// Strip i lights when lamp_cnt >= 4-i, so strips fill from the lowest one up: with
			// lamp_cnt 2, strips i=2 and i=3 at y 240 and 260 are lit.
			if(lamp_cnt>=4-i) GraphicUtil.drawTexture(gl, 320.f, lamp_pos[i], 100.f, 20.f, mainTexture, 0.88964844f, 0.01220703125f, 0.09765625f, 0.009765625f, 1.f, 1.f, 1.f, 1.f);
		}

		if(opendoor==1) GraphicUtil.drawTexture(gl, 228.f, 438.f, 80.f, 320.f, mainTexture, 0.56640625f, 0.f, 0.078125f, 0.15625f, 1.f, 1.f, 1.f, 1.f);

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
		// Maps x 0..640 and y 960..0, so y=0 is the top edge of the viewport.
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

		// Grows a 2:3 rectangle until either side would pass the surface, which gives the largest
		// such size. For a 1080 by 1920 surface, width stops it at 1080 by 1620, with a y offset
		// of 150.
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
		// GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so the texture names
		// are set before renderMain draws with them.
		loadTextures(gl);


	}

	private void loadTextures(GL10 gl){
		Resources Rs=Stage27.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.stagebg3);
		mainTexture=GraphicUtil.loadTexture(gl, Rs, R.drawable.stage27);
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
