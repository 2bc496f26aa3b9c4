/*
 * Callback reporting a child item's group id, position and new checked state.
 */
package com.ralnevio.yuewuhe.adapter;

public interface ChildCheckListener {
    void childCheck(String gourpId, int position, boolean b);
}
