/*
 * Touch listener for the popup's content view that dismisses the popup when a finger lifts below
 * the list's bottom edge, for example with the bottom at 800 and a release at y 900. It consumes
 * every event by returning true.
 */
package com.ralnevio.yuewuhe.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class OutsideTouchDismisser implements View.OnTouchListener {

    private final ConditionListPopup popup;

    private final ListView listView;

    OutsideTouchDismisser(ConditionListPopup popup, ListView listView) {
        this.popup = popup;
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int height = listView.getBottom();
        int y = (int) e.getY();
        if (e.getAction() == MotionEvent.ACTION_UP && y > height) {
            popup.dismiss();
        }
        return true;
    }
}
