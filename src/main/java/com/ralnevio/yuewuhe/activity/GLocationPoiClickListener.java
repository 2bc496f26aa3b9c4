/*
 * Picks an address from the map screen's search result list by row index and reports the row's
 * title as the chosen address.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

class GLocationPoiClickListener implements AdapterView.OnItemClickListener {
    final GLocationMapActivity mapActivity;

    GLocationPoiClickListener(GLocationMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PoiItem poiItem = mapActivity.itemList.get(i);
        String address = null;
        if (poiItem != null) {
            address = poiItem.getTitle();
        }
        // A null row still calls getAddressSuccess, with a null address.
        mapActivity.getAddressSuccess(address);
    }
}
