package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage23R implements GLSurfaceView.Renderer {

    private Context context;
    private FPSClass fps;

    /**
     * Set to 1 after every drawn frame, so it stays 0 only until the first one.
     */
    public int loaded = 0;
    private float  textureX = 1024, textureY = 1024;
    //ドア
    public int opendoor = 0;

    //選択中のアイテム
    public int selectitem = 0;
    /**
     * Overwritten from storage at the start of every renderMain, so these values only matter
     * before the first frame.
     */
    public int item5 = 1, item7 = 1, item8 = 1;

    //テクスチャーID
    private int mBgTexture, mCopyrightTexture;
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int kakudaibgTexture;

    //スイッチ
    public float sw_pos[][] = {         {124,300}, {516,300},
                                        {124,430}, {516,430}};
    /**
     * One count per switch in sw_pos order; 0 to 3 select one of four sprites, and any other value
     * draws nothing for that switch.
     */
    public int sw_cnt[] = {0,0,0,0};

    /**
     * hint_state 1 shows the hint sprite, and in the first close-up an extra layer too;
     * stage_state 1 and 2 pick a close-up, any other value shows none.
     */
    public int hint_state = 0, stage_state = 0;



    /**
     * Only keeps the context and builds the FPSClass; GL work waits for the surface callbacks.
     */
    public Stage23R(Context context){
        this.context = context;
        fps = new FPSClass(10);
    }

    /**
     * Expects onDrawFrame to have set the 640×960 projection with y downward; positions are sprite
     * centres.
     */
    public void renderMain(GL10 gl){

        // item8 is read as well here, since it drives both the item bar and the extra sprite in
        // the second close-up.
        selectitem = XMLManager.read_xml("item", "selectitem", context);
        item5 = XMLManager.read_xml("item", "item5", context);
        item7 = XMLManager.read_xml("item", "item7", context);
        item8 = XMLManager.read_xml("item", "item8", context);



        gl.glEnable(GL10.GL_BLEND); // ブレンド／アルファ／半透明系
        // GL_ONE leaves the source colour unscaled, so the scene textures need premultiplied
        // colour.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //背景描画---------------------------------------------------------------------------------------
        GraphicUtil.drawTexture(gl, 320, 360, 160, 420
                , mBgTexture, 0, 0, 100f / 640f, 0.41015625f,
                1.0f, 1.0f, 1.0f, 1.0f);
        //ドアの描画
        if(opendoor == 0) {//閉じているとき
            // Drawn before the full-screen layer below, which hides the closed door wherever that
            // layer is opaque.
            GraphicUtil.drawTexture(gl, 320, 428, 140, 280, mainTexture, 0, 0, 0.068359375f, 0.2734375f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }
        GraphicUtil.drawTexture(gl, 320, 360, 640, 720
                , mBgTexture, 0.16113281f, 0, 0.625f, 0.703125f,
                1.0f, 1.0f, 1.0f, 1.0f);

        //スイッチ描画---------------------------------------------------------------------------------
        for(int i = 0 ; i < 4 ; i++){
            // Even indices are the left column at x 124, odd ones the right column at x 516; both
            // use the same four regions, but the right column goes through drawTexture_REF instead
            // of drawTexture.
            if(i%2 == 0){
                switch (sw_cnt[i]) {
                    case 0://off図
                        GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.5957031f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 1://ON図
                        GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.71777344f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 2:
                        GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.83984375f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 3:
                        GraphicUtil.drawTexture(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0.041503906f, 0.2783203f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                }
            }else{
                switch (sw_cnt[i]) {
                    case 0://off図
                        GraphicUtil.drawTexture_REF(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.5957031f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 1://ON図
                        GraphicUtil.drawTexture_REF(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.71777344f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 2:
                        GraphicUtil.drawTexture_REF(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0, 0.83984375f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                    case 3:
                        GraphicUtil.drawTexture_REF(gl, sw_pos[i][0], sw_pos[i][1], 120, 120, mainTexture, 0.041503906f, 0.2783203f, 0.05859375f, 0.1171875f,
                                1.0f, 1.0f, 1.0f, 1.0f);
                        break;
                }
            }
        }

        // Drawn after the frame layer and the switches, so the open door sits on top of them.
        if(opendoor == 1) {//開いているとき
            GraphicUtil.drawTexture(gl, 228, 437, 80, 320, mainTexture, 0, 0.2783203f, 0.0390625f, 0.3125f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }

        // The 640×220 panel centred at y 610 spans y 500 to 720, ending where the item bar starts.
        GraphicUtil.drawTexture(gl, 320, 610, 640, 220, mainTexture,
                0.07080078f,0,
                640f / 2048f, 440f / 2048f,
                1.0f, 1.0f, 1.0f, 1.0f);


        // Drawn after the lower panel so the hint at (110, 540) shows on top of it.
        if(hint_state == 1){
            GraphicUtil.drawTexture(gl, 110,  540, 140, 100, mainTexture,
                    0.041503906f, 0.40039062f,
                    140f / 2048f,100f / 1024f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Order matters: the 540×540 panel and optional hint layer go first, then the full-screen
        // kakudaibgTexture frame covers their edges, then a 200×100 piece at y 670.
        if(stage_state == 1){
            GraphicUtil.drawTexture(gl, 320, 360, 540, 540, mainTexture, 0.11230469f, 0.21972656f, 0.26367188f, 0.52734375f,
                    1.0f, 1.0f, 1.0f, 1.0f);
            if(hint_state == 1){
                GraphicUtil.drawTexture(gl, 320, 360, 540, 420, mainTexture, 0.37841797f, 0.21972656f, 0.26367188f, 0.41015625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
            }
            //背景描画
            GraphicUtil.drawTexture(gl, 320, 360, 640, 720
                    , kakudaibgTexture, 0, 0, 1280f / 2048f, 1440f / 2048f,
                    1.0f, 1.0f, 1.0f, 1.0f);
            GraphicUtil.drawTexture(gl, 320, 670, 200, 100
                    , kakudaibgTexture, 1290f / 2048f, 0, 400f / 2048f, 200f / 2048f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Same frame and piece as the first close-up, drawn after this panel so they overlap it.
        if(stage_state == 2) {
            GraphicUtil.drawTexture(gl, 320, 360, 540, 540, mainTexture, 0.64453125f, 0f, 0.26367188f, 0.52734375f,
                    1.0f, 1.0f, 1.0f, 1.0f);

            // The extra sprite shows only while item8 reads 0 from storage, and sits under the
            // frame drawn next.
            if(item8 == 0){
                GraphicUtil.drawTexture(gl, 360, 250, 160, 180, mainTexture, 0.91064453f, 0f, 0.078125f, 0.17578125f,
                        1.0f, 1.0f, 1.0f, 1.0f);
            }
            //背景描画
            GraphicUtil.drawTexture(gl, 320, 360, 640, 720
                    , kakudaibgTexture, 0, 0, 1280f / 2048f, 1440f / 2048f,
                    1.0f, 1.0f, 1.0f, 1.0f);
            GraphicUtil.drawTexture(gl, 320, 670, 200, 100
                    , kakudaibgTexture, 1290f / 2048f, 0, 400f / 2048f, 200f / 2048f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        //アイテム表示--------------------------------------------------------------------------------------
        GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture,
                0, 0,
                640f / 1024f, 480f / 512f,
                1.0f, 1.0f,1.0f, 1.0f);
        // Slots 7, 8 and 5 use stored values, slots 6 and 4 always get 2; they come after the
        // close-up so the item bar stays visible over it.
        GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(8, item8, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(6, 2, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);

        //copyright表示
        GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture, 0, 0,
                425f / 640f, 576f / 1024f,
                1.0f, 1.0f, 1.0f, 1.0f);

        // Switched off so each frame starts without blending; renderMain turns it on again.
        gl.glDisable(GL10.GL_BLEND);// ブレンドアルファ／非／半透明系　OFF
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // The centred 2:3 rectangle from onSurfaceChanged, so drawing stays out of the side or top
        // bars.
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Top 0 and bottom 960 make y grow downward; the 2:3 ratio matches the viewport, so
        // nothing is stretched.
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        renderMain(gl);


        // Set after every frame, not only the first.
        loaded = 1;
        Global.loading = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Grows by 2×3 until a side would overflow: for 720×1280 the width stops it at 720×1080,
        // giving offsets 0 and 100.
        int tmpWidth = 0;
        int tmpHeight = 0;
        //幅か高さに届くまで2:3の比率で広げる
        while (tmpWidth + 2 <= width && tmpHeight + 3 <= height) {
            tmpWidth += 2;
            tmpHeight += 3;
        }
        Global.mWidth = tmpWidth;
        Global.mHeight = tmpHeight;
        Global.mOffsetX = (width - tmpWidth) / 2;
        Global.mOffsetY = (height - tmpHeight) / 2;

        Global.gl = gl;

        // Textures are reloaded on every surface change.
        loadTextures(gl);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The only state set at creation; everything else is reset per frame or per surface
        // change.
        gl.glShadeModel(GL10.GL_FLAT);
    }

    private void loadTextures(GL10 gl) {
        Resources r = context.getResources();
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(6, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, kakudaibgTexture, mCopyrightTexture}, 0);
        // A non-zero mBgTexture marks that an earlier load happened, since the IDs start at 0; the
        // new IDs replace the fields renderMain reads.
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg3);
        mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage23);

        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);
        kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);

        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
    }

}
