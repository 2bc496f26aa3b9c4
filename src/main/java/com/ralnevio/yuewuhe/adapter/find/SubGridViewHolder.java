/*
 * Caches the grid view inside an expandable category's single child row.
 */
package com.ralnevio.yuewuhe.adapter.find;

import com.ralnevio.yuewuhe.view.MyGridView;

class SubGridViewHolder {
    MyGridView gridView;
}
