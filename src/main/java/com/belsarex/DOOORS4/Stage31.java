/*
 * Runs stage 31 as an Android activity that draws through a GLSurfaceView with Stage31R and turns
 * multi-touch into puzzle state held on that renderer. Touches are scaled into a 640 by 960 space.
 * A vertical drag moves the renderer's hint_pos, which snaps on release to one of eleven slots.
 * Once slot 4 is reached and sw_state is set, a door tap opens the door. A second door tap plays
 * the clear sound, records progress through XMLManager and starts Stage32 one second later.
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

import com.belsarex.Renderer.Stage31R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage31 extends StageBase implements  SensorEventListener{
	static final int MULTI_TOUCH_MAX=5;
	protected static final double RAD2DEG = 180.0 / Math.PI;
	private Stage31R mRenderer;
	GLSurfaceView  mGLSurfaceView;
	SensorManager sensorManager;
	private final Handler handler =new Handler();
	private int clearnow=0;
	private int clearstage;
	private int stageNum=31;
	/**
	 * Last scaled touch position per pointer index, in the 640 by 960 space; the old values stay
	 * in place while the renderer's loaded flag is not 1.
	 */
	private float[] x = new float[10];
	private float[] y = new float[10];
	private int[] sw_point_id={-1,-1,-1,-1};
	float[] rotationMatrix= new float[9];
	float[] gravity= new float[3];
	float[] geomagnetic= new float[3];
	float[] attitude= new float[3];
	/**
	 * Per-pointer slider drag state, indexed by pointer index: taphold marks a pointer holding the
	 * slider, tapy is the y it was last seen at, and soundallow lets its release play one sound.
	 */
	private int[] taphold={0,0,0,0,0,0,0};
	private float[] tapy={0,0,0,0,0,0,0};
	private int[] soundallow={0,0,0,0,0,0,0};
	/**
	 * Eleven snap slots for hint_pos. The index of the chosen slot becomes slider_pos_num, and the
	 * door needs index 4, the 440 slot.
	 */
	private float[] pos_arry={600,560,520,480,440,400,360,320,280,240,200};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Highest cleared stage on record, read once here and compared on clear so that progress
		// is only written when it rises.
		clearstage = XMLManager.read_xml("conf","clearstage",this);
        mRenderer=new Stage31R(this);

        //表示
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
		setContentView(mGLSurfaceView);
		Addisplay();
		//anarytics
		this.Analytics(stageNum);
		//サウンドチェック
		Soundck.soundcheck(stageNum,this);
		//アイテム表示
        this.item_prototype(stageNum);
        //sensor
        this.initSensor();

	}

	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		// Listeners are registered again on each resume and dropped in onPause, so no sensor
		// events arrive while the activity is paused.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME );
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME );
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
		// Cancels a pending jump to Stage32 so that a destroyed activity does not start the next
		// stage.
		handler.removeCallbacks(nextstage);
	}
	private final Runnable nextstage=new Runnable(){
		public void run(){
			Intent intent = new Intent(getApplication(), Stage32.class);
		    startActivity(intent);finish();
		}
	};
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {

	        final int action = event.getAction();
	        final int pointCount = event.getPointerCount();
	        // Index of the pointer that caused a down or up event; for ACTION_DOWN and ACTION_UP
	        // it is 0.
	        final int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

	        for (int i = 0; i < pointCount; i++) {
                if (i < MULTI_TOUCH_MAX) {
                    if(mRenderer.loaded==1){
                    	// Removes Global.mOffsetX and scales to 640 units wide; for example, with
                    	// mOffsetX 0 and mWidth 1080, a touch at 540 gives x 320.
                    	x[i] = (event.getX(i) - Global.mOffsetX) /  Global.mWidth*640;
                        y[i] = (event.getY(i) - Global.mOffsetY) / Global.mHeight*960;
                    }

            }	
	            // The action is switched on once per pointer. The down and up branches act only
	            // for the pointer whose index matches actionIndex, while a move updates every
	            // pointer that holds the slider.
	            switch (action& MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            	 if(actionIndex==i){
	            		 // Door area is x in (240,400] and y in (280,570]. The first qualifying
	            		 // tap opens it, a later tap clears the stage, and a tap on the closed
	            		 // door without the conditions plays a different sound.
	            		 if(y[i]>280&&y[i]<=570&&x[i]>240&&x[i]<=400){
	            		  	
	            		 	if(mRenderer.opendoor==0&&mRenderer.slider_pos_num==4&&mRenderer.sw_state==1){
	            		 		mRenderer.opendoor=1;
								Assets.sp.play(Assets.kacya,1,1,0,0,1);
	            		 	}
	            		 	else if(mRenderer.opendoor==1&&clearnow==0){
								// clearnow latches, so repeated taps during the one second delay
								// do not replay the clear sound or post nextstage again.
								clearnow=1;
								Assets.clear.start();
								if(clearstage<stageNum){
									XMLManager.write_xml("conf","clearstage",stageNum,this);
								}
								handler.postDelayed(nextstage, 1000);
	            		 	}else if(mRenderer.opendoor==0){
								Assets.sp.play(Assets.dondon,1,1,0,0,1);
	            		 	}
	            		 }
	            		 if(tap_check_fn(x[i],y[i],50,630,100,140)&&mRenderer.item16==0){
	            			    item_get_fn(16);
					         }
	            		 // Tapping the area at 520,520 while item 16 is selected passes it to
	            		 // item_end; the switch at 510,148 below responds only once item16 reaches
	            		 // 2.
	            		 if(tap_check_fn(x[i],y[i],520,520,200,200)&&mRenderer.selectitem==16){
	            			 item_end(16);
								Assets.sp.play(Assets.tap_f,1,1,0,0,1);
					         }
			        	 if(tap_check_fn(x[i],y[i],510,148,100,100)&&mRenderer.item16==2){
			        		mRenderer. sw_state=1;
							Assets.sp.play(Assets.puni,1,1,0,0,1);
			        	 }
			        	// A press on the slider handle starts a drag only while slider_state is 0.
			        	// Any release sets slider_state to 1 or 2, so a new drag needs it back at
			        	// 0.
			        	if(tap_check_fn(x[i],y[i],120,400,120,120)&&mRenderer.slider_state==0){
            		 		taphold[i]=1;
            		 		tapy[i]=y[i];
            		 		soundallow[i]=1;
            		 	 	
            		 	 }
			        	//select item
		                this.selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
		                this.selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
					    this.selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
					    this.selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);
		                this.selectitem(x[i],y[i],16,mRenderer.item16,mRenderer.selectitem);
	            	 }
	                break;

	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_POINTER_UP:
	            	if(actionIndex==i){
		            	 if(soundallow[i]==1){
								Assets.sp.play(Assets.puni,1,1,0,0,1);
		            	 }
		            	 soundallow[i]=0;
		            	 taphold[i]=0;
		            	 tapy[i]=0;
		            	 // Runs on every pointer release, held or not. The ranges [slot-20, slot]
		            	 // and (slot, slot+20) meet without overlap and cover 180 to 620, so a
		            	 // clamped hint_pos matches exactly one slot. State 1 means at or below
		            	 // the slot value; state 2 means above it.
		            	 for(int num=0;num<11;num++){
		            		 // A release within 20 units of a slot snaps the slider there. Slot
		            		 // positions run from 600 down to 200 in steps of 40, so hint_pos 455
		            		 // snaps to 440 with state 2.
		            		 if(mRenderer.hint_pos>=pos_arry[num]-20&&mRenderer.hint_pos<=pos_arry[num]){
		            			 mRenderer.slider_goal=pos_arry[num];
		            			 mRenderer.slider_state=1;
		            			 mRenderer.slider_pos_num=num;
		       		          }else if(mRenderer.hint_pos>pos_arry[num]&&mRenderer.hint_pos<pos_arry[num]+20){
		            			 mRenderer.slider_goal=pos_arry[num];
		            			 mRenderer.slider_state=2;
		            			 mRenderer.slider_pos_num=num;
		  		          }
		            	 }
	            	}
	            	break;
	                
	            case MotionEvent.ACTION_MOVE:
	            	if(taphold[i]==1){
	            		// Adds only the change since the last event, then keeps the new y as the
	            		// reference: at hint_pos 400 with tapy 300, a move to y 330 gives 430. The
	            		// result is clamped to the slot range 200 to 600.
	            		mRenderer.hint_pos=mRenderer.hint_pos+(y[i]-tapy[i]);
	            		if(mRenderer.hint_pos<=200){
			            		 mRenderer.hint_pos=200;
		            		 }else if(mRenderer.hint_pos>=600){
		            				mRenderer.hint_pos=600;
		            		}
	            		taphold[i]=1;
	            		tapy[i]=y[i];
	            	}
		  break;
	          	}
	            
	        }
	    return true;}


	/**
	 * Must run before onResume, which registers listeners on this manager; onCreate calls it last.
	 */
	protected void initSensor(){
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Each accelerometer reading is copied into a fresh array, so the tablet swap below
			// acts on the copy once per event and leaves the event's values alone. Magnetic events
			// change nothing here.
			gravity = event.values.clone();
		}
		if(Global.tablet==1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			float tmp=gravity[0];
			gravity[0]=gravity[1];
			gravity[1]=tmp;
		}
	}


}
