/*
 * Caches the child views of a finished-draw row so the mixed record adapter finds them once per
 * inflated view and reuses them through the view tag. It also keeps the owning adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.view.CircleImageView;

class EndedRecordHolder {
    ImageView headImage;
    TextView shopName;
    TextView needNumber;
    TextView parNumber;
    TextView winners;
    TextView winnerNumber;
    TextView buyNumber;
    TextView openTime;
    TextView lookNumber;
    CircleImageView winnerHeader;
    final OneShopRecordAdapter adapter;

    EndedRecordHolder(OneShopRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
