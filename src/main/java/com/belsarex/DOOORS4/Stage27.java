/*
 * Runs stage 27, a timing game on a GLSurfaceView driven by a Stage27R renderer. Pressing the
 * button area sets the renderer's tap_state, and releasing the finger checks the renderer's
 * meter_pos. A release while it lies strictly between 370 and 420 lights one lamp; any other
 * release plays a failure sound. The fourth lit lamp opens the door, and a tap on the open door
 * saves progress and starts Stage28 after one second through the nextstage runnable. Accelerometer
 * readings are stored but nothing shown here reads them.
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

import com.belsarex.Renderer.Stage27R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage27 extends StageBase implements SensorEventListener{
	
	private final Handler handler = new Handler(); 
	/**
	 * Set once on the clearing tap so the save and the delayed stage change are not repeated.
	 */
	private int clearnow = 0;
	private int clearstage;
	private int soundallow;
	private int stageNum = 27;
	
	private float tapy = 0;
	
	private Stage27R mRenderer;
	GLSurfaceView mGLSurfaceView;
	
	// Multi-Touch
	static final int MULTI_TOUCH_MAX = 5;
	/**
	 * Latest touch position per pointer index in the 640×960 layout.
	 */
	private float [] x = new float [MULTI_TOUCH_MAX * 2];
	private float [] y = new float [MULTI_TOUCH_MAX * 2];
	
	private int taphold = 0;
	private float[] fire_point_X={320,84,200,460,556};
	private float[] fire_point_Y={650,610,550,550,610};
	private float[] fire_point_X_size={120,100,100,100,100};
	private float[] fire_point_Y_size={140,140,120,120,140};
    
	@SuppressWarnings("unused")
	protected static final double RAD2DEG       = 180.0 / Math.PI;
    SensorManager sensorManager;
    float[] rotationMatrix = new float[9];
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage = XMLManager.read_xml("conf", "clearstage", this);
		mRenderer = new Stage27R(this);
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum, this);
		item_prototype(stageNum);
		
		initSensor();
	}
	
	protected void initSensor() {
		  sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	  }
	
	@Override
	public void onResume()
	{

		super.onResume();
		mGLSurfaceView.onResume();
	    sensorManager.registerListener(
	        this,
	        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	        SensorManager.SENSOR_DELAY_GAME);
	    sensorManager.registerListener(
		        this,
		        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
		        SensorManager.SENSOR_DELAY_GAME);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		mGLSurfaceView.onPause();
        sensorManager.unregisterListener(this);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels a pending nextstage so Stage28 is not started after this activity is gone.
		handler.removeCallbacks(nextstage);
	}
	
		@Override	
    	public boolean onTouchEvent(MotionEvent event) {
			int     act = event.getAction();      /* アクションを取得 */
			int     tc  = event.getPointerCount();/* タッチ数を取得   */
			int     actionIndex  = ( act & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			
			for (int i = 0; i < tc; i++) {
				if (i < MULTI_TOUCH_MAX) {
					if(mRenderer.loaded == 1){
						
					// Pixels are scaled into the 640×960 layout only once the renderer has loaded;
					// before that the previous values stay.
					x[i] = (event.getX(i)-Global.mOffsetX)  / Global.mWidth * 640.0f;
					y[i] = (event.getY(i)-Global.mOffsetY) / Global.mHeight * 960.0f;
					}
				}
				switch (act & MotionEvent.ACTION_MASK) {
				// Only ACTION_DOWN is handled, not pointer-down, so a second finger cannot start a
				// press; this branch also ignores actionIndex and runs for every pointer in the
				// event.
				case MotionEvent.ACTION_DOWN:
					
					// This stage has no key, so the door opens only through the lamps, and tapping
					// it while closed plays the knock sound.
					if(   y[i] > 280 && y[i] <= 570
				             && x[i] > 240 && x[i] <= 400
				             ) {
						// Progress is written only when stageNum is beyond the stored clear stage.
						if(mRenderer.opendoor==1 && clearnow == 0){
				    		clearnow = 1;
							Assets.clear.start();
							if(clearstage < stageNum){
								XMLManager.write_xml("conf", "clearstage", stageNum, this);
							}
							handler.postDelayed(nextstage, 1000);
				    	}else if(mRenderer.opendoor==0){
				    		Assets.sp.play(Assets.dondon,1,1,0,0,1.0f);
				    	}
					}
					
					if (tap_check_fn(x[i], y[i], 150, 490,140,140)) 
						{ 
							// Starts an attempt; tap_state stays 1 until the next ACTION_UP.
							mRenderer.tap_state =1;
							Assets.sp.play(Assets.onoff,1,1,0,0,1.0f);
					} 
					
					
					selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
					selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
					selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
					
							
						break;
				
				
				case MotionEvent.ACTION_UP:	
					
					// ACTION_UP carries no pointer index bits, so actionIndex is 0 and only the
					// pass with i = 0 checks the meter, once per release.
					if(actionIndex==i){
						// メーターが範囲内で離せばランプを一つ点ける
						if(mRenderer.tap_state == 1){
							// Worked count: at lamp_cnt 0, 1 and 2 a success just increments. At 3
							// the door opens before the count becomes 4, and after that the
							// lamp_cnt < 4 test sends every release to the failure sound.
							if(mRenderer.meter_pos>370 && mRenderer.meter_pos<420 && mRenderer.lamp_cnt < 4){
								// 成功
								Assets.sp.play(Assets.kacya,1,1,0,0,1.0f);
								if(mRenderer.lamp_cnt == 3){
									mRenderer.opendoor =1;
								}
								mRenderer.lamp_cnt++;
								
							}else{
								// 失敗
								Assets.sp.play(Assets.tap_f,1,1,0,0,1.0f);
							}
							
							// Cleared after success or failure, so each press gives one attempt
							// and the button must be pressed again for the next.
							mRenderer.tap_state = 0;
							
						}
						
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
		private final Runnable nextstage = new Runnable() {
	        public void run() {           
	             Intent intent = new Intent(getApplication(), Stage28.class);
	             startActivity(intent);
	             Stage27.this.finish();
	        }
	    };
	  
	  
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	  public void onSensorChanged(SensorEvent event) {
			 
		  if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			  gravity = event.values.clone();
          } 
		  // Only accelerometer events swap axes 0 and 1 on tablets, so each new reading is swapped
		  // once.
		  if(Global.tablet == 1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			      float temp;
			      temp = gravity[0];
			      gravity[0] = gravity[1];
			      gravity[1] = temp;
		   }
		  
		  if(gravity!=null){
		  }
	
     }
  
	
}
