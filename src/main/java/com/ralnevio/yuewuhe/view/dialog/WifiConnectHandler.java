package com.ralnevio.yuewuhe.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.R;

/**
 * WifiConnectDialog 的结果处理（主线程）
 * <p>
 * 1001: the network answered without the Wi-Fi portal, so the phone is already online.
 * 1002: the portal accepted the login. 1003: the check or the login failed.
 * 1004: Wi-Fi is switched off; the dialog says so and a prompt offers the system settings (the
 * dialog stays open behind it).
 * After 1001, 1002 and 1003 the dialog shows the outcome and closes itself 3 s later.
 */
class WifiConnectHandler extends Handler {

    /** 已联网（不需要认证） */
    static final int MSG_ONLINE = 1001;
    /** 认证成功 */
    static final int MSG_CONNECTED = 1002;
    /** 连接失败 */
    static final int MSG_FAILED = 1003;
    /** WiFi未开启 */
    static final int MSG_WIFI_DISABLED = 1004;

    final WifiConnectDialog dialog;

    WifiConnectHandler(WifiConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // A result that arrives after the dialog was stopped or closed changes nothing.
        if (dialog.stopped || !dialog.isShowing()) {
            return;
        }
        switch (msg.what) {
            case MSG_ONLINE:
                showResult(R.string.wifi_connect_online, R.drawable.wifi_connect_success);
                break;
            case MSG_CONNECTED:
                showResult(R.string.wifi_connect_success, R.drawable.wifi_connect_success);
                break;
            case MSG_FAILED:
                showResult(R.string.wifi_connect_failed, R.drawable.wifi_connect_failed);
                break;
            case MSG_WIFI_DISABLED:
                dialog.statusText.setText(R.string.wifi_connect_disabled);
                dialog.wifiIcon.setImageResource(R.drawable.wifi_connect_failed);
                dialog.showLoadingDialog();
                break;
            default:
                break;
        }
    }

    private void showResult(int textRes, int iconRes) {
        dialog.statusText.setText(textRes);
        dialog.wifiIcon.setImageResource(iconRes);
        dialog.postCheckDelayed();
    }
}
