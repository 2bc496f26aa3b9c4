package com.ralnevio.yuewuhe.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Android动画效果工具
 * 
 *
 */
public class TranslateAnimationUtils {
    
    /**
     * 创建一个位移的动画效果
     * 
     * @param fromXDelta  起始点x位置
     * @param toXDelta    结束点x位置
     * @param fromYDelta  起始点y位置
     * @param toYDelta    结束点y位置
     * @param duration    动画的时间，单位毫秒
     * @return
     */
    public static Animation createTranslateAnimation(
            float fromXDelta,float toXDelta,float fromYDelta,float toYDelta, long duration) {
        
        // The deltas are absolute pixel offsets from the view's own position.
        Animation an = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        an.setDuration(duration);
        // Without fill-after, the view jumps back to its start position when the animation ends.
        an.setFillAfter(true);
        
        return an;
    }
    
    /**
     * 创建一个位移的动画效果
     * 
     * @param duration    未使用，动画时间固定为500毫秒
     * @return
     */
    public static TranslateAnimation createSlideUpAnimation(long duration) {
        //从自身上方滑入原位置
        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Y runs from -1.0 to 0 of the view's own height, so a 200 px tall view starts 200 px
        // above its place.
        slideUp.setDuration(500);
        slideUp.setFillAfter(true); // true保持动画结束的位置，false回到动画未开始的位置
        return slideUp;
    }
}
