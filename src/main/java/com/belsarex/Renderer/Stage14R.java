/*
 * Draws a puzzle scene with four rotating switches and a door through OpenGL ES 1.x, letterboxed
 * into a 640 by 960 logical screen. onSurfaceChanged fits the largest 2:3 viewport, publishes its
 * size and offset in Global and reloads the textures. onDrawFrame then sets an orthographic
 * projection and calls renderMain. renderMain re-reads the item values, advances the switch fades
 * and draws back to front, so the order of its draw calls decides what covers what.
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

public class Stage14R implements GLSurfaceView.Renderer {

	private Context Stage14;
	/**
	 * Set to 1 after each frame is drawn, so it stays 0 until the first frame has been rendered.
	 */
	public int loaded = 0;
	public int opendoor = 0;
	//FPS
	private FPSClass fps;
	public int selectitem = 0;
	public int item2 = 1;
	public int item3 = 1;
	public int item5 = 1;

	
    public Stage14R(Context context) {
    	Stage14 = context;
    	fps = new FPSClass(10);
    }
    /**
     * Switch x centres in logical units; index i of sw_pos, sw_cnt, sw_alpha and sw_state
     * describes the same switch.
     */
    public float sw_pos[] = {74.0f, 178.0f, 462.0f, 566.0f};
    /**
     * Ball rotation in 45-degree steps, e.g. a count of 3 draws the ball turned 135 degrees.
     */
    public int sw_cnt[] = {0,0,0,0};
    private float sw_alpha[] = {1.0f,1.0f,1.0f,1.0f};
    /**
     * State 2 starts a fading highlight; renderMain returns it to 0 when the fade ends.
     */
    public int sw_state[] = {0,0,0,0};
    
	public void renderMain(GL10 gl){
        // Read on every frame, so the item bar follows the stored values.
        selectitem = XMLManager.read_xml("item","selectitem",Stage14);
        item2 = XMLManager.read_xml("item","item2",Stage14);
        item3 = XMLManager.read_xml("item","item3",Stage14);
        item5 = XMLManager.read_xml("item","item5",Stage14);
		
		for(int i=0;i<4;i++){
			if(sw_state[i] == 2){
				// Alpha drops 0.05 per frame, so from 1.0 it falls below zero after about 20
				// frames, then resets for the next press.
				sw_alpha[i]-=0.05f;
				if(sw_alpha[i] < 0.0f){
					sw_alpha[i] = 1.0f;
					sw_state[i] = 0;
				}
			}
		}
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of ONE expects colour already multiplied by alpha, as premultiplied
		// textures provide.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GraphicUtil.drawTexture(gl,320.0f,360.0f, 160.f,420.f,mBgTexture, 0.0f, 0.0f, 160.0f/1024, 420.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// The closed door is drawn before the full-size background layer that comes next, so that
		// layer sits on top of it; this order must be kept.
		if(opendoor==0){
			GraphicUtil.drawTexture(gl,320.0f,427.0f, 140.0f,280.f,mainTexture, 0.0f, 0.0f, 140.0f/1024, 280.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		GraphicUtil.drawTexture(gl,320.0f,360.0f, 640.0f,720.f,mBgTexture, 165.0f/1024, 0.0f, 640.0f/1024, 720.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		
		GraphicUtil.drawTexture(gl,320.0f,428.0f, 640.0f,40.f,mainTexture, 105.0f/1024, 430.0f/512, 640.0f/1024, 40.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);

		//目
		GraphicUtil.drawTexture(gl,320.0f,196.0f, 160.0f,160.0f,mainTexture, 750.0f/1024, 0.0f, 160.0f/1024, 160.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
		
		//スイッチ----------------------------------------------
		for(int i=0;i<4;i++){
			//台
			GraphicUtil.drawTexture(gl,sw_pos[i],428.0f, 100.0f,100.f,mainTexture, 0.0f, 570.0f/1024, 100.0f/1024, 100.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
			if(sw_state[i] == 2){
				GraphicUtil.drawTexture_alpha(gl,sw_pos[i],428.0f, 100.0f,100.f,mainTexture, 0.0f, 780.0f/1024, 100.0f/1024, 100.0f/512,sw_alpha[i]);
			}
			//球
			GraphicUtil.drawTexture_Rotate(gl,sw_pos[i],428.0f, 100.0f,100.f,mainTexture, 105.0f/1024, 650.0f/1024, 100.0f/1024, 100.0f/512, 1.0f, 1.0f, 1.0f, 1.0f,sw_cnt[i]*45);
		}
		
		//ドア----------------------------------------------
		if(opendoor==1){
			GraphicUtil.drawTexture(gl,228.0f,437.0f, 80.0f,320.f,mainTexture, 145.0f/1024, 0.0f, 80.0f/1024, 320.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		
		
		//bottom_buttom----------------------------------------------
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,320.0f,840.0f, 640.0f,240.f,itembgTexture, 0.0f, 0.0f, 640.0f/1024, 480.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// Slots 1 and 4 get the literal value 2 instead of a stored item value.
		GraphicUtil.item_display(1,2,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(2,item2,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(3,item3,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(4,2,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);
		
		GraphicUtil.drawTexture(gl,320.0f,910.0f, 340.0f,36.f,mCopyrightTexture, 0.0f, 0.0f, 340.0f/512, 36.0f/64, 1.0f, 1.0f, 1.0f, 1.0f);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	
	@Override
	public void onDrawFrame(GL10 gl) {
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Left 0, right 640, bottom 960, top 0: y grows downward, and 640:960 matches the 2:3
        // viewport, so nothing is stretched.
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0f, 0.5f, -0.5f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
        loaded = 1;
        Global.loading = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Grows in 2:3 steps until either side would overflow; a 1080x1920 surface stops at
        // 1080x1620 with offsets 0 and 150. A surface smaller than 2x3 leaves both values at 0.
        int w = 0;
        int h = 0;

        //幅と高さを2:3の比率で広げ、どちらかが画面サイズに達したら止める
        for (; w + 2 <= width && h + 3 <= height; w += 2, h += 3) {}

        Global.mWidth = w;
        Global.mHeight = h;

        Global.mOffsetX = (width - w) / 2;
        Global.mOffsetY = (height - h) / 2;
        Global.gl = gl;
        loadTextures(gl);
    }

    private int mBgTexture;
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int mCopyrightTexture;
    /**
     * Texture names stay 0 until the first load, which is what the delete check below relies on.
     */
    private void loadTextures(GL10 gl) {
        Resources r = Stage14.getResources();
        
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
        mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage14);
        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Only the shading model is set here; textures are loaded in onSurfaceChanged.
        gl.glShadeModel(GL10.GL_SMOOTH);
    }
}
