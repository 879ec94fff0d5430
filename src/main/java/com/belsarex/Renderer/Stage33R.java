/*
 * Draws one stage frame by frame in a fixed 640x960 coordinate space. onSurfaceChanged fits a
 * centred 2:3 viewport into the surface, publishes it through Global and loads the textures.
 * onDrawFrame then sets that viewport and a projection before renderMain draws the scene. Each
 * frame, renderMain rereads the held-item flags from XMLManager and places a hint from the two
 * lever heights. It also darkens the screen once four seconds pass without a light reset, and
 * draws the switches from their count and state arrays.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.AnimationClass;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage33R implements GLSurfaceView.Renderer{
    /**
     * Context used both for the XMLManager reads on every frame and for the Resources that
     * loadTextures decodes.
     */
    private Context Stage33;
    private float textureX = 1024;
    private float textureY = 512;
    private FPSClass fps;

    public Stage33R(Context context) {
        this.Stage33 = context;
        this.fps = new FPSClass(10);
    }

    //--------テクスチャ----------
    private int mBgTexture; 				// 背景画像
    private int mainTexture;				// メイン画像
    private int itembgTexture;				// アイテム背景
    private int itemALLTexture;				// アイテム
    private int mCopyrightTexture;          // copyright画像
    //----------------------------

    //-------状態示すためのint----------
    public int loaded = 0;
    /**
     * 0 draws the closed door panel and 1 draws the open-door frame; any other value draws
     * neither.
     */
    public int opendoor = 0;

    /**
     * The item fields are overwritten from XMLManager at the top of each renderMain call, so these
     * starting values only matter before the first frame.
     */
    public int selectitem = 0;
    public int item5 = 1;
    public int item7 = 1;
    public int item8 = 1;
    public int item14 = 1;
    //----------------------------

    //-------スイッチのint----------
    public float lever_pos_left=270;
    /**
     * Centre y of the right lever, drawn at x=600; together with the left lever at x=40 it decides
     * the hint height.
     */
    public float lever_pos_right=270;
    /**
     * Switch centres in draw coordinates: index 0 is top-left, 1 top-right, 2 bottom-left and 3
     * bottom-right. renderMain turns the right-column switches (1 and 3) the other way.
     */
    public float[][] sw_pos = {{156,344},{484,344},
                               {156,464},{484,464}};
    /**
     * Turn count per switch, where each step is 45 degrees; a count of 2 draws switch 0 at 90
     * degrees and switch 1 at -90.
     */
    public int[] sw_cnt = {0,0,0,0};
    /**
     * A value of 1 adds the open overlay over that switch's base; any other value draws only the
     * base.
     */
    public int[] sw_state = {0,0,0,0};
    //----------------------------

    //--------ライトoff演出-----------
    public float black_alpha = 0;
    /**
     * Position of the glowing yellow mark, replaced every frame by AnimationClass.move_repeat2;
     * the first two entries are its draw x and y.
     */
    private float yellow_pos[] = {255,638,0};
    //----------------------------

    //-----明るくする時間---------------
    private long before_time = System.currentTimeMillis();
    private long now_time = System.currentTimeMillis();
    /**
     * Set to 1 to restart the darkness: the next renderMain restarts the four-second timer, clears
     * black_alpha and sets this back to 0.
     */
    public int light_reset = 0;
    //----------------------------

    //-----ヒントの座標を保持---------------
    public float hint_pos_y = -70;
    //----------------------------

    //-----ヒント回転---------------
    public float hint_rotate = 0;
    //----------------------------

    public void renderMain(GL10 gl){
        // Because the flags are read every frame, item changes stored through XMLManager show up
        // on the next draw.
        selectitem = XMLManager.read_xml("item", "selectitem", Stage33);
        item5 = XMLManager.read_xml("item", "item5", Stage33);
        item7 = XMLManager.read_xml("item", "item7", Stage33);
        item8 = XMLManager.read_xml("item", "item8", Stage33);
        item14 = XMLManager.read_xml("item", "item14", Stage33);
        now_time = System.currentTimeMillis();

        //hintの上下
        if(lever_pos_left>lever_pos_right){
            // The lever drawn lower (larger y) sets the hint height; for example, left 300 and
            // right 270 give hint_pos_y = -100.
            hint_pos_y = -lever_pos_left + 200;
        }
        // Equal lever heights leave hint_pos_y at its last value, which starts at -70.
        if(lever_pos_left<lever_pos_right){
            hint_pos_y = -lever_pos_right + 200;
        }




        //4000持ってければ
        if(now_time-before_time>4000) {
            //少しずつ暗く
            black_alpha = AnimationClass.fadeIn(black_alpha, 200);
        }

        // Checked after the fade step, so a reset drops the darkness to zero on the same frame it
        // is requested.
        if(light_reset==1) {
            //変数を元に戻して
            before_time = System.currentTimeMillis();
            black_alpha = 0;
            light_reset = 0;
        }

        //ループする黄色
        yellow_pos = AnimationClass.move_repeat2(yellow_pos,240,400,638,638,10000,0,fps.getFPS());

        //fps取得
        fps.calcFPS();

        gl.glEnable(GL10.GL_BLEND);                                                               // Blendモードを有効にする
        // GL_ONE as the source factor adds each texel's colour without scaling it by its alpha.
        // This mode covers the scene layers until it is switched back before the item bar.
        gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);

        //背景いろいろ
        //窓
        GraphicUtil.drawTexture(gl,320,360,160,420,mBgTexture,0,0,(float)160/1024,(float)420/1024,1,1,1,1);
        //ドア
        if(opendoor==0){

            // Drawn before the full background, which is laid over it; with no depth test, later
            // draws cover earlier ones.
            GraphicUtil.drawTexture(gl,320,428,140,280,mainTexture,0,0,(float)70/1024,(float)280/1024,1,1,1,1);
        }
        //全部
        GraphicUtil.drawTexture(gl,320,360,640,720,mBgTexture,(float)165/1024,0,(float)640/1024,(float)720/1024,1,1,1,1);

        //肩left
        GraphicUtil.drawTexture(gl,40,lever_pos_left,80,540,mainTexture,42.5f/1024,(float)285/1024,(float)40/1024,(float)540/1024,1,1,1,1);

        //肩right
        GraphicUtil.drawTexture(gl,600,lever_pos_right,80,540,mainTexture,42.5f/1024,(float)285/1024,(float)40/1024,(float)540/1024,1,1,1,1);

        //hint_base
        GraphicUtil.drawTexture(gl,320,hint_pos_y-120,80,120,mainTexture,0,(float)610/1024,(float)40/1024,(float)120/1024,1,1,1,1);
        //hint_rotate
        GraphicUtil.drawTexture_Rotate(gl,320,hint_pos_y,200,200,mainTexture,72.5f/1024,0,(float)100/1024,(float)200/1024,1,1,1,1,hint_rotate);

        //赤スイッチ
        for(int i=0;i<4;i++){
            // Every switch first gets its base image, then the optional open overlay, then its
            // rotating part on top.
            GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],100,100,mainTexture,0,(float)830/1024,(float)50/1024,(float)100/1024,1,1,1,1);

            if(sw_state[i]==1){
                //開いたとき
                GraphicUtil.drawTexture(gl,sw_pos[i][0],sw_pos[i][1],100,100,mainTexture,52.5f/1024,(float)830/1024,(float)50/1024,(float)100/1024,1,1,1,1);
            }

            // Right-column switches turn by -45 degrees per count and left-column ones by +45, so
            // each pair mirrors the other.
            if(i==1 || i==3) {
                GraphicUtil.drawTexture_Rotate(gl,sw_pos[i][0],sw_pos[i][1],100,100,mainTexture,(float)85/1024,(float)205/1024,(float)50/1024,(float)100/1024,1,1,1,1,sw_cnt[i]*-45);
            }
            else{
                GraphicUtil.drawTexture_Rotate(gl,sw_pos[i][0],sw_pos[i][1],100,100,mainTexture,(float)85/1024,(float)205/1024,(float)50/1024,(float)100/1024,1,1,1,1,sw_cnt[i]*45);
            }
        }

        //ドア開いた演出
        if(opendoor==1){
            GraphicUtil.drawTexture(gl,228,436,80,320,mainTexture,0,(float)285/1024,(float)40/1024,(float)320/1024,1,1,1,1);
        }

        //バーもどき
        GraphicUtil.drawTexture(gl,320,660,240,120,mainTexture,(float)85/1024,(float)310/1024,(float)120/1024,(float)120/1024,1,1,1,1);
        //暗い画面
        GraphicUtil.drawTexture_alpha(gl,320,360,645,722,mainTexture,207.5f/1024,0,320f/1024,720f/1024,black_alpha);
        //光る黄色
        GraphicUtil.drawTexture_alpha(gl,yellow_pos[0],yellow_pos[1],40f,40f,mainTexture,(float)175/1024,0,20f/1024,40f/1024,black_alpha);
        //----------------------------------

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);                          //glBlendFunc関数の設定を戻す

        //アイテム枠
        GraphicUtil.drawTexture(gl,320,840,640,240,itembgTexture,0,0,(float)640/1024,(float)960/1024,1,1,1,1);
        //持ってればアイコン表示
        GraphicUtil.item_display(7,item7,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(8,item8,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(14,item14,selectitem,itemALLTexture,gl);
        // Item 16 is passed a constant 2 instead of a stored flag.
        GraphicUtil.item_display(16,2,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);
        //----------------------------------

        //著作権
        GraphicUtil.drawTexture(gl,320,910,340,36,mCopyrightTexture,0,0,(float)680/1024,(float)576/1024,1,1,1,1);

        // Blending is left off between frames; it is enabled again at the top of the next
        // renderMain.
        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Runs each frame: restores the viewport computed in onSurfaceChanged, rebuilds the
     * projection, clears the screen, then draws.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        //何もないとこ
        gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth, Global.mHeight);

        // 射影モード設定
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Bottom 960 and top 0 make y grow downward, so draw coordinates run over a 640x960 area
        // with the origin at the top-left.
        gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

        // モデルビューモード設定
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // 画面クリア
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // 本描画処理
        renderMain(gl);
        // Both flags are set only after a complete draw, so they mark that at least one frame has
        // rendered.
        loaded=1;

        Global.loading = 0;
    }

    //テクスチャ読み込みとかするよ
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        //==	縦横比を固定して最大サイズで表示されるよう viewport を設定	==
        int w = 0, h = 0;
        // Grows a 2:3 box until either side reaches the surface size, so the viewport keeps the
        // 640x960 aspect; e.g. 1080x1920 stops at w=1080, h=1620. A step is taken only while it
        // still fits, so neither side passes the surface.
        while ( true ) { if ( w + 2 <= width && h + 3 <= height ) { w += 2;  h += 3; } else { break; } }
        Global.mWidth = w;
        Global.mHeight = h;
        // Centres the box; the offsets are zero or more.
        Global.mOffsetX = (width - w) / 2;
        Global.mOffsetY = (height - h) / 2;
        //=========================================

        // glをグローバル変数に格納
        Global.gl=gl;
        // load texture
        loadTextures(gl);
    }

    /**
     * Runs on every onSurfaceChanged, so the texture names are rebuilt whenever the surface size
     * changes.
     */
    private void loadTextures(GL10 gl) {
        Resources res = Stage33.getResources();

        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
        mBgTexture = GraphicUtil.loadTexture(gl,res, R.drawable.stagebg4);
        mainTexture= GraphicUtil.loadTexture(gl, res, R.drawable.stage33);
        itembgTexture= GraphicUtil.loadTexture(gl, res, R.drawable.itembg);
        itemALLTexture= GraphicUtil.loadTexture(gl, res, R.drawable.item1);
        mCopyrightTexture=GraphicUtil.loadTexture(gl,res, R.drawable.copyright);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Only shading is set here; textures load in onSurfaceChanged, which GLSurfaceView calls
        // after creation and before the first frame.
        gl.glShadeModel(GL10.GL_FLAT);

    }
}
