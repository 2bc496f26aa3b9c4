/*
 * Builds the product discovery page: a header with four promotion tiles and a category grid,
 * followed by a pull-to-refresh product list. initView assembles the header, picks a two-column
 * grid or a linear layout, and starts the first load with getProdIndexThread. Replies arrive in
 * dispatchNetResponse: id 4145 fills the tile counts and replaces the list, and id 4128 appends a
 * further page. setPullMode advances mPage and turns load-more on or off. The tile bitmaps and
 * item images are released when the fragment is hidden or destroyed, and are restored when it is
 * shown again.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.IntegralShoppingMallActivity;
import com.ralnevio.yuewuhe.activity.PanicbuyingProListActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.SearchActivity;
import com.ralnevio.yuewuhe.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.yuewuhe.activity.limittime.LimittimeGoodsActivity;
import com.ralnevio.yuewuhe.adapter.find.CategoryGridAdapter;
import com.ralnevio.yuewuhe.adapter.find.FindProductRListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.find.ProdIndexBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.StringUtils;
import com.ralnevio.yuewuhe.view.MyGridView;
import com.ralnevio.yuewuhe.widget.decoration.ColorDividerItemDecoration;
import com.ralnevio.yuewuhe.widget.decoration.SpaceItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述： 发现商品列表
 */
public class FindCommodityFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Root inflated in inflaterView; initView finds every widget through it or through the header
     * inflated alongside it.
     */
    private View mView;
    private ImageView iv_group_buy, iv_panic_buy, iv_lasttime_buy, iv_jfen_buy; // 团购，秒杀
    /**
     * Set in onDestroy so that replies arriving later are dropped instead of touching released
     * views.
     */
    private boolean isdestroy;
    // 按钮
    @BindView(id = R.id.iv_search, click = true)
    private ImageView searchIv;
    /**
     * The wrapper owns the pull modes and refresh callbacks; mfindInfoLv is the RecyclerView
     * inside it that holds the adapter.
     */
    private PullToRefreshRecyclerView mPullListView;
    private RecyclerView mfindInfoLv;

    private RelativeLayout mGroupBuyLayout, mPanicBuyLayout, mlasttimeBuyLayout, mjfenBuyLayout;
    private TextView groupBuyNumberTv, paincBuyNumberTv, lasttimeBuyNumberTv, jfenBuyNumberTv;
    /**
     * 图片资源
     */
    private Bitmap groupBuyBitmap, panicBuyBitmap, lasttimeBuyBitmap, jfenBuyBitmap;
    /**
     * 商家分类列表菜单
     */
    private MyGridView mTypeGridView;

    /**
     * Categories shown in the grid, derived in initView from the application's home result.
     */
    List<AppFindProductCategotyEntity> usedSortList;
    /**
     * Shared by the adapter and the reply handler; index replies replace its contents and list
     * replies append to it.
     */
    List<FindProdListBean> mFindProdList;// 商品列表数据
    /**
     * 分类列表适配器
     */
    private CategoryGridAdapter mFindShopTypeAdapter;
    FindProductRListAdapter mProductListAdapter;
    /**
     * Page number sent with getProdListThread. getProdIndexThread resets it to 0 and setPullMode
     * advances it.
     */
    private int mPage = 0;// 列表页号

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.csl_find_commodity_fragment, container,
                false);
        // The views are built here rather than in a later lifecycle step, so they exist as soon as
        // the view is returned.
        initView();
        return mView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 拿商品首页数据线程
     */
    final void getProdIndexThread() {
        // Resets paging first, because the index reply replaces the list and then counts its size
        // as page 0.
        mPage = 0;
        FindRequestHelper.prodIndex(this);
    }

    /**
     * 拿商品列表数据 线程
     */
    final void getProdListThread() {

        // Appends the next page; mPage must already have been advanced by setPullMode after a full
        // page.
        FindRequestHelper.getProdList(this, 0, mPage, null, 1, "", "", null, null);

    }

    /**
     * 初始化 组件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        mPullListView = (PullToRefreshRecyclerView) mView.findViewById(R.id.pull_to_refresh_rlist);
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mfindInfoLv = mPullListView.getRefreshableView();
        mFindProdList = new ArrayList<>();
        // Inflated without a parent and handed to the adapter together with the product list.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.find_item_shop_head, null);
        iv_group_buy = (ImageView) linearLayout.findViewById(R.id.iv_group_buy);
        iv_panic_buy = (ImageView) linearLayout.findViewById(R.id.iv_panic_buy);
        iv_lasttime_buy = (ImageView) linearLayout.findViewById(R.id.iv_lasttime_buy);
        iv_jfen_buy = (ImageView) linearLayout.findViewById(R.id.iv_jfen_buy);
        // The null checks reuse bitmaps that are still alive rather than decoding them again.
        if (groupBuyBitmap == null) {
            groupBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_28);
        }
        if (panicBuyBitmap == null) {
            panicBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_31);
        }
        if (lasttimeBuyBitmap == null) {
            lasttimeBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_36);
        }
        if (jfenBuyBitmap == null) {
            jfenBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_39);
        }
        iv_group_buy.setImageBitmap(groupBuyBitmap);
        iv_panic_buy.setImageBitmap(panicBuyBitmap);
        iv_lasttime_buy.setImageBitmap(lasttimeBuyBitmap);
        iv_jfen_buy.setImageBitmap(jfenBuyBitmap);
        // 商家分类列表菜单
        mTypeGridView = (MyGridView) linearLayout.findViewById(R.id.gv_type_menu);
        mGroupBuyLayout = (RelativeLayout) linearLayout.findViewById(R.id.rl_group_buy);
        mPanicBuyLayout = (RelativeLayout) linearLayout.findViewById(R.id.rl_panic_buy);
        mlasttimeBuyLayout = (RelativeLayout) linearLayout.findViewById(R.id.rl_lasttime_buy);
        mjfenBuyLayout = (RelativeLayout) linearLayout.findViewById(R.id.rl_jfen_buy);
        groupBuyNumberTv = (TextView) linearLayout.findViewById(R.id.tv_group_buy_number);
        paincBuyNumberTv = (TextView) linearLayout.findViewById(R.id.tv_painc_buy_number);
        lasttimeBuyNumberTv = (TextView) linearLayout.findViewById(R.id.tv_lasttime_buy_number);
        jfenBuyNumberTv = (TextView) linearLayout.findViewById(R.id.tv_jfen_buy_number);
        // The tiles use the fragment itself as their click listener; widgetClick handles their
        // ids.
        mGroupBuyLayout.setOnClickListener(this);
        mPanicBuyLayout.setOnClickListener(this);
        mlasttimeBuyLayout.setOnClickListener(this);
        mjfenBuyLayout.setOnClickListener(this);

        // 过滤 id 为 "0" 的分类，满6项时把首项放到第6位
        usedSortList = new ArrayList<>();
        // A null list leaves usedSortList empty, so the grid shows nothing.
        List<AppFindProductCategotyEntity> badyList = mAppcation.getHomeResultBean().getmFindProductCategotyList();
        if (badyList != null) {
            if (badyList.size() >= 6) {
                for (int i = 0; i < badyList.size(); i++) {
                    if (!badyList.get(i).getId().equals("0")) {
                        usedSortList.add(badyList.get(i));
                    }
                }
                // The first source entry is inserted at index 5 of the filtered list. With 7
                // categories and none having id "0", the filtered list has 7 entries and the first
                // entry appears again in the sixth cell.
                usedSortList.add(5, badyList.get(0));
            } else {
                for (int i = 0; i < badyList.size(); i++) {
                    if (!badyList.get(i).getId().equals("0")) {
                        usedSortList.add(badyList.get(i));
                    }
                }
            }
        }

        mFindShopTypeAdapter = new CategoryGridAdapter(usedSortList);
        mTypeGridView.setAdapter(mFindShopTypeAdapter);

        // Chooses the layout from AppConfig.accountId: a value of 93 gives a two-column grid with
        // spacing, and anything else gives a vertical list with transparent dividers.
        if (AppConfig.accountId == 93) {
            mProductListAdapter = new FindProductRListAdapter(mContext, mFindProdList,linearLayout,FindProductRListAdapter.LayoutType.GRIDLAYOUT);

            mfindInfoLv.setHasFixedSize(true);

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);//可以设置瀑布流，表格，线性布局
            // The lookup receives the layout manager so it can decide span sizes per position, for
            // example letting the header fill both columns.
            layoutManager.setSpanSizeLookup(new FindCommoditySpanSizeLookup(this, layoutManager));

            mfindInfoLv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mContext, 2f)));

            mfindInfoLv.setLayoutManager(layoutManager);
        } else {
            mProductListAdapter = new FindProductRListAdapter(mContext, mFindProdList,linearLayout,FindProductRListAdapter.LayoutType.LINERLAOUT);
            mfindInfoLv.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // 1 is LinearLayoutManager.VERTICAL.
            layoutManager.setOrientation(1);

            mfindInfoLv.addItemDecoration(new ColorDividerItemDecoration(mContext, 1, DensityUtils.dpToPx(mContext, 4f),getResources().getColor(R.color.transparent)));
            mfindInfoLv.setLayoutManager(layoutManager);

        }

        mfindInfoLv.setAdapter(mProductListAdapter);

        // Item clicks go through this listener on the adapter rather than through onItemClick.
        mProductListAdapter.setListener(new FindCommodityItemClickListener(this));
        mTypeGridView.setOnItemClickListener(new FindCommodityCategoryClickListener(this));

        setPullToRefresh();
        // Must come last, after the adapter and refresh listener are in place, because its reply
        // fills the list and completes the refresh.
        getProdIndexThread();
    }

    // 设置列表的上拉下拉数据
    private void setPullMode(List<FindProdListBean> mList) {

        // 设置上拉自动加载
        if (mList != null && mList.size() >= 10) {
            // A page of 10 or more means more may follow. For example, an index reply of 10
            // products moves mPage from 0 to 1 and enables pull-up; a following reply of 4
            // products is appended and load-more is disabled.
            mPage++;
            mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 设置下拉刷新刷新事件
     */
    private void setPullToRefresh() {

        mPullListView
                .setOnRefreshListener(new FindCommodityRefreshListener(this));
    }

    @Override
    protected void widgetClick(View v) {
        // Maps each handled view id to the screen it opens; ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.iv_search:
                IntentUtils.start(mContext, SearchActivity.class);
                break;
            case R.id.rl_group_buy:
                IntentUtils.start(mContext,GroupBuyingActivity.class);
                break;
            case R.id.rl_panic_buy:
                IntentUtils.start(mContext,PanicbuyingProListActivity.class);
                break;
            case R.id.rl_lasttime_buy:
                IntentUtils.start(mContext,LimittimeGoodsActivity.class);
                break;
            case R.id.rl_jfen_buy:
                IntentUtils.start(mContext,IntegralShoppingMallActivity.class);
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String callbackCode, int whatCode, String errorMsg, Object data) {
        // Drops replies after onDestroy, when the bitmaps and views have been released.
        if (isdestroy) {
            return;
        }
        switch (whatCode) {
            // Load-more reply: new items are appended without clearing. An empty or null page only
            // switches the pull mode back to start-only.
            case 4128:
                mPullListView.onRefreshComplete();
                if ("500".equals(callbackCode)) {
                    List<FindProdListBean> mList = (List<FindProdListBean>) data;
                    if (mList != null && mList.size() > 0) {

                        // addAll runs before setPullMode so the appended list and mPage stay
                        // consistent for the next request.
                        mFindProdList.addAll(mList);
                        setPullMode(mList);

                        mProductListAdapter.notifyDataSetChanged();
                    } else {
                        setPullMode(mList);
                    }
                }
                break;
            // Index reply: it refreshes the tile counts and replaces the whole product list.
            case 4145:
                mPullListView.onRefreshComplete();
                if ("500".equals(callbackCode)) {
                    ProdIndexBean mProdIndexBean = (ProdIndexBean) data;
                    if (mProdIndexBean != null) {

                        // Each count text is built by StringUtils.buildBuyNumSpannable from the
                        // matching count in the index reply.
                        groupBuyNumberTv.setText(StringUtils.buildBuyNumSpannable(mContext, mProdIndexBean.getGroup_cnt()));
                        paincBuyNumberTv.setText(StringUtils.buildBuyNumSpannable(mContext, mProdIndexBean.getPanic_cnt()));
                        lasttimeBuyNumberTv.setText(StringUtils.buildBuyNumSpannable(mContext,
                                mProdIndexBean.getTime_cnt()));
                        jfenBuyNumberTv.setText(StringUtils.buildBuyNumSpannable(mContext,
                                mProdIndexBean.getScore_cnt()));

                        // A tile is clickable only when its count is above zero; zero or a
                        // negative count disables it.
                        if (mProdIndexBean.getGroup_cnt() <= 0) {
                            mGroupBuyLayout.setEnabled(false);
                        } else {
                            mGroupBuyLayout.setEnabled(true);
                        }

                        if (mProdIndexBean.getPanic_cnt() <= 0) {
                            mPanicBuyLayout.setEnabled(false);
                        } else {
                            mPanicBuyLayout.setEnabled(true);
                        }
                        if (mProdIndexBean.getTime_cnt() <= 0) {
                            mlasttimeBuyLayout.setEnabled(false);
                        } else {
                            mlasttimeBuyLayout.setEnabled(true);
                        }
                        if (mProdIndexBean.getScore_cnt() <= 0) {
                            mjfenBuyLayout.setEnabled(false);
                        } else {
                            mjfenBuyLayout.setEnabled(true);
                        }
                        // The list is cleared before adding, so pulling down to refresh never
                        // duplicates items.
                        mFindProdList.clear();
                        mFindProdList.addAll(mProdIndexBean.getProdlist());
                        // setPullMode is given the index's product list, so a full first page
                        // enables load-more and sets mPage to 1.
                        setPullMode(mProdIndexBean.getProdlist());
                        mProductListAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before releasing, which also blocks any reply that arrives later.
        isdestroy = true;
        relaseResours();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding frees bitmap memory and showing rebuilds it; this mirrors onDestroy, which only
        // releases.
        if (hidden) {
            relaseResours();
        } else {
            reloadResours();
        }
    }

    /**
     * listview item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions 0 and 1 do nothing; position n opens the product at index n - 2 of
        // mFindProdList.
        if (arg2 >= 2) {
            Intent intent = new Intent(mContext, ProdDetailsActivity.class);
            intent.putExtra("prod_id_key",
                    mFindProdList.get(arg2 - 2).id);
            intent.putExtra("come_in",
                    "normal_come");
            startActivity(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void relaseResours() {
        super.relaseResours();
        if (iv_group_buy != null) {
            // The image is detached from the view before it is recycled, so the view never holds a
            // recycled bitmap.
            iv_group_buy.setImageBitmap(null);
            if (groupBuyBitmap != null && !groupBuyBitmap.isRecycled()) {
                groupBuyBitmap.recycle();
            }
            groupBuyBitmap = null;
        }

        if (iv_panic_buy != null) {
            iv_panic_buy.setImageBitmap(null);
            if (panicBuyBitmap != null && !panicBuyBitmap.isRecycled()) {
                panicBuyBitmap.recycle();
            }
            panicBuyBitmap = null;
        }

        if (iv_lasttime_buy != null) {
            iv_lasttime_buy.setImageBitmap(null);
            if (lasttimeBuyBitmap != null && !lasttimeBuyBitmap.isRecycled()) {
                lasttimeBuyBitmap.recycle();
            }
            lasttimeBuyBitmap = null;
        }
        if (iv_jfen_buy != null) {
            iv_jfen_buy.setImageBitmap(null);
            if (jfenBuyBitmap != null && !jfenBuyBitmap.isRecycled()) {
                jfenBuyBitmap.recycle();
            }
            jfenBuyBitmap = null;
        }
        // Only the currently attached child views are visited; each item image is tagged with
        // imgview_cancel and cleared.
        if (mTypeGridView != null) {
            for (int i = 0; i < mTypeGridView.getChildCount(); i++) {
                ImageView itemImg =
                        (ImageView) mTypeGridView.getChildAt(i).findViewById(R.id.iv_type_icon);
                if (itemImg != null) {
                    // The tag marks the image as cancelled; reloadResours clears it before
                    // redrawing.
                    itemImg.setTag(R.id.imgview_cancel, true);
                    itemImg.setImageBitmap(null);
                }
            }
        }

        // Same treatment for the visible product item images, which are found by
        // R.id.recommend_img.
        if (mfindInfoLv != null) {
            for (int i = 0; i < mfindInfoLv.getChildCount(); i++) {
                ImageView itemImg =
                        (ImageView) mfindInfoLv.getChildAt(i).findViewById(R.id.recommend_img);
                if (itemImg != null) {
                    itemImg.setTag(R.id.imgview_cancel, true);
                    itemImg.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    public void reloadResours() {
        super.reloadResours();
        // A bitmap is decoded again only if it was released, so calling this repeatedly does not
        // decode twice.
        if (iv_group_buy != null && groupBuyBitmap == null) {
            groupBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_28);
            iv_group_buy.setImageBitmap(groupBuyBitmap);
        }

        if (iv_panic_buy != null && panicBuyBitmap == null) {
            panicBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_31);
            iv_panic_buy.setImageBitmap(panicBuyBitmap);
        }

        if (iv_lasttime_buy != null && lasttimeBuyBitmap == null) {
            lasttimeBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_36);
            iv_lasttime_buy.setImageBitmap(lasttimeBuyBitmap);
        }
        if (iv_jfen_buy != null && jfenBuyBitmap == null) {
            jfenBuyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_39);
            iv_jfen_buy.setImageBitmap(jfenBuyBitmap);
        }
        if (mTypeGridView != null) {
            for (int i = 0; i < mTypeGridView.getChildCount(); i++) {
                ImageView itemImg =
                        (ImageView) mTypeGridView.getChildAt(i).findViewById(R.id.iv_type_icon);
                if (itemImg != null) {
                    // Clears the cancel mark before notifyDataSetChanged, so the adapter can bind
                    // the images again.
                    itemImg.setTag(R.id.imgview_cancel, null);
                }
            }
            // Rebinds every grid cell to restore the category icons that were cleared in
            // relaseResours.
            if (mFindShopTypeAdapter != null) {
                mFindShopTypeAdapter.notifyDataSetChanged();
            }
        }

        if (mfindInfoLv != null) {
            for (int i = 0; i < mfindInfoLv.getChildCount(); i++) {
                ImageView itemImg =
                        (ImageView) mfindInfoLv.getChildAt(i).findViewById(R.id.recommend_img);
                if (itemImg != null) {
                    itemImg.setTag(R.id.imgview_cancel, null);
                }
            }
            // Rebinds the product rows for the same reason, restoring the images that were cleared
            // while hidden.
            if (mProductListAdapter != null) {
                mProductListAdapter.notifyDataSetChanged();
            }
        }
    }

}
