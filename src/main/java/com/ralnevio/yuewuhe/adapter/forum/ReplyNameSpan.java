/*
 * Handles a tap on a comment's reply-target name. It reads the comment from the tapped view's tag
 * and passes the reply user id and nickname to ForumSelfActivity.launcher, skipping the call when
 * the reply id is blank. The link keeps its base styling without an underline.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

class ReplyNameSpan extends ClickableSpan
	{
		final CommentAdapter adapter;

		ReplyNameSpan(CommentAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onClick(View widget)
		{

			CommentEntity item = (CommentEntity) widget.getTag();

			if (!StringUtils.isBlank(item.getReuserid()))
			{
				ForumSelfActivity.launcher(adapter.context, item.getReuserid(),
						item.getRenickname());
			}
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{

			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

	}
