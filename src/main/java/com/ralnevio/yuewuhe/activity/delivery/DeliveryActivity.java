/*
 * Hosts the delivery zone, five order-status fragments in a ViewPager with a fixed TabLayout whose
 * tabs are custom views holding a name and a count badge. initWidget builds the fragment list,
 * then the adapter and tabs, then picks a start page from the launching intent. The fragments
 * report back through DeliveryNumCallback: count updates refresh the badges, and count changes
 * mark the later-status fragments stale so they reload when shown again. The profile icon opens
 * the user info screen only after a login check.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryTabAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.callback.DeliveryNumCallback;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc　　配送区
 */

public class DeliveryActivity extends BaseActivity implements DeliveryNumCallback {
    @BindView(id = R.id.iv_my_self, click = true)
    private ImageView mySelfIv;
    public static final String DELIVERY_SERVICE_ID="push_tab_id";
    /**
     * Custom tab views in tab order, so index i matches pager page i; onDeliveryNumListener finds
     * each badge by this index.
     */
    List<View> mTabViews;
    private TabLayout mTitleTab;
    private ViewPager mDeliveryPager;
    private List<Fragment> mFragmentList;
    /**
     * Last counts seen by onDeliveryDataChangeListener; they start at 0, so the first nonzero
     * report counts as a change.
     */
    private int mOrder0;
    private int mOrder1;
    private int mOrder2;
    private int mOrder3;
    /**
     * Result code that DeliveryAlreadyFragment.onActivityResult matches before applying a returned
     * order entity.
     */
    public static final int DELIVERY_RESULT_CODE=1302;
    @Override
    public void setRootView() {
        setContentView(R.layout.delivery_activity_main);
    }

    @Override
    public void initWidget() {
        initTitleBar();

        mTitleTab = (TabLayout) findViewById(R.id.delivery_tab);
        mDeliveryPager = (ViewPager) findViewById(R.id.delivery_viewpager);
        mTabViews = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTitleTab.setTabMode(TabLayout.MODE_FIXED);
        // Must run before getTab, because the tab adapter is built from mFragmentList.
        addFragment();
        getTab();
        // The default -1 means no preselection, and the >0 test also skips 0, which is the pager's
        // start page anyway. Example: extra 3 selects page 3, the reach fragment; values above 4
        // match no case and leave page 0.
        int order_id = getIntent().getIntExtra(DELIVERY_SERVICE_ID,-1);
        if (order_id>0){

            switch (order_id){
                case 0:
                    mDeliveryPager.setCurrentItem(0);
                    break;
                case 1:
                    mDeliveryPager.setCurrentItem(1);
                    break;
                case 2:
                    mDeliveryPager.setCurrentItem(2);
                    break;
                case 3:
                    mDeliveryPager.setCurrentItem(3);
                    break;
                case 4:
                    mDeliveryPager.setCurrentItem(4);
                    break;
            }
        }
    }

    private void addFragment() {
        // Order matters: onDeliveryDataChangeListener casts indexes 1, 2 and 3 to these exact
        // fragment types.
        mFragmentList.add(new DeliveryWaitFragment());
        mFragmentList.add(new DeliveryAlreadyFragment());
        mFragmentList.add(new DeliveryPickUpFragment());
        mFragmentList.add(new DeliveryReachFragment());
        mFragmentList.add(new DeliveryEndFragment());

    }

    private void getTab() {
        String[] nameArray = getResources().getStringArray(R.array.delivery_tabname_array);
        DeliveryTabAdapter adapter = new DeliveryTabAdapter(getSupportFragmentManager(), nameArray, mFragmentList);
        mDeliveryPager.setAdapter(adapter);
        // setupWithViewPager fills the tabs from the adapter, so the custom views below must be
        // attached after it; getTabAt(i) assumes the adapter has at least nameArray.length pages.
        mTitleTab.setupWithViewPager(mDeliveryPager);

        for (int i = 0; i < nameArray.length; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.delivery_item_tab, null);
            TextView name = (TextView) v.findViewById(R.id.tv_tab_name);
            TextView num = (TextView) v.findViewById(R.id.tv_number);
            name.setText(nameArray[i]);
            // The first tab starts highlighted to match page 0; the listener added below recolors
            // tabs on later page changes, including the preselection in initWidget.
            if (i == 0) {

                name.setTextColor(getResources().getColor(R.color.red_dark));
            } else {
                name.setTextColor(getResources().getColor(R.color.gray_61));
            }
            mTitleTab.getTabAt(i).setCustomView(v);
            mTabViews.add(v);
        }
        mDeliveryPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_self:
                if (isLogin()) {
                    DeliveryUserInfoActivity.launcher(this);
                }
                break;
            default:
                break;

        }
    }

    //初始化titlebar
    private void initTitleBar() {
        // StatisticsClickListener gets this activity so it can react to title bar clicks.
        TitleBarFactory.createDeliveryZoneBar(this).setTitleBarClickListener(new StatisticsClickListener(this));
    }


    private boolean isLogin() {
        // A stored LoginBean under "APP_USER_KEY" means logged in; without one the login screen is
        // opened and false returned.
        LoginBean loginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        if (loginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's references to its fragments.
        mFragmentList.clear();
    }

    @Override
    public void onDeliveryNumListener(int order0, int order1, int order2, int order3) {
        // Only the first four tabs get counts; index 4 hits default, so the end tab's badge keeps
        // its inflated state.
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView textView = (TextView) mTabViews.get(i).findViewById(R.id.tv_number);
            switch (i) {
                case 0:
                    setNumTv(textView, order0);
                    break;
                case 1:
                    setNumTv(textView, order1);
                    break;
                case 2:
                    setNumTv(textView, order2);
                    break;
                case 3:
                    setNumTv(textView, order3);
                    break;
                default:
                    break;
            }
        }
    }

    private void setNumTv(TextView textView, int order) {
        // Zero or negative hides the badge; a positive count is shown through
        // MiscUtils.formatCount.
        if (order>0){
            textView.setVisibility(View.VISIBLE);
            textView.setText(MiscUtils.formatCount(order));
        } else{
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeliveryDataChangeListener(int order0, int order1, int order2, int order3) {
        // A changed count marks the next status's fragment stale: order0 marks index 1, order1
        // index 2, order2 index 3; order3 is never checked. Example: order1 going from 4 to 3
        // calls isDataChange on the pick-up fragment and stores 3.
        if (mOrder0!=order0){
            DeliveryAlreadyFragment alreadyFragment =(DeliveryAlreadyFragment)mFragmentList.get(1);
            alreadyFragment.isDataChange();
            mOrder0 = order0;
        }
        if (mOrder1!= order1){
            DeliveryPickUpFragment alreadyFragment =(DeliveryPickUpFragment)mFragmentList.get(2);
            alreadyFragment.isDataChange();
            mOrder1=order1;
        }
        if (mOrder2!=order2){
            DeliveryReachFragment alreadyFragment =(DeliveryReachFragment)mFragmentList.get(3);
            alreadyFragment.isDataChange();
            mOrder2=order2;
        }

    }
}
