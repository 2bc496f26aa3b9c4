/*
 * A click listener that only dismisses the PopupWindow it was built with.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.PopupWindow;

class UsedElectrcalPopupDismissListener implements View.OnClickListener
{
	final UsedElectrcalActivity activity;
	/**
	 * The popup closed by onClick; each instance is tied to one window.
	 */
	final PopupWindow popupWindow;

	UsedElectrcalPopupDismissListener(UsedElectrcalActivity activity, PopupWindow popupWindow)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v)
	{
		popupWindow.dismiss();
	}
}
