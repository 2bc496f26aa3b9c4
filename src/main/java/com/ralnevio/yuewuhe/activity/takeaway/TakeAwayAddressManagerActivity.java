/*
 * Lists the logged-in user's delivery addresses and lets the user add, edit, delete and pick one.
 * initWidget reads the previously chosen address ("entity") and shop info ("info") from the
 * extras, builds an adapter over awaybeanList and requests the list, or opens login if no user is
 * stored. dispatchNetResponse fills the list and reselects the earlier choice, or removes the
 * deleted row at mDetelePosition. A successful add or edit reloads the list from the server.
 * onBackPressed hands back the selected address when its isRange flag is false.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayAddressAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**收货地址管理
 */
public class TakeAwayAddressManagerActivity extends BaseActivity {

	@BindView(click = true, id = R.id.tv_add_address)
	private TextView addAddressTv;

	@BindView(id = R.id.address_lv)
	private ListView addressLv;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter always sees the same instance.
	 */
	List<TakeAwayAddressBean> awaybeanList;

	private TakeAwayAddressAdapter mAddressManagerAdapter;
	/**
	 * Index of the row being deleted. It has to be set before the delete reply arrives, because
	 * success removes exactly this index.
	 */
	int mDetelePosition;
	public static final int ORDER_COME_IN = 501;

	private TakeAwayAddressBean addressBean;// 上页如果点击地址选择了地址
	private TakeAwayOutShopBean shopInfoBean;

	@Override
	protected void dispatchNetResponse(String prompt, int status, String msg, Object result) {
		super.dispatchNetResponse(prompt, status, msg, result);
		switch (status) {
		case 5636:
			if (prompt.equals("500")) {
				List<TakeAwayAddressBean> list = (List<TakeAwayAddressBean>) result;
				// A null or empty reply leaves the current list untouched rather than clearing it.
				if (list != null && list.size() > 0) {
					awaybeanList.clear();
					awaybeanList.addAll(list);
					if (addressBean != null) {
						// Selection matches by address_id, so the earlier choice stays highlighted
						// after a reload even if its position moved. The first match wins.
						for (int i = 0; i < list.size(); i++) {
							if (awaybeanList.get(i).address_id == addressBean.address_id) {
								mAddressManagerAdapter.setSelectedPosition(i);
								break;
							}
						}
					}
					mAddressManagerAdapter.notifyDataSetChanged();
				}
			}
			break;

		case 5638:
			if (prompt.equals("500")) {
				awaybeanList.remove(mDetelePosition);
				mAddressManagerAdapter.notifyDataSetChanged();
			} else {
				ViewInject.toast("删除失败,接口异常!");
			}
			break;
		}
	}
	private void getOutAddressThread() {
		LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Without a stored user id, no request is sent and the login screen opens instead.
		if (loginBean != null && !TextUtils.isEmpty(loginBean.id)) {
			TakeAwayRequestHelper.getOutAddressList(this, loginBean.id);
		} else {
			showActivity(this, LoginActivity.class);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createAddressManagerTitleBar(this);

		// getExtras() is dereferenced directly, so callers have to start this screen with extras.
		addressBean = (TakeAwayAddressBean) getIntent().getExtras().getSerializable("entity");
		shopInfoBean = (TakeAwayOutShopBean) getIntent().getExtras().getSerializable("info");

		awaybeanList = new ArrayList<TakeAwayAddressBean>();
		mAddressManagerAdapter = new TakeAwayAddressAdapter(this, awaybeanList, shopInfoBean);
		addressLv.setAdapter(mAddressManagerAdapter);
		getOutAddressThread();

		titleBar.setBackClickListener(new AddressReturnListener(this));

		mAddressManagerAdapter.setDeleteListener(new AddressDeleteListener(this));

		mAddressManagerAdapter.setEditListener(new AddressEditListener(this));

		addressLv.setOnItemClickListener(new AddressItemClickListener(this));

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_address_manager);
	}

	@Override
	public void widgetClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_add_address:
			intent = new Intent(this, TakeAwayAddAddressActivity.class);
			intent.putExtra("code", TakeAwayAddAddressActivity.ADD_ADDRESS_CODE);
			// The request code equals the result code the add screen sets on success.
			startActivityForResult(intent, TakeAwayAddAddressActivity.ADD_ADDRESS_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		TakeAwayAddressBean bean;
		// Both branches only trigger a reload; the returned bean is not inserted into the list
		// directly.
		switch (resultCode) {
		case TakeAwayAddAddressActivity.ADD_ADDRESS_CODE:
			bean = (TakeAwayAddressBean) data.getExtras().getSerializable("entity");
			if (bean != null) {
				getOutAddressThread();
			}
			break;
		case TakeAwayAddAddressActivity.UPDATE_ADDRESS_CODE:
			boolean isChange = data.getExtras().getBoolean("entity");
			if (isChange) {
				getOutAddressThread();
			}
			break;
		}

	}
	final void onChageReturn() {
		int pos = mAddressManagerAdapter.getSelectedPosition();
		// A negative position means nothing is selected. The screen then finishes without setting
		// a result, as it also does when isRange is true.
		if (pos >= 0) {
			TakeAwayAddressBean bean = awaybeanList.get(pos);
			if (bean.isRange == false) {
				Intent intent = new Intent();
				intent.putExtra("entity", bean);
				this.setResult(ORDER_COME_IN, intent);
			}
		}
		this.finish();
	}
	@Override
	public void onBackPressed() {
		onChageReturn();
	}
	
}
