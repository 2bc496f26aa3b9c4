/*
 * Message centre screen with two tabs, a chat list and notifications, held as fragments in one
 * container. setRootView hands the screen to IMConnectionManager. initData logs in with the stored
 * user and listens for upload-task broadcasts. initWidget adds both fragments and shows the number
 * of unfinished uploads. Tab clicks swap visibility instead of replacing fragments, so each tab
 * keeps its state.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.List;

/**
 * 消息中心(首页标题栏的消息按钮)：聊天消息(ChatMsgListFragment)和通知(NotificationInfoFragment)两栏，
 * 有未完成的上传任务时顶部显示任务条，点击进入任务列表。进入时连上聊天服务器收取消息。
 */
public class ChatMsgMainActivity extends BaseActivity {

	/**
	 * click = true routes taps on these three views to widgetClick.
	 */
	@BindView(id = R.id.chat_main_tab_msg, click = true)
	private TextView mMsgTab;
	@BindView(id = R.id.chat_main_tab_notify, click = true)
	private TextView mNotifyTab;
	@BindView(id = R.id.chat_main_upload, click = true)
	private TextView mUploadTv;

	private Fragment mMsgFragment;
	private Fragment mNotifyFragment;

	private LoginBean mLoginBean;

	private final ChatMsgMainUploadReceiver mUploadReceiver = new ChatMsgMainUploadReceiver(this);

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_chat_msg_main);
		IMConnectionManager.getInstance().setContext(this);
	}

	@Override
	public void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		if (mLoginBean != null) {
			IMConnectionManager.getInstance().login(mLoginBean.id);
		}
		// Listens on the local broadcast manager for the upload-task action string; the receiver
		// is removed again in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(mUploadReceiver,
				new IntentFilter("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK"));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedTitleBar(mActivity, getString(R.string.im_chat_msg_main_title));
		mMsgFragment = new ChatMsgListFragment();
		mNotifyFragment = new NotificationInfoFragment();
		// Both fragments are added to the same container once, and the notification tab starts
		// hidden. Adding them again would stack duplicate fragments.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.chat_main_content, mMsgFragment)
				.add(R.id.chat_main_content, mNotifyFragment)
				.hide(mNotifyFragment)
				.commit();
		mMsgTab.setSelected(true);
		// Without a stored user the task bar keeps the visibility set in the layout.
		if (mLoginBean != null) {
			initUploadTaskView(mLoginBean.id);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.chat_main_tab_msg:
				showTab(true);
				break;
			case R.id.chat_main_tab_notify:
				showTab(false);
				break;
			case R.id.chat_main_upload:
				startActivity(new Intent(mContext, TaskListActivity.class));
				break;
			default:
				break;
		}
	}

	private void showTab(boolean msg) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Show and hide keep both fragments alive, so switching tabs does not rebuild their lists.
		// The two tab views' selected states always stay opposite.
		transaction.show(msg ? mMsgFragment : mNotifyFragment).hide(msg ? mNotifyFragment : mMsgFragment).commit();
		mMsgTab.setSelected(msg);
		mNotifyTab.setSelected(!msg);
	}

	/**
	 * 用户有未完成的上传任务时显示任务条(任务数)，没有时隐藏
	 */
	final void initUploadTaskView(String userId) {
		// A blank id returns early and leaves the task bar as it was.
		if (StringUtils.isEmpty(userId)) {
			return;
		}
		List<TaskInfoEntity> taskList = TaskInfoDB.getInstance(mContext).queryUnTaskWithTaskByUser(userId);
		if (taskList == null || taskList.isEmpty()) {
			mUploadTv.setVisibility(View.GONE);
		} else {
			mUploadTv.setVisibility(View.VISIBLE);
			// For example, three unfinished tasks show the bar with 3 formatted into the string.
			mUploadTv.setText(getString(R.string.im_chat_msg_main_upload, taskList.size()));
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploadReceiver);
		super.onDestroy();
	}
}
