/*
 * Runs a stage made of several views chosen by the renderer's stage_state: view 0 is the room with
 * the door, and views 1 to 4 are close-ups reached by tapping areas of the room or of each other.
 * A tap near the bottom centre goes back. Items are gained and spent across the views in a chain.
 * Item 17 from view 1 enables a six-bar sequence in view 3, which frees item 18 in view 2. Using
 * items 8 and 18 in view 4 then leads to setting lock_state, which lets the door open. Only the
 * pointer named by the action is handled.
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

import com.belsarex.Renderer.Stage38R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.ArrayList;

public class Stage38 extends StageBase implements SensorEventListener {
	
	static final int MULTI_TOUCH_MAX = 5;
	private Sensor mAccelerometer;
	SensorManager sensorManager;
	GLSurfaceView mGLSurfaceView;
    private final Handler handler = new Handler();
    private int clearnow=0;
    private int stageNum = 38;
    private Stage38R mRenderer;
    private float[] x = new float[MULTI_TOUCH_MAX*2];
    private float[] y = new float[MULTI_TOUCH_MAX*2];
	protected static final double RAD2DEG =  57.29577951308232;
	float[] rotationMatrix = new float[9];
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] attitude = new float[3];
	private int clearstage;
    /**
     * Holds each bar index played in view 3, in tap order; the unlock test looks only at its last
     * six entries.
     */
    ArrayList<Integer> switchcount = new ArrayList<Integer>(6); 
	private double bf_g = 999.0;
	private double dx = 0.0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf","clearstage",this);

		// Create our Renderer    	
        mRenderer = new Stage38R(this);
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
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextstage);
	}
	@Override
	public void onStop() {
		super.onStop();

	}

	private final Runnable nextstage = new Runnable(){
    	public void run(){
        	Intent intent = new Intent(getApplication(),Stage39.class);
        	startActivity(intent);
        	finish();
    	}
    };
    public boolean onTouchEvent(MotionEvent event) {  
    	int pointerIndex;
		int action = event.getAction();//まずイベントの種類を取得
		int pointCnt = event.getPointerCount();//接触を検出した点(指)の数を取得（マルチタッチ処理のため）
    	// Index of the pointer this event concerns; only that pointer's loop pass runs the tap
    	// logic below.
    	pointerIndex   = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;   
    	for(int i = 0 ; i < pointCnt ; i++){//まずタッチした点について処理 					
			if( i < MULTI_TOUCH_MAX && mRenderer.loaded == 1){
					x[i] = ((event.getX(i) - Global.mOffsetX) / Global.mWidth) * 640.0f;
					y[i] = ((event.getY(i) - Global.mOffsetY) / Global.mHeight) * 960.0f;			
			}
			switch(action&event.ACTION_MASK){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:	
											
					if(pointerIndex == i){
						switch(mRenderer.stage_state){
							case 0:
							    // The door area is a plain rectangle: x above 240 up to 400, y
							    // above 280 up to 570.
							    if(y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400){					    	
							    	if(mRenderer.opendoor == 0 && mRenderer.lock_state == 1){
							    		mRenderer.opendoor = 1;
							    		Assets.sp.play(Assets.kacya,1,1,0,0,1);
							    		// This break leaves the stage_state switch, so the tap
							    		// that opens the door cannot also change views; the item
							    		// selection after the switch still runs.
							    		break;
							    	}else if(mRenderer.opendoor == 1 &&  clearnow==0 ){
							    		clearnow = 1;
							    		Assets.clear.start();
							    		if(clearstage < stageNum){
							    			XMLManager.write_xml("conf","clearstage",stageNum, this);
							    		}     	
							        	// Starts Stage39 after 1000 ms; clearnow keeps further
							        	// taps from scheduling it again, and onDestroy cancels it.
							        	handler.postDelayed(nextstage,1000);
							    	}else if(mRenderer.opendoor == 0){
							    		Assets.sp.play(Assets.dondon,1,1,0,0,1);
							    	}
		                        }	

								// Each of these areas moves to another view; they are separate
								// ifs, so if more than one matched, the last assignment would
								// decide.
								if(tap_check_fn(x[i], y[i], 590, 510, 100, 150)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 1;									
								}

								if(tap_check_fn(x[i], y[i], 100, 480, 190, 130)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 2;		
								}

								if(tap_check_fn(x[i], y[i], 120, 350, 120, 120)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 4;									
								}

							break;
							case 1:
								// Item 17 can be taken only while item17 is 0.
								if(tap_check_fn(x[i], y[i], 300, 400, 160, 160) && mRenderer.item17 == 0){
									item_get_fn(17);
								}
								if(tap_check_fn(x[i], y[i], 320, 670, 200, 100)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 0;									
								}
							break;
							case 2:
								if(tap_check_fn(x[i], y[i], 170, 470, 120, 160)){
									// Item 18 stays locked until the six-bar sequence has set
									// mokkin_lock_state, and the else keeps a tap here from also
									// opening view 3.
									if(mRenderer.item18 == 0 && mRenderer.mokkin_lock_state == 1){
										item_get_fn(18);
									}
		                        }
								else if(tap_check_fn(x[i], y[i], 350, 360, 430, 370)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 3;									
								}
								if(tap_check_fn(x[i], y[i], 320, 670, 200, 100)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 0;									
								}
							break;
							case 3:
								// Bars respond only while item 17 is selected. Each hit appends
								// its index, then the list's text form is matched: taps 0, 2, 4,
								// 1, 5, 3, 0 give "[0, 2, 4, 1, 5, 3, 0]". That text matches
								// because ".$" takes the closing bracket, so the code is the last
								// six taps, whatever came before them.
								if(mRenderer.selectitem == 17){
									
									for(int n2 = 0;n2 < 6;n2++){
										if(tap_check_fn(x[i], y[i], mRenderer.mokkin_pos[n2], 360, 70, mRenderer.mokkin_size[n2])){											

											Assets.sp.play(Assets.mokkin[n2],1,1,0,0,1);
											mRenderer.mokkin_state_alpha[n2] = 1.0f;
											switchcount.add(n2);
										}
									}
									
									if(switchcount.toString().matches(".*" + "2, 4, 1, 5, 3, 0"+ ".$")){
										// Unlocks only once; later matching sequences do nothing
										// because mokkin_lock_state is already 1.
										if(mRenderer.mokkin_lock_state == 0){
											mRenderer.mokkin_lock_state = 1;
											Assets.sp.play(Assets.kacya,1,1,0,0,1);
											item_end(17);
										}																				
									}									
								}
								if(tap_check_fn(x[i], y[i], 320, 670, 200, 100)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									// Going back from view 3 returns to view 2, not to the room.
									mRenderer.stage_state = 2;
								}
							break;
							case 4:
								// With item 8 selected, a tap here spends it.
								if(tap_check_fn(x[i], y[i], 320, 360, 100, 100) && mRenderer.selectitem == 8){
									item_end(8);
									Assets.sp.play(Assets.tap_f,1,1,0,0,1);
								}

								// Item 18 can be spent only once item8 reads 2. After that, once
								// item18 reads 2, a tap on the taller area at the same centre sets
								// lock_state, which the door check in view 0 needs.
								if(tap_check_fn(x[i], y[i], 170, 360, 150, 150) && mRenderer.selectitem == 18 && mRenderer.item8 == 2){
									item_end(18);
									Assets.sp.play(Assets.tap_f,1,1,0,0,1);
								}else if(tap_check_fn(x[i], y[i], 170, 360, 140, 400) && mRenderer.item18 == 2 && mRenderer.lock_state == 0){
									mRenderer.lock_state = 1;
									Assets.sp.play(Assets.kacya,1,1,0,0,1);
									
								}

								if(tap_check_fn(x[i], y[i], 320, 670, 200, 100)){
									Assets.sp.play(Assets.sentaku,1,1,0,0,1);
									mRenderer.stage_state = 0;									
								}
							break;
							case 5:
							break;
						}
					
				    	// Item selection runs after the view logic for every acting pointer,
				    	// whatever view is shown.
				    	selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
				    	selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
				    	selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
				    	selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);	
				    	selectitem(x[i],y[i],17,mRenderer.item17,mRenderer.selectitem);
				    	selectitem(x[i],y[i],18,mRenderer.item18,mRenderer.selectitem);			    	

					}

				break;
				case MotionEvent.ACTION_MOVE:
				break; 			
				case MotionEvent.ACTION_UP:
			    case MotionEvent.ACTION_POINTER_UP:
			    	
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
			case Sensor.TYPE_MAGNETIC_FIELD:
				geomagnetic = event.values.clone();
			break;
		}
		
	}
}
