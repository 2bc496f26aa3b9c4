/*
 * Builds and shows a full-window popup announcing a successful accept, then schedules
 * DismissWindowTask on the fragment's handler to close it after 1500 ms. The popup is stored on
 * the fragment so the dismiss task can reach it.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

class ShowGetWindowTask implements Runnable {
    final DeliveryWaitFragment fragment;

    ShowGetWindowTask(DeliveryWaitFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        View popuView = LayoutInflater.from(fragment.mContext)
                .inflate(R.layout.delivery_item_get_window, null);
        // Using -1 for both sizes means MATCH_PARENT, so the popup covers the whole window.
        fragment.noticePopupWindow = new PopupWindow(popuView, -1, -1);
        fragment.noticePopupWindow.setFocusable(true);
        fragment.noticePopupWindow.setOutsideTouchable(true);
        fragment.noticePopupWindow.update();
        // A background drawable is set so that touches outside the popup can dismiss it.
        fragment.noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout parentView = (LinearLayout) popuView
                .findViewById(R.id.coupon_popwindow_success_ly);
        // 弹窗宽为屏幕宽的4/5，高为宽的4/5
        int layoutWidth = (int) (DensityUtils.getDisplayMetrics(fragment.mContext).widthPixels * 4.0F / 5.0F);
        parentView.getLayoutParams().width = layoutWidth;
        // On a 1080-pixel-wide screen the box is 864 wide and 691 high (864*4/5 = 691.2,
        // truncated).
        parentView.getLayoutParams().height = (int) (layoutWidth * 4.0F / 5.0F);
        fragment.noticePopupWindow.showAtLocation(parentView, 17, 0, 0);
        fragment.mHandler.postDelayed(new DismissWindowTask(this), 1500);
    }
}
