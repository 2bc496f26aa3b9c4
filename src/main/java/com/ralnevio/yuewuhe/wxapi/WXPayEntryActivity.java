/*
 * Turns the payment result the SDK delivers through this activity's intent into the app's result
 * code, sends it as a local broadcast and closes. onCreate and onNewIntent both pass the intent to
 * handleIntent, which reports back through onResp. The api is created once in onCreate from the
 * appId that WeixinPayTask stored, and it is reused for later intents.
 */
package com.ralnevio.yuewuhe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调界面(微信按 包名.wxapi.WXPayEntryActivity 调起)：把结果广播给发起支付的界面后关闭。
 * 广播的 code：200 支付成功，201 支付失败，202 取消支付。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxPayConstants.appId);
		// If the SDK does not accept the intent, the screen closes without broadcasting anything.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type skip the broadcast but still close the screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int code;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					code = 200;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					code = 202;
					break;
				default:
					code = 201;
					break;
			}
			Intent intent = new Intent(WxPayConstants.ACTION_PAY_RESULT);
			intent.putExtra("code", code);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		}
		finish();
	}
}
