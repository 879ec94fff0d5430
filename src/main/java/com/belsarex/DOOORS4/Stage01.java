/*
 * Runs the first stage as an activity: a GLSurfaceView draws through Stage01R, while touch
 * handling here reads and writes that renderer's public fields (loaded, opendoor, selectitem,
 * item1, box_state) to drive the puzzle. Touches are mapped into a 640x960 layout space and then
 * matched against the door and box regions. Opening the door needs the item to be selected, and a
 * later door tap marks the stage cleared, saves progress and switches to Stage02 one second later.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage01R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage01 extends StageBase {
    GLSurfaceView mGLSurfaceView;
    static final int MULTI_TOUCH_MAX = 5;
    private int clearstage;
    private Stage01R mRenderer;
    private final Handler handler = new Handler();
    /**
     * Activity-side copy of the door state, set together with mRenderer.opendoor when the door
     * opens; the clear branch checks this copy.
     */
    private int opendoor = 0;
    /**
     * Latches to 1 on the first clearing tap, so the clear sound, the save and the delayed stage
     * switch happen only once.
     */
    private int clearnow = 0;
    private int stageNum = 1;
    private float[] x = new float[10];
    private float[] y = new float[10];
    /**
     * Posted one second after clearing; it replaces this activity with Stage02.
     */
    private final Runnable nextstage = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Stage01.this.getApplication(), Stage02.class);
            Stage01.this.startActivity(intent);
            Stage01.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Highest stage cleared so far, read once here and compared with stageNum when this stage
        // is cleared.
        this.clearstage = XMLManager.read_xml("conf", "clearstage", this);
        this.mRenderer = new Stage01R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(this.mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(this.stageNum);
        Soundck.soundcheck(this.stageNum, this);
        // Resets the saved item1 value to 0 every time this stage starts.
        XMLManager.write_xml("item", "item1", 0, this);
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
        // start Stage02.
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
                // Maps screen pixels into the 640x960 layout space; e.g. with mOffsetX 0 and
                // mWidth 1080, a touch at x 540 becomes 320. Only the first five pointers are
                // mapped, and only after the renderer sets loaded to 1; otherwise the stored
                // values stay as they were.
                this.x[i] = ((event.getX(i) - Global.mOffsetX) / Global.mWidth) * 640.0f;
                this.y[i] = ((event.getY(i) - Global.mOffsetY) / Global.mHeight) * 960.0f;
            }
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("tag", "Touch Down count=" + pointerCount + ", id=" + actionIndex);
                    // Door area is x in (240, 400] and y in (280, 570]. The branches run in order:
                    // open if the item is selected, else clear if already open, else play the
                    // knock sound.
                    if (this.y[i] > 280.0f && this.y[i] <= 570.0f && this.x[i] > 240.0f && this.x[i] <= 400.0f) {
                        if (this.opendoor == 0 && this.mRenderer.selectitem == 1) {
                            this.mRenderer.opendoor = 1;
                            Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1.0f);
                            this.opendoor = 1;
                            this.mRenderer.itemfirst = 1;
                            item_end(1);
                        } else if (this.opendoor == 1 && this.clearnow == 0) {
                            this.clearnow = 1;
                            Assets.clear.start();
                            // Progress only moves forward: replaying an earlier stage leaves a
                            // higher saved value alone.
                            if (this.clearstage < this.stageNum) {
                                XMLManager.write_xml("conf", "clearstage", this.stageNum, this);
                            }
                            this.handler.postDelayed(this.nextstage, 1000L);
                        } else if (this.mRenderer.opendoor == 0) {
                            Assets.sp.play(Assets.dondon, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    }
                    // item1 can only be taken once box_state[0] reads 2; this handler only moves
                    // box 0 from 0 to 1, never to 2.
                    if (tap_check_fn(this.x[i], this.y[i], 120.0f, 480.0f, 120.0f, 120.0f) && this.mRenderer.item1 == 0 && this.mRenderer.box_state[0] == 2) {
                        this.mRenderer.item1 = item_get_fn(1);
                    }
                    // Each box reacts only in state 0, so repeated taps play the sound just once.
                    if (tap_check_fn(this.x[i], this.y[i], 100.0f, 540.0f, 120.0f, 360.0f) && this.mRenderer.box_state[0] == 0) {
                        Assets.sp.play(Assets.gakkon, 1.0f, 1.0f, 0, 0, 1.0f);
                        this.mRenderer.box_state[0] = 1;
                    }
                    if (tap_check_fn(this.x[i], this.y[i], 540.0f, 540.0f, 120.0f, 360.0f) && this.mRenderer.box_state[1] == 0) {
                        Assets.sp.play(Assets.gakkon, 1.0f, 1.0f, 0, 0, 1.0f);
                        this.mRenderer.box_state[1] = 1;
                    }
                    selectitem(this.x[i], this.y[i], 1, this.mRenderer.item1, this.mRenderer.selectitem);
                    break;
            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }
}
