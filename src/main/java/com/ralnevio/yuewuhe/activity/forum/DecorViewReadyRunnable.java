/*
 * Builds the fragment's board picker popup from the forum categories in the home data; a click on
 * a board goes to ModuleItemClickListener.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.view.popup.ModulePopupWindow;

/**
 * 窗口就绪后(layoutMode 2)创建右上角的版块选择弹窗，点击版块打开该版块的帖子列表
 */
class DecorViewReadyRunnable implements Runnable {

	final IndexForumNewFragment fragment;

	DecorViewReadyRunnable(IndexForumNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The fragment may be detached by the time this runs; without an activity nothing is
		// built.
		if (fragment.getActivity() == null) {
			return;
		}
		// The home data is read without a null check, so it must already be loaded when this runs.
		fragment.moduleWindow = new ModulePopupWindow(fragment.getActivity(), BaseApplication.getInstance().getHomeResultBean().getmForumCategory(),
				new ModuleItemClickListener(fragment));
	}
}
