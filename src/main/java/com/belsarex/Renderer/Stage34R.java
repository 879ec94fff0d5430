/*
 * Renders a stage in a fixed 640x960 space where a ball slides along a track and turns a dial.
 * ballmove integrates the ball's speed from an input value x and clamps its position. renderMain
 * converts that position to a dial angle and plays a sound once each time the angle enters a
 * window around -90 degrees. It then draws the ball, the dial and two mirrored halves placed by
 * saku_pos and saku_def. onSurfaceChanged sizes a centred 2:3 viewport and loads the textures, and
 * onDrawFrame draws through renderMain.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage34R implements GLSurfaceView.Renderer{
    /**
     * Context used for the per-frame XMLManager reads and for loading textures.
     */
    private Context Stage34;
    private float textureX = 1024;
    private float textureY = 1024;
    private FPSClass fps;


    public Stage34R(Context context) {
        this.Stage34 = context;
        this.fps = new FPSClass(10);
    }

    //--------テクスチャ----------------
    private int mBgTexture; 				// 背景画像
    private int mainTexture;				// メイン画像
    private int mainTexture2;				// メイン画像
    private int itembgTexture;				// アイテム背景
    private int itemALLTexture;				// アイテム
    private int mCopyrightTexture;          // copyright画像
    //----------------------------

    //-------状態示すためのint----------
    public int loaded = 0;
    /**
     * 0 draws the closed door; 1 draws the open-door frame and also forces the lit indicator on.
     */
    public int opendoor = 0;

    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    public int item14 = 1;
    //----------------------------

    //---物理動作のための変数---
    public double dx = 0;
    public double dy = 0;
    //-------

    //------ボール関連------
    public float ballposition=320;
    //-------

    //---作歌関連---
    public float saku_pos=320;
    /**
     * Extra spread added to both halves: the left one is drawn at saku_pos-240-saku_def and the
     * right at saku_pos+240+saku_def. At 0, the two 480-wide halves meet exactly at saku_pos.
     */
    public float saku_def=0;
    //---

    //ball_rotate
    public float ball_rotate = 0;

    //---spStrate
    public int lock_state=0;
    //---

    public void renderMain(GL10 gl){
        // Item flags are reread every frame, so stored changes appear on the next draw.
        selectitem = XMLManager.read_xml("item", "selectitem", Stage34);
        item5 = XMLManager.read_xml("item", "item5", Stage34);
        item7 = XMLManager.read_xml("item", "item7", Stage34);
        item8 = XMLManager.read_xml("item", "item8", Stage34);
        item14 = XMLManager.read_xml("item", "item14", Stage34);
        // calcFPS runs every frame, which keeps current the rate that ballmove reads through
        // getFPS.
        fps.calcFPS();
        //ball_rotate
        ball_rotate = (ballposition-320f)*(90f/160f);

        //lockfinder
        if(ball_rotate<-85 && ball_rotate>-95) {
            // The dial angle is (ballposition-320)*0.5625, so the clamped range 50..590 gives
            // -151.875..151.875 degrees. The sound plays once when the angle enters the window
            // between -95 and -85, which is ballposition between about 151.1 and 168.9. Leaving
            // the window resets lock_state, so re-entering plays it again.
            if(lock_state==0){
                lock_state=1;
                Assets.sp.play(Assets.onoff, 1, 1, 0, 0, 1);
            }
        }
        else lock_state=0;

        gl.glEnable(GL10.GL_BLEND);                                                               // Blendモードを有効にする
        // GL_ONE as the source factor adds each texel's colour without scaling it by its alpha,
        // for all scene layers until the switch back before the item bar.
        gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);

        //背景いろいろ
        //窓
        GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,(float)160/1024,(float)420/1024,1,1,1,1);
        //ドア
        if(opendoor==0){

            GraphicUtil.drawTexture(gl,320,428,140,280,mainTexture,0,0,(float)70/1024,(float)280/1024,1,1,1,1);
        }
        //全部
        GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,(float)165/1024,0,(float)640/1024,(float)720/1024,1,1,1,1);

        //放送部屋
        GraphicUtil.drawTexture(gl,320,174,140,140,mainTexture,72.5f/1024,0,(float)70/1024,(float)140/1024,1,1,1,1);
        GraphicUtil.drawTexture(gl,320,260,100,20,mainTexture,152.5f/1024,(float)935/1024,(float)50/1024,(float)20/1024,1,1,1,1);
        // The lit indicator is drawn over the unlit one while the angle is inside the lock window,
        // or once the door is open.
        if(lock_state==1 || opendoor==1)GraphicUtil.drawTexture(gl,320,260,100,20,mainTexture,152.5f/1024,(float)960/1024,(float)50/1024,(float)20/1024,1,1,1,1);
        //ドア開いた演出
        if(opendoor==1){
            GraphicUtil.drawTexture(gl,228,436,80,320,mainTexture,0,(float)285/1024,(float)40/1024,(float)320/1024,1,1,1,1);
        }

        //ボール
        GraphicUtil.drawTexture(gl,ballposition,655,300,60,mainTexture,0,(float)935/1024,(float)150/1024,(float)60/1024,1,1,1,1);
        //肩left
        GraphicUtil.drawTexture(gl,ballposition,510,320,320,mainTexture,42.5f/1024,(float)285/1024,(float)160/1024,(float)320/1024,1,1,1,1);
        //肩right
        GraphicUtil.drawTexture(gl,ballposition,510,320,320,mainTexture,0,(float)610/1024,(float)160/1024,(float)320/1024,1,1,1,1);
        //ball_rotate
        GraphicUtil.drawTexture_Rotate(gl,ballposition,510,320,320,mainTexture,162.5f/1024,(float)610/1024,(float)160/1024,(float)320/1024,1,1,1,1,ball_rotate);

        //作歌
        GraphicUtil.drawTexture(gl,saku_pos -240 -saku_def,370,480,700,mainTexture,(float)325/1024,0,(float)240/1024,(float)700/1024,1,1,1,1);
        // Both halves use the same texture region; this one goes through drawTexture_REF at the
        // opposite offset.
        GraphicUtil.drawTexture_REF(gl,saku_pos +240 +saku_def,370,480,700,mainTexture,(float)325/1024,0,(float)240/1024,(float)700/1024,1,1,1,1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);                          //glBlendFunc関数の設定を戻す

        //アイテム枠
        GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,(float)640/1024,(float)960/1024,1,1,1,1);
        //持ってればアイコン表示
        GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(14,item14,selectitem,itemALLTexture,gl);
        // Item 16 is passed a constant 2 rather than a stored flag.
        GraphicUtil.item_display(16,2,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);

        //著作権
        GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,(float)680/1024,(float)576/1024,1,1,1,1);

        // Blending is left off between frames and enabled again by the next renderMain.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        //何もないとこ
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);

        // 射影モード設定
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Bottom 960 and top 0 put the origin at the top-left with y growing downward.
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

        // モデルビューモード設定
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // 画面クリア
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // 本描画処理
        renderMain(gl);
        // Set only after a full draw, marking that at least one frame has rendered.
        loaded=1;

        Global.loading = 0;
    }

    //テクスチャ読み込みとかするよ
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        //==	縦横比を固定して最大サイズで表示されるよう viewport を設定	==
        int w = 0, h = 0;
        // Grows a 2:3 box in steps while both sides still fit. For example, a 720x1280 surface
        // stops at 720x1080, and the next lines centre it with offsets 0 and 100.
        while ( true ) { if ( w + 2 <= width && h + 3 <= height ) { w += 2;  h += 3; } else { break; } }
        Global.mWidth = w;
        Global.mHeight = h;
        Global.mOffsetX = (width - w) / 2;
        Global.mOffsetY = (height - h) / 2;
        //=========================================

        // glをグローバル変数に格納
        Global.gl=gl;
        // load texture
        loadTextures(gl);
    }

    /**
     * Called on each surface change, so all five texture names are loaded again for the new
     * surface.
     */
    private void loadTextures(GL10 gl) {
        Resources res = Stage34.getResources();

        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
        mBgTexture = GraphicUtil.loadTexture(gl,res, R.drawable.stagebg4);
        mainTexture= GraphicUtil.loadTexture(gl, res, R.drawable.stage34);
        itembgTexture= GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
        itemALLTexture= GraphicUtil.loadTexture(gl, res, R.drawable.item1);
        mCopyrightTexture=GraphicUtil.loadTexture(gl,res, R.drawable.copyright);
    }

    /**
     * Only shading is set here; textures are loaded in onSurfaceChanged.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glShadeModel(GL10.GL_FLAT);

    }

    /**
     * Advances the ball one step from input x. x sets an acceleration scaled by the frame rate, dx
     * carries the speed between calls, and the position is clamped to 50..590.
     */
    public void ballmove(float x) {//つかみボール
        // Scaled by 60 over the measured rate, so dx gains about the same amount per second at any
        // frame rate. At 30 fps gs is 0.0012, so x = 2 changes dx by 0.0048 per call.
        double gs = ( 60.0f / fps.getFPS() ) * 0.0006;//重力加速度


        // Positive x accelerates left, zero or negative right; x is squared so acceleration
        // grows with tilt but its direction comes only from the branch.
        if (x > 0) {
            //負方向
            dx += x * x * (-gs);
            // Speed is capped at 10 units per call in either direction.
            if (dx < -10) dx = -10;
        } else {
            //正方向
            dx += x * x * (+gs);
            if (dx > 10) dx = 10;
        }

        ballposition += dx;
        // Hitting either end zeroes dx, so the ball does not bounce and the next push starts from
        // rest.
        if (ballposition < 50) {
            ballposition = 50;
            dx = 0;
        }
        if (ballposition > 590) {
            ballposition = 590;
            dx = 0;
        }

    }
}
