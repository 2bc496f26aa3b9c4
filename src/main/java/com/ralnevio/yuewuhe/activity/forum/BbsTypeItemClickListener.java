/*
 * Applies a board-type choice from a grid to ForumPostMainActivity: it marks the item selected,
 * stores it as bbsType, reloads the post list and closes the popup.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.forum.ChoiceGridAdapter;

class BbsTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ForumPostMainActivity activity;
	private ChoiceGridAdapter adapter;
	private PopupWindow popup;

	public BbsTypeItemClickListener(ForumPostMainActivity activity,
			ChoiceGridAdapter adapter, PopupWindow popup) {
		this.activity = activity;
		this.adapter = adapter;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelected(position);
		activity.bbsType = position;
		// The page resets to 0 before getFourmBBsList runs, so the new type's list is requested
		// from page 0 rather than from the old type's page.
		activity.mPage = 0;
		activity.getFourmBBsList();
		// The popup may be null, and then only the selection and the reload happen.
		if (popup != null) {
			popup.dismiss();
		}
	}
}
