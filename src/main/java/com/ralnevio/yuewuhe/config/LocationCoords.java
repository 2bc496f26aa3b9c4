package com.ralnevio.yuewuhe.config;

/**
 * Contains the location coordinates
 *
 */
public final class LocationCoords {
	/**
	 * Both start at 0.0, which readers cannot tell apart from a real position.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;
}
