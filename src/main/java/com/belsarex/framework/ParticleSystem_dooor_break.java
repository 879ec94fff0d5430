/*
 * Runs a fixed pool of particles drawn as textured quads of constant size, whose color is set on
 * each particle and whose alpha fades in and out. add claims the first free slot and stores
 * position, size, motion, color and addrotate on it. update passes each active particle to
 * Particle.update, and draw reads the same array to build one batch of triangles. All particles
 * share the lifespan given to the constructor.
 */
package com.belsarex.framework;

import com.belsarex.DOOORS4.Global;

import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_dooor_break
{
	public final int mCapacity;

	private Particle[] mParticles;

	Random rand = Global.rand;

	public ParticleSystem_dooor_break(int capacity, int lifespan)
	{
		mCapacity = capacity;

		mParticles = new Particle[mCapacity];
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++)
		{
			particles[i] = new Particle();
			particles[i].mLifeSpan = lifespan;
		}
	}

	public void add(float x, float y, float size, float moveX, float moveY, float addrotate)
	{
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++)
		{
			// Active slots are skipped, and if every slot is active the new particle is silently
			// discarded.
			if (particles[i].mIsActive)
			{
				continue;
			}

			particles[i].mIsActive = true;
			particles[i].mX = x;
			particles[i].mY = y;
			particles[i].mSize = size;
			particles[i].mMoveX = moveX;
			particles[i].mMoveY = moveY;
			particles[i].mFrameNumber = 0;
			// Color is stored per particle, and draw reads colorR, colorG and colorB from each
			// one, so every spawn here starts at (0, 1, 1).
			particles[i].colorR = 0;
			particles[i].colorG = 1;
			particles[i].colorB = 1;
			particles[i].addrotate = addrotate;

			break;
		}
	}

	public void draw(GL10 gl, int texture)
	{
		final Particle[] particles = mParticles;
		final int capacity = mCapacity;

		float tempx;
		float tempy;
		float tempsize;
		float tempcolor;

		float[] pointdate = new float[capacity * 12];
		float[] coldate = new float[capacity * 24];
		float[] texcoldate = new float[capacity * 12];
		int num = 0;
		int j = 0;
		int z = 0;
		int t = 0;

		for (int i = 0; i < capacity; i++)
		{
			if (!particles[i].mIsActive)
			{
				continue;
			}
			tempx = particles[i].mX;
			tempy = particles[i].mY;
			// Size is used as given, so these quads keep the same dimensions for their whole life.
			tempsize = particles[i].mSize;


			// Half-extents around the center; for example, size 16 puts the edges 8 units left,
			// right, above and below.
			float leftOffset = -0.5f * tempsize;
			float topOffset = +0.5f * tempsize;
			float rightOffset = +0.5f * tempsize;
			float bottomOffset = -0.5f * tempsize;


			// The six vertices form two triangles: top-left, top-right, bottom-left, then
			// top-right, bottom-left, bottom-right.
			pointdate[j++] = tempx + leftOffset;
			pointdate[j++] = tempy + topOffset;

			pointdate[j++] = tempx + rightOffset;
			pointdate[j++] = tempy + topOffset;

			pointdate[j++] = tempx + leftOffset;
			pointdate[j++] = tempy + bottomOffset;

			pointdate[j++] = tempx + rightOffset;
			pointdate[j++] = tempy + topOffset;

			pointdate[j++] = tempx + leftOffset;
			pointdate[j++] = tempy + bottomOffset;

			pointdate[j++] = tempx + rightOffset;
			pointdate[j++] = tempy + bottomOffset;

			// alpha fades in over the first half of the lifespan and out over the second
			tempcolor = 1.0f * (particles[i].mFrameNumber / (float) particles[i].mLifeSpan);
			// With lifespan 60, frame 15 gives 0.25 and alpha 0.5, frame 30 gives the full 1, and
			// frame 45 gives 0.75 and alpha 0.5 again.
			if (tempcolor <= 0.5f)
				tempcolor = tempcolor * 2;
			else
				tempcolor = 1.0f - (tempcolor - 0.5f) * 2;

			for (int m = 0; m < 6; m++)
			{
				coldate[z++] = particles[i].colorR;
				coldate[z++] = particles[i].colorG;
				coldate[z++] = particles[i].colorB;
				coldate[z++] = tempcolor;
			}

			// Texture coordinates follow the same vertex order, so texture corner (0,0) lands on
			// the top-left vertex and (1,1) on the bottom-right.
			texcoldate[t++] = 0;
			texcoldate[t++] = 0;
			texcoldate[t++] = 1;
			texcoldate[t++] = 0;
			texcoldate[t++] = 0;
			texcoldate[t++] = 1;

			texcoldate[t++] = 1;
			texcoldate[t++] = 0;
			texcoldate[t++] = 0;
			texcoldate[t++] = 1;
			texcoldate[t++] = 1;
			texcoldate[t++] = 1;

			num++;

		}

		FloatBuffer pBuffer = GraphicUtil.makeFloatBuffer(pointdate);
		FloatBuffer cBuffer = GraphicUtil.makeFloatBuffer(coldate);
		FloatBuffer tBuffer = GraphicUtil.makeFloatBuffer(texcoldate);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, pBuffer);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, cBuffer);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, num * 6);

		// Only the texture-coordinate array and texturing are switched off here, so the vertex and
		// color arrays stay enabled for later draws.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

	}

	public void update()
	{
		final Particle[] particles = mParticles;
		final int capacity = mCapacity;

		for (int i = 0; i < capacity; i++)
		{
			if (!particles[i].mIsActive)
			{
				continue;
			}

			particles[i].update();
		}
	}

}
