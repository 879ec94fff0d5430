package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage22R implements GLSurfaceView.Renderer {

    private Context context;

    /**
     * Set to 1 at the end of every onDrawFrame, so it reads 0 only until the first frame has been
     * drawn.
     */
    public int loaded = 0;

    //ドア
    public int opendoor = 0;

    //選択中のアイテム
    public int selectitem = 0;
    /**
     * Overwritten from XMLManager at the start of every renderMain, so these starting values only
     * matter before the first frame.
     */
    public int item5 = 1, item7 = 1;

    //テクスチャーID
    private int mainTexture;
    private int itembgTexture;
    private int itemALLTexture;
    private int kakudaibgTexture, tobira_ue;
    private int mBgTexture, mCopyrightTexture;

    public int stage_state = 0;
    Random rand = Global.rand;

    /**
     * Index 0 picks the left moai drawn at x 140, index 1 the right one at x 500; values 0 to 7
     * select a texture region and any other value draws nothing for that moai.
     */
    public int[] moai_cnt = {0,0};
    /**
     * Horizontal centre of the 300×360 square panel, read every frame; changing it slides the
     * panel sideways.
     */
    public float moai_pos = 460;


    /**
     * Only keeps the context; all GL work waits for the surface callbacks, which run on the
     * renderer's thread.
     */
    public Stage22R(Context context){
        this.context = context;
    }

    /**
     * Expects onDrawFrame to have set the 640×960 projection with y growing downward; each
     * drawTexture call takes the sprite's centre, its size, a texture offset and size as fractions
     * of the texture, then RGBA.
     */
    public void renderMain(GL10 gl){

        // Reading the shared item state every frame lets values saved elsewhere show without any
        // call into this renderer.
        selectitem = XMLManager.read_xml("item", "selectitem", context);
        item5 = XMLManager.read_xml("item", "item5", context);
        item7 = XMLManager.read_xml("item", "item7", context);




        gl.glEnable(GL10.GL_BLEND); // ブレンド／アルファ／半透明系
        // With GL_ONE the source colour is not scaled by its alpha, so the scene textures need
        // premultiplied colour to blend correctly.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //背景描画---------------------------------------------------------------------------------------
        GraphicUtil.drawTexture(gl, 320, 360, 160, 420
                , mBgTexture, 0, 0, 100f / 640f, 0.41015625f,
                1.0f, 1.0f, 1.0f, 1.0f);
        //ドアの描画
        if(opendoor == 0) {//閉じているとき
            // The closed door goes under the 640×720 layer drawn next, which hides it wherever
            // that layer is opaque; the open door is drawn after that layer, so it sits on top.
            GraphicUtil.drawTexture(gl, 320, 427, 140, 280, mainTexture, 0, 0, 0.13671875f, 0.2734375f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }
        GraphicUtil.drawTexture(gl, 320, 360, 640, 720
                , mBgTexture, 0.16113281f, 0, 0.625f, 0.703125f,
                1.0f, 1.0f, 1.0f, 1.0f);
        if(opendoor == 1) {//開いているとき
            GraphicUtil.drawTexture(gl, 228, 437, 80, 320, mainTexture, 0, 0.2783203f, 0.078125f, 0.3125f,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }




        //モアイ描画--------gl, X, Y, w, h, tex
        switch (moai_cnt[0]){
            // Every moai frame is the same 120×260 quad; only the texture offset changes with the
            // count.
            case 0:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0, 0.5957031f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 1:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.32714844f, 0.25878906f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 2:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.24414062f, 0.5175781f, 0.1171875f,0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 3:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.26367188f, 0, 0.1171875f,0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 4:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.20507812f, 0.25878906f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 5:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.12207031f, 0.5371094f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 6:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.14160156f, 0, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 7:
                GraphicUtil.drawTexture(gl, 140, 530, 120, 260, mainTexture, 0.08300781f, 0.2783203f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
        }
        // Uses the same eight regions as the left moai, but cases 1 to 7 run in reverse: count k
        // here shows the left's region for 8 − k, so moai_cnt[1] = 1 matches moai_cnt[0] = 7, and
        // 0 and 4 look the same on both.
        switch (moai_cnt[1]){
            case 0:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0, 0.5957031f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 1:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.08300781f, 0.2783203f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 2:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.14160156f, 0, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 3:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.12207031f, 0.5371094f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 4:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.20507812f, 0.25878906f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 5:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.26367188f, 0, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 6:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.24414062f, 0.5175781f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
            case 7:
                GraphicUtil.drawTexture(gl, 500, 530, 120, 260, mainTexture, 0.32714844f, 0.25878906f, 0.1171875f, 0.25390625f,
                        1.0f, 1.0f, 1.0f, 1.0f);
                break;
        }
        //top
        GraphicUtil.drawTexture(gl, 320, 196, 220, 120, mainTexture, 0.00000f, 0.8544922f, 0.21484375f,0.1171875f,
                1.0f, 1.0f, 1.0f, 1.0f);
        //floor
        GraphicUtil.drawTexture(gl, 320, 640, 640, 160, mainTexture, 0.36621094f, 0.5175781f, 0.625f,0.15625f,
                1.0f, 1.0f, 1.0f, 1.0f);

        //四角パズル
        GraphicUtil.drawTexture(gl, moai_pos, 540, 300, 360, mainTexture, 0.44921875f, 0.00000f, 0.29296875f,0.3515625f,
                1.0f, 1.0f, 1.0f, 1.0f);



        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);




        //アイテム表示--------------------------------------------------------------------------------------
        GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture,
                0, 0,
                640f / 1024f, 480f / 512f,
                1.0f, 1.0f,1.0f, 1.0f);
        // Slots 7 and 5 take their state from storage, while slots 2, 6 and 4 always receive 2
        // whatever is saved for them.
        GraphicUtil.item_display(7, item7, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(2, 2, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(6, 2, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(4, 2, selectitem, itemALLTexture, gl);
        GraphicUtil.item_display(5, item5, selectitem, itemALLTexture, gl);


        //copyright表示
        GraphicUtil.drawTexture(gl, 320, 910, 340, 36, mCopyrightTexture, 0, 0,
                425f / 640f, 576f / 1024f,
                1.0f, 1.0f, 1.0f, 1.0f);


        // Blending is switched off again so each frame starts without it; renderMain re-enables it
        // at its top.
        gl.glDisable(GL10.GL_BLEND);// ブレンドアルファ／非／半透明系　OFF
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // The viewport is the centred 2:3 rectangle from onSurfaceChanged, so renderMain never
        // draws into the bars around it.
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Top is 0 and bottom 960, so y grows downward; 640:960 is 2:3 like the viewport, so
        // sprites keep their proportions.
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        renderMain(gl);


        // Both flags are set after every frame, not only the first.
        loaded = 1;
        Global.loading = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Grows a 2:3 rectangle in 2×3 steps until either side would overflow. For 1080×1920 the
        // width stops it at 1080×1620, giving offsets 0 and 150; a surface under 2 wide or 3 tall
        // yields a 0×0 viewport.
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

        // Textures are reloaded on every surface change, not only when the surface is first
        // created.
        loadTextures(gl);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The only state set at creation; blending, viewport and projection are set again on every
        // frame.
        gl.glShadeModel(GL10.GL_FLAT);
    }

    private void loadTextures(GL10 gl) {
        Resources r = context.getResources();

        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture, kakudaibgTexture, tobira_ue}, 0);
        // All IDs start at 0, so a non-zero mBgTexture marks an earlier load; the new IDs replace
        // the old ones in the fields renderMain reads.
        mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg3);
        mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage22);

        itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1);

        mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
        kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);
        tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);
    }

}
