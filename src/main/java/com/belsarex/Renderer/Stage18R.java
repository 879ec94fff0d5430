/*
 * Draws one puzzle stage with OpenGL ES 1.x as a GLSurfaceView renderer. Each frame, onDrawFrame
 * sets a 640×960 orthographic view inside the letterboxed viewport that onSurfaceChanged stored in
 * Global. renderMain then re-reads the item flags through XMLManager, advances the rope fade, and
 * paints the background, door, sliding layers, markers, particles and item bar in that order.
 * onSurfaceChanged must run before the first frame, because it both sizes the viewport and loads
 * every texture renderMain uses. Public fields such as opendoor, ball_pos_x, ball_pos_y and
 * lope_state are only read here, apart from renderMain moving lope_state from 1 to 2.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem;
import com.belsarex.framework.ParticleSystem_smog;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage18R implements GLSurfaceView.Renderer {
	/**
	 * Becomes 1 once a frame has been drawn and is never reset in this class.
	 */
	public int loaded =0;
	public int opendoor = 0;
	public int selectitem = 0;
	public int item2 = 1;
	public int item5 = 1;
	public int item6 = 1;
	public int item7 = 1;
	
	public float ball_pos_x = 500;
	public float ball_pos_y = 206;
	/**
	 * Uses Global's Random instance, so particle spawns share one sequence with every other user
	 * of Global.rand.
	 */
	Random rand = Global.rand;
	/**
	 * 0 shows the rope at full opacity, 1 fades it out and emits particles, and 2 hides the faded
	 * sprite; renderMain itself switches 1 to 2.
	 */
	public int lope_state = 0;
	public float lope_alpha = 1.0f;

	private Context Stage18;
	private int mainTexture;
	private int mainTexture2;
	private int mBgTexture;	
	private int itembgTexture;
	private int itemALLTexture;	
	private int mParticleTexture;
	private int mParticleTexture_smog;
	private int mCopyrightTexture;
	
    private ParticleSystem mParticleSystem;
    private ParticleSystem_smog mParticleSystem_smog;
	
	public Stage18R(Context context) {	
		Stage18 = context;

		mParticleSystem = new ParticleSystem(300,40);
		mParticleSystem_smog = new ParticleSystem_smog(300,30);
	}
	
	public void renderMain(GL10 gl) {
		selectitem =  XMLManager.read_xml("item", "selectitem", Stage18);
		item2 = XMLManager.read_xml("item", "item2", Stage18);
		item5 = XMLManager.read_xml("item", "item5", Stage18);
		item6 = XMLManager.read_xml("item", "item6", Stage18);
		item7 = XMLManager.read_xml("item", "item7", Stage18);
	
		// Taking 0.02 per frame off 1.0 needs about 50 frames to drop below zero; the state
		// becomes 2 in that same frame, so the faded rope is never drawn with a negative alpha.
		if(lope_state == 1){
			lope_alpha = (float) (lope_alpha -0.02);
			if(lope_alpha < 0){lope_state = 2;}
		}
		
		gl.glEnable(GL10.GL_BLEND);
		// The GL_ONE source factor suits textures with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		
		//draw bg
		GraphicUtil.drawTexture(gl, 320,360,160,420, mBgTexture, 0 , 0, 320f/2048f,840f/2048f, 1f,1f,1f,1f);
		// The closed door is drawn between the two background layers, so the second layer paints
		// over it, while the open door below is drawn after that layer.
		if(opendoor == 0){
			GraphicUtil.drawTexture(gl, 320,427,140,280, mainTexture, 0 , 0, 140f/2048f,560f/2048f, 1f,1f,1f,1f);
		}
		GraphicUtil.drawTexture(gl, 320,360,640,720, mBgTexture, 330f/2048f , 0, 1280/2048f,1440/2048f, 1f,1f,1f,1f);
		if(opendoor != 0){
			GraphicUtil.drawTexture(gl, 226,436,80,320, mainTexture, 0 , 570f/2048f, 80f/2048f,640f/2048f, 1f,1f,1f,1f);
		}
		
		//ball
		GraphicUtil.drawTexture(gl, 320 ,390,480,500, mainTexture, 230f/2048f , 0, 480f/2048f,1000f/2048f, 1f,1f,1f,1f);
		// The vertical slide follows ball_pos_y: the default 206 gives 206×1.2+142 = 389.2, close
		// to the 390 of the layers drawn around it.
		GraphicUtil.drawTexture(gl, 320 ,(float)(ball_pos_y*1.2) + 142,400,480, mainTexture, 1515f/2048f , 0, 400f/2048f,960f/2048f, 1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl, 320 ,390,480,500, mainTexture, 385f/2048f , 1010f/2048f, 480f/2048f,1000f/2048f, 1f,1f,1f,1f);
		// The horizontal slide follows ball_pos_x: the default 500 gives 500×1.3−330 = 320, the
		// screen center.
		GraphicUtil.drawTexture(gl, (float)(ball_pos_x*1.3) - 330,390,520,380, mainTexture, 1515f/2048f , 970f/2048f, 520f/2048f,760f/2048f, 1f,1f,1f,1f);
	
		GraphicUtil.drawTexture(gl, 320,390,640,660, mainTexture, 870f/2048f , 0, 640f/2048f,1320f/2048f, 1f,1f,1f,1f);

		// Once lope_state is 2, only the second rope sprite below remains, and it is drawn at full
		// opacity every frame.
		if(lope_state != 2){	
			GraphicUtil.drawTexture_alpha(gl, 546,600,120,140, mainTexture, 1920/2048f, 0f, 120f/2048f,280f/2048f, lope_alpha);
		}
		GraphicUtil.drawTexture(gl, 546,600,120,140, mainTexture, 1920/2048f, 290f/2048f, 120f/2048f,280f/2048f, 1f,1f,1f,1f);

		//goal
		GraphicUtil.drawTexture_Rotate(gl, 50, 386f, 380,40, mainTexture, 0, 1220f/2048f, 380f/2048f,80f/2048f, 1f,1f,1f,1f,90);
		GraphicUtil.drawTexture(gl, 320 , 650,  380,40, mainTexture, 0 , 1220f/2048f, 380f/2048f,80f/2048f, 1f,1f,1f,1f);
		// Both markers use one sprite: the left one moves vertically with ball_pos_y at x 50, and
		// the bottom one moves horizontally with ball_pos_x at y 650, matching the rotated and
		// flat rails drawn just above.
		GraphicUtil.drawTexture(gl, 50, ball_pos_y,  140, 140, mainTexture, 85f/2048f , 570f/2048f, 140f/2048f,280f/2048f, 1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl, ball_pos_x, 650,  140, 140, mainTexture, 85f/2048f , 570f/2048f, 140f/2048f,280f/2048f,  1f,1f,1f,1f);

		
	//lope_state
		if(lope_state == 1){
		float velocityX; float velocityY;float originX;float originY;float size;
	         // While fading, each frame adds 3 smoke particles around (535, 615), ±10 in x and ±5
	         // in y, sized 10 to 40. They drift upward with y speed −1 to −5, since y grows
	         // downward in this projection, and with x speed within ±0.5.
	         for (int i = 0; i < 3; i++) {
	             velocityX = -(rand.nextFloat() - 0.5f) * 1.0f;
	             velocityY = -1.0f - rand.nextFloat() * 4.0f;	
	             
	           originX = (float)(rand.nextFloat() -0.5)*20 + 535; 
	           originY = (float)(rand.nextFloat() -0.5)*10 + 615;
	           
	           size = rand.nextFloat() * 30.0f + 10.0f;
	             
	             
	             mParticleSystem_smog.add(originX, originY, size, velocityX, velocityY);
	         }
	         
	         // The 0.0 factor gives these 6 particles zero x speed; their y speed runs from 0 to
	         // −3.
	         for (int i = 0; i < 6; i++) {
	             velocityX = -(rand.nextFloat() - 0.5f) * 0.0f;
	             velocityY = -rand.nextFloat() * 3.0f;
	             originX = (float)(rand.nextFloat() -0.5)*20 + 535; 
	             originY = (float)(rand.nextFloat() -0.5)*10 + 615; 
	             size = rand.nextFloat() * 30.0f + 10.0f;
	             
	             mParticleSystem.add(originX, originY, size, velocityX, velocityY);
	         }
		}

         // Both systems are updated and drawn every frame, whatever lope_state is.
         mParticleSystem_smog.update();
         mParticleSystem.update();
         
 	     // Smoke uses ordinary alpha blending; the particles after it use additive blending
 	     // (source alpha, one), so overlapping sprites brighten.
 	     gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
         mParticleSystem_smog.draw(gl, mParticleTexture_smog);
 	     gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
         mParticleSystem.draw(gl, mParticleTexture);
		
		//item_display
		gl.glEnable(GL10.GL_BLEND);
	    // Returns to plain alpha blending for the item bar after the additive particle pass.
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl, 320, 840, 640,240, itembgTexture, 0,0, 320f/512f,480f/512f, 1f,1f,1f,1f);
		
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(2,item2,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(6,item6,selectitem,itemALLTexture,gl);
		// Slot 4 always gets the fixed value 2 rather than a stored flag.
		GraphicUtil.item_display(4,2,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);

		
		GraphicUtil.drawTexture(gl, 320,910,340,36, mCopyrightTexture, 0, 0, 340/512f ,36/64f, 1f,1f,1f,1f);
		
		gl.glDisable(GL10.GL_BLEND);
	}


	public void onDrawFrame(GL10 gl) {
		// Uses the letterbox size and offsets computed in onSurfaceChanged.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps a 640×960 virtual screen with its origin at the top left and y pointing down, so
		// all coordinates in renderMain are in these units on any device.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
	 	
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		

		renderMain(gl);
		
		loaded = 1;
		// Cleared on every frame, not just the first.
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// largest 2:3 area that fits the surface
		int viewWidth = 0;
		int viewHeight = 0;
		// Grows in 2:3 steps while the next step still fits the surface, so the result never
		// passes w or h.
		while (viewWidth + 2 <= w && viewHeight + 3 <= h)
		{
			viewWidth += 2;
			viewHeight += 3;
		}
		// Example: a 1080×1920 surface stops after 540 steps at 1080×1620, which leaves offsets of
		// 0 and (1920−1620)/2 = 150.
		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		Global.mOffsetX = (w - viewWidth) / 2;
		Global.mOffsetY = (h - viewHeight) / 2;	
	 	Global.gl = gl;
	 	
		// Runs on every surface change, which is why loadTextures frees the previous set first.
		loadTextures(gl);
	}

	// ---------------------------------------------------------------------
	// Loading of textures
	// ---------------------------------------------------------------------
	private void loadTextures(GL10 gl)
	{
		Resources res = Stage18.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture, mParticleTexture_smog}, 0);
		// mBgTexture also drives the check above: while it is 0 nothing has been loaded, so the
		// delete is skipped.
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage18);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
		mParticleTexture = GraphicUtil.loadTexture(gl, res, R.drawable.particle);
		mParticleTexture_smog = GraphicUtil.loadTexture(gl, res, R.drawable.particle_smog);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; blending and projection are set each frame, and textures
		// on surface change.
		gl.glShadeModel(GL10.GL_FLAT);
	}	
}
