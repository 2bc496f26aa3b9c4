/*
 * An entry page with three rows that open the current user's buying records, winning records and
 * reviews, plus a win-count badge filled from the intent. initWidget shows the badge only for a
 * positive "win_count_number" extra and hides it otherwise. widgetClick maps each bound row id to
 * the activity it opens.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 我的夺宝(我的页面的一元购入口)：夺宝记录、中奖记录、我的晒单，都是当前用户自己的。
 * extra "win_count_number"：中奖数，大于0时在中奖记录上显示。
 */
public class MyOneShoppingActivity extends BaseActivity {

    @BindView(id = R.id.oneshop_record_item, click = true)
    private RelativeLayout mRecordItem;
    @BindView(id = R.id.oneshop_win_item, click = true)
    private RelativeLayout mWinItem;
    @BindView(id = R.id.oneshop_win_count_tv)
    private TextView mWinCountTv;
    @BindView(id = R.id.oneshop_comment_item, click = true)
    private RelativeLayout mCommentItem;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_my_oneshopping);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createOneshopMineTitleBar(mActivity);
        // A missing extra reads as 0, which hides the badge just like an explicit zero or a
        // negative count; e.g. 3 shows the badge with "3".
        int winCount = getIntent().getIntExtra("win_count_number", 0);
        if (winCount > 0) {
            mWinCountTv.setVisibility(View.VISIBLE);
            mWinCountTv.setText(String.valueOf(winCount));
        } else {
            mWinCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Any other clicked id matches no case and does nothing, so a new row needs both a
        // click-bound field and a case here.
        switch (v.getId()) {
            case R.id.oneshop_record_item:
                startActivity(new Intent(mContext, OneShoppingORecordActivity.class));
                break;
            case R.id.oneshop_win_item:
                startActivity(new Intent(mContext, OneShoppingMyWinnerRecordActivity.class));
                break;
            case R.id.oneshop_comment_item:
                startActivity(new Intent(mContext, OneShoppingMyCommentActivity.class));
                break;
            default:
                break;
        }
    }
}
