/*
 * Receives the red-packet dialog's result. When it reports a red packet, it asks the hosting red
 * activity to refresh the red fragment, and otherwise it does nothing.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.view.dialog.RedPacketDialogListener;

/**
 * 掰红包弹框回调
 */
class RedPacketDialogCallback implements RedPacketDialogListener {
	
	final RedPacketAdHandler handler;
	
	RedPacketDialogCallback(RedPacketAdHandler redPacketAdHandler) {
		handler = redPacketAdHandler;
	}
	
	@Override
	public void onResult(boolean isRedPacket) {
		if(isRedPacket){// 刷新当前页数据
			handler.fragment.mRedActivity.redFragmentUpdate();
		}
	}
}
