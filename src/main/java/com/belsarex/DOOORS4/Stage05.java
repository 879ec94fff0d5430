/*
 * Runs stage 5, where the door unlocks once the renderer's sw_cnt reaches 3. On start, items 2 and
 * 3 are saved as 1 and item 4 as 0. Item 4 is a ball. After the player picks it up and selects it,
 * a tap in the throw area uses it up and launches it from the tap's x. Once the renderer sets
 * ball_state to 2, the ball can be tapped to take it back and thrown again. While the activity is
 * resumed, accelerometer and magnetic readings are stored as they arrive. Clearing saves progress
 * and switches to Stage06 after one second.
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

import com.belsarex.Renderer.Stage05R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage05 extends StageBase implements SensorEventListener{
	protected static final double RAD2DEG = 180 / Math.PI;
	GLSurfaceView mGLSurfaceView;
	SensorManager sensorManager;
	private int clearstage;
	private Stage05R mRenderer;	
	private final Handler handler = new Handler();
	private int clearnow = 0;
	
	private int stageNum = 5;
	
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];
    
	private int geomagnetic_state = 0;
	private int gravity_state = 0;	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    clearstage = XMLManager.read_xml("conf","clearstage",this);
	    
	    mRenderer = new Stage05R(this);
	    
		mGLSurfaceView = new GLSurfaceView(this);
	    mGLSurfaceView.setRenderer(mRenderer);
	    setContentView(mGLSurfaceView);
	    
	    Addisplay();
	    Analytics(stageNum);
	    
		Soundck.soundcheck(stageNum,this);
		
		// Each start overwrites the saved item values: items 2 and 3 present, item 4 not yet
		// taken.
		XMLManager.write_xml("item","item2",1,this);
		XMLManager.write_xml("item","item3",1,this);
		XMLManager.write_xml("item","item4",0,this);
	    initSensor();  	    
	}	

    protected void initSensor() {
		// センサーマネージャーの取得
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }
    
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		
		sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // The magnetic field is read at the slower normal rate, while the accelerometer uses the
        // game rate.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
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

	public boolean onTouchEvent(MotionEvent event){
	    float x = 0,y = 0;
	    
		// Map the touch point onto the 640x960 game screen
		if (mRenderer.loaded == 1){
			// Example: a touch 480 pixels into a 960-pixel-wide view maps to x = 320.
			x = (event.getX() - Global.mOffsetX) / Global.mWidth * 640.0f;
			y = (event.getY() - Global.mOffsetY) / Global.mHeight * 960.0f;	    	
		}
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    	if ((y > 280) && (y <= 570) && (x > 240) && (x <= 400)){
	    		// The door needs sw_cnt of 3 or more; below that, a tap only plays the knock.
	    		if ((mRenderer.opendoor == 0)&&(mRenderer.sw_cnt >= 3)){
					Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1);
					mRenderer.opendoor = 1;
	    		}else if ((mRenderer.opendoor == 1)&&(clearnow == 0)){
	    			// clearnow stops repeated taps from replaying the clear and posting the switch
	    			// twice.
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
	    	
	       	// Item 4 is available here only while the renderer shows it as 0.
	       	if ((tap_check_fn(x, y, 600, 660, 80, 120))&&(mRenderer.item4 == 0)){
	       		item_get_fn(4);
	       	}
	       	if ((tap_check_fn(x, y, 320, 80, 640, 160))&&(mRenderer.selectitem == 4)){
	       		// The ball starts at the tap's x with y = 800, and goal_check is cleared for the
	       		// new throw. Setting ball_state to 1 keeps the pickup check below from matching on
	       		// this same tap, since that check needs 2.
	       		item_end(4);
	       		mRenderer.ball_pos[1] = 800;
	       		mRenderer.ball_pos[0] = x;
	       		mRenderer.goal_check = 0;
	       		mRenderer.ball_state = 1;
	       		Assets.sp.play(Assets.balltos, 1, 1, 0, 0, 1);
	       	}
	       	if ((tap_check_fn(x, y, mRenderer.ball_pos[0], mRenderer.ball_pos[1], 80, 80))&&(mRenderer.ball_state == 2)){
	       		// Taking the ball back returns item 4 and sets ball_state to 0, so it can be
	       		// thrown again.
	       		item_get_fn(4);
	       		mRenderer.ball_state = 0;
	    		
	    	}
			// These run on every press, after the ball and door checks.
			selectitem(x,y,2,mRenderer.item2,mRenderer.selectitem);
			selectitem(x,y,3,mRenderer.item3,mRenderer.selectitem);
			selectitem(x,y,4,mRenderer.item4,mRenderer.selectitem);
	    	break;
	    }
	    return false;
	}
	
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType() ){
		case Sensor.TYPE_ACCELEROMETER:
			// The flags mark that at least one reading of each kind has arrived.
			gravity = event.values.clone();
			gravity_state = 1;
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			geomagnetic = event.values.clone();
			geomagnetic_state = 1;
			break;
		default:
			break;
		}
		if((gravity_state == 1)){
		}		
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy){
		
	}
	
	private final Runnable nextstage = new Runnable(){
        public void run() {
        	Intent intent=new Intent(getApplication(),Stage06.class);
			startActivity(intent);
			finish();
		}		
	};	
}
