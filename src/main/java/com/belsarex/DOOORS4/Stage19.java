/*
 * Runs one puzzle stage as an Activity. A GLSurfaceView draws the Stage19R renderer, accelerometer
 * readings steer its ball, and touches are mapped into a 640×960 layout to press four switches,
 * tap the ball, pick items and work the door. The renderer's fields are the shared state that
 * touches change and drawing reads. The door opens only when the switches show 2, 0, 5 and 2. A
 * later tap on the open door plays the clear sound, saves progress and, one second later, starts
 * Stage20.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage19R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage19 extends StageBase implements SensorEventListener {
	private int clearstage;
	private Stage19R mRenderer;
	GLSurfaceView mGLSurfaceView;
	/**
	 * Runs nextstage after the clear delay; onDestroy removes it so a pending stage switch is
	 * dropped.
	 */
	private final Handler handler = new Handler();
	/**
	 * Becomes 1 on the first clearing tap so the sound, save and transition happen once.
	 */
	private int clearnow=0;
	private int stageNum =19;

	/**
	 * Degrees per radian, 180/π.
	 */
	protected static final double RAD2DEG = 57.29577951308232;
    SensorManager sensorManager;
	
    protected void initSensor() {
    	sensorManager= (SensorManager)getSystemService(SENSOR_SERVICE);
    }
	
	
    public void onSensorChanged(SensorEvent event) {
    	switch(event.sensor.getType()) {
    		case Sensor.TYPE_MAGNETIC_FIELD:
    			// Cloned because the system may reuse the event's value array for later events.
    			geomagnetic = event.values.clone();
    			geomagnetic_state=1;
    			break;
    		case Sensor.TYPE_ACCELEROMETER:
    			gravity = event.values.clone();
    			gravity_state=1;
    			break;
    	}
	    	if (gravity !=null ) {
	    		// Tablets feed the y axis reading to the ball, other devices the x axis.
	    		if(Global.tablet==1){
	    			mRenderer.ballmove(gravity[1]);
	    		}else{
	    			mRenderer.ballmove(gravity[0]);	
	    		}
	    	}

    }

	
	float rotationMatrix [] = new float[9];
	float gravity[] = new float[3];
	float geomagnetic[] = new float[3];
	float attitude[] = new float[3];
	private int geomagnetic_state=0;
	private int gravity_state=0;
	 
	 
	public void onAccuracyChanged (Sensor sensor, int accuracy){
		
	}


    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Highest stage cleared so far, compared on clear so that replaying an earlier stage never
        // lowers the saved value.
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage19R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        
        setContentView(mGLSurfaceView);
        Addisplay();

		Analytics(stageNum);
		Soundck.soundcheck(stageNum,this);    	
        item_prototype(stageNum);

        
        // Must come before onResume, which registers the listener through sensorManager.
        initSensor();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mGLSurfaceView.onResume();
        // Only the accelerometer is registered, at game rate; onPause unregisters it so no
        // readings arrive while paused.
        sensorManager.registerListener(this, 
        								sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        								sensorManager.SENSOR_DELAY_GAME);               

    }

    @Override
    public void onPause()
    {
        super.onPause();
        mGLSurfaceView.onPause();
        sensorManager.unregisterListener(this);         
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
	
	
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	float x = 0;
    	float y = 0;	
    	// Until the renderer has loaded, x and y stay 0. Otherwise the view offset is removed and
    	// the point scaled to 640×960; with offset 0 and width 320, a touch at 160 maps to x 320.
    	if(mRenderer.loaded == 1){
    		x=(event.getX() - Global.mOffsetX) / Global.mWidth * 640f;
    		y=(event.getY() - Global.mOffsetY) / Global.mHeight * 960f;
    	}
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:


    		//タップ判定
    		if(!tap_check_fn(x,y,mRenderer.ballposition,568f,280f,280f)){		
	    		// Door rectangle: x from 240 to 400, y from 280 to 570.
	    		if(	y>280f && y<=280f+290f &&
	    			x>240f && x<=240f+160f){
    				if(mRenderer.opendoor == 0 && mRenderer.sw_state[0]==2 && mRenderer.sw_state[1]==0 && mRenderer.sw_state[2]==5 && mRenderer.sw_state[3]==2){
    					mRenderer.opendoor = 1;
     					Assets.sp.play(Assets.kacya,1,1,0, 0, 1);
    				}else{
        				// A tap on the open door before clearing finishes the stage; a tap on the
        				// closed door plays the knock sound.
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
    		}
    		// The ball sound has its own test, run after the door check.
    		if(tap_check_fn(x,y,mRenderer.ballposition,568f,280f,280f)){		
							Assets.sp.play(Assets.ball_tap,1,1,0, 0, 1);
    		}else{
				if(mRenderer.opendoor == 0){
	    			for(int i=0;i<4;i++){
		    			if(tap_check_fn(x,y,mRenderer.sw_pos[i],400f,100f,120f)){
		    				Assets.sp.play(Assets.puni,1,1,0, 0, 1);
		    				// Each hit switch steps from 0 to 5 and wraps, so 5 becomes 0.
		    				mRenderer.sw_state[i]++;
		    				if(mRenderer.sw_state[i]>5){
	    						mRenderer.sw_state[i]=0;
		    				}
		    				// Marks the switch pressed; ACTION_UP clears all four marks.
		    				mRenderer.sw_tap[i]=1;
		    			}
	    			}
				}
    		}
    		
    		
	    	// Item selection is checked on every press, whatever else the tap hit.
	    	selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
	    	selectitem(x,y,5,mRenderer.item5,mRenderer.selectitem);
	    	selectitem(x,y,6,mRenderer.item6,mRenderer.selectitem);
	    	selectitem(x,y,7,mRenderer.item7,mRenderer.selectitem);	    		



    		break;
    	case MotionEvent.ACTION_UP:
    		for(int i=0;i<4;i++){
    			mRenderer.sw_tap[i]=0;
    		}
    		break;
    	}
		return false;
    }

    private final Runnable nextstage = new Runnable(){
        public void run() {
		    Intent intent = new Intent(getApplication(),Stage20.class);
	        startActivity(intent);
	        finish();
        }
    };




    
}
