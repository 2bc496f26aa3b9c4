/*
 * Reads one record by position on a background thread and appends it on the main thread, but only
 * if the fragment is still attached by then.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;

/**
 * 追加一条夺宝记录：取出该位置的记录(列表可能已刷新，越界时不追加)，回到主线程加入购物车
 */
class RecordLoadTask extends AsyncTask<Integer, Void, OneShopMyAddRecordBean> {

	final OneShoppingORecordAllFragment fragment;

	RecordLoadTask(OneShoppingORecordAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected OneShopMyAddRecordBean doInBackground(Integer... params) {
		// Locking the shared list makes the bounds check and the get act on one list state while
		// other code may change it.
		synchronized (fragment.mRecordList) {
			int position = params[0];
			return position >= 0 && position < fragment.mRecordList.size() ? fragment.mRecordList.get(position) : null;
		}
	}

	@Override
	protected void onPostExecute(OneShopMyAddRecordBean bean) {
		if (bean != null && fragment.isAdded()) {
			fragment.appendRecord(bean);
		}
	}
}
