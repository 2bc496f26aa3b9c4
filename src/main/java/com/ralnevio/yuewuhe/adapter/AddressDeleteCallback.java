package com.ralnevio.yuewuhe.adapter;

/**
 * Callback receiving the id of the address to delete and its row position.
 */
public interface AddressDeleteCallback {
    void deleteAddress(int addressId, int position);
}
