/*
 * Shows one map point passed in by intent extras. initWidget reads the latitude and longitude,
 * adds a single marker there, centers the camera on it at zoom 16 and, when asked, turns on the
 * own-location layer. The other overrides pass each activity lifecycle call on to the MapView,
 * which the map SDK needs so it can create, draw, pause, save and release the map along with the
 * activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;

/**
 * 在地图上显示一个位置(商家、帖子、黄页的地址)：标出该点并把镜头移过去。
 * 参数 "csl.map.lat"/"csl.map.lng"：纬度/经度；"csl.map.lbs"：是否同时显示自己的位置。
 */
public class MapActivity extends BaseActivity {

	@BindView(id = R.id.amap_view)
	private MapView mMapView;
	private AMap mAMap;
	LatLng point;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTextTitleBar(this, getString(R.string.map_place_title));
		// A missing extra falls back to 0, so without both extras the marker lands at latitude 0,
		// longitude 0.
		double lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		double lng = getIntent().getDoubleExtra("csl.map.lng", 0);
		point = new LatLng(lat, lng);

		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setCompassEnabled(true);
		mAMap.getUiSettings().setScaleControlsEnabled(true);
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		options.add(new MarkerOptions().position(point));
		// Adding the marker does not set the view; the next line places the camera explicitly on
		// the point.
		mAMap.addMarkers(options, false);
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0f));
		// 需要时显示自己的位置
		mAMap.setMyLocationEnabled(getIntent().getBooleanExtra("csl.map.lbs", false));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MapView must get onCreate with the saved state so it can restore its own map state,
		// which onSaveInstanceState below writes.
		mMapView.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
