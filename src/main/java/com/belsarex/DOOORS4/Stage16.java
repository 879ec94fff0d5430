/*
 * Runs a multi-touch stage activity around the Stage16R renderer. On each touch event, up to five
 * pointers are mapped into the 640 by 960 virtual screen, and only the pointer that just went down
 * is acted on. That pointer can stop any of four balls, select item 2, 5, 6 or 7, or tap the door.
 * The door opens once the renderer's lock_state is 1; a further tap saves progress and posts
 * nextstage, which opens Stage17 a second later.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage16R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage16 extends StageBase {

    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 16;
    private int clearstage;

	private Stage16R mRenderer;
	GLSurfaceView mGLSurfaceView;

	/**
	 * Last mapped position per pointer index; pointers at index 5 or above, and all pointers
	 * before the renderer reports loaded == 1, keep their earlier values, which start at 0.
	 */
	private float[] x = new float[10];
	private float[] y = new float[10];

	static final int MULTI_TOUCH_MAX = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage16R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
        item_prototype(stageNum);
    }

    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        handler.removeCallbacks(nextstage);
    }

    @Override
    public void onResume(){
        super.onResume();
        mGLSurfaceView.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
    	final int action = event.getAction();
    	final int count = event.getPointerCount();
        // For ACTION_POINTER_DOWN this is the index of the new pointer; for ACTION_DOWN it is 0.
        final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        for(int i = 0; i < count; i++){
            if (i < MULTI_TOUCH_MAX && mRenderer.loaded == 1) {
                x[i] = (event.getX(i) - Global.mOffsetX) / Global.mWidth * 640.0f;
                y[i] = (event.getY(i) - Global.mOffsetY) / Global.mHeight * 960.0f;
            }

            // The action is tested inside the pointer loop, and the actionIndex check lets only
            // the pointer that caused the down event through, so fingers already on the screen do
            // not repeat their taps.
            switch(action & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:

                    if (actionIndex == i) {
                        if(y[i] > 280 && y[i] <=570 && x[i] > 240 && x[i] <= 400){
                            // Nothing in this method sets lock_state, so the door stays shut and
                            // answers with the dondon sound until lock_state reads 1.
                            if(mRenderer.opendoor == 0 && mRenderer.lock_state == 1) {
                                mRenderer.opendoor = 1;
                                Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1f);
                            } else if(mRenderer.opendoor == 1 && clearnow == 0) {
                                clearnow = 1;
                                Assets.clear.start();
                                if (clearstage < stageNum) {
                                    XMLManager.write_xml("conf", "clearstage", stageNum, this);
                                }
                                handler.postDelayed(nextstage, 1000);
                            } else if(mRenderer.opendoor == 0){
                                Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1f);
                            }
                        }

                        for (int j = 0; j < 4; j++) {
                            // Each ball is stopped once: ball_stop goes from 0 to 1, and a stopped
                            // ball ignores further taps.
                            if (tap_check_fn(x[i], y[i], mRenderer.ball_pos_x[j], mRenderer.ball_pos_y[j], 100.0f, 120.0f) && mRenderer.ball_stop[j] == 0) {
                                mRenderer.ball_stop[j] = 1;
                                Assets.sp.play(Assets.onoff, 1.0f, 1.0f, 0, 0, 1f);
                            }
                        }

                        selectitem(x[i], y[i], 2, mRenderer.item2, mRenderer.selectitem);
                        selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
                        selectitem(x[i], y[i], 6, mRenderer.item6, mRenderer.selectitem);
                        selectitem(x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Starts Stage17 and finishes this activity; it runs one second after the clearing tap unless
     * onDestroy removes it first.
     */
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage17.class);
            startActivity(intent);
            Stage16.this.finish();
        }
    };
}
