/* Stand-in for the ad SDK's ad sizes, which can't be had here: b is the banner size in pixels. */
package com.google.ads;

public final class g {

	public static final g b = new g(320, 50);

	final int width, height;

	private g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
