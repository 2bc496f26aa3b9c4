/*
 * Hosts three coupon tabs in a ViewPager with a TabLayout, in this order: unused, expired, used.
 * initWidget builds the fragments and their custom tab views in that same order, so mTabViews
 * stays index-aligned with the pages. The page listener recolors the tab titles on each selection,
 * and the unused fragment reports its count through onCouponNumberListener to the first tab's
 * badge.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryTabAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.listener.CouponNumberListener;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

public class MineCouponActivity extends BaseActivity implements CouponNumberListener {

    private  List<Fragment> mFragmentList;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Custom tab views in tab order; index 0 is the view whose badge onCouponNumberListener
     * updates.
     */
    List<View> mTabViews;



    @Override
    public void setRootView() {
        setContentView(R.layout.csl_mine_coupon_group);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createMineCouponTitleBar(this);
        initView();

    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.coupon_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
        mTabViews = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        addFragment();//添加Fragment
        getTab();
    }

    /**
     * Only the unused tab gets arguments: pick mode, goods amount and shop filter are copied from
     * this activity's intent under the same keys. The order of the list sets the order of the
     * tabs.
     */
    private void addFragment() {
        CouponNoUseFragment fragment = new CouponNoUseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CouponNoUseFragment.IS_USE_COUPON, getIntent().getBooleanExtra(CouponNoUseFragment.IS_USE_COUPON, false));
        bundle.putString(CouponNoUseFragment.GOODS_AMONUT, getIntent().getStringExtra(CouponNoUseFragment.GOODS_AMONUT));
        bundle.putString(CouponNoUseFragment.SHOP_COUPONS_ID, getIntent().getStringExtra(CouponNoUseFragment.SHOP_COUPONS_ID));
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);
        mFragmentList.add(new CouponExpiredFragment());
        mFragmentList.add(new CouponUsedFragment());
    }

    private void getTab() {
        String tabNames[] = getResources().getStringArray(R.array.coupon_tabname_array);
        // setupWithViewPager rebuilds the tabs from this adapter, so the custom views and getTabAt
        // calls below must come after it.
        DeliveryTabAdapter adapter = new DeliveryTabAdapter(getSupportFragmentManager(),
                tabNames, mFragmentList);
        mViewPager.setAdapter(adapter);
        // Every page is kept built, so a tab that loads when first shown is attached before it is shown.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mTabLayout.setupWithViewPager(mViewPager);
        for(int i=0; i<tabNames.length; i++){
            View root = LayoutInflater.from(this).inflate(R.layout.delivery_item_tab, null);
            TextView text = (TextView) root.findViewById(R.id.tv_tab_name);
            TextView number = (TextView) root.findViewById(R.id.tv_number);
            text.setText(tabNames[i]);
            // Tab 0 starts highlighted to match the ViewPager's first page.
            if(i == 0) {
                text.setTextColor(getResources().getColor(R.color.red_dark));
            } else {
                text.setTextColor(getResources().getColor(R.color.gray_61));
            }
            mTabLayout.getTabAt(i).setCustomView(root);
            mTabViews.add(root);

        }

        mViewPager.addOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recolors every title, so the selected tab is the only one in red_dark.
            for(int i=0; i< mTabViews.size(); i++){
                TextView tv = (TextView) mTabViews.get(i).findViewById(R.id.tv_tab_name);
                if(position == i){
                    tv.setTextColor(getResources().getColor(R.color.red_dark));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.gray_61));
                }

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCouponNumberListener(String type, String number) {
        // The type argument is ignored. For example, "0" or a blank number hides the first tab's
        // badge, while "5" shows it as 5.
        TextView textView = (TextView) mTabViews.get(0).findViewById(R.id.tv_number);
        if(StringUtils.isBlank(number) || number.equals("0")){
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(number);
            textView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        mViewPager.removeOnPageChangeListener(listener);
        mFragmentList.clear();
        super.onDestroy();

    }
}
