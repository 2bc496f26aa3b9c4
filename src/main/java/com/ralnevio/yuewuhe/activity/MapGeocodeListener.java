/*
 * Receives geocoding results for the map screen. Forward results are only logged, while reverse
 * results close the progress dialog and, on success, replace itemList with the nearby points of
 * interest and refresh the adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

class MapGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	final GLocationMapActivity activity;

	MapGeocodeListener(GLocationMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		Log.d("mm", "onGeocodeSearched");
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The dialog is cancelled before rCode is checked, so it also closes when the lookup
		// fails.
		activity.cancelProgressDialog();
		// Only rCode 0 counts as success; with any other code itemList keeps its previous entries.
		if (rCode == 0) {
			List<PoiItem> list = result.getRegeocodeAddress().getPois();
			activity.itemList.clear();
			activity.itemList.addAll(list);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
