/*
 * Handles a tap on a comment author's name. It reads the comment from the tapped view's tag and
 * passes its user id and nickname, with the adapter's context, to ForumSelfActivity.launcher.
 * Drawing keeps the base link styling without an underline.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

class UserNameSpan extends ClickableSpan
	{
		final CommentAdapter adapter;

		UserNameSpan(CommentAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onClick(View widget)
		{

			CommentEntity item = (CommentEntity) widget.getTag();

			ForumSelfActivity.launcher(adapter.context, item.getUserid(),
					item.getNickname());
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{

			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

	}
