/*
 * Runs stage 9: four switches whose counters step through 0 to 3, and a door that opens only when
 * they read 2, 3, 0, 1. Touches are mapped to a 640×960 layout. On a first-finger down, each
 * switch not already pressed is marked pressed and advanced. The finger's lift clears every
 * pressed mark, so holding a finger steps a switch only once. Tapping the open door clears the
 * stage, saves progress and starts Stage10 after one second.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage09R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage09 extends StageBase {
    static final int MULTI_TOUCH_MAX = 5;

    GLSurfaceView mGLSurfaceView;
    private Stage09R mRenderer;
    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 9;
    private int clearstage;

    /**
     * Layout coordinates per pointer index. Only indexes below MULTI_TOUCH_MAX are written.
     */
    private float x[] = new float[10];
    private float y[] = new float[10];

    // １秒遅れて実行
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage10.class);
            startActivity(intent);
            Stage09.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearstage = XMLManager.read_xml("conf", "clearstage", this);

        // OpenGL関連

        mRenderer = new Stage09R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum,this);

        // アイテムの取得状況
        XMLManager.write_xml("item", "item2", 1, this);
        XMLManager.write_xml("item", "item3", 1, this);
        XMLManager.write_xml("item", "item5", 1, this);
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
        handler.removeCallbacks(nextstage);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touch情報
        int mPointerCount = event.getPointerCount();
        int action = event.getAction();
        int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        for (int i = 0; i < mPointerCount; i++) {
            // Before the renderer is loaded, the arrays keep their last values.
            if(i < MULTI_TOUCH_MAX && mRenderer.loaded==1){
                x[i] = event.getX(i)-Global.mOffsetX;
                x[i] = x[i]/Global.mWidth*640;
                y[i] = event.getY(i)-Global.mOffsetY;
                y[i] = y[i]/Global.mHeight*960;
            }

        // The unmasked action is compared, so actions that carry pointer index bits, such as a
        // second finger's down, match no case.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // With a single pointer, actionIndex is 0, so only index 0 is handled.
                if (actionIndex == i) {

                // 部屋の真ん中タッチ
                // 開閉
                if (
                        tap_check_fn(x[i], y[i], 320, 427, 140, 280)) {
                    // All four counters must match at once. Any other reading while the door is
                    // closed plays the locked sound.
                    if (mRenderer.opendoor == 0 && mRenderer.sw_cnt[0] == 2
                            && mRenderer.sw_cnt[1] == 3
                            && mRenderer.sw_cnt[2] == 0
                            && mRenderer.sw_cnt[3] == 1) {
                        mRenderer.opendoor = 1;
                        Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
                        mRenderer.opendoor =1;
                    } else if(mRenderer.opendoor==1 && clearnow==0){

                        clearnow=1;
                        Assets.clear.start();
                        if(clearstage < stageNum) {
                        XMLManager.write_xml("conf", "clearstage", stageNum, this);
                        }
                        handler.postDelayed(nextstage, 1000);
                    } else if(mRenderer.opendoor==0){
                        //失敗（仮
                        Assets.sp.play(Assets.dondon, 1f, 1f, 0, 0, 1f);

                    }
                }


                if (mRenderer.opendoor == 0) {
                    // スイッチ判定
                    for (int p = 0 ; p<4; p++){

                        // sw_state works as a press latch: a switch already marked pressed is
                        // skipped until ACTION_UP clears it.
                        if(tap_check_fn(x[i], y[i], mRenderer.sw_pos[p], 400, 100, 120) && mRenderer.sw_state[p]==0){
                            mRenderer.sw_state[p]=1;

                            Assets.sp.play(Assets.puni, 1f, 1f, 0,0,1f);
                            // Counters cycle 0 to 3, and 3 wraps to 0, so reaching 2 from 0 takes
                            // two taps.
                            if ( mRenderer.sw_cnt[p]<3){

                            mRenderer.sw_cnt[p]++;}
                            else {
                                mRenderer.sw_cnt[p]=0;
                            }
                        }
                    }
                }
                }
                // アイテム判定
                selectitem(x[i], y[i], 2, mRenderer.item2, mRenderer.selectitem);
                // These item slot checks sit outside the actionIndex test, so they run for every
                // pointer index in the down event.
                selectitem(x[i], y[i], 3, mRenderer.item3, mRenderer.selectitem);
                selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
                break;
            case MotionEvent.ACTION_UP:
                if (actionIndex != i)
                    continue;

                // Lifting the finger releases all four switches, so the next tap can step one
                // again.
                for(int j =0 ; j<4;j++){
                mRenderer.sw_state[j]=0;
                }
                break;
        }
        }
        return false;
    }
}
