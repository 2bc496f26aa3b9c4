/*
 * Caches the child views of an in-progress row so the mixed record adapter finds them once and
 * reuses them through the view tag. It also keeps the owning adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressRecordHolder {
    ImageView headImage;
    TextView shopName;
    ProgressBar progressBar;
    TextView needNumber;
    TextView residueNumber;
    TextView statusText;
    TextView parNumber;
    TextView lookNumber;
    TextView winnerProb;
    final OneShopRecordAdapter adapter;

    ProgressRecordHolder(OneShopRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
