/*
 * Builds the list for one choice. initData picks a string array by flag. initWidget turns it into
 * entries whose id is the array index and marks as selected the entry whose raw name equals the
 * passed choose_obj. initTitleBar picks the matching title bar with the same switch, and taps go
 * to HouseChooseItemClickListener.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseSortAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.house.HouseSortEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房屋/二手时的单项选择：按 "choose_flag" 显示一张名称表，点一项后以 flag 为结果码返回
 * "choose_ID"(下标) 和 "choose_obj"(名称)，见 HouseChooseItemClickListener。
 * <p>
 * flag：100 装修方式，101 朝向，102 新旧程度(二手)，103 出租方式(短租)，104 房源类型(短租)。
 * 传入 "choose_obj" 时，名称相同的一项显示为已选。
 */
public class HouseChooseActivity extends BaseActivity {

    /**
     * Values accepted in the choose_flag extra.
     */
    public static final int FLAG_RENOVATION = 100;
    public static final int FLAG_ORIENTATION = 101;
    public static final int FLAG_NEW_OR_OLD = 102;
    public static final int FLAG_RENTAL_MODE = 103;
    public static final int FLAG_HOUSING_TYPE = 104;

    @BindView(id = R.id.choose_listview)
    private ListView mListView;

    /** 选择的是哪一项，同时是返回的结果码 */
    int flag;
    /** 当前 flag 的名称表 */
    String[] nameList;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_choose_list);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra defaults to renovation. An unknown value also lands in the default case
        // and shows the renovation list, while flag keeps the unknown value.
        flag = getIntent().getIntExtra("choose_flag", FLAG_RENOVATION);
        switch (flag) {
            case FLAG_ORIENTATION:
                nameList = getResources().getStringArray(R.array.house_orientations);
                break;
            case FLAG_NEW_OR_OLD:
                nameList = getResources().getStringArray(R.array.used_new_or_old);
                break;
            case FLAG_RENTAL_MODE:
                nameList = getResources().getStringArray(R.array.bbg_rentaltype);
                break;
            case FLAG_HOUSING_TYPE:
                nameList = getResources().getStringArray(R.array.bbg_housing_types);
                break;
            case FLAG_RENOVATION:
            default:
                nameList = getResources().getStringArray(R.array.house_renovation_types);
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        String chosen = getIntent().getStringExtra("choose_obj");
        // -1 leaves nothing highlighted, for example when choose_obj is absent, since equals(null)
        // is false.
        int selected = -1;
        List<HouseSortEntity> items = new ArrayList<HouseSortEntity>();
        for (int i = 0; i < nameList.length; i++) {
            HouseSortEntity entity = new HouseSortEntity();
            // The id is the index as text, for example "2" for the third name.
            entity.setId(String.valueOf(i));
            // 新旧程度的名称是几成新的数字，列表里带上"成新"
            entity.setName(flag == FLAG_NEW_OR_OLD
                    ? nameList[i] + getString(R.string.used_publish_new_or_old_str) : nameList[i]);
            items.add(entity);
            // Matching uses the raw array name before any suffix, so the caller must pass that
            // form. If names repeat, the last match wins.
            if (nameList[i].equals(chosen)) {
                selected = i;
            }
        }
        // The adapter receives the selected index so it can mark that row.
        mListView.setAdapter(new HouseSortAdapter(mContext, items, selected));
        mListView.setOnItemClickListener(new HouseChooseItemClickListener(this));
    }

    /**
     * Uses the same cases as initData, so the list and the title agree for any given flag.
     */
    private void initTitleBar() {
        switch (flag) {
            case FLAG_ORIENTATION:
                TitleBarFactory.createOrientationTitleBar(this);
                break;
            case FLAG_NEW_OR_OLD:
                TitleBarFactory.createConditionSelectBar(this);
                break;
            case FLAG_RENTAL_MODE:
                TitleBarFactory.createLabelTitleBar(this, getString(R.string.house_choose_rental_mode));
                break;
            case FLAG_HOUSING_TYPE:
                TitleBarFactory.createStructureTypeBar(this);
                break;
            case FLAG_RENOVATION:
            default:
                TitleBarFactory.createDecorationTypeTitleBar(this);
                break;
        }
    }
}
