/*
 * Opens the map at the shop's position when the address is tapped, reading latitude and longitude
 * from the activity's loaded shop details; before those details arrive, a tap does nothing.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

/**
 * 店铺地址点击：在地图上显示店铺位置
 */
class ProdDetailsGpsClickListener implements View.OnClickListener {

    final ProdDetailsActivity activity;

    ProdDetailsGpsClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // goLBSMap shows a toast when the shop has no coordinates.
        if (activity.mProdShopDetailsEntity != null) {
            activity.goLBSMap(activity.mProdShopDetailsEntity.getLatitude(),
                    activity.mProdShopDetailsEntity.getLongitude());
        }
    }

}
