package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem;
import com.belsarex.framework.ParticleSystem_smog;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage39R implements GLSurfaceView.Renderer{

	/**
	 * Set to 1 once the first frame has been drawn, at the same point that Global.loading is
	 * cleared.
	 */
	public int loaded=0;
	private int mBgTexture;
	private int itembgTexture;
	private int mCopyrightTexture;
	private int mainTexture;
	private int itemALLTexture;

	private Context Stage39;
	private FPSClass fps;
	private ParticleSystem mParticleSystem;
	private ParticleSystem_smog mParticleSystem_smog;
	private int mParticleTexture;
	private int mParticleTexture_smog;

	public int opendoor=0;

	public int selectitem=0;
	public int item5=1;
	public int item7=1;
	public int item14=1;
	
	public int fire_state=0;//火の付いた松明
		
	Random rand = Global.rand;
		
	/**
	 * Vertical center of the 620-tall stone sprite; at -320 its bottom edge is at -10, just above
	 * the screen.
	 */
	public float stone_pos=-320;
	public int stone_state=0;
	/**
	 * Fall step in pixels per frame at 60 fps; it grows by 1 every frame while falling.
	 */
	public float stone_speed=20;

	/**
	 * 1 shows one pose for 101 frames and then returns to 0, also putting out the torch; 3 shows
	 * another pose until the rising stone passes y 100; 4 adds a second sprite at (580,330); any
	 * other value draws the default pose.
	 */
	public int oyaji_state=0;
	private int oyaji_cnt=0;
		
	private float tree_alpha=1;
	public int tree_state=0;
	public int tree_move_state=0;
	/**
	 * Vertical center of the standing tree; it slides between 440 and 360 at 8 pixels per frame,
	 * so each move takes 10 frames.
	 */
	public float tree_move_pos=440;
	private int tree_move_cnt=0;

	
	public Stage39R(Context context) {
		Stage39 = context;
		fps = new FPSClass(10);
		mParticleSystem = new ParticleSystem(300, 40);
		mParticleSystem_smog = new ParticleSystem_smog(300, 30);
	}

	public void renderMain(GL10 gl){

		// These values are read again on every frame, so item changes stored through XMLManager
		// show up on the next frame.
		selectitem = XMLManager.read_xml("item", "selectitem", Stage39);
		item5 = XMLManager.read_xml("item", "item5", Stage39);
		item7 = XMLManager.read_xml("item", "item7", Stage39);
		item14 = XMLManager.read_xml("item", "item14", Stage39);
			


		fps.calcFPS();

		// Alpha drops by 0.01 per frame, so the fade takes about 100 frames; state 2 keeps the
		// tree at alpha 0.
		if(tree_state==1){
			tree_alpha-=0.01;
			if(tree_alpha<0){
				tree_alpha=0;
				tree_state=2;
			}
		}
		
		if(tree_move_state==1){
			tree_move_pos-=8;
			if(tree_move_pos<360){
				tree_move_state=2;
				tree_move_pos=360;
			}
		}
		if(tree_move_state==2){
			tree_move_cnt++;
			// The check is >120, so the tree waits 121 frames at 360 before sliding back.
			if(tree_move_cnt>120){
				tree_move_state=3;
				tree_move_cnt=0;
			}
		}
		if(tree_move_state==3){
			tree_move_pos+=8;
			if(tree_move_pos>440){
				tree_move_state=0;
				tree_move_pos=440;
			}
		}
		
		gl.glEnable(GL10.GL_BLEND);
	    // With GL_ONE as the source factor, sprite colors are added without being scaled by their
	    // own alpha.
	    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    
	    //ステージ背景
	    GraphicUtil.drawTexture(gl, 320, 360, 160, 420, 
	    		mBgTexture, 
	    		0/1024f , 0/1024f,
				160/1024f, 420/1024f,
				1,1,1,1);
	    
	    //背景扉
	    GraphicUtil.drawTexture_alpha(gl, 320, 420, 160, 280, 
	    		mainTexture, 
				145/1024f, 0/1024f,
				160/1024f, 280/1024f,
				tree_alpha);
	    // The closed door is drawn behind the foreground only while opendoor is 0; the open door
	    // at 145 is drawn in front of it when opendoor is 1.
	    if(opendoor==0){
		    GraphicUtil.drawTexture(gl, 320, 428, 140, 280, 
		    		mainTexture, 
					0/1024f , 0/1024f,
					140/1024f, 280/1024f,
					1,1,1,1);
	    }

	    //ステージ前景
	    GraphicUtil.drawTexture(gl, 320, 360, 640, 720, 
	    		mBgTexture, 
				165/1024f, 0/1024f,
				640/1024f, 720/1024f,
				1,1,1,1);
	    
	    //ステージ扉
	    if(opendoor==1){
	    	GraphicUtil.drawTexture(gl, 228, 436, 80, 320, 
		    		mainTexture, 
					0/1024f , 285/1024f,
					80/1024f, 320/1024f,
					1,1,1,1);
	    }
	    
	    //入口の岩
	    if(stone_state==1){
	    	// The step is scaled by 60/fps so the fall speed does not depend on frame rate: at 30
	    	// fps with speed 20 the stone moves 40 pixels.
	    	stone_pos+=stone_speed*60/fps.getFPS();
	    	stone_speed++;
	    	// Clamping at 310 and switching to state 2 means the slide sound plays once per drop.
	    	if(stone_pos>310){
	    		stone_pos=310;
	    		stone_state=2;
	    		Assets.sp.play(Assets.ishi_slide, 1, 1, 0, 0, 1);
	    	}
	    }
	    if(stone_state==2){
	    	// The stone rises at 180 pixels per second, so going from 310 back to -320 (630
	    	// pixels) takes about 3.5 seconds.
	    	stone_pos-=180/fps.getFPS();
	    	if(stone_pos<100 && oyaji_state==3){
	    		oyaji_state=0;
	    	}
	    	if(stone_pos<-320){
	    		stone_pos=-320;
	    		stone_state=0;
	    	}
	    }
	    
	    if(oyaji_state==1){
	    	oyaji_cnt++;
	    	if(oyaji_cnt>100){
	    		oyaji_cnt=0;
	    		oyaji_state=0;
	    		
	    		//松明
	    		fire_state=0;
	    	}
	    }
	    
	    //立ち木
	    GraphicUtil.drawTexture(gl, 70, tree_move_pos, 140, 320, 
	    		mainTexture, 
	    		85/1024f , 285/1024f,
				140/1024f, 320/1024f,
				1,1,1,1);
	    //扉
	    GraphicUtil.drawTexture(gl, 320, 40, 440, 80, 
	    		mainTexture, 
				0/1024f , 610/1024f,
				440/1024f, 80/1024f,
				1,1,1,1);
	    //岩
	    GraphicUtil.drawTexture(gl, 320, stone_pos, 280, 620, 
	    		mainTexture, 
				445/1024f , 0/1024f,
				280/1024f, 620/1024f,
				1,1,1,1);
	    
	    //おやじ
	    if(oyaji_state==1){
		    GraphicUtil.drawTexture(gl, 530, 500, 220, 360, 
		    		mainTexture, 
					730/1024f , 185/1024f,
					220/1024f, 360/1024f,
					1,1,1,1);
	    }else if(oyaji_state==3){
		    GraphicUtil.drawTexture(gl, 530, 500, 220, 360, 
		    		mainTexture, 
					670/1024f , 625/1024f,
					220/1024f, 360/1024f,
					1,1,1,1);
	    }else if(oyaji_state==4){
		    GraphicUtil.drawTexture(gl, 530, 500, 220, 360, 
		    		mainTexture, 
					445/1024f , 625/1024f,
					220/1024f, 360/1024f,
					1,1,1,1);

		    GraphicUtil.drawTexture(gl, 580, 330, 120, 180, 
		    		mainTexture,
					895/1024f , 0/1024f,
					120/1024f, 180/1024f,
					1,1,1,1);

	    }else{
		    GraphicUtil.drawTexture(gl, 530, 500, 220, 360, 
		    		mainTexture, 
					445/1024f , 625/1024f,
					220/1024f, 360/1024f,
					1,1,1,1);
	    }
	    
	    //松明
	    if(fire_state==1){
	    	// Adds one smoke particle per frame near (597,331), spread within ±2.5 pixels.
	    	for(int i=0;i<1;i++){
				float velX=-(rand.nextFloat()-0.5f)*0.3f;
				float velY=-rand.nextFloat()*1.5f;
				float posX=597 + (rand.nextFloat()-0.5f)*5f;
				float posY=331 + (rand.nextFloat()-0.5f)*5f;
				float size=2 + rand.nextFloat()*7f;
		    	mParticleSystem_smog.add(posX, posY, size, velX, velY);
	    	}
	    
	    	for(int i=0;i<3;i++){
				// The factor 0 makes horizontal velocity zero, so flame particles only drift
				// upward.
				float velX=-(rand.nextFloat()-0.5f)*0.0f;
				float velY=-rand.nextFloat()*1.0f;
				float posX=597 + (rand.nextFloat()-0.5f)*5f;
				float posY=331 + (rand.nextFloat()-0.5f)*5f;
				float size=2 + rand.nextFloat()*4f;
				mParticleSystem.add(posX, posY, size, velX, velY);
	    	}
	    }
	    
	    //倒れる木
	    if(tree_state==1){
	    	// Adds five large particles (size 60 to 110) per frame around (320,450) while the tree
	    	// is fading.
	    	for(int i=0;i<5;i++){
				float velX=-(rand.nextFloat()-0.5f)*0.0f;
				float velY=-rand.nextFloat()*4.0f;
				float posX=320 + (rand.nextFloat()-0.5f)*40f;
				float posY=450 + (rand.nextFloat()-0.5f)*40f;
				float size=60 + rand.nextFloat()*50f;
				mParticleSystem.add(posX, posY, size, velX, velY);
	    	}
	    }
	    
		mParticleSystem_smog.update();
		mParticleSystem.update();

		// Smoke uses normal alpha blending; the flame particles then use additive blending (GL_ONE
		// destination), so overlapping flames brighten; normal blending is restored before the
		// item bar is drawn.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mParticleSystem_smog.draw(gl,mParticleTexture_smog);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			
	    mParticleSystem.draw(gl,mParticleTexture);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
	    
	    //アイテム背景
	    GraphicUtil.drawTexture(gl, 320, 840, 640, 240, 
	    		itembgTexture, 
				0/1024f , 0/1024f,
				640/1024f, 960/1024f,
				1,1,1,1);
	    
	    //アイテム表示
	    
	    GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
	    // Items 8 and 18 are passed a fixed state of 2 instead of a value read from XMLManager.
	    GraphicUtil.item_display(8, 2, selectitem, itemALLTexture, gl);
	    GraphicUtil.item_display(14, item14, selectitem, itemALLTexture, gl);
	    GraphicUtil.item_display(18, 2, selectitem, itemALLTexture, gl);
	    GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);
	    
	    //copyright
		GraphicUtil.drawTexture(gl, 320, 910, 340, 36, 
				mCopyrightTexture, 
				0/1024f , 0/1024f,
				680/1024f, 576/1024f,
				1,1,1,1);

		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top and bottom are swapped so that y=0 is at the top of the 640x960 space.
		gl.glOrthof(0f, 640f, 960f, 0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		

		renderMain(gl);
		
		loaded=1;
		Global.loading=0;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int med_w=0;
		int med_h=0;
		// Grows a 2:3 size in steps of 2x3 until it would overflow. For 1080x1920 this gives
		// 1080x1620, with a Y offset of 150. For 1920x1080 it gives 720x1080, with an X offset of
		// 600.
		for(med_w=0;med_w+2<=width;med_w+=2,med_h+=3){
			if(med_w+2>width)break;
			if(med_h+3>height)break;
		}
		Global.mWidth=med_w;
		Global.mHeight=med_h;

		Global.mOffsetX = (width - Global.mWidth) / 2;
		Global.mOffsetY = (height - Global.mHeight) / 2;

		Global.gl = gl;
		loadTextures(gl);
	}
	 private void loadTextures(GL10 gl) {

			Resources r = Stage39.getResources();
			// Frees the names loaded for the previous surface before loading them again.
			if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
					itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture, mParticleTexture_smog}, 0);
			// Loading happens on every surface change; a nonzero mBgTexture is what marks that an
			// earlier set exists and must be deleted first.
			mBgTexture = GraphicUtil.loadTexture(gl,r,R.drawable.stagebg4);
			mainTexture = GraphicUtil.loadTexture(gl,r,R.drawable.stage39);
			itembgTexture = GraphicUtil.loadTexture(gl,r,R.drawable.itembg);
			itemALLTexture = GraphicUtil.loadTexture(gl,r,R.drawable.item1);
			mCopyrightTexture = GraphicUtil.loadTexture(gl,r,R.drawable.copyright);
			mParticleTexture = GraphicUtil.loadTexture(gl,r,R.drawable.particle);
			mParticleTexture_smog = GraphicUtil.loadTexture(gl,r,R.drawable.particle_smog);

			}
	  @Override
	    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		  // Only flat shading is set up here; the viewport and textures are handled in
		  // onSurfaceChanged.
		  gl.glShadeModel(GL10.GL_FLAT);
	  }
	
}
