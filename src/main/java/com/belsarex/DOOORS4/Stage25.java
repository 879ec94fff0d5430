/*
 * Runs stage 25 as an activity: it reads saved progress, builds a GLSurfaceView around a Stage25R
 * renderer and then takes input from two sources. Accelerometer readings, registered in onResume
 * and dropped in onPause, go to the renderer's ballmove, so the ball follows the device tilt.
 * Touches are mapped into a 640×960 layout. Tapping the ball plays a sound. Tapping the door once
 * the renderer reports it open saves progress, and after one second the nextstage runnable opens
 * Stage26.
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

import com.belsarex.Renderer.Stage25R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage25 extends StageBase implements SensorEventListener{
	
	private final Handler handler = new Handler(); 
	/**
	 * Set to 1 on the first clearing door tap and never reset here, so the clear sound, the save
	 * and the delayed stage change happen once even if the door is tapped again during the
	 * one-second wait.
	 */
	private int clearnow = 0;
	/**
	 * Highest cleared stage read from the conf store at creation; compared with stageNum so the
	 * stored value is only ever raised.
	 */
	private int clearstage;
	private int stageNum = 25;

	
	private Stage25R mRenderer;
	GLSurfaceView mGLSurfaceView;
	
	// Multi-Touch
	static final int MULTI_TOUCH_MAX = 5;
	/**
	 * Latest touch position per pointer index in the 640×960 layout; only indices below
	 * MULTI_TOUCH_MAX are written.
	 */
	private float [] x = new float [MULTI_TOUCH_MAX * 2];
	private float [] y = new float [MULTI_TOUCH_MAX * 2];
    
	@SuppressWarnings("unused")
	protected static final double RAD2DEG       = 180.0 / Math.PI;
    SensorManager sensorManager;
    float[] rotationMatrix = new float[9];
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] attitude = new float[3];
    private int geomagnetic_state = 0;
    private int gravity_state = 0;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage = XMLManager.read_xml("conf", "clearstage", this);
		mRenderer = new Stage25R(this);
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
		Analytics(stageNum);
		Soundck.soundcheck(stageNum, this);
		item_prototype(stageNum);

		// Get a reference to a SensorManager
        initSensor();
        
        
	}
	
	@Override
	public void onResume()
	{

		super.onResume();
		mGLSurfaceView.onResume();
	    // Only the accelerometer is registered, so onSensorChanged here receives accelerometer
	    // events alone.
	    sensorManager.registerListener(
	        this,
	        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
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
	public void onStop()
	{
		super.onStop();
	}
	/**
	 * アプリケーションが破棄されるときにonDestroy
	 * 
	 */
	@Override
	public void onDestroy() {
		/* Activity終了時に実行 */
		super.onDestroy();
		// Drops a pending nextstage post, so leaving within the one-second delay does not start
		// Stage26 afterwards.
		handler.removeCallbacks(nextstage);
	}
	
		@Override	
    	public boolean onTouchEvent(MotionEvent event) {
			int     act = event.getAction();      /* アクションを取得 */
			int     tc  = event.getPointerCount();/* タッチ数を取得   */
			// Pointer index of the pointer that caused the action, from the bits selected by
			// ACTION_POINTER_INDEX_MASK; for ACTION_DOWN it is 0.
			int     actionIndex  = ( act & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			
			for (int i = 0; i < tc; i++) {
				if (i < MULTI_TOUCH_MAX) {
					if(mRenderer.loaded == 1){
					
					// Maps raw pixels into the 640×960 layout, e.g. with offset 0 and width 1080 a
					// touch at x=540 gives 540/1080*640 = 320. Until the renderer has loaded, x
					// and y keep their previous values.
					x[i] = (event.getX(i)-Global.mOffsetX)  / Global.mWidth * 640.0f;
					y[i] = (event.getY(i)-Global.mOffsetY) / Global.mHeight * 960.0f;
					}
				}
				// Only the pointer that caused a down event is handled; other pointers and other
				// actions reach default and do nothing.
				switch (act & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:	
					if(i==actionIndex){
							// The ball is checked first, so a tap that hits both the ball and the
							// door rectangle only plays the knock sound.
							if (tap_check_fn(x[i], y[i], mRenderer.ballposition,mRenderer.ball_position,mRenderer.ball_size * 440,mRenderer.ball_size * 480)) {
								Assets.sp.play(Assets.kon, 1, 1, 0, 0, 1.0f);

							}else if(   y[i] > 280 && y[i] <= 570
						             && x[i] > 240 && x[i] <= 400
						             && mRenderer.opendoor == 1
						             && clearnow == 0) {
								// Door rectangle is x in (240,400] and y in (280,570], and it only
								// counts while the renderer has opendoor set.
								clearnow = 1;
								Assets.clear.start();
								if(clearstage < stageNum){
									XMLManager.write_xml("conf", "clearstage", stageNum, this);
								}
								handler.postDelayed(nextstage, 1000);
								
					        }
							// Item slot checks run on every handled down event, whatever else the
							// tap hit.
							selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
							selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
							selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
							
						break;
					}
				default:
					break;
				}
			}
			return true;
		}
		/**
		 * Opens Stage26 and finishes this activity so the cleared stage is not left on the back
		 * stack.
		 */
		private final Runnable nextstage = new Runnable() {
	        public void run() {           
	             Intent intent = new Intent(getApplication(), Stage26.class);
	             startActivity(intent);
	             Stage25.this.finish();
	        }
	    };
	  protected void initSensor() {
		  sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	  }
	  
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	  public void onSensorChanged(SensorEvent event) {
			
			
			
			switch (event.sensor.getType()) {
				
				case Sensor.TYPE_ACCELEROMETER:
					gravity = event.values.clone();
					gravity_state = 1;
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					geomagnetic = event.values.clone();
					geomagnetic_state = 1;
					break;
				
			}
			// ballmove runs after every sensor event; tablets pass axis 1 and phones axis 0 as its
			// first argument, with axis 2 second in both cases.
			if(gravity!=null){
				if(Global.tablet == 1){
					mRenderer.ballmove(gravity[1],gravity[2]);
				}else{
					mRenderer.ballmove(gravity[0],gravity[2]);
				}
			}
        }
	
	  
	
}
