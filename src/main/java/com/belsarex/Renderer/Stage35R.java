/*
 * Draws one frame of a stage scene with OpenGL ES 1.x in a fixed 640x960 coordinate space,
 * letterboxed into the largest 2:3 viewport that fits the surface. The scene is controlled by the
 * public fields opendoor, sofa_state, lock_state, stage_state and sw_state, which are only read
 * here. Each frame, onDrawFrame rebuilds the projection and calls renderMain, which reloads item
 * states from XMLManager and paints layers back to front. GLSurfaceView calls onSurfaceChanged
 * before the first onDrawFrame, and that order matters here: it sets the Global viewport values
 * and loads every texture name that renderMain draws with.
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

public class Stage35R implements GLSurfaceView.Renderer {

	private FPSClass fps;
	private Context context;
	
    private int mBgTexture;
    private int mainTexture;
    
    private int itembgTexture;	
    private int itemALLTexture;	   
    private int mCopyrightTexture;
    private int PANTexture;
    private int kakudaibgTexture;
    
    /**
     * Set to 1 after the first complete frame and never cleared here.
     */
    public int loaded=0; 
    public int opendoor=0;
    public int selectitem=0;
    public int item5=1;
    public int item7=1;
    public int item8=1;
    public int item14=1;
    
    /**
     * Nine cell centres in a 3x3 grid spaced 140 units apart around (320,360); the index is
     * row*3+col, matching sw_state entry for entry.
     */
    public float[][] sw_pos    = {{180,220}, {320,220}, {460,220},
    								   {180,360}, {320,360}, {460,360},
    								   {180,500}, {320,500}, {460,500}};    				 

    /**
     * A cell's overlay is drawn only when its entry is 1 and stage_state is 1; other values draw
     * nothing for that cell.
     */
    public int[] sw_state     = {0,0,0,0,0,0,0,0,0};
    
    public int stage_state=0;
    public int sofa_state=0;
    public int lock_state=0;
    
    public Stage35R(Context context)
    {
        this.context=context;       
        fps = new FPSClass(10);      
    } 

    public void renderMain(GL10 gl) {
    	// The item fields are overwritten from storage on every frame, so a value written to them
    	// elsewhere lasts only until the next frame.
    	selectitem=XMLManager.read_xml("item","selectitem",context);
    	item5=XMLManager.read_xml("item","item5",context);
    	item7=XMLManager.read_xml("item","item7",context);    	
    	item8=XMLManager.read_xml("item","item8",context);    	
    	item14=XMLManager.read_xml("item","item14",context);    	
    	

        fps.calcFPS();
        
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA adds the source colour without scaling it by its
        // alpha; the scene layers use this mode, and the item bar switches modes later.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
    	GraphicUtil.drawTexture(gl, 320, 360, 160, 420,mBgTexture, 0, 0, 160.0f/1024.0f, 420.0f/1024.0f, 1, 1, 1, 1);
    	
    	// Draw order decides visibility. With opendoor 0 this sprite goes before the full 640x720
    	// mBgTexture layer, so that layer paints over it wherever it is opaque. With opendoor 1, a
    	// different sprite is drawn after that layer instead.
    	if(opendoor==0){
        	GraphicUtil.drawTexture(gl, 320, 428, 140,280,mainTexture,0, 0,70.0f/1024.0f,280.0f/1024.0f,1,1,1,1);
    	}
    	
    	GraphicUtil.drawTexture(gl, 320, 360, 640,720,mBgTexture, 165.0f/1024.0f, 0, 0.625f, 720.0f/1024.0f, 1, 1, 1, 1);
    	
    	if(opendoor==1){
        	GraphicUtil.drawTexture(gl, 228, 436, 80,320,mainTexture,0, 285.0f/1024.0f,40.0f/1024.0f,320.0f/1024.0f,1,1,1,1);
    	}
    	
    	GraphicUtil.drawTexture(gl, 320, 178, 80,100,mainTexture,0, 610.0f/1024.0f,40.0f/1024.0f,100.0f/1024.0f,1,1,1,1);
    	    	
    	GraphicUtil.drawTexture(gl, 490, 530,300,380,mainTexture,315.0f/1024.0f,545.0f/1024.0f,150.0f/1024.0f,380.0f/1024.0f,1,1,1,1);
    	
    	// Each sofa_state from 0 to 3 picks a different atlas region of the same size at the same
    	// spot; any other value draws nothing there.
    	if(sofa_state==0){
        	GraphicUtil.drawTexture(gl, 110, 570,220,300,mainTexture,467.5f/1024.0f,545.0f/1024.0f,110.0f/1024.0f,300.0f/1024.0f,1,1,1,1);
    	}else if(sofa_state==1){
        	GraphicUtil.drawTexture(gl, 110, 570,220,300,mainTexture,580.0f/1024.0f,545.0f/1024.0f,110.0f/1024.0f,300.0f/1024.0f,1,1,1,1);
    	}else if(sofa_state==2){
        	GraphicUtil.drawTexture(gl, 110, 570,220,300,mainTexture,587.5f/1024.0f,0.000f,110.0f/1024.0f,300.0f/1024.0f,1,1,1,1);
    	}else if(sofa_state==3){
        	GraphicUtil.drawTexture(gl, 110, 570,220,300,mainTexture,692.5f/1024.0f,305.0f/1024.0f,110.0f/1024.0f,300.0f/1024.0f,1,1,1,1);
    	}
    	
    	
    	GraphicUtil.drawTexture(gl, 600, 400,80,140,mainTexture,467.5f/1024.0f,850.0f/1024.0f,40.0f/1024.0f,140.0f/1024.0f,1,1,1,1);
    	
    	
    	GraphicUtil.drawTexture(gl, 320.0f, 260.0f, 100.0f, 20.0f,mainTexture, 0, 995.0f/1024.0f, 50.0f/1024.0f, 20.0f/1024.0f, 1, 1, 1, 1);
    	
    	// With lock_state 1, a region of identical size is drawn exactly over the one just drawn,
    	// replacing it wherever it is opaque.
    	if(lock_state==1){
    		GraphicUtil.drawTexture(gl, 320.0f, 260.0f, 100.0f, 20.0f,mainTexture, 52.5f/1024.0f, 995.0f/1024.0f, 50.0f/1024.0f, 20.0f/1024.0f, 1, 1, 1, 1);
    	}
    	  

    	
    	// stage_state 1 or 2 lays a 540x540 close-up over the scene, then kakudaibgTexture's
    	// full-screen frame and a 200x100 piece at (320,670). With 1, the lit grid cells are drawn
    	// between the close-up and the frame. Any other value draws no close-up.
    	if(stage_state==1){
    		GraphicUtil.drawTexture(gl, 320, 360,540,540,mainTexture, 42.5f/1024.0f, 285.0f/1024.0f, 270.0f/1024.0f, 540.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
    		
        	for(int i=0;i<9;i++){
        		if(sw_state[i]==1){
        			GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 140, 140,mainTexture, 0, 830.0f/1024.0f,  70.0f/1024.0f, 140.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
        		}
        	}	
        	
        	GraphicUtil.drawTexture(gl, 320, 360, 640,720,kakudaibgTexture, 0.0f, 0.0f, 640.0f/1024.0f, 720.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
        	GraphicUtil.drawTexture(gl, 320, 670,200,100,kakudaibgTexture, 645.0f/1024.0f, 0.0f, 200.0f/1024.0f, 100.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
    	}
    	
    	if(stage_state==2){
    		GraphicUtil.drawTexture(gl, 320, 360,540,540,mainTexture, 315.0f/1024.0f, 0.000f, 270.0f/1024.0f, 540.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
    		
        	GraphicUtil.drawTexture(gl, 320, 360, 640,720,kakudaibgTexture, 0.0f, 0.0f, 640.0f/1024.0f, 720.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
        	GraphicUtil.drawTexture(gl, 320, 670,200,100,kakudaibgTexture, 645.0f/1024.0f, 0.0f, 200.0f/1024.0f, 100.0f/1024.0f, 1.0f, 1.0f, 1.0f, 1);
    	}
    	
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

    	//itembg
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
    	// The projection is rebuilt every frame. glOrthof with bottom 960 and top 0 puts y=0 at
    	// the top, so y grows downward across a 640x960 space whose 2:3 shape matches the
    	// viewport.
    	gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
    	gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
    	
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
        // loaded and Global.loading change only after renderMain has drawn a whole frame.
        loaded=1;
        
        Global.loading=0;             
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
         
        // grow a 2:3 viewport until it reaches the surface size
        int width=0;
        int height=0;
        // Grows in 2:3 steps while the next step still fits the surface, so the result never
        // passes it. Example: 1080x1920 stops at 1080x1620, giving an offset of (0,150).
        while(width+2<=w && height+3<=h){
        	width+=2;
        	height+=3;
        }
        
        Global.mWidth=width;
        Global.mHeight=height;
        // Halving the leftover space centres the viewport; an odd leftover rounds down, so 1 spare
        // pixel gives an offset of 0.
        Global.mOffsetX=(w - width) / 2;
        Global.mOffsetY=(h - height) / 2;
        Global.gl=gl;
        loadTextures(gl);

    }
 
    /**
     * Runs from onSurfaceChanged, so it repeats on every size change; the texture names belong to
     * the current GL context.
     */
    private void loadTextures(GL10 gl) {
        	
            Resources res = context.getResources();
            
            // Frees the names loaded for the previous surface before loading them again.
            if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
                    itembgTexture, itemALLTexture, mCopyrightTexture, PANTexture, kakudaibgTexture}, 0);
            mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg4);
            mainTexture=GraphicUtil.loadTexture(gl, res, R.drawable.stage35);
            
            itembgTexture=GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
            itemALLTexture=GraphicUtil.loadTexture(gl, res, R.drawable.item1);
            mCopyrightTexture=GraphicUtil.loadTexture(gl, res, R.drawable.copyright);
            PANTexture=GraphicUtil.loadTexture(gl, res, R.drawable.pan);
            kakudaibgTexture=GraphicUtil.loadTexture(gl, res, R.drawable.kakudai_set);
     }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only flat shading is set here; all texture loading waits for onSurfaceChanged.
		gl.glShadeModel(GL10.GL_FLAT);
    }
    
    
}
