/*
 * Shows the clicked marker's info window and hides it on every other marker in the shared list, so
 * at most one listed marker has its window open. Returning true marks the click as handled.
 */
package com.ralnevio.yuewuhe.activity;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 点一个标记：显示它的信息窗，收起其他标记的
 */
class MarkerClickListener implements OnMarkerClickListener {
	final MapPointActivity activity;
	final List<Marker> markers;

	MarkerClickListener(MapPointActivity activity, List<Marker> markers) {
		this.activity = activity;
		this.markers = markers;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (Marker m : markers) {
			if (m != marker) {
				m.hideInfoWindow();
			}
		}
		marker.showInfoWindow();
		return true;
	}
}
