/*
 * Switches among three tab fragments in one container. Each fragment is created the first time its
 * tab is shown, then hidden and shown again rather than rebuilt, and currentFragment records the
 * visible one. initWidget opens the post tab, and every bound tab click goes through showTab.
 */
package com.ralnevio.yuewuhe.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumMySendPostFragment;
import com.ralnevio.yuewuhe.activity.forum.ForumMySportReplyFragment;
import com.ralnevio.yuewuhe.activity.forum.ForumMySportSendFragment;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 我的论坛：我的帖子、我发起的活动、我报名的活动三个页签，各页第一次打开时创建
 */
public class MyForumItemActivity extends BaseActivity {

	@BindView(id = R.id.my_forum_tab_post, click = true)
	TextView postTab;
	@BindView(id = R.id.my_forum_tab_sport_send, click = true)
	TextView sportSendTab;
	@BindView(id = R.id.my_forum_tab_sport_join, click = true)
	TextView sportJoinTab;

	private Fragment postFragment;
	private Fragment sportSendFragment;
	private Fragment sportJoinFragment;
	private Fragment currentFragment;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_forum_item);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createMyForumIndexTitleBar(mActivity);
		showTab(R.id.my_forum_tab_post);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		showTab(v.getId());
	}

	/**
	 * 切换页签
	 */
	final void showTab(int tabId) {
		Fragment target;
		// Any id other than the two activity tabs selects the post tab, which is how initWidget
		// opens it.
		if (tabId == R.id.my_forum_tab_sport_send) {
			if (sportSendFragment == null) {
				sportSendFragment = new ForumMySportSendFragment();
			}
			target = sportSendFragment;
		} else if (tabId == R.id.my_forum_tab_sport_join) {
			if (sportJoinFragment == null) {
				sportJoinFragment = new ForumMySportReplyFragment();
			}
			target = sportJoinFragment;
		} else {
			if (postFragment == null) {
				postFragment = new ForumMySendPostFragment();
			}
			target = postFragment;
		}
		// Highlights are updated before the early return, so tapping the current tab still keeps
		// the selection right.
		postTab.setSelected(target == postFragment);
		sportSendTab.setSelected(target == sportSendFragment);
		sportJoinTab.setSelected(target == sportJoinFragment);
		if (target == currentFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment == null) {
			// 界面重建后恢复出来的旧页签先去掉
			for (Fragment old : getSupportFragmentManager().getFragments()) {
				ft.remove(old);
			}
		}
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		// A fragment added on an earlier visit is only shown again, keeping its view and loaded
		// data; a new one is added to the container.
		if (target.isAdded()) {
			ft.show(target);
		} else {
			ft.add(R.id.my_forum_content, target);
		}
		// Allows the commit even after state has been saved, accepting that this change may then
		// be lost.
		ft.commitAllowingStateLoss();
		currentFragment = target;
	}
}
