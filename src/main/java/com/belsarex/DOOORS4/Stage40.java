/*
 * Runs the final stage as an activity. Stage40R draws the scene and holds the puzzle state,
 * touches in a 640x960 virtual grid change that state, and accelerometer readings move the balls
 * through ballmove. Five slots hold items, and the door opens only when slots 0 to 4 hold 19, 22,
 * 21, 20, 23. A pole can be grabbed and dragged to change saku_pos, which decides whether the
 * ladders can be taken. Per-pointer drag state lives in arrays indexed by pointer index and is
 * shared across the down, move and up events. Clearing saves progress and posts a delayed switch
 * to Goal1.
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
import android.util.Log;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage40R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.ArrayList;

public class Stage40 extends StageBase implements SensorEventListener{
	
	// Handler
    private final Handler handler = new Handler();
    
    // クリア済みステージ数取得
    private int clearnow=0;
    private int clearstage;
    private int stageNum = 40;
    
    
    // 定数定義
    static final int MULTI_TOUCH_MAX = 5; // マルチタッチは5まで
    
    /**
     * Last touch position per pointer index, in virtual units. Only indexes below MULTI_TOUCH_MAX
     * are updated.
     */
    private float[] x = new float[10]; 
    private float[] y = new float[10];
    private Stage40R mRenderer;
	
	GLSurfaceView mGLSurfaceView;

	
	// Stage init
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // クリア済みステージ数取得
        clearstage = XMLManager.read_xml("conf", "clearstage", Stage40.this);
        
        mRenderer = new Stage40R(this);
             
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        // 音のチェック
        Soundck.soundcheck(stageNum, Stage40.this);
        // このステージで使う道具設定
        item_prototype(stageNum);
        // Must run before onResume, which registers listeners on the manager set here.
        initSensor();
    }
    
    //Sensor
    protected void initSensor(){
	  sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}
    
    //Sensor
    SensorManager sensorManager;
    
    @Override
    // Application will receive sensor events only while it's in the foreground
    public void onResume() {
        super.onResume();
        // GLSurfaceView needs these calls to start and stop its render thread with the activity.
        mGLSurfaceView.onResume();
    	sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
    	sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),SensorManager.SENSOR_DELAY_GAME);
    }
     
    @Override
    protected void onRestart() {
   	super.onRestart();
    }
    
    @Override
    // Application won't receive events if it's get paused
    public void onPause() {
       super.onPause();
       mGLSurfaceView.onPause();
       sensorManager.unregisterListener(this);
    }
    public void onDestroy() {
       super.onDestroy();
       handler.removeCallbacks(nextstage);
    }
  
    @Override
    public void onStop() {
  	super.onStop();
    } 
    
    private int[] sw_point_id={-1,-1,-1,-1};
    /**
     * Per pointer index: taphold is 1 while that pointer holds the pole, and tapy is the y that
     * drag steps are measured from.
     */
    private int[] taphold = {0,0,0,0,0,0,0};
    private float tapy[] = {0,0,0,0,0,0,0};
    
    /**
     * Per pointer index: 1 from a down until the drag sound has played once or the pointer lifts.
     */
    private int[] soundallow={0,0,0,0,0,0,0};
    
    // マルチタッチのポインタ数
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int fingers = event.getPointerCount();
        
        int maction = event.getAction();
        
        // Index of the pointer named by the action, taken from the action bits. It is 0 for
        // ACTION_UP, and the up case uses it to clear only the lifted pointer's state.
        int actionIndex = (maction & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        
        // マルチタッチ
        for(int i=0; i<fingers; i++){
            if(i < MULTI_TOUCH_MAX){
               	if(mRenderer.loaded == 1){
               		// Maps the screen pixel to the virtual grid. With an offset of 0 and a drawn
               		// height of 480, a touch at y=240 becomes 480.
               		x[i] = ((event.getX(i) - Global.mOffsetX)/Global.mWidth) * 640;
               		y[i] = ((event.getY(i) - Global.mOffsetY)/Global.mHeight) * 960;
            	}
            }

            switch (maction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the pointer that went down taps; the others are still held.
                if(i != event.getActionIndex()){
                    break;
                }

            	// 棒を掴む
            	if(tap_check_fn(x[i],y[i],600,300+mRenderer.saku_pos,80,420) && (mRenderer.item5==2)){
            		taphold[i]=1;
            		tapy[i]=y[i];
				}
            	               	
                // 対応のドアを開ける
                if(y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400){
        			if((mRenderer.opendoor == 0) && (mRenderer.ball_set[0]==19 && mRenderer.ball_set[1]==22 &&
        					mRenderer.ball_set[2]==21 && mRenderer.ball_set[3]==20 && mRenderer.ball_set[4]==23)){
        				mRenderer.opendoor = 1;
        				Assets.sp.play(Assets.kacya, 1, 1, 0, 0, 1.0f);
        				// Leaves the switch, so the opening tap skips the slot, ladder and item
        				// checks for this pointer.
        				break;
        			}else if((mRenderer.opendoor == 1) && (clearnow==0)){
                		clearnow = 1;
                		Assets.clear.start();
                        // クリア済みステージ数保存
                        if(clearstage < stageNum){
                        XMLManager.write_xml("conf", "clearstage", stageNum, Stage40.this);
                        };
                        
                        handler.postDelayed(nextstage, 1000);
                		}else if(mRenderer.opendoor == 0){
                			Assets.sp.play(Assets.dondon, 1, 1, 0, 0, 1.0f);
                		};
                }
                
				// catch a ball
                if(mRenderer.opendoor == 0){
					for(int j=0;j<5;j++){
						if(tap_check_fn(x[i],y[i],mRenderer.ball_set_pos[j], 625,60,60)) {
							if(mRenderer.ball_set[j] != 0){
								item_get_fn(mRenderer.ball_set[j]);
								mRenderer.ball_set[j]=0;
			        		}else if((mRenderer.selectitem != 0) & (mRenderer.selectitem != 5 )){
			            		Assets.sp.play(Assets.tap_f, 1, 1, 0, 0, 1.0f);
			            		mRenderer.ball_set[j] = mRenderer.selectitem;
			        			item_end(mRenderer.selectitem);
			        		}
						}
					}
				}
				
				//おとし穴のわく
				if(tap_check_fn(x[i],y[i],40,600,80,120) && (mRenderer.item20==0) ) {
            		item_get_fn(20);
				}
				
				// 棒を外す
	            if(tap_check_fn(x[i],y[i],610,260,70,70) && (mRenderer.selectitem==5) ) {
	        		Assets.sp.play(Assets.tap_f, 1, 1, 0, 0, 1.0f);
	        		item_end(5);      		
				}
	            
	            // 杭が持ち上がっている場合、はしごを持てる
	            if(mRenderer.saku_pos < 10){
					if(tap_check_fn(x[i],y[i],90,140,100,100) && (mRenderer.item19==0) && (mRenderer.hashigo_pos[0]>80) ) {
						item_get_fn(19);
					}
				
					if(tap_check_fn(x[i],y[i],550,140,100,100) && (mRenderer.item23==0) && (mRenderer.hashigo_pos[1]<560) ) {
						item_get_fn(23);
					}
	            }
				
				
				// ブロックを手で触る
				//鍵を取る
				soundallow[i]=1;
				// Item taps are checked last, so the slot and pole actions above use the selection
				// as it was before this tap.
				selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
				selectitem(x[i],y[i],19,mRenderer.item19,mRenderer.selectitem);
				selectitem(x[i],y[i],20,mRenderer.item20,mRenderer.selectitem);
				selectitem(x[i],y[i],21,mRenderer.item21,mRenderer.selectitem);
				selectitem(x[i],y[i],22,mRenderer.item22,mRenderer.selectitem);
				selectitem(x[i],y[i],23,mRenderer.item23,mRenderer.selectitem);
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
				// Up events still count the lifting pointer, so the loop reaches its index and
				// resets only that pointer's grab and sound state.
				if(actionIndex == i){
					soundallow[i]=0;
					taphold[i]=0;
					tapy[i]=0;
				};
				break;
				
            case MotionEvent.ACTION_MOVE:
            	if(taphold[i]==1){
            		// The drag sound plays once the squared move from tapy exceeds 10, that is,
            		// more than about 3.2 virtual units.
            		if(soundallow[i]==1 && ((y[i]-tapy[i])*(y[i]-tapy[i])>10)){
        				Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1.0f);
        				soundallow[i]=0;
            		}
            		// Adds the move since tapy and clamps the result to the range -70 to 150. For
            		// example, at saku_pos 140 a 20-unit move down gives 160, which is kept at
            		// 150.
            		mRenderer.saku_pos += y[i]-tapy[i];
            		if(mRenderer.saku_pos <= -70){
            			mRenderer.saku_pos = -70;
            		}else if(mRenderer.saku_pos >= 150){
            			mRenderer.saku_pos = 150;
            		}
            			Log.d("saku_pos", ""+mRenderer.saku_pos);
            	}
            	// 棒を掴む
            	if(tap_check_fn(x[i],y[i],600,300+mRenderer.saku_pos,80,420) && (mRenderer.item5==2)){
            		taphold[i]=1;
            		tapy[i]=y[i];
				}
            	
            	break;

            }

        }
		return true;
    }

  private final Runnable nextstage = new Runnable(){

	  public void run() {
       
		  // Starts Goal1 and finishes this activity.
		  Intent intent = new Intent(getApplication(), Goal1.class);
		  startActivity(intent);
		  finish();

	  }

  };
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	float[] rotationMatrix = new float[9];
    float[] gravity= new float[3];
    float[] geomagnetic= new float[3];
    float[] attitude= new float[3];
	
    protected static final double RAD2DEG = 180/Math.PI;
    
    ArrayList<Integer> switchcount = new ArrayList<Integer> (6);

    //センサの数値を取得    
    public void onSensorChanged(SensorEvent event) {
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Keeps a copy of the latest accelerometer reading.
			gravity = event.values.clone();
    	}
    	// This block runs for magnetic-field events too, each time passing the last accelerometer
    	// value.
    	if (gravity != null) {


    		// Global.tablet chooses which accelerometer axis moves the balls: index 1 when it is
    		// 1, and index 0 otherwise.
    		if(Global.tablet == 1){
    				mRenderer.ballmove(gravity[1]);
    			}else{
    				mRenderer.ballmove(gravity[0]);
    			}
    		}

    	}
}
