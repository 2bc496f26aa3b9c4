/*
 * Adds a new delivery address or edits an existing one. initWidget picks between a map-picked
 * location row and a manual address layout by account id. In update mode it fills the fields from
 * the "entity" extra; in add mode it fills the contact from the stored login user. The title bar
 * action goes to AddAddressSubmitListener, and dispatchNetResponse handles the replies: on success
 * it returns a result to the calling screen and finishes. Picking a location starts a map screen
 * with code 3010, and its result sets the coordinates and the address text.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.GLocationBBGMapActivity;
import com.ralnevio.yuewuhe.activity.GLocationMapActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.NameFormatUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**收货地址新增或者编辑
 */
public class TakeAwayAddAddressActivity extends BaseActivity{

	@BindView(id = R.id.et_address)
	TextView addressEt;

	@BindView(id = R.id.et_detailaddress)
	EditText detailaddressEt;

	@BindView(id = R.id.et_linkman)
	EditText linkmanEt;

	@BindView(id = R.id.et_linkman_phone)
	EditText linkmanPhoneEt;
	
	@BindView(click = true, id = R.id.rl_loaciton)
	private RelativeLayout loacitonLayout;
	
	@BindView(id = R.id.rl_loaciton_sd)
	private LinearLayout sdLoacitonLayout;

	@BindView(id = R.id.iv_location_icon)
	private ImageView locationIconIv;
	
	@BindView(id = R.id.et_detailaddress_sd)
	EditText sdDetailaddressEt;
	
	/**
	 * Values of the submitted address, read back in dispatchNetResponse to build the bean returned
	 * on add success. The submitted values need to be stored here before the reply arrives.
	 * Latitude and longitude are also set by the edit prefill, by the fixed add-mode coordinates
	 * and by the map result.
	 */
	String address;
	String linkman;
	String linkmanPhone;
	String detailAddress;
	String latitude;
	String longitude;

	TakeAwayAddressBean mAwayAddressBean;
	public static final int ADD_ADDRESS_CODE = 205;
	public static final int UPDATE_ADDRESS_CODE = 206;
	/**
	 * Defaults to add mode. initWidget overwrites it from the "code" extra, and only
	 * UPDATE_ADDRESS_CODE switches to the edit prefill.
	 */
	private int addressCode = ADD_ADDRESS_CODE;
	/**
	 * Set to true only when an edit-mode entity was supplied.
	 */
	boolean isChange = false;


	@Override
	public void initWidget() {
		TitleBar titleBar = TitleBarFactory.createDeliveryAddressTitleBar(this);
		// These two account ids hide the clickable map row and show the manual address layout
		// instead. Every other account uses the map row.
		if (AppConfig.accountId == 140 || AppConfig.accountId == 184) {
			loacitonLayout.setVisibility(View.GONE);
			sdLoacitonLayout.setVisibility(View.VISIBLE);
		}else {
			loacitonLayout.setVisibility(View.VISIBLE);
			sdLoacitonLayout.setVisibility(View.GONE);
		}
		addressCode = getIntent().getIntExtra("code", ADD_ADDRESS_CODE);
		if (addressCode == UPDATE_ADDRESS_CODE) {
			// If the entity extra is absent, the fields stay blank as in add mode, but addressCode
			// still reads as update.
			mAwayAddressBean = (TakeAwayAddressBean) getIntent().getSerializableExtra("entity");
			if (mAwayAddressBean != null) {
				isChange = true;
				addressEt.setText(mAwayAddressBean.address);
				// The stored address is written into both the map-picked text and the manual
				// field, since only one of them is visible.
				sdDetailaddressEt.setText(mAwayAddressBean.address);
				linkmanEt.setText(mAwayAddressBean.contact);
				linkmanPhoneEt.setText(mAwayAddressBean.mobile);
				detailaddressEt.setText(mAwayAddressBean.detailaddr);
				latitude = mAwayAddressBean.latitude;
				longitude = mAwayAddressBean.longitude;
			}
		} else {
			// Add mode prefills the contact from the logged-in user. The nickname is used only
			// when non-empty, but the mobile is always copied when a user is stored.
			LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (loginBean != null) {
				if (!NameFormatUtils.isEmpty(loginBean.nickname)) {
					linkmanEt.setText(loginBean.nickname);
				}
				linkmanPhoneEt.setText(loginBean.mobile);
			}
			// The same account ids as the layout switch get fixed coordinates in add mode, as
			// their layout hides the row that opens the map.
			if (AppConfig.accountId == 140 || AppConfig.accountId == 184) {
				latitude = "21.670868";
				longitude = "99.999146";	
			}
			
		}
		titleBar.setActionListener(new AddAddressSubmitListener(this));
	}

	@Override
	protected void dispatchNetResponse(String prompt, int status, String msg, Object result) {
		super.dispatchNetResponse(prompt, status, msg, result);
		Intent intent;
		// Both cases first close the progress dialog. Prompt "500" is the success branch. Prompt
		// "502" shows a toast saying the address and phone cannot match the previous ones, and
		// leaves the screen open.
		switch (status) {
		case 5637:
			cancelProgressDialog();
			if (prompt.equals("500")) {
				JSONObject jsonObject;
				String msgStr;
				try {
					// The response's msg field is itself a JSON string, so it is parsed twice to
					// reach address_id. For example, {"msg":"{\"address_id\":7}"} yields 7. If
					// parsing fails, the stack trace is printed and the screen stays open with no
					// result.
					jsonObject = new JSONObject(msg);
					msgStr = jsonObject.getString("msg");
					int addId = new JSONObject(msgStr).getInt("address_id");

					mAwayAddressBean = new TakeAwayAddressBean();
					mAwayAddressBean.address = address;
					mAwayAddressBean.address_id = addId;
					mAwayAddressBean.contact = linkman;
					mAwayAddressBean.mobile = linkmanPhone;
					mAwayAddressBean.latitude = latitude;
					mAwayAddressBean.longitude = longitude;
					mAwayAddressBean.detailaddr = detailAddress;
					
					intent = new Intent();
					intent.putExtra("entity", mAwayAddressBean);
					// The request constant doubles as the result code, which the manager screen
					// switches on.
					this.setResult(ADD_ADDRESS_CODE, intent);
					this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (prompt.equals("502")) {
				ViewInject.toast("配送地址与联系电话不能与先前的一致!");
			}
			break;
		case 5651:
			cancelProgressDialog();
			if (prompt.equals("500")) {
				intent = new Intent();
				// Edit success returns only a true flag under "entity". The manager screen reloads
				// its list rather than receiving the updated bean.
				intent.putExtra("entity", true);
				this.setResult(UPDATE_ADDRESS_CODE, intent);
				this.finish();
			} else if (prompt.equals("502")) {
				ViewInject.toast("配送地址与联系电话不能与先前的一致!");
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rl_loaciton:
		case R.id.iv_location_icon:
			// These two account ids open the alternate map, seeded with the current LocationCoords
			// values; other accounts open GLocationMapActivity with no start point. Both pass
			// 3010.
			if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
				GLocationBBGMapActivity.launcher(this,String.valueOf(LocationCoords.latitude),String.valueOf(LocationCoords.longitude),3010);
			}else {
				startActivityForResult(new Intent(this, GLocationMapActivity.class), 3010);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, so the map screen has to finish with 3010
		// for its selection to be applied.
		switch (resultCode) {
		case 3010:
			String sel_lat = data.getStringExtra("DATA_SEL_LAT");
			String sel_lng = data.getStringExtra("DATA_SEL_LNG");
			String sel_address = data.getStringExtra("DATA_SEL_ADDRESS");
			latitude  = sel_lat ;
			longitude = sel_lng ;
			// Only the map-picked text view is updated; the manual detail field keeps its content.
			addressEt.setText(sel_address);
			break;
		}
	}
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_addaddress_main);

	}
}
