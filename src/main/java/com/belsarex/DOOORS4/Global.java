package com.belsarex.DOOORS4;

import android.app.Activity;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * State shared by every screen: the GL handle, the letterboxed 2:3 viewport that each renderer's
 * onSurfaceChanged sets, the back-key lock and the device kind that start detects.
 */
public class Global {
	public static GL10 gl;
	/** Nonzero while a stage is loading; the back key is ignored until a renderer clears it. */
	public static int loading = 0;
	/**
	 * Size and offset of the letterboxed 2:3 viewport, in screen pixels. Every touch is mapped
	 * through these into the 640x960 frame.
	 */
	public static int mWidth = 0;
	public static int mHeight = 0;
	public static int mOffsetX = 0;
	public static int mOffsetY = 0;
	/**
	 * One generator shared by every screen.
	 */
	public static Random rand = new Random();
	public static Activity stage;
	/** 0 for a phone, 1 for a tablet (a rotated default display). */
	public static int tablet = 0;
	public static int tablet_rotate = 0;
}
