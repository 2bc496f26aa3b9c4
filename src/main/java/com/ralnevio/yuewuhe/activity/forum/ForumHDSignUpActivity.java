/*
 * Collects a contact name, phone number, head count and remark for an event sign-up, then submits
 * them. launcherForResult passes the post id and the per-person limit, and initData clamps that
 * limit to at least 1. The minus and plus buttons keep count between 1 and the limit, and
 * showCount keeps the text and button states in step. submit validates the input and sends once,
 * guarded by isSubmitting, and only the matching response finishes the screen with the chosen
 * count.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

/**
 * 活动报名：联系人、手机号、报名人数(1 到活动的每人限报人数)、备注。
 * 报名成功时 RESULT_OK，"RESULT_SCOUNT" 为报名人数。
 */
public class ForumHDSignUpActivity extends BaseActivity {

	public static final String KEY_FORUM_ID = "forumId";
	public static final String KEY_JOIN_LIMIT = "joinLimit";

	@BindView(id = R.id.forum_signup_name)
	EditText nameEt;
	@BindView(id = R.id.forum_signup_mobile)
	EditText mobileEt;
	@BindView(id = R.id.forum_signup_count_tv)
	TextView countTv;
	@BindView(id = R.id.forum_signup_minus, click = true)
	private TextView minusBtn;
	@BindView(id = R.id.forum_signup_plus, click = true)
	private TextView plusBtn;
	@BindView(id = R.id.forum_signup_limit_tv)
	private TextView limitTv;
	@BindView(id = R.id.forum_signup_remark)
	EditText remarkEt;

	String forumId;
	int joinLimit;
	/**
	 * Starts at 1 and stays within 1 to joinLimit, because both buttons check the bound before
	 * changing it.
	 */
	int count = 1;
	private LoginBean loginBean;
	private boolean isSubmitting;

	/**
	 * @param joinLimit 每人最多报名人数，0 或以下按 1
	 */
	public static void launcherForResult(Activity activity, String forumId, int joinLimit, int requestCode) {
		Intent intent = new Intent(activity, ForumHDSignUpActivity.class);
		intent.putExtra(KEY_FORUM_ID, forumId);
		intent.putExtra(KEY_JOIN_LIMIT, joinLimit);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_signup);
	}

	@Override
	public void initData() {
		super.initData();
		forumId = getIntent().getStringExtra(KEY_FORUM_ID);
		// A missing extra gives 1, and 0 or -3 also become 1; then both buttons start disabled and
		// count stays at 1.
		joinLimit = Math.max(1, getIntent().getIntExtra(KEY_JOIN_LIMIT, 1));
		loginBean = mAppcation.getLoginBean();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createTwoButtonBar(mActivity, "活动报名", "提交");
		titleBar.setActionListener(new ViewActionListener() {
			@Override
			public void onAction(View view, Object... args) {
				submit();
			}
		});
		// The fields are filled from the login and stay empty when no one is logged in.
		if (loginBean != null) {
			nameEt.setText(loginBean.nickname);
			mobileEt.setText(loginBean.mobile);
		}
		limitTv.setText("每人最多报名" + joinLimit + "人");
		showCount();
	}

	private void showCount() {
		countTv.setText(String.valueOf(count));
		minusBtn.setEnabled(count > 1);
		// With a limit of 3 and a count of 3, plus is disabled while minus stays enabled.
		plusBtn.setEnabled(count < joinLimit);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.forum_signup_minus:
			if (count > 1) {
				count--;
			}
			showCount();
			break;
		case R.id.forum_signup_plus:
			if (count < joinLimit) {
				count++;
			} else {
				// Shown if a click reaches plus when count is already at the limit.
				ViewInject.toast("每人最多报名" + joinLimit + "人");
			}
			showCount();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查联系人和手机号后报名
	 */
	final void submit() {
		// While a submission is pending, further taps are ignored until the response clears
		// isSubmitting.
		if (isSubmitting) {
			return;
		}
		String name = nameEt.getText().toString().trim();
		String mobile = mobileEt.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ViewInject.toast("请输入联系人");
			return;
		}
		if (!PhoneValidator.isPhone(mobile)) {
			ViewInject.toast("请输入正确的手机号");
			return;
		}
		// Checked after validation, so a logged-out user gets no message and nothing is sent.
		if (loginBean == null) {
			return;
		}
		isSubmitting = true;
		showProgressDialog();
		ForumRequestHelper.bbsActJoin(this, forumId, loginBean.id, name, mobile, count, -1,
				remarkEt.getText().toString().trim());
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Other responses return early, without dismissing the progress dialog.
		if (api != 16661) {
			return;
		}
		cancelProgressDialog();
		isSubmitting = false;
		if ("500".equals(code)) {
			ViewInject.toast("报名成功");
			Intent result = new Intent();
			// The caller reads the head count from the result intent under "RESULT_SCOUNT".
			result.putExtra("RESULT_SCOUNT", count);
			setResult(RESULT_OK, result);
			finish();
		} else {
			ViewInject.toast(data != null ? data.toString() : "报名失败");
		}
	}
}
