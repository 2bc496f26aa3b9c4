/*
 * Shows the user's balance and opens web pages for deposits and the consumption record. The
 * balance starts as "--" and is requested again on every onResume, so it is refreshed after coming
 * back from the deposit page. dispatchNetResponse reads the "money" field of the reply and appends
 * the currency label. openWeb builds each page address from a base URL plus the user id and passes
 * it, with a title, to WebViewActivity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包：账户余额；标题栏"充值"和"消费记录"打开对应的网页(按用户id)。
 */
public class MyMoneyActivity extends BaseActivity {

    @BindView(id = R.id.money_balance_tv)
    private TextView mBalanceTv;
    @BindView(id = R.id.money_record_item, click = true)
    private RelativeLayout mRecordItem;

    private LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_my_money);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createMoneyTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                openWeb(ServerUrls.depositsUrl, getString(R.string.my_money_tite_chongzhi));
            }
        });
        // Placeholder until a balance reply arrives; it stays when no user is stored or there is
        // no network.
        mBalanceTv.setText("--");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 充值回来后余额可能变了
        if (mLoginBean != null && isNetwork()) {
            // Skipped without a stored user, since the request needs the user id.
            OneShoppingRequestHelper.getMyBalance(this, mLoginBean.id, 1);
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.money_record_item) {
            openWeb(ServerUrls.consumerRecordUrl, getString(R.string.my_money_record));
        }
    }

    /**
     * 打开网页，地址以用户id结尾
     */
    private void openWeb(String url, String title) {
        if (mLoginBean == null) {
            // Without a stored user it opens login and leaves this page open.
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // The id is appended directly, e.g. a user id of 42 gives the base URL followed by "42".
        intent.putExtra(WebViewActivity.INTENT_KEY, url + mLoginBean.id);
        intent.putExtra(WebViewActivity.INTENT_NAME, title);
        startActivity(intent);
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        // Only the balance reply is handled; other request types return once the dialog is closed.
        if (requestType != 5395) {
            return;
        }
        if ("500".equals(code) && data != null) {
            try {
                // A reply with no "money" field shows "0", and one that is not a JSON object shows
                // the interface-error toast.
                String money = new JSONObject(data.toString()).optString("money", "0");
                mBalanceTv.setText(money + AppSettings.cityCoinLabel);
            } catch (JSONException e) {
                ViewInject.toast(getString(R.string.exception_toast_interface_error));
            }
        } else if ("-1".equals(code) || "-2".equals(code)) {
            ViewInject.toast(getString(R.string.toast_network_error));
        } else if (data != null) {
            ViewInject.toast(data.toString());
        }
    }
}
