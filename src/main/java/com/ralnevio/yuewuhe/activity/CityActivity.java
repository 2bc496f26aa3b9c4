/*
 * Two-level picker over the bundled province data. initData flattens every province's cities into
 * mCities, and one ListView shows either the cities or, after one is tapped, that city's
 * districts. mSelectedCity acts as the mode flag: null means cities are listed, non-null means
 * that city's districts are. selected finds the province that contains the city and returns
 * province, city and district; going back from the district list returns to the cities instead of
 * closing.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CityAdapter;
import com.ralnevio.yuewuhe.adapter.CityDistrictAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.CityBean;
import com.ralnevio.yuewuhe.data.DistrictBean;
import com.ralnevio.yuewuhe.data.ProviceBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市和区县：先列出随应用打包的全部城市，点一个城市列出它的区县，点区县带回选择。
 * 结果："province"(ProviceBean)、"city"(CityBean)、"district"(DistrictBean)；没有区县的城市点了直接带回。
 */
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.city_list)
	private ListView mListView;
	/**
	 * All cities of all provinces in province order; city-list positions index into this list.
	 */
	private List<CityBean> mCities = new ArrayList<CityBean>();
	private CityBean mSelectedCity;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_city_layout);
	}

	@Override
	public void initData() {
		super.initData();
		for (ProviceBean province : mAppcation.loadProvinces()) {
			mCities.addAll(province.getCityList());
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedTitleBar(this, getString(R.string.city_select_title))
				.setBackClickListener(new CityBackListener(this));
		mListView.setOnItemClickListener(this);
		showCities();
	}

	private void showCities() {
		// Clearing the flag makes onItemClick read positions as city indexes again.
		mSelectedCity = null;
		mListView.setAdapter(new CityAdapter(this, mCities));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mSelectedCity == null) {
			mSelectedCity = mCities.get(position);
			List<DistrictBean> districts = mSelectedCity.getDistrictList();
			// A city with no districts is returned at once with a null district.
			if (districts == null || districts.isEmpty()) {
				selected(null);
				return;
			}
			mListView.setAdapter(new CityDistrictAdapter(this, districts));
		} else {
			// In district mode the adapter shows this city's district list, so the position
			// indexes that list.
			selected(mSelectedCity.getDistrictList().get(position));
		}
	}

	private void selected(DistrictBean district) {
		Intent intent = new Intent();
		// Scans the provinces again; List.contains relies on CityBean equality. If no province
		// matches, "province" is left out of the result.
		for (ProviceBean province : mAppcation.loadProvinces()) {
			if (province.getCityList().contains(mSelectedCity)) {
				intent.putExtra("province", province);
			}
		}
		intent.putExtra("city", mSelectedCity);
		intent.putExtra("district", district);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 返回：在区县列表时回到城市列表，否则关闭
	 */
	final void returnBack() {
		if (mSelectedCity != null) {
			showCities();
		} else {
			finish();
		}
	}

	/**
	 * The back key follows the same two-step rule as the title bar's back button.
	 */
	@Override
	public void onBackPressed() {
		returnBack();
	}
}
