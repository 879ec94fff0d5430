/*
 * Runs one puzzle stage as a single-touch Android activity whose state lives in the Stage15R
 * renderer. onTouchEvent reads and writes the renderer's fields (stage_state, sw_cnt, hint_state,
 * opendoor, item flags), and the renderer draws them on the GLSurfaceView. Taps are acted on only
 * at ACTION_DOWN. They land either in the main view (stage_state 0), with a door, three counting
 * switches and a hint spot, or in a close-up view (stage_state 1), where items 6 and 7 are taken.
 * A tap on the open door saves progress and posts nextstage, which opens Stage16 a second later.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage15R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.Random;

public class Stage15 extends StageBase {

    private final Handler handler = new Handler();
    /**
     * Set to 1 by the first clearing tap, so later door taps during the one-second wait neither
     * replay the clear sound nor post nextstage again.
     */
    private int clearnow = 0;
    private int stageNum = 15;
    private int clearstage;

	private Stage15R mRenderer;
	GLSurfaceView mGLSurfaceView;
    Random rand = Global.rand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress read once here; it is written back only when this stage number is higher, so
        // replaying an earlier stage never lowers it.
        clearstage = XMLManager.read_xml("conf", "clearstage", this);

        mRenderer = new Stage15R(this);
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
        // Coordinates stay 0 while Global.loading is nonzero; otherwise the touch maps into a 640
        // by 960 virtual screen, e.g. with mOffsetX 0 and mWidth 1080 a raw x of 540 becomes 540 /
        // 1080 * 640 = 320.
        float x = 0, y = 0;

        if (Global.loading == 0) {
            x = (event.getX() - Global.mOffsetX) / Global.mWidth * 640.0f;
            y = (event.getY() - Global.mOffsetY) / Global.mHeight * 960.0f;
        }

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:

                switch(mRenderer.stage_state){
                    case 0:
                        if(y > 280.0f && y <= 570.0f && x > 240.0f && x <= 400.0f){
                            // The door needs the switches at 2, 3 and 5 and hint_state at 2; this
                            // method only ever moves hint_state from 0 to 1.
                            if(mRenderer.opendoor == 0 && mRenderer.sw_cnt[0] == 2 &&
                                    mRenderer.sw_cnt[1] == 3 && mRenderer.sw_cnt[2] == 5 && mRenderer.hint_state == 2) {
                                Assets.sp.play(Assets.kacya, 1.0f, 1.0f, 0, 0, 1f);
                                mRenderer.opendoor = 1;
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

                        // Case 1 does not run until the next tap, because the switch has already
                        // chosen case 0.
                        if(tap_check_fn(x, y, 460, 440, 80.0f, 240.0f)){
                            Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1f);
                            mRenderer.stage_state = 1;
                        }

                        // While the door is closed, each tap advances a switch's count through 1
                        // to 6 and wraps, so 6 becomes 7 and is reset to 1; sw_state records the
                        // first touch.
                        if(mRenderer.opendoor == 0){
                            for(int i = 0; i < 3; i++) {
                                if (tap_check_fn(x, y, 76.0f, mRenderer.sw_pos[i], 120.0f, 120.0f)) {
                                    Assets.sp.play(Assets.puni, 1.0f, 1.0f, 0, 0, 1f);
                                    mRenderer.sw_cnt[i]++;
                                    if (mRenderer.sw_cnt[i] > 6) {
                                        mRenderer.sw_cnt[i] = 1;
                                    }
                                    if (mRenderer.sw_state[i] == 0) {
                                        mRenderer.sw_state[i] = 1;
                                    }
                                }
                            }
                        }

                        if(tap_check_fn(x, y, 564.0f, 380.0f, 120.0f, 320.0f)){
                            if(mRenderer.hint_state == 0 && mRenderer.selectitem == 7){
                                Assets.bou.start();
                                mRenderer.hint_state = 1;
                            }
                        }

                        break;
                    case 1:

                        // The else-if keeps item 7 out of reach until item 6 has been taken with
                        // item 2 selected, since only that sets sw_cover to 1.
                        if(tap_check_fn(x, y, 300.0f, 200.0f, 120.0f, 120.0f) && mRenderer.selectitem == 2 && mRenderer.item6 == 0){
                            item_get_fn(6);
                            mRenderer.sw_cover = 1;
                        } else if(tap_check_fn(x, y, 330.0f, 470.0f, 140.0f, 140.0f) && mRenderer.item7 == 0 && mRenderer.sw_cover == 1){
                            item_get_fn(7);
                        }

                        if(tap_check_fn(x, y, 320.0f, 670.0f, 200.0f, 100.0f)){
                            Assets.sp.play(Assets.sentaku, 1.0f, 1.0f, 0, 0, 1f);
                            mRenderer.stage_state = 0;
                        }

                        break;
                }

                tap_check_fn(x, y, 460, 440, 80.0f, 240.0f);

                selectitem(x, y, 2, mRenderer.item2, mRenderer.selectitem);
                // Item 3 is offered for selection only while item6 is 0; once item6 is set, item 6
                // is offered instead.
                if(mRenderer.item6 == 0) {
                    selectitem(x, y, 3, mRenderer.item3, mRenderer.selectitem);
                } else {
                    selectitem(x, y, 6, mRenderer.item6, mRenderer.selectitem);
                }

                selectitem(x, y, 5, mRenderer.item5, mRenderer.selectitem);
                selectitem(x, y, 7, mRenderer.item7, mRenderer.selectitem);

                break;
        }

        return false;
    }
    /**
     * Starts Stage16 and finishes this activity; onDestroy removes it if it is still pending.
     */
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage16.class);
            startActivity(intent);
            Stage15.this.finish();
        }
    };
}
