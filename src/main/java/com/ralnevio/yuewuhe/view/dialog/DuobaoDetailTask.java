/*
 * Loads the detail of the current user's purchase for one shop and period, using the ids stored on
 * DuobaoLookDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;

class DuobaoDetailTask extends AsyncTask<Void,Void,Void> {
	final DuobaoLookDialog dialog;
	DuobaoDetailTask(DuobaoLookDialog dialog){
		this.dialog=dialog;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on the AsyncTask worker thread; the result comes back through dialog.handler, which
		// is why the task returns null.
		OneShoppingRequestHelper.getOneShoppingMyBuyDetail(dialog.context, dialog.shopId, dialog.periodId, dialog.userId, dialog.handler);
		return null;
	}
}
