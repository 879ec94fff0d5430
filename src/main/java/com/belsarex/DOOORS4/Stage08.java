/*
 * Runs stage 8, where the door has to be scratched and then dragged upward, with up to five touch
 * points mapped to a 640×960 layout. Each touch event loops over its pointers. A down on the door
 * area starts a hold, clears the stage or plays the locked sound. A move drags a held door or
 * counts scratches, and a lift releases the drag. door_state counts scratches and must reach 11
 * before the door can be grabbed. Once door_pos_Y is below 230, a tap on the door area clears the
 * stage and Stage09 starts one second later.
 */
package com.belsarex.DOOORS4;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage08R;
import com.belsarex.framework.Soundck;
import com.belsarex.framework.XMLManager;

public class Stage08 extends StageBase {
    /**
     * Only pointer indexes below this get fresh coordinates written into the 10-element arrays.
     */
    static final int MULTI_TOUCH_MAX = 5;

    GLSurfaceView mGLSurfaceView;
    private Stage08R mRenderer;
    private final Handler handler = new Handler();
    private int clearnow = 0;
    private int stageNum = 8;
    private int clearstage;

    private float x[] = new float[10];
    private float y[] = new float[10];
    /**
     * Set to 1 once the door has been grabbed and left at 1 after release. Resetting door_point_id
     * to -1 is what ends the drag.
     */
    private int door_hold = 0;
    private int door_point_id = -1;
    /**
     * Last y of the dragging pointer, used as the base for the next move's offset.
     */
    private float dy=0;
    /**
     * Last y seen inside the door area, used for scratch detection. 0 means there is no previous
     * point, and it is reset on every finger lift.
     */
    private float dy2=0;
    /**
     * Lets the drag sound play once per grab.
     */
    private int soundallow=0;
    /**
     * Set to 1 after a scratch is counted. It blocks further counting until the finger leaves the
     * door area or lifts.
     */
    private int door_scratch=0;

    // １秒遅れて実行
    private final Runnable nextstage = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplication(), Stage09.class);
            startActivity(intent);
            Stage08.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearstage = XMLManager.read_xml("conf", "clearstage", this);
        // OpenGL関連
        mRenderer = new Stage08R(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(mRenderer);
        setContentView(mGLSurfaceView);
        Addisplay();
        Analytics(stageNum);
        Soundck.soundcheck(stageNum,this);
        // アイテムの取得状況
        XMLManager.write_xml("item", "item2", 1, this);
        XMLManager.write_xml("item", "item3", 1, this);
        // Item 5 is held from this stage on.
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
        // Index of the pointer that went down or up, taken from the action's index bits. For a
        // move it is 0.
        int actionIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

        for (int i = 0; i < mPointerCount; i++) {
            // Coordinates are mapped to the 640×960 layout. Before the renderer is loaded, they
            // keep their previous values.
            if(i < MULTI_TOUCH_MAX && mRenderer.loaded==1){
                x[i] = event.getX(i)-Global.mOffsetX;
                x[i] = x[i]/Global.mWidth*640;
                y[i] = event.getY(i)-Global.mOffsetY;
                y[i] = y[i]/Global.mHeight*960;
            }

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (actionIndex != i)
                        continue;

                    if( (y[i]>280 && y[i] <=570) && (x[i]>240 && x[i]<=400)){
                        // ドアを持ち上げたかどうか判定
                        if(mRenderer.opendoor==0 && mRenderer.door_state>=11 &&
                                tap_check_fn(x[i], y[i], 320, mRenderer.door_pos_Y, 140, 280)){
                            door_hold=1;
                            door_point_id=event.getPointerId(i);
                            dy=y[i];
                            soundallow=1;
                            break;
                        } else  if(mRenderer.door_pos_Y<230 && clearnow==0 ){
                            clearnow=1;
                            Assets.clear.start();
                            if(clearstage < stageNum) {
                            XMLManager.write_xml("conf", "clearstage", stageNum, this);
                            }
                            handler.postDelayed(nextstage, 1000);
                        } else if(mRenderer.door_state >= 11){
                            //失敗（仮
                            Assets.sp.play(Assets.dondon, 1f, 1f, 0, 0, 1f);
                        }
                    }

                    selectitem(x[i], y[i], 2, mRenderer.item2, mRenderer.selectitem);
                    selectitem(x[i], y[i], 3, mRenderer.item3, mRenderer.selectitem);
                    selectitem(x[i], y[i], 5, mRenderer.item5, mRenderer.selectitem);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Only the lifting finger ends the drag, by resetting the id. Any finger lift
                    // resets the scratch state.
                    if(actionIndex==i){
                        if(door_hold==1 && door_point_id==event.getPointerId(actionIndex))
                            door_point_id=-1;
                        door_scratch=0;
                        dy2=0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move carries no pointer index (actionIndex is 0): the first pointer scratches, and
                    // the pointer whose id lifted the door drags it.
                    if (actionIndex != i && event.getPointerId(i) != door_point_id)
                        continue;
                    if(door_hold==1  && door_point_id==event.getPointerId(i)){
                        // A squared distance above 7 means the finger moved more than about 2.6
                        // units, so small jitter does not trigger the sound.
                        if(soundallow==1 && (y[i]-dy)*(y[i]-dy)>7){
                            Assets.sp.play(Assets.gaa_sp, 1f, 1f, 0, 0, 1f);
                            soundallow=0;
                        }
                        // The door follows the finger's vertical motion. For example, a finger
                        // moving from 500 to 450 moves a door at 428 up to 378. The result is
                        // clamped to 170–428.
                        mRenderer.door_pos_Y += y[i]-dy;
                        if(mRenderer.door_pos_Y <= 170){
                            mRenderer.door_pos_Y=170;
                        } else if(mRenderer.door_pos_Y >= 428){
                            mRenderer.door_pos_Y = 428;
                        }
                        dy=y[i];
                    }

                    // ドア引っかき機能

                    if((y[i]>280 && y[i] <=570) && (x[i]>240 && x[i]<=400)){

                            // 前の座標と比べて…
                    if(!(door_scratch == 0)){
                        // 引っかき済み
                    } else if( ((y[i]-dy2)*(y[i]-dy2)) > 20 ){
                    // 一定以上離れたポイントをタッチしたか・前の座標が記録されていたなら
                    if
                    (mRenderer.door_state < 11  && dy2!=0) {
                        // A scratch counts when the finger moves more than about 4.5 units
                        // (squared 20) from the previous point in the door area; for example, 300
                        // to 306 gives 36. At most one counts per stroke, and only while
                        // door_state is below 11.
                        door_scratch=1;
                         Assets.sp.play(Assets.gaa_sp, 1f, 1f, 0, 0, 1f);
                         mRenderer.door_state ++;
                    }} dy2 = y[i];

                } else{
                    // Leaving the door area re-arms scratching for the next pass.
                    door_scratch=0;
                }


                    break;
            }
        }

        return true;
    }

}
