/*
 * Runs a fixed pool of particles drawn as growing, orange-red textured quads that fade out
 * linearly. The constructor creates every Particle with the same lifespan. add claims the first
 * inactive slot, update passes active particles to Particle.update, and draw turns their position,
 * size and frame count into vertex, color and texture arrays for one glDrawArrays call. Calling
 * update between draws advances the frame count that draw uses for both growth and fade.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_fire2
{
	public final int mCapacity;

	private Particle[] mParticles;

	public ParticleSystem_fire2(int capacity, int lifespan)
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

	/**
	 * Spawns a particle with no size growth, by passing a sizeadd of 0.
	 */
	public void add(float x, float y, float size, float moveX, float moveY)
	{
		this.add(x, y, size, moveX, moveY, 0);
	}

	public void add(float x, float y, float size, float moveX, float moveY,
			float sizeadd)
	{
		Particle[] particles = mParticles;
		// First-fit: the loop stops at the first free slot, and with every slot active the spawn
		// is dropped.
		for (int i = 0; i < mCapacity; i++)
		{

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
			particles[i].sizeadd = sizeadd;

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
			// Linear growth with age; for example, size 6, sizeadd 0.2 and frame 25 give 11.
			tempsize = particles[i].mSize
					+ particles[i].mFrameNumber * particles[i].sizeadd;


			// Half-extents around the center; a size of 11 places each edge 5.5 units away.
			float leftOffset = -0.5f * tempsize;
			float topOffset = +0.5f * tempsize;
			float rightOffset = +0.5f * tempsize;
			float bottomOffset = -0.5f * tempsize;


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

			// alpha fades out linearly over the lifespan
			tempcolor = 1.0f * (particles[i].mFrameNumber / (float) particles[i].mLifeSpan);
			// Alpha falls from 1 at frame 0 to 0 at the end of the lifespan; with lifespan 30,
			// frame 15 gives 0.5 and frame 30 gives 0.
			tempcolor = 1 - tempcolor * 1;


			for (int m = 0; m < 6; m++)
			{
				// Every vertex shares the fixed RGB (1, 0.2, 0), and only alpha changes with age.
				coldate[z++] = 1.0f;
				coldate[z++] = 0.2f;
				coldate[z++] = 0.0f;
				coldate[z++] = tempcolor;
			}

			// Texture coordinates match the two-triangle vertex order, with (0,0) at top-left and
			// (1,1) at bottom-right.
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

		// Six vertices per active particle are drawn, and the unused tail of the full-capacity
		// arrays is ignored.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, num * 6);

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
