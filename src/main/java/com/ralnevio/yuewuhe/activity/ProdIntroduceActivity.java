/*
 * Shows a plain-text introduction screen whose title and body both come from the launching intent,
 * with a default title when "title" is blank.
 */
package com.ralnevio.yuewuhe.activity;

import android.text.util.Linkify;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 介绍页(商品介绍、商家介绍): 标题取自 "title"，正文取自 "prod_introduce"
 */
public class ProdIntroduceActivity extends BaseActivity {

    @BindView(id = R.id.prod_introduce_tv)
    private TextView mIntroduceTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_prod_introduce);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isBlank(title)) {
            title = getString(R.string.prod_introduce_title);
        }
        TitleBarFactory.createNamedTitleBar(this, title);
        String introduce = getIntent().getStringExtra("prod_introduce");
        // 没有介绍时显示“暂无数据”
        if (StringUtils.isBlank(introduce)) {
            mIntroduceTv.setText(R.string.empty_webview_nodata_error);
        } else {
            mIntroduceTv.setText(introduce);
            // Links are added only when there is real text, turning web addresses, e-mail
            // addresses, phone numbers and map addresses in it into tappable links.
            Linkify.addLinks(mIntroduceTv, Linkify.ALL);
        }
    }
}
