/*
 * Turns a tap on an address row into the screen's result, but only when mIntentComeIn is 1; with
 * any other value a tap does nothing.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.AddressBean;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
  final AddressManagerActivity activity;

  AddressItemClickListener(AddressManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (activity.mIntentComeIn == 1) {
      // The tapped position is used as an index into mAddressList with no offset.
      AddressBean bean = activity.mAddressList.get(position);
      activity.setResults(bean);
      activity.onBackPressed();
    }
  }
}
