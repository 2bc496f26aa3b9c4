/*
 * Shows every home-screen service entry in a two-column grid. initData copies the service list
 * held by the application's HomeResultBean, then pads it with blank entries so the last row is
 * full. initWidget sizes each cell image from the screen width and attaches the adapter with
 * OsServiceItemClickListener. onDestroy clears and tags the images of the visible cells.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.ServiceListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

public class OsServiceItemMoreActivity extends BaseActivity {
    @BindView(id = R.id.menu_list)
    private GridView mMenuList;
    private ServiceListAdapter adapter;
    private HomeResultBean homeResultBean;

    List<AppServiceEntity> appServiceList;

    @Override
    public void setRootView() {
        setContentView(R.layout.osservice_activity_menumore);
    }

    /**
     * Pads the list in place to a multiple of i. With 5 entries and i = 2, 5 % 2 = 1, so 2 - 1 = 1
     * blank AppServiceEntity is added, making 6. A null or empty list is left unchanged.
     */
    private void bcdata(List<AppServiceEntity> appServiceList2, int i) {
        if (appServiceList2 != null && !appServiceList2.isEmpty()) {
            int s = appServiceList2.size();
            int sl = s % i;
            if (sl > 0) {
                int ml = i - sl;
                for (int j = 0; j < ml; j++) {
                    appServiceList2.add(new AppServiceEntity());
                }
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The application must already hold a HomeResultBean; only its service list is read, and a
        // null list yields an empty grid.
        homeResultBean = mAppcation.getHomeResultBean();
        appServiceList = new ArrayList<AppServiceEntity>();
        if (homeResultBean.getmServiceList() != null) {
            appServiceList.addAll(homeResultBean.getmServiceList());
        }
        bcdata(appServiceList, 2);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // Each cell is half the screen width after subtracting 0.7 dp. For example, if that is 2
        // px on a 722-px screen, the width is 360 px. The height keeps a 132:320 ratio, so
        // 360*132/320 = 148 px after truncation.
        int imgWidth = (int) (((float) DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 0.7F)) / 2.0F);
        ImageSize imageSize = new ImageSize(imgWidth, (int) (imgWidth * 132.0F / 320.0F));
        adapter = new ServiceListAdapter(this, appServiceList, imageSize);
        mMenuList.setAdapter(adapter);

        mMenuList.setOnItemClickListener(new OsServiceItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMenuList) {
            // Only the grid's currently attached child views are visited. Each image is tagged
            // with imgview_cancel set to true and its bitmap is released.
            for (int m = 0; m < mMenuList.getChildCount(); m++) {
                ImageView imgView = (ImageView) (mMenuList.getChildAt(m)).findViewById(R.id.os_item_img);
                if (null != imgView) {
                    imgView.setTag(R.id.imgview_cancel, true);
                    imgView.setImageBitmap(null);
                }
            }
        }
    }


    public void initTitleBar() {
        TitleBarFactory.createServiceMenuTitleBar(mActivity);
    }

}
