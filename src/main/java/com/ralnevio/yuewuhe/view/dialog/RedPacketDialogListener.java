package com.ralnevio.yuewuhe.view.dialog;

/**
 * 掰红包弹框的结果回调
 */
public interface RedPacketDialogListener {

    /**
     * Called once when the red packet dialog closes.
     *
     * @param isRedPacket true when a red packet was opened, so the page showing red packets needs
     *                    refreshing
     */
    void onResult(boolean isRedPacket);
}
