/*
 * Runs at the end of a slide animation, and only when asked to notify. It calls the layout's
 * onOpened if the layout ended open, then reports the layout's current status to its status
 * listener when one is set.
 */
package com.ralnevio.yuewuhe.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimationEndListener extends AnimatorListenerAdapter {
	final SlideDetailsLayout layout;
    final boolean shouldNotify;
	
    SlideAnimationEndListener(SlideDetailsLayout layout, boolean shouldNotify){
        this.layout     = layout;
    	this.shouldNotify = shouldNotify;
    }
    
    @Override 
    public void onAnimationEnd(Animator animation) { 
        super.onAnimationEnd(animation); 
        if (shouldNotify) { 
            if (layout.status == SlideDetailsLayout.Status.OPEN) { 
                layout.onOpened(); 
            } 
            if (layout.statusListener != null) { 
                layout.statusListener.onStatusChanged(layout.status); 
            } 
        } 
    } 
}
