/*
 * Shows a paged list of group-buying products in a pull-to-refresh view. initWidget builds the
 * list and its adapter over groupProdList, then requests the first page through FindRequestHelper.
 * Replies arrive in dispatchNetResponse, which clears the list on page 0, appends the results, and
 * advances page only after a batch of ten or more. GroupBuyingRefreshListener resets page to 0 on
 * pull-down and requests the current page on pull-up. Row icons are released when the activity is
 * destroyed or when memory is trimmed.
 */
package com.ralnevio.yuewuhe.activity.groupbuying;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.groupbuying.GroupBuyingAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingActivity extends BaseActivity {
    @BindView(id = R.id.group_buy_list)
    private PullToRefreshListView mPullToRefreshList;
    /**
     * Page number sent with the next request. It is package-visible so GroupBuyingRefreshListener
     * can reset it, and only dispatchNetResponse advances it.
     */
    int page = 0;                                                                        // 分页
    private List<FindProdListBean> groupProdList;                                        // 商品数据列表
    private ListView mListView;                                                          // 展示列表ListView
    private GroupBuyingAdapter mGroupBuyAdapter;                                         // 商品适配器

    /**
     * 获取团购列表信息
     */
    final void getGroupBuyingThread() {
        // 线程获取列表数据
        FindRequestHelper.getGroupBuyingThread(this, page);
    }

    /**
     * Clears the shop icon bitmap in each row view. With flag true it also tags each icon with
     * R.id.imgview_cancel set to true.
     */
    public void desroryResourse(boolean flag) {
        if (mListView != null) {
            // getChildCount covers only the row views currently attached to the ListView, not
            // every entry in groupProdList.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                ImageView imgICon = (ImageView) mListView.getChildAt(i).findViewById(R.id.shop_icon_iv);
                if (imgICon != null) {
                    if (flag) {
                        imgICon.setTag(R.id.imgview_cancel, true);
                    }
                    imgICon.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String status, int reqType, String errorMsg, Object data) {
        // The progress dialog and the refresh animation are ended for every reply, including
        // failed ones and other request types.
        super.dispatchNetResponse(status, reqType, errorMsg, data);
        cancelProgressDialog();
        mPullToRefreshList.onRefreshComplete();
        switch (reqType) {
            case 4128:                 // 团购信息
                // Only a status of "500" updates the list; any other status leaves the list, page
                // and pull mode unchanged.
                if ("500".equals(status)) {
                    // 类型转换
                    @SuppressWarnings("unchecked")
                    List<FindProdListBean> resultList = (List<FindProdListBean>) data;
                    // 如果为第一页，则清空商品列表
                    if (page == 0) {
                        // The list is cleared before the result is checked, so an empty first page
                        // leaves the list empty.
                        groupProdList.clear();
                    }
                    // 判断商品列表数据是否有效
                    if (resultList != null && resultList.size() > 0) {
                        // “上拉加载”
                        if (resultList.size() >= 10) {
                            // A batch of ten or more counts as a full page: page moves on and
                            // pull-up is enabled. For example, once page 0 returns 10 items, the
                            // next pull-up requests page 1.
                            page++;
                            mPullToRefreshList.setMode(Mode.BOTH);
                        } else {
                            // Fewer than ten items turns pull-up off, and page stays where it is.
                            mPullToRefreshList.setMode(Mode.PULL_FROM_START);
                        }
                        // 更新商品列表
                        groupProdList.addAll(resultList);
                    } else {
                        // An empty result shows the no-data toast only on the first page; on later
                        // pages pull-up is just turned off.
                        if (page == 0) {
                            // 显示错误信息
                            ViewInject.toast(getString(R.string.empty_webview_nodata_error));
                        }
                        mPullToRefreshList.setMode(Mode.PULL_FROM_START);
                    }
                    // 更新适配器
                    mGroupBuyAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 设置标题栏
        TitleBarFactory.createNamedTitleBar(this, "\u56e2\u8d2d");

        // 设置列表和适配器
        groupProdList = new ArrayList<FindProdListBean>();
        // The inner ListView is taken from the pull-to-refresh wrapper, and the divider and
        // adapter are set on it.
        mListView = mPullToRefreshList.getRefreshableView();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.base_bg_color)));
        // The divider is half a dp, converted to pixels for the current screen density.
        mListView.setDividerHeight(DensityUtils.dpToPx(mContext, 0.5f));
        // The adapter shares groupProdList, so changes made in dispatchNetResponse appear after
        // notifyDataSetChanged.
        mGroupBuyAdapter = new GroupBuyingAdapter(mListView, groupProdList);
        mListView.setAdapter(mGroupBuyAdapter);
        mPullToRefreshList.setOnRefreshListener(new GroupBuyingRefreshListener(this));

        // 获取团购列表数据
        showProgressDialog();
        // page is still 0 here, so this first request loads the first page.
        getGroupBuyingThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the icons are released with the cancel tag set.
        desroryResourse(true);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 内存紧张时释放列表图片
        if (isLevelRelease(level)) {
            // Under memory pressure the icons are cleared without the cancel tag, and only for
            // levels that isLevelRelease accepts.
            desroryResourse(false);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.groupbuying_activity_main);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

}
