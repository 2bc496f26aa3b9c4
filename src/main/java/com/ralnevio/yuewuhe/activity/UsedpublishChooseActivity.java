/*
 * Shows the districts from the application's cached home data. On a tap, it returns the chosen
 * district object to the caller with result code 500 and closes. With no cached data the list is
 * empty, so nothing can be chosen.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.VillageListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布二手时选区域：列出系统数据里的区域，点一项以结果码 500 返回 "districtEntity"
 */
public class UsedpublishChooseActivity extends BaseActivity {

    /** 结果码：区域 */
    public static final int RESULT_DISTRICT = 500;

    @BindView(id = R.id.choose_listview)
    private ListView mListView;

    /**
     * Filled once in initData. The adapter and the click listener index this same list, so a
     * position maps to the same district in both.
     */
    List<AppUsedDistrictEntity> districtList;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_choose_list);
    }

    @Override
    public void initData() {
        super.initData();
        districtList = new ArrayList<AppUsedDistrictEntity>();
        HomeResultBean result = mAppcation.getHomeResultBean();
        if (result != null && result.getDistrictList() != null) {
            districtList.addAll(result.getDistrictList());
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createDistrictSelectBar(this);
        mListView.setAdapter(new VillageListAdapter(mContext, districtList));
        mListView.setOnItemClickListener(new DistrictClickListener());
    }

    private final class DistrictClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = new Intent();
            // The whole entity is sent, not just its id, so the caller reads the full object back
            // from the "districtEntity" extra.
            data.putExtra("districtEntity", districtList.get(position));
            // The result code is RESULT_DISTRICT (500), not RESULT_OK, so callers must compare
            // against this constant.
            setResult(RESULT_DISTRICT, data);
            finish();
        }
    }
}
