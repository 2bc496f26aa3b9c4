/*
 * When a vote choice's description field loses focus, copies its text into the
 * ForumPublishVoteChoicesItem stored in the field's tag, which ForumPublishVoteAdapter sets on
 * every bind. Text in a field that is still focused is not saved.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.View;
import android.widget.EditText;

import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;

class DescFocusListener implements android.view.View.OnFocusChangeListener
	{
		final ForumPublishVoteAdapter adapter;

		DescFocusListener(ForumPublishVoteAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void onFocusChange(View v, boolean hasFocus)
		{

			if (!hasFocus)
			{
				EditText descText = (EditText) v;
				String content = descText.getText().toString();
				ForumPublishVoteChoicesItem localitem = (ForumPublishVoteChoicesItem) v
						.getTag();
				localitem.setDesc(content);
			}
		}
	}
