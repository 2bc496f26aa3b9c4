/*
 * Lists one event post's sign-up records, kept as raw JSON objects. initWidget sends the list
 * request with the login id, or null when logged out. dispatchNetResponse copies each element of
 * the msg array into records, which the inner RecordAdapter reads directly. Each row shows the
 * avatar, nickname, head count and time, plus a contact line only when the record has a non-blank
 * mobile.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的报名记录：报名人、人数、时间；活动发起人还能看到联系人和手机号
 */
public class ForumJoinUserRecordActivity extends BaseActivity {

	public static final String KEY_FORUM_ID = "forumId";

	@BindView(id = R.id.forum_join_record_lv)
	private ListView recordListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	String forumId;
	/**
	 * Records are read with opt getters, so a missing field shows as an empty string or 0 instead
	 * of throwing.
	 */
	final List<JSONObject> records = new ArrayList<JSONObject>();
	private RecordAdapter adapter;

	public static void launcher(Context context, String forumId) {
		Intent intent = new Intent(context, ForumJoinUserRecordActivity.class);
		intent.putExtra(KEY_FORUM_ID, forumId);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_join_record);
	}

	@Override
	public void initData() {
		super.initData();
		forumId = getIntent().getStringExtra(KEY_FORUM_ID);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, "报名记录");
		adapter = new RecordAdapter();
		recordListView.setAdapter(adapter);
		LoginBean loginBean = mAppcation.getLoginBean();
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// The login id may be null. Rows show contact details only when the returned record has a
		// mobile value.
		ForumRequestHelper.bbsJoinList(this, forumId, loginBean != null ? loginBean.id : null);
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Responses for other requests are ignored.
		if (api != 16667) {
			return;
		}
		if ("500".equals(code)) {
			// Cleared before parsing. If parsing fails partway, the records read so far stay and
			// are shown.
			records.clear();
			try {
				JSONArray array = new JSONObject(json).getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					records.add(array.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			mEmptyLayout.setErrorType(records.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			if (data != null) {
				ViewInject.toast(data.toString());
			}
		}
	}

	/**
	 * 报名记录的行
	 */
	private final class RecordAdapter extends BaseAdapter {
		/**
		 * One loader, shared by every row of this adapter.
		 */
		private final ImageLoader imageLoader = new ImageLoader();

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the records have no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again, including the contact line's
			// visibility; otherwise a reused row could keep the previous record's contact.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_join_record, parent, false);
			}
			JSONObject record = records.get(position);
			imageLoader.displayImage((ImageView) convertView.findViewById(R.id.forum_join_record_head_iv),
					record.optString("headimage"), R.drawable.forum_head_title_icon);
			((TextView) convertView.findViewById(R.id.forum_join_record_name_tv)).setText(PhoneValidator
					.maskPhone(record.optString("nickname")));
			((TextView) convertView.findViewById(R.id.forum_join_record_count_tv)).setText("报名"
					+ record.optInt("count") + "人");
			((TextView) convertView.findViewById(R.id.forum_join_record_time_tv)).setText(record.optString("time"));
			TextView contactTv = (TextView) convertView.findViewById(R.id.forum_join_record_contact_tv);
			String mobile = record.optString("mobile");
			// optString returns an empty string for a missing key, so a record without mobile
			// hides the contact line.
			if (StringUtils.isBlank(mobile)) {
				contactTv.setVisibility(View.GONE);
			} else {
				contactTv.setVisibility(View.VISIBLE);
				contactTv.setText(record.optString("name") + " " + mobile);
			}
			return convertView;
		}
	}
}
