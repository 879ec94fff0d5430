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

public class Stage30R implements GLSurfaceView.Renderer {

	private float textureX=1024;
	private float textureY=1024;
	
	public int loaded=0;

	public int opendoor=0;
	public int selectitem=0;
	/**
	 * 1 runs the firing countdown in renderMain; at the end of the countdown renderMain sets it to
	 * 2.
	 */
	public int fire_state;
	public int item5=1;
	public int item7=1;
	public int item8=1;
	public int item14=0;
	public int item15=0;
	public int stage_state=0;
	public int kyouryuu_state=0;
	public int kyouryuu_state_cnt=0;
	public float dina_x=430;

	private int smog_state=0;



	public int taihou_state=0;
	/**
	 * Alpha of the sprite drawn beside the cannon; it fades from 1 to 0 while fire_state is 1.
	 */
	private float douka_alpha=1;

	private int fire_state_cnt=0;

	Random rand=Global.rand;
	
	/**
	 * Velocity added to obj_position on each obj_move call; it is reset to 0 when the position
	 * hits either bound.
	 */
	public double dx=0;
	public double dy=0;

	
	public float obj_position=750;

	/**
	 * X centre shared by the cannon sprites and the sprite at taihou_pos-110; the cannon state
	 * machines move it.
	 */
	private int taihou_pos=160;

	private int mBgTexture;
	private int mainTexture;
	private FPSClass fps;
	private int mParticleTexture;
	private ParticleSystem mParticleSystem;
	
	private int mParticleTexture_smog;
	private ParticleSystem_smog mParticleSystem_smog;


	private int itemALLTexture;

	private int mCopyrightTexture;

	private int itembgTexture;


    private Context Stage30;

	public Stage30R(Context context){
		Stage30=context;
		fps=new FPSClass(10);
		//パーティクルの数を与える（多いと重くなる）
		mParticleSystem = new ParticleSystem(300,40);
		mParticleSystem_smog = new ParticleSystem_smog(300,30);
	}
	
	public void renderMain(GL10 gl){
		selectitem=XMLManager.read_xml("item", "selectitem", Stage30);

		item5=XMLManager.read_xml("item","item5",Stage30);
		item7=XMLManager.read_xml("item","item7",Stage30);
		item8=XMLManager.read_xml("item","item8",Stage30);
		item14=XMLManager.read_xml("item","item14",Stage30);
		item15=XMLManager.read_xml("item","item15",Stage30);


		fps.calcFPS();



		// The alpha reaches 0 after about 50 frames. The count must exceed 80, so the countdown
		// lasts 81 frames before the sound plays.
		if(fire_state==1){
			fire_state_cnt++;
			if(douka_alpha>0) douka_alpha-=0.02f; 
			else douka_alpha=0;
			if(fire_state_cnt>80){
				fire_state_cnt=0;
				fire_state=2;

				Assets.sp.play(Assets.bokkan,
						1,         // left volume
						1,         // right volume
						0,         // priority (0 = lowest)
						0,         // loop(0 = no loop, -1 = loop forever)
						1);        // playback rate (1.0 = normal playback)



				taihou_state=0;
				// Setting kyouryuu_state to 2 here means the state-2 block below runs in this same
				// frame and already counts its first frame.
				kyouryuu_state=2;
				taihou_state=6;
			}

		}

		// While this state lasts 61 frames, the sprite below switches to its second frame, then it
		// returns to 0.
		if(kyouryuu_state==1){
			kyouryuu_state_cnt++;
			if(kyouryuu_state_cnt>60){
				kyouryuu_state_cnt=0;
				kyouryuu_state=0;
			}
		}

		// After 4 frames, this state moves to 3, starts the smoke and plays a sound. State 3 then
		// runs in the same frame, so the sprite moves 15 units at once.
		if(kyouryuu_state==2){
			kyouryuu_state_cnt++;
			if(kyouryuu_state_cnt>3){
				kyouryuu_state_cnt=0;
				kyouryuu_state=3;
				smog_state=1;

				Assets.sp.play(Assets.dina2,
						1,         // left volume
						1,         // right volume
						0,         // priority (0 = lowest)
						0,         // loop(0 = no loop, -1 = loop forever)
						1);        // playback rate (1.0 = normal playback)


			}
		}

		// Starting from dina_x=430, 29 steps of 15 reach 865, which is clamped to 850; that ends
		// the move and stops the smoke.
		if(kyouryuu_state==3){
				dina_x+=15;
				if(dina_x>850){
					dina_x=850;
					kyouryuu_state=4;
					smog_state=2;
				}

		}





		// States 2 to 4 give a wobble of 160 → 165 → 155 → 160 at one unit per frame, ending in
		// state 5. Each transition also lets the next block run in the same frame, so the turning
		// points are each passed by one unit once.
		if(taihou_state==2){
			taihou_pos++;
			if(taihou_pos>=165){
				taihou_pos=165;
				taihou_state=3;
			}
		}

		if(taihou_state==3){
			taihou_pos--;
			if(taihou_pos<=155){
				taihou_pos=155;
				taihou_state=4;
			}
		}

		if(taihou_state==4){
			taihou_pos++;
			if(taihou_pos>=160){
				taihou_pos=160;
				taihou_state=5;
			}
		}

		// Recoil moves the cannon 2 units per frame from 160 to 140 and back, ending in state 8.
		if(taihou_state==6){	//大砲げき発
			taihou_pos-=2;
			if(taihou_pos<=140){
				taihou_pos=140;
				taihou_state=7;
			}
		}

		if(taihou_state==7){	//大砲げき発戻す
			taihou_pos+=2;
			if(taihou_pos>=160){
				taihou_pos=160;
				taihou_state=8;
			}				
		}

		

	
		gl.glEnable (GL10.GL_BLEND);
		gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		

		//背景っぽい
		GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,0.15625f,0.41015625f,1,1,1,1);	
		if(opendoor==0){
			//扉
			GraphicUtil.drawTexture(gl,320,428,140,280,mainTexture,0,0,0.13671875f,0.13671875f,1,1,1,1);
		}

		GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,165f/1024f,0,640/1024f,0.703125f,1,1,1,1);
		if(opendoor==1){
			GraphicUtil.drawTexture(gl,228,436,80,320,mainTexture,145f/1024f,0,80/1024f,0.15625f,1,1,1,1);
		}


		if(kyouryuu_state!=1){
			//恐竜歩くとき
			GraphicUtil.drawTexture(gl,dina_x,350,420,580,mainTexture,230/1024f,0/1024f,420/1024f,290/1024f,1,1,1,1);
		}else{
			//恐竜静止中
			GraphicUtil.drawTexture(gl,dina_x,350,420,580,mainTexture,0,292.5f/1024f,420/1024f,290/1024f,1,1,1,1);
		}


		// The sprite with the second source row is drawn only in state 5, at the end of the
		// wobble.
		if(taihou_state==5){
			//青い弾をこめたとき
			GraphicUtil.drawTexture(gl,taihou_pos,600,320,240,mainTexture,655/1024f,122.5f/1024f,320/1024f,120/1024f,1,1,1,1);
		}else{
			GraphicUtil.drawTexture(gl,taihou_pos,600,320,240,mainTexture,655/1024f,0/1024f,320/1024f,120/1024f,1,1,1,1);
		}
		
		//大砲ダウゴマ
		GraphicUtil.drawTexture_alpha(gl,taihou_pos-110,600,100,120,mainTexture,0,142.5f/1024f,100/1024f,60/1024f,douka_alpha);


		// Both object sprites follow obj_position, so obj_move moves them together; each is hidden
		// once its item value is non-zero.
		if(item15==0){
			GraphicUtil.drawTexture(gl,obj_position,630,120,140,mainTexture,105/1024f,162.5f/1024f,120/1024f,70/1024f,1,1,1,1);
		}

		if(item14==0){
			GraphicUtil.drawTexture(gl,obj_position,590,160,220,mainTexture,425/1024f,292.5f/1024f,160/1024f,110/1024f,1,1,1,1);
		}

		
		//大砲フチ
		GraphicUtil.drawTexture(gl,taihou_pos,600,320,240,mainTexture,655/1024f,245/1024f,320/1024f,120/1024f,1,1,1,1);
		


		// While the countdown runs, three smog and three fire particles are added each frame
		// around (35, 595), all with upward velocities.
		if(fire_state==1){
			//大砲用パーティクルすみっこ
			for(int i=0;i<3;i++){
				float vx=-(rand.nextFloat()-0.5f)*0.3f;
				float vy=-1.0f-rand.nextFloat()*1.3f;
				float x=(rand.nextFloat()-0.5f)*5+35;
				float y=(rand.nextFloat()-0.5f)*5+595;
				float size=3+rand.nextFloat()*2;
				mParticleSystem_smog.add(x, y, size, vx, vy);
			}

			//大砲の火
			for(int i=0;i<3;i++){
				float vx=-(rand.nextFloat()-0.5f)*0;
				float vy=-1*rand.nextFloat()*1;
				float x=(rand.nextFloat()-0.5f)*5+35;
				float y=(rand.nextFloat()-0.5f)*5+593;
				float size=10+rand.nextFloat()*4;
				mParticleSystem.add(x, y, size, vx, vy);
			}
		}


		// One large particle per frame is added within ±40 of (500, 340) while the creature is
		// moving; smog_state 2 adds nothing.
		if(smog_state==1){
				float vx=-(rand.nextFloat()-0.5f)*0.2f;
				float vy=-3.0f-rand.nextFloat()*2.0f;
				float x=(rand.nextFloat()-0.5f)*80+500;
				float y=(rand.nextFloat()-0.5f)*80+340;
				float size=50+rand.nextFloat()*40;
				mParticleSystem_smog.add(x, y, size, vx, vy);
		}

		
	
		// Particles are added, then updated, then drawn. Smog uses normal alpha blending and fire
		// uses additive blending, so overlapping fire brightens.
		mParticleSystem_smog.update();		
		mParticleSystem.update();

		

		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		mParticleSystem_smog.draw(gl, mParticleTexture_smog);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE);
		mParticleSystem.draw(gl, mParticleTexture);

    	//透過度戻す
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);


		//アイテム台
		GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,0.625f,0.9375f,1,1,1,1);


		GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(14,item14,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(15,item15,selectitem,itemALLTexture,gl);
		GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);

		//著作権表示
		GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,0.6640625f,0.5625f,1,1,1,1);

		gl.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * Called each frame: it applies the viewport that onSurfaceChanged stored in Global, then a
	 * y-down 640x960 projection.
	 */
	public void onDrawFrame(GL10 gl) {
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
		

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		/** バックバッファーをクリア */
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderMain(gl);
		loaded=1;
		Global.loading=0;
		


	}

	/**
	 * Same 2:3 fit as Stage29R: w=1080, h=1920 gives 1080x1620 at offsets (0,150).
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		int wid = 0;
		int hei = 0;
		while(true){
			if(wid+2>w) break;
			if(hei+3>h) break;
			wid+=2;
			hei+=3;
		}
		
		Global.mWidth =wid;
		Global.mHeight=hei;

		Global.mOffsetX=(w-wid)/2;
		Global.mOffsetY=(h-hei)/2;

		Global.gl=gl;
		//テクスチャロード
		loadTextures(gl);
	}

    private void loadTextures(GL10 gl) {
        // Get the texture from the Android resource directory
        Resources resources = Stage30.getResources();

		//背景っぽい
		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture, mParticleTexture_smog}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resources,R.drawable.stagebg3);
		mainTexture = GraphicUtil.loadTexture(gl, resources,R.drawable.stage30);

		itembgTexture= GraphicUtil.loadTexture(gl, resources,R.drawable.itembg);

		itemALLTexture= GraphicUtil.loadTexture(gl, resources,R.drawable.item1);

		//著作権の表示
		mCopyrightTexture=GraphicUtil.loadTexture(gl, resources,R.drawable.copyright);


		//パーティクル１
        mParticleTexture = GraphicUtil.loadTexture(gl,resources, R.drawable.particle);


		mParticleTexture_smog = GraphicUtil.loadTexture(gl,resources, R.drawable.particle_smog);

	

    }

	/**
	 * Only sets flat shading; textures wait for onSurfaceChanged.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {


		gl.glShadeModel(GL10.GL_FLAT);
	}

	/**
	 * A positive push accelerates the object toward smaller x by push²·0.0006, and zero or a
	 * negative push accelerates it toward larger x. For example, push=50 changes dx by 1.5.
	 * Velocity is capped at ±10.
	 */
	public void obj_move(float push) {
		if(push>0){
			dx+=push*push*-0.0006;
			if(dx<-10) dx=-10;
		}else{
			dx+=push*push*0.0006;
			if(dx>10) dx=10;
		}
		obj_position+=dx;
		// Hitting either bound clamps the position to the range 250 to 840 and zeroes the
		// velocity, so the object does not keep pressing against the edge.
		if(obj_position<250){
			obj_position=250;
			dx=0;
		}
		if(obj_position>840){
			obj_position=840;
			dx=0;
		}
	}

}
