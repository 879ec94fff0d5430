/*
 * Holds a fixed pool of Particle slots and draws each active one as a white textured square that
 * widens by one unit per frame while fading in and then out. The constructor gives every slot the
 * same lifespan, and add activates a free slot. update forwards to Particle.update for active
 * slots, and draw rebuilds vertex, colour and texture arrays and renders them in a single call.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_cut {
	public final int mCapacity;
	private Particle[] mParticles;
	
	public ParticleSystem_cut(int capacity, int lifeSpan) {
		mCapacity = capacity;
		mParticles = new Particle[mCapacity];
		
		Particle[] part = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			part[i] = new Particle();
			part[i].mLifeSpan = lifeSpan;
		}
	}
	
	/**
	 * sizeadd is not written here, and draw ignores it in favour of a fixed growth rate. When
	 * every slot is active, the particle is dropped.
	 */
	public void add(float x, float y, float size, float vx, float vy){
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
			
			break;
		}
	}
	
	public void draw(GL10 gl, int textureId) {
		Particle[] part = mParticles;

		//頂点座標(各6頂点用のxy座標)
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
			//寿命に対する経過率
			float rate = (float)part[i].mFrameNumber / part[i].mLifeSpan;
			//頂点座標
			float centerX = part[i].mX;
			float centerY = part[i].mY;
			// Growth is fixed at one unit per frame: size 8 at frame 4 gives 12, so each corner
			// sits 6 units from the centre.
			float sizeW = (part[i].mSize+part[i].mFrameNumber*1.0f);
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
			// The two triangles use top-left, top-right, bottom-left, then top-right, bottom-left,
			// bottom-right; the texture coordinates follow the same order.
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
			float alpha;
			// The fade is symmetric: with lifeSpan 10, alpha is 0.4 at frame 2, 1.0 at frame 5 and
			// 0.4 again at frame 8. A zero lifeSpan would make rate infinite or NaN.
			if(rate <= 0.5f){
				alpha = 2f*rate;
			}else{
				alpha = 1.0f - 2f*(rate-0.5f);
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
	
		// drawCount * 6 covers exactly the packed active particles; with none active, zero
		// vertices are drawn.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, drawCount * 3 * 2);

		// The vertex and colour arrays are left enabled for whatever draws next.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * Skips inactive slots, so only live particles advance.
	 */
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
