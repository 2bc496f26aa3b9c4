/*
 * Shows every product category from the app's cached home data in an expandable list, with all
 * groups expanded. The data is filtered and each subcategory's isMore flag is set before the
 * adapter is built.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.CategoryExpandableAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺-菜单-所有分类
 *
 */
public class FindShopMenuTypeActivity extends BaseActivity {
    private RelativeLayout mTitleBarLayout;//标题布局
    private ExpandableListView explv_type;//分类列表控件
    private ImageView allTypeIv;//全部分类的标识
    private List<AppFindProductCategotyEntity> productCategotyList;//菜单分类列表

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
        TitleBarFactory.createSimpleLayoutBar(this, mTitleBarLayout, "全部分类");
        explv_type = (ExpandableListView) findViewById(R.id.explv_type);

        allTypeIv = (ImageView) findViewById(R.id.iv_all_type);
        allTypeIv.setVisibility(View.GONE);
        // The isMore flags below are written onto the objects returned here.
        List<AppFindProductCategotyEntity> data = mAppcation.getHomeResultBean().getmFindProductCategotyList();
        productCategotyList = new ArrayList<AppFindProductCategotyEntity>();
        int length = data.size();
        for (int i = 0; i < length; i++) {
            // The id is compared as a string, so only entries whose id is exactly "0" are left
            // out.
            if (!data.get(i).getId().equals("0")) {//在显示数据的时候不显示id为0的数据
                if (data.get(i).getSub() != null) {
                    int subLength = data.get(i).getSub().size();
                    for (int j = 0; j < subLength; j++) {//第9个子类的isMore为false，其余为true
                        // Only index 8, the ninth subcategory, gets false. For example, with 12
                        // subcategories positions 0–7 and 9–11 are true.
                        if (j == 8 ) {
                            data.get(i).getSub().get(j).isMore = false;
                        } else {
                            data.get(i).getSub().get(j).isMore = true;
                        }
                    }
                }
                productCategotyList.add(data.get(i));
            }
        }

        // Passes a third of the screen width; for example, 1080 pixels gives 360.
        CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(productCategotyList, mAppcation.screenWidth / 3);
        explv_type.setGroupIndicator(null);
        explv_type.setAdapter(adapter);
        int groupCount = adapter.getGroupCount();
        // Each group is expanded once here, after the adapter is set.
        for (int i = 0; i < groupCount; i++) {
            explv_type.expandGroup(i);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.find_activity_merchant_alltype);
    }
}
