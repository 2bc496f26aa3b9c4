/*
 * Edits a delivery address or creates one. An AddressBean passed under EDIT_ADDRESS prefills the
 * form. The area is picked in CityActivity and comes back through onActivityResult into mArea. The
 * title bar action calls submit, which validates the form and sends it through
 * AddressRequestHelper. The reply arrives in dispatchNetResponse, where success ends the page with
 * RESULT_OK so the caller can reload.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.data.CityBean;
import com.ralnevio.yuewuhe.data.DistrictBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.ProviceBean;
import com.ralnevio.yuewuhe.data.helper.AddressRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 新增/编辑收货地址：收货人、手机号、省市区(在城市页选)、详细地址、邮编、是否默认；保存成功后返回 RESULT_OK
 */
public class AddressAddActivity extends BaseActivity {

	/**
	 * 要编辑的地址(AddressBean)，没有时为新增
	 */
	public static final String EDIT_ADDRESS = "edit_address";
	/**
	 * Request code for CityActivity; onActivityResult only acts on results that carry it.
	 */
	private static final int REQUEST_AREA = 0x602;

	@BindView(id = R.id.address_contact_et)
	private EditText mContactEt;
	@BindView(id = R.id.address_mobile_et)
	private EditText mMobileEt;
	@BindView(id = R.id.address_area_tv, click = true)
	private TextView mAreaTv;
	@BindView(id = R.id.address_detail_et)
	private EditText mDetailEt;
	@BindView(id = R.id.address_zipcode_et)
	private EditText mZipcodeEt;
	@BindView(id = R.id.address_default_cb)
	private CheckBox mDefaultCb;

	private AddressBean mEditAddress;
	/**
	 * 选的省、市、区(名称和id)，编辑时为原地址
	 */
	private AddressBean mArea = new AddressBean();
	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_address_add);
	}

	@Override
	public void initData() {
		super.initData();
		mEditAddress = (AddressBean) getIntent().getSerializableExtra(EDIT_ADDRESS);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createAddressAddTitleBar(this).setActionListener(new AddressAddSubmitListener(this));
		if (mEditAddress != null) {
			mContactEt.setText(mEditAddress.getContact());
			mMobileEt.setText(mEditAddress.getMobile());
			// mArea becomes the same object as mEditAddress, so a new area picked later also
			// overwrites the province, city and district fields of the edited bean.
			mArea = mEditAddress;
			showArea();
			mDetailEt.setText(mEditAddress.getAddress());
			mZipcodeEt.setText(mEditAddress.getZipcode());
			// Only a default_flag of "1" checks the box; null or any other value leaves it
			// unchecked.
			mDefaultCb.setChecked("1".equals(mEditAddress.getDefault_flag()));
		}
	}

	private void showArea() {
		// Concatenates the three names with no separator, e.g. province "A", city "B" and district
		// "" give "AB".
		mAreaTv.setText(mArea.getProvince() + mArea.getCity() + mArea.getDistrict());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.address_area_tv) {
			startActivityForResult(new Intent(this, CityActivity.class), REQUEST_AREA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the previous area untouched; on RESULT_OK the intent must carry
		// "province" and "city" objects.
		if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
			ProviceBean province = (ProviceBean) data.getSerializableExtra("province");
			CityBean city = (CityBean) data.getSerializableExtra("city");
			// 没有区县的城市不带区县，保存时提示
			DistrictBean district = (DistrictBean) data.getSerializableExtra("district");
			mArea.setProvince(province.getName());
			mArea.setProvince_id(province.getId());
			mArea.setCity(city.getName());
			mArea.setCity_id(city.getId());
			// An empty district makes submit reject the form with the area-empty message, so the
			// user has to pick a city that has districts.
			mArea.setDistrict(district == null ? "" : district.getName());
			mArea.setDistrict_id(district == null ? "" : district.getId());
			showArea();
		}
	}

	/**
	 * 检查后保存：收货人、手机号、省市区、详细地址都要填
	 */
	final void submit() {
		String contact = mContactEt.getText().toString().trim();
		String mobile = mMobileEt.getText().toString().trim();
		String detail = mDetailEt.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			ViewInject.toast(getString(R.string.address_contact_empty));
			return;
		}
		// matches needs the whole string to fit: exactly 11 digits starting with 1 pass, while 10
		// digits or a leading 0 fail.
		if (!mobile.matches("1\\d{10}")) {
			ViewInject.toast(getString(R.string.address_mobile_error));
			return;
		}
		if (TextUtils.isEmpty(mArea.getProvince()) || TextUtils.isEmpty(mArea.getCity())
				|| TextUtils.isEmpty(mArea.getDistrict())) {
			ViewInject.toast(getString(R.string.address_area_empty));
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			ViewInject.toast(getString(R.string.address_detail_empty));
			return;
		}
		// A null address id makes this a new address; otherwise the edited one's id is sent. The
		// zip code may be empty, and the default flag goes as 1 or 0.
		AddressRequestHelper.saveAddress(this, mLoginBean.id, mEditAddress == null ? null : mEditAddress.getAddress_id(),
				contact, mobile, mArea, detail, mZipcodeEt.getText().toString().trim(),
				mDefaultCb.isChecked() ? 1 : 0);
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String json, Object result) {
		super.dispatchNetResponse(code, requestType, json, result);
		if (requestType == 8450) {
			// "500" is treated as success; any other code shows the msg from the reply JSON, or
			// the generic failure text when there is none.
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.address_save_success));
				setResult(RESULT_OK);
				finish();
			} else {
				ViewInject.toast(CarOrderSubmitActivity.errorMessage(json, getString(R.string.address_operate_fail)));
			}
		}
	}
}
