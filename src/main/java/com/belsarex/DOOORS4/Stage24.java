/*
 * Runs a stage whose touches set fields of the Stage24R renderer: four switches that cycle 0..3, a
 * light switch, a one-time reaction in a box at 513,590, and the door. While light_state is 1,
 * every other check is skipped; only the light switch responds, turning the light back to 0. The
 * door opens when the switches read 2, 1, 0, 3. A later tap on it saves progress and starts
 * Stage25 after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage24R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage24 extends StageBase{
	GLSurfaceView mGLSurfaceView;
    private Stage24R mRenderer;
    private final Handler handler = new Handler();
    /**
     * clearstage holds the highest cleared stage, read at creation. clearnow turns 1 on the
     * clearing tap, so the next-stage runnable is posted only once.
     */
    private int clearstage, clearnow = 0, stageNum=24;
    static final int MULTI_TOUCH_MAX = 5;
    private float[] x = new float[MULTI_TOUCH_MAX * 2];
    private float[] y = new float[MULTI_TOUCH_MAX * 2];
	Vibrator vib;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage= XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage24R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
    	item_prototype(stageNum);
		// The vibrator is fetched at creation, so it exists before any touch can reach
		// vib.vibrate.
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }
    
    
	@Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }
    
    @Override
	public void onPause() {
    	super.onPause();
    	mGLSurfaceView.onPause();
    }
	@Override
	public void onDestroy() {
    	super.onDestroy();
    	// Removing the pending runnable stops a destroyed activity from still starting Stage25.
    	handler.removeCallbacks(nextstage);
	}

    @Override	
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
        int pointer_count,i;
		pointer_count=event.getPointerCount();
		// actionIndex picks the pointer that went down or up; for those actions the loop acts on
		// that pointer only.
		int actionIndex=(action&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;//index of the pointer that triggered the action
		for(i=0;i<pointer_count;i++){
        	if(i<MULTI_TOUCH_MAX){
        		// Coordinates are refreshed only once the renderer reports loaded. For example,
        		// with mWidth 1080 and no offset, x 540 maps to 320.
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
            		if(mRenderer.light_state==0){
	            		//door area
		            	if(((y[i]>280) && (y[i]<=570)) && ((x[i]>240) && (x[i]<=400))){
		            		// Opening the door breaks out of the switch, so that tap skips the
		            		// switch, light and item checks that follow.
		            		if(mRenderer.opendoor==0 && mRenderer.sw_cnt[0]==2 && mRenderer.sw_cnt[1]==1 && mRenderer.sw_cnt[2]==0 && mRenderer.sw_cnt[3]==3){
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
		            	//switches cycle through 0..3
		            	if(mRenderer.opendoor==0){
		                    for(int j=0;j<4;j++){
	            			// sw_state marks a pressed switch until a finger lifts. sw_cnt counts
	            			// presses and wraps after 3, so 3 plus one gives 0.
	            			if(tap_check_fn(x[i],y[i],mRenderer.sw_pos[j],400,100,120)){
	            				Assets.sp.play(Assets.puni ,1f, 1f, 0, 0, 1f);
	            				mRenderer.sw_state[j]=1;
	            				if(mRenderer.sw_cnt[j]<3)mRenderer.sw_cnt[j]+=1;
	                    		else mRenderer.sw_cnt[j]=0;
	            				}
	            			}
		            	}
		            	//light switch
		            	if(tap_check_fn(x[i],y[i],50,540,100,120)){
		            		Assets.sp.play(Assets.onoff,1f, 1f, 0, 0, 1f);
		            		mRenderer.light_state=1;
		            		
		            	}
		            	// oyaji_state leaves 0 on the first tap in this box, whatever item is
		            	// selected. The selected item picks the sound, and item 7 also vibrates
		            	// for 300 ms and sets fire_state.
		            	if(mRenderer.oyaji_state==0){
		            		if(tap_check_fn(x[i],y[i],513,590,100,100)&& mRenderer.selectitem==5){
		            			Assets.sp.play(Assets.sakebi,1f, 1f, 0, 0, 1f);
		            			mRenderer.oyaji_state=1;
		            		}else if(tap_check_fn(x[i],y[i],513,590,100,100)&& mRenderer.selectitem==7){
		            			Assets.sp.play(Assets.sakebi,1f, 1f, 0, 0, 1f);
		            			vib.vibrate(300);
		                		mRenderer.fire_state=1;
		                		mRenderer.oyaji_state=1;
		            		}else if(tap_check_fn(x[i],y[i],513,590,100,100)){
		            			Assets.sp.play(Assets.nnnun,1f, 1f, 0, 0, 1f);
		            			mRenderer.oyaji_state=1;
		            		}
		            	}
            		}else{
            			// With the light on, only this box acts, setting light_state back to 0.
            			if(tap_check_fn(x[i],y[i],50,540,100,120)){
		            		Assets.sp.play(Assets.onoff,1f, 1f, 0, 0, 1f);
		            		mRenderer.light_state=0;
		            		
		            	}
            		}
            	// Items are checked whether or not the light is on.
            	selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
            	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
            	selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
            	}
            break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

            	// When any finger lifts, all four sw_state flags reset, not only the one that
            	// finger pressed.
            	if(actionIndex==i){
            		for(int j=0;j<4;j++){
            			mRenderer.sw_state[j]=0;
            		}
            	}
            	break;
			}
		}
		return true;
	}
	
   private final Runnable nextstage = new Runnable() {
		public void run() {
			Intent intent = new Intent(getApplication(),Stage25.class);
			startActivity(intent);
			finish();
		}
	 };	
}
