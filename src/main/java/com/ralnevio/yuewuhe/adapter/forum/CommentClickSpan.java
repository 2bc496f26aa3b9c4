/*
 * Handles a tap on a comment's delete label. It passes the comment stored in the tapped view's tag
 * to the adapter's CommentActionListener and does nothing when no listener is set. It also drops
 * the underline so the label looks like plain colored text.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnevio.yuewuhe.data.find.CommentEntity;

class CommentClickSpan extends ClickableSpan
	{
		final CommentAdapter adapter;

		CommentClickSpan(CommentAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onClick(View widget)
		{

			CommentEntity comment = (CommentEntity) widget.getTag();

			{
				if (adapter.commentListener != null)
				{

					adapter.commentListener.onDeleteReply(comment);
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{

			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

	}
