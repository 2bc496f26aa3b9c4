/*
 * When the map camera stops moving, converts the screen point centerPoint to coordinates, stores
 * them in point and requests the address there; camera changes that are still in progress are
 * ignored.
 */
package com.ralnevio.yuewuhe.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class MapCameraListener implements AMap.OnCameraChangeListener {
	final GLocationMapActivity activity;

	MapCameraListener(GLocationMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The projection is read after the movement ends, so it gives the map location currently
		// under centerPoint.
		activity.point = activity.mAMap.getProjection().fromScreenLocation(
				activity.centerPoint);
		activity.getAddress(activity.point.latitude, activity.point.longitude);
	}
}
