/*
 * Runs a stage whose door opens once four counters read 2, 5, 6 and 0, each counter stepped by
 * tapping its switch. Touches are mapped into a 640 by 960 space and only the pointer that went
 * down is acted on; lifting a pointer clears every switch's pressed flag. Accelerometer readings
 * arrive while the activity is resumed, and each sensor event passes the latest reading to the
 * renderer's obj_move. The renderer's fields carry all puzzle state between touch, sensor and
 * drawing. Clearing saves progress and starts Stage38 after one second.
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

import com.belsarex.Renderer.Stage37R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage37 extends StageBase implements SensorEventListener {
	
	static final int MULTI_TOUCH_MAX = 5;
	SensorManager sensorManager;
	GLSurfaceView mGLSurfaceView;
    private final Handler handler = new Handler();
    /**
     * Guards the clear branch so that repeated door taps save progress and schedule the next stage
     * only once.
     */
    private int clearnow=0;
    private int stageNum = 37;
    private Stage37R mRenderer;
    private float[] x = new float[MULTI_TOUCH_MAX*2];
    private float[] y = new float[MULTI_TOUCH_MAX*2];
	protected static final double RAD2DEG =  57.29577951308232;
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	private int clearstage;
	private int[] sw_point_id = {-1,-1,-1,-1};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf","clearstage",this);

		// Create our Renderer    	
        mRenderer = new Stage37R(this);
        // Create an OpenGL view.
        mGLSurfaceView = new GLSurfaceView(this);
        // Attach our renderer to the view
        mGLSurfaceView.setRenderer(mRenderer);
        // Set the view as the contentview
        setContentView(mGLSurfaceView);
        Addisplay();
		Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
		item_prototype(stageNum);
		initSensor();
    }
    protected void initSensor(){
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }
    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
 		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
 		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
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

	private final Runnable nextstage = new Runnable(){
    	public void run(){
        	Intent intent = new Intent(getApplication(),Stage38.class);
        	startActivity(intent);
        	finish();
    	}
    };
    public boolean onTouchEvent(MotionEvent event) {  
    	int pointerIndex;
		int action = event.getAction();//まずイベントの種類を取得
		int pointCnt = event.getPointerCount();//接触を検出した点(指)の数を取得（マルチタッチ処理のため）
    	// Index of the pointer this event concerns, taken from the action bits; for ACTION_DOWN
    	// and ACTION_UP it is 0.
    	pointerIndex   = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;   
    	for(int i = 0 ; i < pointCnt ; i++){//まずタッチした点について処理 					
			if( i < MULTI_TOUCH_MAX && mRenderer.loaded == 1){
					x[i] = ((event.getX(i) - Global.mOffsetX) / Global.mWidth) * 640.0f;
					y[i] = ((event.getY(i) - Global.mOffsetY) / Global.mHeight) * 960.0f;			
			}
			switch(action&event.ACTION_MASK){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:				
					// Only the pointer that went down taps; the others are still held.
					if(i != event.getActionIndex()){
						break;
					}
					// A tap on the ball only plays a sound, and the else keeps that same tap from
					// also reaching the door.
					if(tap_check_fn(x[i], y[i], mRenderer.ballposition,540,280,280)){					
						Assets.sp.play(Assets.ball_tap,1,1,0,0,1);
					}

					else if(tap_check_fn(x[i], y[i], 320, 427,140,280)){
				    	// The door unlocks on the code 2, 5, 6, 0 read from the four counters;
				    	// with any other reading, a closed door only knocks.
				    	if(mRenderer.opendoor == 0 && mRenderer.sw_cnt[0] == 2 && mRenderer.sw_cnt[1] == 5 && mRenderer.sw_cnt[2] == 6 && mRenderer.sw_cnt[3] == 0){
				    		mRenderer.opendoor = 1;
				    		Assets.sp.play(Assets.kacya,1,1,0,0,1);
				    		mRenderer.opendoor = 1;
				    	}else if(mRenderer.opendoor == 1 &&  clearnow==0 ){
				    		clearnow = 1;
				    		Assets.clear.start();
				    		if(clearstage < stageNum){
				    			XMLManager.write_xml("conf","clearstage",stageNum, this);
				    		}     	
				        	// Delayed by 1000 ms; onDestroy removes it if the activity ends first.
				        	handler.postDelayed(nextstage,1000);
				    	}else if(mRenderer.opendoor == 0){
				    		Assets.sp.play(Assets.dondon,1,1,0,0,1);
				    	}
                    }

					if(mRenderer.opendoor == 0){
						for(int n2 = 0;n2 < 4;n2++){
							if(tap_check_fn(x[i], y[i], mRenderer.sw_pos[n2][0], mRenderer.sw_pos[n2][1], 140,140)){
								// Each tap steps a counter through 0 to 7 and wraps: at 7 the
								// increment gives 8, which is reset to 0.
								mRenderer.sw_cnt[n2]++;
								// Marks the switch as pressed until a pointer lifts.
								mRenderer.sw_state[n2] = 1;
								Assets.sp.play(Assets.puni,1,1,0,0,1);
								if(mRenderer.sw_cnt[n2] > 7){
									mRenderer.sw_cnt[n2] = 0;
								}
							}							
						}
					}

			    	selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);

			    	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
			    	selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
			    	selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);	

				break;
				case MotionEvent.ACTION_MOVE:
				break; 			
				case MotionEvent.ACTION_UP:
			    case MotionEvent.ACTION_POINTER_UP:
			    	// The reset runs once per up event, on the loop pass for the lifted pointer,
			    	// and it clears all four switches, not only the one that was pressed.
			    	if(pointerIndex == i){
						for(int n2i = 0;n2i < 4;n2i++){	
							mRenderer.sw_state[n2i] = 0;	
						}
			    	}
			    	break;
				case MotionEvent.ACTION_CANCEL:
				break;
			}
    	}
    return true;    
    }    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				gravity = event.values.clone();				
				break;
		}
		// Tablets swap the X and Y axes of each new accelerometer reading.
		if(Global.tablet == 1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			float gravityX = gravity[0];
			float gravityY = gravity[1];
			gravity[1] = gravityX;
			gravity[0] = gravityY;
		}

		// On tablets this undoes the swap above, so obj_move always gets the reading's own X and
		// then Y. Magnetic field events also reach this call and resend the last accelerometer
		// values.
		if(gravity != null){
			if(Global.tablet == 1){
				mRenderer.obj_move(gravity[1], gravity[0]);
			}else{
				mRenderer.obj_move(gravity[0], gravity[1]);
			}
		}		
	}
}
