/*
 * Shows one merchant's profile, read from a serialized FindBusinessShop that the host passes in
 * the fragment arguments under "merchant". onAttach reads that object and decodes the header
 * bitmap. inflaterView then inflates the layout, initView binds and sizes the views, and
 * setViewData fills them, so the arguments must be present before the view is built. Taps go
 * through widgetClick to follow/unfollow requests, call and wifi dialogs, chat, the map, and the
 * coupon and red-packet screens. Request results come back through dispatchNetResponse, which
 * flips the follow button and the fan count; onDestroy sets a flag that stops that and releases
 * the bitmap and the pager pages.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.BBGMapActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MapActivity;
import com.ralnevio.yuewuhe.activity.ProdIntroduceActivity;
import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.FindBusinessShop;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.KeFuDialog;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**商家介绍*/
public class FindMerchantIntroduceFragment extends BaseFragment implements OnPageChangeListener {

    /**
     * Set only in onAttach from the "merchant" argument; every method that reads it treats null as
     * "no data" and does nothing, except onPageSelected and dispatchNetResponse, which run only
     * once data was shown or a request was sent.
     */
    FindBusinessShop findBusinessShop;        //商家信息
    /**
     * Created on the first customer-service tap when the shop has clerks, then reused for later
     * taps.
     */
    private KeFuDialog dialog;
    /**
     * Refreshed by isLogined on every guarded tap, so its id is current when the follow request is
     * sent.
     */
    private LoginBean loginBean;

    private TextView wifiTv;
    private CircleImageView headImgIv;      //头像
    private TextView mearchNameTv;          //商家名称
    private TextView fansNumberTv;          //粉丝人数
    private TextView shopHoursTv;           //营业时间
    private TextView focusTv;               //关注
    private TextView describeTv;
    private TextView describeBarTv;
    private ImageView headBgIv;             //头背景
    private ImageView callPhoneIv;
    private TextView locationTv;
    private RelativeLayout couponLayout;
    private TextView couponTv;
    private RelativeLayout redpacketLayout;
    private TextView redpacketTv;
    private TextView describeScore, componsiteScore, logisticsScore, serviceTv;    //评分
    private RelativeLayout shopsImgsRl;                                             //商铺图片布局
    private ViewPager shopsImgsShowVp;
    private TextView selectViewNumber;

    //优惠抵扣
    private LinearLayout couponFlagInfoLy;
    private LinearLayout shopreduceLy, shopgiveLy, shopreturnLy;
    private TextView shopreduceTv, shopgiveTv, shopreturnTv;

    private TextView shopEnvironmentTv;
    Dialog mCallDialog;

    /**
     * Local copy of the fan count, parsed once in setViewData and then raised or lowered by the
     * follow results so the label can change without reloading the shop.
     */
    private int fansCount;            //粉丝人数
    /**
     * Set in onDestroy so that request results arriving later don't touch released views.
     */
    private boolean isdestory;                      //是否已经销毁的标记
    private View mView;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private CartNumberListener mCartNumberListener;

    /**
     * Decoded in onAttach, shown in initView, and recycled in destroyResourcese.
     */
    private Bitmap headBgBitmap;                    //头背景
    /**
     * Pixel sizes for the page-indicator dots, worked out from dp in initView before setViewData
     * uses them.
     */
    private int viewPagerCircleSize, viewPagerCircleMargin;
    private FindShopsDetailsAdapter mShopsDeatailsAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // The inflated root is kept in mView because initView looks up every child view through
        // it.
        mView = inflater.inflate(R.layout.find_fragment_merchant_introduce, container, false);

        initView();

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // No merchant argument means setViewData filled nothing, so the empty layout shows its
        // error state with a "no data" message.
        if (findBusinessShop == null) mEmptyLayout.setErrorType(3, "该商家暂无数据!");
    }


    /**
     * 在这里完成初始化
     */
    private void initView() {
        FrameLayout layout_head = (FrameLayout) mView.findViewById(R.id.rl_head);
        // The header height follows a 640:300 ratio of the screen width with integer division,
        // e.g. width 1080 gives 1080*300/640 = 506.
        int w = BaseApplication.screenWidth, h = w * 300 / 640;
        layout_head.getLayoutParams().height = h;

        headBgIv = (ImageView) mView.findViewById(R.id.iv_head_bg);
        // headBgBitmap was already decoded in onAttach, which runs before the view is inflated.
        headBgIv.setImageBitmap(headBgBitmap);
        headImgIv = (CircleImageView) mView.findViewById(R.id.iv_merchant_head);
        mearchNameTv = (TextView) mView.findViewById(R.id.tv_merchant_name);
        fansNumberTv = (TextView) mView.findViewById(R.id.tv_fans_number);
        shopHoursTv = (TextView) mView.findViewById(R.id.tv_shop_hours);
        focusTv = (TextView) mView.findViewById(R.id.tv_focus);
        describeTv = (TextView) mView.findViewById(R.id.tv_describe);
        describeBarTv = (TextView) mView.findViewById(R.id.tv_describe_bar);
        callPhoneIv = (ImageView) mView.findViewById(R.id.iv_callphone);
        locationTv = (TextView) mView.findViewById(R.id.tv_location);
        couponLayout = (RelativeLayout) mView.findViewById(R.id.rl_coupon);
        couponTv = (TextView) mView.findViewById(R.id.tv_coupon);
        redpacketLayout = (RelativeLayout) mView.findViewById(R.id.rl_redpacket);
        redpacketTv = (TextView) mView.findViewById(R.id.tv_redpacket);
        describeScore = (TextView) mView.findViewById(R.id.tv_shop_describe);
        componsiteScore = (TextView) mView.findViewById(R.id.tv_componsite);
        logisticsScore = (TextView) mView.findViewById(R.id.tv_logistics);
        serviceTv = (TextView) mView.findViewById(R.id.tv_service);
        shopEnvironmentTv = (TextView) mView.findViewById(R.id.tv_shop_environment);
        shopsImgsRl = (RelativeLayout) mView.findViewById(R.id.shops_imgs_rl);
        shopsImgsShowVp = (ViewPager) mView.findViewById(R.id.shops_imgs_show);
        selectViewNumber = (TextView) mView.findViewById(R.id.select_view_number);//查看图片界面的序号

        couponFlagInfoLy = (LinearLayout) mView.findViewById(R.id.ll_couponflag_info);
        shopreduceLy = (LinearLayout) mView.findViewById(R.id.ll_shopreducely);
        shopreduceTv = (TextView) mView.findViewById(R.id.tv_shopreduce);
        shopgiveLy = (LinearLayout) mView.findViewById(R.id.ll_shopgively);
        shopgiveTv = (TextView) mView.findViewById(R.id.tv_shopgive);
        shopreturnLy = (LinearLayout) mView.findViewById(R.id.ll_shopreturnly);
        shopreturnTv = (TextView) mView.findViewById(R.id.tv_shopreturn);

        // Each click listener is the fragment itself; BaseFragment passes the clicks on to
        // widgetClick.
        callPhoneIv.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        describeTv.setOnClickListener(this);
        describeBarTv.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        redpacketLayout.setOnClickListener(this);
        focusTv.setOnClickListener(this);


        LinearLayout layout_callService = (LinearLayout) mView.findViewById(R.id.ll_callService);
        LinearLayout layout_wifi = (LinearLayout) mView.findViewById(R.id.ll_wifi);
        wifiTv = (TextView) mView.findViewById(R.id.ll_wifi_txt);
        // When wifi is 1 the row shows the wifi icon and keeps its layout text; otherwise it shows
        // a phone icon and the no-wifi call text, and a tap on it places a call.
        if (findBusinessShop != null) {
            if (findBusinessShop.wifi == 1) {
                Drawable wifi = getResources().getDrawable(R.drawable.find_business_wifi);
                wifi.setBounds(0, 0, wifi.getIntrinsicWidth(), wifi.getIntrinsicHeight());
                wifiTv.setCompoundDrawables(wifi, null, null, null);
            } else {
                Drawable wifi = getResources().getDrawable(R.drawable.phone_03);
                wifi.setBounds(0, 0, wifi.getIntrinsicWidth(), wifi.getIntrinsicHeight());
                wifiTv.setCompoundDrawables(wifi, null, null, null);
                wifiTv.setText(getString(R.string.find_no_wifi_callphone));
            }
        }
        layout_callService.setOnClickListener(this);
        layout_wifi.setOnClickListener(this);

        // The shop image area uses a 640:440 ratio of the screen width, e.g. 1080 gives 742 after
        // truncation.
        w = BaseApplication.screenWidth;
        h = w * 440 / 640;
        shopsImgsRl.setLayoutParams(new LinearLayout.LayoutParams(w, h));

        shopsImgsShowVp.setOnPageChangeListener(this);

        viewPagerCircleSize = DensityUtils.dpToPx(mContext, 6);
        viewPagerCircleMargin = DensityUtils.dpToPx(mContext, 3);

        // Called last, after every view field is bound, because it writes to all of them.
        setViewData();
    }

    /**
     * Fills every bound view from findBusinessShop and hides the coupon, red-packet, image and
     * discount sections that have no data. Returns at once when there is no merchant.
     */
    private void setViewData() {
        if (findBusinessShop == null) return;
        // Passes the shop's cart count up to the host activity through the listener cast in
        // onAttach.
        mCartNumberListener.onCartNumberListener(findBusinessShop.cart);//置购物车数
        new ImageLoader().display(headImgIv, findBusinessShop.logoImage);
        // For a newly opened shop, the name gets a 14dp badge drawn by a DrawableSpan over a
        // placeholder word. E.g. name "Cafe" becomes "Cafe [open]", start = 5, and the span covers
        // 5 to 11, so the badge stands in for the placeholder text.
        if (findBusinessShop.newopen == 1) {
            //设置：商家新开张
            StringBuilder sb = new StringBuilder();
            sb.append(findBusinessShop.shopname);
            String imgName = "[open]";          //占位符文字
            Drawable drawable = getResources().getDrawable(R.drawable.new_03);
            int tempWH = DensityUtils.dpToPx(mContext, 14f);
            drawable.setBounds(0, 0, tempWH, tempWH);
            DrawableSpan span = new DrawableSpan(drawable);
            sb.append(" ").append(imgName);
            int start = sb.indexOf(imgName);
            SpannableString ss = new SpannableString(sb);
            ss.setSpan(span, start, start + imgName.length(), 1);
            mearchNameTv.setText(ss);
        } else {
            mearchNameTv.setText(findBusinessShop.shopname);
        }
        // collect_count is a string parsed as a decimal integer; text that isn't a number makes
        // Integer.valueOf throw NumberFormatException.
        fansCount = Integer.valueOf(findBusinessShop.collect_count);
        fansNumberTv.setText("粉丝  " + fansCount);
        // With no break hours the line reads "from-to". With both set it shows two ranges, e.g.
        // 09:00, 12:00, 14:00 and 21:00 give "09:00-12:00   14:00-21:00".
        if (StringUtils.isBlank(findBusinessShop.rest_from) || StringUtils.isBlank(findBusinessShop.rest_to)) {
            shopHoursTv.setText("营业时间:  " + findBusinessShop.from_time + "-" + findBusinessShop.to_time);
        } else {
            shopHoursTv.setText("营业时间:  " + findBusinessShop.from_time + "-" + findBusinessShop.rest_from + "   " + findBusinessShop.rest_to + "-" + findBusinessShop.to_time);
        }

        describeTv.setText(findBusinessShop.description);
        locationTv.setText(findBusinessShop.address);
        // A count of 0 hides the whole coupon row; any other count is shown as the number of
        // coupons. The red-packet row below follows the same rule.
        if (findBusinessShop.coupon == 0) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponTv.setText(findBusinessShop.coupon + "张优惠券");
        }
        if (findBusinessShop.lucky == 0) {
            redpacketLayout.setVisibility(View.GONE);
        } else {
            redpacketTv.setText(findBusinessShop.lucky + "个红包");
        }
        // The padding is set here and again in each follow result, so the button keeps the same
        // size when its background changes.
        focusTv.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
        // collect_flag 1 means the user already follows the shop: grey "unfollow" styling. Any
        // other value shows the white "+follow" styling.
        if (Integer.valueOf(findBusinessShop.collect_flag) == 1) {   //显示已关注
            focusTv.setText("取消关注");
            focusTv.setTextColor(getResources().getColor(R.color.gray_4a));
            // View.setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
                focusTv.setBackground(getResources().getDrawable(R.drawable.cs_gray_round_normal));
            else
                focusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_gray_round_normal));
        } else {
            focusTv.setText("+关注");
            focusTv.setTextColor(getResources().getColor(android.R.color.white));
            if (Build.VERSION.SDK_INT >= 16)
                focusTv.setBackground(getResources().getDrawable(R.drawable.cs_find_prod_nowbuy_selector));
            else
                focusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_find_prod_nowbuy_selector));
        }
        // Each score line puts the label in plain text and the score with "分" in the red_e9 color,
        // built as HTML by MiscUtils and parsed by Html.fromHtml.
        describeScore.setText(Html.fromHtml(MiscUtils.buildColoredText("商品描述 ", findBusinessShop.quality_score + "分", getResources().getColor(R.color.red_e9))));
        componsiteScore.setText(Html.fromHtml(MiscUtils.buildColoredText("综合评分 ", findBusinessShop.score + "分", getResources().getColor(R.color.red_e9))));
        logisticsScore.setText(Html.fromHtml(MiscUtils.buildColoredText("物流服务 ", findBusinessShop.logistics_score + "分", getResources().getColor(R.color.red_e9))));
        serviceTv.setText(Html.fromHtml(MiscUtils.buildColoredText("服务态度 ", findBusinessShop.service_score + "分", getResources().getColor(R.color.red_e9))));

        //配置ViewPager
        if (findBusinessShop.images == null || findBusinessShop.images.length == 0) {
            shopsImgsRl.setVisibility(View.GONE);
            shopEnvironmentTv.setVisibility(View.GONE);
        } else {
            // The counter starts at page one, e.g. "1/4" for four images; onPageSelected keeps it
            // current.
            selectViewNumber.setText("1/" + findBusinessShop.images.length);

            // The adapter gets the child fragment manager, so the image pages are nested inside
            // this fragment.
            mShopsDeatailsAdapter = new FindShopsDetailsAdapter(getChildFragmentManager(), findBusinessShop.images);
            shopsImgsShowVp.setAdapter(mShopsDeatailsAdapter);
            for (int i = 0; i < findBusinessShop.images.length; i++) {
                int resId = (i == 0) ? R.drawable.cs_point_selected : R.drawable.cs_point_default;
                ImageView circle = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewPagerCircleSize, viewPagerCircleSize);
                lp.setMargins(viewPagerCircleMargin, 0, viewPagerCircleMargin, 0);
                circle.setLayoutParams(lp);
                circle.setImageResource(resId);
            }
        }
        List<DeductEntity> deducts = findBusinessShop.deduct;
        List<GiveEntity> givies = findBusinessShop.give;
        List<ReturnEntity> results = findBusinessShop.mreturn;
        // The discount block is hidden only when all three lists are null or empty; otherwise each
        // row below is shown or hidden on its own.
        if ((deducts == null || deducts.size() == 0) && (givies == null || givies.size() == 0) && (results == null || results.size() == 0)) {
            couponFlagInfoLy.setVisibility(View.GONE);
        } else {
            couponFlagInfoLy.setVisibility(View.VISIBLE);
            String shopreduce = getReduceTip(deducts);
            // The list checks come first in each row, so the builder's null result for an empty
            // list never reaches isBlank.
            if (deducts != null && deducts.size() > 0 && !StringUtils.isBlank(shopreduce)) {
                shopreduceLy.setVisibility(View.VISIBLE);
                shopreduceTv.setText(shopreduce);
            } else {
                shopreduceLy.setVisibility(View.GONE);
            }
            String shopgive = getGiveTip(givies);
            if (givies != null && givies.size() > 0 && !StringUtils.isBlank(shopgive)) {
                shopgiveLy.setVisibility(View.VISIBLE);
                shopgiveTv.setText(shopgive);
            } else {
                shopgiveLy.setVisibility(View.GONE);
            }
            String shopreturn = getRetunTip(results);
            if (results != null && results.size() > 0 && !StringUtils.isBlank(shopreturn)) {
                shopreturnLy.setVisibility(View.VISIBLE);
                shopreturnTv.setText(shopreturn);
            } else {
                shopreturnLy.setVisibility(View.GONE);
            }
        }
    }

    //商家返现
    private String getRetunTip(List<ReturnEntity> results) {
        String shopretrun = null;
        if (results != null && !results.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < results.size(); k++) {
                ReturnEntity retrun = results.get(k);
                sb.append("每满\u00A5" + PriceUtils.formatPrice(String.valueOf(retrun.getCost())) + "返\u00A5" + PriceUtils.formatPrice(String.valueOf(retrun.getMoney())) + ",\u00A5" + PriceUtils.formatPrice(String.valueOf(retrun.getMax_money()))
                        + "封顶");
                // Adds a separator after every rule except the last, e.g. two rules give
                // "ruleA,ruleB".
                if (k != (results.size() - 1))
                    sb.append(",");
            }
            shopretrun = sb.toString();
        }
        return shopretrun;
    }

    //商家赠送
    private String getGiveTip(List<GiveEntity> givies) {
        String shopgive = null;
        if (givies != null && !givies.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < givies.size(); k++) {
                GiveEntity give = givies.get(k);
                sb.append("满" + PriceUtils.formatPrice(String.valueOf(give.getCost())) + "赠送" + give.getName() + give.getCount() + "份");
                if (k != (givies.size() - 1))
                    sb.append(",");
            }
            shopgive = sb.toString();
        }
        return shopgive;
    }

    //商家满减
    private String getReduceTip(List<DeductEntity> deducts) {
        String shopreduce = null;
        if (deducts != null && !deducts.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < deducts.size(); k++) {
                DeductEntity dedcut = deducts.get(k);
                sb.append("满" + PriceUtils.formatPrice(String.valueOf(dedcut.getCost())) + "减" + PriceUtils.formatPrice(String.valueOf(dedcut.getMoney())));
                if (k != (deducts.size() - 1))
                    sb.append(",");
            }
            shopreduce = sb.toString();
        }
        return shopreduce;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The pager index is zero-based and the label one-based, e.g. index 1 of 5 images reads
        // "2/5".
        if (findBusinessShop.images != null && findBusinessShop.images.length > 0)
            selectViewNumber.setText((i + 1) + "/" + findBusinessShop.images.length);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 按钮事件监听
     */
    @Override
    protected void widgetClick(View v) {
        // Each branch needs a merchant; the follow and customer-service branches also need a
        // logged-in user.
        switch (v.getId()) {
            case R.id.tv_focus:          //关注
                // isLogined runs first, so a logged-out tap opens the login screen, and loginBean
                // is set before its id is read.
                if (isLogined() && findBusinessShop != null) {
                    if (findBusinessShop.collect_flag.equals("1")) {
                        // The button stays disabled until dispatchNetResponse gets the result,
                        // which stops a second request while one is pending.
                        focusTv.setEnabled(false);
                        MineRemoteRequestHelper.deteteCollectData(this, 4, findBusinessShop.shopid, loginBean.id);
                    } else {
                        focusTv.setEnabled(false);
                        // The collection call takes the shop id parsed as an int, while the delete
                        // call above passes it as a string.
                        CommonRequestHelper.collection(this, Integer.valueOf(findBusinessShop.shopid), 4, loginBean.id);
                    }
                }
                break;
            case R.id.tv_describe_bar:          //描述
            case R.id.tv_describe:          //描述
                if (findBusinessShop != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("prod_introduce", findBusinessShop.description);
                    bundle.putString("title", "商家介绍");
                    IntentUtils.openActivity(mContext, ProdIntroduceActivity.class, bundle);
                }
                break;
            case R.id.iv_callphone:
                if (findBusinessShop != null) {
                    // Shows a call dialog for the shop phone; the listener gets this fragment.
                    DialogUtils.showCallDialog(mContext, findBusinessShop.phone, new FindMerchantIntroduceCallListener(this));
                }
                break;
            case R.id.tv_location:
                if (findBusinessShop != null) {
                    goLBSMap(findBusinessShop.latitude, findBusinessShop.longitude);
                }
                break;
            case R.id.rl_coupon://优惠券
                if (findBusinessShop != null) {
                	Intent intent = new Intent(mContext, CouponGetActivity.class);
                	intent.putExtra("shop_id_coupons", findBusinessShop.shopid);
                	startActivity(intent);
                }
                break;
            case R.id.rl_redpacket: //红包
                if (findBusinessShop != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("KEY_SHOPID", findBusinessShop.shopid);
                    IntentUtils.openActivity(mContext, RedPacketMainActivity.class, bundle1);
                }
                break;
            case R.id.ll_callService:   //呼叫商家
                if (isLogined() && findBusinessShop != null) {
                    // Shops with clerks open the clerk-choice dialog. Otherwise a chat opens
                    // straight away with the merchant account: a ChatGroupMsgEntity built from the
                    // shop's user id, logo and nickname, typed as a person.
                    if (findBusinessShop.clerk_cnt > 0) {
                        if (dialog == null)
                            dialog = new KeFuDialog(mContext, findBusinessShop.shopid);
                        dialog.show();
                    } else {
                        Intent intent = new Intent(mContext,
                                ChatMsgWindowActivity.class);
                        ChatGroupMsgEntity tempEntity = new ChatGroupMsgEntity();
                        tempEntity.setSenderId(findBusinessShop.userid);
                        tempEntity.setSenderIcon(findBusinessShop.logoImage);
                        tempEntity.setSenderName(findBusinessShop.nickname);
                        tempEntity.setSenderType(IMMsgFromType.PERSON.getValue());
                        intent.putExtra("KEY_CHATGROUPMSGENTITY", tempEntity);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_wifi://wifi
                if (findBusinessShop != null) {
                    // Wifi shops get a new WifiConnectDialog on every tap, listing wifilist, with
                    // a dismiss listener that holds this fragment and the dialog. Shops without
                    // wifi get a call dialog, but only when a phone number is set.
                    if (findBusinessShop.wifi == 1) {
                        WifiConnectDialog dialog = new WifiConnectDialog(
                                mContext, findBusinessShop.wifilist);
                        dialog.setOnDismissListener(new FindMerchantIntroduceDismissListener(this, dialog));
                        dialog.show();
                    } else {
                        if (!StringUtils.isBlank(findBusinessShop.phone)) {
                            // The call dialog is kept in mCallDialog so the listener given this
                            // fragment can reach it.
                            mCallDialog = DialogUtils.showCallDialog(mContext, findBusinessShop.phone, new FindMerchantIntroduceDialListener(this));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 商家定位
     */
    private void goLBSMap(String lat, String loc) {
        // Both coordinates must be non-blank before parsing; otherwise a toast says there is no
        // location and no map opens. A value that isn't a number makes Double.valueOf throw
        // NumberFormatException.
        if (StringUtils.isBlank(lat) || StringUtils.isBlank(loc)) {
            ViewInject.toast(getString(R.string.toast_gps_null));
            return;
        }

        // Account ids 61 and 157 open BBGMapActivity; all others open MapActivity. Both get the
        // same lat, lng and lbs=false extras.
        if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
            Intent intent = new Intent(mContext, BBGMapActivity.class);
            intent.putExtra("csl.map.lat", Double.valueOf(lat));
            intent.putExtra("csl.map.lng", Double.valueOf(loc));
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MapActivity.class);
            intent.putExtra("csl.map.lat", Double.valueOf(lat));
            intent.putExtra("csl.map.lng", Double.valueOf(loc));
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        }
    }

    @Override
    protected void dispatchNetResponse(String statusCode, int requestId, String reasonPhrase, Object obj) {
        // After onDestroy the views and bitmap are released, so late results are dropped.
        if (isdestory) return;
        // Result with id 1794 is handled as the unfollow outcome. The button is re-enabled
        // whatever the status, but the state changes only when statusCode is "500".
        if (requestId == 1794) {
            focusTv.setEnabled(true);//解除按钮限制
            if ("500".equals(statusCode)) {
                // Sets the local flag to "0" so the next tap sends a follow request instead of a
                // delete.
                findBusinessShop.collect_flag = "0";
                focusTv.setText("+关注");
                focusTv.setTextColor(getResources().getColor(android.R.color.white));
                focusTv.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
                // The count never goes below zero, e.g. 0 stays 0 and 5 becomes 4.
                fansCount = fansCount > 0 ? fansCount - 1 : 0;
                fansNumberTv.setText("粉丝  " + fansCount);
                if (Build.VERSION.SDK_INT >= 16)
                    focusTv.setBackground(getResources().getDrawable(R.drawable.cs_find_prod_nowbuy_selector));
                else
                    focusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_find_prod_nowbuy_selector));
            }
        } else if (requestId == 1795) {
            focusTv.setEnabled(true);//解除按钮限制
            if ("500".equals(statusCode)) {
                findBusinessShop.collect_flag = "1";   //显示已关注
                focusTv.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
                focusTv.setTextColor(getResources().getColor(R.color.gray_4a));
                focusTv.setText("取消关注");
                fansCount += 1;
                fansNumberTv.setText("粉丝  " + fansCount);
                if (Build.VERSION.SDK_INT >= 16)
                    focusTv.setBackground(getResources().getDrawable(R.drawable.cs_gray_round_normal));
                else
                    focusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_gray_round_normal));
            }
        }
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The merchant is read here, before inflaterView, because initView and setViewData need it
        // while the view is built.
        if (getArguments() != null)
            findBusinessShop = (FindBusinessShop) getArguments().getSerializable("merchant");
        // The host activity is cast to CartNumberListener; a host that doesn't implement it hits
        // the empty catch and leaves the field null.
        try {
            mCartNumberListener = (CartNumberListener) mContext;
        } catch (ClassCastException e) {
        }
        // Decoded at attach time so that initView can set it on the header as soon as the view
        // exists.
        headBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_bj);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the resources are released so dispatchNetResponse ignores anything arriving
        // afterwards.
        isdestory = true;
        destroyResourcese();
    }

    /**
     * Frees the memory held by the header images and the image pager. The header view is cleared
     * before its bitmap is recycled, so it never draws a recycled bitmap.
     */
    private void destroyResourcese() {
        if (headBgIv != null) {
            headBgIv.setImageBitmap(null);
            if (headBgBitmap != null && !headBgBitmap.isRecycled())
                headBgBitmap.recycle();
        }

        if (headImgIv != null) {
            // Marks the head view with the imgview_cancel tag set to true before clearing its
            // image.
            headImgIv.setTag(R.id.imgview_cancel, true);
            headImgIv.setImageBitmap(null);
        }

        // The pager is emptied only when the image section was shown and has pages; the adapter
        // reference is dropped with them.
        if (shopsImgsRl.getVisibility() == View.VISIBLE && shopsImgsShowVp.getChildCount() > 0){
            shopsImgsShowVp.removeAllViews();
            mShopsDeatailsAdapter = null;
        }

    }

    /**
     * Reads the current login from the application into loginBean. When nobody is logged in it
     * opens LoginActivity and returns false, so callers stop.
     */
    private boolean isLogined() {
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            IntentUtils.openActivity(mContext, LoginActivity.class);
            return false;
        }
        return true;
    }
}
