/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or made default. The
 * list adapter calls back into updateAddress, deleteAddress and checkDefault. Add and edit open
 * AddressAddActivity and reload the list when it returns RESULT_OK, while delete and set-default
 * send a request whose successful reply reloads the list. All replies arrive in
 * dispatchNetResponse by request type. In choose mode, a default changed here is returned to the
 * caller on back press.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.AddressDeleteCallback;
import com.ralnevio.yuewuhe.adapter.AddressListAdapter;
import com.ralnevio.yuewuhe.adapter.AddressUpdateListener;
import com.ralnevio.yuewuhe.adapter.DefaultChecker;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.AddressRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理：列表、新增、编辑、删除、设为默认。
 * 从下单页打开时(INTENT_COME_IN 为 1)点一个地址就把它作为结果返回。
 */
public class AddressManagerActivity extends BaseActivity implements DefaultChecker, AddressDeleteCallback,
		AddressUpdateListener {

	/**
	 * 打开方式：1 选择收货地址(点地址返回)，其它为管理
	 */
	public static final String INTENT_COME_IN = "intent_come_in";
	/**
	 * 返回的地址(AddressBean)
	 */
	public static final String RESULT_ADDRESS = "address";
	/**
	 * Shared by add and edit, so either one returning RESULT_OK triggers a reload.
	 */
	private static final int REQUEST_EDIT = 0x601;

	@BindView(id = R.id.address_lv)
	private ListView mAddressLv;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.address_add_tv, click = true)
	private TextView mAddTv;

	/**
	 * Read from INTENT_COME_IN; 0 when the extra is absent, which means manage mode.
	 */
	int mIntentComeIn;
	List<AddressBean> mAddressList = new ArrayList<AddressBean>();
	/**
	 * The entry flagged "1" in the last loaded list, or the entry just made default.
	 */
	AddressBean mDefaultAddress;
	/**
	 * 在这里改过默认地址：返回时把新的默认地址带回去
	 */
	boolean isSetDefault = false;
	private AddressListAdapter mAdapter;
	private LoginBean mLoginBean;
	/**
	 * Id sent by the last checkDefault call, kept so the reply handler can find the matching
	 * entry.
	 */
	private int mDefaultId;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_address_manager);
	}

	@Override
	public void initData() {
		super.initData();
		mIntentComeIn = getIntent().getIntExtra(INTENT_COME_IN, 0);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The adapter and listeners are wired before the login check, so the list view is set up
		// even when the page redirects to login.
		TitleBarFactory.createAddressManagerTitleBar(this).setBackClickListener(new AddressManagerBackListener(this));
		mAdapter = new AddressListAdapter(this, mAddressList);
		mAdapter.setEditCallback(this);
		mAdapter.setDeleteCallback(this);
		mAdapter.setCheckCallback(this);
		mAddressLv.setAdapter(mAdapter);
		mAddressLv.setOnItemClickListener(new AddressItemClickListener(this));
		// Without a logged-in user there is no id for the requests, so the page goes to login
		// instead of loading.
		if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
			skipActivity(this, LoginActivity.class);
			return;
		}
		loadAddresses();
	}

	private void loadAddresses() {
		// Shows the loading state until the list reply replaces it with data, an empty hint or an
		// error.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		AddressRequestHelper.getAddressList(this, mLoginBean.id);
	}

	/**
	 * 把地址作为结果交给打开本页的界面
	 */
	final void setResults(AddressBean bean) {
		Intent intent = new Intent();
		intent.putExtra(RESULT_ADDRESS, bean);
		setResult(RESULT_OK, intent);
		// 结果已定(如点了一个地址)：返回时不再换成默认地址
		isSetDefault = false;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.address_add_tv) {
			startActivityForResult(new Intent(this, AddressAddActivity.class), REQUEST_EDIT);
		}
	}

	/**
	 * 设为默认地址
	 */
	@Override
	public void checkDefault(int addressId) {
		// Stored before the request so that dispatchNetResponse can pick the new default when the
		// reply arrives.
		mDefaultId = addressId;
		AddressRequestHelper.setDefaultAddress(this, mLoginBean.id, addressId);
	}

	/**
	 * 删除地址(参数依次为地址id、列表位置)
	 */
	@Override
	public void deleteAddress(int addressId, int position) {
		AddressRequestHelper.deleteAddress(this, mLoginBean.id, addressId);
	}

	/**
	 * 编辑地址
	 */
	@Override
	public void updateAddress(AddressBean address) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(AddressAddActivity.EDIT_ADDRESS, address);
		Intent intent = new Intent(this, AddressAddActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatchNetResponse(String code, int requestType, String json, Object result) {
		super.dispatchNetResponse(code, requestType, json, result);
		switch (requestType) {
			case 8449:
				// Cleared on every reply, failures included, so a failed reload shows the error
				// state with no stale entries.
				mAddressList.clear();
				if ("500".equals(code)) {
					if (result instanceof List) {
						mAddressList.addAll((List<AddressBean>) result);
					}
					mDefaultAddress = null;
					// If several entries carry flag "1", the last one in the list wins.
					for (AddressBean address : mAddressList) {
						if ("1".equals(address.getDefault_flag())) {
							mDefaultAddress = address;
						}
					}
					ListNoDataHelper.showEmptyState(mAddressLv, mEmptyLayout, mAddressList.isEmpty()
							? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT,
							getString(R.string.address_empty_hint));
				} else {
					ListNoDataHelper.showEmptyState(mAddressLv, mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
				}
				// The adapter gets the list after every reply, so it redraws for success and
				// failure alike.
				mAdapter.setAddresses(mAddressList);
				break;
			case 8452:
			case 8453:
				if ("500".equals(code)) {
					// The local entry whose address_id string equals mDefaultId (e.g. 12 matches
					// "12") becomes mDefaultAddress before the reload, and isSetDefault marks that
					// the caller should receive it on back.
					if (requestType == 8453) {
						isSetDefault = true;
						for (AddressBean address : mAddressList) {
							if (String.valueOf(mDefaultId).equals(address.getAddress_id())) {
								mDefaultAddress = address;
								mDefaultAddress.setDefault_flag("1");
							}
						}
					}
					loadAddresses();
				} else {
					ViewInject.toast(CarOrderSubmitActivity.errorMessage(json, getString(R.string.address_operate_fail)));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			loadAddresses();
		}
	}

	@Override
	public void onBackPressed() {
		// Example: in choose mode the user makes address 12 default and presses back, so 12 is
		// returned. If setResults ran after that change, isSetDefault is false and its result
		// stays. In manage mode nothing is set here.
		if (isSetDefault && mIntentComeIn == 1 && mDefaultAddress != null) {
			setResults(mDefaultAddress);
		}
		super.onBackPressed();
	}
}
