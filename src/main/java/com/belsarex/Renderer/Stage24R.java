/*
 * Draws one fixed 640 by 960 scene with OpenGL ES 1.0 through the GLSurfaceView callbacks.
 * onSurfaceChanged fits a centred 2:3 viewport into Global and loads the textures, and each
 * onDrawFrame sets the projection and calls renderMain. renderMain re-reads the held items through
 * XMLManager every frame, then draws the background, door, four switches, a figure chosen by
 * oyaji_state, two particle emitters, a light overlay and the item bar. The public state fields
 * are only read here, apart from a timer that clears oyaji_state and fire_state, so the scene
 * changes when they are written from outside the class.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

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

public class Stage24R implements GLSurfaceView.Renderer
{
    private ParticleSystem  mParticleSystem;
    private ParticleSystem_smog  mParticleSystem_smog;
    private FPSClass fps;

	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;

    private int mParticleTexture;
    private int mParticleTexture_smog;
	private Context Stage24;

    public int loaded = 0;
    public int opendoor = 0;
    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    /**
     * X centres of the four switch sprites drawn at y 400, indexed like sw_state.
     */
    public float[] sw_pos = {74,178,462,566};
    /**
     * X centres of the four counter sprites drawn at y 196 while light_state is 1, indexed like
     * sw_cnt.
     */
    public float[] sw_pos2 ={162,266,374,478};
    /**
     * Each value from 0 to 3 picks one of four counter sprites; any other value draws nothing for
     * that slot.
     */
    public int[] sw_cnt ={0,0,0,0};
    /**
     * A value of 1 draws the lit sprite over the base sprite of that switch.
     */
    public int[] sw_state = {0,0,0,0};
    public int light_state = 0;
    /**
     * Setting this to 1 starts a timer in renderMain that counts frames in oyaji_cnt.
     */
    public int oyaji_state = 0;
    private int oyaji_cnt = 0;
    /**
     * While this is 1, renderMain spawns six particles per frame; here it is reset only when the
     * oyaji_state timer ends.
     */
    public int fire_state;
    Random rand = Global.rand;

	/**
	 * Textures need a GL10 handle, so they are loaded later in onSurfaceChanged rather than here.
	 */
	public Stage24R(Context _context) {
			Stage24 = _context;
          fps = new FPSClass(10);

        mParticleSystem = new ParticleSystem(300,40);
        mParticleSystem_smog = new ParticleSystem_smog(300,30);
	}

	/**
	 * Called once per frame by onDrawFrame after the projection is set, and draws back to front
	 * because each sprite covers those drawn before it.
	 */
	public void renderMain(GL10 gl)
	{
        // The item values are read from storage on every frame, so a change made elsewhere shows
        // on the next frame.
        this.selectitem = XMLManager.read_xml("item","selectitem",Stage24);
        this.item5 = XMLManager.read_xml("item","item5",Stage24);
        this.item7 = XMLManager.read_xml("item","item7",Stage24);
        this.item8 = XMLManager.read_xml("item","item8",Stage24);

        fps.calcFPS();

        float x,y;

        // oyaji_cnt passes 100 on the 101st frame after oyaji_state becomes 1; then both states
        // and the counter return to 0, which also stops the particle emission further down.
        if(this.oyaji_state==1){
            this.oyaji_cnt++;
            if(this.oyaji_cnt>100){
                this.oyaji_cnt=0;
                this.oyaji_state=0;
                this.fire_state = 0;
            }
        }


		gl.glEnable(GL10.GL_BLEND);
		// The source colour is added unscaled and the destination is scaled by one minus source
		// alpha, which is the premultiplied-alpha form of blending.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// The door is drawn between the two background layers, so the full-size layer drawn next
		// covers its edges; when opendoor is 1 it is skipped, and a different sprite is drawn at
		// (228,438) after the switches.
		GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,(float)160/1024,(float)420/1024,1,1,1,1);
		if(this.opendoor ==0){
			GraphicUtil.drawTexture(gl,320,428,140,280,mainTexture,0,0,(float)140/1024,(float)280/2048,1,1,1,1);
		}

		GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,(float)165/1024,0,(float)640/1024,(float)720/1024,1,1,1,1);

        for(int cnt=0;cnt<4;cnt++){
        GraphicUtil.drawTexture(gl,this.sw_pos[cnt],400,100,120,mainTexture,0,(float)285/2048,(float)100/1024,(float)60/1024,1,1,1,1);

        if(this.sw_state[cnt]==1)GraphicUtil.drawTexture(gl,this.sw_pos[cnt],400,100,120,mainTexture,(float)230/1024,0,(float)100/1024,(float)60/1024,1,1,1,1);
        }

     	if(this.opendoor ==1){
    		GraphicUtil.drawTexture(gl,228,438,80,320,mainTexture,(float)145/1024,0,(float)80/1024,(float)160/1024,1,1,1,1);
    	}

     	// Both sprites fill the same rectangle: oyaji_state 0 picks the first and any other value
     	// the second.
     	if(oyaji_state==0)GraphicUtil.drawTexture(gl,320,640,560,160,mainTexture,(float)335/1024,(float)105/2048,(float)560/1024,(float)160/2048,1,1,1,1);
     	else GraphicUtil.drawTexture(gl,320,640,560,160,mainTexture,(float)230/1024,(float)270/2048,(float)560/1024,(float)160/2048,1,1,1,1);

    	GraphicUtil.drawTexture(gl,50,540,100,120,mainTexture,(float)230/1024,(float)125/2048,(float)100/1024,(float)60/1024,1,1,1,1);

        GraphicUtil.drawTexture(gl,320,196,500,160,mainTexture,0,(float)580/1024,(float)500/1024,(float)160/2048,1,1,1,1);

        // Particles spawn within 2.5 units of (540,590); a negative vely moves them up because the
        // projection puts y 0 at the top.
        if(this.fire_state==1){
            for(int cnt=0;cnt<3;cnt++) {
                // For smog, velx falls in (-0.15,0.15], vely in (-2.3,-1] and size in [3,5).
                float velx = -(rand.nextFloat() - 0.5f) * 0.3f;
                float vely = -(1 + rand.nextFloat() * 1.3f);
                x = 540 + (rand.nextFloat() - 0.5f) * 5f;
                y = 590 + (rand.nextFloat() - 0.5f) * 5f;
                float size = 3+rand.nextFloat() * 2;
                this.mParticleSystem_smog.add(x, y, size,velx,vely);
            }

            for(int cnt=0;cnt<3;cnt++) {
                // For the second system, velx is always 0 because of the factor 0, vely falls in
                // (-1,0] and size in [2,6).
                float velx = -(rand.nextFloat() - 0.5f) * 0f;
                float vely = -(rand.nextFloat()) * 1f;
                x = 540 + (rand.nextFloat() - 0.5f) * 5f;
                y = 590 + (rand.nextFloat() - 0.5f) * 5f;
                float size = 2+rand.nextFloat()*4;
                this.mParticleSystem.add(x, y, size,velx,vely);
            }
        }
        // Both systems update on every frame, whatever fire_state is, so particles already spawned
        // keep moving after emission stops.
        this.mParticleSystem_smog.update();
        this.mParticleSystem.update();

        // Smog uses ordinary alpha blending and the second system additive blending; the sprite
        // mode is then restored for the overlay.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mParticleSystem_smog.draw(gl,this.mParticleTexture_smog);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.mParticleSystem.draw(gl,this.mParticleTexture);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        if(this.light_state==1){
            GraphicUtil.drawTexture(gl,320,360,640,720,mainTexture,0,(float)435/2048,(float)640/1024,(float)720/2048,1,1,1,1);
        }

    for(int cnt=0;cnt<4;cnt++){
    	if(this.light_state==1){
               switch(this.sw_cnt[cnt]){
                case 0: GraphicUtil.drawTexture(gl,this.sw_pos2[cnt],196,100,100,mainTexture,(float)335/1024,0,(float)100/1024,(float)50/1024,1,1,1,1);break;
                case 1: GraphicUtil.drawTexture(gl,this.sw_pos2[cnt],196,100,100,mainTexture,(float)440/1024,0,(float)100/1024,(float)50/1024,1,1,1,1);break;
                case 2: GraphicUtil.drawTexture(gl,this.sw_pos2[cnt],196,100,100,mainTexture,(float)545/1024,0,(float)100/1024,(float)50/1024,1,1,1,1);break;
                case 3: GraphicUtil.drawTexture(gl,this.sw_pos2[cnt],196,100,100,mainTexture,(float)650/1024,0,(float)100/1024,(float)50/1024,1,1,1,1);break;
             }
          }
    }

        //アイテム装備
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,(float)640/1024,(float)240/256,1,1,1,1);
        // item_display receives a slot, its value and the selected item; slots 6 and 4 always get
        // 2, the others their stored values.
        GraphicUtil.item_display(7,this.item7,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(8,this.item8,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(6,2,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(4,2,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(5,this.item5,this.selectitem,itemALLTexture,gl);

        //copyright
        GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,(float)680/1024,(float)72/128,1,1,1,1);

		gl.glDisable(GL10.GL_BLEND);

	}

	/**
	 * Maps the letterboxed viewport in Global onto 640 by 960 units, where top 0 and bottom 960
	 * make y grow downward; loaded and Global.loading are set only after renderMain returns.
	 */
	public void onDrawFrame(GL10 gl) {

		gl.glViewport(Global.mOffsetX,Global.mOffsetY,Global.mWidth,Global.mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0,640,960,0,0.5f,-0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		renderMain(gl);
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int w = 0;
		int h = 0;
		// Grows a 2:3 rectangle in steps of 2 by 3 until it reaches either edge. For 1080x1920 the
		// loop stops at 1080x1620, with a vertical offset of 150. A step is taken only while it
		// still fits, so the result is never larger than the surface.
		while(w + 2 <= width && h + 3 <= height){
			w += 2;
			h += 3;
		}
		Global.mWidth = w;
		Global.mHeight = h;
		Global.mOffsetX = (width - w) / 2;
		Global.mOffsetY = (height - h) / 2;

		Global.gl = gl;
		this.loadTextures(gl);
	}

	/**
	 * Only sets flat shading; the texture loads wait for onSurfaceChanged, which GLSurfaceView
	 * calls after surface creation.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	/**
	 * The count passed to glDeleteTextures must match both the array and the loads below, so
	 * adding a texture means changing all three.
	 */
	private void loadTextures(GL10 gl)
	{

		Resources resource = Stage24.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture, mParticleTexture_smog}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stagebg3);
		mainTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.stage24);
		itembgTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.item1);
		this.mCopyrightTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.copyright);
        this.mParticleTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.particle);
        this.mParticleTexture_smog = GraphicUtil.loadTexture(gl,resource, R.drawable.particle_smog);
	}

}
