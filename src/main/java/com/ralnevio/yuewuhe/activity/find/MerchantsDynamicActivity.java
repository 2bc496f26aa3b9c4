/*
 * Hosts two tabs, all merchant news and followed news, in a ViewPager under a radio group in the
 * title bar. Listener objects that take this activity are attached to the pager's page changes,
 * the group's check changes and the back icon. The fragments are created once in initWidget and
 * kept in mFragmentList for the pager adapter.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.MerchantDynamicAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantsDynamicActivity extends BaseActivity {

    private RelativeLayout titleBarLayout;// 标题栏
    private ImageView backIv;//返回按钮
    private RadioGroup titlebarRg;
    RadioButton merchantRb;
    RadioButton myRb;
    ViewPager contentPager;
    private List<Fragment> mFragmentList;// Fragements的集合

    @Override
    public void initWidget() {
        super.initWidget();
        backIv = (ImageView) findViewById(R.id.iv_left);
        titleBarLayout = (RelativeLayout) findViewById(R.id.ll_title_bar);
        titlebarRg = (RadioGroup) findViewById(R.id.titlebar_radio_rg);
        merchantRb = (RadioButton) findViewById(R.id.merchant_dynamic_rb);
        myRb = (RadioButton) findViewById(R.id.my_dynamic_rb);
        contentPager = (ViewPager) findViewById(R.id.content_pager);
        // 初始化Fragements添加到集合中
        mFragmentList = new ArrayList<Fragment>();
        MerchantsAllDynamicFragment allFragment = new MerchantsAllDynamicFragment();
        MyAttentionDynamicFragment attentionFragment = new MyAttentionDynamicFragment();
        // The order sets the page index: page 0 is the all-news fragment and page 1 is the
        // followed-news fragment.
        mFragmentList.add(allFragment);
        mFragmentList.add(attentionFragment);
        // The merchant button is checked before the group's listener is attached, so this first
        // check does not fire it.
        merchantRb.setChecked(true);

        // 定义适配器
        MerchantDynamicAdapter mFragmentsAdapter = new MerchantDynamicAdapter(getSupportFragmentManager(), mFragmentList);
        contentPager.setAdapter(mFragmentsAdapter);
        contentPager.addOnPageChangeListener(new MerchantsDynamicPageChangeListener(this));
        titlebarRg.setOnCheckedChangeListener(new MerchantsDynamicCheckedChangeListener(this));
        backIv.setOnClickListener(new MerchantsDynamicCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The list is emptied before the base class runs its own teardown.
        mFragmentList.clear();
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.merchant_activity_dynamic_all);
    }
}
