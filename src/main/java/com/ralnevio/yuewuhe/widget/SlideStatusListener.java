/*
 * Callback that receives the layout's status after a notifying slide animation ends.
 */
package com.ralnevio.yuewuhe.widget;

/** 状态变化回调 */ 
public interface SlideStatusListener { 
    void onStatusChanged(SlideDetailsLayout.Status status); 
}
