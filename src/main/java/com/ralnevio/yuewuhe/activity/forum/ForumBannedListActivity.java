/*
 * Shows the moderator's list of users banned in one board, and lifts those bans one at a time.
 * initData reads the board id and the login. initWidget builds the adapter and, when logged in,
 * sends the list request. Every response ends in dispatchNetResponse. One branch refills
 * bannedListBeanList from the msg array. The other drops the row at mPosition and sends a local
 * broadcast with the user id, the returned count, the board id and flag 0. mPosition marks the row
 * a lift applies to and is reset to -1 after each lift response.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumBannedAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ForumActions;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.FourmBannedListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版主的禁言列表("banned_type" 为版块id)：逐个解除禁言，解除后通知其它界面禁言人数变了
 */
public class ForumBannedListActivity extends BaseActivity {

	@BindView(id = R.id.forum_banned_lv)
	private ListView bannedListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Defaults to 0 when the "banned_type" extra is missing.
	 */
	int typeId;
	/**
	 * -1 means no row; a lift response removes a row only when this index is inside the list
	 * bounds.
	 */
	int mPosition = -1;
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled but never replaced,
	 * and the adapter is notified after each change.
	 */
	final List<FourmBannedListBean> bannedListBeanList = new ArrayList<FourmBannedListBean>();
	private ForumBannedAdapter adapter;
	private LoginBean loginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_banned_list);
	}

	@Override
	public void initData() {
		super.initData();
		typeId = getIntent().getIntExtra("banned_type", 0);
		loginBean = mAppcation.getLoginBean();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createMutedListTitleBar(mActivity);
		adapter = new ForumBannedAdapter(this, bannedListBeanList);
		adapter.setOnBannedItemClickListener(new ForumBannedItemListener(this));
		bannedListView.setAdapter(adapter);
		// Without a login no request is sent and the loading state is never shown.
		if (loginBean != null) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			ForumRequestHelper.adminForbidList(this, loginBean.id, typeId);
		}
	}

	/**
	 * 解除(key 0)或禁言(key 1)该用户
	 */
	final void adminForBid(String userid, int key) {
		// A logged-out tap returns before the progress dialog, so no dialog is left waiting for a
		// response that never comes.
		if (loginBean == null) {
			return;
		}
		showProgressDialog();
		ForumRequestHelper.adminforbid(this, loginBean.id, userid, typeId, key);
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Runs for every response, including the list load, which never showed a dialog.
		cancelProgressDialog();
		switch (api) {
		case 16668:
			// Only a "500" code takes the success path; any other code marks the load failed and
			// toasts the server message if one is present.
			if ("500".equals(code)) {
				// Cleared before parsing, so a malformed msg leaves an empty list and the NODATA
				// view instead of stale rows.
				bannedListBeanList.clear();
				try {
					String msg = new JSONObject(json).getJSONArray("msg").toString();
					List<FourmBannedListBean> list = new Gson().fromJson(msg,
							new TypeToken<List<FourmBannedListBean>>() {
							}.getType());
					bannedListBeanList.addAll(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				mEmptyLayout.setErrorType(bannedListBeanList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
				if (data != null) {
					ViewInject.toast(data.toString());
				}
			}
			break;
		case 16388:
			if ("500".equals(code)) {
				int count = 0;
				try {
					// optInt gives 0 when count is absent, and a missing msg object is caught,
					// which also leaves count at 0.
					count = new JSONObject(json).getJSONObject("msg").optInt("count");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String userid = null;
				// The bounds check keeps an unset or stale mPosition from throwing; in that case
				// userid stays null and is still broadcast.
				if (mPosition >= 0 && mPosition < bannedListBeanList.size()) {
					userid = bannedListBeanList.remove(mPosition).userid;
				}
				mPosition = -1;
				adapter.notifyDataSetChanged();
				if (bannedListBeanList.isEmpty()) {
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				ViewInject.toast("已解除禁言");
				Intent intent = new Intent(ForumActions.forbidAction);
				Bundle bundle = new Bundle();
				bundle.putString(ForumActions.forbidUserIdKey, userid);
				bundle.putInt(ForumActions.forbidCountKey, count);
				bundle.putInt(ForumActions.forbidTypeIdKey, typeId);
				// The flag is always 0 here, the same value adminForBid uses for a lift.
				bundle.putInt(ForumActions.forbidFlagKey, 0);
				intent.putExtras(bundle);
				// Only receivers in this app that are registered with the local broadcast manager
				// for forbidAction get this intent.
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			} else {
				ViewInject.toast(data != null ? data.toString() : "操作失败!");
			}
			break;
		default:
			break;
		}
	}
}
