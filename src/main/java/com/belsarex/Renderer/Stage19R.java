/*
 * Draws a tilt-controlled stage with OpenGL ES 1.x and moves a ball from the tilt input. ballmove
 * takes a tilt value, picks one of three hint poses and plays a sound when the pose changes, then
 * integrates the ball's speed scaled by the frame rate that renderMain measures each frame through
 * fps.calcFPS. renderMain slides the two hint pieces toward the targets of the current pose and
 * draws the four switches from sw_tap and sw_state, then the ball at ballposition and the item
 * bar. onSurfaceChanged must run first, since it sizes the letterboxed viewport in Global and
 * loads the textures.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage19R implements GLSurfaceView.Renderer {
	public int loaded =0;
	public int opendoor = 0;
	public int selectitem = 0;
	public int item2 = 1;
	public int item5 = 1;
	public int item6 = 1;
	public int item7 = 1;
	/**
	 * X centers of the four switch sprites, mirrored about the center 320 (74+566 = 178+462 =
	 * 640).
	 */
	public float[] sw_pos = {74f,178f,462f,566f};
	public int[] sw_tap = {0,0,0,0};
	public int[] sw_state = {0,0,0,0};
	/**
	 * Both entries are x coordinates of the two hint sprites, which are drawn at y 196.
	 */
	public float[] hint_pos = {320f,320f};
	/**
	 * 0, 1 or 2, set only by ballmove; it starts at 1, the centered pose, which matches the
	 * initial hint_pos.
	 */
	private int hint_state =1;
	public int[] sounallow = {1,1};
	
	/**
	 * The ball's speed in virtual units per ballmove call, held within ±10 by ballmove.
	 */
	public double dx = 0;
	public double  dy  = 0;
	public float ballposition = 250;
	
	private FPSClass fps;

	private Context Stage19;
	private int mainTexture;
	private int mBgTexture;	
	private int itembgTexture;
	private int itemALLTexture;	
	private int mCopyrightTexture;
	private int tobira_ue;

	
	
	public Stage19R(Context context) {	
		Stage19 = context;
		fps = new FPSClass(10);
	}
	
	public void renderMain(GL10 gl) {
		selectitem =  XMLManager.read_xml("item", "selectitem", Stage19);
		item2 = XMLManager.read_xml("item", "item2", Stage19);
		item5 = XMLManager.read_xml("item", "item5", Stage19);
		item6 = XMLManager.read_xml("item", "item6", Stage19);
		item7 = XMLManager.read_xml("item", "item7", Stage19);
		
		fps.calcFPS();

		//hint move
		if(hint_state == 0){
			if(hint_pos[0] > 265){
				hint_pos[0] -= 2;
				if(hint_pos[0] < 265){hint_pos[0] = 265;}
			}
			if(hint_pos[1] > 320){
				hint_pos[1] -= 2;
				if(hint_pos[1] < 320){hint_pos[1] = 320;}
			}
		}
		else if(hint_state == 1){
			if(hint_pos[0] < 320){
				hint_pos[0] += 2;
				if(hint_pos[0] > 320){hint_pos[0] = 320;}
			}
			if(hint_pos[1] > 320){
				hint_pos[1] -= 2;
				if(hint_pos[1] < 320){hint_pos[1] = 320;}
			}
		}
		else if(hint_state == 2){
			if(hint_pos[0] < 320){
				hint_pos[0] += 2;
				if(hint_pos[0] > 320){hint_pos[0] = 320;}
			}
			if(hint_pos[1] < 375){
				hint_pos[1] += 2;
				if(hint_pos[1] > 375){hint_pos[1] = 375;	}
			}
		}
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		
		//draw bg
		GraphicUtil.drawTexture(gl, 320,360,160,420, mBgTexture, 0 , 0, 320f/2048f,840f/2048f, 1f,1f,1f,1f);
		if(opendoor == 0){
			GraphicUtil.drawTexture(gl, 320,427,140,280, mainTexture, 0 , 0, 280f/2048f,560f/2048f, 1f,1f,1f,1f);
		}
		GraphicUtil.drawTexture(gl, 320,360,640,720, mBgTexture, 330f/2048f , 0, 1280/2048f,1440/2048f, 1f,1f,1f,1f);

		//gate
		for(int i=0; i < 4; i++){
			GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 0, 1220f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);
			if(sw_tap[i] == 1){
				GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 0, 1470f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);
			}
			switch(sw_state[i]){
			case 0:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 0, 1720f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			case 1:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 170f/2048f, 570f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			case 2:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 170f/2048f, 820f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			case 3:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 290f/2048f, 0, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			case 4:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 290f/2048f, 250f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			case 5:GraphicUtil.drawTexture(gl, sw_pos[i], 400,100,120, mainTexture, 210f/2048f, 1070f/2048f, 200f/2048f,240f/2048f, 1f,1f,1f,1f);break;
			}
		}
	
		// Only the value 1 shows the open door.
		if(opendoor == 1){
			GraphicUtil.drawTexture(gl, 228,437,80,320, mainTexture, 0 , 570f/2048f, 160f/2048f,640f/2048f, 1f,1f,1f,1f);
		}
		//hint
		GraphicUtil.drawTexture(gl, 320,196,420,160, mainTexture, 380f/2048f , 500f/2048f, 840f/2048f,320f/2048f, 1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl, hint_pos[0],196,200,100, mainTexture, 380f/2048f , 830f/2048f, 400f/2048f,200f/2048f, 1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl, hint_pos[1],196,200,100, mainTexture, 500f/2048f , 0, 400f/2048f,200f/2048f, 1f,1f,1f,1f);
		
		// Both ball sprites follow ballposition horizontally; the upper one is tinted with red and
		// green at 215/255 and no blue.
		GraphicUtil.drawTexture(gl, ballposition,700,240,60, mainTexture, 210f/2048f , 1890f/2048f, 480f/2048f,120f/2048f, 1f,1f,1f,1f);
		GraphicUtil.drawTexture(gl, ballposition,568,280,280, mainTexture, 210f/2048f , 1320f/2048f, 560f/2048f,560f/2048f, 215f/255f,215f/255f,0f,1f);
		
		//item_display
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl, 320,840,640,240, itembgTexture, 0,0, 320f/512f,480f/512f, 1f,1f,1f,1f);
		
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(2,item2,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(6,item6,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(4,2,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);

		GraphicUtil.drawTexture(gl, 320,910,340,36, mCopyrightTexture, 0, 0, 340/512f ,36/64f, 1f,1f,1f,1f);
		
		gl.glDisable(GL10.GL_BLEND);

	}

	public void onDrawFrame(GL10 gl) {
		// Uses the letterbox size and offsets from onSurfaceChanged inside the same 640×960
		// top-left projection as the other stage.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
	 	
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		

		renderMain(gl);
		
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// largest 2:3 area that fits the surface
		int viewWidth = 0;
		int viewHeight = 0;
		// Example: a 720×1280 surface stops after 360 steps at 720×1080, which gives offsets of 0
		// and (1280−1080)/2 = 100.
		while (viewWidth + 2 <= w && viewHeight + 3 <= h)
		{
			viewWidth += 2;
			viewHeight += 3;
		}
		Global.mWidth = viewWidth;
		Global.mHeight = viewHeight;
		Global.mOffsetX = (w - viewWidth) / 2;
		Global.mOffsetY = (h - viewHeight) / 2;	
	 	Global.gl = gl;
	 	
		loadTextures(gl);

	}

	// ---------------------------------------------------------------------
	// Loading of textures
	// ---------------------------------------------------------------------
	private void loadTextures(GL10 gl)
	{
		Resources res = Stage19.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue}, 0);
		// While mBgTexture is 0 nothing has been loaded yet, so the delete above is skipped.
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg2);
		mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage19);
		itembgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, res, R.drawable.item1);
		mCopyrightTexture = GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
		tobira_ue = GraphicUtil.loadTexture(gl, res, R.drawable.tobira_ue);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}	
	
	/**
	 * Below −6 selects pose 2, above 6 pose 0, and strictly between −4 and 4 pose 1. A magnitude
	 * from 4 to 6 leaves the pose unchanged, so it does not flicker near a threshold, and the
	 * sound plays only on an actual change.
	 */
	public void ballmove(float kata){

		if(kata < -6){
			if(hint_state!=2){Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0,1);}
			hint_state = 2;
		}
		else if(kata > 6){
			if(hint_state!=0){Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0,1);}
			hint_state = 0;
		}
		else if(kata < 4&&kata > -4){
			if(hint_state!=1){Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0,1);}
			hint_state = 1;
		}
		
		// Scales the step by frame time: 60 fps gives 60/60×0.001 = 0.001 and 30 fps gives 0.002,
		// so slower frames push harder per call.
		double OneFrame=60/fps.getFPS()*0.001;
		
		// The push is kata² times that step, against the sign of kata; kata 5 at 60 fps subtracts
		// 0.025 from dx per call. Each branch moves dx one way only, so it clamps only that bound,
		// and kata 0 falls to the else branch and adds nothing.
		if(kata>0){
			dx+=kata*kata*-OneFrame;
			if(dx<-10){dx=-10;}
		}
		else{
			dx+=kata*kata*OneFrame;
			if(dx>10){dx=10;}
		}
		ballposition += dx;

		
		// Reaching either edge of the 0 to 640 range also zeroes dx, so the ball stops instead of
		// pressing into the edge.
		if(ballposition<0){ballposition =0;dx=0;}
		if(ballposition>640){ballposition =640;dx=0;}
	}
}
