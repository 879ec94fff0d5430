/*
 * Runs the second stage: Stage02R draws the scene while this activity turns touches into
 * horizontal drags of two trees whose positions live in the renderer's tree_pos array. Per-pointer
 * arrays, indexed by the pointer's position in the event, remember which tree a finger holds, its
 * last x and whether the drag sound may still play; a press sets them, each move applies the x
 * change since the previous event, and a release clears them. Once both trees sit past x 600 the
 * door can be opened, and a further door tap saves progress and moves to Stage03 after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage02R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage02 extends StageBase {
    GLSurfaceView mGLSurfaceView;
    static final int MULTI_TOUCH_MAX = 5;
    private int clearstage;
    private Stage02R mRenderer;
    private final Handler handler = new Handler();
    private int clearnow = 0;
    private float[] x = new float[10];
    private float[] y = new float[10];
    private int stageNum = 2;
    /**
     * Per pointer index: 0 holds nothing, 1 holds tree_pos[0], 2 holds tree_pos[1].
     */
    private int[] taphold = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Last x seen for each holding pointer; each move measures from here and then overwrites it,
     * so the drag follows the finger step by step.
     */
    private float[] tapx = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * 1 while the drag sound may still play for this press; cleared after it plays once or on
     * release.
     */
    private int[] soundallow = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Posted one second after clearing; it replaces this activity with Stage03.
     */
    private final Runnable nextstage = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Stage02.this.getApplication(), Stage03.class);
            Stage02.this.startActivity(intent);
            Stage02.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.clearstage = XMLManager.read_xml("conf", "clearstage", this);
        this.mRenderer = new Stage02R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(this.mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(this.stageNum);
        Soundck.soundcheck(this.stageNum, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending nextstage, so a stage destroyed within the one-second delay does not
        // start Stage03.
        handler.removeCallbacks(nextstage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        // pointer index packed into the action value
        int actionIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int i = 0; i < pointerCount; i++) {
            if (i < MULTI_TOUCH_MAX && this.mRenderer.loaded == 1) {
                this.x[i] = ((event.getX(i) - Global.mOffsetX) / Global.mWidth) * 640.0f;
                this.y[i] = ((event.getY(i) - Global.mOffsetY) / Global.mHeight) * 960.0f;
            }
            // Only ACTION_DOWN starts a drag, and in that event pointerCount is 1, so only the
            // first finger down can grab a tree; later fingers arrive as ACTION_POINTER_DOWN,
            // which no case handles.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Tree 0 is tested first, so where both hit areas overlap it wins; neither
                    // tree can be grabbed once the door is open.
                    if (tap_check_fn(this.x[i], this.y[i], this.mRenderer.tree_pos[0], 360.0f, 448.0f, 100.0f) && this.mRenderer.opendoor == 0) {
                        this.taphold[i] = 1;
                        this.tapx[i] = this.x[i];
                    } else if (tap_check_fn(this.x[i], this.y[i], this.mRenderer.tree_pos[1], 494.0f, 448.0f, 100.0f) && this.mRenderer.opendoor == 0) {
                        this.taphold[i] = 2;
                        this.tapx[i] = this.x[i];
                    } else if (tap_check_fn(this.x[i], this.y[i], 320.0f, 428.0f, 140.0f, 280.0f)) {
                        // The door opens only when both trees have been dragged beyond x 600,
                        // close to the 640 clamp.
                        if (this.mRenderer.opendoor == 0 && this.mRenderer.tree_pos[0] > 600.0f && this.mRenderer.tree_pos[1] > 600.0f) {
                            this.mRenderer.opendoor = 1;
                            Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
                            // This break leaves the switch before soundallow is set, so the tap
                            // that opens the door does not arm the drag sound.
                            break;
                        } else if (this.mRenderer.opendoor == 1 && this.clearnow == 0) {
                            this.clearnow = 1;
                            Assets.clear.start();
                            if (this.clearstage < this.stageNum) {
                                XMLManager.write_xml("conf", "clearstage", this.stageNum, this);
                            }
                            this.handler.postDelayed(this.nextstage, 1000L);
                        } else if (this.mRenderer.opendoor == 0) {
                            Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    }
                    // Arms the drag sound for this press.
                    this.soundallow[i] = 1;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Only the pointer whose index is in the action is released, whether it is the
                    // last finger up or another finger up.
                    if (actionIndex == i) {
                        this.soundallow[i] = 0;
                        this.taphold[i] = 0;
                        this.tapx[i] = 0.0f;
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.taphold[i] == 1) {
                        // The squared horizontal step since the last move is compared with 10: a
                        // step of 4 gives 16 and plays, a step of 3 gives 9 and does not, so steps
                        // under about 3.2 units stay silent.
                        if (this.soundallow[i] == 1 && (this.x[i] - this.tapx[i]) * (this.x[i] - this.tapx[i]) > 10.0f) {
                            Assets.sp.play(Assets.gaa_sp, 1.0f, 1.0f, 0, 0, 1.0f);
                            this.soundallow[i] = 0;
                        }
                        // Adds only the x change since the previous move, then clamps to [210,
                        // 640]; e.g. a tree at 630 moved by +20 reaches 650 and is set back to
                        // 640.
                        this.mRenderer.tree_pos[0] = this.mRenderer.tree_pos[0] + (this.x[i] - this.tapx[i]);
                        if (this.mRenderer.tree_pos[0] <= 210.0f) {
                            this.mRenderer.tree_pos[0] = 210.0f;
                        } else if (this.mRenderer.tree_pos[0] >= 640.0f) {
                            this.mRenderer.tree_pos[0] = 640.0f;
                        }
                        // Keeping taphold and updating tapx makes the next move measure from this
                        // position.
                        this.taphold[i] = 1;
                        this.tapx[i] = this.x[i];
                    }
                    if (this.taphold[i] == 2) {
                        if (this.soundallow[i] == 1 && (this.x[i] - this.tapx[i]) * (this.x[i] - this.tapx[i]) > 10.0f) {
                            Assets.sp.play(Assets.gaa_sp, 1.0f, 1.0f, 0, 0, 1.0f);
                            this.soundallow[i] = 0;
                        }
                        // Same step-and-clamp rule as tree 0, applied to tree_pos[1].
                        this.mRenderer.tree_pos[1] = this.mRenderer.tree_pos[1] + (this.x[i] - this.tapx[i]);
                        if (this.mRenderer.tree_pos[1] <= 210.0f) {
                            this.mRenderer.tree_pos[1] = 210.0f;
                        } else if (this.mRenderer.tree_pos[1] >= 640.0f) {
                            this.mRenderer.tree_pos[1] = 640.0f;
                        }
                        this.taphold[i] = 2;
                        this.tapx[i] = this.x[i];
                        break;
                    }
                    break;
            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }
}
