/*
 * Draws one frame of a stage scene in a 640x960 space letterboxed into a 2:3 viewport, and also
 * advances its animations inside the draw call. Each frame, renderMain reloads item states from
 * XMLManager, fades the per-switch highlights, and steps a ball through a reset, wait and flight
 * state machine. It then paints the layers back to front. Because every animation step happens
 * once per renderMain call, speeds and durations are counted in frames. onSurfaceChanged, which
 * GLSurfaceView runs before the first frame, sets the Global viewport and loads the textures.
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

public class Stage36R implements GLSurfaceView.Renderer {
	
    private FPSClass fps;
	private Context context;
	
    private int mBgTexture;
    private int mainTexture;
    
    private int itembgTexture;	
    private int itemALLTexture;	   
    private int mCopyrightTexture;
    private int kakudaibgTexture;
    
    public int loaded=0; 
    public int opendoor=0;
    public int selectitem=0;
    public int item5=1;
    public int item7=1;
    public int item8=1;
    public int item14=1;
    public int lockstate=0;
    
    /**
     * Six switch centres in two columns of three, at x 90 and x 550; the indexes line up with
     * sw_alpha.
     */
    public float[][] sw_pos    = {{90,338},{90,458},{90,578},
    							  {550,338},{550,458},{550,578}};    				 
    /**
     * Per-switch highlight strength; renderMain lowers each entry toward 0 every frame.
     */
    public float[] sw_alpha = {0,0,0,0,0,0};
    /**
     * Recomputed every frame from ball_display: 0.3 while it is 1 or 2, otherwise 1.
     */
    public float sw_frame_alpha=1;
    
    /**
     * Current ball centre; it is drawn only while ball_move_state is 2.
     */
    public float[] ball_pos={0,0};
    public int ball_display=0;
    
    public float[] lamp_pos={220,260,300,340,380,420};
    /**
     * Lamp i is lit when lamp_cnt > i. For example, 3 lights the lamps at x 220, 260 and 300, 0
     * lights none, and 6 or more lights all.
     */
    public int lamp_cnt=0;
        
    /**
     * RGB rows chosen by ball_color_num, which must be 0 to 5 or the lookup throws.
     */
    public float[][] ball_color={{1.0f,0.0627451f,0.22352941f},{0.22352941f,0.8117647f,0.12941177f},{0.6117647f,0.34901962f,1.0f},
    							 {0.0627451f,0.63529414f,1.0f},{1.0f,0.79607844f,0.0f},{0.41960785f,0.41960785f,0.41960785f}};
    public int ball_color_num=0;
    
    /**
     * Picks the start point in ball_move_pos and the path: 0 and 1 move only vertically, 2 drifts
     * right and 3 drifts left. It must be 0 to 3.
     */
    public int ball_move_type=0;
    private float[][] ball_move_pos={{90,380},{550,380},{90,550},{550,550}};
    /**
     * 0 means the ball must be reset, 1 means waiting, 2 means in flight.
     */
    private int ball_move_state=0;
    private float ball_move_speed=0;
    private int ball_move_state_cnt=0;
    
    public Stage36R(Context context)
    {
        this.context=context;       
        fps = new FPSClass(10);      
    } 

    public void renderMain(GL10 gl) {
    	selectitem=XMLManager.read_xml("item","selectitem",context);
    	item5=XMLManager.read_xml("item","item5",context);
    	item7=XMLManager.read_xml("item","item7",context);    	
    	item8=XMLManager.read_xml("item","item8",context);    	
    	item14=XMLManager.read_xml("item","item14",context);    	
    	
    	
       fps.calcFPS();

       // Each highlight drops 0.02 per frame and is clamped at 0, so a full 1 fades out in 50
       // frames.
       for(int i=0;i<6;i++){
    	   if(sw_alpha[i]>0){
    		   sw_alpha[i]-=0.02;
    		   if(sw_alpha[i]<0){sw_alpha[i]=0;}
    	   }
       }
       
       if(ball_display==1){
    	   sw_frame_alpha=0.3f;
    	   // On the first frame with ball_display 1, the ball is placed at its start with speed
    	   // -22, which is upward because y grows downward.
    	   if(ball_move_state==0){
    		   ball_pos[0]=ball_move_pos[ball_move_type][0];
    		   ball_pos[1]=ball_move_pos[ball_move_type][1];
    		   ball_move_state=1;
    		   ball_move_speed=-22.0f;
    		   ball_move_state_cnt=0;
    	   }
    	   // The reset frame already counts as 1, so the counter passes 60 on the 61st frame. The
    	   // flight block below runs in that same frame, which means the ball stays hidden for 60
    	   // frames.
    	   if(ball_move_state==1){
    		   ball_move_state_cnt++;
    		   if(ball_move_state_cnt>60){
    			   ball_move_state=2;
    		   }
    	   }
    	   // Each step moves y by the speed, then adds 0.8 to the speed. After n steps the net
    	   // change is -22n+0.4n(n-1), which first goes above 0 at n=57 (+22.8). The ball
    	   // therefore rises about 314 units and lands on step 57, where y is clamped to the start
    	   // and both ball_move_state and ball_display return to 0.
    	   if(ball_move_state==2){
    		   switch(ball_move_type){
    		   case 0:
    		   case 1:
    			   ball_pos[1]+=ball_move_speed;
    			   ball_move_speed+=0.8;

    			   if(ball_pos[1]>ball_move_pos[ball_move_type][1]){   
    				   ball_pos[1]=ball_move_pos[ball_move_type][1];     				   
    				   ball_move_state=0;    				   
    				   ball_display=0;
    			   }
    			   
				   break;
    		   // At 8 units per step over 57 steps, the ball drifts 456 units, taking it from x 90
    		   // to about 546, beside the right column; case 3 mirrors this leftward from 550.
    		   case 2:
    			   ball_pos[1]+=ball_move_speed;
    			   ball_pos[0]+=8;
    			   ball_move_speed+=0.8;
    			   
    			   if(ball_pos[1]>ball_move_pos[ball_move_type][1]){     				   
    				   ball_pos[1]=ball_move_pos[ball_move_type][1];    				   
    				   ball_move_state=0;     				   
    				   ball_display=0;
    			   }

				   break;
    		   case 3:
    			   ball_pos[1]+=ball_move_speed;
    			   ball_pos[0]-=8;
    			   ball_move_speed+=0.8;
    			   
    			   if(ball_pos[1]>ball_move_pos[ball_move_type][1]){   
    				   ball_pos[1]=ball_move_pos[ball_move_type][1];      				   
    				   ball_move_state=0;       				   
    				   ball_display=0;
    			   }
    			   
				   break;
    		   }
    	   }
       }else if(ball_display==2){
    	   sw_frame_alpha=0.3f;
       }else{
    	   sw_frame_alpha=1;
       }
       
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
    	GraphicUtil.drawTexture(gl, 320, 360, 160, 420,mBgTexture, 0, 0, 160.0f/1024.0f, 420.0f/1024.0f, 1, 1, 1, 1);
    	
    	// With opendoor 0, this sprite is drawn before the full 640x720 mBgTexture layer, which
    	// covers it wherever opaque; with opendoor 1, another sprite is drawn after that layer.
    	if(opendoor==0){
        	GraphicUtil.drawTexture(gl, 320, 428, 140,280,mainTexture,0, 0.f,140.0f/1024.0f,280.0f/1024.0f,1,1,1,1);
    	}
    	
    	GraphicUtil.drawTexture(gl, 320, 360, 640,720,mBgTexture, 165.0f/1024.0f, 0, 0.625f, 720.0f/1024.0f, 1, 1, 1, 1);
    	
    	if(opendoor==1){
        	GraphicUtil.drawTexture(gl, 228, 436, 80,320,mainTexture,0.0f, 285.0f/1024.0f,80.0f/1024.0f,320.0f/1024.0f,1,1,1,1);
    	}

    	// Each lamp draws its base region, then a second region on top when lamp_cnt exceeds its
    	// index.
    	for(int i=0;i<6;i++){
        	GraphicUtil.drawTexture(gl, lamp_pos[i], 180, 40,40,mainTexture, 210.0f/1024.0f, 485.0f/1024.0f, 40.0f/1024.0f, 40.0f/1024.0f, 1, 1, 1, 1);
        	if(lamp_cnt>i){
        		GraphicUtil.drawTexture(gl, lamp_pos[i], 180, 40,40,mainTexture, 210.0f/1024.0f, 250.0f/1024.0f, 40.0f/1024.0f, 40.0f/1024.0f, 1, 1, 1, 1);
        	}
    	}
    	
    	// The ball goes down before the 640x480 layer that follows, so that layer covers it where
    	// opaque; the ball_color row is passed as the colour arguments.
    	if(ball_move_state==2){
    	GraphicUtil.drawTexture(gl, ball_pos[0], ball_pos[1], 120, 120,mainTexture, 125.0f/1024.0f, 660.0f/1024.0f,
    			120.0f/1024.0f, 120.0f/1024.0f, 
    			ball_color[ball_color_num][0], 
    			ball_color[ball_color_num][1],
    			ball_color[ball_color_num][2], 1);
    	}
    	
    	GraphicUtil.drawTexture(gl, 320, 460,640,480,mainTexture, 270.0f/1024.0f, 0, 0.625f, 480.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);

    	// The six frames use literal coordinates that equal the sw_pos entries, so moving a sw_pos
    	// entry does not move its frame.
    	GraphicUtil.drawTexture_alpha(gl, 90,338, 120, 120,mainTexture, 0, 610.0f/1024.0f,  120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	GraphicUtil.drawTexture_alpha(gl, 90,458, 120, 120,mainTexture, 0, 735.0f/1024.0f,  120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	GraphicUtil.drawTexture_alpha(gl, 90,578, 120, 120,mainTexture, 0, 860.0f/1024.0f,  120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	GraphicUtil.drawTexture_alpha(gl, 550,338, 120, 120,mainTexture, 85.0f/1024.0f, 285.0f/1024.0f,  120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	GraphicUtil.drawTexture_alpha(gl, 550,458, 120, 120,mainTexture, 85.0f/1024.0f, 410.0f/1024.0f,  120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	GraphicUtil.drawTexture_alpha(gl, 550,578, 120, 120,mainTexture, 145.0f/1024.0f, 0, 120.0f/1024.0f, 120.0f/1024.0f, sw_frame_alpha);
    	
    	
    	// Each switch draws an opaque base, then the highlight at sw_alpha, so an alpha of 0 shows
    	// only the base.
    	for(int i=0;i<6;i++){
        	GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 120, 120,mainTexture, 145.0f/1024.0f, 125.0f/1024.0f, 120.0f/1024.0f, 120.0f/1024.0f, 1, 1, 1, 1);
            GraphicUtil.drawTexture_alpha(gl, sw_pos[i][0], sw_pos[i][1], 120, 120,mainTexture, 125.0f/1024.0f, 535.0f/1024.0f, 120.0f/1024.0f, 120.0f/1024.0f, sw_alpha[i]);
        }

    	
    	//itembg
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	GraphicUtil.drawTexture(gl, 320, 840,640,240,itembgTexture,0, 0,0.625f,0.9375f, 1,1,1,1);
    	
    	GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
    	GraphicUtil.item_display(8, item8, selectitem, itemALLTexture, gl);    
    	GraphicUtil.item_display(14, item14, selectitem, itemALLTexture, gl); 
    	// Item 16 always receives the state 2 rather than a stored value.
    	GraphicUtil.item_display(16, 2, selectitem, itemALLTexture, gl); 
    	GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl); 
    	
    	GraphicUtil.drawTexture(gl, 320, 910,340,36,
    	mCopyrightTexture, 0, 0, 680.0f/1024.f, 72.0f/128.0f, 1,1,1,1); 
    	   
        gl.glDisable(GL10.GL_BLEND);
        
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    	// The viewport values come from onSurfaceChanged; the orthographic projection maps 640x960
    	// with y=0 at the top.
    	gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
    	gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
    	
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
        loaded=1;
        
        Global.loading=0;             
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
         
        // grow a 2:3 viewport until it reaches the surface size
        int width=0;
        int height=0;
        // For example, a 720x1280 surface stops at 720x1080, because the width runs out first,
        // giving an offset of (0,100).
        while(width+2<=w && height+3<=h){
        	width+=2;
        	height+=3;
        }
        
        Global.mWidth=width;
        Global.mHeight=height;
        Global.mOffsetX=(w - width) / 2;
        Global.mOffsetY=(h - height) / 2;
        Global.gl=gl;
        loadTextures(gl);

    }
 
    /**
     * Runs on every size change, since the texture names belong to the current GL context.
     */
    private void loadTextures(GL10 gl) {
        	
            Resources res = context.getResources();
            
            // Frees the names loaded for the previous surface before loading them again.
            if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
                    itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture}, 0);
            mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg4);
            mainTexture=GraphicUtil.loadTexture(gl, res, R.drawable.stage36);
            
            itembgTexture=GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
            itemALLTexture=GraphicUtil.loadTexture(gl, res, R.drawable.item1);
            mCopyrightTexture=GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
            kakudaibgTexture=GraphicUtil.loadTexture(gl, res, R.drawable.kakudai_set);
     }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; textures are loaded in onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);
    }
}
