package com.ralnevio.yuewuhe.view.wheelview.widget;

/**
 * 滚轮当前项变化的回调
 */
public interface OnWheelChangedListener {

    /**
     * Called each time the item in the middle of the wheel changes, while scrolling as well.
     *
     * @param wheel    the wheel
     * @param oldValue index of the previous current item
     * @param newValue index of the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
