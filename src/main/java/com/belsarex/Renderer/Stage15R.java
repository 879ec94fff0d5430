/*
 * Draws another puzzle scene: three stacked switches whose balls show one of six faces, a hint
 * panel that fades in while smog rises, and a close-up view layered over the room. Surface setup,
 * the 2:3 letterboxed viewport and the 640 by 960 orthographic projection follow the same steps as
 * the four-switch renderer. renderMain re-reads the item values each frame, advances the switch
 * and hint fades and feeds the particle system. It then draws the close-up above the room, steps
 * and draws the particles, and draws the item bar last. hint_state goes from 0 to 1 to 2, and a
 * stage_state of 1 turns the close-up on.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem_smog;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage15R implements GLSurfaceView.Renderer {
	private Context Stage15;
	public int loaded = 0;
	public int opendoor = 0;
	public int selectitem = 0;
	public int item2 = 1;
	public int item3 = 1;
	public int item5 = 1;
	public int item6 = 0;
	public int item7 = 0;
	/**
	 * Per-switch fade alpha; sw_pos holds each switch's y centre, because these switches stand in
	 * a column at x 76.
	 */
	public float sw_alpha[] = {1.0f,1.0f,1.0f};
	public float sw_pos[] = {268.0f, 388.0f, 508.0f};
	/**
	 * Ball face from 1 to 6, chosen in the switch loop; any other value draws no ball.
	 */
	public int sw_cnt[] = {1,1,1};
	/**
	 * State 1 starts a fading highlight that renderMain clears when the fade ends.
	 */
	public int sw_state[] = {0,0,0};
	/**
	 * A value of 1 shows the close-up view over the room.
	 */
	public int stage_state = 0;
	/**
	 * A value of 1 selects the covered artwork both in the room and in the close-up.
	 */
	public int sw_cover = 0;
	/**
	 * Hint panel opacity, raised while hint_state is 1 and held at 1.0 once the state reaches 2.
	 */
	public float hint_alpha = 0;
	public int hint_state = 0;
	/**
	 * Shares the random generator held in Global.
	 */
	Random rand = Global.rand;
	
    public Stage15R(Context context) {
    	Stage15 = context;
    	mParticleSystem_smog = new ParticleSystem_smog(200, 50);
    }
    
	public void renderMain(GL10 gl){
        selectitem = XMLManager.read_xml("item","selectitem",Stage15);
        item2 = XMLManager.read_xml("item","item2",Stage15);
        item3 = XMLManager.read_xml("item","item3",Stage15);
        item5 = XMLManager.read_xml("item","item5",Stage15);
        item6 = XMLManager.read_xml("item","item6",Stage15);
        item7 = XMLManager.read_xml("item","item7",Stage15);
		
        // The fade runs about 20 frames from 1.0 to below zero, then the alpha resets and the
        // state returns to 0.
        for(int i=0;i<3;i++){
			if(sw_state[i] == 1){
				sw_alpha[i]-=0.05f;
				if(sw_alpha[i] < 0.0f){
					sw_alpha[i] = 1.0f;
					sw_state[i] = 0;
				}
			}
		}
        
        if(hint_state == 1){
			// 0.04 / 2 is 0.02 per frame, so the hint reaches full opacity after about 50 frames
			// and moves to state 2, which also stops the smog below.
			hint_alpha += 0.04 / 2;
			
			if(hint_alpha > 1.0f){
				hint_alpha = 1.0f;
				hint_state = 2;
			}
        }
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,320.0f,360.0f, 160.f,420.f,mBgTexture, 0.0f, 0.0f, 160.0f/1024, 420.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		
		if(opendoor==0){
			GraphicUtil.drawTexture(gl,320.0f,428.0f, 140.0f,280.f,mainTexture, 0.0f, 0.0f, 70.0f/1024, 280.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		GraphicUtil.drawTexture(gl,320.0f,360.0f, 640.0f,720.f,mBgTexture, 165.0f/1024, 0.0f, 640.0f/1024, 720.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		GraphicUtil.drawTexture(gl,320.0f,60.0f, 320.0f,120.f,mBgTexture, 0.0f, 725.0f/1024, 320.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		
		GraphicUtil.drawTexture(gl,320.0f,320.0f, 640.0f,600.f,mainTexture, 125.0f/1024, 375.0f/1024, 320.0f/1024, 600.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		
		
		if(sw_cover == 1){
			GraphicUtil.drawTexture(gl,460.0f,440.0f, 80.0f,240.f,mainTexture, 135.0f/1024, 0.0f/1024, 40.0f/1024, 240.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		GraphicUtil.drawTexture(gl,564.0f,380.0f, 120.0f,320.f,mainTexture, 62.5f/1024, 660.0f/1024, 60.0f/1024, 320.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		// The hint layer covers the same rectangle as the panel beneath it and is drawn at
		// hint_alpha, so at 0 it is invisible.
		GraphicUtil.drawTexture_alpha(gl,564.0f,380.0f, 120.0f,320.f,mainTexture, 177.5f/1024, 0.0f/1024, 60.0f/1024, 320.0f/1024,hint_alpha);
		
		//スイッチ----------------------------------------------
		for(int i=0;i<3;i++){
			//台
			GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 0.0f, 610.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			if(sw_state[i] == 1){
				GraphicUtil.drawTexture_alpha(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 0.0f, 735.0f/1024, 60.0f/1024, 120.0f/1024,sw_alpha[i]);
			}
			//球
			switch(sw_cnt[i]){
			case 1:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 0.0f, 860.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			case 2:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 42.5f/1024, 410.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			case 3:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 72.5f/1024, 0.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			case 4:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 72.5f/1024, 125.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			case 5:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 62.5f/1024, 535.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			case 6:
				GraphicUtil.drawTexture(gl,76.0f,sw_pos[i], 120.0f,120.f,mainTexture, 105.0f/1024, 250.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
				break;
			
			}
		}
		
		//ドア----------------------------------------------
		if(opendoor==1){
			GraphicUtil.drawTexture(gl,228.0f,436.0f, 80.0f,320.f,mainTexture, 0.0f/1024, 285.0f/1024, 40.0f/1024, 320.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		//パーティクルエフェクト
		if(hint_state == 1){
			// Six particles are added per frame while the hint fades in, about 300 adds over the
			// fade. sX runs from -0.5 to 0.5 and sY from -1 to -4, x spreads up to 10 either side
			// of 564, and size runs from 20 to 40.
			for(int i=0;i<6;i++){
	        	float sX = -(rand.nextFloat() - 0.5f) * 1;
	        	float sY = -(1 + rand.nextFloat() * 3);
	        	float offsetX = (rand.nextFloat() - 0.5f) * 20;
	        	float sSize = 20 + (rand.nextFloat() * 20);
	        	mParticleSystem_smog.add(564.0f + offsetX, 500.0f, sSize, sX, sY);
	        }
		}
		
		//拡大表示
		if(stage_state == 1){
			GraphicUtil.drawTexture(gl,320.0f,360.0f, 540.0f,540.f,mainTexture, 447.5f/1024, 0.0f, 270.0f/1024, 540.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			if(item7 == 0){
				GraphicUtil.drawTexture(gl,330.0f,470.0f, 140.0f,140.f,mainTexture, 302.5f/1024, 145.0f/1024, 70.0f/1024, 140.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			}
			// With the cover, the close-up shows a wide strip at y 570; without it, a taller panel
			// centred at y 360.
			if(sw_cover == 1){
				GraphicUtil.drawTexture(gl,320.0f,570.0f, 340.0f,140.f,mainTexture, 240.0f/1024, 0.0f/1024, 170.0f/1024, 140.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			}else{
				GraphicUtil.drawTexture(gl,320.0f,360.0f, 340.0f,440.f,mainTexture, 447.5f/1024, 545.0f/1024, 170.0f/1024, 440.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			}
			if(item6 == 0){
				GraphicUtil.drawTexture(gl,300.0f,200.0f, 120.0f,120.f,mainTexture, 240.0f/1024, 145.0f/1024, 60.0f/1024, 120.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			}
			// The kakudaibgTexture layers go on top of the close-up pieces drawn above.
			GraphicUtil.drawTexture(gl,320.0f,360.0f, 640.0f,720.f,kakudaibgTexture, 0.0f/1024, 0.0f/1024, 640.0f/1024, 720.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
			GraphicUtil.drawTexture(gl,320.0f,670.0f, 200.0f,100.f,kakudaibgTexture, 645.0f/1024, 0.0f/1024, 200.0f/1024, 100.0f/1024, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		
		// Particles are stepped before drawing and drawn after the close-up, so the smog appears
		// above it.
		mParticleSystem_smog.update();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// This later call is the blend function in effect for the particle draw.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mParticleSystem_smog.draw(gl, mParticleTexture_smog);
		
		//bottom_buttom----------------------------------------------
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl,320.0f,840.0f, 640.0f,240.f,itembgTexture, 0.0f, 0.0f, 640.0f/1024, 480.0f/512, 1.0f, 1.0f, 1.0f, 1.0f);
		
		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(2,item2,selectitem,itemALLTexture,gl);
        // Slot 3 shows item6 once it is nonzero, otherwise item3.
        if(item6 == 0){
        	GraphicUtil.item_display(3,item3,selectitem,itemALLTexture,gl);
        }else{
        	GraphicUtil.item_display(6,item6,selectitem,itemALLTexture,gl);
        }
        // Slot 4 gets the literal value 2.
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
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0f, 0.5f, -0.5f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
        Global.loading = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // For a 720x1280 surface the width binds first: 360 steps give 720x1080, centred with
        // offsets 0 and 100.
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

    /**
     * Holds the smog particles; renderMain adds them while the hint fades in, then updates and
     * draws them every frame.
     */
    private ParticleSystem_smog mParticleSystem_smog;
    
    private int mBgTexture;
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int mCopyrightTexture;
    private int kakudaibgTexture;
    private int mParticleTexture_smog;
    /**
     * Loads seven textures; the delete check treats a nonzero mBgTexture as a sign that the whole
     * set already exists.
     */
    private void loadTextures(GL10 gl) {
        Resources r = Stage15.getResources();
        
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture, mParticleTexture_smog}, 0);
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg2);
        mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage15);
        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);
        mParticleTexture_smog = GraphicUtil.loadTexture(gl,r,R.drawable.particle_smog);
        
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Textures are loaded later, in onSurfaceChanged.
        gl.glShadeModel(GL10.GL_SMOOTH);
    }
}
