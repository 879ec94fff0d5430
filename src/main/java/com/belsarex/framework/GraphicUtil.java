package com.belsarex.framework;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drawing helpers for the 640x960 design frame (y grows downwards): textures are loaded from
 * drawables, and a texture's region (u, v, width, height, from its top left, as fractions) is
 * drawn as a quad centred on (x, y).
 */
public class GraphicUtil {
	/** Left edges of the item bar's slots, by item number, as StageBase.selectitem tests them. */
	private static final float[] ITEM_SLOT_X = {0, 26, 148, 270, 392, 514, 270, 26, 148, 270, 270, 270, 270,
			392, 270, 392, 392, 392, 392, 26, 148, 270, 392, 514};

	public static int loadTexture(GL10 gl, Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Kept at its own pixel size instead of being scaled to the screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// The upload copies the pixels into GL, so the bitmap can be recycled once it is done.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Linear filtering with no mipmaps, since only level 0 is uploaded.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Unbound, so later texture calls cannot change this texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bitmap.recycle();
		return textures[0];
	}

	public static FloatBuffer makeFloatBuffer(float[] values) {
		// GL reads from a direct buffer in native byte order, at 4 bytes per float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// The position is reset to 0 so GL reads from the first value.
		buffer.put(values).position(0);
		return buffer;
	}

	public static void drawTexture(GL10 gl, float x, float y, float width, float height, int texture, float u,
			float v, float tex_width, float tex_height, float r, float g, float b, float a) {
		// The right edge is u + tex_width. tex_height stays a height, and drawQuad adds v to it.
		drawQuad(gl, x, y, width, height, 0, texture, u, v, u + tex_width, tex_height, r, g, b, a);
	}

	/** Drawn mirrored left to right. */
	public static void drawTexture_REF(GL10 gl, float x, float y, float width, float height, int texture,
			float u, float v, float tex_width, float tex_height, float r, float g, float b, float a) {
		// Swapping the left and right u mirrors the quad. The vertices stay the same.
		drawQuad(gl, x, y, width, height, 0, texture, u + tex_width, v, u, tex_height, r, g, b, a);
	}

	/** Turned by angle degrees about its centre. */
	public static void drawTexture_Rotate(GL10 gl, float x, float y, float width, float height, int texture,
			float u, float v, float tex_width, float tex_height, float r, float g, float b, float a, float angle) {
		drawQuad(gl, x, y, width, height, angle, texture, u, v, u + tex_width, tex_height, r, g, b, a);
	}

	public static void drawTexture_REF_Rotate(GL10 gl, float x, float y, float width, float height, int texture,
			float u, float v, float tex_width, float tex_height, float r, float g, float b, float a, float angle) {
		drawQuad(gl, x, y, width, height, angle, texture, u + tex_width, v, u, tex_height, r, g, b, a);
	}

	public static void drawTexture_alpha(GL10 gl, float x, float y, float width, float height, int texture,
			float u, float v, float tex_width, float tex_height, float alpha) {
		drawTexture(gl, x, y, width, height, texture, u, v, tex_width, tex_height, 1, 1, 1, alpha);
	}

	/**
	 * Draws item number's icon in its slot of the item bar while it is held (state 1), over a
	 * yellow mark when it is the selected item. The icons are 128x128 cells, eight to a row.
	 */
	public static void item_display(int number, int state, int selectitem, int texture, GL10 gl) {
		// number indexes ITEM_SLOT_X, so a number above 23 throws. Index 0 has no icon cell.
		if (state != 1) {
			return;
		}
		// Adding 50 centres the 100-wide icon in a slot that starts at this left edge.
		float x = ITEM_SLOT_X[number] + 50;
		// Item 1 is the top-left cell. For example, item 10 is column 1, row 1, so u and v are
		// both 0.125.
		float u = (number - 1) % 8 / 8.0f;
		float v = (number - 1) / 8 / 8.0f;
		if (selectitem == number) {
			// The same icon, 10 larger and tinted yellow, is drawn first. The icon then covers all
			// of it except a 5-unit rim.
			drawTexture(gl, x, 795, 110, 110, texture, u, v, 0.125f, 0.125f, 1, 1, 0.2f, 1);
		}
		drawTexture(gl, x, 795, 100, 100, texture, u, v, 0.125f, 0.125f, 1, 1, 1, 1);
	}

	/** One textured quad; uLeft/uRight may be swapped to mirror it. */
	private static void drawQuad(GL10 gl, float x, float y, float width, float height, float angle, int texture,
			float uLeft, float v, float uRight, float tex_height, float r, float g, float b, float a) {
		float w = width / 2;
		float h = height / 2;
		// Top-left, top-right, bottom-left, bottom-right around the centre. The strip draws them
		// as two triangles, and coords follows the same order.
		float[] vertices = {-w, -h, w, -h, -w, h, w, h};
		float[] colors = {r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a};
		float[] coords = {uLeft, v, uRight, v, uLeft, v + tex_height, uRight, v + tex_height};

		// Push and pop keep the translate and rotate from reaching later draws.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		if (angle != 0) {
			// Because the translate comes first, the quad turns about its own centre.
			gl.glRotatef(angle, 0, 0, 1);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(coords));
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
	}
}
