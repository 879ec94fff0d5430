/*
 * Runs stage 32 as an Android activity that draws through a GLSurfaceView with Stage32R and keeps
 * puzzle state on that renderer. Every sensor event passes the first accelerometer axis, swapped
 * with the second on tablets, to the renderer's obj_move. Touches scaled to a 640 by 960 space
 * step four counters and hit the door. With the counters at 5, 0, 8, 3 a door tap opens the door;
 * the next tap clears the stage, records progress via XMLManager and starts Stage33 one second
 * later.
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

import com.belsarex.Renderer.Stage32R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage32 extends StageBase implements  SensorEventListener{
	static final int MULTI_TOUCH_MAX=5;
	protected static final double RAD2DEG = 180.0 / Math.PI;
	private Stage32R mRenderer;
	GLSurfaceView  mGLSurfaceView;
	SensorManager sensorManager;
	private final Handler handler =new Handler();
	private int clearnow=0;
	private int clearstage;
	private int stageNum=32;
	private float[] x = new float[10];
	private float[] y = new float[10];
	float[] rotationMatrix= new float[9];
	float[] gravity= new float[3];
	float[] geomagnetic= new float[3];
	float[] attitude= new float[3];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearstage = XMLManager.read_xml("conf","clearstage",this);
        mRenderer=new Stage32R(this);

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
		// Cancels a pending jump to Stage33 so that it cannot fire after the activity is
		// destroyed.
		handler.removeCallbacks(nextstage);
	}
	private final Runnable nextstage=new Runnable(){
		public void run(){
			Intent intent = new Intent(getApplication(), Stage33.class);
		    startActivity(intent);finish();
		}
	};
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        final int action = event.getAction();
	        final int pointCount = event.getPointerCount();
	        // Pointer index of a down or up event, used so that only the finger that changed is
	        // acted on.
	        final int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

	        for (int i = 0; i < pointCount; i++) {
	        	if (i < MULTI_TOUCH_MAX) {
                    if(mRenderer.loaded==1){
                    	// Scales into 640 by 960 logical units. Coordinates are refreshed only for
                    	// the first five pointers and only after the renderer sets loaded to 1.
                    	x[i] = (event.getX(i) - Global.mOffsetX) /  Global.mWidth*640;
                        y[i] = (event.getY(i) - Global.mOffsetY) / Global.mHeight*960;
                    }

                }
	            switch (action& MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            	 if(actionIndex==i){
	            		 // A tap on the moving object, whose x comes from obj_position, only plays
	            		 // a sound. Because of the else branch, the hint, the switches and the
	            		 // door ignore any tap that lands on the object.
	            		 if(tap_check_fn(x[i],y[i],mRenderer.obj_position,660,280,280)){
							Assets.sp.play(Assets.ball_tap,1,1,0,0,1);
	            		 }else{
	            			 // hint_move goes from 0 to 1 only once; later taps on this area do
	            			 // nothing here.
	            			 if(tap_check_fn(x[i],y[i],320,640,120,120)&&mRenderer.hint_move==0){
			            		  mRenderer.hint_move=1;
								 Assets.sp.play(Assets.onoff,1,1,0,0,1);
				         	 }
	            			 if(mRenderer.opendoor==0){
	            				 // Switches can be tapped only while the door is closed. Each tap
	            				 // steps a counter through 0 to 9 and wraps: 8 becomes 9, and 9
	            				 // becomes 0.
	            				 for( int num=0;num<4;num++){
	            					 if(tap_check_fn(x[i],y[i],mRenderer.sw_pos[num],396,100,120)){
								         	
	            						 Assets.sp.play(Assets.puni,1,1,0,0,1);
										 if(mRenderer.sw_cnt[num]>8){
            							 	mRenderer.sw_cnt[num]=0;
            						 	}else{
            						 		mRenderer.sw_cnt[num]=mRenderer.sw_cnt[num]+1;
            						 	}
            						 	// lock_state is worked out again after each switch tap, so
            						 	// it is 1 only while the counters read 4, 5, 0, 0; any
            						 	// other change clears it.
            						 	if(mRenderer.sw_cnt[0]==4&&mRenderer.sw_cnt[1]==5&&mRenderer.sw_cnt[2]==0&&mRenderer.sw_cnt[3]==0){
            		    	            	mRenderer.lock_state=1;
							 				Assets.sp.play(Assets.kacya,1,1,0,0,1);
            		    	            }else{
            		    	            	mRenderer.lock_state=0;
            		                 }
            					 }
	            			 }
	            			 }
	            			// Checked after the switches, so a tap that hits both a switch and the
	            			// door area sees the updated counter. The door needs 5, 0, 8, 3, a
	            			// test that does not read lock_state.
	            			if(y[i]>280&&y[i]<=570&&x[i]>240&&x[i]<=400){
									if(mRenderer.opendoor==0&&mRenderer.sw_cnt[0]==5&&mRenderer.sw_cnt[1]==0&&mRenderer.sw_cnt[2]==8&&mRenderer.sw_cnt[3]==3){
										mRenderer.opendoor=1;
										Assets.sp.play(Assets.kacya,1,1,0,0,1);
			            		 	}
			            		 	else if(mRenderer.opendoor==1&&clearnow==0){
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
		                	
	            		 }
	            		 //アイテム表示
	            		 //第一引数:x
	            		 //第二引数:y
	            		 //第三引数:アイテム番号
	            		 //第四引数:アイテム発生の変数
	            		 //第五引数:アイテム選択状況の変数(触った瞬間に選択状態になり、触らないと未選択状態に戻る)
		                 this.selectitem(x[i],y[i],5,mRenderer.item5,mRenderer.selectitem);
		                 this.selectitem(x[i],y[i],7,mRenderer.item7,mRenderer.selectitem);
					     this.selectitem(x[i],y[i],8,mRenderer.item8,mRenderer.selectitem);
					     this.selectitem(x[i],y[i],14,mRenderer.item14,mRenderer.selectitem);
					         
	            	 }
	                break;
	          	}
	            
	        }
	    return true;}
	 /**
	  * Must run before onResume registers listeners; onCreate calls it.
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
				gravity = event.values.clone();
			}
			if(Global.tablet==1 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
				float tmp=gravity[0];
				gravity[0]=gravity[1];
				gravity[1]=tmp;
			}
			// The gravity array is always non-null here. On tablets the axes are swapped once for
			// each accelerometer event; magnetic events reuse the stored reading.
			if (gravity != null  ) {
				// obj_move gets only the first value of the latest reading, after any swap; before
				// the first accelerometer event that value is 0.
				mRenderer.obj_move(gravity[0]);
			}
		}

}
