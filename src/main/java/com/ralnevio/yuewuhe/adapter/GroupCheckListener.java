/*
 * Callback given a group id and that group's new checked state.
 */
package com.ralnevio.yuewuhe.adapter;

public interface GroupCheckListener {
    void gourpCheck(String gourpId, boolean b);
}
