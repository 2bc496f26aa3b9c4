/*
 * Lets the user flag which of a shop's name, address or phone is wrong, with optional free text
 * and a contact phone. The id arrives in the "result" extra. The title bar action reaches
 * reedBackResultThread through FeedBackSubmitListener, which sends the request.
 * dispatchNetResponse handles the reply under request code 9.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageFeedBackActvity extends BaseActivity {

	@BindView(id = R.id.name_cb)
	private CheckBox nameCb;
	@BindView(id = R.id.address_cb)
	private CheckBox addressCb;
	@BindView(id = R.id.phone_cb)
	private CheckBox phoneCb;

	@BindView(id = R.id.feddback_et)
	private EditText feddbackEt;

	@BindView(id = R.id.phone_et)
	private EditText phoneEt;

	private String mYellowId;
	public static final String FEEDRESULT = "result";

	/**
	 * 提交纠错信息
	 */
	final void reedBackResultThread() {
		// Each ticked box becomes a 1 flag; for example, only address ticked sends name=0,
		// address=1, phone=0.
		int name = 0, address = 0, phone = 0;
		if (nameCb.isChecked()) {
			name = 1;
		}

		if (addressCb.isChecked()) {
			address = 1;
		}

		if (phoneCb.isChecked()) {
			phone = 1;
		}

		// With no box ticked the user is prompted. With a box ticked but a blank id, nothing is
		// sent and no message appears.
		if ((name == 0) && (address == 0) && (phone == 0)) {
			ToastUtils.showShortToast(mContext, "请选择要纠错的选项");
		} else if (!StringUtils.isBlank(mYellowId)) {
			// 提交纠错
			showProgressDialog(getString(R.string.progress_to_post_info_loading));
			YellowPageRequestHelper.getYellowCorrect(this, mYellowId, name,
					address, phone, feddbackEt.getText().toString().trim(),
					phoneEt.getText().toString().trim());
		}

	}

	@Override
	protected void dispatchNetResponse(String returncode, int requestCode,
			String responseJson, Object resultObj) {
		// The progress dialog is dismissed whatever the request code.
		cancelProgressDialog();

		switch (requestCode) {
		case 9:
			// On "500" the form resets: free text and boxes are cleared, but the contact phone is
			// kept.
			if ("500".equals(returncode)) {
				// 提交成功
				ToastUtils.showShortToast(mContext,"提交成功!");
				feddbackEt.setText("");
				nameCb.setChecked(false);
				addressCb.setChecked(false);
				phoneCb.setChecked(false);
			} else {
				try {
					// Otherwise the reply's "msg" field is toasted; a body that is not JSON or
					// lacks "msg" shows nothing.
					JSONObject json = new JSONObject(responseJson);
					ToastUtils.showShortToast(mContext, json.getString("msg"));
				} catch (JSONException e) {
				}
			}
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createErrorReportTitleBar(this).setActionListener(new FeedBackSubmitListener(this));

		mYellowId = getIntent().getStringExtra(FEEDRESULT);

		// The contact phone is prefilled only when a stored user exists with a non-blank mobile.
		LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (bean != null && !StringUtils.isBlank(bean.mobile)) {
			phoneEt.setText(bean.mobile);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_feddback);
	}

}
