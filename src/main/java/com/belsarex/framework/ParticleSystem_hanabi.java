/*
 * Keeps a fixed pool of Particle objects as firework sparks, each given a random colour when it is
 * added. add takes the first inactive slot, stores its position, size and movement, and draws red,
 * green and blue values from the shared Global.rand. update forwards each active particle to its
 * own update. draw builds two textured triangles per active particle at a constant size, with an
 * alpha that rises over the first half of the lifespan and falls over the second half, and submits
 * them all in one glDrawArrays call.
 */
package com.belsarex.framework;

import com.belsarex.DOOORS4.Global;

import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_hanabi {
	/* 変数宣言 */
	public final int mCapacity; /* パーティクルの個数(固定値) */
	private Particle[] mParticles; /* パーティクル配列 */

	// 色決め用の乱数
	Random rand = Global.rand;

	/** コンストラクタ
	 * @param capacity パーティクルの個数を指定します。
	 * @param lifespan パーティクル1つあたりの寿命を指定します。
	 */
	public ParticleSystem_hanabi(int capacity, int lifespan) {
		// Every slot gets the same lifespan, and the draw method divides by it to find how far
		// each particle is through its life.
		mCapacity = capacity;
		mParticles = new Particle[mCapacity];
		Particle[] a_particles = mParticles;
		for(int api=0; api<mCapacity; api++) {
			a_particles[api] = new Particle();
			a_particles[api].mLifeSpan = lifespan;
		}
	}

	/**
	 * パーティクルを追加　必ずしも追加されるわけではない
	 * @param px
	 * @param py
	 * @param size
	 * @param movex
	 * @param movey
	 */
	public void add(float px, float py, float size, float movex, float movey) {
		// Linear first-fit search; once all slots are active the method returns without adding
		// anything, so callers can't tell whether a spark appeared.
		Particle[] a_particles = mParticles;
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルを見つける */
			if(a_particles[api].mIsActive) { continue; }
			a_particles[api].mIsActive = true;
			a_particles[api].mX = px; // 出現位置 (x)
			a_particles[api].mY = py; // 出現位置 (y)
			a_particles[api].mSize = size; // 粒のサイズ
			a_particles[api].mMoveX = movex; // 移動ベクトル (x)
			a_particles[api].mMoveY = movey; // 移動ベクトル (y)
			a_particles[api].mFrameNumber = 0; // 現在の寿命を0に
			// パーティクルのランダム色
			a_particles[api].colorR = rand.nextFloat();
			a_particles[api].colorG = rand.nextFloat();
			a_particles[api].colorB = rand.nextFloat();
			/* 1つ生成し終えたので関数を抜ける */
			return;
		}
	}

	/**
	 * 描画する
	 * @param gl
	 * @param textureId_particle
	 */
	public void draw(GL10 gl, int textureId_particle) {
		Particle[] a_particles = mParticles;
		/* 頂点座標 */
		float vertCoords[] = new float[mCapacity*12]; /* (x,y)×6頂点×パーティクル個数 */
		// Vertex, colour and texture arrays are allocated again on every draw; with capacity 100
		// that is 1200, 2400 and 1200 floats.
		int vci = 0;
		/* 色 */
		float colors[] = new float[mCapacity*24]; /* {R,G,B,A}×6頂点×パーティクル個数(値は0~1に正規化) */
		int ci = 0;
		/* テクスチャ座標 */
		float texCoords[] = new float[mCapacity*12]; /* (x,y)×6頂点×パーティクル個数 */
		int ti = 0;
		/* 描画するパーティクル数 */
		int drawParticleCount = 0; /* 実際に描画するパーティクルの個数 */

		/**********************
		 *  パーティクル描画
		 *********************/
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルは飛ばす */
			if(!a_particles[api].mIsActive) { continue; }
			/* パーティクルの左上座標と右下座標を算出*/
			final float x = a_particles[api].mX;
			final float y = a_particles[api].mY;
			// パーティクルのサイズ
			float allsize = a_particles[api].mSize;
			final float left = x + -0.5f*allsize;
			final float right = x + 0.5f*allsize;
			final float top = y + 0.5f*allsize;
			final float bottom = y + -0.5f*allsize;

			/* 頂点座標をまとめて設定 */
			/* 【参考】 {左上, 右上, 左下}, {右上, 右下, 左下} で四角を構成 */
			vertCoords[vci++] = left;
			vertCoords[vci++] = top;
			vertCoords[vci++] = right;
			vertCoords[vci++] = top;
			vertCoords[vci++] = left;
			vertCoords[vci++] = bottom;
			vertCoords[vci++] = right;
			vertCoords[vci++] = top;
			vertCoords[vci++] = left;
			vertCoords[vci++] = bottom;
			vertCoords[vci++] = right;
			vertCoords[vci++] = bottom;
			// パーティクルごとのランダムな色で描画
			// 経過フレームによりアルファを変化(前半で濃くなり、一半を過ぎたら薄くなる)
			float tempA = ((float)a_particles[api].mFrameNumber / a_particles[api].mLifeSpan);
			// Example with lifespan 40: frame 10 gives a ratio of 0.25 and alpha 0.5, frame 20
			// gives 1, and frame 30 gives 0.75, which falls to 0.5.
			if(tempA<=0.5f) tempA = tempA*2.0f;
			else tempA = 1.0f - (tempA-0.5f)*2.0f;
			for(int i=0; i<6; i++) {
				// The same stored colour is written for all six vertices, so each spark has one
				// flat tint and only the texture varies across it.
				colors[ci++] = a_particles[api].colorR;
				colors[ci++] = a_particles[api].colorG;
				colors[ci++] = a_particles[api].colorB;
				colors[ci++] = tempA;
			}
			// テクスチャ座標を入れる
			texCoords[ti++] = 0.0f;
			// UV order matches the vertex order above, so (0,0) lands on left-top and (1,1) on
			// right-bottom.
			texCoords[ti++] = 0.0f;
			texCoords[ti++] = 1.0f;
			texCoords[ti++] = 0.0f;
			texCoords[ti++] = 0.0f;
			texCoords[ti++] = 1.0f;
			texCoords[ti++] = 1.0f;
			texCoords[ti++] = 0.0f;
			texCoords[ti++] = 0.0f;
			texCoords[ti++] = 1.0f;
			texCoords[ti++] = 1.0f;
			texCoords[ti++] = 1.0f;

			/* 描画するパーティクル数を増やす(6頂点分) */
			drawParticleCount += 1;
		}

		/* GraphicUtilを使って頂点座標と色を登録 */
		FloatBuffer vbVertCoords = GraphicUtil.makeFloatBuffer(vertCoords);
		FloatBuffer vbColors = GraphicUtil.makeFloatBuffer(colors);
		// テクスチャ用バッファ
		FloatBuffer texCoordBuf = GraphicUtil.makeFloatBuffer(texCoords);

		// テクスチャ設定
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Texturing is enabled and bound before the pointers are set, so the draw below samples
		// this texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId_particle);

		/* 頂点座標を登録 */
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbVertCoords);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		/* 色を登録 */
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, vbColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// テクスチャ指定
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuf);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		/********
		 * 描画
		 ********/
		/* 使用中のパーティクルの情報は配列の先頭から詰めて格納されているため、描画数分の頂点だけを描画する */
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, drawParticleCount*6);

		// テクスチャを無効に戻す
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Colour and vertex arrays are left enabled; only texture state is reverted.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	} /* [draw]-End */

	/** 毎フレーム実行されるパーティクル処理 */
	public void update() {
		// Advancing happens only through Particle.update, so a spark's frame count, and with it
		// the alpha fade, changes only when this method is called.
		Particle[] a_particles = mParticles;
		/* パーティクル更新 */
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルは飛ばす */
			if(!a_particles[api].mIsActive) { continue; }
			a_particles[api].update();
		}
	}
} /* [ParticleSystem_hanabi]-End */
