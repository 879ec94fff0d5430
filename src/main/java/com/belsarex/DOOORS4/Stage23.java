/*
 * Runs a stage whose touches switch among three views through stage_state and change fields that
 * the Stage23R renderer draws from. View 0 holds the door, four switches that cycle 0..3, and two
 * boxes that open views 1 and 2. View 2 yields item 8, and using item 8 in view 1 sets hint_state.
 * The door opens only when hint_state is 1 and the switches read 2, 2, 1, 1; a later tap on it
 * saves progress and starts Stage24 after one second. Accelerometer and magnetic sensors are
 * registered only while the activity is resumed.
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

import com.belsarex.Renderer.Stage23R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage23 extends StageBase implements SensorEventListener{
	GLSurfaceView mGLSurfaceView;
    private Stage23R mRenderer;
    private final Handler handler = new Handler();
    /**
     * clearstage holds the highest cleared stage, read at creation. clearnow turns 1 on the
     * clearing tap, so the next-stage runnable is posted only once.
     */
    private int clearstage, clearnow = 0, stageNum=23;
    static final int MULTI_TOUCH_MAX = 5;
    private float[] x = new float[MULTI_TOUCH_MAX * 2];
    private float[] y = new float[MULTI_TOUCH_MAX * 2];
	SensorManager sensorManager = null;
	float[] rotationMatrix = new float[9];
	// Accelerometer
	float[] gravity = new float[3];
	// Magnetic field
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	protected static final double RAD2DEG = (180 / Math.PI);
	private int[] taphold = {0,0,0,0,0,0,0};
    private float[] tapx = {0,0,0,0,0,0,0};
    private int[] soundallow = {0,0,0,0,0,0,0};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage= XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage23R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
    	item_prototype(stageNum);
        // initSensor must run here, before onResume, because onResume registers listeners on
        // sensorManager.
        initSensor();
    }

	protected void initSensor() {
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}
    @Override 
    public void onResume() { 
        super.onResume(); 
        mGLSurfaceView.onResume();
        // Both sensors are registered at game rate on each resume and unregistered together in
        // onPause, so no updates are delivered while paused.
        sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        		SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this,
        		sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
    } 
    @Override 
    public void onPause() { 
        super.onPause(); 
        mGLSurfaceView.onPause();
        sensorManager.unregisterListener(this); 
    } 
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(nextstage);
    }
	@Override
	public void onSensorChanged(SensorEvent event) {
	 switch(event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Only accelerometer readings are stored, as a copy in gravity; magnetic events pass
			// through without being kept.
			gravity = event.values.clone();
			break;
	 }
	 if (gravity != null) {
	 }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
    
    @Override	
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
        int pointer_count,i;
		pointer_count=event.getPointerCount();
		// Only ACTION_DOWN is handled, so presses by a second or later finger change nothing.
		for(i=0;i<pointer_count;i++){
        	if(i<MULTI_TOUCH_MAX){
        		// Coordinates are refreshed only once the renderer reports loaded. For example,
        		// with mHeight 1920 and no offset, a touch at 960 maps to 960/1920*960 = 480.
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
				switch(mRenderer.stage_state){
				case 0:
					//door area
	            	if(((y[i]>280) && (y[i]<=570)) && ((x[i]>240) && (x[i]<=400))){
	            		// The door needs hint_state 1 together with sw_cnt values 2, 2, 1, 1 for
	            		// switches 0 to 3.
	            		if(mRenderer.opendoor==0 && mRenderer.hint_state==1 && mRenderer.sw_cnt[0]==2 && mRenderer.sw_cnt[1]==2 && mRenderer.sw_cnt[2]==1 && mRenderer.sw_cnt[3]==1){
	            			Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
	            			mRenderer.opendoor=1;
	            		}else if(mRenderer.opendoor==1 && clearnow==0){
	            			clearnow=1;
	            			Assets.clear.start();
	            			if(clearstage<stageNum) XMLManager.write_xml("conf", "clearstage", stageNum, this);
	            			handler.postDelayed(nextstage, 1000);
	            		}else if(mRenderer.opendoor==0){
	            			Assets.sp.play(Assets.dondon,1f, 1f, 0, 0, 1f);
	            		}
	            	}
	            	// These two boxes switch to views 1 and 2. Both checks stay inside case 0, so
	            	// a press there also runs the switch checks below in the same pass.
	            	if(tap_check_fn(x[i],y[i],110,535,95,95)){
	            		Assets.sp.play(Assets.sentaku,1f, 1f, 0, 0, 1f);
	            		mRenderer.stage_state=1;
	            	}
	            	if(tap_check_fn(x[i],y[i],517,603,120,77)){
	            		Assets.sp.play(Assets.sentaku,1f, 1f, 0, 0, 1f);
	            		mRenderer.stage_state=2;
	            	}
	            	//switches cycle through 0..3
	            	if(mRenderer.opendoor==0){
	                    for(int j=0;j<4;j++){
            			if(tap_check_fn(x[i],y[i],mRenderer.sw_pos[j][0],mRenderer.sw_pos[j][1],120,120)){
            				Assets.sp.play(Assets.onoff ,1f, 1f, 0, 0, 1f);
            				// A switch at 3 wraps to 0, so four taps return it to its starting
            				// value.
            				if(mRenderer.sw_cnt[j]<3)mRenderer.sw_cnt[j]+=1;
                    		else mRenderer.sw_cnt[j]=0;
            				}
            			}
	            	}                        
	            	break;
				case 1:
					// hint_state is set once, only while item 8 is selected and hint_state is
					// still 0.
					if(tap_check_fn(x[i],y[i],420,220,330,330)  && mRenderer.selectitem==8 && mRenderer.hint_state==0){
						Assets.sp.play(Assets.kosuru,1f, 1f, 0, 0, 1f);
						mRenderer.hint_state=1;
					}
					// The box at 320,670 returns to view 0 from either sub-view.
					if(tap_check_fn(x[i],y[i],320,670,200,100)){
	                    Assets.sp.play(Assets.sentaku,1f, 1f, 0, 0, 1f);
	                    mRenderer.stage_state=0;
	                }
					break;
				case 2:
					// item_get_fn(8) runs only while item8 is 0, so item 8 is picked up once.
					if(tap_check_fn(x[i],y[i],360,250,160,180) && mRenderer.item8==0){
						item_get_fn(8);
					}
					if(tap_check_fn(x[i],y[i],320,670,200,100)){
	                    Assets.sp.play(Assets.sentaku,1f, 1f, 0, 0, 1f);
	                    mRenderer.stage_state=0;
	                }
					break;
				}
				// Item selection runs after the view logic, whichever view is showing.
				selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
            	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
            	selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
            break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            	break;
			}
		}
		return true;
	}

   private final Runnable nextstage = new Runnable() {
		public void run() {
			Intent intent = new Intent(getApplication(),Stage24.class);
			startActivity(intent);
			finish();
		}
	 };	
}
