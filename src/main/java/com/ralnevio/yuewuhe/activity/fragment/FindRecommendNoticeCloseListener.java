/*
 * Dismisses a merchant's notice by clearing it on the bean and hiding the given view, so the
 * cleared state is kept in the data as well as on screen.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;

class FindRecommendNoticeCloseListener implements View.OnClickListener {

  final FindRecommendFragment fragment;
  final FindGZMerchantBean bean;
  final View view;

  FindRecommendNoticeCloseListener(FindRecommendFragment fragment, FindGZMerchantBean bean, View view) {
    this.fragment = fragment;
    this.bean = bean;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    bean.setNotice(null);
    view.setVisibility(View.GONE);
  }
}
