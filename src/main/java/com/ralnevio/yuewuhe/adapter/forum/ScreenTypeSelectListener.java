package com.ralnevio.yuewuhe.adapter.forum;

/**
 * 帖子类型选择框(ScreenTypeDialog)选中一项，position 为 ForumScreenType 的顺序
 */
public interface ScreenTypeSelectListener {

	void onScreenTypeSelected(int position);
}
