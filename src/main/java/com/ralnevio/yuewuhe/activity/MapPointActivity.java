/*
 * Shows an AMap map in one of two modes chosen by the "csl.map.lbs" extra. In list mode, the
 * default, it draws a marker for each MapPoint in the parceled list, opens the first marker's info
 * window and joins two or three points with a dotted red line. In single-point mode it reads a
 * latitude/longitude pair and runs init, which also draws a list if one was passed. It then
 * centres the camera on the pair at zoom 14 and turns on the my-location layer. The activity
 * forwards its lifecycle callbacks to the MapView, and onPause stops and destroys the network
 * location proxy once initLBS has created it.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.MapPoint;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MapPointActivity extends BaseActivity implements
		AMapLocationListener, OnMapLoadedListener {
	@BindView(id = R.id.amap_view)
	private MapView mMapView;
	private AMap mAMap;
	private TitleBar mTitleBar;
	private LocationManagerProxy mLocationManagerProxy;
	ArrayList<MapPoint> mapPointList;
	/**
	 * True selects list mode and is the default when the extra is absent; false selects
	 * single-point mode, driven by lat and lng.
	 */
	private boolean LBS;
	private double lat, lng;
	private LatLng point;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_layout);
		showProgressDialog();
	}

	@Override
	public void initData() {
		super.initData();
		LBS = getIntent().getBooleanExtra("csl.map.lbs", true);
		mapPointList = getIntent().getParcelableArrayListExtra(
				"csl.map.lbs.point.arr");
		// In list mode nothing is built when the list extra is missing, so init is skipped and the
		// progress dialog opened in setRootView is not cancelled here.
		if (LBS) {
			if (mapPointList != null) {
				init();
			}
		} else {
			// Order matters here: point must be set before map_location moves the camera, and init
			// must assign mAMap before map_location uses it.
			getIntentData();
			init();
			map_location();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarFactory.createLocationTitleBar(this);
	}

	private void getIntentData() {
		// Missing extras default to 0, which gives point (0, 0); turning each double into a String
		// and parsing it back yields the same value.
		lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		lng = getIntent().getDoubleExtra("csl.map.lng", 0);
		point = new LatLng(Double.parseDouble(String.valueOf(lat)),
				Double.parseDouble(String.valueOf(lng)));
	}

	/**
	 * Requests network-only fixes at most every 60 000 ms or every 15 m of movement;
	 * mLocationManagerProxy must first have been created by initLBS.
	 */
	private void getLoaction() {
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}

	private void init() {
		// The null check means the body runs once per activity; a second call keeps the existing
		// map and adds no markers.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			if (mapPointList != null) {
				ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
				// Each point's type picks its marker: 0 gets the end and start images as an icon
				// list with a title only, 1 the shop image and 2 the generic location image, both
				// with the address as snippet. Points of any other type get no marker, so marker
				// positions can fall out of step with list positions.
				for (int i = 0; i < mapPointList.size(); i++) {
					LatLng latLng = new LatLng(mapPointList.get(i).lat,
							mapPointList.get(i).lng);
					if (mapPointList.get(i).type == 0) {
						ArrayList<BitmapDescriptor> des = new ArrayList<BitmapDescriptor>();
						des.add(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory.decodeResource(
										getResources(),
										R.drawable.loaction_self_end_img)));
						des.add(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory.decodeResource(
										getResources(),
										R.drawable.loaction_self_start_img)));
						options.add(new MarkerOptions().position(latLng)
								.icons(des).title(mapPointList.get(i).title));
					} else if (mapPointList.get(i).type == 1) {
						options.add(new MarkerOptions()
								.position(latLng)
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory
												.decodeResource(getResources(),
														R.drawable.location_shop_img)))
								.title(mapPointList.get(i).title)
								.snippet(mapPointList.get(i).address));
					} else if (mapPointList.get(i).type == 2) {
						options.add(new MarkerOptions()
								.position(latLng)
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory
												.decodeResource(getResources(),
														R.drawable.location)))
								.title(mapPointList.get(i).title)
								.snippet(mapPointList.get(i).address));
					}
				}
				// The true flag asks AMap to move the camera so the added markers are in view;
				// only the first marker's info window is opened, and an empty result opens none.
				List<Marker> markers = mAMap.addMarkers(options, true);
				if (markers.size() > 0) {
					markers.get(0).showInfoWindow();
				}
				cancelProgressDialog();
				if (mapPointList != null) {
					PolylineOptions polylineOptions = new PolylineOptions();
					polylineOptions.width(5);
					polylineOptions.color(Color.RED);
					// Only lists of two or three points get a route, which always starts at index
					// 1 and passes through index 0. For [A, B, C] the line runs B → A → C at
					// z-index 3; for [A, B] it runs B → A at z-index 2. Any other size adds a
					// polyline with no points.
					if (mapPointList.size() == 3) {
						polylineOptions
								.add(new LatLng(mapPointList.get(1).lat,
										mapPointList.get(1).lng), new LatLng(
										mapPointList.get(0).lat,
										mapPointList.get(0).lng), new LatLng(
										mapPointList.get(2).lat,
										mapPointList.get(2).lng));
						polylineOptions.zIndex(3);
					} else if (mapPointList.size() == 2) {
						polylineOptions.add(new LatLng(mapPointList.get(1).lat,
								mapPointList.get(1).lng), new LatLng(
								mapPointList.get(0).lat, mapPointList.get(0).lng));
						polylineOptions.zIndex(2);
					}
					polylineOptions.setDottedLine(true);
					mAMap.addPolyline(polylineOptions);
				}
				// Marker taps go to MarkerClickListener, which receives the same marker list that
				// addMarkers returned.
				mAMap.setOnMarkerClickListener(new MarkerClickListener(this,
						markers));
			}
		}
	}

	/**
	 * Needs mAMap from init and point from getIntentData; in single-point mode this is where the
	 * progress dialog is closed.
	 */
	private void map_location() {
		mAMap.getUiSettings().setCompassEnabled(true);
		mAMap.getUiSettings().setScaleControlsEnabled(true);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(point,
				14.0f);
		mAMap.moveCamera(cameraUpdate);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mAMap.setMyLocationEnabled(true);

		mAMap.setMyLocationType(1);
		// 设置定位的类型为定位模式 ，可以由定位 LOCATION_TYPE_LOCATE 、跟随 LOCATION_TYPE_MAP_FOLLOW
		// 或地图根据面向方向旋转 LOCATION_TYPE_MAP_ROTATE三种模式

		// 设置地图加载完成回调监听
		mAMap.setOnMapLoadedListener(this);
		cancelProgressDialog();
	}

	/**
	 * Creates the proxy that getLoaction and onPause rely on; with GPS disabled, fixes come from
	 * the network only.
	 */
	private void initLBS() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// 网络定位，间隔60秒，最小距离15米
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AMap's MapView must receive the activity's lifecycle calls; this one is forwarded, as
		// are onResume, onPause, onSaveInstanceState and onDestroy.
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
		// The proxy is non-null only once initLBS has run; updates are removed before it is
		// destroyed, so this listener receives no further fixes.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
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

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onMapLoaded() {
	}
}
