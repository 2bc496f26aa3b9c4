/*
 * Opens TakeAwayAddAddressActivity for the tapped address. The address bean goes in the
 * Serializable extra "entity", and 206 is used both as the "code" extra and as the request code,
 * so the result comes back to this activity's onActivityResult.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;

import com.ralnevio.yuewuhe.adapter.takeaway.OnAddressEditListener;

import java.io.Serializable;

class AddressEditListener implements OnAddressEditListener {
    final TakeAwayAddressManagerActivity activity;

    AddressEditListener(final TakeAwayAddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this.activity, TakeAwayAddAddressActivity.class);
        intent.putExtra("code", 206);
        intent.putExtra("entity", (Serializable) this.activity.awaybeanList.get(position));
        this.activity.startActivityForResult(intent, 206);
    }
}
