/*
 * Passes the tapped row's position to ScreenTypeDialog's listener and then closes the dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class ScreenTypeClickListener implements AdapterView.OnItemClickListener {
	final ScreenTypeDialog dialog;
	ScreenTypeClickListener(ScreenTypeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set the tap is ignored and the dialog stays open.
		if(dialog.listener!=null){
			dialog.listener.onScreenTypeSelected(position);
			dialog.dismiss();
		}
	}
}
