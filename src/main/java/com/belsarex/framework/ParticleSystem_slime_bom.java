/*
 * Keeps a fixed pool of Particle objects and draws them as squares with a single fixed colour for
 * a burst effect. add claims the first inactive slot and stores position, size, movement and a
 * per-frame size change, and the five-argument form fixes that change at zero. update lets each
 * active particle advance itself. draw computes each particle's current size from its frame count,
 * keeps alpha at full for the first half of the lifespan and then fades it to zero, and renders
 * every active particle in one batch of triangles.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_slime_bom {
	/* 変数宣言 */
	public final int mCapacity; /* パーティクルの個数 */
	private Particle[] mParticles; /* パーティクル配列 */

	/** コンストラクタ
	 * @param capacity パーティクルの個数を指定します。
	 * @param lifespan パーティクル1つあたりの寿命を指定します。
	 */
	public ParticleSystem_slime_bom(int capacity, int lifespan) {
		// The pool size cannot change after construction; all particles share the lifespan passed
		// here.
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
		// A size change of 0 gives particles a constant size; use the six-argument form to make
		// them grow or shrink.
		add(px, py, size, movex, movey, 0);
	}

	/**
	 * Returns right after filling one free slot; if no slot is free, nothing changes.
	 */
	public void add(float px, float py, float size, float movex, float movey, float sizeadd) {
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
			// A positive value grows the particle each frame and a negative one shrinks it, with
			// draw clamping the size at zero.
			a_particles[api].sizeadd = sizeadd; // 1フレーム辺りのサイズ加算値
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
		// Indices into the packed arrays; each active particle adds 12 vertex floats, 24 colour
		// floats and 12 texture floats.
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
			// パーティクルの現在サイズ(基本サイズ+経過フレーム×加算値)
			float allsize = a_particles[api].mSize + a_particles[api].mFrameNumber*a_particles[api].sizeadd;
			// Example: size 20 with sizeadd 2 at frame 5 gives 30; with sizeadd -2 at frame 15 it
			// gives -10, which is clamped to 0.
			if(allsize<0) allsize=0;
			final float left = x + -0.5f*allsize;
			final float right = x + 0.5f*allsize;
			final float top = y + 0.5f*allsize;
			// The square is centred on (x, y), and top is y plus half the size.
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
			// 経過フレームによりアルファを降下(一半を過ぎたらだんだん薄くなる)
			float tempA = ((float)a_particles[api].mFrameNumber / a_particles[api].mLifeSpan);
			// Example with lifespan 50: up to frame 25 alpha is 1, at frame 40 the ratio 0.8 gives
			// 1 - 0.6 = 0.4, and at frame 50 it reaches 0.
			if(tempA<=0.5f) tempA = 1.0f;
			else tempA = 1.0f - (tempA-0.5f)*2.0f;
			// スライムの色
			float tempR = 0.12941177f;
			float tempG = 0.84313726f;
			// The fixed colour is repeated for all six vertices below, and only alpha changes from
			// particle to particle.
			float tempB = 1.0f;
			for(int i=0; i<6; i++) {
				colors[ci++] = tempR;
				colors[ci++] = tempG;
				colors[ci++] = tempB;
				colors[ci++] = tempA;
			}
			// テクスチャ座標を入れる
			texCoords[ti++] = 0.0f;
			// UV values line up one-to-one with the six vertices above, so the texture is
			// stretched over the full square.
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
		// The caller's texture id is bound here and stays bound after draw returns.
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
		// Texture coordinates and texturing are switched off; vertex and colour arrays stay
		// enabled.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	} /* [draw]-End */

	/** 毎フレーム実行されるパーティクル処理 */
	public void update() {
		// Inactive particles are left untouched, so their stored values stay as they were until
		// add reuses the slot.
		Particle[] a_particles = mParticles;
		/* パーティクル更新 */
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルは飛ばす */
			if(!a_particles[api].mIsActive) { continue; }
			a_particles[api].update();
		}
	}
} /* [ParticleSystem_slime_bom]-End */
