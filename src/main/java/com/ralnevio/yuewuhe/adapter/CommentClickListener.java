/*
 * Routes clicks on comment-row views by view id. The avatar and the name area both open the
 * author's profile through ForumSelfActivity.launcher, using the ForumCommentAdapter's context.
 * The delete view passes its comment to replyListener, and every other view passes its comment to
 * listener. Each view must already carry its CommentEntity in a tag: the avatar and the fallback
 * case under the R.id.selected_view key, the name and delete views under the plain tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

// -------------------------------------------------------------------------
// CHILD CLASS: CommentClickListener
// Handles comment item click events with holder reference
// -------------------------------------------------------------------------
class CommentClickListener implements View.OnClickListener {
    final ForumCommentAdapter commentHolder;

    CommentClickListener(ForumCommentAdapter commentHolder) {
        this.commentHolder = commentHolder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_comment_item_img: {
                // Click avatar, go to profile
                Object tag = v.getTag(R.id.selected_view);
                // The avatar's entity is read from the keyed tag R.id.selected_view, not the plain
                // tag the name area uses, so the binder must set it under that key.
                CommentEntity item = (CommentEntity) tag;
                ForumSelfActivity.launcher(commentHolder.context, item.getUserid(), item.getNickname());
            }
            break;
            case R.id.forum_comment_item_delete:
                if (commentHolder.replyListener != null) {
                    // The delete view stores its comment in the plain tag; with no replyListener
                    // set, the click does nothing.
                    commentHolder.replyListener.onDeleteReply((CommentEntity) v.getTag());
                }
                break;
            case R.id.forum_comment_item_name_ly: {
                // Click name, go to profile
                Object tag = v.getTag();
                // The name layout keeps its entity in the plain tag, unlike the avatar.
                CommentEntity item = (CommentEntity) tag;
                ForumSelfActivity.launcher(commentHolder.context, item.getUserid(), item.getNickname());
            }
            break;
            default:
                // Any other view: hand the comment to the listener
                if (commentHolder.listener != null) {
                    // This fallback reads the keyed tag, so any other view wired to this listener
                    // needs its entity stored under R.id.selected_view.
                    commentHolder.listener.onCommentAction((CommentEntity) v.getTag(R.id.selected_view));
                }
                break;
        }
    }
}
