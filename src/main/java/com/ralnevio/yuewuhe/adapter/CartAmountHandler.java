/*
 * Receives the result of a cart quantity change on the main looper. When the result succeeded, it
 * applies the requested count to the line through the adapter's applyAmount. When it failed, it
 * shows a toast with the server's msg text.
 */
package com.ralnevio.yuewuhe.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnevio.yuewuhe.data.CartOrderDetailBean;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改购物车数量(任务号 8195)的结果：成功时改本地数量，失败时提示服务器的信息(如库存不够)
 */
class CartAmountHandler extends Handler {
	final CartAdapter adapter;
	final int groupPosition;
	final CartOrderDetailBean detail;
	final int count;

	CartAmountHandler(CartAdapter adapter, int groupPosition, CartOrderDetailBean detail, int count) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.detail = detail;
		this.count = count;
	}

	@Override
	public void handleMessage(Message msg) {
		NetStatus status = (NetStatus) msg.obj;
		// A null status, or any response tag other than 8195, is ignored.
		if (status == null || status.reponseTag != 8195) {
			return;
		}
		if (status.isSuccess()) {
			adapter.applyAmount(groupPosition, detail, count);
		} else {
			// This fallback text stays when the response has no json or its msg field cannot be
			// read.
			String message = "修改数量失败";
			if (status.json != null) {
				try {
					message = new JSONObject(status.json).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ToastUtils.showShortToast(adapter.getContext(), message);
		}
	}
}
