/*
 * Shows an AMap map with a straight blue line from the location held in LocationCoords to the
 * destination parsed from the "csl.map.lat" and "csl.map.lng" string extras. It puts a marker at
 * each end and writes the distance between the two points. The MapView needs the activity's
 * lifecycle events, so each override below forwards its event to the view after the superclass
 * call.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;

/**
 * 内置导航：从当前位置(LocationCoords)到目的地画出路线，显示全程距离。
 * 参数 "csl.map.lat"/"csl.map.lng"：目的地的纬度/经度(字符串)。
 */
public class SimpleGPSNaviActivity extends BaseActivity {

	@BindView(id = R.id.amap_view)
	private MapView mMapView;

	@BindView(id = R.id.navi_distance_tv)
	private TextView mDistanceTv;

	@Override
	public void setRootView() {
		setContentView(R.layout.simple_gps_navi);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTextTitleBar(this, getString(R.string.map_navigation_route_title));
		LatLng start = new LatLng(LocationCoords.latitude, LocationCoords.longitude);
		// Both extras are parsed as decimal strings, so they must be present and numeric when the
		// activity starts.
		LatLng end = new LatLng(Double.parseDouble(getIntent().getStringExtra("csl.map.lat")),
				Double.parseDouble(getIntent().getStringExtra("csl.map.lng")));

		AMap aMap = mMapView.getMap();
		aMap.setMyLocationEnabled(true);
		// This is a single straight segment between the two points, not a road route.
		aMap.addPolyline(new PolylineOptions().add(start, end).width(8).color(Color.BLUE));
		// 起点、终点都在视野内
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		options.add(new MarkerOptions().position(start));
		options.add(new MarkerOptions().position(end));
		aMap.addMarkers(options, true);

		// formatDistance takes longitude before latitude for each point, the reverse of LatLng's
		// order.
		mDistanceTv.setText(getString(R.string.yellow_navi_distance, MiscUtils.formatDistance(
				start.longitude, start.latitude, end.longitude, end.latitude)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map view gets the saved bundle so it can restore its own state. The resume, pause,
		// save and destroy overrides forward to it the same way.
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
