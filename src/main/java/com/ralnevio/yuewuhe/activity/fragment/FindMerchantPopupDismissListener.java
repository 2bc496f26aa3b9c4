/*
 * Closes the popup it was built with when the view it is attached to is tapped, then drops its own
 * reference to that popup.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.PopupWindow;

class FindMerchantPopupDismissListener implements View.OnClickListener {

  final FindMerchantFragment fragment;
  private PopupWindow popupWindow;

  public FindMerchantPopupDismissListener(FindMerchantFragment fragment, PopupWindow popupWindow) {
    this.fragment = fragment;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
    popupWindow = null;
  }
}
