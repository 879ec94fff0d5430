/*
 * Runs stage 4, a two-view puzzle that uses no sensors. In stage_state 0 the door is shown; in
 * stage_state 1 a close-up is shown, which a tap enters and another tap leaves. On start, items 2
 * and 3 are reset to 0 in the saved item data. The player picks up item 2 in the main view, takes
 * item 3 in the close-up while item 2 is selected, opens the cover, then sets the switch. sw_state
 * 1 lets the door open. Clearing saves progress and posts a delayed switch to Stage05.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage04R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage04 extends StageBase{
	GLSurfaceView mGLSurfaceView;
	private int clearstage;
	private Stage04R mRenderer;	
	private final Handler handler = new Handler();
	private int clearnow = 0;
	
	private int stageNum = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    clearstage = XMLManager.read_xml("conf","clearstage",this);

	    mRenderer = new Stage04R(this);
	    
		mGLSurfaceView = new GLSurfaceView(this);
	    mGLSurfaceView.setRenderer(mRenderer);
	    setContentView(mGLSurfaceView);

	    Addisplay();
	    Analytics(stageNum);
	    
		Soundck.soundcheck(stageNum,this);
		
		XMLManager.write_xml("item","item2",0,this);
		XMLManager.write_xml("item","item3",0,this);
	}
	
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		
	}
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}
	
	public void onStop() {
		super.onStop();
		
	}

	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextstage);
		
	}	
	
	public boolean onTouchEvent(MotionEvent event) {
	    float x =0,y = 0;
	    
		// Map the touch point onto the 640x960 game screen
		if (mRenderer.loaded == 1){
			// Same 640x960 mapping as the other stages; before loading, x and y stay 0.
			x = 640.0f * ((event.getX() - Global.mOffsetX) / Global.mWidth);
			y = (event.getY() - Global.mOffsetY) / Global.mHeight * 960.0f;	    	
		}

	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	switch(mRenderer.stage_state){
	    		case 0:
					if ((y > 280) && (y <= 570) && (x > 240) && (x <= 400)){
			    		// This stage uses opendoor value 2 as the open state. Without the switch
			    		// set, a tap on the door only plays the knock.
			    		if ((mRenderer.opendoor == 0)&&(mRenderer.sw_state == 1)){
							Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
							mRenderer.opendoor = 2;
			    		}else if ((mRenderer.opendoor == 2)&&(clearnow == 0)){
			    			clearnow = 1;
				    		Assets.clear.start();
				    		if (clearstage < stageNum){
					    		XMLManager.write_xml("conf","clearstage",stageNum,this);
				    		}
			    			
			    			handler.postDelayed(nextstage, 1000);
			    		}else if (mRenderer.opendoor == 0){
				    		Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1);	    			
			    		}
			    	}

					// A hit on this area enters the close-up view.
					if (tap_check_fn(x, y, 76, 514, 150, 85)){
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1);
						mRenderer.stage_state = 1;
					}					
	     	       	// Item 2 can be picked up only while the renderer still shows it as 0.
	     	       	if ((tap_check_fn(x, y, 550, 680, 140, 80))&&(mRenderer.item2 == 0)){
	     	       		item_get_fn(2);
	     	       	}
	    			break;
	    		case 1:
	    	       	// These checks form an else-if chain, so one tap advances at most one of item
	    	       	// 3, cover or switch. Each step needs its own tap, in that order.
	    	       	if ((tap_check_fn(x, y, 160, 400, 120, 140))&&(mRenderer.selectitem == 2)&&(mRenderer.item3 == 0)){
	    	       		item_get_fn(3);
	    	       	}else if ((tap_check_fn(x, y, 320, 360, 540, 520))&&(mRenderer.sw_cover == 0)&&(mRenderer.item3 != 0)){
	    				Assets.sp.play(Assets.gakkon, 1, 1, 0, 0, 1);
	    				mRenderer.sw_cover = 1;
	    			}else if ((tap_check_fn(x, y, 320, 360, 160, 160))&&(mRenderer.sw_state == 0)&&(mRenderer.sw_cover == 1)){
	    				Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
	    				mRenderer.sw_state = 1;
	    			}
	    	       	
					if (tap_check_fn(x, y, 320, 670, 200, 100)){
						Assets.sp.play(Assets.sentaku, 1, 1, 0, 0, 1);
						// Leaving the close-up closes the cover again. sw_state keeps its value,
						// so a switch that is set stays set.
						mRenderer.stage_state = 0;
						mRenderer.sw_cover = 0;
					}					
	    			break;
	    	}
    		// These run after either view's handling, so they apply in both states.
    		selectitem(x, y, 2,mRenderer.item2,mRenderer.selectitem);
    		selectitem(x, y, 3,mRenderer.item3,mRenderer.selectitem);
			break;
	    }
	    return false;
	}
	
	private final Runnable nextstage = new Runnable(){
        public void run() {
           Intent intent=new Intent(getApplication(),Stage05.class);
           startActivity(intent);
           finish();
		}		
	};	
}
