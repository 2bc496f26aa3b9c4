package com.ralnevio.yuewuhe.listener;

/**
 * 触摸到网格中没有子项的位置时回调
 */
public interface OnInvalidPositionListener {

    /**
     * @param motionEvent 触摸事件的动作(MotionEvent.getAction)
     * @return true 表示消费该事件
     */
    boolean onInvalidPosition(int motionEvent);
}
