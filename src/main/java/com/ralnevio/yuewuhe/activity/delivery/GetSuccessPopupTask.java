/*
 * Runnable that shows a full-screen success popup on DeliveryDetailsActivity and schedules its
 * dismissal. The constructor's status chooses the title: 1 shows the picked-up text, 2 shows the
 * delivered text, and any other value keeps the layout's own title and message. The popup is
 * stored in the activity's noticePopupWindow, which PopupDismissTask closes 1500 ms later through
 * the activity's mHandler.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

class GetSuccessPopupTask implements Runnable {
    final DeliveryDetailsActivity activity;
    final int status;

    GetSuccessPopupTask(DeliveryDetailsActivity deliveryDetailsActivity, int i) {
        this.activity = deliveryDetailsActivity;
        this.status = i;
    }

    @Override
    public void run() {
        View inflate = LayoutInflater.from(this.activity.mContext).inflate(R.layout.delivery_item_get_window, null);
        TextView textView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView textView2 = (TextView) inflate.findViewById(R.id.message_tv);
        // Width and height of -1 are MATCH_PARENT, so the window covers the whole screen and the
        // inner box is centred within it.
        this.activity.noticePopupWindow = new PopupWindow(inflate, -1, -1);
        this.activity.noticePopupWindow.setFocusable(true);
        this.activity.noticePopupWindow.setOutsideTouchable(true);
        this.activity.noticePopupWindow.update();
        // A background drawable is set so that the focusable and outside-touchable settings above
        // can dismiss the window on a touch outside it.
        this.activity.noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (this.status == 1) {
            textView.setText("已成功取件!");
            // 8 is View.GONE, so the message line takes no space and only the title remains.
            textView2.setVisibility(8);
        } else if (this.status == 2) {
            textView.setText("已成功送达!");
            textView2.setVisibility(8);
        }
        View linearLayout = (LinearLayout) inflate.findViewById(R.id.coupon_popwindow_success_ly);
        // popup is 4/5 of the screen width, with a 5:4 aspect ratio
        int i = (int) (DensityUtils.getDisplayMetrics(this.activity.mContext).widthPixels * 4.0f / 5.0f);
        // For a 1080-pixel-wide screen this gives 864, and the next line sets the height to 691,
        // because 864 × 4 / 5 = 691.2 is truncated.
        linearLayout.getLayoutParams().width = i;
        linearLayout.getLayoutParams().height = (int) ((((float) i) * 4.0f) / 5.0f);
        // 17 is Gravity.CENTER, with no x or y offset.
        this.activity.noticePopupWindow.showAtLocation(linearLayout, 17, 0, 0);
        // The dismiss task reads the popup from the activity field, so a second popup shown within
        // 1.5 s would replace the field before the first one is dismissed.
        this.activity.mHandler.postDelayed(new PopupDismissTask(this), 1500);
    }
}
