/*
 * Runs a fixed pool of Particle slots, each drawn as a white textured square. Its size changes at
 * a per-particle rate, clamped at zero, and its opacity rises and then falls across the lifespan.
 * add fills the first free slot, update advances active slots through Particle.update, and draw
 * rebuilds and submits every active quad in one glDrawArrays call.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_cut2 {
	public final int mCapacity;
	private Particle[] mParticles;
	
	/**
	 * Every Particle is created here and reused afterwards; nothing else allocates particles, so
	 * the capacity is fixed for this object's life.
	 */
	public ParticleSystem_cut2(int capacity, int lifeSpan) {
		mCapacity = capacity;
		mParticles = new Particle[mCapacity];
		
		Particle[] part = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			part[i] = new Particle();
			part[i].mLifeSpan = lifeSpan;
		}
	}
	
	public void add(float x, float y, float size, float vx, float vy){
		this.add(x, y, size, vx, vy,0);
	}
	
	/**
	 * Takes the first inactive slot and restarts its frame count. If the pool is full, the call
	 * has no effect.
	 */
	public void add(float x, float y, float size, float vx, float vy,float sizeadd){
		Particle[] part = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			if (part[i].mIsActive) continue;
			
			part[i].mIsActive = true;
			part[i].mX = x;
			part[i].mY = y;
			part[i].mSize = size;
			part[i].mMoveX = vx;
			part[i].mMoveY = vy;
			part[i].mFrameNumber = 0;
			part[i].sizeadd = sizeadd;
			
			break;
		}
	}
	
	/**
	 * Fresh arrays are allocated on every call; capacity 50 gives 600 vertex floats, 1200 colour
	 * floats and 600 texture floats.
	 */
	public void draw(GL10 gl, int textureId) {
		Particle[] part = mParticles;

		//頂点座標
		float[] vertices = new float[mCapacity * 2 * 3 * 2];
		//頂点カラー RGBAの4つの色要素(float)
		float[] colors = new float[mCapacity * 4 * 3 * 2];
		//頂点テクスチャ座標
		float[] texture = new float[mCapacity * 2 * 3 * 2];
		
		int drawCount = 0;
		int dataIndex = 0;
		int colorIndex = 0;
		int textureIndex = 0;
		
		for (int i = 0; i < mCapacity; i++) {
			if (part[i].mIsActive == false) {
				continue;
			}
			//頂点座標
			float centerX = part[i].mX;
			float centerY = part[i].mY;
			float sizeW = (part[i].mSize+part[i].mFrameNumber*part[i].sizeadd);
			// Size 4, sizeadd -0.5 and frame 10 give -1, which is clamped to 0. The particle is
			// still emitted as a zero-area quad and counted in drawCount.
			if(sizeW < 0) sizeW = 0f;
			float sizeH = sizeW;
			//左下
			float leftX = centerX - 0.5f * sizeW;
			float leftY = centerY - 0.5f * sizeH;
			//左上
			float leftTopY = centerY + 0.5f * sizeH;
			//右下
			float rightX = centerX + 0.5f * sizeW;
			float rightY = leftY;
			//右上
			float rightToptX = rightX;
			float rightToptY = leftTopY;
			
			//1つ目の三角形
			vertices[dataIndex++] = leftX;
			vertices[dataIndex++] = leftTopY;
			vertices[dataIndex++] = rightToptX;
			vertices[dataIndex++] = rightToptY;
			vertices[dataIndex++] = leftX;
			vertices[dataIndex++] = leftY;
			//2つ目の三角形
			vertices[dataIndex++] = rightToptX;
			vertices[dataIndex++] = rightToptY;
			vertices[dataIndex++] = leftX;
			vertices[dataIndex++] = leftY;
			vertices[dataIndex++] = rightX;
			vertices[dataIndex++] = rightY;
			
			//RGBAカラー
			//寿命の前半はだんだんと濃く、後半はだんだんと薄く
			float rate = (float)part[i].mFrameNumber / part[i].mLifeSpan;
			float alpha;
			// With lifeSpan 30, frame 6 gives rate 0.2 and alpha 0.4, and frame 24 gives rate 0.8
			// and alpha 0.4.
			if(rate <= 0.5f){
				alpha = 2f*rate;//だんだんと濃く
			}else{
				alpha = 1.0f - 2f*(rate-0.5f);//だんだんと薄く
			}
			
			//頂点分の色情報(RGBA)
			for (int j = 0; j < 6; j++) {
				colors[colorIndex++] = 1.0f;
				colors[colorIndex++] = 1.0f;
				colors[colorIndex++] = 1.0f;
				colors[colorIndex++] = (alpha);
			}
			
			//テクスチャ座標
			//1つ目の三角形
			texture[textureIndex++] = 0.0f;
			// Texture (0,0) lands on the top-left corner and (1,1) on the bottom-right, so v
			// increases from the quad's top edge to its bottom edge.
			texture[textureIndex++] = 0.0f;
			texture[textureIndex++] = 1.0f;
			texture[textureIndex++] = 0.0f;
			texture[textureIndex++] = 0.0f;
			texture[textureIndex++] = 1.0f;
			//2つ目の三角形
			texture[textureIndex++] = 1.0f;
			texture[textureIndex++] = 0.0f;
			texture[textureIndex++] = 0.0f;
			texture[textureIndex++] = 1.0f;
			texture[textureIndex++] = 1.0f;
			texture[textureIndex++] = 1.0f;
			
			++drawCount;			
		}
		
			// The buffers are built only after the loop has written every active particle, so they
			// hold the complete packed data.
			FloatBuffer verticesBuffer = GraphicUtil.makeFloatBuffer(vertices);
			FloatBuffer colorsBuffer = GraphicUtil.makeFloatBuffer(colors);
			FloatBuffer textureBuffer = GraphicUtil.makeFloatBuffer(texture);
		
			// Enable texture mapping
			gl.glEnable(GL10.GL_TEXTURE_2D);
			// Set active texture.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticesBuffer);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorsBuffer);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, drawCount * 3 * 2);

			// Only texture coordinates and texturing are disabled; the vertex and colour arrays
			// stay enabled.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	public void update() {
		Particle[] part = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			if (part[i].mIsActive == false) {
				continue;
			}
			
			part[i].update();
		}
	}

}
