/*
 * Handles a recommended merchant's wifi control, choosing by the tagged merchant's type and wifi
 * flag. Type 1 with wifi 1 shows the wifi list dialog, and type 1 otherwise shows the menu notice
 * popup. Other types show the opening-time dialog when wifi is 0 and the wifi dialog otherwise.
 * Each wifi dialog calls setStopped(true) when it is dismissed.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;
import com.ralnevio.yuewuhe.view.dialog.OpenTimeDialog;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

class FindRecommendWifiClickListener implements View.OnClickListener {

  final FindRecommendFragment fragment;
  final FindGZMerchantBean bean;

  FindRecommendWifiClickListener(FindRecommendFragment fragment, FindGZMerchantBean bean) {
    this.fragment = fragment;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    // The branches read the merchant from the view's tag, but the opening-time dialog uses the
    // bean given at construction.
    FindGZMerchantBean mainBean = (FindGZMerchantBean) v.getTag();
    if (mainBean.getTypeId() == 1) {
      if (mainBean.getWifi() == 1) {
        WifiConnectDialog wifiDialog = new WifiConnectDialog(fragment.mContext, mainBean.getWifilist());
        wifiDialog.setOnDismissListener(new FindRecommendWifiPopupDismissListener(this, wifiDialog));
        wifiDialog.show();
      } else {
        fragment.showMenuNoticePopWindow(fragment.mPullToRefreshView, mainBean);
      }

    } else {
      if (mainBean.getWifi() == 0) {
        new OpenTimeDialog(fragment.mContext, bean).show();
      } else {
        WifiConnectDialog wifiDialog = new WifiConnectDialog(fragment.mContext, mainBean.getWifilist());
        wifiDialog.setOnDismissListener(new FindRecommendWifiListDismissListener(this, wifiDialog));
        wifiDialog.show();
      }
    }
  }
}
