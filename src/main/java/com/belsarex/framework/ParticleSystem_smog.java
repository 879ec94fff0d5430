/*
 * Keeps a fixed pool of Particle objects and draws them as white, textured squares that grow
 * steadily as a smoke effect. add fills the first inactive slot with position, size and movement.
 * update forwards each active particle to its own update. draw grows each square by one unit per
 * elapsed frame, fades alpha in over the first half of the lifespan and out over the second, packs
 * the vertices of all active particles into arrays, and renders them with one glDrawArrays call.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_smog {
	/* 変数宣言 */
	public final int mCapacity; /* パーティクルの個数 */
	private Particle[] mParticles; /* パーティクル配列 */

	/** コンストラクタ
	 * @param capacity パーティクルの個数を指定します。
	 * @param lifespan パーティクル1つあたりの寿命を指定します。
	 */
	public ParticleSystem_smog(int capacity, int lifespan) {
		// Capacity bounds how many smoke puffs can be active at once and also sizes the per-draw
		// arrays.
		mCapacity = capacity;
		mParticles = new Particle[mCapacity];
		Particle[] a_particles = mParticles;
		for(int api=0; api<mCapacity; api++) {
			a_particles[api] = new Particle();
			a_particles[api].mLifeSpan = lifespan;
		}
	}

	/**
	 * パーティクルを追加
	 * @param px
	 * @param py
	 * @param size
	 * @param movex
	 * @param movey
	 */
	public void add(float px, float py, float size, float movex, float movey) {
		Particle[] a_particles = mParticles;
		// When all slots are active the loop finishes without a match and the new puff is dropped.
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルを見つける */
			if(a_particles[api].mIsActive) { continue; }
			a_particles[api].mIsActive = true;
			a_particles[api].mX = px; // 出現位置 (x)
			a_particles[api].mY = py; // 出現位置 (y)
			a_particles[api].mSize = size; // 粒のサイズ
			a_particles[api].mMoveX = movex; // 移動ベクトル (x)
			a_particles[api].mMoveY = movey; // 移動ベクトル (y)
			// Frame count restarts at 0, and draw uses it for both the size growth and the alpha
			// curve.
			a_particles[api].mFrameNumber = 0; // 現在の寿命を0に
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
			// 寿命に対する経過フレームの割合(アルファ計算用)
			float tempA = ((float)a_particles[api].mFrameNumber / a_particles[api].mLifeSpan);
			float tempX = a_particles[api].mX;
			float tempY = a_particles[api].mY;
			// 経過フレームに応じてサイズが大きくなる
			float tempS = a_particles[api].mSize + a_particles[api].mFrameNumber*1.0f;
			// The square extends half of tempS on each side of the centre; a larger y goes to top.
			final float left = tempX + -0.5f*tempS;
			final float right = tempX + 0.5f*tempS;
			final float top = tempY + 0.5f*tempS;
			final float bottom = tempY + -0.5f*tempS;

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
			// 経過フレームによりアルファを変化(前半で濃くなり、一半を過ぎたら薄くなる)
			float tempA2;
			// Example with lifespan 60: frame 15 gives 0.25 and alpha 0.5, frame 30 gives 1, and
			// frame 45 gives 0.75 and alpha 0.5.
			if(tempA<=0.5f) tempA2 = tempA*2.0f;
			else tempA2 = 1.0f - (tempA-0.5f)*2.0f;
			for(int i=0; i<6; i++) {
				// RGB is 1 for every vertex, so the only thing that changes per particle is alpha.
				colors[ci++] = 1.0f;
				colors[ci++] = 1.0f;
				colors[ci++] = 1.0f;
				colors[ci++] = tempA2;
			}
			// テクスチャ座標を入れる
			texCoords[ti++] = 0.0f;
			// Texture coordinates follow the same vertex order as above, mapping the texture's
			// corners onto the square's corners.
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
		// Binding comes after glEnable and before the draw call, so the smoke texture is the one
		// sampled.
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
		// The vertex and colour client arrays remain enabled after this method returns.
		gl.glDisable(GL10.GL_TEXTURE_2D);
	} /* [draw]-End */

	/** 毎フレーム実行されるパーティクル処理 */
	public void update() {
		// Each active particle is passed to its own update; inactive slots are skipped until add
		// reactivates them.
		Particle[] a_particles = mParticles;
		/* パーティクル更新 */
		for(int api=0; api<mCapacity; api++) {
			/* 未使用のパーティクルは飛ばす */
			if(!a_particles[api].mIsActive) { continue; }
			a_particles[api].update();
		}
	}
} /* [ParticleSystem_smog]-End */
