/*
 * Runs a ball-tossing scene. Each frame, renderMain rereads the item flags, moves a goal back and
 * forth across the top of the screen, steps the ball through its states, and then draws the room,
 * three switch lights, the goal and the ball, and the item bar. Ball movement is scaled by the
 * frame rate that FPSClass measures, while the speed changes by a fixed amount per frame. Public
 * fields such as ball_state, ball_pos, goal_check and opendoor are read and changed here and are
 * also open to other code. onSurfaceChanged must run first to set the viewport in Global and
 * create the textures.
 */
package com.belsarex.Renderer;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.Global;
import com.belsarex.DOOORS4.R;
import com.belsarex.framework.AnimationClass;
import com.belsarex.framework.FPSClass;
import com.belsarex.framework.GraphicUtil;
import com.belsarex.framework.XMLManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage05R implements GLSurfaceView.Renderer {

	// テクスチャ座標の計算に使うサイズ
	private float textureX = 1024.0f;
	/**
	 * Divisors used to turn pixel offsets in the sprite sheets into texture coordinates in the 0
	 * to 1 range.
	 */
	private float textureY = 512.0f;

	// 各種変数の宣言

	// ***** 各テクスチャの宣言 *****
	private int mBgTexture; // 背景テクスチャ

	private int mainTexture; // メインに使うかつ頻繁に使いそうなテクスチャ

	private int itembgTexture;
	private int itemALLTexture;

	private int mCopyrightTexture;

	// ***** ここからタイトル用変数　*****
	public int loaded = 0; // 最初の１回目の描画かどうか？
	// ０だと非描画。１だと通常描画

	public int opendoor = 0; // ０はしまっている。１はあいている
	public int selectitem = 0; // 選択されているアイテム
	public int item2 = 0;
	public int item3 = 0;
	public int item4 = 0;


	/**
	 * goal_pos[0] is the goal's centre x, replaced each frame by move_repeat2, and the hit test
	 * compares it with ball_pos[0].
	 */
	public float[] goal_pos = {0,160,0}; // 後の０は予備の変数
	private float goal_check_num;

	/**
	 * Ball phase: 0 is not drawn, 1 is flying after the throw, 2 has landed at y 560 and gets no
	 * further motion here, 3 has bounced off the rim and drifts sideways by move_x, and 4 has
	 * scored the third switch and is fading out.
	 */
	public int ball_state = 0;
	public float ball_size = 180;
	/**
	 * Starts at x 0 and y 960, the bottom edge, and y decreases as the ball rises.
	 */
	public float[] ball_pos = {0, 960};
	/**
	 * Upward speed in units per frame at 60 fps: positive values rise, negative values fall, and
	 * gravity subtracts 1 each frame.
	 */
	private float ball_speed = 40;
	private float move_x = 0;

	/**
	 * Counts goals scored: each value from 1 to 3 lights one more switch, and 3 moves the ball to
	 * state 4.
	 */
	public int sw_cnt = 0;

	private FPSClass fps;

	private int ball_up_down = 0;
	/**
	 * Set to 1 after the first goal-line test so the test runs once, and nothing in this file sets
	 * it back to 0.
	 */
	public int goal_check = 0;

	private float ball_alpha = 1;

	private Context Stage05;

	public Stage05R(Context context) {
		Stage05 = context;

		fps = new FPSClass(10);

	}

	public void renderMain(GL10 gl) {

		selectitem = XMLManager.read_xml("item", "selectitem", Stage05);
		item2 = XMLManager.read_xml("item", "item2", Stage05);
		item3 = XMLManager.read_xml("item", "item3", Stage05);
		item4 = XMLManager.read_xml("item", "item4", Stage05);

		// calcFPS is called once per frame, before any getFPS read below.
		fps.calcFPS();

		// 独自ゴールの移動アニメーション
		goal_pos = AnimationClass.move_repeat2(goal_pos, 50, 640-50, 160, 160, 1500, 0, fps.getFPS());


		if (ball_state == 1) {
			// 最後グチャってならないように大きさを元に戻す
			if(ball_pos[1] == 960-160)
			{
				ball_size = 180;
			}

			// Scaling by 60/fps keeps the distance per second near its value at 60 fps. At 30 fps
			// and speed 40, the ball rises 80 units this frame. The speed itself still drops by 1
			// per frame whatever the frame rate.
			ball_pos[1] += -ball_speed * (60.0f / fps.getFPS()) ;
			ball_speed += -1;

			// もしゴールラインが頂点にある時
			if ((ball_speed < 0) && (ball_pos[1] >= 170)) {

				if (goal_check == 0) {
					goal_check_num = goal_pos[0] - ball_pos[0];

					// スイッチがON
					if (goal_check_num <= 10 && goal_check_num >= -10) {
						Assets.sp.play(Assets.tuiin, 1, 1, 0, 0, 1);
						sw_cnt++;
						ball_speed = -3;
						// The ball is snapped to the goal centre and given a small falling speed
						// of 3, so it drops from the rim line.
						ball_pos[0] = goal_pos[0];
						ball_pos[1] = 170;

						// ゲームクリア
						if (sw_cnt == 3) {
							ball_state = 4;
						}
					}
					// ゴールの縁に当たって跳ね返る
					else if (goal_check_num > 10 && goal_check_num < 50) {
						ball_speed = 15;
						ball_pos[1] = 170;
						Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1);
						// A rim bounce always pushes toward the screen centre, so a goal right of
						// x 320 sends the ball left by 5 per frame. For a goal at 300 and a ball
						// at 285 the difference is 15, so this branch runs and move_x becomes 5.
						if (goal_pos[0] > 320) {
							ball_state = 3;
							move_x = -5;
						} else {
							ball_state = 3;
							move_x = 5;
						}
					}
					// ゴールの縁に当たって跳ね返る
					else if ((goal_check_num <= -10) && (goal_check_num >= -50)) {
						ball_speed = 15;
						ball_pos[1] = 170;
						Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1);

						if (goal_pos[0] > 320) {
							ball_state = 3;
							move_x = -5;
						} else {
							ball_state = 3;
							move_x = 5;
						}
					}
					// Set even when no branch matched, so a wide miss is not tested again while
					// the ball keeps falling.
					goal_check = 1;
				}
			} else {
				// While rising or above the goal line, the ball shrinks by 1.7 per frame. A 180
				// ball shrinking for 40 frames ends near 112.
				if ((ball_speed > 0) || (ball_pos[1] <=170) ) {
					ball_size += -1.7;
				}
			}

			// 跳ね返り
			if ((ball_speed < 0) && (ball_pos[1] > 800-240)) {
				ball_pos[1] = 800-240;
				ball_speed = 40;
				ball_state = 2;
				Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1);
			}

		}

		// State 3 repeats the rise-and-fall step with a sideways drift and no goal test, until the
		// floor check moves the ball to state 2.
		if ((ball_state == 3)) {
			ball_pos[0] += move_x;
			ball_pos[1] += -ball_speed * (60.0f / fps.getFPS());
			ball_speed += -1;

			// 跳ね返り
			if ((ball_speed < 0) && (ball_pos[1] > 800-240)) {
				ball_pos[1] = 800-240;
				ball_speed = 40;
				ball_state = 2;
				Assets.sp.play(Assets.ball_tap, 1, 1, 0, 0, 1);
			}
		}

		// ゲームクリア
		if ((ball_state == 4)) {
			// In state 4 the alpha passes through fadeOut each frame, and the ball falls under
			// gravity of only 0.2 per frame, a fifth of the in-flight value.
			ball_alpha = AnimationClass.fadeOut(ball_alpha, 50);

			if ((ball_speed < 0) && (ball_pos[1] > 800-240)) {
				ball_pos[1] = 800-240;
			}

			ball_pos[1] += -ball_speed * (60.0f / fps.getFPS());
			ball_speed += -0.2;
		}

		// ここより下に　各描画を書く

		// ********** 各描画ここから **********

		//***** 背景の描画 *****
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// 普通のテクスチャ描画（アルファブレンド有り）
		GraphicUtil.drawTexture(gl, 320, 360, 160, 420, mBgTexture, 0.0f, 0.0f,
				160.0f / textureX, 420.0f / textureX, 1.0f, 1.0f, 1.0f, 1.0f);

		// opendoor 0 draws the closed door under the wall layer and 1 draws the open door over it,
		// while other values draw neither.
		if (opendoor == 0) {
			GraphicUtil.drawTexture(gl, 320, 428, 140, 280, mainTexture, 0.0f, 0.0f,
					140.0f / textureX, 280.0f / textureY, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		GraphicUtil.drawTexture(gl, 320, 360, 640, 720, mBgTexture,
				165 / textureX, 0.0f, 640 / textureX, 720 / textureX, 1.0f,
				1.0f, 1.0f, 1.0f);


		if (opendoor == 1) {
			GraphicUtil.drawTexture(gl, 228, 437, 80, 320, mainTexture, 145 / textureX, 0 / textureY,
					80 / textureX, 320 / textureY, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		GraphicUtil.drawTexture(gl, 320, 80, 640, 160, mainTexture, 230.0f / textureX,
				0.0f / textureY, 640.0f / textureX, 160.0f / textureY, 1.0f,
				1.0f, 1.0f, 1.0f);

		// ***** スイッチの描画 *****
		GraphicUtil.drawTexture(gl, 280, 36, 40, 40, mainTexture, 0.0f,
				570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
				1.0f, 1.0f, 1.0f);
		// There are three switch bases at x 280, 320 and 360. Each one gets a lit sprite on top
		// once sw_cnt reaches 1, 2 and 3 in turn.
		if (sw_cnt >= 1) {
			GraphicUtil.drawTexture(gl, 280, 36, 40, 40, mainTexture, 45.0f / textureX,
					570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
					1.0f, 1.0f, 1.0f);
		}
		GraphicUtil.drawTexture(gl, 320, 36, 40, 40, mainTexture, 0.0f,
				570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
				1.0f, 1.0f, 1.0f);
		if (sw_cnt >= 2) {
			GraphicUtil.drawTexture(gl, 320, 36, 40, 40, mainTexture, 45.0f / textureX,
					570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
					1.0f, 1.0f, 1.0f);
		}
		GraphicUtil.drawTexture(gl, 360, 36, 40, 40, mainTexture, 0.0f,
				570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
				1.0f, 1.0f, 1.0f);
		if (sw_cnt >= 3) {
			GraphicUtil.drawTexture(gl, 360, 36, 40, 40, mainTexture, 45.0f / textureX,
					570 / textureX, 40.0f / textureX, 40.0f / textureY, 1.0f,
					1.0f, 1.0f, 1.0f);
		}

		// ***** ゴールの描画 *****
		GraphicUtil.drawTexture(gl, goal_pos[0], 160, 240, 200, mainTexture,
				230 / textureX, 330 / textureX, 240 / textureX, 400 / textureX,
				1.0f, 1.0f, 1.0f, 1.0f);
		// A ball with speed 0 or less is drawn before the goal's front layer, so that layer covers
		// it. A rising ball is drawn after the front layer, in front of it.
		if (ball_state != 0 && !(ball_speed > 0)) {
			GraphicUtil.drawTexture_alpha(gl, ball_pos[0], ball_pos[1], ball_size, ball_size, mainTexture,
					0 / textureX, 660 / textureX, 140 / textureX,
					280 / textureX, ball_alpha);
		}

		// *****鍵の描画 *****
		if (item4 == 0) {
			GraphicUtil.drawTexture(gl, 600, 660, 80, 120, mainTexture, 145 / textureX,
					650 / textureX, 80 / textureX, 240 / textureX, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		// *****独自ゴールの描画 *****
		GraphicUtil.drawTexture(gl, goal_pos[0], 160, 240, 200, mainTexture,
				475 / textureX, 330 / textureX, 240 / textureX, 400 / textureX,
				1.0f, 1.0f, 1.0f, 1.0f);
		if (ball_state != 0 && ball_speed > 0) {
			GraphicUtil.drawTexture_alpha(gl, ball_pos[0], ball_pos[1], ball_size, ball_size, mainTexture,
					0 / textureX, 660 / textureX, 140 / textureX,
					280 / textureX, ball_alpha);
		}

		// ********** 各描画ここまで **********

		// ********** ここから下コントロールの描画まとめ **********
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GraphicUtil.drawTexture(gl, 320, 840, 640, 240, itembgTexture, 0.0f,
				0.0f, 640 / textureX, 960 / textureX, 1.0f, 1.0f, 1.0f, 1.0f);

		GraphicUtil.item_display(1, 2, selectitem, itemALLTexture, gl); // 第２引数は固定

		GraphicUtil.item_display(2, item2, selectitem, itemALLTexture, gl);
		GraphicUtil.item_display(3, item3, selectitem, itemALLTexture, gl);
		// Slot 1 is fixed, and slots 2 to 4 follow the flags read at the top of renderMain.
		GraphicUtil.item_display(4, item4, selectitem, itemALLTexture, gl);

		// 　作者権の表記
		GraphicUtil.drawTexture(gl, 320, 910, 340, 36,
				mCopyrightTexture, 0.0f, 0.0f, 680 / textureX, 288 / textureY,
				1.0f, 1.0f, 1.0f, 1.0f);

		// Blending is switched off at the end and switched on again before the next frame's scene
		// layers.
		gl.glDisable(GL10.GL_BLEND);
		// ********** ここまで **********
	}

	public void onDrawFrame(GL10 gl) {

		// Viewport and projection are rebuilt every frame from the values onSurfaceChanged stored
		// in Global.
		gl.glViewport(Global.mOffsetX, Global.mOffsetY, Global.mWidth,
				Global.mHeight);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, 640.0f, 960.0f, 0.0f, 0.5f, -0.5f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// ******** ここに描画処理を行うメソッドを記述する ********

		renderMain(gl);

		loaded = 1;
		Global.loading = 0;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_FLAT);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		int w = 0;
		int h = 0;

		// Finds the largest 2:3 area with an even width. For a 720 by 1280 surface it stops at 720
		// by 1080, which gives offsets of 0 and 100.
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
		// Textures are loaded here, so they are rebuilt on every size change after the previous
		// names have been freed.
		loadTextures(gl);

	}

	private void loadTextures(GL10 gl) {

		Resources r = this.Stage05.getResources();

		// Frees the names loaded for the previous surface before loading them again.
		if (mBgTexture != 0) gl.glDeleteTextures(5, new int[] {mBgTexture, mainTexture,
				itembgTexture, itemALLTexture, mCopyrightTexture}, 0);
		mBgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stagebg1);
		mainTexture = GraphicUtil.loadTexture(gl, r, R.drawable.stage05);
		itembgTexture = GraphicUtil.loadTexture(gl, r, R.drawable.itembg);
		itemALLTexture = GraphicUtil.loadTexture(gl, r, R.drawable.item1); // itemALLはアイテム１にしてある第２引数はスイッチが固定であるため
		mCopyrightTexture = GraphicUtil.loadTexture(gl, r, R.drawable.copyright);
	}

}
