/*
 * A single click handler serves a post's moderation buttons. It tells them apart by view id and
 * sends the row position to the adapter's actionListener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.R;

public class PostActionClickListener implements View.OnClickListener {

	private int position;

	final ForumGridAdapter adapter;

	public PostActionClickListener(ForumGridAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		// Every call passes true as the second argument. A click does nothing when the view id is
		// not one of the four handled here or when actionListener is null.
		switch (view.getId()) {
		case R.id.to_digest_tv:
			if (adapter.actionListener != null) {
				adapter.actionListener.onDigest(position,true);
			}
			break;
		case R.id.to_shutup_tv:
			if (adapter.actionListener != null) {
				adapter.actionListener.onShutUp(position,true);
			}
			break;
		case R.id.to_delete_tv:
			if (adapter.actionListener != null) {
				adapter.actionListener.onDelete(position, true);
			}
			break;
		case R.id.to_recommend_tv:
			if (adapter.actionListener != null) {
				adapter.actionListener.onRecommend(position, true);
			}
			break;
		default:
			break;
		}

	}

}
