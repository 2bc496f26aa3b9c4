/*
 * Task that starts the layout's smoothClose with false whenever it is run.
 */
package com.ralnevio.yuewuhe.widget;

class SlideCloseRunnable implements Runnable {
	final SlideDetailsLayout layout;
	SlideCloseRunnable(SlideDetailsLayout layout){
		this.layout = layout;
	}
	
    @Override 
    public void run() { 
        layout.smoothClose(false); 
    } 
}
