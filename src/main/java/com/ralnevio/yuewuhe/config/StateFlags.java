package com.ralnevio.yuewuhe.config;

/**
 * Contains the state flags.
 *
 */
public final class StateFlags {

	/**
	 * A single global int that starts at 0 and can be changed by any class.
	 */
	public static int state = 0;
}
