/*
 * Draws a stage in the same letterboxed 640-by-960 space as Stage31R, with an object whose
 * horizontal position follows the input passed to obj_move. A wide hint strip slides toward a goal
 * derived from that same input. obj_move updates the velocity dx and obj_position, and when
 * hint_move is 1 it also sets a goal and a speed. renderMain then moves hint_pos by that speed
 * each frame and returns hint_move to 0 on arrival. Four switches are drawn from their sw_cnt
 * values, and the viewport and textures are handled as in Stage31R.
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

public class Stage32R implements GLSurfaceView.Renderer {
	/**
	 * Set to 1 once the first frame has been drawn.
	 */
	public int loaded=0;
	
    //Texture
	private int mBgTexture;
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int mCopyrightTexture;
    
    //class
    private FPSClass fps;
    private Context Stage32;
    
    //変数
    public int opendoor = 0;
    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    public int item14 = 1;
    public int lock_state = 0;
    
    /**
     * Horizontal centre of the 1300-unit-wide hint strip, starting at the screen centre 320.
     */
    private float hint_pos = 320;
    /**
     * 0 is idle, and 1 is a request that obj_move turns into 2 (moving right) or 3 (moving left).
     * renderMain sets it back to 0 on arrival.
     */
    public int hint_move = 0;
    /**
     * Never negative: obj_move stores the distance to the goal divided by 20, so the strip arrives
     * in about 20 frames.
     */
    public float hint_move_speed = 0;
    /**
     * Horizontal velocity of the object, added to obj_position on each obj_move call and clamped
     * to ±10.
     */
    public double dx =0;
    public double dy =0;
    public float obj_position = 320;
    /**
     * X centres of the four switches, indexed the same way as sw_cnt.
     */
    public float[] sw_pos = {74, 174, 466, 566 };
    /**
     * Each entry picks one of ten switch sprites, 0 to 9; any other value draws no switch.
     */
    public int sw_cnt[] = {1, 1, 1, 1};
    private float hint_goal_pos = 0;
    
    public Stage32R(Context contextIn) {
		Stage32 = contextIn;
		fps = new FPSClass(5);
	}
    
	public void renderMain(GL10 gl) {
		selectitem = XMLManager.read_xml("item", "selectitem", Stage32);
		item5 = XMLManager.read_xml("item", "item5", Stage32);
		item7 = XMLManager.read_xml("item", "item7", Stage32);
		item8 = XMLManager.read_xml("item", "item8", Stage32);
		item14 = XMLManager.read_xml("item", "item14", Stage32);
		fps.calcFPS();
		// Snaps to the goal once it is reached or passed, so float rounding can leave the strip
		// neither short nor beyond it.
		if(hint_move==2){
			hint_pos+=hint_move_speed;
			if(hint_goal_pos<=hint_pos){
				hint_pos=hint_goal_pos;
				hint_move=0;
			}
		}
		// Example: from 320 toward a goal of 250 the speed is 3.5, so after 20 frames hint_pos is
		// 250 and hint_move becomes 0.
		if(hint_move==3){
			hint_pos-=hint_move_speed;
			if(hint_goal_pos>=hint_pos){
				hint_pos=hint_goal_pos;
				hint_move=0;
			}
		}
        gl.glEnable(gl.GL_BLEND);
        gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
        
        GraphicUtil.drawTexture(gl, 320, 360, 640/4, 420, mBgTexture, 0, 0, 320/2f/1024f, 840/2f/1024f, 1, 1, 1, 1);
        if(opendoor==0){
        	GraphicUtil.drawTexture(gl, 320, 428, 140, 280, mainTexture, 0, 0, 280/2f/2048, 280/2f/512, 1, 1, 1, 1);
        }
        GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture, 330/2f/1024f, 0, 1280/2f/1024f, 1440/2f/1024f, 1, 1, 1, 1);
        GraphicUtil.drawTexture(gl, 320, 360-164,  640, 160,mainTexture,2610/2f/2048,0,1280/2f/2048,640/2f/2048,1,1,1,1);
        GraphicUtil.drawTexture(gl, hint_pos, 360-164,  1300, 280/2,mainTexture,0,2440/2f/2048,2600/2f/2048,560/2f/2048,1,1,1,1);
        // The sprite at (320,640) shows one region while idle and another while the strip is
        // moving.
        if(hint_move==0){
        	GraphicUtil.drawTexture(gl, 320, 480+160, 240/2,240/2,mainTexture,0,3020/2f/2048,240/2f/2048,480/2f/2048,1,1,1,1);
        }else{
        	GraphicUtil.drawTexture(gl, 320, 480+160, 240/2,240/2,mainTexture,0,3520/2f/2048,240/2f/2048,480/2f/2048,1,1,1,1);
        }
        for(int i = 0;i<4;i++){
        	// Even values take the source row at 3020 and odd values the row at 3520. Each pair
        	// shifts the source x by 210 before halving: 0 and 1 use 250, while 8 and 9 use 1090.
        	switch(sw_cnt[i]){
        	case 0:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,250/2f/2048,3020/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 1:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,250/2f/2048,3520/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 2:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,460/2f/2048,3020/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 3:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,460/2f/2048,3520/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 4:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,670/2f/2048,3020/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 5:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,670/2f/2048,3520/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 6:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,880/2f/2048,3020/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 7:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,880/2f/2048,3520/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 8:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,1090/2f/2048,3020/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	case 9:
        		GraphicUtil.drawTexture(gl, sw_pos[i], 396, 200/2, 240/2,mainTexture,1090/2f/2048,3520/2f/2048,200/2f/2048,480/2f/2048,1,1,1,1);
        		break;
        	}
        }
        if(opendoor==1){
        	GraphicUtil.drawTexture(gl, 228, 440-4, 160/2, 640/2,mainTexture,0,1140/2f/2048,160/2f/2048,1280/2f/2048,1,1,1,1);
        }	
        // Drawn with colour factors 57/255, 207/255 and 33/255 instead of white, which tints the
        // sprite.
        GraphicUtil.drawTexture(gl, obj_position, 330+330, 560/2, 560/2, mainTexture, 170/2f/2048, 1140/2f/2048, 560/2f/2048, 1120/2f/2048, 57/255f,207/255f,33/255f,1);
        gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
        GraphicUtil.drawTexture(gl, 320, 840, 640, 480/2, itembgTexture, 0, 0, 640/2f/512, 960/2f/512, 1, 1, 1, 1);
        GraphicUtil.item_display(7, item7,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(8, item8,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(14, item14,selectitem, itemALLTexture,gl);
        // Item 16 is always shown here with state 2, not a value read from XMLManager.
        GraphicUtil.item_display(16, 2,selectitem, itemALLTexture,gl);
        GraphicUtil.item_display(5, item5,selectitem, itemALLTexture,gl);
        
        GraphicUtil.drawTexture(gl, 320, 910, 680/2, 72/2, mCopyrightTexture,0,0,680/1024f,72/128f,1,1,1,1);
        
        gl.glDisable(gl.GL_BLEND);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX,Global.mOffsetY,Global.mWidth,Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, 640.0f, 960, 0, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		loaded=1;
		Global.loading=0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// largest 2:3 area that fits the surface
		int w=0,h=0;
		while(w+2<=width&&h+3<=height){
			w+=2;
			h+=3;
		}
		Global.mWidth=w;
		Global.mHeight=h;
		Global.mOffsetX=(width-w)/2;
		Global.mOffsetY=(height-h)/2;
		Global.gl=gl;
		loadTextures(gl);
	}
	private void loadTextures(GL10 gl) {
		Resources r = Stage32.getResources();
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg4);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage32);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}
	
	/**
	 * Called once per input value x. Nothing in it is scaled by frame rate, so the motion speed
	 * depends on how often it is called.
	 */
	public void obj_move(float x){
		if(hint_move==1){
			// The goal is 35 units per unit of x away from the centre. For example, x=2
			// gives 250.
			hint_goal_pos= 320 + (- 35*x);
			// An equal goal and position fall to the else branch with speed 0; renderMain then
			// snaps and sets hint_move to 0 on the next frame.
			if(hint_goal_pos>hint_pos){
				hint_move=2;
				hint_move_speed=(hint_goal_pos-hint_pos)/20;
			}else{
				hint_move=3;
				hint_move_speed=-(hint_goal_pos-hint_pos)/20;
			}
		}
		
		// accelerate against the tilt direction, clamped to +-10
		if(x>0){
			// With x=5 this adds -0.015 to dx per call. Only the bound on the side being pushed is
			// checked, and x=0 takes the else branch and adds nothing.
			dx+=(x*x)*(-0.0006);
			if(dx<-10)dx=-10;
		}else{
			dx+=(x*x)*(0.0006);
			if(dx>10)dx=10;
		}
		// obj_position is a float and dx a double, so the compound assignment narrows the sum back
		// to float.
		obj_position+=dx;
		// Reaching either edge, 0 or 640, pins the object there and zeroes dx, so it starts again
		// from rest.
		if(obj_position<0){
			obj_position=0;
			dx=0;
		}
		if(obj_position>640){
			obj_position=640;
			dx=0;
		}
	}

}
