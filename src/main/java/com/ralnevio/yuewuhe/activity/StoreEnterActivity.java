/*
 * Opens the store-entry web page in WebViewActivity. It writes the page URL, built from the
 * account id and the logged-in member id, into the launching intent along with the title, then
 * lets the parent's initData read them.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.data.LoginBean;

/**
 * 商家入驻(我的页面)：平台的入驻申请网页，登录时带上用户id。
 */
public class StoreEnterActivity extends WebViewActivity {

    /** 入驻申请网页：平台账号id，用户id */
    static final String STORE_ENTER_URL = ServerUrls.baseUrl + "wweb_8/store_enter.php?accid=%1$d&member_id=%2$s";

    @Override
    public void initData() {
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // With no logged-in user, the member_id parameter is left empty instead of stopping the
        // page.
        String memberId = loginBean == null ? "" : loginBean.id;
        // 网页页面从 extras 里读地址和标题
        getIntent().putExtra(INTENT_KEY, String.format(STORE_ENTER_URL, AppConfig.accountId, memberId));
        getIntent().putExtra(INTENT_NAME, getString(R.string.mine_store_enter));
        // Called only after both extras are written, so the parent sees the URL and the title.
        super.initData();
    }
}
