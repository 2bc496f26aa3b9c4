/*
 * Callback receiving the list position of a tapped order row.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

public interface DeliveryItemClickListener {
    void onItemClick(int position);
}
