/*
 * Copies each animation frame's value into the layout's slideOffset and requests a new layout so
 * the children move; the Float cast needs a float-valued animator.
 */
package com.ralnevio.yuewuhe.widget;

import android.animation.ValueAnimator;

class SlideOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
	final SlideDetailsLayout layout;
	SlideOffsetUpdater(SlideDetailsLayout layout){
		this.layout = layout;
	}
	
    @Override 
    public void onAnimationUpdate(ValueAnimator animation) { 
        layout.slideOffset = (Float) animation.getAnimatedValue(); 
        layout.requestLayout(); 
    } 
}
