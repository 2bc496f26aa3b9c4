/*
 * Chat conversation list shown as a tab of the message centre. Unlike the standalone list screen,
 * it does not log in to IMConnectionManager itself. It reads the stored user, registers for online
 * and offline broadcasts through BaseFragment's register hooks and rebuilds the list from
 * ChatGroupMsgDB on each resume. Swipe-menu helpers call deleteItem, and tapping a row opens the
 * chat window for that conversation.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.im.ChatMsgListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuListView;

/**
 * 消息中心(ChatMsgMainActivity)里的聊天消息列表：与每位对方的最近一条消息和未读数，
 * 左滑删除会话，点击进入聊天窗口；收到在线/离线消息时刷新。
 */
public class ChatMsgListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.chat_msg_list)
	private SwipeMenuListView mListView;
	@BindView(id = R.id.chat_msg_empty)
	private TextView mEmptyTv;

	ChatMsgListAdapter mAdapter;

	/**
	 * Package-private for the helper classes; unRegisterBroadcast drops its queued messages.
	 */
	Handler mHandler = new ChatMsgListFragmentHandler(this);

	private final ChatMsgListFragmentReceiver mReceiver = new ChatMsgListFragmentReceiver(this);

	private LoginBean mLoginBean;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.csl_fragment_chat_msg_list, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// Only the user is read here and login is left to the hosting screen. A null user makes
		// initMsgList show an empty list.
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mListView.setMenuCreator(new ChatMsgListFragmentDeleteMenuCreator(this));
		mListView.setOnMenuItemClickListener(new ChatMsgListFragmentDeleteItemListener(this));
		mListView.setOnMenuStateChangeListener(new ChatMsgListFragmentSwipeStateListener(this));
		mListView.setOnItemClickListener(this);
		mAdapter = new ChatMsgListAdapter(null);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMConnectionManager.ACTION_ONLINE);
		filter.addAction(IMConnectionManager.ACTION_OFFLINE);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
	}

	@Override
	protected void unRegisterBroadcast() {
		// Unregistering and clearing the handler together keep late broadcasts and queued messages
		// from touching the fragment's views.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从聊天窗口回来时未读数已清零
		initMsgList();
	}

	/**
	 * Left empty because this list is filled only from the local database, so no network response
	 * is handled.
	 */
	@Override
	protected void dispatchNetResponse(String tag, int responseTag, String result, Object object) {
	}

	/**
	 * 从数据库重新读取会话列表
	 */
	final void initMsgList() {
		// Reloads the full list each time rather than patching rows, so unread counts that the
		// chat window reset show up on return.
		mAdapter.setList(mLoginBean == null ? null
				: ChatGroupMsgDB.getInstance(mContext).queryAllByUserId(mLoginBean.id));
		mEmptyTv.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 删除一个会话
	 */
	final void deleteItem(ChatMsgListAdapter adapter, int position) {
		ChatGroupMsgEntity entity = (ChatGroupMsgEntity) adapter.getItem(position);
		// Deletes the stored messages for that sender and user before removing the adapter row,
		// then updates the empty text from the new count.
		ChatGroupMsgDB.getInstance(mContext).deleteBySenderId(entity.getSenderId(), entity.getUserId());
		adapter.remove(position);
		mEmptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ChatMsgWindowActivity.class);
		// Passes the row's entity, with the position used directly as the adapter index.
		intent.putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, (ChatGroupMsgEntity) mAdapter.getItem(position));
		startActivity(intent);
	}
}
