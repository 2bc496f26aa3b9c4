package com.ralnevio.yuewuhe.adapter;

/**
 * Callback receiving the row position and the id of the address to delete.
 */
public interface AddressDeleteCallback {
    void deleteAddress(int position, int id);
}
