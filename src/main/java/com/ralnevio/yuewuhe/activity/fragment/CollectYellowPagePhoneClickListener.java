/*
 * Opens a call dialog for a collected yellow-page entry when its phone control is tapped. The
 * entry is read from the tapped view's tag.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;

class CollectYellowPagePhoneClickListener implements View.OnClickListener {

  final CollectYellowPageFragment fragment;

  CollectYellowPagePhoneClickListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    YellowPageBean item = (YellowPageBean) v.getTag();
    if (item != null) {
      // A view with no tag does nothing, and so does an entry whose telephone StringUtils.isBlank
      // rejects. The dialog only opens when both checks pass.
      if (!StringUtils.isBlank(item.getTelephone())) {
        new CallPhoneDialog(fragment.mContext, item).show();
      }
    }
  }
}
