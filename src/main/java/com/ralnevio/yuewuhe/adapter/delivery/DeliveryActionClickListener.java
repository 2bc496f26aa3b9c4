/*
 * Callback receiving the list position of a row whose action button was tapped.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

public interface DeliveryActionClickListener {

    void onActionClick(int position);

}
