/*
 * Shows the user's unused coupons as a paged pull-to-refresh list and, in pick mode, returns a
 * chosen coupon to the calling screen. onAttach reads the arguments for pick mode, the shop filter
 * and the goods amount. inflaterView builds the list and starts the first load, and pullDown and
 * pullUp request pages through MineRemoteRequestHelper. dispatchNetResponse then fills the shared
 * mCouponsList and advances mPage. Row clicks reach itemJump through CouponNoUseItemClickListener,
 * and the first page's count goes to the host through CouponNumberListener.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.adapter.CouponAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.listener.CouponNumberListener;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponNoUseFragment extends BaseFragment {

    /**
     * Argument keys; MineCouponActivity copies its intent extras under the same keys into this
     * fragment's arguments.
     */
    public static final String GOODS_AMONUT = "goodsAmount";
    public static final String IS_USE_COUPON = "used_coupon";
    public static final String SHOP_COUPONS_ID = "shop_id_coupons";

    private View mView;


    private CouponAdapter mCouponAdapter;
    private List<CouponBean> mCouponsList;
    private EmptyLayout emptyLayout;
    private LoginBean mLoginBean;
    /**
     * Next page to request. At 0 the list is rebuilt from the first page, and the value moves up
     * only after a full page arrives.
     */
    private int mPage;
    /**
     * useCoupon, shopId and goodsAmount are set from the arguments in onAttach; goodsAmount stays
     * 0 when the amount is blank or not a number.
     */
    private boolean useCoupon;
    private String shopId;
    private double goodsAmount;
    /**
     * Holds the host activity when it implements CouponNumberListener, otherwise null, in which
     * case count updates are skipped.
     */
    private CouponNumberListener mCouponNumberListener;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    /**
     * Reads the saved user once, then requests page mPage of type "3" coupons for shopId, sending
     * an empty user id when no user is stored; the reply is handled in dispatchNetResponse.
     */
    private void getCouponThread() {
        if(mLoginBean==null) {
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        }
        MineRemoteRequestHelper.getCouponList(this, mLoginBean != null ? mLoginBean.id : "", "3", "" + mPage, shopId);
    }


    @Override
    protected void dispatchNetResponse(String action, int responseCode, String errorMessage, Object responseObj) {
        // Only responseCode 4865 is acted on; any other code is dropped without closing the
        // progress dialog or the refresh indicator.
        switch (responseCode) {

            case 4865:
                // Each handled reply first ends the spinner and the refresh animation and shows
                // the list; the branches below may bring the empty layout back.
                cancelProgressDialog();
                pullToRefreshRecyclerView.onRefreshComplete();
                emptyLayout.setVisibility(View.GONE);
                pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                if (action.equals("500")) {
                    CouponsBean tempBean = (CouponsBean) responseObj;
                    // Old rows are cleared only when a first-page reply arrives, so after a
                    // pull-down they stay on screen until the reply is in.
                    if (mPage == 0) {
                        mCouponsList.clear();
                    }
                    if (mPage == 0) {
                        if (tempBean != null) {
                            // The first page also carries the unused count. For example, cnt3 "7"
                            // sends "7" to the host's badge, a blank cnt3 sends "0", and a missing
                            // body sends a pair of spaces.
                            int cnt3 = 0;
                            if( !StringUtils.isBlank(tempBean.getCnt3()))
                                cnt3 = Integer.valueOf(tempBean.getCnt3());
                            if (mCouponNumberListener != null)
                                mCouponNumberListener.onCouponNumberListener("", ""+cnt3);
                        } else {
                            if (mCouponNumberListener != null)
                                mCouponNumberListener.onCouponNumberListener(" ", " ");
                        }
                    }

                    if (tempBean != null && tempBean.getList() != null && !tempBean.getList().isEmpty()) {
                        // A page of 10 or more rows means more may follow. For example, 10 rows
                        // move mPage from 0 to 1 and enable pull-up, while 4 rows leave mPage at 0
                        // and allow only pull-down.
                        if(tempBean.getList().size() >= 10) {
                            mPage += 1;
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mCouponsList.addAll(tempBean.getList());
                    } else {
                        // An empty first page shows the empty layout; an empty later page keeps
                        // the rows already listed and only turns pull-up off.
                        if(mPage == 0) {
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setErrorType(3, null);
                        }
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    mCouponAdapter.notifyDataSetChanged();
                } else if (action.equals("-2")) {
                    // For -2, the list is swapped for the empty layout only on a first-page reply;
                    // on later pages the listed rows stay.
                    if(mPage == 0) {
                        pullToRefreshRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setErrorType(1, null);
                    }

                } else {
                    // Any other action puts responseObj's text into the empty layout, but only
                    // when a body came back and the reply is for the first page.
                    if (responseObj != null ) {
                        if(mPage == 0){
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setErrorType(3, responseObj.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts paging at page 0, so the reply clears the list and refills it.
     */
    final void pullDown(){
        mPage = 0;
        getCouponThread();
    }

    /**
     * Requests mPage as the last full page left it, which is already the number of the next page.
     */
    final void pullUp(){
        getCouponThread();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData, because the reply handler uses the views that
        // initView looks up.
        mView = inflater.inflate(R.layout.csl_mine_coupon_listview, container, false);
        initView();
        loadData();
        return mView;
    }

    private void loadData() {
        showProgressDialog(getString(R.string.progress_coupon_list_loading));
        pullDown();
    }

    private void initView(){
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.coupon_recylerview);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        emptyLayout = (EmptyLayout)mView.findViewById(R.id.empty_layout);
        mCouponsList = new ArrayList<CouponBean>();
        mCouponAdapter = new CouponAdapter(mContext, mCouponsList, 3, useCoupon);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mCouponAdapter);
        pullToRefreshRecyclerView.setOnRefreshListener(new CouponNoUseRefreshListener(this));

        mCouponAdapter.setOnClickListener(new CouponNoUseItemClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here; MineCouponActivity sets the arguments before it adds
        // this fragment.
        String amount = getArguments().getString(GOODS_AMONUT);
        useCoupon = getArguments().getBoolean(IS_USE_COUPON, false);
        shopId = getArguments().getString(SHOP_COUPONS_ID);

        if(!StringUtils.isBlank(amount)){
            try {
                // A failed parse is swallowed and goodsAmount stays 0, so in pick mode any coupon
                // with a positive required amount is then refused.
                goodsAmount = Double.parseDouble(amount);
            } catch (Exception e){

            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement CouponNumberListener leaves the field null instead of
        // failing.
        try {
            mCouponNumberListener = (CouponNumberListener) activity;
        } catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        // Empties the list, then walks only the row views that are currently attached: it tags
        // each shop icon with imgview_cancel and clears both icon bitmaps.
        mCouponsList.clear();
        if(mRecyclerView != null){
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View view = mRecyclerView.getChildAt(i);
                ImageView imgView = (ImageView) view.findViewById(R.id.coupon_shop_icon);
                if(imgView != null){
                    imgView.setTag(R.id.imgview_cancel, true);
                    imgView.setImageBitmap(null);
                }

                imgView = (ImageView) view.findViewById(R.id.coupon_top_icon);
                if(imgView != null){
                    imgView.setImageBitmap(null);
                }
            }
        }
        super.onDestroy();
    }


    final void itemJump(CouponBean couponBean ) {
        // In pick mode a coupon that has started and fits the goods amount is returned to the
        // caller; outside pick mode the coupon opens its shop.
        if (useCoupon) {
            String requiredPrice = couponBean.getRequired_money();
            double price = 0;
            if (!StringUtils.isBlank(requiredPrice)) {
                try {
                    // A blank or unparseable required amount counts as 0, which any goods amount
                    // of 0 or more meets.
                    price = Double.parseDouble(requiredPrice);
                } catch (Exception e) {}
            }
            String toTime = DateUtils.now();
            String fromTime = couponBean.getFrom_time();
            // A coupon whose from_time is still ahead of now is refused with a toast before the
            // amount check runs.
            if(DateUtils.compareTime(toTime, fromTime) < 0){
                ToastUtils.showShortToast(mContext, "该优惠券还未生效");
                return;
            }

            // Returns the coupon under the "coupon" extra with result code 257 and closes the
            // host. For example, required_money "20" with goodsAmount 15 instead shows the toast
            // filled with "20.0".
            if (price <= goodsAmount) {
                Intent intent = new Intent();
                intent.putExtra("coupon", couponBean);
                mActivity.setResult(257, intent);
                mActivity.finish();
            } else {
                String str = ResourceStringFormatter.format(getString(R.string.coupon_item_description3), String.valueOf(price));
                ToastUtils.showShortToast(mContext, str);

            }
        } else {

            // shoptype 1 opens a takeaway shop, or the supermarket screen when prod_count is above
            // AppConfig.limit; shoptype 0 opens the merchant page by shop id; any other type opens
            // nothing.
            if(couponBean.getShoptype() == 1) {
                if(couponBean.getProd_count() <= AppConfig.limit){
                    TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
                    bean.id = couponBean.getShopid();
                    Intent intent = new Intent(mContext, TakeAwayShopMainActivity.class);
                    intent.putExtra("item_key", bean);
                    mContext.startActivity(intent);
                } else {
                    TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
                    bean.id = couponBean.getShopid();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("marekt_data", bean);
                    IntentUtils.startActivity(mContext, SupermarketMainActivity.class, bundle);
                }

            } else if(couponBean.getShoptype() == 0){
                Intent intent = new Intent(mContext, FindMerchantMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shop_id", String.valueOf(couponBean.getShopid()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }
}
