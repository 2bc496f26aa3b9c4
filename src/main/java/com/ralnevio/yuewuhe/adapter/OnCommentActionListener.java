/*
 * Receives the comment entity when a comment row is clicked.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.data.find.CommentEntity;

public interface OnCommentActionListener {

    void onCommentAction(CommentEntity item);
}
