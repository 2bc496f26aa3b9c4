/*
 * Hosts three record tabs (all, in progress, ended) in one container. Each tab is a fragment from
 * CollectFragmentFactory, created on first selection and then switched with hide/show, so it keeps
 * its state. initWidget stores the caller's WHERE_COME and WHERE_DATA in static fields and opens
 * tab 0. setSelectStatus highlights the chosen label with color and an underline drawable, and
 * records the visible fragment in inFragment so the next switch knows what to hide.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.fragment.CollectFragmentFactory;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 记录页，分全部、进行中、已结束三栏
 */
public class OneShoppingORecordActivity extends BaseActivity{
    /**
     * Static, so the values are shared by every instance and outlive this one. mUseId is
     * overwritten only when mWhereCode is 1; otherwise it keeps whatever an earlier instance
     * stored.
     */
    public static int mWhereCode = 0;
    public static final String WHERE_COME = "where_come";
    public static final String WHERE_DATA = "where_data";
    public static String mUseId;

    @BindView(id = R.id.record_all_tv,click = true)private TextView recordAllTv;
    @BindView(id = R.id.record_in_tv,click = true)private TextView recordInTv;
    @BindView(id = R.id.record_end_tv,click = true)private TextView recordEndTv;

    /**
     * Each tab fragment stays null until its tab is first chosen and is reused afterwards.
     */
    private BaseFragment mORecordAllIndex;
    private BaseFragment mORecordInIndex;
    private BaseFragment mORecordEndIndex;
    /**
     * The fragment currently shown; null until the first setSelectStatus call.
     */
    private BaseFragment inFragment;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createOrderRecordTitleBar(mActivity);
        mWhereCode = getIntent().getIntExtra(WHERE_COME, 0);
        if(mWhereCode == 1){
            mUseId=getIntent().getStringExtra(WHERE_DATA);
        }
        // Opens on the "all" tab, which makes it the first fragment added to the container.
        setSelectStatus(0);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.oneshop_orderrecord_main);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.record_all_tv:
                setSelectStatus(0);
                break;
            case R.id.record_in_tv:
                setSelectStatus(1);
                break;
            case R.id.record_end_tv:
                setSelectStatus(2);
                break;
        }
    }

    /*** 设置选中状态* */
    private void setSelectStatus(int id) {
        // setCompoundDrawables draws using the drawable's bounds, so they are set from its minimum
        // size; without this the underline would not appear.
        Drawable p = getResources().getDrawable(R.drawable.oneshop_title_select_shape);
        p.setBounds(0, 0, p.getMinimumWidth(), p.getMinimumHeight());

        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        // One transaction per call; it is committed at the end even when the chosen tab is already
        // showing.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        switch (id) {
            /* 全部 */
            case 0:
                recordAllTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordInTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordAllTv.setCompoundDrawables(null, null, null, p);
                recordInTv.setCompoundDrawables(null,null,null,null);
                recordEndTv.setCompoundDrawables(null,null,null,null);
                if (mORecordAllIndex == null)
                    mORecordAllIndex = CollectFragmentFactory.newInstance(CollectFragmentFactory.TYPE_ALL.getType());
                // The first call finds inFragment null, points it at this fragment and adds it
                // with nothing to hide. On later returns the fragment is already added, so the
                // current tab is hidden and this one shown.
                if (inFragment != mORecordAllIndex) {
                    if (inFragment == null) {
                        inFragment = mORecordAllIndex;
                    }
                    if (!mORecordAllIndex.isAdded())
                        transaction.add(R.id.orderRecordLayout, mORecordAllIndex);
                    else
                        transaction.hide(inFragment).show(mORecordAllIndex);
                }
                inFragment = mORecordAllIndex;
                break;
            /* 进行中 */
            case 1:
                recordInTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordAllTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordInTv.setCompoundDrawables(null, null, null, p);
                recordAllTv.setCompoundDrawables(null,null,null,null);
                recordEndTv.setCompoundDrawables(null,null,null,null);
                if (mORecordInIndex == null)
                    mORecordInIndex = CollectFragmentFactory.newInstance(CollectFragmentFactory.TYPE_IN.getType());
                // Example: moving from "all" to "in progress" the first time hides "all" and adds
                // "in progress". Coming back later finds it added, so it is a plain hide and show.
                if (inFragment != mORecordInIndex) {
                    if (inFragment == null) {
                        inFragment = mORecordInIndex;
                    }
                    if (!mORecordInIndex.isAdded()) {
                        // Skips the hide when inFragment was just pointed at this fragment because
                        // nothing was showing, so it is not hidden in the same transaction that
                        // adds it.
                        if (inFragment != mORecordInIndex)
                            transaction.hide(inFragment);
                        transaction.add(R.id.orderRecordLayout, mORecordInIndex);
                    } else
                        transaction.hide(inFragment).show(mORecordInIndex);
                }
                inFragment = mORecordInIndex;
                break;
            /* 已结束 */
            case 2:
                recordEndTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordAllTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordInTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setCompoundDrawables(null, null, null, p);
                recordAllTv.setCompoundDrawables(null,null,null,null);
                recordInTv.setCompoundDrawables(null,null,null,null);
                if (mORecordEndIndex == null)
                    mORecordEndIndex = CollectFragmentFactory.newInstance(CollectFragmentFactory.TYPE_END.getType());
                if (inFragment != mORecordEndIndex) {
                    if (inFragment == null) {
                        inFragment = mORecordEndIndex;
                    }
                    if (!mORecordEndIndex.isAdded()) {
                        if (inFragment != mORecordEndIndex)
                            transaction.hide(inFragment);
                        transaction.add(R.id.orderRecordLayout,
                                mORecordEndIndex);
                    } else
                        transaction.hide(inFragment).show(mORecordEndIndex);
                }
                // Recorded even when nothing changed, so the next tab switch hides the right
                // fragment.
                inFragment = mORecordEndIndex;
                break;
            default:
                break;
        }
        transaction.commit();
    }
}
