/*
 * Builds one ImageView per entry in GUIDE_PAGES through the inner PagerAdapter and inflates one
 * indicator dot per entry, so dot index i always matches page position i. The pager's page-change
 * listener and the initial call from initWidget both go through showPage, which keeps the selected
 * dot and the start button in step with the current page. The start button's click reaches
 * widgetClick, and finishGuide writes the device flag and forwards the incoming intent to the main
 * screen.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.ui.BindView;

/**
 * 使用说明(引导页)：第一次打开应用时由启动页进入，翻完各页后点"立即体验"，
 * 记下本设备已打开过(启动页配置 设备_first_open = false)，进入主界面。
 */
public class UserGuideActivity extends BaseActivity {

    /** 引导页图片 */
    static final int[] GUIDE_PAGES = {R.drawable.cs_user_guide_1, R.drawable.cs_user_guide_2,
            R.drawable.cs_user_guide_3};

    @BindView(id = R.id.user_guide_pager)
    ViewPager mPager;

    @BindView(id = R.id.user_guide_dots)
    LinearLayout mDots;

    @BindView(id = R.id.user_guide_start, click = true)
    TextView mStartBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_user_guide);
    }

    @Override
    public void initWidget() {
        mPager.setAdapter(new GuidePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        for (int i = 0; i < GUIDE_PAGES.length; i++) {
            // Inflating with attachToRoot false and then calling addView adds each dot exactly
            // once; the loop runs once per guide image, three times here.
            View dot = getLayoutInflater().inflate(R.layout.csl_item_user_guide_dot, mDots, false);
            mDots.addView(dot);
        }
        // ViewPager does not report the page it starts on through onPageSelected, so page 0 is
        // marked by hand: the first dot is selected and the start button is hidden.
        showPage(0);
    }

    /**
     * 圆点标出当前页；最后一页显示"立即体验"
     */
    void showPage(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setSelected(i == position);
        }
        // The button shows only when position equals the last index, for example 2 with three
        // images; on positions 0 and 1 it is GONE and takes no space.
        mStartBtn.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.user_guide_start:// 立即体验
                finishGuide();
                break;
        }
    }

    /**
     * 记下已看过引导页，带着启动页传来的参数进入主界面
     */
    void finishGuide() {
        String deviceId = BaseApplication.getInstance().getDeviceInfo();
        mSplashPreference.put(deviceId + "_first_open", false);
        // Copying getIntent keeps every extra that came with this screen; only the target class is
        // changed, so the main screen receives the same parameters.
        Intent intent = new Intent(getIntent());
        intent.setClass(mActivity, MainActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the main screen
        // does not bring it back.
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough to match a view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is created each time a page is needed; destroyItem removes it again,
            // so the pager only holds the pages it keeps alive.
            ImageView page = new ImageView(mContext);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(GUIDE_PAGES[position]);
            // With MATCH_PARENT in both directions and FIT_XY, each image is stretched to fill the
            // whole page and its aspect ratio is not kept.
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
