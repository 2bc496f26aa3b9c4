/*
 * Builds the recommend tab from two sources. The recommended-shop grid comes once, in initWidget,
 * from the home data the application holds, while ads and merchant cards come from
 * getFindRecommend and are paged by mPage. Only the reply with what 4160 is handled: on page 0 it
 * replaces the ads, the title and all cards, and on later pages it appends cards. Cards are plain
 * views added to mMerchantLayout in the same order as mMerchantList, and relaseResours and
 * reloadResours rely on that order to blank and reload logos.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.MerchantsDynamicActivity;
import com.ralnevio.yuewuhe.adapter.find.FindProductAdapter;
import com.ralnevio.yuewuhe.adapter.find.RecommendAdAdapter;
import com.ralnevio.yuewuhe.adapter.find.ShopRecommendAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.find.FindRecommendBean;
import com.ralnevio.yuewuhe.data.find.RecommendProdEntity;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.MyGridView;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-推荐
 * <p>
 * 上面是广告图和推荐商家(首页数据里的推荐商家，点“更多”看全部)；下面是商家卡片：登录后为我关注的商家，
 * 没有关注时为推荐的商家。每张卡片有店铺公告(可关闭)、优惠券、红包、WiFi(或营业时间)和店里的几件商品。
 * 下拉从第一页重新加载，上拉加载下一页(每页10家)。
 */
public class FindRecommendFragment extends BaseFragment {

    PullToRefreshScrollView mPullToRefreshView;
    private IListView mAdListView;
    private LinearLayout mRecommendShopLayout;
    private MyGridView mRecommendShopGv;
    private TextView mMerchantTitleTv;
    private LinearLayout mMerchantLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private View mView;
    private RecommendAdAdapter mAdAdapter;
    /**
     * Passed to RecommendAdAdapter and refilled in place on page 0.
     */
    private final List<RecommendProdEntity> mAdList = new ArrayList<RecommendProdEntity>();
    /** 已加载的商家卡片 */
    final List<FindGZMerchantBean> mMerchantList = new ArrayList<FindGZMerchantBean>();
    /**
     * Null when the application holds no home data; read only in initWidget.
     */
    List<AppRecommendedShopEntity> mRecommendShopList;
    /**
     * A single loader serves all card logos, both when cards are built and when logos are
     * reloaded.
     */
    private final ImageLoader mImageLoader = new ImageLoader();
    /** 下一次请求的页号：下拉时回到0，收到满10家的一页后加一 */
    private int mPage = 0;
    private boolean isdestroy;
    /**
     * Holds the single notice popup so a new one can close the old one and onDestroy can close the
     * last.
     */
    private PopupWindow mNoticePopup;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_fragment_recommend, container, false);
        mPullToRefreshView = (PullToRefreshScrollView) mView.findViewById(R.id.ptr_recommend_sv);
        mAdListView = (IListView) mView.findViewById(R.id.lv_recommend_ad);
        mRecommendShopLayout = (LinearLayout) mView.findViewById(R.id.ll_recommend_shop);
        mRecommendShopGv = (MyGridView) mView.findViewById(R.id.gv_recommend_shop);
        mMerchantTitleTv = (TextView) mView.findViewById(R.id.tv_merchant_title);
        mMerchantLayout = (LinearLayout) mView.findViewById(R.id.ll_merchant_list);
        return mView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // 广告图：宽度为屏幕宽，高度为宽的 300/640
        int width = BaseApplication.screenWidth;
        // On a 1080-pixel-wide screen the height is 1080 * 300 / 640 = 506 in integer division.
        mAdAdapter = new RecommendAdAdapter(mAdListView, mAdList, width, width * 300 / 640);
        mAdListView.setAdapter(mAdAdapter);

        // 推荐商家：首页数据里的推荐商家，一行4个头像
        HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
        // Pulling down does not reload this grid; it keeps whatever home data was present when the
        // view was built.
        mRecommendShopList = homeResultBean != null ? homeResultBean.getmRecommendedShopLists() : null;
        if (mRecommendShopList == null || mRecommendShopList.isEmpty()) {
            mRecommendShopLayout.setVisibility(View.GONE);
        } else {
            ImageSize size = new ImageSize();
            // Four cells share the width left after 50dp. If that margin is 150px on a 1080px
            // screen, each cell is (1080 - 150) / 4 = 232.
            int cell = (width - DensityUtils.dpToPx(mContext, 50)) / 4;
            size.setWidth(cell);
            size.setHeight(cell);
            mRecommendShopGv.setAdapter(new ShopRecommendAdapter(mContext, mRecommendShopList, size));
            mRecommendShopGv.setOnItemClickListener(new FindRecommendShopItemClickListener(this));
        }
        // The more button gets its listener even when the section is hidden.
        mView.findViewById(R.id.tv_recommend_shop_more).setOnClickListener(new FindRecommendShopListClickListener(this));
        // 商家动态：全部商家的和我关注的
        mView.findViewById(R.id.tv_merchant_dynamic).setOnClickListener(this);

        // Pull-up stays off until a full page arrives.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new FindRecommendRefreshListener(this));
        showProgressDialog();
        // Passing true sets mPage to 0, so the reply replaces everything.
        loadData(true);
    }

    /**
     * 加载商家
     *
     * @param refresh true 从第一页重新加载，false 加载下一页
     */
    final void loadData(boolean refresh) {
        if (refresh) {
            mPage = 0;
        }
        LoginBean loginBean = mAppcation.getLoginBean();
        // Without a login bean the user id is sent as null. Pull-up passes false and reuses the
        // mPage that the last full page already advanced.
        FindRequestHelper.getFindRecommend(this, loginBean != null ? loginBean.id : null, mPage);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        if (isdestroy) {
            return;
        }
        // Other replies return before the spinner or the pull header are touched.
        if (what != 4160) {
            return;
        }
        cancelProgressDialog();
        mPullToRefreshView.onRefreshComplete();
        // Any code other than "500" is treated as missing data, so the bean is null and the
        // failure path runs.
        FindRecommendBean bean = (FindRecommendBean) ("500".equals(code) ? data : null);
        if (bean == null) {
            // 第一页失败时显示网络错误，后面的页失败时只提示
            if (mPage == 0 && mMerchantList.isEmpty()) {
                ListNoDataHelper.showEmptyState(mPullToRefreshView, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                mEmptyLayout.getErrorBtn().setOnClickListener(this);
            } else if (data instanceof String) {
                ViewInject.toast((String) data);
            }
            return;
        }
        // Any successful reply hides the empty layout, even one with no shops; in that case the
        // title is hidden instead.
        ListNoDataHelper.showEmptyState(mPullToRefreshView, mEmptyLayout,
                ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
        // Only page 0 replaces the ads, clears the cards and picks the title: follow == 1 gives
        // the followed-shops title, and any other value gives the recommended-shops title.
        if (mPage == 0) {
            mAdList.clear();
            mAdList.addAll(bean.getAdlist());
            mAdAdapter.notifyDataSetChanged();
            mAdListView.setVisibility(mAdList.isEmpty() ? View.GONE : View.VISIBLE);
            mMerchantList.clear();
            mMerchantLayout.removeAllViews();
            mMerchantTitleTv.setText(getString(bean.getFollow() == 1 ? R.string.find_recommend_follow_title
                    : R.string.find_recommend_shop_title));
        }
        List<FindGZMerchantBean> shops = bean.getShoplist();
        // Each shop goes into the list and its card into the layout at the same step, so index i
        // stays aligned in both.
        for (FindGZMerchantBean shop : shops) {
            mMerchantList.add(shop);
            mMerchantLayout.addView(createMerchantView(shop));
        }
        // Ten or more shops advance mPage and turn pull-up on; fewer turn it off. Replies of 10
        // and then 3 shops leave mPage at 1.
        if (shops.size() >= 10) {
            mPage++;
            mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mMerchantTitleTv.setVisibility(mMerchantList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 一张商家卡片
     */
    private View createMerchantView(FindGZMerchantBean bean) {
        // Inflated against mMerchantLayout without attaching, so the root gets LinearLayout
        // params; loadData adds it afterwards.
        View item = LayoutInflater.from(mContext).inflate(R.layout.find_item_recommend_merchant, mMerchantLayout, false);
        ImageView logoIv = (ImageView) item.findViewById(R.id.iv_merchant_logo);
        TextView nameTv = (TextView) item.findViewById(R.id.tv_merchant_name);
        TextView addressTv = (TextView) item.findViewById(R.id.tv_merchant_address);
        ImageView closeIv = (ImageView) item.findViewById(R.id.iv_close_store);
        View noticeLayout = item.findViewById(R.id.ll_notice);
        TextView noticeTv = (TextView) item.findViewById(R.id.tv_notice);
        TextView couponTv = (TextView) item.findViewById(R.id.tv_coupon);
        TextView redpacketTv = (TextView) item.findViewById(R.id.tv_redpacket);
        TextView wifiTv = (TextView) item.findViewById(R.id.tv_wifi);
        MyGridView productGv = (MyGridView) item.findViewById(R.id.gv_products);

        mImageLoader.displayImage(logoIv, bean.getLogoImage(), R.drawable.cs_pub_default_pic);
        nameTv.setText(bean.getShopname());
        addressTv.setText(bean.getAddress());
        // The closed badge shows only when isClose is 1.
        closeIv.setVisibility(bean.getIsClose() == 1 ? View.VISIBLE : View.GONE);
        item.findViewById(R.id.rl_merchant_head).setOnClickListener(new FindRecommendMerchantClickListener(this, bean));

        // 公告：有公告时显示，关闭后清掉
        if (StringUtils.isBlank(bean.getNotice())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTv.setText(bean.getNotice());
            // Only cards with a non-blank notice get a close listener, which receives the bean and
            // the notice layout.
            item.findViewById(R.id.iv_notice_close).setOnClickListener(
                    new FindRecommendNoticeCloseListener(this, bean, noticeLayout));
        }

        couponTv.setText(getString(R.string.find_recommend_coupon, bean.getCoupon()));
        // Disabled when the count is 0 or less; the bean is also stored as the view's tag.
        couponTv.setEnabled(bean.getCoupon() > 0);
        couponTv.setTag(bean);
        couponTv.setOnClickListener(new FindRecommendCouponClickListener(this));

        redpacketTv.setText(getString(R.string.find_recommend_redpacket, bean.getLucky()));
        redpacketTv.setEnabled(bean.getLucky() > 0);
        redpacketTv.setTag(bean);
        redpacketTv.setOnClickListener(new FindRecommendRedPacketClickListener(this));

        // 外卖店：有 WiFi 连 WiFi，没有看公告；商家：有 WiFi 连 WiFi，没有看营业时间
        if (bean.getWifi() == 1) {
            wifiTv.setText(R.string.find_recommend_wifi);
        } else if (bean.getTypeId() == 1) {
            wifiTv.setText(R.string.find_recommend_menu_notice);
        } else {
            wifiTv.setText(R.string.find_recommend_open_time);
        }
        wifiTv.setTag(bean);
        wifiTv.setOnClickListener(new FindRecommendWifiClickListener(this, bean));

        List<FindProdListBean> products = bean.getProducts();
        // Cards without products hide the grid; when there are products, the grid adapter and the
        // item listener share the same list.
        if (products == null || products.isEmpty()) {
            productGv.setVisibility(View.GONE);
        } else {
            productGv.setAdapter(new FindProductAdapter(mContext, products));
            productGv.setOnItemClickListener(new FindRecommendProductClickListener(this, products));
        }
        return item;
    }

    /**
     * 外卖店铺的店铺信息，打开外卖店铺或超市页用
     */
    final TakeAwayOutShopBean setShopBean(FindGZMerchantBean bean) {
        TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
        // shopid must be a decimal integer string; otherwise, including null, Integer.parseInt
        // throws NumberFormatException.
        shopBean.id = Integer.parseInt(bean.getShopid());
        shopBean.name = bean.getShopname();
        shopBean.picture = bean.getLogoImage();
        shopBean.address = bean.getAddress();
        shopBean.telephone = bean.getPhone();
        shopBean.from_time = bean.getFromTime();
        shopBean.to_time = bean.getToTime();
        shopBean.coupon = bean.getCoupon();
        shopBean.wifi = bean.getWifi();
        shopBean.wifilist = bean.getWifilist();
        return shopBean;
    }

    /**
     * 外卖店铺的公告：盖在页面中间的浮层，点关闭或浮层外面关掉
     */
    final void showMenuNoticePopWindow(View parent, FindGZMerchantBean bean) {
        // Closing any popup still showing keeps at most one on screen, the one this field holds.
        if (mNoticePopup != null && mNoticePopup.isShowing()) {
            mNoticePopup.dismiss();
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.find_popup_menu_notice, null);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_notice_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.tv_notice_content);
        TextView timeTv = (TextView) contentView.findViewById(R.id.tv_notice_time);
        titleTv.setText(bean.getShopname());
        // A blank notice shows the no-notice text instead.
        contentTv.setText(StringUtils.isBlank(bean.getNotice()) ? getString(R.string.find_recommend_no_notice)
                : bean.getNotice());
        timeTv.setText(getString(R.string.find_recommend_time, bean.getFromTime(), bean.getToTime()));
        mNoticePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mNoticePopup.setOutsideTouchable(true);
        // The transparent background lets outside touches and the back key close the popup.
        mNoticePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.findViewById(R.id.tv_notice_close).setOnClickListener(new FindRecommendPopupCloseListener(mNoticePopup));
        // Centred in parent's window, wherever parent sits on screen.
        mNoticePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void widgetClick(View v) {
        // Only this text and the error button use the fragment as click listener, so any other
        // click is a retry.
        if (v.getId() == R.id.tv_merchant_dynamic) {
            IntentUtils.startActivity(mContext, MerchantsDynamicActivity.class);
            return;
        }
        // 加载失败页的重试按钮
        showProgressDialog();
        loadData(true);
    }

    @Override
    public void relaseResours() {
        super.relaseResours();
        if (mMerchantLayout != null) {
            // Every child is a card from createMerchantView and has the logo view; the tag marks
            // the logo for reloadResours.
            for (int i = 0; i < mMerchantLayout.getChildCount(); i++) {
                ImageView logoIv = (ImageView) mMerchantLayout.getChildAt(i).findViewById(R.id.iv_merchant_logo);
                logoIv.setTag(R.id.imgview_cancel, true);
                logoIv.setImageBitmap(null);
            }
        }
    }

    @Override
    public void reloadResours() {
        super.reloadResours();
        if (mMerchantLayout != null) {
            // Bounded by both counts. Child i matches mMerchantList entry i because both are
            // appended together and cleared together on page 0.
            for (int i = 0; i < mMerchantLayout.getChildCount() && i < mMerchantList.size(); i++) {
                ImageView logoIv = (ImageView) mMerchantLayout.getChildAt(i).findViewById(R.id.iv_merchant_logo);
                // Only logos blanked by relaseResours carry the tag, so untouched logos are not
                // loaded again.
                if (logoIv.getTag(R.id.imgview_cancel) != null) {
                    logoIv.setTag(R.id.imgview_cancel, null);
                    mImageLoader.displayImage(logoIv, mMerchantList.get(i).getLogoImage(), R.drawable.cs_pub_default_pic);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isdestroy = true;
        // Closes a notice popup still on screen so it does not stay up after the fragment is gone.
        if (mNoticePopup != null && mNoticePopup.isShowing()) {
            mNoticePopup.dismiss();
        }
    }
}
