/*
 * Click handler tied to one row position. It passes that position to the adapter's
 * positionListener and does nothing while that listener is null.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

public class PostPositionClickListener implements View.OnClickListener {

	private int position;
	final ForumGridAdapter adapter;
	public PostPositionClickListener(ForumGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.positionListener != null) {
			adapter.positionListener.onPositionClick(position);
		}
	}

}
