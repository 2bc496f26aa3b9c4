/*
 * Clears the selected attributes and their view map, then reloads product details.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 重置属性
 */
class ProdDetailsResetAttrs implements ActionCallback {

    final ProdDetailsActivity activity;

    ProdDetailsResetAttrs(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Both maps are cleared before getShopDetailsThread, so the reload starts with no
        // selection.
        activity.checkAttrMap.clear();
        activity.attrAllTvMap.clear();
        activity.getShopDetailsThread();
    }

}
