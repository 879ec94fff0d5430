/*
 * Draws one game scene with OpenGL ES through the GLSurfaceView.Renderer callbacks.
 * onSurfaceChanged fits a 2:3 viewport inside the surface, stores it in Global and loads the
 * textures. onDrawFrame then sets up a 640 by 960 orthographic view and calls renderMain.
 * renderMain rereads the item flags through XMLManager and paints the room layers and then the
 * item bar, using the public state fields to choose which pieces appear. The textures are created
 * only in onSurfaceChanged, so drawing depends on that callback having run for the current
 * surface.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage04R implements GLSurfaceView.Renderer {


	// 各種変数の宣言

	private int mBgTexture; 	// 背景テクスチャ
	/**
	 * Shared sprite sheet: renderMain cuts each region from it by dividing pixel offsets by the
	 * 1024 sheet size.
	 */
	private int mainTexture;
	private int mainTexture2;

	private int mCopyrightTexture;

	// ***** ここからタイトル用変数　*****
	public int loaded = 0;		// 最初の１回目の描画かどうか？
							// ０だと非描画。１だと通常描画

	public int opendoor = 0;	// ２のとき扉が開いている

	public int selectitem = 0; // 選択されているアイテム
	public int item2 = 0;
	public int item3 = 0;

	private int itembgTexture;
	private int itemALLTexture;

	private int kakudaibgTexture;

	private int tobira_ue;

	public int stage_state = 0; // 0のときはノーマルモード 1のときは拡大モード

	public int sw_cover=0; // 髪が落ちている0  紐の画像1
	public int sw_state=0; // スイッチが押されている 1 押されていない0

	private Context Stage04;

	public Stage04R(Context context) {

		Stage04 = context;

	}


	/**
	 * The item flags are read again every frame, so a value saved through XMLManager shows on the
	 * next frame without this object being told. Layers are painted back to front, so each later
	 * call covers the earlier ones.
	 */
	public void renderMain(GL10 gl) {

		selectitem = XMLManager.read_xml("item", "selectitem", Stage04);
		item2 = XMLManager.read_xml("item", "item2", Stage04);
		item3 = XMLManager.read_xml("item", "item3", Stage04);


		// ここより下に　各描画を書く

			// ***** 背景の描画 *****
			gl.glEnable(GL10.GL_BLEND);
			// Scene layers use GL_ONE as the source factor, so texture colours are added without
			// being scaled by their alpha. The control bar further down switches to GL_SRC_ALPHA.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// 普通のテクスチャ描画（アルファブレンド有り）
			GraphicUtil.drawTexture(gl, 320, 360, 160, 420, mBgTexture, 0.0f,
					0.0f, 160.0f / 1024.0f, 420.0f / 1024.0f, 1.0f, 1.0f,
					1.0f, 1.0f);

			// The closed door is drawn before the wall layer, so the wall painted next lies over
			// it. The open door is drawn after the wall instead.
			if (opendoor != 2) {
				GraphicUtil.drawTexture(gl, 320, 428, 140, 280, mainTexture,
						0.0f, 0.0f, 70.0f / 1024.0f, 280.0f / 1024.0f, 1.0f,
						1.0f, 1.0f, 1.0f);
			}

			GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture,
					165 / 1024.0f, 0.0f, 640 / 1024.0f, 720 / 1024.0f, 1.0f,
					1.0f, 1.0f, 1.0f);

			if (opendoor == 2) {
				GraphicUtil.drawTexture(gl, 228, 437, 80, 320, mainTexture, 0,
						285 / 1024.0f, 40 / 1024.0f, 320 / 1024.0f, 1.0f, 1.0f,
						1.0f, 1.0f);
			}

			// An item flag of 0 keeps the object drawn in the room, and any other value hides it
			// here.
			if (item2 == 0) {
				GraphicUtil.drawTexture(gl, 550, 680, 140, 80, mainTexture, 82.5f / 1024.0f,
						855 / 1024.0f, 70 / 1024.0f, 80 / 1024.0f, 1.0f, 1.0f, 1.0f, 1.0f);
			}

			GraphicUtil.drawTexture(gl, 320, 600, 640, 240, mainTexture, 0.0f,
					610 / 1024.0f, 320 / 1024.0f, 240 / 1024.0f, 1.0f, 1.0f,
					1.0f, 1.0f);

			if (item3 == 0) {
				GraphicUtil.drawTexture(gl, 80, 530, 160, 100, mainTexture, 0.0f, 855 / 1024.0f,
						80 / 1024.0f, 100 / 1024.0f, 1.0f, 1.0f, 1.0f, 1.0f);
			}


			// The switch base is always drawn. When sw_state is 1, the pressed sprite is laid over
			// it at the same position and size.
			GraphicUtil.drawTexture(gl, 320, 260, 100, 20, mainTexture, 0.0f,
					960 / 1024.0f, 50 / 1024.0f, 20 / 1024.0f, 1.0f, 1.0f,
					1.0f, 1.0f);

			if (sw_state == 1) {
				GraphicUtil.drawTexture(gl, 320, 260, 100, 20, mainTexture, 0.0f,
						985 / 1024.0f, 50 / 1024.0f, 20 / 1024.0f, 1.0f, 1.0f,
						1.0f, 1.0f);
			}

			// Zoom mode paints its own layers over the whole room. The magnifier frame and the
			// back button from kakudaibgTexture are drawn last, on top.
			if (stage_state == 1) {
				// 背景
				GraphicUtil.drawTexture(gl, 320, 360, 540, 540, mainTexture,
						72.5f / 1024.0f, 0.0f, 270 / 1024.0f, 540 / 1024.0f, 1.0f,
								1.0f, 1.0f, 1.0f);
				if(sw_state==1)
				{
					GraphicUtil.drawTexture(gl, 320, 360, 160, 160, mainTexture,
							155/1024.0f , 855/1024.0f, 80/1024.0f, 160/1024.0f, 1.0f,
							1.0f, 1.0f, 1.0f);
				}
				// An sw_cover of 0 draws the full-size covering layer. Any other value draws only
				// a smaller piece, up and to the right of the centre.
				if(sw_cover ==0)
					GraphicUtil.drawTexture(gl, 320, 360, 540, 520, mainTexture,
							345 / 1024.0f, 0.0f, 270 / 1024.0f, 520 / 1024.0f, 1.0f,
							1.0f, 1.0f, 1.0f);
				else
				{
					GraphicUtil.drawTexture(gl, 450, 180, 300, 200, mainTexture,
							322.5f / 1024.0f, 545 / 1024.0f, 150 / 1024.0f, 200 / 1024.0f, 1.0f,
							1.0f, 1.0f, 1.0f);
				}

				// 煙
				if(item3==0)
				{
					GraphicUtil.drawTexture(gl, 160, 400, 120, 140, mainTexture,
							237.5f/1024.0f, 855/1024.0f, 60/1024.0f, 140/1024.0f, 1.0f,
							1.0f, 1.0f, 1.0f);
				}

				// 拡大鏡
				GraphicUtil.drawTexture(gl, 320, 360, 640, 720, kakudaibgTexture,
						0, 0.0f, 640 / 1024.0f, 720 / 1024.0f, 1.0f,
						1.0f, 1.0f, 1.0f);

				// 戻る
				GraphicUtil.drawTexture(gl, 320, 670, 200, 100, kakudaibgTexture,
						645 / 1024.0f, 0.0f, 200 / 1024.0f, 100 / 1024.0f, 1.0f,
						1.0f, 1.0f, 1.0f);
			}

			// ********** ここから下コントロールの描画まとめ **********
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture, 0.0f,
					0.0f, 640 / 1024.0f, 960 / 1024.0f, 1.0f, 1.0f, 1.0f, 1.0f);

			GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl); // 第２引数は固定

			GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
			GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);

			// 　作者権の表記
			GraphicUtil.drawTexture(gl, 320, 910, 340, 36,
					mCopyrightTexture, 0.0f,
					0.0f, 680 / 1024.0f, 288 / 512.0f, 1.0f,
					1.0f, 1.0f, 1.0f);

			// Blending is switched off at the end of the frame and switched on again at the start
			// of the next one.
			gl.glDisable(GL10.GL_BLEND);
			// ********** ここまで **********
	}

	public void onDrawFrame(GL10 gl) {

		// Uses the viewport computed in onSurfaceChanged, so the image keeps a 2:3 shape, with
		// borders on the longer side of the surface.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps 640 by 960 units onto the viewport with y growing downward, which is the coordinate
		// system the draw calls in renderMain assume.
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// ******** ここに描画処理を行うメソッドを記述する ********

		renderMain(gl);

		// Both flags are set only after renderMain returns, so they change only once a whole frame
		// has been drawn.
		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		int w = 0;
		int h = 0;

		// The size grows in steps of 2 wide and 3 high until the next step would leave the
		// surface. This gives the largest 2:3 area with an even width. For a 1080 by 1920 surface
		// it stops at 1080 by 1620, which gives offsets of 0 and 150.
		while ((w + 2 <= width) && (h + 3 <= height)) {
			w += 2;
			h += 3;
		}

		Global.mWidth = w;
		Global.mHeight = h;
		Global.mOffsetX = (width - w) / 2;
		Global.mOffsetY = (height - h) / 2;

		// ********** テクスチャを読み込む **********

		Global.gl = gl; // 手動読み込み用のグローバル変数
		// Loading happens here rather than in onSurfaceCreated, so it repeats on every size
		// change.
		loadTextures(gl);

	}

	private void loadTextures(GL10 gl) {

		Resources r = this.Stage04.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(7, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture, tobira_ue, kakudaibgTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage04);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1); // itemALLはアイテム１にしてある第２引数はカギが固定であるため
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);

		tobira_ue = GraphicUtil.loadTexture(gl, r, R.drawable.tobira_ue);

		kakudaibgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.kakudai_set);
	}

}
