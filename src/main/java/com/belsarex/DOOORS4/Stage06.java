/*
 * Runs stage 6, where tilting the device moves a ball and a bar through the renderer. The door
 * opens only when both entries of the renderer's sw_state are 1. On start, items 2 and 3 are saved
 * as 1. Item 2 can be picked up from the room while the renderer shows it as 0. Touches are mapped
 * to a 640x960 space, and a tap on the ball is checked before the door, so one tap never does
 * both. Clearing saves progress and posts a one-second switch to Stage07, which onDestroy cancels.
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

import com.belsarex.Renderer.Stage06R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage06 extends StageBase implements SensorEventListener{
	protected static final double RAD2DEG = 180 / Math.PI;
	GLSurfaceView mGLSurfaceView;
	SensorManager sensorManager;
	private int clearstage;
	private Stage06R mRenderer;	
	private final Handler handler = new Handler();
	private int clearnow = 0;
	
	private int stageNum = 6;
	
	private float tapx;
	private float tapy;
	
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];
    private int taphold = 0;
	private int soundallow;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    clearstage = XMLManager.read_xml("conf","clearstage",this);
	    
	    mRenderer = new Stage06R(this);
	    
		mGLSurfaceView = new GLSurfaceView(this);
	    mGLSurfaceView.setRenderer(mRenderer);
	    setContentView(mGLSurfaceView);
	    
	    Addisplay();
	    Analytics(stageNum);
	    
		Soundck.soundcheck(stageNum,this);
	    initSensor(); 
	    
	    // Item values are overwritten on each start, after the sensor manager is fetched.
	    XMLManager.write_xml("item","item2",1,this);
	    XMLManager.write_xml("item","item3",1,this);
	}	
	
    protected void initSensor() {
		// センサーマネージャーの取得
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }	
    
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		
		// Listeners are added on each resume and removed in onPause. Magnetic events also reach
		// onSensorChanged.
		sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        		SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
        		SensorManager.SENSOR_DELAY_GAME);	     
	}
	
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		
		sensorManager.unregisterListener(this);
	}
	
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextstage);
		
	}	
	
	public boolean onTouchEvent(MotionEvent event) {
	    float x =0,y = 0;
	    
		// Map the touch point onto the 640x960 game screen
		if (mRenderer.loaded == 1){
			x = 640.0f * ((event.getX() - Global.mOffsetX) / Global.mWidth);
			y = (event.getY() - Global.mOffsetY) / Global.mHeight * 960.0f;	    	
		}
		
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	// The test uses the renderer's current ballposition, so the hit area moves with the
	    	// ball. When it matches, the else-if skips the door for this tap.
	    	if (tap_check_fn(x, y, mRenderer.ballposition, 580, 280, 280)){
				Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1);
			}else if ((y > 280) && (y <= 570) && (x > 240) && (x <= 400)){
	    		// Both switches must be 1; with either at 0, a tap on the door plays the knock
	    		// below.
	    		if ((mRenderer.opendoor == 0)&&(mRenderer.sw_state[0] == 1)&&(mRenderer.sw_state[1] == 1)){
	    			Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
	    			mRenderer.opendoor = 1;
	    		}else if ((mRenderer.opendoor == 1)&&(clearnow == 0)){
	    			// clearnow limits the clear sound, save and delayed switch to a single run.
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
	       	// The item pickup is checked on every press, even after a ball or door hit.
	       	if ((tap_check_fn(x, y, 50, 670, 100, 100))&&(mRenderer.item2 == 0)){
	       		item_get_fn(2);
	       	}
			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
        	
			break;
	    }
	    return false;
	}
	
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType() ){
		case Sensor.TYPE_ACCELEROMETER:
			// Every event, magnetic ones included, passes the last stored accelerometer reading to
			// both ballmove and bar_move. The ball and bar therefore always get the same value.
			gravity = event.values.clone();
			break;
		default:
			break;
		}		
		if(gravity != null){
			// In tablet mode the second axis is used; other devices use the first.
			if (Global.tablet == 1){
				mRenderer.ballmove(gravity[1]);
				mRenderer.bar_move(gravity[1]);
			}else{
				mRenderer.ballmove(gravity[0]);
				mRenderer.bar_move(gravity[0]);
			}

		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy){
		
	}
	
	private final Runnable nextstage = new Runnable(){
        public void run() {
        	Intent intent=new Intent(getApplication(),Stage07.class);
			startActivity(intent);
			finish();
		}		
	};	
}
