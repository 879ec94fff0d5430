/*
 * Animates a ball that swings out and back three times, each return making the door pulse until
 * the third makes it shrink away; the ball then hops sideways and rolls. A numeric ball_state is
 * shared between ballmove, which takes two axis values from outside and moves the waiting states
 * on, and renderMain, which advances the moving states once per frame. renderMain also runs the
 * door animation through door_state and plays a sound on each return, then draws the background,
 * door, ball, three hit lamps and item bar. In the rolling states, ballmove turns x into a
 * velocity dx and moves the ball within a clamped range.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.ParticleSystem_water;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage25R implements GLSurfaceView.Renderer
{
    private ParticleSystem_water  mParticleSystem;
    private FPSClass fps;
	private int mBgTexture;
	private int mainTexture;
	private int itembgTexture;
	private int itemALLTexture;
	private int mCopyrightTexture;
    private int mParticleTexture;
    private Log log;
    private Context Stage25;

    public int loaded = 0;
    public int opendoor = 0;
    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    public int box_state =0;
    public float saku_pos_Y = 360;
    public int saku_state = 0;
    public int water_state = 0;
    public int sen_state = 0;
    Random rand = Global.rand;
    /**
     * Vertical centre of the ball: 470 to 550 during swings, and about 446 to 502 during the hop
     * before snapping to 500.
     */
    public float ball_position = 470;
    /**
     * Sprite scale of the ball: 0.6 at rest and about 1.0 at the far end of a swing.
     */
    public float ball_size = 0.6f;
    /**
     * States 0, 4 and 8 wait for y below -5; 1, 5 and 9 swing out; 2, 6 and 10 wait for y above 5;
     * 3, 7 and 11 swing back; 12 waits for x; 13 and 15 hop; 14 and 16 roll.
     */
    public int ball_state = 0;
    /**
     * Incremented on each return to 470, so it ends at 3 and sets how many lamps are lit.
     */
    private int sw_cnt = 0;//スイッチのカウンター（数）
    /**
     * 0 still, 1 shrinking to 0.8, 2 growing back to 1, 3 shrinking to 0, 4 gone for good.
     */
    private int door_state =0;//ドアの状態
    private float[] sw_pos = {280,320,360};
    private float door_size = 1f;
    /**
     * 0 while the hop rises and 1 while it falls.
     */
    private int ball_up_state = 0;
    /**
     * Horizontal velocity applied by ballmove in states 14 and 16; its magnitude is capped at 10.
     */
    public double dx = 0;
    public double dy = 0;
    /**
     * Horizontal centre of the ball, while ball_position is the vertical one.
     */
    public float ballposition = 320;

	public Stage25R(Context _context) {
			Stage25 = _context;
          fps = new FPSClass(10);
	}

	public void renderMain(GL10 gl)
	{
        this.selectitem = XMLManager.read_xml("item","selectitem",Stage25);
        this.item5 = XMLManager.read_xml("item","item5",Stage25);
        this.item7 = XMLManager.read_xml("item","item7",Stage25);
        this.item8 = XMLManager.read_xml("item","item8",Stage25);
        this.fps.calcFPS();

        switch (this.ball_state) {
            // On reaching 470 the third return (state 11) starts the shrink-to-nothing door
            // animation and the first two the pulse, each with its own sound; then the state and
            // lamp count advance.
            case 3:
            case 7:
            case 11:
                this.ball_position -= 3;
                this.ball_size-=0.4/(800f/30f);
                if (ball_position<=470){
                    ball_position = 470;
                    if(this.ball_state==11){
                        door_state = 3;
                        Assets.sp.play(Assets.bokkan, 1, 1, 0, 0, 1);
                    }
                    else {
                        door_state = 1;
                        Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1);
                    }
                    this.ball_state++;
                    this.sw_cnt++;
                }
                break;
            // Moving 3 per frame from 470 takes 27 frames to pass 550, where it is clamped, while
            // the size grows by 0.4/(800/30)=0.015 per frame, from 0.6 to about 1.0.
            case 1:
            case 5:
            case 9:
                this.ball_position+=3;
                this.ball_size+=0.4/(800f/30f);
                if(ball_position>=550){
                    ball_position=550;
                    this.ball_state++;
                }
                break;
            // The hop rises 4 per frame until below 450, then falls until above 500: 6 plus 14
            // frames, so ballposition goes from 320 to 440, the lower end of the state 14 range,
            // before the door is hidden and dx gets a push of 3.
            case 13:
                if(ball_up_state==0){
                    ball_position-=4;
                    if(this.ball_position<450){
                        this.ball_up_state=1;
                    }
                }
                else if(ball_up_state==1){
                    ball_position+=4;
                    if(this.ball_position>500){
                        this.ball_up_state=0;
                        this.ball_state=14;
                        ball_position = 500;
                        this.opendoor = 1;
                        this.dx = 3;
                    }
                }
                ballposition+=6;
                break;
            // Mirror of state 13: the same 20 frames take ballposition from 320 to 200, the upper
            // end of the state 16 range, and dx starts at -3.
            case 15:
                if(ball_up_state==0){
                    ball_position-=4;
                    if(this.ball_position<450){
                        this.ball_up_state=1;
                    }
                }
                else if(ball_up_state==1){
                    ball_position+=4;
                    if(this.ball_position>500){
                        this.ball_up_state=0;
                        this.ball_state=16;
                        ball_position = 500;
                        this.opendoor = 1;
                        this.dx = -3;
                    }
                }
                ballposition-=6;
                break;
            default:
                break;
        }

        // The pulse steps 0.05 per frame down to 0.8 and back to 1, about four frames each way.
        if(door_state== 1){
            door_size-=0.05;
            if(door_size<=0.8){
                door_state=2;
                door_size = 0.8f;
            }
        }
        else if(door_state== 2){
            door_size+=0.05;
            if(door_size>=1){
                door_state=0;
                door_size = 1;
            }
        }
        // This check is not chained to the pulse: state 3 shrinks the door to 0 and stops in state
        // 4, which nothing here changes.
        if(door_state== 3){
            door_size-=0.05;
            if(door_size<=0){
                door_state=4;
                door_size = 0;
            }
        }
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,(float)160/1024,(float)420/1024,1,1,1,1);
		if(this.opendoor ==0){
			// door_size scales the drawn width and height, so the door pulses and then vanishes.
			GraphicUtil.drawTexture(gl,320,428,140*door_size,280*door_size,mainTexture,0,0,(float)140/1024,(float)280/1024,1,1,1,1);
		}
		GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,(float)165/1024,0,(float)640/1024,(float)720/1024,1,1,1,1);

        GraphicUtil.drawTexture(gl,320,620,600,200,mainTexture,0,(float)1220/2048,(float)600/1024,(float)200/1024,1,1,1,1);
        // The ball is drawn at x ballposition and y ball_position, scaled by ball_size.
        GraphicUtil.drawTexture(gl,this.ballposition,this.ball_position,440*this.ball_size,480*this.ball_size,mainTexture,(float)145/1024,0,(float)440/1024,(float)480/1024,1,1,1,1);

        for(int cnt=0;cnt<3;cnt++){
            GraphicUtil.drawTexture(gl,this.sw_pos[cnt],196,40,40,mainTexture,(float)85/1024,(float)570/2048,(float)40/1024,(float)40/1024,1,1,1,1);
            // Lamp cnt is lit once sw_cnt exceeds cnt, so a sw_cnt of 2 lights the first two.
            if(this.sw_cnt>cnt)GraphicUtil.drawTexture(gl,this.sw_pos[cnt],196,40,40,mainTexture,(float)85/1024,(float)660/2048,(float)40/1024,(float)40/1024,1,1,1,1);
        }

        //アイテム装備
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,(float)640/1024,(float)240/256,1,1,1,1);
        GraphicUtil.item_display(7,this.item7,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(8,this.item8,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(6,2,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(4,2,this.selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(5,this.item5,this.selectitem,itemALLTexture,gl);

        //copyright
        GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,(float)680/1024,(float)72/128,1,1,1,1);

    	gl.glDisable(GL10.GL_BLEND);
	}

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

	/**
	 * Same 2:3 fit as the other stage: a 720x1280 surface ends the loop at 720x1080, giving a
	 * vertical offset of 100.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		int w = 0;
		int h = 0;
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

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	private void loadTextures(GL10 gl)
	{

		Resources resource = Stage25.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, mParticleTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.stagebg3);
		mainTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.stage25);
		itembgTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.item1);
		this.mCopyrightTexture = GraphicUtil.loadTexture(gl, resource, R.drawable.copyright);
        this.mParticleTexture = GraphicUtil.loadTexture(gl,resource, R.drawable.particle_water);
	}

    /**
     * Takes two axis values from outside, moves the waiting ball states on, then updates dx and,
     * in states 14 and 16, the horizontal position; renderMain carries out the moving states.
     */
    public void ballmove(float x,float y){

        this.log.d("test y:",""+y);

      // The thresholds of ±5 on y form a dead zone, and states not listed ignore y.
      if(y<-5){
            if(this.ball_state==0){
                this.ball_state=1;
            }
            else if(this.ball_state==4){
                this.ball_state=5;
            }
            else if(this.ball_state==8){
                this.ball_state=9;
            }
        }
        else if(y>5){
            if(this.ball_state==2){
                this.ball_state=3;
            }
            else if(this.ball_state==6){
                this.ball_state=7;
            }
            else if(this.ball_state==10){
                this.ball_state=11;
            }
        }

        // After the third hit, x above 6 sends the ball toward smaller x (state 15) and x below -6
        // toward larger x (state 13).
        if(this.ball_state==12){
            if(x>6){
                this.ball_state=15;
            }
            else if(x<-6){
                this.ball_state=13;
            }
        }


        // The friction factor scales with frame time: 0.001 at 60 fps and 0.002 at 30 fps.
        double fric = 60f/this.fps.getFPS();

        fric =  0.001 * fric;


        // The change is x squared times fric, opposite in sign to x: at 30 fps, x=5 lowers dx by
        // 25*0.002=0.05. Only the limit on the side being pushed toward is enforced, and x of 0
        // takes the else branch and adds nothing.
        if(x>0){
            this.dx +=  (x*x)*(-fric);
            if(this.dx<-10) this.dx =-10;
        }
        else {
            this.dx +=  (x*x)*(fric);
            if(this.dx>10) this.dx =10;
        }

        // Hitting either end of the range clamps the position and zeroes dx, so the ball stops
        // there.
        if(this.ball_state==14){
           this.ballposition += this.dx;

            if(this.ballposition<440){
                this.ballposition = 440;
                this.dx=0;
            }
            if(this.ballposition>600){
                this.ballposition = 600;
                this.dx=0;
            }
        }

        if(this.ball_state==16) {
            this.ballposition += this.dx;

            if (this.ballposition<40){
                this.ballposition = 40;
                this.dx=0;
            }
            if (this.ballposition>200){
                this.ballposition = 200;
                this.dx=0;
            }
        }
    }

}
