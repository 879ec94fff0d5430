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

public class loadgameR implements GLSurfaceView.Renderer{

	/**
	 * Set to 1 from outside to draw the pressed variant of the right-hand button on page 1;
	 * tap_prev does the same for the left button on pages 2 and 3.
	 */
	public int tap_next = 0;
	public int tap_prev = 0;
	/**
	 * Horizontal scroll offset added to every icon x; it rests at 0, -640 or -1280 so one 640-wide
	 * page fills the canvas.
	 */
	public float base_pos = 0;
	/**
	 * Pixels moved per frame at the 60 fps baseline; fpsspeed holds the frame-rate-scaled value
	 * actually used.
	 */
	public float slidespeed = 30;
	public float fpsspeed = 0;
	/**
	 * Target page, 1 to 3; any other value stops the slide and draws no buttons.
	 */
	public int loadstage = 1;
	
	private Context loadgame;

	float posX,posY;
	private int bgTexture;
	private int StageIconTexture;
	private int StageIconTexture2;
	private int mCopyrightTexture;

	/**
	 * Scratch stage number reused by all three icon loops, as are posX and posY.
	 */
	private int StageNum;
	public static int ClearStage;
	private FPSClass fps;
	
	public loadgameR(Context context){
		loadgame = context;
		
		ClearStage = XMLManager.read_xml("conf", "clearstage", loadgame);
		fps = new FPSClass(10);
	}
	
	public void renderMain(GL10 gl){
		fps.calcFPS();
		
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE source factor suits premultiplied-alpha art; the icons below switch to
		// GL_SRC_ALPHA.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GraphicUtil.drawTexture(gl,320,480,640,1136, bgTexture, 0,0,640f/1024f, 568f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
		GraphicUtil.drawTexture(gl,320,87,480,80, bgTexture, 0,570.5f/1024f, 480f/1024f, 40f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
		GraphicUtil.drawTexture(gl,320,145,184,48, StageIconTexture, 125f/1024f, 625f/1024f, 184f/1024f, 48f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);		
		
		// Rows i and columns j give stages 1 to 20; rows 3 and 4 drop 20 px lower. Atlas cells sit
		// 125 px apart, eight per atlas row, so stage 11 maps to posX 250, posY 125 and draws at x
		// 80+base_pos, y 520.
		for(int i = 1; i <= 4; i ++){
			int plus2 = 0;
			if(i > 2){plus2 = 20;}
			for(int j = 1; j <= 5; j ++){
				StageNum = (i - 1) * 5 + j;
				
				if(StageNum < 9){
					posX = (StageNum - 1) * 125;
					posY = 0;					
				}else if(StageNum < 17){
					posX = (StageNum - 9) * 125;
					posY = 125;
				}else if(StageNum < 25){
					posX = (StageNum - 17) * 125;
					posY = 250;
				}
				// Stages up to one past ClearStage draw plain; later ones get the icon plus the
				// overlay cell at atlas (0, 625).
				if(StageNum <= ClearStage + 1){
					GraphicUtil.drawTexture(gl,80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, posX / 1024f, posY / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);
				}else{
					GraphicUtil.drawTexture(gl,80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, posX / 1024f, posY / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);					
					GraphicUtil.drawTexture(gl,80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, 0f, 625f / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);
				}
			}	
		}

		// Same grid for stages 21 to 40, shifted 640 px right so base_pos -640 shows it; stage 21
		// maps to atlas (500, 250).
		for(int i = 1; i <= 4; i ++){
			int plus2 = 0;
			if(i > 2){plus2 = 20;}
			for(int j = 1; j <= 5; j ++){
				StageNum = (i - 1) * 5 + j + 20;
				
				if(StageNum < 25){
					posX = (StageNum - 17) * 125;
					posY = 250;					
				}else if(StageNum < 33){
					posX = (StageNum - 25) * 125;
					posY = 375;
				}else if(StageNum < 41){
					posX = (StageNum - 33) * 125;
					posY = 500;
				}else if(StageNum < 49){
					posX = (StageNum - 41) * 125;
					posY = 625;
				}
				if(StageNum <= ClearStage + 1){
					GraphicUtil.drawTexture(gl,640 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, posX / 1024f, posY / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);
				}else{
					GraphicUtil.drawTexture(gl,640 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, posX / 1024f, posY / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);					
					GraphicUtil.drawTexture(gl,640 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, 0f, 625f / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);
				}
			}	
		}
		
		// Stages 41 to 60, shifted 1280 px right and sampled from the second icon atlas.
		for(int i = 1; i <= 4; i ++){
			int plus2 = 0;
			if(i > 2){plus2 = 20;}
			for(int j = 1; j <= 5; j ++){
				StageNum = (i - 1) * 5 + j + 40;
				
				if(StageNum < 49){
					posX = (StageNum - 41) * 125;
					posY = 0;					
				}else if(StageNum < 57){
					posX = (StageNum - 49) * 125;
					posY = 125;
				}else if(StageNum < 65){
					posX = (StageNum - 57) * 125;
					posY = 250;
				}
				if(StageNum <= ClearStage + 1){
					if(ClearStage == 60 && StageNum == 61){
					}else{
						GraphicUtil.drawTexture(gl,1280 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture2, posX / 1024f, posY / 512f, 120f / 1024f, 240f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);

					}
				}else{
					if(StageNum < 61){
					GraphicUtil.drawTexture(gl,1280 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture2, posX / 1024f, posY / 512f, 120f / 1024f, 240f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);					
					GraphicUtil.drawTexture(gl,1280 + 80 + (int)base_pos + 120 * (j - 1),260 + 120 * (i - 1) + plus2, 120, 120, StageIconTexture, 0f, 625f / 1024f, 120f / 1024f, 120f / 1024f, 1.0f, 1.0f, 1.0f, 1.0f);
					}
				}
			}	
		}
		// Scales the step so the slide covers about the same distance per second: at 30 fps it is
		// 30 * (60 / 30) = 60 px; outside 10 to 70 fps it stays at slidespeed.
		if(fps.getFPS() > 10 && fps.getFPS() < 70){
			fpsspeed = slidespeed * (60 / fps.getFPS());
		}else{
			fpsspeed = slidespeed;
		}
		// Each clamp stops exactly on the target instead of overshooting it.
		if(loadstage == 1){
			if(base_pos < 0){
				if(base_pos + fpsspeed > 0){
					base_pos = 0;
				}else{
					base_pos += fpsspeed;
				}
			}else{
				base_pos = 0;
			}
			GraphicUtil.drawTexture(gl,170,780,300,80, StageIconTexture, 314f/1024f, 625f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
			
			if(this.tap_next == 1){
				GraphicUtil.drawTexture(gl,470,780,300,80, StageIconTexture, 0f/1024f, 750f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
			}else{
				GraphicUtil.drawTexture(gl,470,780,300,80, StageIconTexture, 619f/1024f, 625f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);				
			}
			
		}
		if(loadstage == 2){
			// Page 2 can be approached from either side, so both directions are clamped; from -620
			// with step 30 the result -650 is clamped to -640.
			if(base_pos < -640){
				if(base_pos + fpsspeed > -640){
					base_pos = -640;
				}else{
					base_pos += fpsspeed;
				}
			}
			if(base_pos > -640){
				if(base_pos - fpsspeed < -640){
					base_pos = -640;
				}else{
					base_pos -= fpsspeed;
				}
			}
			if(this.tap_prev == 1){
				GraphicUtil.drawTexture(gl,170,780,300,80, StageIconTexture, 610f/1024f, 750f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
			}else{
				GraphicUtil.drawTexture(gl,170,780,300,80, StageIconTexture, 305f/1024f, 750f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);				
			}
			GraphicUtil.drawTexture(gl,470,780,300,80, StageIconTexture, 314f/1024f, 625f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
			
		}
		if(loadstage == 3){
			// Only moves left, so page 3 is reached from a larger offset.
			if(base_pos > -1280){
				if(base_pos - fpsspeed < -1280){
					base_pos = -1280;
				}else{
					base_pos -= fpsspeed;
				}
			}
			if(this.tap_prev == 1){
					GraphicUtil.drawTexture(gl,170,780,300,80, StageIconTexture, 610f/1024f, 750f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
				}else{
					GraphicUtil.drawTexture(gl,170,780,300,80, StageIconTexture, 305f/1024f, 750f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);				
				}
				GraphicUtil.drawTexture(gl,470,780,300,80, StageIconTexture, 314f/1024f, 625f/1024f, 300f/1024f, 80f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		GraphicUtil.drawTexture(gl,320,910,340,36, mCopyrightTexture, 0f/1024f, 0f/1024f, 680f/1024f, 576f/1024f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// Leaves blending off so it does not carry into the next frame's clear and setup.
		gl.glDisable(GL10.GL_BLEND);		

	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Viewport comes from onSurfaceChanged, so that must run before the first frame.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps x 0..640 and y 0..960 with y growing downward, so all drawing uses the fixed
		// 640x960 layout.
		gl.glOrthof(0, 640, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		// Cleared after every drawn frame.
		Global.loading = 0;
	
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int mWidth = 0;
		int mHeight = 0;
		
		// grow a 2:3 viewport until it reaches the surface width or height
		while(mWidth + 2 <= width && mHeight + 3 <= height){
			mWidth += 2;
			mHeight += 3;
		}
		
		// For a 1080x1920 surface the loop stops at 1080x1620, giving offsets 0 and 150.
		Global.mWidth = mWidth;
		Global.mHeight = mHeight;
		Global.mOffsetX = (width - mWidth)/2;
		Global.mOffsetY = (height - mHeight)/2;
		Global.gl = gl;
		// Textures are loaded here rather than in onSurfaceCreated, so they are rebuilt on each
		// surface change.
		loadTextures(gl);
	}

	private void loadTextures(GL10 gl) {
        Resources res = loadgame.getResources();
        // Frees the names loaded for the previous surface before loading them again.
        if (bgTexture != 0) gl.glDeleteTextures(3, new int[] {bgTexture, StageIconTexture,
                mCopyrightTexture}, 0);
        // Each call returns the GL texture name the draw calls use.
        bgTexture = GraphicUtil.loadTexture(gl,res, R.drawable.common);
        StageIconTexture = GraphicUtil.loadTexture(gl,res, R.drawable.stage_select);
        mCopyrightTexture = GraphicUtil.loadTexture(gl,res, R.drawable.copyright);
    }
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only shading is set up here; projection and viewport are set per frame.
		gl.glShadeModel(GL10.GL_SMOOTH);
	}
}
