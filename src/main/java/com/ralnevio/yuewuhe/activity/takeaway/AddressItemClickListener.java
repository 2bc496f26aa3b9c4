/*
 * Picks an address from the manager list and returns it to the caller. An address whose isRange
 * flag is true is refused with a toast saying it is outside the delivery range. Any other address
 * is put in the result Intent as "entity" with result code 501, and then the activity finishes.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;

import java.io.Serializable;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayAddressManagerActivity activity;

    AddressItemClickListener(final TakeAwayAddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((TakeAwayAddressBean) this.activity.awaybeanList.get(position)).isRange) {
            ViewInject.toast("不在配送范围内,请选择配送范围内的地址!");
        } else {
            Intent intent = new Intent();
            intent.putExtra("entity", (Serializable) this.activity.awaybeanList.get(position));
            this.activity.setResult(501, intent);
            this.activity.finish();
        }
    }
}
