/*
 * Reports the tapped category's position to ForumCategorySelectDialog's listener and closes the
 * dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
	final ForumCategorySelectDialog dialog;
	TimeItemClickListener(ForumCategorySelectDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(dialog.listener!=null)
			dialog.listener.onTimeSelected(position);
		// The dialog closes on every tap, with or without a listener.
		dialog.dismiss();
	}
}
