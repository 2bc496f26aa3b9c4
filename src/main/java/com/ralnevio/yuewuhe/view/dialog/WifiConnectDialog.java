/*
 * Dialog that checks connectivity once it is created. onCreate sizes the box and calls
 * startConnect. startConnect schedules message 1004 after 1.5 s when Wi-Fi is off; otherwise it
 * starts an ApWifiCheckThread for a fixed URL. handleResponse decrypts the reply, parses it as a
 * WifiResultEntity, and sends message 1002 or 1003 to the WifiConnectHandler built in the
 * constructor. The package-visible fields are shared with those helper classes, and
 * setStopped(true) makes handleResponse drop later replies.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.entity.WifiResultEntity;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.ResponseDecrypter;

import java.util.List;

/**
 * Wifi连接提示框
 */

public class WifiConnectDialog extends Dialog {

    Handler handler;

    Context context;

    private List<String> ssidList;

    /**
     * When true, handleResponse sends no message, although the response is still decrypted first.
     */
    boolean stopped;

    Dialog loadingDialog;

    TextView statusText;

    private LinearLayout wifiLayout;

    ImageView wifiIcon;

    public WifiConnectDialog(Context context, List<String> ssidList) {
        super(context, R.style.red_dialog);
        handler = new WifiConnectHandler(this);

        this.context = context;
        this.ssidList = ssidList;
    }


    final void postCheckDelayed() {

        handler.postDelayed(new DismissIfShowingRunnable(this), 3000);
    }

    boolean isInWhiteList(String ssid) {

        // A blank SSID or a null list never matches. Otherwise any entry that is equal ignoring
        // case matches, so "abc" matches "ABC".
        if (StringUtils.isBlank(ssid) || ssidList == null)
            return false;

        for (String s : ssidList)
            if (ssid.equalsIgnoreCase(s))
                return true;

        return false;
    }

    private void startConnect() {
        statusText.setText("网络设置中，请稍后...");
        if (!isWifiEnabled2()) {
            handler.sendEmptyMessageDelayed(1004, 1500);
            return;
        }

        requestUrl("http://www.baidu.com");
    }


    private void requestUrl(String urlString) {
        new ApWifiCheckThread(this, urlString).start();
    }


    final void showLoadingDialog() {
        // A previous settings dialog that is still showing is dismissed before the new one
        // replaces the reference, so only the latest dialog is tracked.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = DialogUtils.showSettingsDialog(context
                , new SettingsCallback(this), new CancelCallback(this));
    }

    final void handleResponse(String response) {

        String encrypted = ResponseDecrypter.decrypt(response);
        if (!stopped) {
            WifiResultEntity entity = JsonUtils
                    .fromJson(encrypted, WifiResultEntity.class);
            // Only status 1 with data exactly equal to "chanceapp" counts as success. A null
            // entity or any other result sends 1003.
            if (entity != null && entity.getStatus() == 1
                    && "chanceapp".equals(entity.getData())) {
                handler.sendEmptyMessage(1002);
                return;
            }
            handler.sendEmptyMessage(1003);
        }
    }

    private boolean isWifiEnabled2() {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .isWifiEnabled();
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_connwifi);
        statusText = (TextView) findViewById(R.id.wifi_txt);
        wifiLayout = (LinearLayout) findViewById(R.id.wifi_ly);
        wifiIcon = (ImageView) findViewById(R.id.wifi_icon);
        int width = (int) (DensityUtils.dpToPx(context) * 4.0f / 5.0f);
        wifiLayout.getLayoutParams().width = width;
        // The box is four fifths of the dpToPx value wide and four fifths of that width tall.
        wifiLayout.getLayoutParams().height = (int) (width * 4.0f / 5.0f);
        startConnect();
    }
}
