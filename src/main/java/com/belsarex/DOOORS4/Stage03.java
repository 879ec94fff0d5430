/*
 * Runs stage 3 as a full-screen GL activity. onCreate reads the saved clear progress, builds the
 * Stage03R renderer and view, and gets the sensor manager. While the activity is resumed,
 * accelerometer readings slide the door through the renderer's doormove. A tap unlocks the door
 * only when its position lies between 315 and 325. A second tap on the open door plays the clear
 * sound, saves progress and posts a one-second switch to Stage04, which onDestroy cancels if the
 * activity is destroyed first.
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

import com.belsarex.Renderer.Stage03R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage03 extends StageBase implements SensorEventListener{
    protected static final double RAD2DEG = 180 / Math.PI;
	GLSurfaceView mGLSurfaceView;
	SensorManager sensorManager;
	private int clearstage;
	private Stage03R mRenderer;	
	private final Handler handler = new Handler();
	private int clearnow = 0;
	
	private int stageNum = 3;
	
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);        

	    // Highest stage cleared so far. It is only written back when it is lower than stageNum, so
	    // saved progress is raised on clear and never lowered here.
	    clearstage = XMLManager.read_xml("conf","clearstage",this);

	    mRenderer = new Stage03R(this);
	    
		mGLSurfaceView = new GLSurfaceView(this);
	    mGLSurfaceView.setRenderer(mRenderer);
	    setContentView(mGLSurfaceView);
	    
	    Addisplay();
	    Analytics(stageNum);
	    
		Soundck.soundcheck(stageNum,this);
	    initSensor();
	}
    
    protected void initSensor() {
		// センサーマネージャーの取得
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }
    
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		
		// Listeners are added here and all removed in onPause, so readings only arrive while the
		// activity is in the foreground.
		sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        		SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
        		SensorManager.SENSOR_DELAY_GAME);		
	}
	
	protected void onRestart() {
		super.onRestart();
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
		
	public void onStop() {
		super.onStop();
		
	}
	public boolean onTouchEvent(MotionEvent event) {
	    float x =0,y = 0;
	    
		// Map the touch point onto the 640x960 game screen
		if (mRenderer.loaded == 1){
			// Example: with offset 0 and a view 1280 pixels wide, a touch at 640 maps to x = 320.
			// Until the renderer reports loaded, x and y stay 0, which is outside the door zone.
			x = 640.0f * ((event.getX() - Global.mOffsetX) / Global.mWidth);
			y = (event.getY() - Global.mOffsetY) / Global.mHeight * 960.0f;	    	
		}
		
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
			if ((y > 280) && (y <= 570) && (x > 240) && (x <= 400)){
	    		// The door zone is x in (240,400] and y in (280,570]. The lock gives only when
	    		// doorposition is strictly between 315 and 325, so 320 opens it and 325 does not.
	    		if ((mRenderer.opendoor == 0)&&(mRenderer.doorposition < 325)&&(mRenderer.doorposition > 315)){
					mRenderer.opendoor = 1;
					Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
	    		}else if ((mRenderer.opendoor == 1)&&(clearnow == 0)){
	    			// clearnow makes the clear sequence run once; later taps on the open door do
	    			// nothing.
	    			clearnow = 1;
		    		Assets.clear.start();
		    		if (clearstage < stageNum){
			    		XMLManager.write_xml("conf","clearstage",stageNum,this);
		    		}
	    			
	    			handler.postDelayed(nextstage, 1000);
	    		}
	    	}
			
	       	if (tap_check_fn(x, y, mRenderer.doorposition, 428, 140, 280)){
	       		if (mRenderer.opendoor == 0){
		    		Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1);	    			
	       		}
        	}

			break;
	    }
	    return false;
	}
	
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType() ){
		case Sensor.TYPE_ACCELEROMETER:
			// Each accelerometer reading replaces the stored copy. Magnetic-field events also
			// reach the code below and move the door again with the last stored reading.
			gravity = event.values.clone();
			break;
		default:
			break;
		}

		if(gravity != null){
			// In tablet mode the door gets the second axis; other devices give it the first.
			if (Global.tablet == 1){
				mRenderer.doormove(gravity[1]);					
			}else{
				mRenderer.doormove(gravity[0]);
			}
		}		
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy){
		
	}
	
	private final Runnable nextstage = new Runnable(){
        public void run() {
        	Intent intent=new Intent(getApplication(),Stage04.class);
			startActivity(intent);
			finish();
		}		
	};	
}
