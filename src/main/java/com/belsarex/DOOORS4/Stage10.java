/*
 * Runs stage 10 as three screens chosen by the renderer's stage_state. Screen 0 is the room,
 * screen 1 offers only a return button, and screen 2 is an outlet panel with four switches. Each
 * switch counter steps through 0 to 7. After any press, the lock opens only if the counters read
 * 4, 6, 0, 2 and closes otherwise. With the lock open, a tap on the door opens it, and a later tap
 * clears the stage, saves progress and starts Stage11 after one second. A tappable area tracked by
 * oyaji_state answers the first tap with one of two sounds, chosen by whether item 5 is selected.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage10R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

import java.util.ArrayList;

//おやっさん
public class Stage10 extends StageBase {

    GLSurfaceView mGLSurfaceView;
    private Stage10R mRenderer;
    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 10;
    private int clearstage;

    ArrayList<Integer> switchcount = new ArrayList<Integer>(9);

    // １秒遅れて実行
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage11.class);
            startActivity(intent);
            Stage10.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        // OpenGL関連
        mRenderer = new Stage10R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum, this);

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
        float ev_x = 0, ev_y = 0;

        // Same mapping as the other stages: the offset is removed, then the position is scaled to
        // 640×960. Both coordinates stay 0 until the renderer is loaded.
        if (mRenderer.loaded == 1) {
            ev_x = event.getX() - Global.mOffsetX;
            ev_x = ev_x / Global.mWidth * 640;
            ev_y = event.getY() - Global.mOffsetY;
            ev_y = ev_y / Global.mHeight * 960;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                switch (mRenderer.stage_state) {

                    // 通常画面
                    case 0:
                        // 部屋の真ん中タッチ
                        // 開閉
                        if (tap_check_fn(ev_x, ev_y, 320, 427, 140, 280)) {
                            // lock_state is set only on the outlet screen, so the door stays shut
                            // until the switch code has been entered there.
                            if (mRenderer.opendoor == 0 && mRenderer.lock_state == 1) {
                                mRenderer.opendoor = 1;
                                Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
                                mRenderer.opendoor = 1;
                            } else if (mRenderer.opendoor == 1 && clearnow == 0) {

                                clearnow = 1;
                                Assets.clear.start();
                                if (clearstage < stageNum) {
                                    XMLManager.write_xml("conf", "clearstage", stageNum, this);
                                }
                                handler.postDelayed(nextstage, 1000);
                            } else if (mRenderer.opendoor == 0) {
                                //失敗（仮
                                Assets.sp.play(Assets.dondon, 1f, 1f, 0, 0, 1f);

                            }
                        }


                        // The else-if gives the small area at 136,390 priority over the larger
                        // area checked next, so a tap inside both only changes the screen.
                        if (tap_check_fn(ev_x, ev_y, 136, 390, 75, 75)) {
                            Assets.sp.play(Assets.sentaku, 1f, 1f, 0, 0, 1f);
                            mRenderer.stage_state = 1;
                        } else if (tap_check_fn(ev_x, ev_y, 120, 470, 160, 420) && mRenderer.oyaji_state==0) {
                            // おやっさんタッチ時、アイテム5選択中なら叫び声
                            if (mRenderer.selectitem==5) {
                                Assets.sp.play(Assets.sakebi, 1f, 1f, 0, 0, 1f);
                            } else {
                                Assets.sp.play(Assets.nnnun, 1f, 1f, 0, 0, 1f);

                            }
                            // Setting oyaji_state to 1 makes the reaction happen once. Further
                            // taps there are ignored while it stays 1.
                            mRenderer.oyaji_state=1;
                            }

                        // コンセント
                        if (tap_check_fn(ev_x, ev_y, 590, 430, 100, 120)) {
                            Assets.sp.play(Assets.sentaku, 1f, 1f, 0, 0, 1f);
                            mRenderer.stage_state = 2;


                        }
                        break;

                    case 1:

                        //モドル
                        if (tap_check_fn(ev_x, ev_y, 320, 670, 200, 100)) {
                            Assets.sp.play(Assets.sentaku, 1f, 1f, 0, 0, 1f);

                            mRenderer.stage_state = 0;
                        }
                        break;

                    case 2:
                        // コンセント・スイッチ判定
                        if (mRenderer.opendoor == 0) {
                            // Only switches hit by the tap change, and the combination test runs
                            // after each hit.
                            for (int i = 0; i < 4; ++i) {
                                if (tap_check_fn(ev_x, ev_y, mRenderer.sw_pos[i][0], mRenderer.sw_pos[i][1], 140, 140)) {
                                    // Increment, then wrap: 7 becomes 8 and is reset to 0, so
                                    // values stay within 0–7.
                                    mRenderer.sw_cnt[i]++;
                                    Assets.sp.play(Assets.puni, 1f, 1f, 0, 0, 1f);
                                    if (mRenderer.sw_cnt[i] > 7) mRenderer.sw_cnt[i] = 0;

                                    // lock_state is recomputed on each press, so stepping any
                                    // switch past its value locks the door again. For example, 4,
                                    // 6, 0, 2 unlocks; one more tap on the first switch gives 5
                                    // and sets lock_state back to 0.
                                    if ((mRenderer.sw_cnt[0] == 4 &&
                                            mRenderer.sw_cnt[1] == 6 &&
                                            mRenderer.sw_cnt[2] == 0 &&
                                            mRenderer.sw_cnt[3] == 2)) {
                                        Assets.sp.play(Assets.kacya, 1f, 1f, 0, 0, 1f);
                                        mRenderer.lock_state = 1;
                                    } else mRenderer.lock_state = 0;
                                }
                            }
                        }

                        //モドル
                        if (tap_check_fn(ev_x, ev_y, 320, 670, 200, 100)) {
                            Assets.sp.play(Assets.sentaku, 1f, 1f, 0, 0, 1f);

                            mRenderer.stage_state = 0;

                            // Leaves the switch statement. Without this tap, the case ends the
                            // same way.
                            break;
                        }

                }

                // Item slot checks run on every ACTION_DOWN after the screen handling, on every
                // screen.
                selectitem(ev_x, ev_y, 2, mRenderer.item2, mRenderer.selectitem);
                selectitem(ev_x, ev_y, 3, mRenderer.item3, mRenderer.selectitem);
                selectitem(ev_x, ev_y, 5, mRenderer.item5, mRenderer.selectitem);
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return false;
    }


}
