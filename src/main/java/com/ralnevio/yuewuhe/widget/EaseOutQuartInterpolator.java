/*
 * Eases out by returning (t-1)^5 + 1, so 0.5 already maps to 0.96875 and 1 maps to 1.
 */
package com.ralnevio.yuewuhe.widget;

import android.view.animation.Interpolator;

/** 
 * 自定义interpolator
 *
 */ 
final class EaseOutQuartInterpolator implements Interpolator { 
    @Override 
    public float getInterpolation(float t) { 
        t -= 1.0f; 
        return t * t * t * t * t + 1; 
    } 
}
