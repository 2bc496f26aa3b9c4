/*
 * Invalid-position callback set on theme post picture grids; it returns false for every value it
 * receives.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.listener.OnInvalidPositionListener;

class PictureTouchListener implements OnInvalidPositionListener {
    final ForumPostAdapter adapter;

    PictureTouchListener(ForumPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onInvalidPosition(int motionEvent) {
        return false;
    }
}
