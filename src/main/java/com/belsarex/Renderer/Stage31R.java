/*
 * Draws one stage scene in a fixed 640-by-960 coordinate space, letterboxed into the largest 2:3
 * area of the surface. onSurfaceChanged stores that area in Global and loads the textures.
 * onDrawFrame then reuses the stored viewport on every frame before calling renderMain, so the
 * surface must be sized before the first draw, which GLSurfaceView already guarantees. renderMain
 * rereads the item states through XMLManager on every frame and steps a hint fade and a slider,
 * both driven by the public state fields. It then paints layers back to front, so later draws
 * cover earlier ones, and finishes with the item bar.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem_bakuha;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage31R implements GLSurfaceView.Renderer {
	/**
	 * Set to 1 once the first frame has been drawn; nothing in this class sets it back.
	 */
	public int loaded=0;

	private FPSClass fps;

	private int mBgTexture;
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int mCopyrightTexture;
    private ParticleSystem_bakuha mParticleSystem;
    private int mParticleTexture;
    
	private Context Stage31;
	public Stage31R(Context contextIn) {
		Stage31 = contextIn;

		fps = new FPSClass(5);
		
		mParticleSystem = new ParticleSystem_bakuha(300, 40);
	}
	
	/**
	 * opendoor 0 draws the closed door under the wall layer, and 1 draws the open-door sprite over
	 * it.
	 */
	public int opendoor = 0;
    /**
     * The item fields are overwritten from XMLManager at the start of every renderMain, so these
     * initial values matter only before the first frame.
     */
    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    public int item14 = 1;
    public int item16 = 0;
    /**
     * A value of 1 starts the hint fade-in and also draws the pressed-switch sprite over the
     * switch.
     */
    public int sw_state = 0;
    /**
     * Rises by 0.02 per frame while sw_state is 1, so it takes about 50 frames to go from 0 to
     * full.
     */
    private float hint_alpha = 0;
    Random rand = Global.rand;
    /**
     * Vertical centre of the sliding panel. Under the projection in onDrawFrame, y grows downward,
     * so slider_state 1 moves the panel down toward slider_goal, 2 moves it up, and 0 leaves it
     * still.
     */
    public float hint_pos = 360;
    public int slider_state = 0;
    public float slider_goal = 0;
    
    public int slider_pos_num = 6;
    
	public void renderMain(GL10 gl) {
		// Read on every frame, so a value written elsewhere shows on the next draw.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage31);
		item5 = XMLManager.read_xml("item", "item5", Stage31);
		item7 = XMLManager.read_xml("item", "item7", Stage31);
		item8 = XMLManager.read_xml("item", "item8", Stage31);
		item14 = XMLManager.read_xml("item", "item14", Stage31);
		item16 = XMLManager.read_xml("item", "item16", Stage31);
		
		fps.calcFPS();
		
		 if(sw_state==1){
	        	if(hint_alpha<1.0f){
	        		hint_alpha+=0.02;
	        	}
	        }
	        if(slider_state==1){
	        	if(hint_pos<slider_goal){
		        	// The step is scaled by frame rate: 2 units per frame at 60 FPS and 4 at 30
		        	// FPS, about 120 units per second either way. The snap to the goal comes on
		        	// the frame after the step that reaches or passes it.
		        	hint_pos+= (60/fps.getFPS())*2.0f;
		        }else{
		        	hint_pos=slider_goal;
		        	slider_state=0;
		        }
	        }else if(slider_state==2){
	        	if(hint_pos>slider_goal){
		        	hint_pos-=(60/fps.getFPS())*2.0f;
		        }else{
		        	hint_pos=slider_goal;
		        	slider_state=0;
		        }
	        }
        gl.glEnable(gl.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA treats source colours as already multiplied by alpha;
        // the item bar further down uses GL_SRC_ALPHA instead.
        gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
        
        // The texture-space arguments are pixel measures halved and divided by a power of two; for
        // example, 320/2f/1024f gives 0.15625.
        GraphicUtil.drawTexture(gl, 320, 360, 640/4, 420, mBgTexture, 0, 0, 320/2f/1024f, 840/2f/1024f, 1, 1, 1, 1);
        if(opendoor==0){
        	// Drawn before the full-size wall layer on the next line, so the wall covers this
        	// sprite wherever the wall is opaque.
        	GraphicUtil.drawTexture(gl, 320, 428, 140, 280, mainTexture, 0, 0, 280/2f/1024, 280/2f/512, 1, 1, 1, 1);
        }
        GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture, 330/2f/1024f, 0, 1280/2f/1024f, 1440/2f/1024f, 1, 1, 1, 1);
        GraphicUtil.drawTexture(gl, (120)*1+0*(80), hint_pos, 640/4, 540,mainTexture,3020/2f/2048f,0,640/2f/2048f,2160/2f/2048f,1,1,1,1);
        
        GraphicUtil.drawTexture(gl, 120, 360, 200, 720, mainTexture, 1160/2f/2048f, 1000/2f/2048f, 800/2f/2048f, 2880/2f/2048f, 1,1,1,1);   
        
        // item16 0 draws an extra sprite at the lower left; 2 swaps the sprite at (520,520) for a
        // different texture region.
        if(item16 == 0 ){
        	GraphicUtil.drawTexture(gl, 50, 630, 100, 140, mainTexture, 0, 1640/2f/1024f, 200/2f/1024f, 280/2f/1024f, 1,1,1,1);
        }
        
        if(item16 == 2){
        	GraphicUtil.drawTexture(gl, 520,520, 200, 200, mainTexture, 580/2f/2048f, 0, 800/2f/2048f, 800/2f/2048f, 1, 1, 1, 1);
        }else{
        	GraphicUtil.drawTexture(gl, 520,520, 200, 200, mainTexture,  170/2f/1024f, 1140/2f/2048f, 800/2f/2048f, 800/2f/2048f, 1, 1, 1, 1);
        }
        
        GraphicUtil.drawTexture(gl, 320, 198, 1600/4,480/4,mainTexture,1400/2f/2048,0,1600/2f/2048,480/2f/2048,1,1,1,1);
        // Same quad and size as the line above but a different source region, drawn with
        // hint_alpha so the second image fades in over the first.
        GraphicUtil.drawTexture_alpha(gl, 320, 198, 1600/4,480/4,mainTexture,1400/2f/2048,500/2f/2048,1600/2f/2048,480/2f/2048,hint_alpha);
        
        GraphicUtil.drawTexture(gl, 510, 148,200/2,200/2,mainTexture,0,2440/2f/2048,400/2f/2048,400/2f/2048,1,1,1,1);
        if(sw_state==1){
        	GraphicUtil.drawTexture(gl, 510, 148,200/2,200/2,mainTexture,0,2860/2f/2048,400/2f/2048,400/2f/2048,1,1,1,1);
        }
        
        if(opendoor==1){
        	GraphicUtil.drawTexture(gl, 228, 440-4, 160/2, 640/2,mainTexture,0,1140/2f/2048,320/2f/2048,1280/2f/2048,1,1,1,1);
        }	
        
        gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
        GraphicUtil.drawTexture(gl, 320, 840, 640, 480/2, itembgTexture, 0, 0, 640/2f/512, 960/2f/512, 1, 1, 1, 1);

        GraphicUtil.item_display(7, item7,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(8, item8,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(14, item14,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(16, item16,selectitem, itemALLTexture,gl);  
        GraphicUtil.item_display(5, item5,selectitem, itemALLTexture,gl);
        
        GraphicUtil.drawTexture(gl, 320, 910, 680/2, 72/2, mCopyrightTexture,0,0,680/1024f,72/128f,1,1,1,1);

        gl.glDisable(gl.GL_BLEND);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX,Global.mOffsetY,Global.mWidth,Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// With left 0, right 640, bottom 960 and top 0, the origin is at the top left and y grows
		// downward. Because 640:960 is 2:3 like the viewport, nothing is stretched.
		gl.glOrthof(0, 640.0f, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		loaded=1;
		// Clears the shared loading flag only after a full frame has been drawn.
		Global.loading=0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// largest 2:3 area that fits the surface
		int w=0,h=0;
		// This steps in units of 2x3 until either side reaches the surface. With 1080x1920 it
		// gives 1080x1620 and a Y offset of 150. A step is taken only while it still fits, so
		// neither side passes the surface and the offsets are never negative.
		while(w+2<=width&&h+3<=height){
			w+=2;
			h+=3;
		}
		Global.mWidth=w;
		Global.mHeight=h;
		Global.mOffsetX=(width-w)/2;
		Global.mOffsetY=(height-h)/2;
		// Keeps this GL handle in Global for use outside this renderer.
		Global.gl=gl;
		loadTextures(gl);
	}
	private void loadTextures(GL10 gl) {
		Resources r = Stage31.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture}, 0);
		// The nonzero check above depends on mBgTexture still being 0 before the first load, so
		// the first pass deletes nothing.
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg4);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage31);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
		mParticleTexture = GraphicUtil.loadTexture(gl, r, R.drawable.particle);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Flat shading is the only state set here; blending is enabled and disabled on every frame
		// in renderMain.
		gl.glShadeModel(GL10.GL_FLAT);
	}
}
