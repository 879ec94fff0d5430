/*
 * Runs a fixed pool of particles that are spawned into free slots, advanced each frame and drawn
 * as textured quads with an alpha fade. The constructor builds every Particle up front with one
 * shared lifespan, so later spawns only reuse slots. add claims a slot, update passes each active
 * particle to Particle.update, and draw reads position, size and frame count from the same array
 * to fill vertex, color and texture arrays for a single glDrawArrays call. Quads grow by sizeadd
 * per frame and share one fixed RGB tint.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_dooor
{
	public final int mCapacity;

	private Particle[] mParticles;

	public ParticleSystem_dooor(int capacity, int lifespan)
	{
		mCapacity = capacity;

		mParticles=new Particle[mCapacity];
		Particle[] particles=mParticles;
		for (int i = 0; i < mCapacity; i++)
		{
			particles[i]=new Particle();
			particles[i].mLifeSpan = lifespan;
		}
	}

	/**
	 * Spawns a particle that keeps its starting size, by passing a sizeadd of 0.
	 */
	public void add(float x, float y, float size, float moveX, float moveY)
	{
		this.add(x, y, size, moveX, moveY, 0);
	}
	
	public void add(float x, float y, float size, float moveX, float moveY,float sizeadd)
	{
		Particle[] particles=mParticles;
		// First-fit scan: the earliest inactive slot is reused and the loop stops, and when all
		// mCapacity slots are active the spawn request is dropped without notice.
		for (int i = 0; i < mCapacity; i++)
		{
			if (particles[i].mIsActive)
			{
				continue;
			}
			
			particles[i].mIsActive=true;
			particles[i].mX=x;
			particles[i].mY=y;
			particles[i].mSize=size;
			particles[i].mMoveX=moveX;
			particles[i].mMoveY=moveY;
			particles[i].mFrameNumber=0;
			particles[i].sizeadd=sizeadd;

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
		
		// Sized for a full pool: 6 vertices per quad times 2 coordinates, 4 RGBA values and 2
		// texture coordinates; with capacity 50 that is 600, 1200 and 600 floats.
		float[] pointdate = new float[capacity * 12];
		float[] coldate  = new float[capacity * 24];
		float[] texcoldate = new float[capacity * 12];
		int num = 0;
		int j=0;
		int z=0;
		int t=0;
		
		for (int i = 0; i < capacity; i++)
		{
			if (!particles[i].mIsActive)
			{
				continue;
			}
			
			tempx=particles[i].mX;
			tempy=particles[i].mY;
			// Size grows linearly with age; for example, size 10, sizeadd 0.5 and frame 20 give
			// 20, so the quad reaches 10 units either side of its center.
			tempsize=particles[i].mSize+particles[i].mFrameNumber*particles[i].sizeadd;
	
	
			pointdate[j++] = tempx + (-0.5f * tempsize);
			pointdate[j++] = tempy + (+0.5f * tempsize);
			pointdate[j++] = tempx + (+0.5f * tempsize);
			pointdate[j++] = tempy + (+0.5f * tempsize);
			pointdate[j++] = tempx + (-0.5f * tempsize);
			pointdate[j++] = tempy + (-0.5f * tempsize);
			
			pointdate[j++] = tempx + (+0.5f * tempsize);
			pointdate[j++] = tempy + (+0.5f * tempsize);
			pointdate[j++] = tempx + (-0.5f * tempsize);
			pointdate[j++] = tempy + (-0.5f * tempsize);
			pointdate[j++] = tempx + (+0.5f * tempsize);
			pointdate[j++] = tempy + (-0.5f * tempsize);

			// alpha fades in over the first half of the lifespan and out over the second
			tempcolor = 1.0f * (particles[i].mFrameNumber / (float) particles[i].mLifeSpan);
			// With lifespan 40, frame 10 gives 0.25 and alpha 0.5, frame 20 peaks at 1, and frame
			// 30 gives 0.75 and alpha 1 - 0.5 = 0.5.
			if (tempcolor <= 0.5f) tempcolor = tempcolor * 2;
			else tempcolor = 1.0f - (tempcolor - 0.5f) * 2;


			for(int m = 0; m < 6; m++)
			{
				
				coldate[z++]=0.12941177f;
				coldate[z++]=0.84313726f;
				coldate[z++]=1.0f;
				coldate[z++]=tempcolor;	
				
				
			}
			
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
		
		gl.glColorPointer(4,GL10.GL_FLOAT,0,cBuffer);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	    
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Only num * 6 vertices are drawn, so the unfilled tail of the full-capacity arrays is
		// ignored.
		gl.glDrawArrays(GL10.GL_TRIANGLES,  0, num * 6);
		
		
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
