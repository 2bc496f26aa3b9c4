/*
 * Callback given the id, as a String, of goods the user picked.
 */
package com.ralnevio.yuewuhe.adapter;

public interface GoodsSelectListener {
    void onGoodsSelected(String id);
}
