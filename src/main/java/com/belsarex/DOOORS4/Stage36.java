/*
 * Runs one puzzle stage as an activity: a GLSurfaceView draws the scene through a Stage36R
 * renderer, and the touch handling here changes that renderer's public fields directly. Tapping
 * the one of six switches that matches the current ball colour raises a lamp count. Six matches
 * unlock the door, a further door tap opens it, and the next records the stage as cleared and
 * starts Stage37 after one second. The sensor manager is fetched in onCreate so that it exists
 * before onResume registers listeners, and onPause unregisters them.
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
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage36R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.Random;

public class Stage36 extends StageBase implements SensorEventListener {
	
	static final int MULTI_TOUCH_MAX = 5;
	SensorManager sensorManager;
	GLSurfaceView mGLSurfaceView;
    private GestureDetector mGestureDetector; 
    private final Handler handler = new Handler();
    /**
     * Set to 1 on the first clearing tap, so later door taps cannot save progress or post the
     * next-stage runnable again.
     */
    private int clearnow=0;
    private int stageNum = 36;
    private Stage36R mRenderer;
    private float[] x = new float[MULTI_TOUCH_MAX*2];
    private float[] y = new float[MULTI_TOUCH_MAX*2];
	protected static final double RAD2DEG =  57.29577951308232;
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	Random rand = Global.rand;
	private int clearstage;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Highest stage cleared so far, read once here; on clear it is compared with stageNum so
        // progress is only written when it grows.
        clearstage = XMLManager.read_xml("conf","clearstage",this);

		// Create our Renderer    	
        mRenderer = new Stage36R(this);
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
		// Drops a pending next-stage launch, so Stage37 is not started after this activity is
		// destroyed within the one-second delay.
		handler.removeCallbacks(nextstage);
	}

	private final Runnable nextstage = new Runnable(){
    	public void run(){
        	Intent intent = new Intent(getApplication(),Stage37.class);
        	startActivity(intent);
        	finish();
    	}
    };
    public boolean onTouchEvent(MotionEvent event) {  
		int action = event.getAction();//まずイベントの種類を取得
		int pointCnt = event.getPointerCount();//接触を検出した点(指)の数を取得（マルチタッチ処理のため）
		
    	for(int i = 0 ; i < pointCnt ; i++){//まずタッチした点について処理 					
			if( i < MULTI_TOUCH_MAX && mRenderer.loaded == 1){
					// Maps the raw touch into a 640 by 960 virtual screen; with an offset of 0 and
					// a width of 1080, a raw x of 540 becomes 320. Points at index 5 or above, and
					// any touch before the renderer has loaded, keep their previous values.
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
					// A door tap only knocks while the door is locked; once lockstate is 1 it
					// opens the door, and once open it clears the stage. The branches are
					// exclusive, so one tap advances at most one step.
					if(tap_check_fn(x[i], y[i], 320, 427,140,280)){
				    	if(mRenderer.opendoor == 0 && mRenderer.lockstate == 1){
				    		mRenderer.opendoor = 1;
				    		Assets.sp.play(Assets.kacya,1,1,0,0,1);
				    		mRenderer.opendoor = 1;
				    	}else if(mRenderer.opendoor == 1 &&  clearnow==0 ){
				    		clearnow = 1;
				    		Assets.clear.start();
				    		if(clearstage < stageNum){
				    			XMLManager.write_xml("conf","clearstage",stageNum, this);
				    		}     	
				        	// The next stage starts after 1000 ms, giving the clear sound time to
				        	// play.
				        	handler.postDelayed(nextstage,1000);
				    	}else if(mRenderer.opendoor == 0){
				    		Assets.sp.play(Assets.dondon,1,1,0,0,1);
				    	}
                    }	

					// Switches react only while the door is closed and ball_display is 0; each hit
					// sets it to 1, or to 2 on the sixth match, and these taps are ignored while
					// it stays nonzero.
					if(mRenderer.opendoor == 0 && mRenderer.ball_display == 0){
						for(int n2 = 0;n2 < 6;n2++){
							if(tap_check_fn(x[i], y[i], mRenderer.sw_pos[n2][0], mRenderer.sw_pos[n2][1], 120,120)){
								
								if(mRenderer.ball_color_num == n2){
									// A matching switch adds one lamp, and reaching exactly 6
									// unlocks the door instead of flashing the switch. A wrong
									// switch removes one lamp but never goes below 0, so five
									// matches followed by a miss leave lamp_cnt at 4.
									mRenderer.lamp_cnt++;
									if(mRenderer.lamp_cnt == 6){
										Assets.sp.play(Assets.kacya,1,1,0,0,1);
										mRenderer.lockstate = 1;
										mRenderer.ball_display = 2;
									}else{
										Assets.sp.play(Assets.puni,1,1,0,0,1);
										mRenderer.ball_display = 1;
										mRenderer.sw_alpha[n2] = 1.0f;
									}
								}else{
									Assets.sp.play(Assets.bububu,1,1,0,0,1);
									mRenderer.ball_display = 1;
									mRenderer.sw_alpha[n2] = 1.0f;
									if(mRenderer.lamp_cnt > 0){
										mRenderer.lamp_cnt--;
									}							
								}
								// Every switch hit, right or wrong, draws a new target colour from
								// 0 to 5 and a new movement type from 0 to 3.
								mRenderer.ball_color_num = rand.nextInt(6);
								mRenderer.ball_move_type = rand.nextInt(4);
							}							
						}
					}
					
			    	// Item selection is checked for every new pointer, whatever else the tap hit.
			    	selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);

			    	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
			    	selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
			    	selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);	

				break;
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_MOVE:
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
				// Only the accelerometer reading is kept; magnetic field events still arrive but
				// leave it as it is.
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
	}
}
