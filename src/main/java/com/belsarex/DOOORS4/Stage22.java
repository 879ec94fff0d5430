/*
 * Runs a door puzzle stage on a GLSurfaceView. Touches are scaled into a 640x960 game space and
 * written into fields of the Stage22R renderer, which draws from them. Tapping either of two moai
 * boxes advances that moai's moai_cnt counter, and the second box works only once the moai has
 * been dragged past 620. Dragging shifts moai_pos between 460 and 660. When both counters read 6,
 * a tap on the door opens it, and a further tap saves progress and moves to Stage23 one second
 * later.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage22R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.ArrayList;

public class Stage22 extends StageBase{
	GLSurfaceView mGLSurfaceView;
    private Stage22R mRenderer;
    private final Handler handler = new Handler();
    /**
     * clearstage holds the highest cleared stage, read at creation. clearnow turns 1 on the
     * clearing tap, so the next-stage runnable is posted only once.
     */
    private int clearstage, clearnow = 0, stageNum=22;
    static final int MULTI_TOUCH_MAX = 5;
    private float[] x = new float[MULTI_TOUCH_MAX * 2];
    private float[] y = new float[MULTI_TOUCH_MAX * 2];
    private int[] sw_point_id={-1,-1,-1,-1};
    private int[] taphold = {0,0,0,0,0,0,0};//1 while this pointer drags the moai
    /**
     * tapx is the x where the current drag was last anchored; each move adds the distance from it
     * to moai_pos.
     */
    private float[] tapx = {0,0,0,0,0,0,0};
    /**
     * soundallow is set on each press and cleared once the drag sound plays, so a single press
     * plays that sound at most once.
     */
    private int[] soundallow = {0,0,0,0,0,0,0};
    ArrayList<Integer> switchcount = new ArrayList<Integer>(6);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage= XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage22R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
    	item_prototype(stageNum);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	mGLSurfaceView.onPause();
    }
    @Override
    public void onResume() {
    	super.onResume();
    	mGLSurfaceView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Removing the pending runnable stops a destroyed activity from still starting Stage23 one
    	// second later.
    	handler.removeCallbacks(nextstage);
    }

    @Override	
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
        int pointer_count,i;
		pointer_count=event.getPointerCount();
		// For example, an action of 0x0105 gives pointer index 1 and ACTION_POINTER_DOWN. The down
		// and up branches below act only on that pointer's loop index; a move acts on every pointer.
		int actionIndex=(action&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;//index of the pointer that triggered the action
		for(i=0;i<pointer_count;i++){
        	if(i<MULTI_TOUCH_MAX){
        		// Coordinates are refreshed only once the renderer reports loaded; until then the
        		// arrays keep their old values. For example, with mWidth 1080 and no offset, a
        		// touch at 540 maps to 540/1080*640 = 320.
        		if(mRenderer.loaded==1){
        			//convert screen coordinates to the 640x960 game space
        			x[i] = event.getX(i)-Global.mOffsetX;
            		y[i] = (event.getY(i)-Global.mOffsetY);
            		x[i] = x[i] / Global.mWidth * 640;
            		y[i] = y[i] / Global.mHeight * 960;
        		}
        	}
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            	if(actionIndex==i){
            		if(((y[i]>280) && (y[i]<=570)) && ((x[i]>240) && (x[i]<=400))){
            			// The door opens only when both moai counters read 6. The break then
            			// leaves the switch, so that tap skips the moai and item checks below.
            			if(mRenderer.opendoor==0 && mRenderer.moai_cnt[0]==6 && mRenderer.moai_cnt[1]==6){
            				mRenderer.opendoor=1;
            				Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
            				mRenderer.opendoor=1;
            				break;
            			}else if(mRenderer.opendoor==1 && clearnow==0){
            				clearnow=1;
            				Assets.clear.start();
            				if(clearstage<stageNum) XMLManager.write_xml("conf", "clearstage", stageNum, this);
            				handler.postDelayed(nextstage, 1000);
							
            			}else if(mRenderer.opendoor==0){
            				Assets.sp.play(Assets.dondon,1f, 1f, 0, 0, 1f);
            			} 
            		}
            		
            	if(tap_check_fn(x[i],y[i],140,530,120,260) && mRenderer.opendoor==0){
                    mRenderer.moai_cnt[0]+=1;
            		// Counters run 0..7 and wrap: 7 plus one gives 8, which resets to 0.
            		if(mRenderer.moai_cnt[0]>7)mRenderer.moai_cnt[0]=0;
            		Assets.sp.play(Assets.ishi_slide ,1f, 1f, 0, 0, 1f);
            		}
            	// The second moai can be tapped only while moai_pos is above 620. Otherwise, a
            	// press inside the moai's own box starts a drag.
            	if(tap_check_fn(x[i],y[i],500,530,120,260) && mRenderer.moai_pos>620 && mRenderer.opendoor==0){
                    mRenderer.moai_cnt[1]+=1;
            		if(mRenderer.moai_cnt[1]>7)mRenderer.moai_cnt[1]=0;
            		Assets.sp.play(Assets.ishi_slide ,1f, 1f, 0, 0, 1f);
            		}else if(tap_check_fn(x[i],y[i],mRenderer.moai_pos,540,300,360)){
                        //start dragging the moai
            			taphold[i]=1;
            			tapx[i]=x[i];
            		}
            	soundallow[i] = 1;
            	
            	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
            	selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
            	}
            break;
			case MotionEvent.ACTION_MOVE:

				if(i<MULTI_TOUCH_MAX){
					
					if(taphold[i]==1){
						// The sound plays once per press, when the squared offset exceeds 10; a
						// 4-unit move gives 16.
						if(soundallow[i] ==1 && (x[i]-tapx[i])*(x[i]-tapx[i])>10){
							Assets.sp.play(Assets.gaa_sp  ,1f, 1f, 0, 0, 1f);
							soundallow[i] =0;
						}
						// moai_pos moves by the offset from tapx and is then clamped to 460..660;
						// a drag from 300 to 310 adds 10.
						mRenderer.moai_pos+=x[i]-tapx[i];
						if(mRenderer.moai_pos<=460){
							mRenderer.moai_pos=460;
						} else if(mRenderer.moai_pos>=660) {
							mRenderer.moai_pos=660;
						}
					}
					// While the pointer stays inside the moai box, the anchor resets to the
					// current x, so the next move adds only the new step.
					if(tap_check_fn(x[i],y[i],mRenderer.moai_pos,540,300,360)){
            			taphold[i]=1;
            			tapx[i]=x[i];
            		} 
					
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            			// Only the lifted pointer's drag state is cleared, so another finger can
            			// keep dragging.
            			if(actionIndex==i){
            				soundallow[i] =0;
            				taphold[i]=0;
            				tapx[i]=0;
            			}					
				break;
			}
		}
		return true;
	}
	
   private final Runnable nextstage = new Runnable() {
		public void run() {
			Intent intent = new Intent(getApplication(),Stage23.class);
			startActivity(intent);
			finish();
		}
	 };	
}
