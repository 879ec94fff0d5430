/*
 * Runs a stage on a Stage21R renderer where two-finger swipes move the door between numbered
 * positions, and the door opens only at position 10. Each gesture records both fingers' start
 * points, moves door_state at most one step, and is re-armed when a finger lifts. Positions 0 to 8
 * form three rows of three: a horizontal step changes the number by 1, a vertical one by 3.
 * Positions 8, 9 and 10 chain vertically by steps of 1. Once open, a door tap saves progress and
 * starts Stage22 after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage21R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.Random;

public class Stage21 extends StageBase {
	private int clearstage;
	private Stage21R mRenderer;
	GLSurfaceView mGLSurfaceView;
	private final Handler handler = new Handler();
	private int clearnow=0;
	private int stageNum =21;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage21R(this);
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

	
	static final int MULTI_TOUCH_MAX = 5;
    private float x[]= new float[MULTI_TOUCH_MAX*2];
    private float y[]= new float[MULTI_TOUCH_MAX*2];

	Random rand = Global.rand;
    /**
     * Set to 2 when a press finds both stored pointer positions inside the upper 640×720 area with
     * the door closed; swipes are read only then.
     */
    private int move_ok = 0;
    /**
     * Gesture start points; all four at 0 means none recorded yet.
     */
    private float tapx_1=0f;
    private float tapx_2=0f;
    private float tapy_1=0f;
    private float tapy_2=0f;
    
    float use_x_1;
    float use_x_2;
    float use_y_1;
    float use_y_2;
    /**
     * 1 once the current gesture has moved the door, blocking further steps until a finger lifts.
     */
    private int move_action_ck=0;


	public boolean onTouchEvent(MotionEvent event) {

	    int action = event.getAction();
	    int count  = event.getPointerCount();
	    int actionPoint = (action & MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;
	    
	    for(int i=0; i<count; i++){
	        if (i < MULTI_TOUCH_MAX && mRenderer.loaded == 1){
	        	x[i]=(event.getX(i) - Global.mOffsetX) / Global.mWidth * 640f;
	        	y[i]=(event.getY(i) - Global.mOffsetY) / Global.mHeight * 960f;
	        }
	        switch (action & MotionEvent.ACTION_MASK){
		        case MotionEvent.ACTION_DOWN:

		    		if(	y[i]>280f && y[i]<=280f+290f &&
		    			x[i]>240f && x[i]<=240f+160f){
		    				// Position 10 is the only one that lets the door open.
		    				if(mRenderer.opendoor == 0 && mRenderer.door_state==10){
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
		    		
	    			if(x[0]>=0f && x[0]<=640f && y[0]>=0f && y[0]<=720f && 
	    			   x[1]>=0f && x[1]<=640f && y[1]>=0f && y[1]<=720f && 
	    			   mRenderer.opendoor == 0){
	    				move_ok = 2;
	    			}
	    	    		
		    		selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
		    		selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
		            break;
		    			        
		        case MotionEvent.ACTION_MOVE://ドラッグ

	    			// A move event's action carries no pointer index, so actionPoint is 0 and this
	    			// runs once per event, at i 0, using the first two pointers.
	    			if(move_ok == 2 && event.getPointerCount()==2 && actionPoint == i){
	    				use_x_1=x[0];
	    				use_x_2=x[1];
	    				use_y_1=y[0];
	    				use_y_2=y[1];
	    				// The first qualifying move fixes the start points.
	    				if(tapx_1==0f && tapx_2==0f && tapy_1==0f && tapy_2==0f){
	    					tapx_1=use_x_1;
	    					tapx_2=use_x_2;
	    	    			tapy_1=use_y_1;
	    	    			tapy_2=use_y_2;
	    				}

	    				// two-finger swipe moves the door one cell in the swipe direction
	        			if(tapx_1-use_x_1<=-50f && tapx_2-use_x_2<=-50f && mRenderer.moving_state==0 && 
	        					(tapy_1-use_y_1)*(tapy_1-use_y_1)<1000f && (tapy_2-use_y_2)*(tapy_2-use_y_2)<1000f && 
	        					move_action_ck==0){
	        				// Both fingers moved right by 50 or more, each with under about 31.6
	        				// units of vertical drift (squared drift below 1000). For example, x
	        				// from 100 to 160 gives 100−160 = −60. Only cells with a
	        				// lower-numbered neighbour in the same row step down.
	        				switch(mRenderer.door_state){
	        				case 1:
	        				case 2:
	        				case 4:
	        				case 5:
	        				case 7:
	        				case 8:
	        					mRenderer.door_state--;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
	        				}
	        			}else if(tapx_1-use_x_1>=50f && tapx_2-use_x_2>=50f && mRenderer.moving_state==0 && 
	        					(tapy_1-use_y_1)*(tapy_1-use_y_1)<1000f && (tapy_2-use_y_2)*(tapy_2-use_y_2)<1000f && 
	        					move_action_ck==0){
	        				// Leftward swipe: cells 0, 1, 3, 4, 6 and 7 step up by 1, staying
	        				// within their row.
	        				switch(mRenderer.door_state){
	        				case 0:
	        				case 1:
	        				case 3:
	        				case 4:
	        				case 6:
	        				case 7:
	        					mRenderer.door_state++;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
	        				}
	        			}else if(tapy_1-use_y_1<=-50f && tapy_2-use_y_2<=-50f  && mRenderer.moving_state==0 && 
	        					(tapx_1-use_x_1)*(tapx_1-use_x_1)<1000f && (tapx_2-use_x_2)*(tapx_2-use_x_2)<1000f && 
	        					move_action_ck==0 ){
	        				// Downward swipe: cells 0 to 5 drop a row by adding 3, so 4 becomes 7;
	        				// 8 and 9 step to 9 and 10.
	        				switch(mRenderer.door_state){
	        				case 0:
	        				case 1:
	        				case 2:
	        				case 3:
	        				case 4:
	        				case 5:
	        					mRenderer.door_state=mRenderer.door_state+3;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
		        				break;
	        				case 8:
	        				case 9:
	        					mRenderer.door_state++;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
	        				}
	        			}else if(tapy_1-use_y_1>=50f && tapy_2-use_y_2>=50f && mRenderer.moving_state==0 &&
	        					(tapx_1-use_x_1)*(tapx_1-use_x_1)<1000f && (tapx_2-use_x_2)*(tapx_2-use_x_2)<1000f &&
	        					move_action_ck==0){
	        				// Upward swipe reverses it: 3 to 8 subtract 3, and 9 and 10 step back
	        				// to 8 and 9.
	        				switch(mRenderer.door_state){
	        				case 3:
	        				case 4:
	        				case 5:
	        				case 6:
	        				case 7:
	        				case 8:
	        					mRenderer.door_state=mRenderer.door_state-3;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
		        				break;
	        				case 9:
	        				case 10:
	        					mRenderer.door_state--;
	        					mRenderer.moving_state=1;
	        					move_action_ck=1;
				    			Assets.sp.play(Assets.gaa_sp,1,1,0, 0, 1);
	        				}
	        			}
	        		}
		            break;
		        case MotionEvent.ACTION_UP:
		        case MotionEvent.ACTION_POINTER_UP:
		            // Any lifting finger ends the gesture and clears the start points and the step
		            // lock.
		            if(actionPoint != i) {continue;}
		        	move_ok = 0;
	    			tapx_1=0f;
	    			tapx_2=0f;
	    			tapy_1=0f;
	    			tapy_2=0f;
	    			move_action_ck=0;
		         	break;
		    }
	    }
		return true;
    }





    private final Runnable nextstage = new Runnable(){
        public void run() {
		    Intent intent = new Intent(getApplication(),Stage22.class);
	        startActivity(intent);
        	finish();
        }
    };

    
}
