/*
 * Runs stage 26, an item puzzle with a main door and four small doors, on a GLSurfaceView driven
 * by a Stage26R renderer whose fields hold the puzzle state. Touch handling switches on the
 * renderer's stage_state: 0 is the room view, and 1 to 4 are close-ups of the four doors. Item 5
 * lets door 3 give item 9. Item 9 opens door 2 for item 10, item 10 opens door 1 for item 11, and
 * item 11 opens door 4, which holds item 12 and a hidden item 13. Item 13 unlocks the main door,
 * whose next tap saves progress and starts Stage27 after one second.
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

import com.belsarex.Renderer.Stage26R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage26 extends StageBase implements SensorEventListener{
	
	private final Handler handler = new Handler(); 
	/**
	 * Set once on the clearing tap so the save and the delayed stage change are not repeated.
	 */
	private int clearnow = 0;
	private int clearstage;
	private int stageNum = 26;
	
	private Stage26R mRenderer;
	GLSurfaceView mGLSurfaceView;
	
	// Multi-Touch
	static final int MULTI_TOUCH_MAX = 5;
	private float [] x = new float [MULTI_TOUCH_MAX * 2];
	private float [] y = new float [MULTI_TOUCH_MAX * 2];
    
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
		mRenderer = new Stage26R(this);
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
	    // Both sensors are registered, but onSensorChanged only keeps accelerometer values and
	    // nothing in this class reads them.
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
		// Cancels a pending nextstage so Stage27 is not started after this activity is gone.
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
					
					// Same 640×960 mapping as the other stages; pointers at index 5 and above are
					// not mapped.
					x[i] = (event.getX(i)-Global.mOffsetX)  / Global.mWidth * 640.0f;
					y[i] = (event.getY(i)-Global.mOffsetY) / Global.mHeight * 960.0f;
					}
				}
				switch (act & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:	
					if(i==actionIndex){
						// Only one case runs per tap, so a door chosen in the room view only takes
						// effect from the next touch.
						switch(mRenderer.stage_state) {
						case 0:
						    if(   y[i] > 280 && y[i] <= 570
								             && x[i] > 240 && x[i] <= 400
								             ) {
						    	// The else-if chain means the first tap with item 13 selected
						    	// unlocks the door and consumes the key, a later tap clears the
						    	// stage, and tapping the locked door without the key plays the
						    	// knock sound.
						    	if(mRenderer.opendoor==0&&mRenderer.selectitem==13){
						    		// 鍵が手にはいっていれば開ける
						    		mRenderer.opendoor=1;
						    		Assets.sp.play(Assets.kacya,1,1,0,0,1.0f);
						    		mRenderer.opendoor=1;
						    		item_end(13);
						    	}else if(mRenderer.opendoor==1&&clearnow == 0){
						    		// 鍵が開いていれば次のステージ 
						    		clearnow = 1;
									Assets.clear.start();
									if(clearstage < stageNum){
										XMLManager.write_xml("conf", "clearstage", stageNum, this);
									}
									handler.postDelayed(nextstage, 1000);
						    	}else if(mRenderer.opendoor==0){
						    		// 鍵が開いていなければ扉を叩く音
						    		Assets.sp.play(Assets.dondon,1,1,0,0,1.0f);
						    	}
						    	
							}
						    // 四カ所の扉をの場所をタップしたら
						    if (tap_check_fn(x[i], y[i], 124, 304,120,120)) {
				    	    		// Left column x 124 gives doors 1 and 2, right column x 516
				    	    		// gives doors 3 and 4, with y 304 for the upper and 454 for
				    	    		// the lower row; the chosen number minus one indexes
				    	    		// tobira_state and tobira_lock.
				    	    		mRenderer.stage_state = 1;
				    	    		//選択する音
				    	    		Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
				    	    	}
					    	if (tap_check_fn(x[i], y[i], 124, 454,120,120)) { 
					    		mRenderer.stage_state = 2;
					    		//選択する音
				    	    		Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
				    	    } 
				    	    if (tap_check_fn(x[i], y[i], 516, 304,120,120)) { 
				    	    		mRenderer.stage_state = 3;
				    	    		//選択する音
				    	    		Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
				    	    } 
				    	    if (tap_check_fn(x[i], y[i], 516, 454,120,120)) { 
				    	    		mRenderer.stage_state = 4;
				    	    		//選択する音
				    	    		Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
				    	    }
				    	    break;
						case 1:
							// Opens when item 10 is selected or the door was unlocked before;
							// tobira_lock remembers the unlock, so on a later visit the door opens
							// without the item, and item_end(10) runs on every such open.
							if (tap_check_fn(x[i], y[i], 427, 373,100,100)) {
								if((mRenderer.selectitem == 10 ||
										mRenderer.tobira_lock[mRenderer.stage_state-1]==1)
										&& mRenderer.tobira_state[mRenderer.stage_state-1]==0){
									Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
									// 扉を開く
									mRenderer.tobira_state[mRenderer.stage_state-1]=1;
									mRenderer.tobira_lock[mRenderer.stage_state-1]=1;
									item_end(10);
								}
							}
							
							// Item 11 is offered only while this door is open and its flag is
							// still 0.
							if (tap_check_fn(x[i], y[i], 320, 360, 120,140)) {
								if(mRenderer.tobira_state[mRenderer.stage_state-1]==1
										&& mRenderer.item11 == 0){
									item_get_fn(11);	
								}
							}
							
							// 元に戻る
							if (tap_check_fn(x[i], y[i], 320, 670,200,100)) {
								   // Back button: returns to the room view and closes all four
								   // doors, but leaves tobira_lock as it is, so unlocked doors
								   // stay unlocked.
								   Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
								   mRenderer.stage_state = 0;
								   for(int s = 0;s<4;s++){
									   mRenderer.tobira_state[s] = 0;
								   }
				    	    		
							}
							break;
						case 2:
							// Door 2 follows the door 1 pattern, with item 9 as key and item 10
							// inside.
							if (tap_check_fn(x[i], y[i], 427, 373,100,100)) {
								if((mRenderer.selectitem == 9 ||
										mRenderer.tobira_lock[mRenderer.stage_state-1]==1)
										&& mRenderer.tobira_state[mRenderer.stage_state-1]==0){
									Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
									// 扉を開く
									mRenderer.tobira_state[mRenderer.stage_state-1]=1;
									mRenderer.tobira_lock[mRenderer.stage_state-1]=1;
									item_end(9);
								}
							}
							
							if (tap_check_fn(x[i], y[i], 320, 360, 120,140)) {
								if(mRenderer.tobira_state[mRenderer.stage_state-1]==1
										&& mRenderer.item10 == 0){
									item_get_fn(10);	
								}
							}
							
							// 元に戻る
							if (tap_check_fn(x[i], y[i], 320, 670,200,100)) {
								   Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
								   mRenderer.stage_state = 0;
								   for(int s = 0;s<4;s++){
									   mRenderer.tobira_state[s] = 0;
								   }
				    	    		
							}
							break;
							
						case 3:
							// Door 3 opens with item 12.
							if (tap_check_fn(x[i], y[i], 427, 373,100,100)) {
								if((mRenderer.selectitem == 12 ||
										mRenderer.tobira_lock[mRenderer.stage_state-1]==1)
										&& mRenderer.tobira_state[mRenderer.stage_state-1]==0){
									Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
									// 扉を開く
									mRenderer.tobira_state[mRenderer.stage_state-1]=1;
									mRenderer.tobira_lock[mRenderer.stage_state-1]=1;
									item_end(12);
								}
							}
							
							// This box gives item 9 whenever item 5 is selected, whether or not
							// door 3 is open.
							if (tap_check_fn(x[i], y[i], 160, 470, 120,140)) {
								if(mRenderer.selectitem == 5){
									item_get_fn(9);	
								}
							}
							
							// 元に戻る
							if (tap_check_fn(x[i], y[i], 320, 670,200,100)) {
								   Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
								   mRenderer.stage_state = 0;
								   for(int s = 0;s<4;s++){
									   mRenderer.tobira_state[s] = 0;
								   }
				    	    		
							}
							break;
							
						case 4:
							// Door 4 opens with item 11 and holds item 12.
							if (tap_check_fn(x[i], y[i], 427, 373,100,100)) {
								if((mRenderer.selectitem == 11 ||
										mRenderer.tobira_lock[mRenderer.stage_state-1]==1)
										&& mRenderer.tobira_state[mRenderer.stage_state-1]==0){
									Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
									// 扉を開く
									mRenderer.tobira_state[mRenderer.stage_state-1]=1;
									mRenderer.tobira_lock[mRenderer.stage_state-1]=1;
									item_end(11);
								}
							}
							
							if (tap_check_fn(x[i], y[i], 320, 360, 120,140)) {
								if(mRenderer.tobira_state[mRenderer.stage_state-1]==1
										&& mRenderer.item12 == 0){
									item_get_fn(12);	
								}
							}
							
							// With door 4 open, the large area sets kakusi_state to 1. Because of
							// the else-if, a later tap on the smaller box is needed to take item
							// 13, which is offered only while its flag is 0.
							if (tap_check_fn(x[i], y[i], 120, 360, 160,440)
									&& mRenderer.kakusi_state==0
									&&mRenderer.tobira_state[mRenderer.stage_state-1]==1) {
								mRenderer.kakusi_state=1;
								Assets.sp.play(Assets.paper,1,1,0,0,1.0f);
							}else if (tap_check_fn(x[i], y[i], 100, 360, 120,160)
									&& mRenderer.kakusi_state==1
									&& mRenderer.item13 == 0) {
								item_get_fn(13);	
							}
							
							// 元に戻る
							if (tap_check_fn(x[i], y[i], 320, 670,200,100)) {
								   Assets.sp.play(Assets.sentaku,1,1,0,0,1.0f);
								   mRenderer.stage_state = 0;
								   for(int s = 0;s<4;s++){
									   mRenderer.tobira_state[s] = 0;
								   }
				    	    		
							}
							break;
							
						}
						// Item slot checks run after the view switch, so the logic above always
						// sees the selection from before this tap.
						selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
						selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
						selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
						selectitem(x[i],y[i],9,mRenderer.item9,mRenderer.selectitem);
						selectitem(x[i],y[i],10,mRenderer.item10,mRenderer.selectitem);
						selectitem(x[i],y[i],11,mRenderer.item11,mRenderer.selectitem);
						selectitem(x[i],y[i],12,mRenderer.item12,mRenderer.selectitem);
						selectitem(x[i],y[i],13,mRenderer.item13,mRenderer.selectitem);
							
						break;
					}
				default:
					break;
				}
			}
			return true;
		}
		/**
		 * Opens Stage27 and finishes this activity.
		 */
		private final Runnable nextstage = new Runnable() {
	        public void run() {           
	             Intent intent = new Intent(getApplication(), Stage27.class);
	             startActivity(intent);
	             Stage26.this.finish();
	        }
	    };
	  
	  
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	  public void onSensorChanged(SensorEvent event) {
			 
		  // A magnetic event leaves the last accelerometer copy in gravity unchanged.
		  if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			  gravity = event.values.clone();
          } 
		  // Swaps x and y for tablets, once for each new accelerometer reading.
		  if(Global.tablet == 1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			      float temp;
			      temp = gravity[0];
			      gravity[0] = gravity[1];
			      gravity[1] = temp;
		   }
		  
		  if(gravity!=null){
			  if(mRenderer.opendoor == 1){
				  
			  }
		  }
     }
  
	
}
