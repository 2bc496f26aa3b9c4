/*
 * Standalone screen listing the signed-in user's chat conversations. On creation it hands itself
 * to IMConnectionManager, logs in with the stored user id and registers a local receiver for
 * online and offline message broadcasts. The list is rebuilt from ChatGroupMsgDB on every resume,
 * and the swipe-menu helpers call back into deleteItem and returnBack. onDestroy undoes the
 * registration and drops pending handler messages.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.im.ChatMsgListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuListView;

/**
 * 聊天消息列表：与每位对方的最近一条消息和未读数(ChatGroupMsgDB)，左滑删除会话，点击进入聊天窗口。
 * 收到在线/离线消息时刷新。
 */
public class ChatMsgListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.chat_msg_list)
	private SwipeMenuListView mListView;
	@BindView(id = R.id.chat_msg_empty)
	private TextView mEmptyTv;

	ChatMsgListAdapter mAdapter;

	/**
	 * Package-private so helper classes in this package can reach it; its queued messages are
	 * removed in onDestroy.
	 */
	Handler mHandler = new ChatMsgListHandler(this);

	private final ChatMsgListReceiver mReceiver = new ChatMsgListReceiver(this);

	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_chat_msg_list);
		IMConnectionManager.getInstance().setContext(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Reads the stored user before the widgets need it. With no user, no login happens and
		// initMsgList later gives the adapter null.
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		if (mLoginBean != null) {
			IMConnectionManager.getInstance().login(mLoginBean.id);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMConnectionManager.ACTION_ONLINE);
		filter.addAction(IMConnectionManager.ACTION_OFFLINE);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedTitleBar(mActivity, getString(R.string.im_chat_msg_list_title))
				.setBackClickListener(new ChatMsgListBackListener(this));
		mListView.setMenuCreator(new ChatMsgListDeleteMenuCreator(this));
		mListView.setOnMenuItemClickListener(new ChatMsgListDeleteItemListener(this));
		mListView.setOnMenuStateChangeListener(new ChatMsgListSwipeStateListener(this));
		mListView.setOnItemClickListener(this);
		mAdapter = new ChatMsgListAdapter(null);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从聊天窗口回来时未读数已清零
		initMsgList();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops broadcasts from reaching a destroyed screen.
		// Clearing the handler drops messages still queued for it.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 从数据库重新读取会话列表
	 */
	final void initMsgList() {
		// With no signed-in user the adapter gets null. The empty text then follows whatever count
		// the adapter reports.
		mAdapter.setList(mLoginBean == null ? null
				: ChatGroupMsgDB.getInstance(this).queryAllByUserId(mLoginBean.id));
		mEmptyTv.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 删除一个会话
	 */
	final void deleteItem(ChatMsgListAdapter adapter, int position) {
		ChatGroupMsgEntity entity = (ChatGroupMsgEntity) adapter.getItem(position);
		// Stored messages are removed first, matched by sender id and user id, and then the
		// adapter row. This keeps the list and storage in step without a full reload.
		ChatGroupMsgDB.getInstance(this).deleteBySenderId(entity.getSenderId(), entity.getUserId());
		adapter.remove(position);
		mEmptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	final void returnBack() {
		onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ChatMsgWindowActivity.class);
		// The position is used directly as the adapter index. The whole entity is passed so the
		// chat window knows which peer to open.
		intent.putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, (ChatGroupMsgEntity) mAdapter.getItem(position));
		startActivity(intent);
	}
}
