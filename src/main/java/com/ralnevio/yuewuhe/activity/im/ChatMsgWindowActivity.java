/*
 * Shows a one-to-one chat window for the contact passed in the launching intent. It loads that
 * contact's history from the local message database and sends typed text through the shared IM
 * connection. initData reads the contact and the logged-in user, closes the window for a blank,
 * "0" or own sender id, and sets flag for platform or system senders. initWidget reads those
 * fields to build the title bar, list and input bar. A local receiver registered in initData, and
 * removed in onDestroy, relays receipt, online and offline broadcasts to the handler.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.im.ChatMsgAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.im.OffLineResp;
import com.ralnevio.yuewuhe.core.im.OnLineResp;
import com.ralnevio.yuewuhe.core.im.SendMsgReq;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.database.ChatMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFlag;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.enums.IMMsgSendStatus;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatList聊天窗口页面
 */
public class ChatMsgWindowActivity extends BaseActivity {
	private static final String TAG = "ChatMsgWindowActivity";

	/**
	 * These what codes are put on handler messages by msgReceiver; 1 and 2 are the same online and
	 * offline codes the chat list receivers use.
	 */
	private static final int MSG_WHAT_ONLINE = 1; // 上线消息
	private static final int MSG_WHAT_OFFLINE = 2; // 离线消息
	private static final int MSG_WHAT_NET = 3; // 网络检测消息
	private static final int MSG_ACTION_RESP = 4; // 消息回执
	
	/** 聊天消息里面的联系人数据对象 */
	public static final String KEY_CHATGROUPMSGENTITY = "KEY_CHATGROUPMSGENTITY";
	/**
	 * 发送栏main布局
	 */
	@BindView(id = R.id.chatwindow_bottom)
	private View mChatwindowBottom;
	/**
	 * 发送消息编辑文本框
	 */
	@BindView(id = R.id.chatwindow_bottom_contentedit)
	private EditText mContentEditTxt;
	/**
	 * 发送按钮
	 */
	@BindView(click = true, id = R.id.chatwindow_bottom_sendbtn)
	private Button mSendBtn;

	
	@BindView(id= R.id.chatwindow_listView)
	ListView mListView;
	
	ChatMsgAdapter mAdapter;
	
	/**
	 * The contact taken from the KEY_CHATGROUPMSGENTITY extra; if the extra is absent it stays
	 * null and initWidget closes the window.
	 */
	ChatGroupMsgEntity mChatGroupMsgEntity;
	
	/**
	 * Shared with the adapter, so rows appended here appear once notifyDataSetChanged is called.
	 */
	List<ChatMsgEntity> mChatList;
	
	/**
	 * Receives every message msgReceiver builds; its own class decides what each what code does.
	 */
	Handler mHandler = new ChatMsgWindowMessageHandler(this);
	
	private IntentFilter intentFilter;

	/**
	 * True for platform or system senders. initList then uses the descending query and opens the
	 * list at the first row.
	 */
	boolean flag = false;
	
	/**
	 * The logged-in user, read once in initData. When it is null the input bar is hidden, no
	 * history is loaded and no adapter is set.
	 */
	private LoginBean login;
	@Override
	public void initData() {
		super.initData();
		
		mChatGroupMsgEntity = (ChatGroupMsgEntity) getIntent().getSerializableExtra(KEY_CHATGROUPMSGENTITY);
		
		//注册网络状态监听
        intentFilter = new IntentFilter();
        // The filter lists exactly the three actions msgReceiver handles. LocalBroadcastManager
        // only delivers broadcasts sent within this app's process.
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE");
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE");
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_RESP");
        LocalBroadcastManager.getInstance(this).registerReceiver(
				msgReceiver, intentFilter);
        
        login = (LoginBean)BaseApplication.getInstance
				().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        String senderId = null;
        if(login != null) senderId = login.id;
        
        if(mChatGroupMsgEntity != null) {
        	// A blank or "0" sender id leaves nobody to reply to, and the user's own id shows a
        	// toast first; both cases finish the window.
        	if(StringUtils.isBlank(mChatGroupMsgEntity.getSenderId()) || mChatGroupMsgEntity.getSenderId().equals("0")) {
        		finish();
        	}else if(senderId != null && mChatGroupMsgEntity.getSenderId().equals(senderId)){
        		// 自己的留言
        		ViewInject.toast(getString(R.string.more_notifymsg_myself));
        		finish();
        	}else {
        		// Only platform and system sender types set flag; a person sender or any other
        		// type clears it.
        		if(mChatGroupMsgEntity.getSenderType() == IMMsgFromType.Platform.getType() ||
        				mChatGroupMsgEntity.getSenderType() == IMMsgFromType.SYSTEM.getType()) {
        			flag = true;
        		}else {
        			flag = false;
        		}
        	}
        }
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Without a chat entity there is no one to show or reply to, so the window closes.
		if(mChatGroupMsgEntity == null) {
			finish();
			return;
		}
		// The title bar and list are built first. The sender id below is then parsed as an int, so
		// a non-numeric id makes parseInt throw after both exist.
		initTitleBar();
		initList();
		// 平台的留言不需要输入框
		int senderId = !StringUtils.isBlank(mChatGroupMsgEntity.getSenderId()) ? Integer.parseInt(mChatGroupMsgEntity.getSenderId()) : 0;
		// A negative id such as "-1" hides the input bar, as does having no login. A blank id counts
		// as 0 and keeps the bar visible.
		if(senderId < 0 || login == null) {
			mChatwindowBottom.setVisibility(View.GONE);
		}else {
			mChatwindowBottom.setVisibility(View.VISIBLE);
		}
	}
	
	private void initTitleBar() {
		String title = null;
		if (mChatGroupMsgEntity != null) {
			title = mChatGroupMsgEntity.getSenderName();
		}
		// A blank sender name falls back to the title of the sender's type; either text passes
		// through PhoneValidator.maskPhone before it is shown.
		if(StringUtils.isBlank(title))
			title = IMMsgFromType.fromType(mChatGroupMsgEntity.getSenderType()).getTitle();
		TitleBarFactory.createNamedTitleBar(mActivity,
				PhoneValidator.maskPhone(title)).setBackClickListener(
					new ChatMsgWindowBackListener(this));

	}
	
	/**
	 * 点击返回键
	 */
	final void returnBack() {		
		// Reuses the system back handling, so the title-bar arrow and the hardware back key leave
		// the window the same way.
		onBackPressed();
	}

	
	private void initList() {
		// The list is created before the login check, so mChatList is never null. Without a login,
		// however, the method returns before mAdapter is made.
		mChatList = new ArrayList<ChatMsgEntity>();
		ChatMsgDB db;
		if(login == null) return;
		// For platform and system contacts, the descending query is used and the list opens at row
		// 0. Otherwise the plain query runs and the list opens at the last row, for example row 9
		// when there are 10 messages.
		if(flag) {
			 db = ChatMsgDB.getInstance(ChatMsgWindowActivity.this);
			List<ChatMsgEntity> temp = db.queryAllWithSenderIdByDesc(
					mChatGroupMsgEntity.getSenderId(), String.valueOf(login.id));
			// A null query result counts as no history, and the adapter gets an empty list.
			if(temp != null) mChatList.addAll(temp);
		}else {
			db = ChatMsgDB.getInstance(ChatMsgWindowActivity.this);
			List<ChatMsgEntity> temp = db.queryAllWithSenderId(
					mChatGroupMsgEntity.getSenderId(), String.valueOf(login.id));
			if(temp != null) mChatList.addAll(temp);
		}
		
		mAdapter = new ChatMsgAdapter(mListView, mChatList);
		mListView.setAdapter(mAdapter);
		// An empty list skips setSelection, since there is no row to select.
		if(!mChatList.isEmpty())
			if(flag)
				mListView.setSelection(0);
			else
				mListView.setSelection(mChatList.size() - 1);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_im_chatwindow);
		//隐藏软键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Gives the connection manager this activity as its context each time the layout is set,
		// before any message can be sent.
		IMConnectionManager.getInstance().setContext(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData, so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// On every pause, the group database's clearUnreadNumBySenderId runs for this sender and
		// the logged-in user. It is skipped when no one is logged in.
		if(login != null)
			ChatGroupMsgDB.getInstance(ChatMsgWindowActivity.this).clearUnreadNumBySenderId(
								mChatGroupMsgEntity.getSenderId(), login.id);
	}
	
	@Override
	public void widgetClick(View v) {
		// Only the send button's id is handled; clicks on other bound views fall through.
		switch (v.getId()) {
		  case R.id.chatwindow_bottom_sendbtn:
			  sendTxtmsg(mContentEditTxt.getText().toString());
			  break;
		}
	}
	
	
	/**
	 * 发送文字消息
	 * 
	 * @param contents
	 */
	private void sendTxtmsg(String contents) {
		// The edit box is cleared before the blank check, so blank input is erased too and then
		// only produces the toast.
		mContentEditTxt.setText(null);
		// 判断内容是否为空,或者连接状态
		if(!StringUtils.isBlank(contents)){
			ChatMsgEntity entity = addMsgEntity(contents);
			// This overrides the SENDING status set in addMsgEntity: a disconnected manager marks
			// the message SENDFAILUR, but it is still shown, saved and passed to sendMsg.
			if(IMConnectionManager.getInstance().isConnected()){
            	entity.setMsgSendStatus(IMMsgSendStatus.SENDING.getValue());
			}else{
            	entity.setMsgSendStatus(IMMsgSendStatus.SENDFAILUR.getValue());
			}
			mChatList.add(entity);
			mAdapter.notifyDataSetChanged();
			// getCount already includes the new row after notifyDataSetChanged, so this scrolls to
			// the message just added.
			mListView.setSelection(mListView.getCount() - 1);
			// 发送消息到其他手机
			sendToOther(entity);
		}else{
			ViewInject.toast(getString(R.string.im_chatwindowmsg_sendnullcontent));
		}
	}
	
	private ChatMsgEntity addMsgEntity(String msg) {
		// The recver fields are filled from the logged-in user and the sender fields from the
		// contact, with msgFlag MYSELF giving the direction. It relies on login being non-null,
		// which holds because the input bar is hidden without a login.
		ChatMsgEntity entity = new ChatMsgEntity();
		// 设置内容
		entity.setContent(msg);
		// 设置内容类型
		entity.setContentType(mChatGroupMsgEntity.getSenderType());
		// 设置消息发送方向
		entity.setMsgFlag(IMMsgFlag.MYSELF.getValue());
		// 消息唯一标示以当前时间为准
		entity.setMsgKey(getMsgKey());
		// 设置发送时间
		entity.setTime(System.currentTimeMillis());
		// 设置接受人信息
		entity.setRecverId(login.id);
		entity.setRecverName(login.nickname);
		entity.setRecverIcon(login.headimage);
		entity.setRecverType(IMMsgFromType.PERSON.getType());
		//设置发送人信息
		LoginBean mLoginBean = (LoginBean) ((BaseApplication) BaseApplication.getInstance())
									.getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");

		entity.setSenderId(mChatGroupMsgEntity.getSenderId());
		entity.setSenderName(mChatGroupMsgEntity.getSenderName());
		entity.setSenderType(mChatGroupMsgEntity.getSenderType());
		entity.setSenderIcon(mChatGroupMsgEntity.getSenderIcon());
		// 设置状态
		entity.setMsgSendStatus(IMMsgSendStatus.SENDING.getValue());
		
		// userId comes from a fresh preference read, not from the login field loaded in initData.
		entity.setUserId(mLoginBean.id);
		return entity;
	}

	/**
	 * The key is the current time in milliseconds as a decimal string, so two messages created in
	 * the same millisecond get the same key.
	 */
	private String getMsgKey() {
		String date = null;
		date = "" + System.currentTimeMillis();
		return date;
	}

	/**
	 * The message is saved before sendMsg, so it is in both databases even when sending fails or
	 * the connection is down.
	 */
	private void sendToOther(ChatMsgEntity entity) {
		SendMsgReq req = new SendMsgReq();
		req.setMsgEntity(entity);
		saveToLocal(entity);
		// 发送消息
		IMConnectionManager.getInstance().sendMsg(req);
	}
	
	private void saveToLocal(ChatMsgEntity entity) {
		// 更新列表数据库中当前状态与时间
		ChatGroupMsgEntity mChatGroupMsgEntity = new ChatGroupMsgEntity(entity);
		// saveOrUpdate on the group database is given a ChatGroupMsgEntity built from the outgoing
		// message.
		ChatGroupMsgDB chatGroupDB = ChatGroupMsgDB.getInstance(ChatMsgWindowActivity.this);
		chatGroupDB.saveOrUpdate(mChatGroupMsgEntity);
		// 插入聊天记录数据库
		ChatMsgDB chatdb = ChatMsgDB.getInstance(ChatMsgWindowActivity.this);
		chatdb.save(entity);
	}
	
	/**
	 * 消息发送后的回执响应处理
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action maps to its what code. A receipt puts the whole payload in obj, while
			// online and offline put only the response's data.
			String action = intent.getAction();
			if ("com.ralnevio.yuewuhe.MSG_ACTION_RESP".equals(action)) {
				Object resp = intent.getExtras().getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_ACTION_RESP;
				msg.obj = resp;
				mHandler.sendMessage(msg);
			}
			else if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
				OnLineResp resp = (OnLineResp) intent.getExtras().getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_ONLINE;
				msg.obj = resp.getData();
				mHandler.sendMessage(msg);
			}
			else if ("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)) {
				OffLineResp resp = (OffLineResp) intent.getExtras().getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_OFFLINE;
				msg.obj = resp.getData();
				mHandler.sendMessage(msg);
			}
		}
	};

}
