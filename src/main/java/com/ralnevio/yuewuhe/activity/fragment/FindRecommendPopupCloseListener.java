/*
 * Click listener that dismisses the popup window passed to its constructor. The popup uses it as
 * its close action.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭店铺公告浮层
 */
class FindRecommendPopupCloseListener implements View.OnClickListener {

  private final PopupWindow popupWindow;

  FindRecommendPopupCloseListener(PopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
