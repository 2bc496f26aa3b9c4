/*
 * Lets a signed-in user report an item by id and type. initWidget requests the reason list, and
 * the reply fills reportTypes, which the grid adapter shows. The title bar action calls submit,
 * which needs a login and a checked reason and sends the report once, until its reply clears
 * isSubmitting.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.ReportTypeAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.entity.ReportTypeEntity;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报：从服务器给出的原因里选一个(单选)，可补充说明，"提交"后发给服务器
 */
public class ReportActivity extends BaseActivity {

	/**
	 * Intent extra keys shared by launcher and initData.
	 */
	public static final String KEY_ID = "report_id";
	public static final String KEY_FROM_TYPE = "report_from_type";

	@BindView(id = R.id.report_type_gv)
	private GridView typeGridView;
	@BindView(id = R.id.report_content_et)
	EditText contentEt;

	String reportId;
	int fromType;
	final List<ReportTypeEntity> reportTypes = new ArrayList<ReportTypeEntity>();
	private ReportTypeAdapter adapter;
	private boolean isSubmitting;

	/**
	 * @param fromType 被举报的信息类型(enums.ReportFromType)
	 */
	public static void launcher(Context context, String id, int fromType) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_FROM_TYPE, fromType);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_report);
	}

	@Override
	public void initData() {
		super.initData();
		reportId = getIntent().getStringExtra(KEY_ID);
		// A missing type extra becomes 0.
		fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createReportTitleBar(mActivity);
		titleBar.setActionListener(new ViewActionListener() {
			@Override
			public void onAction(View view, Object... args) {
				submit();
			}
		});
		adapter = new ReportTypeAdapter(typeGridView, reportTypes);
		typeGridView.setAdapter(adapter);
		showProgressDialog();
		ForumRequestHelper.reportTypeList(this);
	}

	/**
	 * 选了原因后提交
	 */
	final void submit() {
		LoginBean loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// If several reasons are checked, the last one wins.
		ReportTypeEntity checked = null;
		for (ReportTypeEntity entity : reportTypes) {
			if (entity.isIscheck()) {
				checked = entity;
			}
		}
		// A missing reason is reported even while a submission is in flight, since that check
		// comes first.
		if (checked == null) {
			ViewInject.toast("请选择举报原因");
			return;
		}
		// Blocks repeat taps from sending duplicate reports until the reply for 16676 clears the
		// flag.
		if (isSubmitting) {
			return;
		}
		isSubmitting = true;
		showProgressDialog();
		ForumRequestHelper.report(this, loginBean.id, reportId, fromType, checked.getType(),
				contentEt.getText().toString().trim());
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		cancelProgressDialog();
		switch (api) {
		case 16675:
			if ("500".equals(code)) {
				try {
					// The reasons are parsed with Gson from the raw reply's "msg" array rather
					// than from data; a JSONException is logged and leaves the current list
					// unchanged.
					String msg = new JSONObject(json).getJSONArray("msg").toString();
					List<ReportTypeEntity> list = new Gson().fromJson(msg, new TypeToken<List<ReportTypeEntity>>() {
					}.getType());
					// The list is replaced in place because the adapter holds this same list
					// object.
					reportTypes.clear();
					reportTypes.addAll(list);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		case 16676:
			// Cleared on success or failure, so the user can try again after an error.
			isSubmitting = false;
			if ("500".equals(code)) {
				ViewInject.toast("举报成功,我们会尽快处理");
				finish();
			} else {
				// Falls back to a fixed failure text when the reply carries no message.
				ViewInject.toast(data != null ? data.toString() : "举报失败");
			}
			break;
		default:
			break;
		}
	}
}
