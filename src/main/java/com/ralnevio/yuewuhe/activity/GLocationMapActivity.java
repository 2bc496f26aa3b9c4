/*
 * Native map picker. The map opens at a cached location or, when none exists, at the first fix
 * from a one-shot location request. moveTo records the chosen point and the screen centre and
 * moves the camera. getAddress starts an asynchronous reverse lookup whose results go to
 * MapGeocodeListener, and getAddressSuccess returns the point with the chosen text. The MapView
 * receives the create, resume, pause, save and destroy calls, as the map SDK requires.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.PoiItemAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上选一个地址(外卖配送地址等)：拖动地图，中心点的附近地点列在下面，点一个即选中；
 * 也可以手动输入地址(位置取地图中心)。以结果码 3010 带回 DATA_SEL_LAT、DATA_SEL_LNG、DATA_SEL_ADDRESS。
 */
public class GLocationMapActivity extends BaseActivity {

	/**
	 * Same value as the web picker's, so callers check one code.
	 */
	public static final int RESULT_SELECTED = 3010;

	@BindView(id = R.id.amap_view)
	private MapView mMapView;
	@BindView(id = R.id.lv_pois)
	private ListView poiListView;
	@BindView(id = R.id.tv_input_address)
	private TextView inputAddressTv;

	/**
	 * Map taken from the MapView in initWidget; its camera changes go to MapCameraListener.
	 */
	AMap mAMap;
	/** 地图中心在屏幕上的位置，镜头停下后取这里的坐标 */
	Point centerPoint = new Point();
	/** 当前选中的位置(地图中心) */
	LatLng point;
	/**
	 * This is the same list given to PoiItemAdapter, so filling it and notifying the adapter
	 * updates the rows.
	 */
	List<PoiItem> itemList;
	PoiItemAdapter adapter;
	private GeocodeSearch geocodeSearch;
	/**
	 * Created only when no cached location exists, hence the null check in onDestroy.
	 * GLocationFixListener uses it to stop updates.
	 */
	LocationManagerProxy mLocationManagerProxy;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_glocation_map);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createLocationTitleBar(this);
		itemList = new ArrayList<PoiItem>();
		adapter = new PoiItemAdapter(this, itemList);
		poiListView.setAdapter(adapter);
		poiListView.setOnItemClickListener(new GLocationPoiClickListener(this));
		inputAddressTv.setOnClickListener(new GLocationAddressClickListener(this));

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new MapGeocodeListener(this));

		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setScaleControlsEnabled(true);
		mAMap.setOnCameraChangeListener(new MapCameraListener(this));
		// 已有定位时从这里开始，否则先定位一次
		if (LocationCoords.latitude != 0 && LocationCoords.longitude != 0) {
			moveTo(LocationCoords.latitude, LocationCoords.longitude);
		} else {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// Network positioning only, with updates at most every 60 s or 15 m. The listener
			// stops them after the first good fix.
			mLocationManagerProxy.setGpsEnable(false);
			mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, new GLocationFixListener(this));
		}
	}

	/**
	 * 把镜头移到该点(镜头停下后会查该点附近的地点)
	 */
	final void moveTo(double latitude, double longitude) {
		// point is what getAddressSuccess returns, so it must be set before a choice is accepted.
		point = new LatLng(latitude, longitude);
		// Centre of the view; for example, a 1080 x 1200 px map gives (540, 600).
		centerPoint.set(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
		// Zoom 17 is a close, street-level zoom.
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17.0f));
	}

	/**
	 * 查该点附近的地点(逆地理编码)
	 */
	final void getAddress(double latitude, double longitude) {
		// A progress dialog covers the wait, because the lookup is asynchronous and reports to
		// MapGeocodeListener.
		showProgressDialog();
		// Searches within 200 metres of the point, with coordinates in the map SDK's own system
		// (GeocodeSearch.AMAP).
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200,
				GeocodeSearch.AMAP));
	}

	/**
	 * 选中了地址(附近地点的名称或手动输入的)：和地图中心的坐标一起带回
	 */
	final void getAddressSuccess(String address) {
		// Blank text is refused with a toast, and the screen stays open.
		if (StringUtils.isBlank(address)) {
			ViewInject.toast(getString(R.string.map_address_empty));
			return;
		}
		// point stays null until moveTo has run, for example while the first fix is still pending.
		if (point == null) {
			ViewInject.toast(getString(R.string.map_location_waiting));
			return;
		}
		Intent data = new Intent();
		// Coordinates are sent as decimal strings, the same form the web picker returns.
		data.putExtra("DATA_SEL_LAT", String.valueOf(point.latitude));
		data.putExtra("DATA_SEL_LNG", String.valueOf(point.longitude));
		data.putExtra("DATA_SEL_ADDRESS", address);
		setResult(RESULT_SELECTED, data);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MapView must get onCreate with the saved state before it draws. The lifecycle
		// methods below forward their calls the same way.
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
		// The proxy exists only when a fix had to be requested.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
		mMapView.onDestroy();
	}
}
