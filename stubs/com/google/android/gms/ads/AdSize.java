package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad size: only the standard 320x50 dp banner is used.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
