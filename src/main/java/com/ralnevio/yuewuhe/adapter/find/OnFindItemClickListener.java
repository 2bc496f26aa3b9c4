/*
 * Callback that receives the clicked view and its list position from product holders.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.view.View;

public interface OnFindItemClickListener {
    void onItemClick(View view, int postion);
}
