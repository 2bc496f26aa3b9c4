/*
 * Callback that receives the interpolated time of each FlipAnimation frame, so it can track flip
 * progress.
 */
package com.ralnevio.yuewuhe.utils;

public interface AnimationTickListener {

	public void onProgress(float progress);
	
}
