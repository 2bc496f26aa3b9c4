/*
 * Runnable that scrolls the activity's parent scroll view back to position 0,0.
 */
package com.ralnevio.yuewuhe.activity;

class CarOrderScrollToTopRunnable implements Runnable {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderScrollToTopRunnable(CarOrderSubmitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.mParentScrollView.scrollTo(0, 0);
	}
}
