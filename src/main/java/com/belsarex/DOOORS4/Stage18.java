/*
 * Runs a multi-touch stage activity around the Stage18R renderer in which a ball is dragged along
 * two axes. On a down event a pointer may take the ball's x handle (only when lope_state is 2) or
 * its y handle, stored per pointer id. Each ACTION_MOVE then adds that pointer's movement since
 * the last event to ball_pos_x or ball_pos_y, clamped to 140..500 and 206..566, and the pointer's
 * up event clears the hold. The door responds only while the ball is left of x 190 with y above
 * 510. It opens on the first tap and, on the next, saves progress and posts nextstage, which opens
 * Stage19.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage18R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage18 extends StageBase {

    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 18;
    private int clearstage;

	private Stage18R mRenderer;
	GLSurfaceView mGLSurfaceView;
	private float[] x = new float[10];
	private float[] y = new float[10];

	static final int MULTI_TOUCH_MAX = 5;
	/**
	 * These hold per-pointer drag state, indexed by pointer id. taphold is 0 for none, 1 for
	 * dragging x and 2 for dragging y. soundallow lets the drag sound play once per press.
	 */
	private int[] taphold = {0, 0, 0, 0, 0, 0, 0};
    private int[] soundallow = {0, 0, 0, 0, 0, 0, 0};
	private float[] tapx = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
	private float[] tapy = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    private int tap_hold = 0;
    private double dy = 0.0;
    private int lever_point_id = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        mRenderer = new Stage18R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);
        item_prototype(stageNum);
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
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(nextstage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
    	final int action = event.getAction();
    	final int count = event.getPointerCount();
        final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		for(int i = 0; i < count; i++){
			// Drag state is keyed by pointer id, which stays fixed for a finger while its index in
			// the event can shift as other fingers lift.
			final int id = event.getPointerId(i);
			if (i < MULTI_TOUCH_MAX && mRenderer.loaded == 1) {
				x[i] = (event.getX(i) - Global.mOffsetX) / Global.mWidth * 640.0f;
				y[i] = (event.getY(i) - Global.mOffsetY) / Global.mHeight * 960.0f;
			}

	        switch(action & MotionEvent.ACTION_MASK){
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:

                    if (actionIndex == i) {
                        // Given the clamps below, this needs ball_pos_x from 140 up to but not
                        // including 190 and ball_pos_y over 510 up to 566; with the ball
                        // elsewhere, door taps do nothing and play no sound.
                        if (y[i] > 280.0f && y[i] <= 570.0f && x[i] > 240.0f && x[i] <= 400.0f &&
                                mRenderer.ball_pos_x < 190 && mRenderer.ball_pos_y > 510) {
                            if (mRenderer.opendoor == 0) {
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
                            }
                        }

                        if (tap_check_fn(x[i], y[i], 546.0f, 600.0f, 120.0f, 140.0f)) {
                            // Using item 7 on this spot sets lope_state to 1, once; the x drag
                            // needs lope_state 2, which this method never sets.
                            if (mRenderer.selectitem == 7 && mRenderer.lope_state == 0) {
                                mRenderer.lope_state = 1;
                                Assets.bou.start();
                            }
                        }

                        // The x handle is checked first, so a pointer takes the y handle at x 50
                        // only when it is not also holding the x handle.
                        if (tap_check_fn(x[i], y[i], mRenderer.ball_pos_x, 650.0f, 140.0f, 140.0f) &&
                                mRenderer.lope_state == 2) {
                            taphold[id] = 1;
                            tapx[id] = x[i];
                        } else if (tap_check_fn(x[i], y[i], 50.0f, mRenderer.ball_pos_y, 140.0f, 140.0f)) {
                            taphold[id] = 2;
                            tapy[id] = y[i];
                        }

                        // Every new pointer rearms the drag sound, even one that holds neither
                        // handle.
                        soundallow[id] = 1;

                        selectitem(x[i], y[i], 2, mRenderer.item2, mRenderer.selectitem);
                        selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
                        selectitem(x[i], y[i], 6, mRenderer.item6, mRenderer.selectitem);
                        selectitem(x[i], y[i], 7, mRenderer.item7, mRenderer.selectitem);
                    }
	                break;

	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_POINTER_UP:
                    if (actionIndex == i) {
                        // The finger that lifts, the last one or any other, clears its state.
                        soundallow[id] = 0;
                        taphold[id] = 0;
                        tapx[id] = 0.0f;
                        tapy[id] = 0.0f;
                    }
	                break;

	            case MotionEvent.ACTION_MOVE:

                    // ACTION_MOVE is not filtered by actionIndex, so every holding pointer moves
                    // the ball on each event; a pointer holds one axis at a time, so at most one
                    // of these two blocks runs for it.
                    if (taphold[id] == 1){
                        if (soundallow[id] == 1) {
                            // The sound plays once per press, when a single step's squared
                            // distance exceeds 10: from tapx 300 to x 310 the square is 100, so it
                            // plays and the ball moves 10.
                            if ((x[i] - tapx[id]) * (x[i] - tapx[id]) > 10) {
                                Assets.sp.play(Assets.gaa_sp, 1.0f, 1.0f, 0, 0, 1f);
                                soundallow[id] = 0;
                            }
                        }

                        // Adding only the step since the last event, then storing x[i] as the new
                        // tapx, keeps the ball following the finger; a step past a limit leaves
                        // the ball at 140 or 500.
                        mRenderer.ball_pos_x += (x[i] - tapx[id]);
                        if (mRenderer.ball_pos_x <= 140.0f) {
                            mRenderer.ball_pos_x = 140.0f;
                        } else if (mRenderer.ball_pos_x >= 500.0f) {
                            mRenderer.ball_pos_x = 500.0f;
                        }

                        taphold[id] = 1;
                        tapx[id] = x[i];
                    }

                    if (taphold[id] == 2){
                        if (soundallow[id] == 1) {
                            if ((y[i] - tapy[id]) * (y[i] - tapy[id]) > 10) {
                                Assets.sp.play(Assets.gaa_sp, 1.0f, 1.0f, 0, 0, 1f);
                                soundallow[id] = 0;
                            }
                        }

                        // Same as the x drag on the vertical axis, held between 206 and 566.
                        mRenderer.ball_pos_y += (y[i] - tapy[id]);
                        if (mRenderer.ball_pos_y <= 206.0f) {
                            mRenderer.ball_pos_y = 206.0f;
                        } else if (mRenderer.ball_pos_y >= 566.0f) {
                            mRenderer.ball_pos_y = 566.0f;
                        }

                        taphold[id] = 2;
                        tapy[id] = y[i];
                    }
	                break;
	        }
		}

        return false;
    }
    /**
     * Starts Stage19 and finishes this activity; it runs one second after the clearing tap unless
     * onDestroy removes it first.
     */
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage19.class);
            startActivity(intent);
            Stage18.this.finish();
        }
    };
}
