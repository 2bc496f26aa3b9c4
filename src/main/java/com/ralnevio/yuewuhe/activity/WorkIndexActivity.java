/*
 * Builds the workbench address and title, writes them into its own intent under the keys that the
 * WebViewActivity parent reads, then lets the parent's initData load the page.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.data.LoginBean;

/**
 * 工作台(资讯详情"更多"菜单的工作台项)：平台账号的工作台网页，登录时带上用户id。
 * extra AppConfig.WorkIndex.WEIHUI_FUWEHUIID：平台账号id(int)，缺省为 AppConfig.accountId。
 */
public class WorkIndexActivity extends WebViewActivity {

    /** 工作台网页：平台账号id，用户id */
    static final String WORK_INDEX_URL = ServerUrls.baseUrl + "wweb_8/work_index.php?accid=%1$d&member_id=%2$s";

    @Override
    public void initData() {
        int accountId = getIntent().getIntExtra(AppConfig.WorkIndex.WEIHUI_FUWEHUIID, AppConfig.accountId);
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // Without a stored user the member_id parameter is left empty; for example account 12 with
        // user "abc" gives accid=12&member_id=abc, and with no user it gives accid=12&member_id=.
        String memberId = loginBean == null ? "" : loginBean.id;
        // 网页页面从 extras 里读地址和标题
        getIntent().putExtra(INTENT_KEY, String.format(WORK_INDEX_URL, accountId, memberId));
        getIntent().putExtra(INTENT_NAME, getString(com.ralnevio.yuewuhe.R.string.work_index_title));
        // This call must come after the extras are written, because the parent reads the address
        // and title from them.
        super.initData();
    }
}
