/*
 * Runs a multi-touch stage activity around the Stage17R renderer, with two views chosen by
 * stagestate. In view 0 the door, six one-shot switches and two sliding trees respond to taps.
 * Switch presses are logged in switchcount, and on every sixth press the log is checked against a
 * fixed order, which sets lock_state to 1 on a match and to 2 otherwise. A button at (600, 376)
 * flips between views 0 and 1, and items 2, 5, 6 and 7 can be selected in either view. With
 * lock_state 1 the door opens, and a further tap saves progress and posts nextstage, which opens
 * Stage18.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage17R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.ArrayList;

public class Stage17 extends StageBase {

    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 17;
    private int clearstage;

	private Stage17R mRenderer;
	GLSurfaceView mGLSurfaceView;
	private float[] x = new float[10];
	private float[] y = new float[10];

    /**
     * Switch indexes in press order; the shown code only appends, so the log keeps every counted
     * press since the activity began, and 6 is only its starting capacity.
     */
    ArrayList<Integer> switchcount = new ArrayList<>(6);
	static final int MULTI_TOUCH_MAX = 5;
    /**
     * Counted presses since the last order check; both outcomes of the check reset it to 0.
     */
    private int pressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage17R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
        item_prototype(stageNum);
    }

    @Override
    public void onPause(){
        super.onPause();
        mGLSurfaceView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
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
    public boolean onTouchEvent(MotionEvent event){
    	final int action = event.getAction();
    	final int ptcount = event.getPointerCount();
        final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;


		for(int i = 0; i < ptcount; i++){
			// Same mapping as in the other stages: only the first five pointers, and only after
			// the renderer reports loaded == 1.
			if (i < MULTI_TOUCH_MAX && mRenderer.loaded == 1) {
				x[i] = (event.getX(i) - Global.mOffsetX) / Global.mWidth * 640.0f;
				y[i] = (event.getY(i) - Global.mOffsetY) / Global.mHeight * 960.0f;
			}

	        switch(action & MotionEvent.ACTION_MASK){
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:

                if (actionIndex == i) {
                    if (mRenderer.stagestate == 0) {
                        if (y[i] > 280 && y[i] <= 570 && x[i] > 240 && x[i] <= 400) {
                            if (mRenderer.opendoor == 0 && mRenderer.lock_state == 1) {
                                mRenderer.opendoor = 1;
                                Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1f);
                            } else if (mRenderer.opendoor == 1 && clearnow == 0) {
                                clearnow = 1;
                                Assets.clear.start();

                                if (clearstage < stageNum) {
                                    XMLManager.write_xml("conf", "clearstage", stageNum, this);
                                }
                                handler.postDelayed(nextstage, 1000);
                            } else if (mRenderer.opendoor == 0) {
                                Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1f);
                            }
                        }

                        for (int j = 0; j < 6; j++) {
                            // A switch counts only on its first press, when sw_state goes from 0
                            // to 1; nothing here moves it back, so tapping a lit switch adds
                            // nothing to the log.
                            if (tap_check_fn(x[i], y[i], mRenderer.sw_pos[j][0], mRenderer.sw_pos[j][1], 100.0f, 100.0f)) {
                                if(mRenderer.sw_state[j] == 0) {
                                    mRenderer.sw_state[j] = 1;
                                    Assets.sp.play(Assets.puni, 1.0f, 1.0f, 0, 0, 1f);
                                    switchcount.add(j);
                                    pressCount++;
                                }
                            }

                            // after six presses, the last six switches must be in the order 5, 2, 4, 3, 1, 0
                            if(pressCount == 6) {
                                // ArrayList.toString gives "[5, 2, 4, 3, 1, 0]" for that order;
                                // ".*" absorbs the "[" and any earlier entries, and ".$" absorbs
                                // the closing "]". A match also needs lock_state 0, so a right
                                // order with lock_state already set still gives 2. The check sits
                                // inside the switch loop but fires once, since pressCount is
                                // reset.
                                if (switchcount.toString().matches(".*" + "5, 2, 4, 3, 1, 0" + ".$") && mRenderer.lock_state == 0) {
                                    mRenderer.lock_state = 1;
                                    Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1f);
                                    pressCount = 0;
                                } else {
                                    mRenderer.lock_state = 2;
                                    Assets.sp.play(Assets.bububu, 1.0f, 1.0f, 0, 0, 1f);
                                    pressCount = 0;
                                }
                            }
                        }

                        // Each tap shifts a tree 5 units, the first leftward and the second
                        // rightward; the hit box is built from the current tree_pos, so it follows
                        // the tree.
                        if (tap_check_fn(x[i], y[i], mRenderer.tree_pos[0], 410.0f, 148.0f, 340.0f)) {
                            mRenderer.tree_pos[0] -= 5.0f;
                            Assets.sp.play(Assets.tap_f, 1.0f, 1.0f, 0, 0, 1f);
                        }

                        if (tap_check_fn(x[i], y[i], mRenderer.tree_pos[1], 410.0f, 148.0f, 340.0f)) {
                            mRenderer.tree_pos[1] += 5.0f;
                            Assets.sp.play(Assets.tap_f, 1.0f, 1.0f, 0, 0, 1f);
                        } else if (tap_check_fn(x[i], y[i], 600.0f, 376.0f, 100.0f, 100.0f)) {
                            mRenderer.stagestate = 1;
                            Assets.sp.play(Assets.onoff, 1.0f, 1.0f, 0, 0, 1f);
                        }
                    } else if (mRenderer.stagestate == 1) {
                        // In view 1 only this button responds, returning to view 0; the door,
                        // switches and trees are ignored.
                        if (tap_check_fn(x[i], y[i], 600.0f, 376.0f, 100.0f, 100.0f)) {
                            mRenderer.stagestate = 0;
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
     * Starts Stage18 and finishes this activity; onDestroy removes it if it is still pending.
     */
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage18.class);
            startActivity(intent);
            Stage17.this.finish();
        }
    };
}
