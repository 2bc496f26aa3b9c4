/*
 * Callback handed the reply entity whose delete action was chosen.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import com.ralnevio.yuewuhe.data.find.CommentEntity;

/**
 * 帖子回复上的删除(版主或回复人自己)
 */
public interface CommentActionListener {

	void onDeleteReply(CommentEntity comment);
}
