/*
 * Draws one game stage with OpenGL ES 1.0 into a fixed 640 by 960 coordinate space fitted to the
 * screen at a 2:3 ratio. Each frame, onDrawFrame resets the projection and calls renderMain.
 * renderMain reloads item states from XMLManager, steps the two ladder sprites toward the
 * positions chosen by hint_state, and paints the scene back to front, then the item bar.
 * onSurfaceChanged must run before drawing, since it sizes the viewport in Global and loads the
 * texture names renderMain draws with. ballmove, called from outside, flips hint_state, and the
 * ladders then move over later frames.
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

public class Stage40R implements GLSurfaceView.Renderer{
    public int loaded = 0;
    public int opendoor = 0;
    public int selectitem = 0;
    /* ステージに登場するボール */
    public int item5 = 1; //スタートボール
    public int item19 = 0;
    public int item20 = 0;
    public int item21 = 0;
    public int item22 = 0;
    public int item23 = 0;
    /**
     * Five ball slots; 0 means an empty slot, and any other value is an item number from 19 to 23
     * whose tint row in ball_color is the value minus 19, so 21 uses row 2 and 22 uses row 3.
     */
    public int[] ball_set = {0,0,0,21,22};
    public float[] ball_set_pos = {140,230,320,410,500};
    /**
     * RGB tints, each channel scaled to 0..1 by dividing by 255; row i belongs to item 19+i, and
     * the top-row balls use rows 0 and 4 for items 19 and 23.
     */
    public float[][] ball_color = {    { (float)16/255 , (float)162/255 , (float)255/255 },
                                { (float)160/255 , (float)160/255 , (float)160/255 },
                                { (float)57/255 , (float)207/255 , (float)33/255 },
                                { (float)231/255 , (float)20/255 , (float)165/255 },
                                { (float)255/255 , (float)203/255 , 0                } };
    /**
     * Vertical center of the cliff sprite; the extra piece drawn when item5 is 2 sits 300 units
     * below it.
     */
    public float saku_pos = 150;

    /* ギミック座標 */
    public float[] hashigo_pos = {86,840};

    /*ヒント状態{0 = 見えないとき　1 = 見せるとき} */
    private int hint_state = 1;

    /* テクスチャ */
    private int mBgTexture;
    /**
     * Texture names stay 0 until loadTextures runs; loadTextures takes a nonzero mBgTexture as the
     * sign that older names exist to delete.
     */
    private int mainTexture;
    private int itembgTexture,itemALLTexture;
    private int mCopyrightTexture;

    private Context Stage40;
    private FPSClass fps;

    public Stage40R(Context context){
        Stage40 = context;
        fps = new FPSClass(10);
    }

    public void renderMain(GL10 gl){
        /* 所持有無を読み込み */
        selectitem = XMLManager.read_xml("item","selectitem",Stage40);

        // These values are reread on every frame, so states saved elsewhere show on the next frame
        // without any call into this renderer.
        item5 = XMLManager.read_xml("item","item5",Stage40);
        item19 = XMLManager.read_xml("item","item19",Stage40);
        item20 = XMLManager.read_xml("item","item20",Stage40);
        item21 = XMLManager.read_xml("item","item21",Stage40);
        item22 = XMLManager.read_xml("item","item22",Stage40);
        item23 = XMLManager.read_xml("item","item23",Stage40);

        // Each frame moves each ladder 7 units toward its target and clamps it there: hint_state 0
        // sends the left ladder off screen to -230 and the right one in to 554, and hint_state 1
        // does the reverse (86 and 890). From the start value 840, the right ladder reaches 889
        // after seven frames and is clamped to 890 on the eighth.
        if(hint_state == 0){
            if(hashigo_pos[0] > -230){//  -230:画面外の座標
                hashigo_pos[0]-=7;
                if(hashigo_pos[0]<-230){//  -230:画面外の座標
                    hashigo_pos[0]=-230;//  -230:画面外の座標
                }
            }
            if(hashigo_pos[1] > 554){//  554:画面内の座標
                hashigo_pos[1]-=7;
                if(hashigo_pos[1]<554) {//  554:画面内の座標
                    hashigo_pos[1] = 554;//  554:画面内の座標
                }
            }
        }
        else if(hint_state == 1) {

            if(hashigo_pos[0] < 86){//  86:画面内の座標
                hashigo_pos[0]+=7;
                if(hashigo_pos[0]>86){//  86:画面内の座標
                    hashigo_pos[0]=86;//  86:画面内の座標
                }
            }
            if(hashigo_pos[1]<890) {//  890:画面外の座標
                hashigo_pos[1]+=7;
                if(hashigo_pos[1]>890){//  890:画面外の座標
                    hashigo_pos[1]=890;//  890:画面外の座標
                }
            }
        }
        fps.calcFPS();
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE as the source factor treats texture colors as already multiplied by alpha; the
        // item bar below switches to GL_SRC_ALPHA.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);//ブレンド設定


        /* 背景 */
        GraphicUtil.drawTexture(gl, 320 , 360 , 160 , 420 , mBgTexture, 0 , 0 , (float)160/1024 , (float)420/1024 , 1 , 1 , 1 , 1);
        //扉(ロックされてるとき)
        if(opendoor == 0){
            // Drawn before the background tile, so the tile covers it except where the tile is
            // transparent; the open door is drawn after the tile instead.
            GraphicUtil.drawTexture(gl, 320 , 428 , 140 , 280 , mainTexture, 0 , 0 , (float)280/2048 , (float)560/2048 , 1 , 1 , 1 , 1);
        }
        //背景タイル
        GraphicUtil.drawTexture(gl, 320 , 360 , 640 , 720 , mBgTexture, (float)330/2048 , 0 , (float)1280/2048 , (float)1440/2048 , 1 , 1 , 1 , 1);
        //扉(開いたとき)
        if(opendoor == 1){
            GraphicUtil.drawTexture(gl, 228 , 436 , 80 , 320 , mainTexture, 0 , (float)570/2048 , (float)160/2048 , (float)640/2048 , 1 , 1 , 1 , 1);
        }
        //雲
        GraphicUtil.drawTexture(gl, 320 , 660 , 600 , 120 , mainTexture, (float)290/2048 , 0 , (float)1200/2048 , (float)240/2048 , 1 , 1 , 1 , 1);

        //ボール
        if(ball_set[0] != 0){
            // Source rectangles are pixel values divided by the atlas size, 2048 for mainTexture,
            // so (float)1500/2048 marks pixel 1500; the tint row is the slot value minus 19.
            GraphicUtil.drawTexture(gl, 140 , 620 , 100 , 100 , mainTexture, (float)1500/2048 , 0 , (float)200/2048 , (float)200/2048 ,ball_color[ball_set[0]-19][0],ball_color[ball_set[0]-19][1],ball_color[ball_set[0]-19][2], 1);

        }
        if(ball_set[1] != 0){
            GraphicUtil.drawTexture(gl, 230 , 620 , 80 , 100 , mainTexture, (float)1710/2048 , 0 , (float)160/2048 , (float)200/2048 ,ball_color[ball_set[1]-19][0],ball_color[ball_set[1]-19][1],ball_color[ball_set[1]-19][2], 1);
        }
        if(ball_set[2] != 0){
            GraphicUtil.drawTexture(gl, 320 , 620 , 100 , 100 , mainTexture, (float)1500/2048 , (float)210/2048 , (float)200/2048 , (float)200/2048 ,ball_color[ball_set[2]-19][0],ball_color[ball_set[2]-19][1],ball_color[ball_set[2]-19][2], 1);
        }
        if(ball_set[3] != 0){
            GraphicUtil.drawTexture(gl, 410 , 620 , 80 , 100 , mainTexture, (float)1710/2048 , (float)210/2048 , (float)160/2048 , (float)200/2048 ,ball_color[ball_set[3]-19][0],ball_color[ball_set[3]-19][1],ball_color[ball_set[3]-19][2], 1);
        }
        if(ball_set[4] != 0){
            GraphicUtil.drawTexture(gl, 500 , 620 , 100 , 100 , mainTexture, 0 , (float)1220/2048 , (float)200/2048 , (float)200/2048 ,ball_color[ball_set[4]-19][0],ball_color[ball_set[4]-19][1],ball_color[ball_set[4]-19][2], 1);
        }
        //育成上の雲
        GraphicUtil.drawTexture(gl , 320 , 140 ,520,60,mainTexture,(float)290/2048,(float)250/2048,(float)1040/2048,(float)120/2048, 1 , 1 , 1 , 1);

        //育成上のボール
        if(item19 == 0){
            // The top-row balls show only while item19 or item23 reads 0.
            GraphicUtil.drawTexture(gl, 90 , 140 , 100 , 100 , mainTexture, 0 , (float)1430/2048 , (float)200/2048 , (float)200/2048 ,ball_color[0][0],ball_color[0][1],ball_color[0][2], 1);
        }
        if(item23 == 0){
            GraphicUtil.drawTexture(gl, 550 , 140 , 100 , 100 , mainTexture, 0 , (float)1640/2048 , (float)200/2048 , (float)200/2048 ,ball_color[4][0],ball_color[4][1],ball_color[4][2], 1);
        }

        //地面
        GraphicUtil.drawTexture(gl, 320 , 560 , 640 , 40 , mainTexture, 0 , (float)1850/2048 , (float)1280/2048 ,  (float)80/2048, 1 , 1 , 1 , 1);
        //(ギミック座標で変化)はしご
        GraphicUtil.drawTexture(gl, hashigo_pos[0] , 450 , 140 , 260 , mainTexture, (float)170/2048 , (float)570/2048 , (float)280/2048 , (float)520/2048 , 1 , 1 , 1 , 1);
        // Both ladders use the same atlas region; only the x taken from hashigo_pos differs.
        GraphicUtil.drawTexture(gl, hashigo_pos[1] , 450 , 140 , 260 , mainTexture, (float)170/2048 , (float)570/2048 , (float)280/2048 , (float)520/2048 , 1 , 1 , 1 , 1);

        //バケツ
        if(item20 == 0){
            // The bucket is tinted grey with 107/255 in each channel.
            GraphicUtil.drawTexture(gl, 40 , 600 , 80 , 120 , mainTexture, (float)1290/2048 , (float)380/2048 , (float)160/2048 , (float)240/2048 , (float)107/255 , (float)107/255, (float)107/255 , 1);
        }

        //崖
        GraphicUtil.drawTexture(gl, 320 , saku_pos , 640 , 300 , mainTexture, (float)210/2048 , (float)1100/2048 , (float)1280/2048 , (float)600/2048 , 1 , 1 , 1 , 1);
        // Drawn only when item5 reads exactly 2; the values 0 and 1 leave it hidden.
        if(item5 == 2){
            GraphicUtil.drawTexture(gl, 600 , saku_pos + 300 , 80 , 420 , mainTexture, (float)1500/2048 , (float)420/2048 , (float)160/2048 , (float)840/2048 , 1 , 1 , 1 , 1);
        }
        /*  ここから↓　アイテムバー   */
        gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);//ブレンド設定
        GraphicUtil.drawTexture(gl , 320 , 840 , 640 , 240 , itembgTexture, 0 , 0 , (float)640/1024 , (float)240/256 , 1 , 1 , 1 , 1);

        // item_display receives the item number, its stored state and the current selection.
        GraphicUtil.item_display(19,item19,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(20,item20,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(21,item21,selectitem,itemALLTexture,gl);
        GraphicUtil.item_display(22,item22,selectitem,itemALLTexture,gl);
        /*   とりうるアイテムはどれか   */
        if(item23 != 0){
            GraphicUtil.item_display(23,item23,selectitem,itemALLTexture,gl);
        }else{
            GraphicUtil.item_display(5,item5,selectitem,itemALLTexture,gl);
        }
        GraphicUtil.drawTexture(gl , 320 , 910 , 340 , 36 , mCopyrightTexture  , 0 , 0 , (float)340/512 , (float)36/64 , 1 , 1 , 1 , 1);

        // Blending is enabled at the start of renderMain and disabled here, so it is on only while
        // this stage draws.
        gl.glDisable(GL10.GL_BLEND);
    }
    @Override
    public void onDrawFrame(GL10 gl) { // 描画
        // The viewport is the 2:3 box computed in onSurfaceChanged, centered by the stored
        // offsets.
        gl.glViewport(Global.mOffsetX,Global.mOffsetY, Global.mWidth,Global.mHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION); // プロジェクション座標系変換行列に切り替え
        gl.glLoadIdentity(); // 座標を初期化する
        // Top 0 and bottom 960 put y=0 at the top edge, so larger y values draw lower on the
        // screen, matching the 640 by 960 layout used in renderMain.
        gl.glOrthof(0,640,960,0,0.5f,-0.5f); // 平行投影で座標を割り当てる
        gl.glMatrixMode(GL10.GL_MODELVIEW); // モデルビュー座標系に変換行列に切り替え
        gl.glLoadIdentity(); // 座標を初期化

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
        // Set after the first full frame, and Global.loading is cleared at the same point.
        loaded = 1;
        Global.loading =0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        int newWidth = 0;
        int newHeight = 0;
        // 2:3の比率で画面に収まる最大サイズを求める
        while (newWidth + 2 <= width && newHeight + 3 <= height) {
            newWidth += 2;
            newHeight += 3;
        }
        Global.mWidth = newWidth;
        Global.mHeight = newHeight;
        Global.mOffsetX = (width - newWidth) / 2;
        Global.mOffsetY = (height - newHeight) / 2;
        Global.gl = gl;


        // Textures load here rather than in onSurfaceCreated, so every size change reloads all
        // five.
        loadTextures(gl);

    }

    private void loadTextures(GL10 gl) {
        Resources res = Stage40.getResources();
        //まとめて読み込む
        // Frees the names loaded for the previous surface before loading them again.
        if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
                itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
        // Each call returns a new texture name for one drawable resource; renderMain draws with
        // all five.
        mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stagebg4);
        mainTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage40);
        itembgTexture = GraphicUtil.loadTexture(gl,res,R.drawable.itembg);
        itemALLTexture = GraphicUtil.loadTexture(gl,res,R.drawable.item1);
        mCopyrightTexture = GraphicUtil.loadTexture(gl,res,R.drawable.copyright);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Only the shading model is set here; GLSurfaceView calls onSurfaceChanged after this, and
        // that call loads the textures.
        gl.glShadeModel(GL10.GL_FLAT); //フラットシェーディング
    }

    /*ヒントを出したり消したり*/
    public void  ballmove(float x){
        // Readings between -6 and 6 change nothing, so small values cannot toggle the hint. The
        // sound plays only when the state actually changes, and repeated calls on the same side
        // stay silent.
        if(x<-6){
            if(hint_state!=1)
                Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1);
            hint_state=1;
        }else if(x > 6){
            if(hint_state!=0)
                Assets.sp.play(Assets.gaa_sp, 1, 1, 0, 0, 1);

            hint_state=0;
        }
    }
}
