/*
 * Runs a fixed pool of particles drawn as white textured quads that grow at a fixed rate and fade
 * in and then out. The constructor gives every Particle the same lifespan, and add reuses the
 * first inactive slot. update passes each active particle to Particle.update, and draw reads that
 * array to build vertex, color and texture arrays for a single glDrawArrays call.
 */
package com.belsarex.framework;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem_gan_smog {

	public final int mCapacity;

	private Particle[] mParticles;

	public ParticleSystem_gan_smog(int capacity,int lifespan) {
		mCapacity = capacity;

		mParticles = new Particle[mCapacity];
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			particles[i] = new Particle();
			particles[i].mLifeSpan = lifespan;
		}
	}


	/**
	 * Growth per frame is fixed in draw, so a spawn gives only position, starting size and motion.
	 */
	public void add(float x, float y,float size, float moveX, float moveY) {

		Particle[] particles = mParticles;
		// Slots are searched from the start; when none is free, the new particle is discarded
		// without notice.
		for (int i = 0; i < mCapacity; i++) {
			if (particles[i].mIsActive) {
				continue;
			}
            
			particles[i].mIsActive = true;
			particles[i].mX = x;
			particles[i].mY = y;
			particles[i].mSize = size;
			particles[i].mMoveX = moveX;
			particles[i].mMoveY = moveY;
			particles[i].mFrameNumber = 0;


			break;
		}
	}

	public void draw(GL10 gl, int texture) {
		final Particle[] particles = mParticles;
		final int capacity = mCapacity;

		float tempx;
		float tempy;
		float tempsize;
		float tempcolor; 
		
		// Full-pool sizes: 12 position floats, 24 color floats and 12 texture floats per particle,
		// filled only for active ones.
		float[] pointdate = new float[capacity * 12];
		float[] coldate  = new float[capacity * 24];
		float[] texcoldate = new float[capacity * 12];
		int num = 0;
		int j=0;
		int z=0;
		int t=0;

		for (int i = 0; i < capacity; i++) {
			if (!particles[i].mIsActive) {
				continue;
			}
			tempx=particles[i].mX;
			tempy=particles[i].mY;
			// the smoke grows a little every frame
			tempsize=particles[i].mSize+particles[i].mFrameNumber*0.4f;

		
			// Two triangles per quad; for example, size 8 at frame 10 grows to 12, so each edge
			// lies 6 units from the center.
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
			// With lifespan 50, frame 10 gives 0.2 and alpha 0.4, frame 25 gives the full 1, and
			// frame 40 gives 0.8 and alpha 0.4.
			if (tempcolor <= 0.5f) tempcolor = tempcolor * 2;
			else tempcolor = 1.0f - (tempcolor - 0.5f) * 2;


			for(int m=0;m<6;m++)
			{
				// RGB stays white, so only alpha varies from vertex batch to batch.
				coldate[z++]=1.0f;
				coldate[z++]=1.0f;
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

		// The draw count num * 6 covers only the quads written in this pass.
		gl.glDrawArrays(GL10.GL_TRIANGLES,  0, num * 6);
		
		
		// Vertex and color arrays remain enabled after this call, and only texture coordinates and
		// texturing are turned off.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

	}

	public void update() {
		final Particle[] particles = mParticles;
		final int capacity = mCapacity;

		for (int i = 0; i < capacity; i++) {
			if (!particles[i].mIsActive) {
				continue;
			}

			
			particles[i].update();
			
		}
		 
	}


}
