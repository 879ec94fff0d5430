/*
 * Runs a multi-touch puzzle stage on a Stage20R renderer, with two views chosen by stage_state. In
 * the main view a pointer can drag one of four levers or tap the switch box area. Once
 * sw_box_state reaches 4, it can also cycle four switch numbers, and the door opens when they read
 * 5, 3, 1 and 4. In the close-up view, items 6 and then 2 advance sw_box_state from 0 to 2, and a
 * plain tap toggles a lid. A tap on the open door saves progress and starts Stage21 after one
 * second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage20R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage20 extends StageBase {
	private int clearstage;
	private Stage20R mRenderer;
	GLSurfaceView mGLSurfaceView;
	private final Handler handler = new Handler();
	private int clearnow=0;
	private int stageNum =20;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage20R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        
        setContentView(mGLSurfaceView);
        Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum,this);    	
        item_prototype(stageNum);
    }




    @Override
    public void onPause()
    {
        super.onPause();
        mGLSurfaceView.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        mGLSurfaceView.onResume();
    }
    @Override
    public void onStop()
    {
    	super.onStop();
    }
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	handler.removeCallbacks(nextstage);
    }

	
	/**
	 * Coordinates are stored per pointer index; only the first five indices are ever written.
	 */
	static final int MULTI_TOUCH_MAX = 5;
    private float x[]= new float[MULTI_TOUCH_MAX*2];
    private float y[]= new float[MULTI_TOUCH_MAX*2];
    private int sw_point_id[]={-1,-1,-1,-1,-1,-1};
    /**
     * Index of the lever being dragged; paired with lever_point_id, which is -1 when no lever is
     * held.
     */
    private int tap_hold=0;
    /**
     * Last y of the dragging pointer, so each move shifts the lever by the change since the
     * previous event.
     */
    private double dy=0f;
    private int lever_point_id=-1;
    
	public boolean onTouchEvent(MotionEvent event) {
		
	    int action = event.getAction();
	    int count  = event.getPointerCount();
	    // Index of the pointer that went down or up, taken from the action's index bits.
	    int actionPoint = (action & MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;
		
	    for(int i=0; i<count; i++){
	        // Pointers past the fifth are not mapped and keep earlier coordinates.
	        if (i < MULTI_TOUCH_MAX && mRenderer.loaded == 1){
	        	x[i]=(event.getX(i) - Global.mOffsetX) / Global.mWidth * 640f;
	        	y[i]=(event.getY(i) - Global.mOffsetY) / Global.mHeight * 960f;
	        }
	        switch (action & MotionEvent.ACTION_MASK){
		        case MotionEvent.ACTION_DOWN:
		        case MotionEvent.ACTION_POINTER_DOWN:
		            if(actionPoint != i) {continue;}
		            switch(mRenderer.stage_state){
		            case 0:

		            	
			    		if(	y[i]>280f && y[i]<=280f+290f &&
			    			x[i]>240f && x[i]<=240f+160f){
		    				if(mRenderer.opendoor == 0 && mRenderer.sw_num[0]==5 && mRenderer.sw_num[1]==3 && mRenderer.sw_num[2]==1 && mRenderer.sw_num[3]==4){
		    					mRenderer.opendoor = 1;
		     					Assets.sp.play(Assets.kacya,1,1,0, 0, 1);
			    				mRenderer.opendoor = 1;
		    				}else{
		        				if(mRenderer.opendoor == 1 && clearnow==0){
		        					clearnow=1;
		        					Assets.clear.start();
		        	         		if(clearstage < stageNum){
		        	         			XMLManager.write_xml("conf", "clearstage", stageNum, this);
		        	    			}
		    						handler.postDelayed(nextstage,1000);
		        				}else{
		        					if(mRenderer.opendoor == 0){
		        						Assets.sp.play(Assets.dondon,1,1,0, 0, 1);
		        					}
		        				}	    					
		    				}
			    		}
		    			// A lever is grabbed only when none is held, so with two levers under one
		    			// finger the lower-numbered one wins. The pointer id is kept because
		    			// indices shift as fingers lift.
		    			for(int j=0;j<4;j++){	    			
		    				if(tap_check_fn(	x[i],y[i],
		    									mRenderer.lever_pos_x[j],mRenderer.lever_pos[j],
		    									100,480)){	    			
		    					if(	lever_point_id ==-1 && tap_hold==0){
			    					tap_hold = j;
			    					dy=y[i];
			    					lever_point_id= event.getPointerId(i);
			    					mRenderer.lever_state[j]=1;
			    					Assets.sp.play(Assets.tap_f,1,1,0, 0, 1);
			    				}
		    					
		    				}
		    			}
		    			// Switches respond only after sw_box_state reaches 4 and while the door is
		    			// closed; each tap steps 0 to 5 and wraps to 0.
		    			if(mRenderer.sw_box_state==4 && mRenderer.opendoor == 0){
			    			for(int j=0;j<4;j++){
			    			    	
			    				if(tap_check_fn(x[i],y[i],mRenderer.sw_pos[j],653f,100f,100f)){
			    					Assets.sp.play(Assets.puni,1,1,0, 0, 1);
	
			    					if(mRenderer.sw_num[j]<5){
			    						mRenderer.sw_num[j]++;
			    					}else{
			    						mRenderer.sw_num[j]=0;
			    					} 
			    				} 
			    			}
		    			}
		    			// Box area tap: at sw_box_state 2 it advances to 3 and stays in the main
		    			// view; below 2 it opens the close-up; at 3 or more nothing happens.
		    			if(tap_check_fn(x[i],y[i],320f,670f,600f,100f)){
		    				if(mRenderer.sw_box_state==2){
		    					mRenderer.sw_box_state=3;
		    					Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
		    					mRenderer.stage_state=0;
		    				}else if(mRenderer.sw_box_state<2){
		    					mRenderer.stage_state=1;
		    					Assets.sp.play(Assets.sentaku,1,1,0, 0, 1);
		    				}
		    			}



		    			break;
		            case 1:
		    			// The branches are tested in order, so item 6 must be used at state 0
		    			// before item 2 at state 1, and item_end uses up the item. Without an item
		    			// effect, a tap lifts the lid at state 0. The later check, with 400 in
		    			// place of 280, lowers it at lid state 1.
		    			if(tap_check_fn(x[i],y[i],320f,360f,540f,280f) && mRenderer.selectitem==6 && mRenderer.sw_box_state==0 && mRenderer.sw_box_up_state==0) {
			    			Assets.sp.play(Assets.tap_f,1,1,0, 0, 1);
		    				mRenderer.sw_box_state=1;
		    				item_end(6);
		    			}else if(tap_check_fn(x[i],y[i],320f,360f,540f,280f) && mRenderer.selectitem==2 && mRenderer.sw_box_state==1 && mRenderer.sw_box_up_state==0) {
			    			Assets.sp.play(Assets.neji,1,1,0, 0, 1);
		    				mRenderer.sw_box_state=2;
		    				item_end(2);
		    			}else if(tap_check_fn(x[i],y[i],320f,360f,540f,280f) && mRenderer.sw_box_state==0 && mRenderer.sw_box_up_state==0){
			    			Assets.sp.play(Assets.tap_f,1,1,0, 0, 1);
		    				mRenderer.sw_box_up_state=1;
		    			}else if(tap_check_fn(x[i],y[i],320f,360f,540f,400f) && mRenderer.sw_box_state==0 && mRenderer.sw_box_up_state==1){
			    			Assets.sp.play(Assets.tap_f,1,1,0, 0, 1);
		    				mRenderer.sw_box_up_state=0;
		    			}
		    			// Back area returns to the main view and lowers the lid.
		    			if(tap_check_fn(x[i],y[i],320f,670f,200f,100f)){ 
	    					Assets.sp.play(Assets.sentaku,1,1,0, 0, 1);
	    					mRenderer.stage_state=0;
	    					mRenderer.sw_box_up_state=0;
		    			}	    		    		
		    		break;
		            }
		    		// Item selection runs for the acting pointer in either view.
		    		selectitem(x[i],y[i],2,mRenderer.item2,mRenderer.selectitem);
		    		selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
		    		selectitem(x[i],y[i],6,mRenderer.item6,mRenderer.selectitem);
		    		selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);	    		
		            break;
		    			        
		        case MotionEvent.ACTION_MOVE://ドラッグ
		            // A move carries no action index, so the lever follows the pointer whose id
		            // grabbed it.
		            if(event.getPointerId(i) != lever_point_id) {continue;}
		        	for(int j=0;j<4;j++){
		        		if(tap_hold==j){
		        			// Example: with the lever at 200 and dy 400, a move to y 430 gives
		        			// 230, while a move to 500 gives 300, clamped to 250. dy is then
		        			// updated so the next shift is measured from this point.
		        			mRenderer.lever_pos[j]=(float) (mRenderer.lever_pos[j]+(y[i]-dy));
			        		if(mRenderer.lever_pos[j]<=150f){
			        			mRenderer.lever_pos[j]=150f;
			        		}else if(mRenderer.lever_pos[j]>=250f){
			        			mRenderer.lever_pos[j]=250f;
			        		}
			        		dy=y[i];
		        		}
		        	}
		            break;
		        // Falls through so the last finger lifting is handled like any other lift.
		        case MotionEvent.ACTION_UP:					//指上げタップ

		        case MotionEvent.ACTION_POINTER_UP:
		            if(actionPoint != i) {continue;}
			    	for(int j=0;j<4;j++){
			    		
			    		// The lever is released when the pointer that lifted has the id stored on
			    		// grab.
			    		if(event.getPointerId(i) == lever_point_id && tap_hold==j){
			    			tap_hold=0;
			    			lever_point_id=-1;
			    			mRenderer.lever_state[j]=0;
			    		}
			    		// Slots are compared with the lifted pointer's index and reset to -1 on a
			    		// match.
			    		for(int k=0;k<6;k++){
			    			if(i == sw_point_id[k]){
			    				sw_point_id[k]=-1;
			    			}
			    		}
			    	}
		         	break;
		    }
	    }

		return false;
    }
    private final Runnable nextstage = new Runnable(){
        public void run() {
		    Intent intent = new Intent(getApplication(),Stage21.class);
	        startActivity(intent);
        	finish();
        }
    };

    
}
