/*
 * Shows the detail page for one product. initData reads the product id and entry mode from the
 * Intent. initWidget sets up the picture pager and quality grid and sends the detail request.
 * dispatchNetResponse parses the reply into mProdShopDetailsEntity, and setProdDetailsInfo then
 * fills the page, branching on group_buy, panic_buy, send_type and time_buy, inflating ViewStubs
 * on demand and starting countdowns. Clicks go through widgetClick to the attribute popup, store
 * order, cart, chat and comment screens. The entity, whereComeType, buyType, buyMoney and the
 * attribute maps are shared with the helper listener classes, so most handlers need the detail
 * reply to have arrived first.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.adapter.find.CommentPictureAdapter;
import com.ralnevio.yuewuhe.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.yuewuhe.adapter.find.ProdGraphicAdapter;
import com.ralnevio.yuewuhe.adapter.find.QualityServeAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.find.AttrNodeEntity;
import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ProdDetailsCommentEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.CountDownHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.MyScrollView;
import com.ralnevio.yuewuhe.view.NewLineViewGroup;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.dialog.KeFuDialog;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.widget.DrawableSpan;
import com.ralnevio.yuewuhe.widget.SlideDetailsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 * <dl><dt>包名:</dt><dd>com.ralnevio.yuewuhe.activity</dd></dl>
 * <dl><dt>类名:</dt><dd>ProdDetailsActivity</dd></dl>
 */
public class ProdDetailsActivity extends BaseActivity implements OnPageChangeListener {
    /**
     * Purchase modes that widgetClick stores in buyType: 1 for the now_buy_iv button, 2 for
     * add-to-cart, 3 for a points purchase and 4 for a panic-buy product. buyType starts at -1,
     * and when no case assigns it, it keeps its last value.
     */
    private static final int BUY_TYPE_NOWBUY = 1;
    private static final int BUY_TYPE_ADDSHOP = 2;
    private static final int BUY_TYPE_JIFEN = 3;
    private static final int BUY_TYPE_NOW_BUY = 4;
    /**
     * Values for the WHERE_COME_IN extra. For a product that is not a group buy,
     * setProdDetailsInfo overwrites the mode from the loaded data. For a group-buy product the
     * mode from the extra is kept and is read by setJFenInBuyingLayout and setBuyPopWindow.
     */
    public static final String JIFEN_COME = "jifen_come";
    public static final String NOWBUY_COME = "nowbuy_come";
    public static final String NORMAL_COME = "normal_come";
    /**
     * Intent extra keys. WHERE_COME_IN picks the entry mode, PAINC_TIME is passed unchanged to the
     * detail request, and PROD_ID_KEY carries the product id, which an "intent.detailId" extra can
     * override.
     */
    public static final String WHERE_COME_IN = "come_in";
    public static final String PAINC_TIME = "painc_time";
    public static final String PROD_ID_KEY = "prod_id_key";
    /**
     * These views live inside the buyItNowView stub. They stay null until setJFenInBuyingLayout
     * inflates it, and nothing else in this class touches them.
     */
    private RelativeLayout buyItNowLayout;
    private RelativeLayout storeInfoLayout;
    /**
     * Coupon rows that setStoreDetailsInfo looks up after inflating storeInfoView. setShopCoupon
     * writes to them, so setShopCoupon may only run after that inflate.
     */
    private LinearLayout couponFlagInfoLy, shopreduceLy, shopgiveLy, shopreturnLy;
    private TextView merchantNameTv, merchantAdTv, fansNumberTv, shopreduceTv, shopgiveTv, shopreturnTv;
    private CircleImageView merchantHeadIv;
    private ImageView stroeNameIv;
    /**
     * storeNameTv and the three score views come from the store stub. lastTimeTv, endTimeTv and
     * limitTv come from the group-buy stub. Each is null until its stub is inflated in the current
     * pass.
     */
    private TextView storeNameTv, productDescriptionTv, logisticsServiceTv, serviceAttitudeTv,
            lastTimeTv, endTimeTv, limitTv, limitLastTimeTv;
    /**
     * Package-private countdown digits, null until groupBuyVs is inflated. The hour, minute and
     * second views belong to the group-buy countdown, and the limit* ones to the
     * time-limited-offer countdown.
     */
    TextView hourTv, minuteTv, secondTv, limitHourTv, limitMinuteTv, limitSecondTv;

    /**
     * countTimeLayout and limitCountTimeLayout are the two countdown rows that get toggled against
     * lastTimeTv and limitLastTimeTv. The two store rows get click listeners in
     * setStoreDetailsInfo.
     */
    private LinearLayout countTimeLayout, comeStoreLayout, callContactLayout, limitCountTimeLayout;
    @BindView(id = R.id.body_lay)
    private MyScrollView mBodyLay;
    @BindView(id = R.id.bar_layout)
    private RelativeLayout barLayout;
    @BindView(id = R.id.info_title)
    private TextView infoTitleTv;
    @BindView(id = R.id.prime_cost_tv)
    private TextView primeCostTv;
    @BindView(id = R.id.shopImageView)
    private ViewPager mPhotoViewPager;
    @BindView(id = R.id.parent_view)
    private RelativeLayout mParentView;
    @BindView(id = R.id.price_tv)
    private TextView mShowPriceTv;
    @BindView(id = R.id.emptylayout)
    private EmptyLayout emptylayout;
    @BindView(id = R.id.quality_grid_view)
    private IGridView qualityGridView;
    @BindView(id = R.id.prod_graphic_details_list)
    private ListView graphicLv;
    @BindView(id = R.id.content_main_layout)
    private RelativeLayout mainContentlayout;
    @BindView(id = R.id.cart_number_tv)
    private TextView cartNumberTv;
    @BindView(id = R.id.discuss_head_img)
    private CircleImageView discussHeadImg;
    @BindView(id = R.id.discuss_info_tv)
    private TextView discussInfoTv;
    @BindView(id = R.id.discuss_show_picture)
    private IGridView discussShowPicture;
    @BindView(id = R.id.discuss_nicke_name)
    private TextView discussNickeName;
    @BindView(id = R.id.discuss_time_tv)
    private TextView discussTimeTv;
    @BindView(id = R.id.discuss_count_grade_tv)
    private TextView discussCountGrade;
    @BindView(id = R.id.platform_type_iv)
    private TextView platformTypeIv;
    @BindView(id = R.id.pictureCount)
    private TextView pictureCountTv;
    @BindView(id = R.id.pictureAdd)
    private TextView pictureAddTv;
    @BindView(id = R.id.money_symbol_tv)
    private TextView moneySymbolTv;
    @BindView(id = R.id.right_msg_num)
    private Button rightMsgNum;
    @BindView(id = R.id.flag_limit_iv)
    private TextView flagLimitTv;
    @BindView(id = R.id.discuss_grade_ratbar)
    private RatingBar discussRatingBar;
    @BindView(id = R.id.slide_layout)
    private SlideDetailsLayout slideLayout;
    @BindView(id = R.id.shop_ad_rl)
    private RelativeLayout shopAdLayout;
    /**
     * Each of these four ViewStubs can be inflated only once, and a second inflate() throws
     * IllegalStateException. Within one run of setProdDetailsInfo, each stub is inflated on only
     * one branch.
     */
    @BindView(id = R.id.group_buy_vs)
    private ViewStub groupBuyVs;
    @BindView(id = R.id.gps_address_vs)
    private ViewStub gpsAddressVs;
    @BindView(id = R.id.buy_it_now_view)
    private ViewStub buyItNowView;
    @BindView(id = R.id.store_info_view)
    private ViewStub storeInfoView;
    @BindView(click = true, id = R.id.return_btn)
    ImageView returnIv;
    @BindView(click = true, id = R.id.shop_buy_btn_tv)
    TextView shopBuyBtnTv;
    @BindView(click = true, id = R.id.iv_expand)
    ImageView expandIv;
    @BindView(click = true, id = R.id.now_buy_iv)
    private LinearLayout nowBuyIv;
    @BindView(click = true, id = R.id.call_phone_iv)
    private ImageView mCallPhoneIv;
    @BindView(click = true, id = R.id.add_cart_iv)
    private LinearLayout addCartIv;
    @BindView(click = true, id = R.id.display_shopcart_view)
    ImageView displayShopcartView;
    @BindView(id = R.id.freeShippingTv)
    private TextView freeShippingTv;
    @BindView(click = true, id = R.id.discuss_layout)
    private LinearLayout discussLayout;
    @BindView(click = true, id = R.id.more_comment_tv)
    private TextView moreCommentTv;
    @BindView(id = R.id.soldShopTv)
    private TextView soldShopTv;
    @BindView(id = R.id.leftCountTv)
    private TextView leftCountTv;
    @BindView(id = R.id.two_btn_layout)
    private LinearLayout twoBtnLayout;
    @BindView(id = R.id.no_comment_tv)
    private TextView noCommentTv;
    @BindView(id = R.id.flag_type_iv)
    private TextView flagTypeIv;
    @BindView(id = R.id.iv_level)
    private ImageView iv_level;
    @BindView(id = R.id.iv_modetrod)
    private ImageView iv_modetrod;
    @BindView(id = R.id.recommend_iv)
    private ImageView recommendIv;
    @BindView(id = R.id.title_view)
    View titleView;
    /**
     * 默认加载
     */
    private ImageLoader mImageLoader = new ImageLoader();
    /**
     * Product id sent with the detail request. It comes from PROD_ID_KEY, or from
     * "intent.detailId" when that extra is non-empty.
     */
    private String mShopId;
    /**
     * Null until a 4129 reply with action "500" is parsed. Most click handlers and every fill
     * method dereference it.
     */
    FindProdShopDetailsEntity mProdShopDetailsEntity;
    /**
     * The same list instance is handed to QualityServeAdapter. setProdDetailsInfo clears and
     * refills it in place and then notifies the adapter.
     */
    private List<String> mQualityList;
    private QualityServeAdapter mQualityServeAdapter;
    private FindShopsDetailsAdapter mShopsDeatailsAdapter;
    /**
     * Set to true by isNotGroupBuying when send_type is 1 on the panic-buy or normal paths. When
     * it is true, widgetClick opens ToStoreOrderActivity instead of the attribute popup. Nothing
     * in this class sets it back to false.
     */
    private boolean isComeStore = false;
    int buyType = -1;

    /* 进入来源 */
    String whereComeType = NORMAL_COME;
    /**
     * Purchase quantity shown in the popup's buyNumber view. It starts at 1 and survives across
     * popup openings.
     */
    int mBuyCount = 1;
    /**
     * Maps each attribute group id to its selected sub-item. The map persists across popup
     * openings, so a reopened popup can restore the highlights. attrAllTvMap holds, for each group
     * id, the TextViews of the most recently built popup, and each build replaces those lists.
     */
    HashMap<String, AttrNodeEntity.Sub> checkAttrMap = new HashMap<String, AttrNodeEntity.Sub>();
    HashMap<String, List<TextView>> attrAllTvMap = new HashMap<String, List<TextView>>();
    /**
     * While this is true, or while checkAttrMap is empty, setBuyPopWindow preselects the first
     * sub-item of each group instead of restoring earlier choices.
     */
    boolean isFirstSelect = true;
    /**
     * Price string for the purchase. setBuyPopWindow fills it, and for time-limited products
     * isNotGroupBuying sets it to time_price.
     */
    String buyMoney;
    PopupWindow popupWindow;
    TextView buyNumber;
    private KeFuDialog dialog;

    /**
     * Refreshed from preferences by each isLogined call. share, isCollection and the chat code
     * read its id right after that call.
     */
    LoginBean mLoginBean;
    private String paincTime = null;
    /**
     * Unread message count from onMessageNumberLisener, passed to the menu's message item in
     * showMoreItem.
     */
    private int msgNumber = 0;
    int setTitleBg = -1;

    @Override
    public void setRootView() {
        // Layout that holds every @BindView id and ViewStub used below.
        setContentView(R.layout.csl_find_prods_details_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() returns null when the Intent has no extras, and then this line throws. A
        // launching Intent must carry an extras bundle.
        mShopId = getIntent().getExtras().getString(PROD_ID_KEY);
        // A non-empty "intent.detailId" replaces the PROD_ID_KEY value, so either extra can select
        // the product.
        String detailId = getIntent().getStringExtra("intent.detailId");
        if (!StringUtils.isEmpty(detailId)) {
            mShopId = detailId;
        }
        // May be null. It is forwarded as is to FindRequestHelper.getProdDetail.
        paincTime = getIntent().getStringExtra(PAINC_TIME);
        whereComeType = getIntent().getExtras().getString(WHERE_COME_IN);
        // A missing WHERE_COME_IN extra becomes NORMAL_COME, which lets the equals() calls on
        // whereComeType work without a null check.
        if (whereComeType == null) {
            whereComeType = NORMAL_COME;
        }
        /* 准备质量评分 */
        mQualityList = new ArrayList<String>();
        // Placeholder labels with zero scores that the grid shows until comment_scores arrives in
        // the reply.
        mQualityList.add("质量不错(0)");
        mQualityList.add("服务态度好(0)");
        mQualityList.add("性价比(0)");
        mQualityList.add("物流速度快(0)");
    }

    @Override
    public void initWidget() {
        // Makes the picture area a square of screen width, for example 1080 x 1080 px on a 1080 px
        // wide screen.
        shopAdLayout.setLayoutParams(new LinearLayout.LayoutParams(mAppcation.screenWidth, mAppcation.screenWidth));
        // Keeps the "current / total" picture counter in step with onPageSelected.
        mPhotoViewPager.setOnPageChangeListener(this);
        mQualityServeAdapter = new QualityServeAdapter(mQualityList, mContext);
        qualityGridView.setAdapter(mQualityServeAdapter);
        // The title bar starts fully transparent. The scroll listener set below receives the
        // activity and the distance used for it.
        titleView.setAlpha(0);
        // Sends the request before the scroll listener is set. The page is filled later, from
        // dispatchNetResponse.
        getShopDetailsThread();
        // One third of the screen height, for example 1920 / 3.0 = 640.0 px, passed to
        // ProdDetailsTitleScrollListener.
        float h = mAppcation.screenHeight / 3.0F;
        mBodyLay.setOnScrollListener(new ProdDetailsTitleScrollListener(this, h));
    }


    /**
     * 添加购物车
     */
    final void addShopCart() {
        // Runs ProdDetailsAddToCartTask on a new background thread, so this method returns at
        // once. The task receives this activity.
        new Thread(new ProdDetailsAddToCartTask(this)).start();
    }


    /**
     * Joins one "满<cost>赠送<name><count>份" clause per entry with commas. Costs go through
     * PriceUtils.formatPrice. Returns null for a null or empty list, and setShopCoupon then hides
     * the row.
     */
    private String getGiveTip(List<GiveEntity> entities) {
        String giveTip = null;
        if (entities != null && !entities.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (GiveEntity item : entities) {
                buffer.append("满" + PriceUtils.formatPrice(item.getCost() + "") + "赠送" + item.getName()
                        + item.getCount() + "份");
                // The counter i skips the separator after the last entry. Two entries give
                // "clause1,clause2", with no trailing comma.
                if (i != entities.size() - 1) {
                    buffer.append(",");
                }
                i++;
            }

            giveTip = buffer.toString();

        }

        return giveTip;
    }

    /**
     * Builds one "满<cost>减<money>" clause per entry, both amounts formatted by
     * PriceUtils.formatPrice and joined by commas. For example, entries (100, 10) and (200, 30)
     * give the formatted form of "满100减10,满200减30". Returns null for a null or empty list.
     */
    private String getReduceTip(List<DeductEntity> entities) {
        String reduceTip = null;
        if (entities != null && !entities.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (DeductEntity item : entities) {
                buffer.append("满" + PriceUtils.formatPrice(item.getCost() + "") + "减"
                        + PriceUtils.formatPrice(item.getMoney()+""));
                if (i != entities.size() - 1) {
                    buffer.append(",");
                }
                i++;
            }

            reduceTip = buffer.toString();
        }

        return reduceTip;
    }

    /**
     * Builds one "每满¥<cost>返¥<money>,¥<max>封顶" clause per entry. Each clause already contains a
     * comma, and the comma between entries is added only when the entry is not the last. Returns
     * null for a null or empty list.
     */
    private String getRetunTip(List<ReturnEntity> entities) {
        String reduceTip = null;
        if (entities != null && !entities.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (ReturnEntity item : entities) {
                buffer.append("每满¥" + PriceUtils.formatPrice(item.getCost()+""));
                buffer.append("返¥" + PriceUtils.formatPrice(item.getMoney()+""));
                buffer.append(",¥" + PriceUtils.formatPrice(item.getMax_money()+""));
                buffer.append("封顶");

                if (i != entities.size() - 1) {
                    buffer.append(",");
                }
                i++;
            }

            reduceTip = buffer.toString();
        }

        return reduceTip;
    }

    /**
     * 获取数据线程
     */
    final void getShopDetailsThread() {
        // Decided from the Intent's mode, because the product's own panic_buy flag is not known
        // until the reply. Only NOWBUY_COME sends 1.
        int isPainc = 0;
        if (whereComeType.equals(NOWBUY_COME)) {
            isPainc = 1;
        }
        // The dialog is dismissed in the 4129 branch of dispatchNetResponse.
        showProgressDialog();
        FindRequestHelper.getProdDetail(this, mShopId ,isPainc,paincTime);
    }

    /**
     * 进入LBS地图
     *
     * @param lat 纬度
     * @param lng 经度
     */
    final void goLBSMap(String lat, String lng) {
        // A blank latitude or longitude shows a toast and opens no map.
        if (StringUtils.isBlank(lat) || StringUtils.isBlank(lng)) {
            ViewInject.toast(getString(R.string.toast_gps_null));
            return;
        }

        // AppConfig.accountId 61 or 157 opens BBGMapActivity, and any other id opens MapActivity.
        // Both receive the same three extras.
        if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
            Intent intent = new Intent(ProdDetailsActivity.this, BBGMapActivity.class);

            if (!StringUtils.isBlank(lat)) {
                // Double.valueOf throws NumberFormatException when a coordinate is not numeric
                // text.
                intent.putExtra("csl.map.lat", Double.valueOf(lat));
                intent.putExtra("csl.map.lng", Double.valueOf(lng));
            }
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ProdDetailsActivity.this, MapActivity.class);

            if (!StringUtils.isBlank(lat)) {
                intent.putExtra("csl.map.lat", Double.valueOf(lat));
                intent.putExtra("csl.map.lng", Double.valueOf(lng));
            }
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        }

    }

    private void gpsAddressInfo() {
        // This must come before the findViewById calls, because the GPS views only exist once the
        // stub is inflated. One listener instance serves both the icon and the address text.
        gpsAddressVs.inflate();
        ProdDetailsGpsClickListener myListener = new ProdDetailsGpsClickListener(ProdDetailsActivity.this);
        RelativeLayout gpsParenLayout = (RelativeLayout) findViewById(R.id.gps_parent_layout);
        TextView gpsAddressTv = (TextView) findViewById(R.id.gps_address_tv);
        ImageView gpsAddreImg = (ImageView) findViewById(R.id.address_gps_iv);
        gpsAddressTv.setText(mProdShopDetailsEntity.getAddress());
        gpsAddreImg.setOnClickListener(myListener);
        gpsAddressTv.setOnClickListener(myListener);
    }

    private void groupCountTime() {
        // Day difference between the group-buy end time and today, from DateUtils. The difference
        // 0 means it ends today, 1 means a day remains, and any other value takes the final ended
        // branch.
        int groupEndDate = DateUtils.getDaysBetween(mProdShopDetailsEntity.getGbuy_end_time(),
                DateUtils.getCurrentDate());
        if (groupEndDate == 0) {
            // On the last day, the exact end time decides whether the deal has already ended or a
            // live countdown starts.
            if (DateUtils.isExpired(mProdShopDetailsEntity.getGbuy_end_time())) {
                lastTimeTv.setVisibility(View.VISIBLE);
                countTimeLayout.setVisibility(View.GONE);
                lastTimeTv.setText("本次团购已结束!");
                // An ended deal disables the buy button and greys it with the gray background and
                // text color.
                shopBuyBtnTv.setText("本次团购已结束");
                shopBuyBtnTv.setEnabled(false);
                shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
            } else {
                lastTimeTv.setVisibility(View.GONE);
                countTimeLayout.setVisibility(View.VISIBLE);
                String timeCount = DateUtils.getCountdownSeconds(mProdShopDetailsEntity.getGbuy_end_time());
                // getCountdownSeconds returns either a number of seconds or the text "false". Only
                // a number starts the countdown, so on "false" the countdown row stays visible but
                // never ticks.
                if (!timeCount.equals("false")) {
                    long hotTime = Long.parseLong(timeCount);
                    CountDownHelper countDown = new CountDownHelper(hotTime, 10, timeCount, 2);
                    countDown.start();
                    // Ticks go to ProdDetailsGroupTimerListener and the end goes to
                    // ProdDetailsGroupEndedCallback, both holding this activity.
                    countDown.setTickListener(new ProdDetailsGroupTimerListener(this));
                    countDown.setFinishedCallback(new ProdDetailsGroupEndedCallback(this));
                }
            }
        } else if (groupEndDate == 1) {
            lastTimeTv.setVisibility(View.VISIBLE);
            countTimeLayout.setVisibility(View.GONE);
            // Shows "距离结束还剩<n>天" with the day count highlighted in red_dark through
            // MiscUtils.buildHtmlText.
            lastTimeTv.setText(Html.fromHtml(MiscUtils.buildHtmlText("距离结束还剩", "" + DateUtils.getDaysLeft(mProdShopDetailsEntity.getGbuy_end_time()),
                    "天", getResources().getColor(R.color.red_dark))));
        } else {
            lastTimeTv.setVisibility(View.VISIBLE);
            countTimeLayout.setVisibility(View.GONE);
            lastTimeTv.setText("本次团购已结束!");
            shopBuyBtnTv.setText("本次团购已结束");
            shopBuyBtnTv.setEnabled(false);
            shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
            shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
        }
    }

    private void groupIsGourpSetting() {
        // For pure group-buy products the time-limited countdown text is always hidden.
        limitLastTimeTv.setVisibility(View.GONE);
        // limitTv shows the per-order cap only when gbuy_count is positive. A value of 0 leaves
        // the layout's text.
        if (mProdShopDetailsEntity.getGbuy_count() > 0) {
            limitTv.setText("最多购买" + mProdShopDetailsEntity.getGbuy_count() + "件/次");
        }
        // Case 1: there is neither an end time nor a use-by time. Calling setVisibility on an
        // already inflated ViewStub applies to the inflated layout, so the whole group-buy block
        // is hidden and the cap moves to groupbuy_limit_tv_1.
        if (TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_end_time())
                && TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_use_time())) {
            groupBuyVs.setVisibility(View.GONE);
            if (mProdShopDetailsEntity.getGbuy_count() > 0) {
                TextView limitTv = (TextView) findViewById(R.id.groupbuy_limit_tv_1);
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText("最多购买" + mProdShopDetailsEntity.getGbuy_count() + "件/次");
            }
        } else if (TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_end_time())
                && !TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_use_time())) {
            // Case 2: only a use-by time exists. It replaces the countdown with "消费有效日期 <date>".
            lastTimeTv.setVisibility(View.VISIBLE);
            countTimeLayout.setVisibility(View.GONE);
            endTimeTv.setVisibility(View.GONE);
            lastTimeTv.setText("消费有效日期 " + DateUtils.formatUseDate(mProdShopDetailsEntity.getGbuy_use_time()));
        } else if (!TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_end_time())) {
            // Case 3: an end time exists. The day logic matches groupCountTime but uses
            // ProdDetailsCountdownTimerListener and ProdDetailsShopEndedCallback.
            int groupEndDate = DateUtils.getDaysBetween(mProdShopDetailsEntity.getGbuy_end_time(),
                    DateUtils.getCurrentDate());
            if (groupEndDate == 0) {
                if (DateUtils.isExpired(mProdShopDetailsEntity.getGbuy_end_time())) {
                    lastTimeTv.setVisibility(View.VISIBLE);
                    countTimeLayout.setVisibility(View.GONE);
                    lastTimeTv.setText("本次团购已结束!");
                    shopBuyBtnTv.setText("本次团购已结束");
                    shopBuyBtnTv.setEnabled(false);
                    shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                    shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
                } else {
                    lastTimeTv.setVisibility(View.GONE);
                    countTimeLayout.setVisibility(View.VISIBLE);
                    String timeCount = DateUtils.getCountdownSeconds(mProdShopDetailsEntity.getGbuy_end_time());
                    if (!timeCount.equals("false")) {
                        long hotTime = Long.parseLong(timeCount);
                        CountDownHelper countDown = new CountDownHelper(hotTime, 10, timeCount, 2);
                        countDown.start();
                        countDown.setTickListener(new ProdDetailsCountdownTimerListener(this));
                        countDown.setFinishedCallback(new ProdDetailsShopEndedCallback(this));
                    }
                }
            } else if (groupEndDate == 1) {
                lastTimeTv.setVisibility(View.VISIBLE);
                countTimeLayout.setVisibility(View.GONE);
                lastTimeTv.setText(Html.fromHtml(MiscUtils.buildHtmlText("距离结束还剩", "" + DateUtils.getDaysLeft(mProdShopDetailsEntity.getGbuy_end_time()),
                        "天", getResources().getColor(R.color.red_dark))));
            } else {
                lastTimeTv.setVisibility(View.VISIBLE);
                countTimeLayout.setVisibility(View.GONE);
                lastTimeTv.setText("本次团购已结束!");
                shopBuyBtnTv.setText("本次团购已结束");
                shopBuyBtnTv.setEnabled(false);
                shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
            }
        }
    }

    private void groupIsLimmitSetting() {
        if (StringUtils.isBlank(mProdShopDetailsEntity.getGbuy_end_time())) {// 限时优惠，不是拼团
            limitLastTimeTv.setVisibility(View.GONE);
            lastTimeTv.setVisibility(View.GONE);
            // time becomes the smaller nonzero cap. time_count 5 with gbuy_count 3 gives 3.
            // time_count 4 with gbuy_count 0 gives 4. time_count 0 with gbuy_count 2 gives 2. Both
            // at 0 gives 0, which hides limitTv.
            int time = 0;
            if (mProdShopDetailsEntity.getTime_count() != 0) {// 周期限购
                if (mProdShopDetailsEntity.getGbuy_count() != 0) {// 单次限购
                    if (mProdShopDetailsEntity.getTime_count() >= mProdShopDetailsEntity.getGbuy_count()) {
                        time = mProdShopDetailsEntity.getGbuy_count();
                    } else {
                        time = mProdShopDetailsEntity.getTime_count();
                    }
                } else {
                    time = mProdShopDetailsEntity.getTime_count();
                }
            } else {
                time = mProdShopDetailsEntity.getGbuy_count();
            }
            if (time > 0) {
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText("最多购买" + time + "件/次");
            } else {
                limitTv.setVisibility(View.GONE);
            }
            // The limit countdown runs while time_date has not expired, or whenever there is no
            // per-order cap. Otherwise the label falls back to the gbuy_count cap.
            if (!DateUtils.isExpired(mProdShopDetailsEntity.getTime_date())
                    || mProdShopDetailsEntity.getGbuy_count() <= 0) {
                setGroupAndLimitCountTime();
            } else {
                limitTv.setText("最多购买" + mProdShopDetailsEntity.getGbuy_count() + "件/次");
            }
        } else {
            // Group buy combined with a time limit: time_count is shown when 0 < time_count <=
            // gbuy_count, otherwise gbuy_count is shown if positive. For example, time_count 2
            // with gbuy_count 5 shows 2, and time_count 6 with gbuy_count 5 shows 5.
            if (mProdShopDetailsEntity.getTime_count() <= mProdShopDetailsEntity.getGbuy_count()
                    && mProdShopDetailsEntity.getTime_count() > 0) {
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText("最多购买" + mProdShopDetailsEntity.getTime_count() + "件/次");
            } else if (mProdShopDetailsEntity.getGbuy_count() > 0) {
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText("最多购买" + mProdShopDetailsEntity.getGbuy_count() + "件/次");
            }
            // Both countdowns can run at once, the group-buy one in countTimeLayout and the limit
            // one in limitCountTimeLayout.
            groupCountTime();
            setGroupAndLimitCountTime();
        }
    }

    /**
     * 收藏或取消收藏
     */
    final void isCollection() {
        // isLogined opens LoginActivity when no user is stored. collect_flag "1" sends the delete
        // request, and any other value sends the collect request. The 1794 and 1795 replies then
        // update the flag.
        if (isLogined() && null != mProdShopDetailsEntity) {
            // getCollect_flag() must be non-null here, or equals throws.
            if(mProdShopDetailsEntity.getCollect_flag().equals("1")){
                MineRemoteRequestHelper.deteteCollectData(this, 1,mProdShopDetailsEntity.getId()+"", mLoginBean.id);
            }else{
                CommonRequestHelper.collection(this, mProdShopDetailsEntity.getId(), 1, mLoginBean.id);
            }
        }
    }

    /**
     * 拼团商品的显示
     */
    private void isGroupBuying() {
        // The stub must be inflated and every countdown view resolved before groupIsGourpSetting
        // or groupIsLimmitSetting run, because both write to these fields.
        groupBuyVs.inflate();
        lastTimeTv = (TextView) findViewById(R.id.groupbuy_last_time_tv);
        countTimeLayout = (LinearLayout) findViewById(R.id.groupbuy_countTime_layout);
        endTimeTv = (TextView) findViewById(R.id.groupbuy_end_time_tv);
        limitTv = (TextView) findViewById(R.id.groupbuy_limit_tv);
        hourTv = (TextView) findViewById(R.id.groupbuy_hour_tv);
        minuteTv = (TextView) findViewById(R.id.groupbuy_minute_tv);
        secondTv = (TextView) findViewById(R.id.groupbuy_second_tv);
        limitCountTimeLayout = (LinearLayout) findViewById(R.id.limit_countTime_layout);
        limitLastTimeTv = (TextView) findViewById(R.id.limit_last_time_tv);
        limitHourTv = (TextView) findViewById(R.id.limit_hour_tv);
        limitMinuteTv = (TextView) findViewById(R.id.limit_minute_tv);
        limitSecondTv = (TextView) findViewById(R.id.limit_second_tv);
        // Dividing by 1 leaves the int unchanged, so this tests send_type == 0. That is the
        // shipping case with a fee text. Other values take the store branch, which shows the
        // distance from LocationCoords to the shop.
        if (0 == mProdShopDetailsEntity.getSend_type() / 1) {
            endTimeTv.setVisibility(View.GONE);
            if (mProdShopDetailsEntity.getShipping_fee() == 0) {
                freeShippingTv.setText("免运费");
            } else {
                freeShippingTv.setText("运费" + mProdShopDetailsEntity.getShipping_fee() + "元");
            }
        } else {
            if (!StringUtils.isBlank(mProdShopDetailsEntity.getLongitude()) && !StringUtils.isBlank(mProdShopDetailsEntity.getLatitude())) {
                freeShippingTv.setText(MiscUtils.formatDistance(Double.valueOf(LocationCoords.longitude),
                        Double.valueOf(LocationCoords.latitude), Double.valueOf(mProdShopDetailsEntity.getLongitude()),
                        Double.valueOf(mProdShopDetailsEntity.getLatitude())) + "之内");
            } else {
                freeShippingTv.setText(null);
            }
            if (!TextUtils.isEmpty(mProdShopDetailsEntity.getGbuy_end_time())) {
                endTimeTv.setText("消费有效日期 " + DateUtils.formatUseDate(mProdShopDetailsEntity.getGbuy_use_time()));
            }
        }
        flagTypeIv.setText("团购商品");
        flagTypeIv.setBackgroundResource(R.color.green_15);
        soldShopTv.setText("已售" + mProdShopDetailsEntity.getSale_count() + "件");
        // An onhand of -1 is displayed as 9999 left. An onhand of 0 keeps the text but disables
        // and greys the buy button.
        if(mProdShopDetailsEntity.getOnhand() == -1){
        	leftCountTv.setText("还剩9999件");
        	shopBuyBtnTv.setText("立即团购" + "(还剩9999件)");
        }else{
        	leftCountTv.setText("还剩" + mProdShopDetailsEntity.getOnhand() + "件");
        	shopBuyBtnTv.setText("立即团购" + "(还剩" + mProdShopDetailsEntity.getOnhand() + "件)");
        	if(mProdShopDetailsEntity.getOnhand() == 0){
        		shopBuyBtnTv.setEnabled(false);
        		shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
        		shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
        	}
        }
        // Group-buy products always use the single buy button instead of the two-button row.
        shopBuyBtnTv.setVisibility(View.VISIBLE);
        twoBtnLayout.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.commodity_07);
        int px = DensityUtils.dpToPx(mContext, 13);
        drawable.setBounds(0, 0, px, px);
        DrawableSpan span = new DrawableSpan(drawable);

        // Inflates the store stub. This must run before setShopStoreInfo further down, because
        // that method writes to the views this one finds.
        setStoreDetailsInfo();
        
        //普通拼团商品和限时商品的显示
        if(1==mProdShopDetailsEntity.getTime_buy()){
			mShowPriceTv.setText(mProdShopDetailsEntity.getTime_price()+"");
		}else{
			mShowPriceTv.setText(mProdShopDetailsEntity.getDiscount_price());
		}
        primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
        // setFlags replaces every paint flag, which also clears anti-aliasing, so the next line
        // turns it back on.
        primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        primeCostTv.getPaint().setAntiAlias(true);
        
        
        platformTypeIv.setText(R.string.prod_use_coupon_flag);
        setShopStoreInfo();

        // Store-visit group buys also inflate the GPS address row.
        if (1 == mProdShopDetailsEntity.getSend_type() / 1) {
            gpsAddressInfo();
        }
        // The choice of limit and countdown layout depends on time_buy. A value of 0 is a plain
        // group buy, and any other value means a combined group-buy and time-limited deal.
        if (mProdShopDetailsEntity.getTime_buy() == 0) {// 不是限时优惠，是拼团
            groupIsGourpSetting();
        } else {// 限时优惠和拼团为一体
            groupIsLimmitSetting();
        }
    }

    private void isGroupBuyingToIntent() {
        // A send_type of 0 opens the attribute popup. Any other value passes the whole entity to
        // ToStoreOrderActivity under "to_store_flag".
        if (0 == mProdShopDetailsEntity.getSend_type() / 1) {
            setBuyPopWindow();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("to_store_flag", mProdShopDetailsEntity);
            showActivity(ProdDetailsActivity.this, ToStoreOrderActivity.class, bundle);
        }
    }

    /**
     * 是否登录
     */
    final boolean isLogined() {
        // Side effect: reloads mLoginBean on every call and, when it is null, starts
        // LoginActivity. Callers that check the entity first with && only open the login screen
        // once the product has loaded.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (null == mLoginBean) {
            showActivity(ProdDetailsActivity.this, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    private void isNotGroupBuying() {
        // Integer.valueOf throws NumberFormatException when shopid is not numeric. A shopid of "0"
        // with jfbuy_type 1 switches the page to the points mode.
        if (Integer.valueOf(mProdShopDetailsEntity.getShopid()) == 0) {
            if (mProdShopDetailsEntity.getJfbuy_type() == 1) {
                whereComeType = JIFEN_COME;
            }
        }
        // The points mode is the only mode that skips setStoreDetailsInfo, so its store stub stays
        // uninflated and setShopStoreInfo is never called for it.
        if (whereComeType.equals(JIFEN_COME)) {
            shopBuyBtnTv.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);
        } else if (whereComeType.equals(NOWBUY_COME)) {
            shopBuyBtnTv.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);
            setStoreDetailsInfo();
        } else {
            // In normal mode both button rows start hidden. The send_type check below then shows
            // one of them.
            shopBuyBtnTv.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.GONE);
            setStoreDetailsInfo();
        }

        if (whereComeType.equals(JIFEN_COME)) {
            // In points mode the large symbol view shows the points count and the price view shows
            // the points label, the reverse of the money layout.
            moneySymbolTv.setText(mProdShopDetailsEntity.getJfcount());
            moneySymbolTv.setTextSize(25);
            mShowPriceTv.setText(AppSettings.pointsLabel);
            mShowPriceTv.setTextSize(14);
            flagTypeIv.setText(AppSettings.pointsLabel + "商品");
            flagTypeIv.setBackgroundResource(R.color.product_detail_jifenshop_bg);
            platformTypeIv.setText(R.string.prod_use_selfrun_flag);
            primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
            primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            primeCostTv.getPaint().setAntiAlias(true);
        } else if (whereComeType.equals(NOWBUY_COME)) {
            setShopStoreInfo();
            // A panic-buy product with send_type 1 is also a store visit, so widgetClick routes it
            // to ToStoreOrderActivity.
            if (1 == mProdShopDetailsEntity.getSend_type() / 1) {
                isComeStore = true;
                gpsAddressInfo();
            }

            if (1 == mProdShopDetailsEntity.getTime_buy()) {
                mShowPriceTv.setText(mProdShopDetailsEntity.getTime_price() + "");
            } else {
                mShowPriceTv.setText(mProdShopDetailsEntity.getPanic_buy_price());
            }

            primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
            primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            primeCostTv.getPaint().setAntiAlias(true);
            platformTypeIv.setText(R.string.prod_use_coupon_flag);
            flagTypeIv.setText("抢购商品");
            flagTypeIv.setBackgroundResource(R.color.product_detail_qgshop_bg);
        } else {
            if (1 == mProdShopDetailsEntity.getTime_buy()) {
                mShowPriceTv.setText(mProdShopDetailsEntity.getTime_price() + "");
            } else {
                mShowPriceTv.setText(mProdShopDetailsEntity.getDiscount_price());
            }
            primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
            primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            primeCostTv.getPaint().setAntiAlias(true);
            platformTypeIv.setText(R.string.prod_use_coupon_flag);
            // A normal store-visit product uses the single button and the "到店体验" tag. A shipped
            // product uses the two-button row for buying and adding to the cart.
            if (1 == mProdShopDetailsEntity.getSend_type() / 1) {
                isComeStore = true;
                shopBuyBtnTv.setVisibility(View.VISIBLE);
                twoBtnLayout.setVisibility(View.GONE);
                flagTypeIv.setText("到店体验");
                flagTypeIv.setBackgroundResource(R.color.product_detail_daodiantiyan_bg);
                gpsAddressInfo();
            } else {
                shopBuyBtnTv.setVisibility(View.GONE);
                twoBtnLayout.setVisibility(View.VISIBLE);
            }
            setShopStoreInfo();
        }
        // 免运费
        if (mProdShopDetailsEntity.getShipping_fee() == 0) {
            freeShippingTv.setText("免运费");
        } else {
            freeShippingTv.setText("运费" + mProdShopDetailsEntity.getShipping_fee() + "元");
        }
        if (whereComeType.equals(NOWBUY_COME)) {
            // The per-order cap appears only when panic_buy_max is positive.
            if (mProdShopDetailsEntity.getPanic_buy_max() > 0) {
                TextView limitTv = (TextView) findViewById(R.id.groupbuy_limit_tv_1);
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText("最多购买" + mProdShopDetailsEntity.getPanic_buy_max() + "件/次");
            }
            soldShopTv.setText("已售" + mProdShopDetailsEntity.getPanic_saled_count() + "件");
            // Stock left is panic_onhand minus panic_saled_count. For example, 50 - 12 shows
            // "还剩38件". A result of 0 or below disables the button.
            leftCountTv.setText("还剩" + (mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count()) + "件");
            shopBuyBtnTv.setText("立即抢购" + "(还剩" + (mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count()) + "件)");
            if ((mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count())<=0) {
                shopBuyBtnTv.setEnabled(false);
                shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
            }
            if (1==mProdShopDetailsEntity.getSend_type()/1){
            	if (!StringUtils.isBlank(mProdShopDetailsEntity.getLongitude()) && !StringUtils.isBlank(mProdShopDetailsEntity.getLatitude())) {
                	freeShippingTv.setText(MiscUtils.formatDistance(Double.valueOf(LocationCoords.longitude),
                            Double.valueOf(LocationCoords.latitude), Double.valueOf(mProdShopDetailsEntity.getLongitude()),
                            Double.valueOf(mProdShopDetailsEntity.getLatitude())) + "之内");
    			} else {
    				freeShippingTv.setText(null);
    			}
            }
        } else if (whereComeType.equals(JIFEN_COME)) {
            soldShopTv.setText("已售" + mProdShopDetailsEntity.getSale_count() + "件");
            // Points products use the same rule as group buys: -1 shows 9999, and 0 disables the
            // button.
            if(mProdShopDetailsEntity.getOnhand() == -1){
            	leftCountTv.setText("还剩9999件");
            	shopBuyBtnTv.setText(AppSettings.pointsLabel + "购买" + "(还剩9999件)");
            }else{
            	leftCountTv.setText("还剩" + mProdShopDetailsEntity.getOnhand() + "件");
            	shopBuyBtnTv.setText(AppSettings.pointsLabel + "购买" + "(还剩" + mProdShopDetailsEntity.getOnhand() + "件)");
            	if(mProdShopDetailsEntity.getOnhand()==0){
            		shopBuyBtnTv.setEnabled(false);
            		shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
            		shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
            	}
            }
        } else {
            soldShopTv.setText("已售" + mProdShopDetailsEntity.getSale_count() + "件");
            if(mProdShopDetailsEntity.getOnhand() == -1){
            	leftCountTv.setText("还剩9999件");
            }else{
            	leftCountTv.setText("还剩" + mProdShopDetailsEntity.getOnhand() + "件");
            }
            if (1==mProdShopDetailsEntity.getSend_type()/1){
            	if (!StringUtils.isBlank(mProdShopDetailsEntity.getLongitude()) && !StringUtils.isBlank(mProdShopDetailsEntity.getLatitude())) {
                	freeShippingTv.setText(MiscUtils.formatDistance(Double.valueOf(LocationCoords.longitude),
                            Double.valueOf(LocationCoords.latitude), Double.valueOf(mProdShopDetailsEntity.getLongitude()),
                            Double.valueOf(mProdShopDetailsEntity.getLatitude())) + "之内");
    			} else {
    				freeShippingTv.setText(null);
    			}
            	// 到店体验
                if(mProdShopDetailsEntity.getOnhand() == -1){
                	shopBuyBtnTv.setText("立即预约" + "(还剩9999件)");
                }else{
                	shopBuyBtnTv.setText("立即预约" + "(还剩" + mProdShopDetailsEntity.getOnhand() + "件)");
                	if(mProdShopDetailsEntity.getOnhand() == 0){
                		shopBuyBtnTv.setEnabled(false);
                		shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                		shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
                	}
                }
        	}

        }
        // A time-limited product that is not a group buy still inflates the group-buy stub. It
        // then hides framelayout_group so that only the limit countdown, cap and hint remain.
        if (1==mProdShopDetailsEntity.getTime_buy()){
        	groupBuyVs.inflate();
            FrameLayout frameLayoutGoup = (FrameLayout)findViewById(R.id.framelayout_group);
            frameLayoutGoup.setVisibility(View.GONE);
            endTimeTv = (TextView) findViewById(R.id.groupbuy_end_time_tv);
            limitCountTimeLayout = (LinearLayout) findViewById(R.id.limit_countTime_layout);
            limitLastTimeTv = (TextView) findViewById(R.id.limit_last_time_tv);
            limitHourTv = (TextView) findViewById(R.id.limit_hour_tv);
            limitMinuteTv = (TextView) findViewById(R.id.limit_minute_tv);
            limitSecondTv = (TextView) findViewById(R.id.limit_second_tv);
            limitTv = (TextView) findViewById(R.id.groupbuy_limit_tv);
            TextView hintTv = (TextView)findViewById(R.id.groupbuy_hint_tv);
            hintTv.setText("(优惠价只能在优惠时间内享有)");
	        if (mProdShopDetailsEntity.getTime_count() > 0) {
	        	limitTv.setText("最多购买" + mProdShopDetailsEntity.getTime_count() + "件/次");
	        }
	        setGroupAndLimitCountTime();
	        // A time-limited offer replaces the two-button row with a single "立即购买" button.
	        if (twoBtnLayout.getVisibility() == View.VISIBLE) {
	            twoBtnLayout.setVisibility(View.GONE);
	            shopBuyBtnTv.setVisibility(View.VISIBLE);
	            shopBuyBtnTv.setText("立即购买");
	        }
	
	        if (1==mProdShopDetailsEntity.getTime_buy()){
	        	buyMoney = mProdShopDetailsEntity.getTime_price() + "";
	        }
        }
    }

    final void limitIsOver() {
        // The dialog's ProdDetailsResetAttrs callback receives this activity.
        ConfirmDialog.show(mContext, "提示", "确定", "限时优惠活动已结束", new ProdDetailsResetAttrs(this));
    }

    /* 进行立即购买的方法操作 */
    private void setBuyPopWindow() {
        // 内容，宽度，高度
        View view = LayoutInflater.from(mContext).inflate(R.layout.csl_commodity_attribute, null);
        // A new popup is built on every call. Selections survive only through checkAttrMap and
        // mBuyCount.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 获取焦点
        popupWindow.setOutsideTouchable(true); // 设置其他地方都响应事件。
        popupWindow.update();
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View popLayout = view.findViewById(R.id.attr_popwindow_layout);
        ImageView showPicture = (ImageView) view.findViewById(R.id.prod_show_img);
        ImageView closeExit = (ImageView) view.findViewById(R.id.close_exit_iv);
        TextView showPrice = (TextView) view.findViewById(R.id.prod_money_tv);
        TextView prodCount = (TextView) view.findViewById(R.id.prod_stock_tv);
        TextView submit = (TextView) view.findViewById(R.id.submit_tv);
        ImageView redImageView = (ImageView) view.findViewById(R.id.redImageView);
        ImageView addImageView = (ImageView) view.findViewById(R.id.addImageView);
        buyNumber = (TextView) view.findViewById(R.id.buy_Number);
        buyNumber.setText("" + mBuyCount);
        // All five controls share one listener class, with a separate instance for each view.
        popLayout.setOnClickListener(new ProdDetailsPopupClickListener(this));
        closeExit.setOnClickListener(new ProdDetailsPopupClickListener(this));
        addImageView.setOnClickListener(new ProdDetailsPopupClickListener(this));
        redImageView.setOnClickListener(new ProdDetailsPopupClickListener(this));
        submit.setOnClickListener(new ProdDetailsPopupClickListener(this));

        LinearLayout dynamicAddLayout = (LinearLayout) view.findViewById(R.id.dynamicAddLayout);
        RelativeLayout animationDisplayLayout = (RelativeLayout) view.findViewById(R.id.animation_display_layout);
        Animation shopping_translate_in = AnimationUtils.loadAnimation(view.getContext(), R.anim.shopwindow_translate_in);
        animationDisplayLayout.setAnimation(shopping_translate_in);
        mImageLoader.displayImage(showPicture, mProdShopDetailsEntity.getSmall_image());
        // Stock and price depend on the mode. Panic buys show panic_onhand minus
        // panic_saled_count, other products show onhand with -1 as 9999, and an onhand of 0 swaps
        // the submit background.
        if (mProdShopDetailsEntity.getGroup_buy() == 0) {// 不是拼团，填充
            if (whereComeType.equals(NOWBUY_COME)) {
                prodCount.setText("库存" + (mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count()) + "件");
            } else {
                if(mProdShopDetailsEntity.getOnhand() == -1){
                    prodCount.setText("库存" + "9999" + "件");
                }else{
                    if(mProdShopDetailsEntity.getOnhand() == 0){
                        submit.setBackgroundResource(R.drawable.css_find_prod_noprod_btn);
                    }
                    prodCount.setText("库存" + mProdShopDetailsEntity.getOnhand() + "件");
                }
            }
            // buyMoney is the points count in points mode, the panic price in panic mode and the
            // discount price otherwise. When time_buy is 1, time_price overrides it in every mode
            // except points.
            if (whereComeType.equals(JIFEN_COME)) {
                buyMoney = mProdShopDetailsEntity.getJfcount() ;
                showPrice.setText(buyMoney + AppSettings.pointsLabel);
            } else if (whereComeType.equals(NOWBUY_COME)) {
                buyMoney = mProdShopDetailsEntity.getPanic_buy_price() ;
                if (1==mProdShopDetailsEntity.getTime_buy()){
                	buyMoney =  mProdShopDetailsEntity.getTime_price()+"" ;
        			}
                showPrice.setText("¥" + buyMoney);
            } else {
                buyMoney =  mProdShopDetailsEntity.getDiscount_price();
                if (1==mProdShopDetailsEntity.getTime_buy()){
                	buyMoney =  mProdShopDetailsEntity.getTime_price()+"";
        			}
                showPrice.setText("¥" + buyMoney);
            }
        } else {// 拼团处理
            // Group buys show stock and price by the same rules as the normal case.
            if(mProdShopDetailsEntity.getOnhand() == -1){
                prodCount.setText("库存" + "9999" + "件");
            }else{
                if(mProdShopDetailsEntity.getOnhand() == 0){
                    submit.setBackgroundResource(R.drawable.css_find_prod_noprod_btn);
                }
                prodCount.setText("库存" + mProdShopDetailsEntity.getOnhand() + "件");
            }
            buyMoney =  mProdShopDetailsEntity.getDiscount_price();
            if (1==mProdShopDetailsEntity.getTime_buy()){
            	buyMoney =  mProdShopDetailsEntity.getTime_price()+"";
    			}
            showPrice.setText("¥" + buyMoney);
        }
        // getAttrs() must be non-null, because size() is called on it. An empty list builds a
        // popup with no attribute rows.
        List<AttrNodeEntity> list = mProdShopDetailsEntity.getAttrs();

        int l = list.size(); // 属性组的数量
        for (int i = 0; i < l; i++) {
            // 获取子
            AttrNodeEntity attrBean = list.get(i);
            LinearLayout addAttLayout = (LinearLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.find_prods_details_attribute, null);

            // The row's tag is its group index i, matching the attrIndex given to each listener
            // below.
            addAttLayout.setTag(i);
            TextView addAttTv = (TextView) addAttLayout.findViewById(R.id.typeTextName);
            NewLineViewGroup addAttVg = (NewLineViewGroup) addAttLayout.findViewById(R.id.displayChildViewGroup);
            addAttVg.setTopBottomMargin(10);
            addAttTv.setText(attrBean.getName());
            List<AttrNodeEntity.Sub> childList = attrBean.getSub();


            // 循环遍历当前组
            List<TextView> tvList = new ArrayList<TextView>();
            for (int j = 0; j < childList.size(); j++) {
                TextView tv = new TextView(mContext);
                tv.setText(childList.get(j).name);
                tv.setTextColor(getResources().getColor(R.color.gray_71));
                tv.setBackgroundResource(R.drawable.cs_black_round_normal);

                // When restoring, a sub-item is highlighted if checkAttrMap holds this group id
                // with a sub of the same id.
                if (checkAttrMap.size() != 0 && !isFirstSelect) {
                    Iterator<Entry<String, AttrNodeEntity.Sub>> it = checkAttrMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, AttrNodeEntity.Sub> entry = it.next();
                        AttrNodeEntity.Sub subBean = entry.getValue();
                        String id = entry.getKey();
                        if (attrBean.getId().equals(id) && subBean.id.equals(childList.get(j).id)) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.cs_yellow_round_pressed);
                        }
                    }
                } else {
                    // When preselecting, the first sub-item of each group is highlighted and
                    // recorded, so every group starts with one choice.
                    if (j == 0) {
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.cs_yellow_round_pressed);
                        checkAttrMap.put(attrBean.getId(), attrBean.getSub().get(j));
                    }
                }
                // Converts 14 dp to px and then to sp, because setTextSize without a unit takes
                // sp.
                tv.setTextSize(DensityUtils.pxToSp(mContext, (int) DensityUtils.dpToPx(mContext, 14)));
                addAttVg.addView(tv);

                tvList.add(tv);
                ProdDetailsAttrTagListener attrTagListener = new ProdDetailsAttrTagListener(this);
                // The listener is stored as the view's tag so that the loop below can find it
                // again and fill in its indexes.
                tv.setTag(attrTagListener);
                tv.setOnClickListener(attrTagListener); // 给view添加监听

            }
            // Runs after the group's views exist. Each listener receives the full attribute list,
            // the group index i and its position n, which equals the sub-item index j it was
            // created with.
            for (int n = 0; n < tvList.size(); n++) {
                ProdDetailsAttrTagListener attrTagListener = (ProdDetailsAttrTagListener) tvList.get(n).getTag();
                attrTagListener.setAttrList(list);
                attrTagListener.setAttrIndex(i);
                attrTagListener.setSubIndex(n);
            }
            // 以组为单位存放TextView
            attrAllTvMap.put(list.get(i).getId(), tvList);
            dynamicAddLayout.addView(addAttLayout);
        }

        // Anchored to the bottom of the root view, full width, with height wrapping the content.
        popupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);

    }

    private void setGroupAndLimitCountTime() {
        // Without a time_date, both limit countdown views are hidden.
        if (TextUtils.isEmpty(mProdShopDetailsEntity.getTime_date())) {// 是拼团，但不是限时优惠
            limitCountTimeLayout.setVisibility(View.GONE);
            limitLastTimeTv.setVisibility(View.GONE);
        } else {// 同时即是拼团也是限时优惠
            // The same day logic as the group countdown: 0 means it ends today, 1 shows the days
            // left in red_dark, and any other value hides both limit views.
            int limitEndDate = DateUtils.getDaysBetween(mProdShopDetailsEntity.getTime_date(),
                    DateUtils.getCurrentDate());
            if (limitEndDate == 0) {
                if (DateUtils.isExpired(mProdShopDetailsEntity.getTime_date())) {
                    // An expired offer on its last day shows a confirm dialog instead of a
                    // countdown.
                    limitIsOver();
                } else {
                    limitLastTimeTv.setVisibility(View.GONE);
                    limitCountTimeLayout.setVisibility(View.VISIBLE);
                    String timeCount = DateUtils.getCountdownSeconds(mProdShopDetailsEntity.getTime_date());
                    // A "false" result from getCountdownSeconds starts no countdown. Otherwise
                    // ticks go to ProdDetailsLimitCountdownListener and the end goes to
                    // ProdDetailsLimitEndedCallback.
                    if (!timeCount.equals("false")) {
                        long hotTime = Long.parseLong(timeCount);
                        CountDownHelper countDown = new CountDownHelper(hotTime, 10, timeCount, 2);
                        countDown.start();
                        countDown.setTickListener(new ProdDetailsLimitCountdownListener(this));
                        countDown.setFinishedCallback(new ProdDetailsLimitEndedCallback(this));
                    }
                }
            } else if (limitEndDate == 1) {
                limitLastTimeTv.setVisibility(View.VISIBLE);
                limitCountTimeLayout.setVisibility(View.GONE);
                limitLastTimeTv.setText(Html.fromHtml(MiscUtils.buildHtmlText("距离限时优惠结束还剩", "" + DateUtils.getDaysLeft(mProdShopDetailsEntity.getTime_date()),
                        "天", getResources().getColor(R.color.red_dark))));
            } else {
                limitLastTimeTv.setVisibility(View.GONE);
                limitCountTimeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setJFenInBuyingLayout() {
        // The block appears when the product is a points product, by its flag or by mode, and
        // links to a product or a shop. For example, jfbuy_type 1 with jprod_id 0 and jcom_id 8
        // shows only the shop row.
        if ((mProdShopDetailsEntity.getJfbuy_type() == 1 || JIFEN_COME.equals(whereComeType))
                && (mProdShopDetailsEntity.getJcom_id() != 0 || mProdShopDetailsEntity.getJprod_id() != 0)) {
            buyItNowView.inflate();
            buyItNowLayout = (RelativeLayout) findViewById(R.id.rl_buy_it_now);
            storeInfoLayout = (RelativeLayout) findViewById(R.id.shop_storeinfo_layout);
            merchantHeadIv = (CircleImageView) findViewById(R.id.iv_merchant_head);
            merchantNameTv = (TextView) findViewById(R.id.tv_merchant_name);
            merchantAdTv = (TextView) findViewById(R.id.tv_merchant_ad);
            fansNumberTv = (TextView) findViewById(R.id.tv_fans_number);
            // A nonzero jprod_id shows the buy-it-now row with ProdDetailsProdClickListener.
            if (mProdShopDetailsEntity.getJprod_id() != 0) {// 跳转到立即购买界面
                buyItNowLayout.setVisibility(View.VISIBLE);
                buyItNowLayout.setOnClickListener(new ProdDetailsProdClickListener(this));
            } else {
                buyItNowLayout.setVisibility(View.GONE);
            }
            if (mProdShopDetailsEntity.getJcom_id() != 0) {// 跳转到店铺界面
                storeInfoLayout.setVisibility(View.VISIBLE);
                merchantNameTv.setText(mProdShopDetailsEntity.getJcom_name());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(merchantHeadIv, mProdShopDetailsEntity.getJcom_pic());
                // A jcom_type of 1 adds the business_12 drawable in the right-hand slot of
                // setCompoundDrawables, 10 dp from the name.
                if (mProdShopDetailsEntity.getJcom_type() == 1) {
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.business_12);
                    // setCompoundDrawables does not size the drawable itself, so its bounds are
                    // set to its minimum size first.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    merchantNameTv.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 10));
                    merchantNameTv.setCompoundDrawables(null, null, leftDrawable, null);
                }
                merchantAdTv.setText(mProdShopDetailsEntity.getJshop_ad());
                fansNumberTv.setText("粉丝 " + mProdShopDetailsEntity.getJcom_fans());
                storeInfoLayout.setOnClickListener(new ProdDetailsShopDetailClickListener(this));
            } else {
                storeInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置内容
     */
    private void setProdDetailsInfo() {
        // Does nothing when parsing produced no entity, and the content layout then keeps its
        // initial visibility.
        if (null != mProdShopDetailsEntity) {
            mainContentlayout.setVisibility(View.VISIBLE);
            boolean isCollection = mProdShopDetailsEntity.getCollect_flag().endsWith("1");
            // A nonzero cart count from the reply overwrites the shared AppConfig.counter. A count
            // of 0 leaves the counter and the badge as they were.
            if (mProdShopDetailsEntity.getCart() != 0) {
                AppConfig.counter = mProdShopDetailsEntity.getCart();
                cartNumberTv.setVisibility(View.VISIBLE);
                cartNumberTv.setText(MiscUtils.formatCount(AppConfig.counter));
            }
            // 设置商品大图片
            if (null != mProdShopDetailsEntity.getImages() && mProdShopDetailsEntity.getImages().length > 0) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                String[] urlStr = mProdShopDetailsEntity.getImages();
                mShopsDeatailsAdapter = new FindShopsDetailsAdapter(fragmentManager, urlStr);
                mPhotoViewPager.setAdapter(mShopsDeatailsAdapter);
                pictureAddTv.setText("1");
                pictureCountTv.setText("" + mProdShopDetailsEntity.getImages().length);
            }
            // 服务质量
            FindProdShopDetailsEntity.CommentScores commentScores = mProdShopDetailsEntity.getComment_scores();
            // Replaces the four placeholder labels with formatted scores in the same order, then
            // refreshes the grid.
            if (null != commentScores) {
                mQualityList.clear();
                mQualityList.add("质量不错(" + PriceUtils.formatPrice(commentScores.getQuality()) + ")");
                mQualityList.add("服务态度好(" + PriceUtils.formatPrice(commentScores.getService()) + ")");
                mQualityList.add("性价比(" + PriceUtils.formatPrice(commentScores.getPerformance()) + ")");
                mQualityList.add("物流速度快(" + PriceUtils.formatPrice(commentScores.getLogistics()) + ")");
                mQualityServeAdapter.notifyDataSetChanged();
            }

            // 评论
            List<ProdDetailsCommentEntity> mCommentList = mProdShopDetailsEntity.getComments();
            // Only the first comment is shown on the page. The count next to "更多评论" comes from
            // comment_count.
            if (mCommentList != null && mCommentList.size() > 0) {
                noCommentTv.setVisibility(View.GONE);        // 有评论隐藏
                ProdDetailsCommentEntity commentEntity = mCommentList.get(0);
                mImageLoader.displayImage(discussHeadImg, commentEntity.getHeadimage());
                // Nicknames pass through PhoneValidator.maskPhone before display.
                discussNickeName.setText(PhoneValidator.maskPhone(commentEntity.getNickname()));
                discussTimeTv.setText(commentEntity.getTime());
                discussCountGrade.setText(commentEntity.getScore() + "分");
                //用户等级图标
                mImageLoader.displayImage(iv_level, commentEntity.getLevel_pic());
                //是否是勋章评论
                if (!StringUtils.isBlank(commentEntity.getMedal_pic())) {
                    iv_modetrod.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage(iv_modetrod, commentEntity.getMedal_pic());
                } else {
                    iv_modetrod.setVisibility(View.GONE);
                }

                // The score is halved for the rating bar, so a score of 8 shows 4 stars.
                // Float.valueOf throws on a non-numeric score.
                discussRatingBar.setRating(Float.valueOf(commentEntity.getScore()) / 2);
                discussInfoTv.setText(commentEntity.getContent());
                // Turns web addresses, emails, phone numbers and map addresses in the comment into
                // tappable links.
                Linkify.addLinks(discussInfoTv, Linkify.ALL);

                // The thumbnail width is a quarter of the screen width minus 60 dp. At 1080 px and
                // density 3 that is (1080 - 180) / 4 = 225 px.
                CommentPictureAdapter pictureAdapter = new CommentPictureAdapter(mContext,
                        mProdShopDetailsEntity.getComments().get(0).getThb_pictures(),
                        mProdShopDetailsEntity.getComments().get(0).getPictures(),
                        (((BaseApplication) mAppcation).screenWidth - DensityUtils.dpToPx(mContext, 60)) / 4);
                discussShowPicture.setAdapter(pictureAdapter);
                moreCommentTv.setText("更多评论(" + mProdShopDetailsEntity.getComment_count() + ")");

                //查看评论者头像
                discussHeadImg.setOnClickListener(new ProdDetailsCommentAvatarListener(this, commentEntity));
                discussNickeName.setOnClickListener(new ProdDetailsCommentNameListener(this, commentEntity)); //昵称监听
            } else {
                discussLayout.setVisibility(View.GONE);     //没评论隐藏
            }

            int recommend = mProdShopDetailsEntity.getRecommended();
            if (recommend == 1) {
                recommendIv.setVisibility(View.VISIBLE);
            } else {
                recommendIv.setVisibility(View.GONE);
            }

            infoTitleTv.setText(mProdShopDetailsEntity.getName());
            // The mode is rebuilt from the product itself: a panic_buy of "1" makes it
            // NOWBUY_COME, and anything else makes it NORMAL_COME. isNotGroupBuying may still
            // switch it to JIFEN_COME.
            if (0 == mProdShopDetailsEntity.getGroup_buy() / 1) {// 判断是否是拼团商品,否是为0，是为1
                if (mProdShopDetailsEntity.getPanic_buy().equals("1")) {// 判断是否是抢购商品
                    whereComeType = NOWBUY_COME;
                } else {
                    whereComeType = NORMAL_COME;
                }
                isNotGroupBuying();
            } else {
                isGroupBuying();
            }
            // A panic-buy product with panic_buy_flag 0 gets a disabled button, whatever the
            // earlier branches set.
            if(mProdShopDetailsEntity.getPanic_buy().equals("1") && mProdShopDetailsEntity.getPanic_buy_flag()==0){
                shopBuyBtnTv.setEnabled(false);
                shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
                shopBuyBtnTv.setTextColor(getResources().getColor(R.color.gray_61));
            }
            if (1 == mProdShopDetailsEntity.getTime_buy()) {// 限时优惠
                flagLimitTv.setVisibility(View.VISIBLE);
                flagLimitTv.setText("限时优惠");
            } else {
                flagLimitTv.setVisibility(View.GONE);
            }

            // This runs after the mode is settled, because its condition reads whereComeType.
            setJFenInBuyingLayout();
            // 商品详情,图文详情
            // 判断文字描述是否存在
            if (!StringUtils.isBlank(mProdShopDetailsEntity.getDescription())) {
                BaseApplication app = BaseApplication.getInstance();
                TextView headView = new TextView(app);
                headView.setText(mProdShopDetailsEntity.getDescription());
                headView.setTextColor(getResources().getColor(R.color.black));
                int textSize = DensityUtils.dpToPx(this, 15);
                int padding = DensityUtils.dpToPx(this, 10);
                // The 15 dp size is applied in pixels, so it follows screen density but not the
                // user's font scale.
                headView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                headView.setPadding(padding, padding, padding, padding);
                graphicLv.addHeaderView(headView);
                graphicLv.setHeaderDividersEnabled(false);
            }
            int screenW = mAppcation.screenWidth;
            List<FindProdShopDetailsEntity.ImageDesc> imageDeses = mProdShopDetailsEntity.getImage_desc();
            // Image descriptions are laid out against the screen width by ProdGraphicAdapter.
            ProdGraphicAdapter graphicAdapter = new ProdGraphicAdapter(screenW, imageDeses);
            graphicLv.setAdapter(graphicAdapter);
        }
    }

    /**
     * 店铺优惠
     */
    private void setShopCoupon() {
        if (mProdShopDetailsEntity == null) {
            return;
        }
        List<DeductEntity> reduces = mProdShopDetailsEntity.getDeduct();
        List<GiveEntity> gives = mProdShopDetailsEntity.getGive();
        List<ReturnEntity> returns = mProdShopDetailsEntity.getReturnEntityList();
        // Returns early when each of the three lists is null or empty. Each row is shown only
        // when its own list is non-empty and its tip is non-blank.
        if (reduces == null && gives == null && returns == null) {
            couponFlagInfoLy.setVisibility(View.GONE);
            return;
        }
        if ((reduces == null || reduces.size() == 0) && (gives == null || gives.size() == 0)
                && (returns == null || returns.size() == 0)) {
            couponFlagInfoLy.setVisibility(View.GONE);
            return;
        }
        // From here at least one list is non-empty, so the coupon block is visible and each of the
        // three rows decides on its own whether to show.
        couponFlagInfoLy.setVisibility(View.VISIBLE);
        String reduceTip = getReduceTip(reduces);
        if (null != reduces && reduces.size() > 0 && !StringUtils.isBlank(reduceTip)) {
            shopreduceLy.setVisibility(View.VISIBLE);
            shopreduceTv.setText(reduceTip);

        } else {
            shopreduceLy.setVisibility(View.GONE);
        }
        String giveTip = getGiveTip(gives);
        if (null != gives && gives.size() > 0 && !StringUtils.isBlank(giveTip)) {
            shopgiveLy.setVisibility(View.VISIBLE);
            shopgiveTv.setText(giveTip);

        } else {
            shopgiveLy.setVisibility(View.GONE);
        }
        String returnTip = getRetunTip(returns);
        if (null != returns && returns.size() > 0 && !StringUtils.isBlank(returnTip)) {
            shopreturnLy.setVisibility(View.VISIBLE);
            shopreturnTv.setText(returnTip);

        } else {
            shopreturnLy.setVisibility(View.GONE);
        }
    }

    /**
     * 更新店铺信息
     */
    private void setShopStoreInfo() {
        // This needs setStoreDetailsInfo to have inflated the store stub first, otherwise the
        // store views are null.
        storeNameTv.setText(mProdShopDetailsEntity.getShopname());
        productDescriptionTv.setText(mProdShopDetailsEntity.getCom_quality_score() + "分");
        logisticsServiceTv.setText(mProdShopDetailsEntity.getCom_logistics_score() + "分");
        serviceAttitudeTv.setText(mProdShopDetailsEntity.getCom_service_score() + "分");
        mImageLoader.displayImage(stroeNameIv, mProdShopDetailsEntity.getHeadimage());
        // The coupon rows are refreshed together with the store scores.
        setShopCoupon();
    }

    private void setStoreDetailsInfo() {
        // This inflates the store stub, so it may run only once per setProdDetailsInfo pass. It
        // also collects the coupon-row views that setShopCoupon later uses.
        storeInfoView.inflate();
        storeNameTv = (TextView) findViewById(R.id.store_name_tv);
        productDescriptionTv = (TextView) findViewById(R.id.product_description_tv);
        logisticsServiceTv = (TextView) findViewById(R.id.logistics_service_tv);
        serviceAttitudeTv = (TextView) findViewById(R.id.service_attitude_tv);
        comeStoreLayout = (LinearLayout) findViewById(R.id.ll_come_store);
        callContactLayout = (LinearLayout) findViewById(R.id.ll_call_contact);
        stroeNameIv = (ImageView) findViewById(R.id.stroe_name_iv);

        // 优惠
        this.couponFlagInfoLy = (LinearLayout) findViewById(R.id.ll_couponflag_info);
        this.shopreduceLy = (LinearLayout) findViewById(R.id.ll_shopreducely);
        this.shopreduceTv = (TextView) findViewById(R.id.tv_shopreduce);
        this.shopgiveLy = (LinearLayout) findViewById(R.id.ll_shopgively);
        this.shopgiveTv = (TextView) findViewById(R.id.tv_shopgive);
        this.shopreturnLy = (LinearLayout) findViewById(R.id.ll_shopreturnly);
        this.shopreturnTv = (TextView) findViewById(R.id.tv_shopreturn);

        ProdDetailsShopClickListener storeDetail = new ProdDetailsShopClickListener(this);
        comeStoreLayout.setOnClickListener(storeDetail);

        ProdDetailsCallClickListener callPhone = new ProdDetailsCallClickListener(this);
        callContactLayout.setOnClickListener(callPhone);
    }

    final void share() {
        // Needs a loaded product and a logged-in user. A null getImages shares an empty image
        // list.
        if (mProdShopDetailsEntity == null || !isLogined()) {
            return;
        }
        // The share link is built from the product id and the logged-in user's id.
        String shareUrl = UrlBuilder.getProductUrl(mProdShopDetailsEntity.getId() + "", mLoginBean.id);
        List<String> picUrl = mProdShopDetailsEntity.getImages() == null ? new ArrayList<String>()
                : Arrays.asList(mProdShopDetailsEntity.getImages());
        ShareHelper.getInstance().shareWithImageList(this, mProdShopDetailsEntity.getName(), mProdShopDetailsEntity.getDescription(),
                picUrl, 1, mLoginBean.id, mProdShopDetailsEntity.getId() + "", shareUrl);

    }


    private void showMoreItem(View view) {
        List<OMenuItem> menuData = new ArrayList<OMenuItem>();
        // Menu items are created by the numeric codes MenuItemFactory accepts. The message item
        // also carries the unread count.
        menuData.add(MenuItemFactory.create(1002));
        OMenuItem msgItem = MenuItemFactory.create(1003);
        msgItem.setMsgNumber(msgNumber);
        menuData.add(msgItem);
        // Two more items are added only after the product has loaded.
        if (null != mProdShopDetailsEntity) {
            menuData.add(MenuItemFactory.create(1009));
            menuData.add(MenuItemFactory.create(1001));
        }
        MenuPopupWindow popup = new MenuPopupWindow(ProdDetailsActivity.this, menuData,
                new ProdDetailsMenuListener(this));
        // A non-blank collect_flag is parsed with Integer.valueOf and passed as the collected
        // state. Non-numeric text would throw.
        if (!(mProdShopDetailsEntity == null || StringUtils.isBlank(mProdShopDetailsEntity.getCollect_flag()))) {
            int hasCollected = Integer.valueOf(mProdShopDetailsEntity.getCollect_flag());
            popup.setCollectState(hasCollected);
        }
        popup.show(view);
    }

    @Override
    protected void dispatchNetResponse(String action, int resultCode, String msg, Object errorMsg) {
        // Handles the replies to this activity's requests, keyed by resultCode and, inside each,
        // by the action string.
        switch (resultCode) {
            // The detail reply. Action "500" parses the nested "msg" JSON into the entity and
            // fills the page. Any other action shows the empty layout with errorMsg, or with no
            // text when errorMsg is null.
            case 4129:
                cancelProgressDialog();
                if ("500".equals(action)) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        mProdShopDetailsEntity = JsonUtils.parseObject(json.getString("msg"),
                                FindProdShopDetailsEntity.class);
                        setProdDetailsInfo();
                    } catch (JSONException e) {
                        // A JSON error is only logged, and setProdDetailsInfo is skipped, so the
                        // page is not filled.
                        e.printStackTrace();
                    }
                } else {
                    emptylayout.setVisibility(View.VISIBLE);
                    if (null != errorMsg) {
                        emptylayout.setErrorType(5, errorMsg.toString());
                    } else {
                        emptylayout.setErrorType(5, null);
                    }
                }
                break;
            case 4130:
                // Integer.valueOf throws NumberFormatException when action is not numeric. Actions
                // other than 500, 502 and 503 are ignored.
                switch (Integer.valueOf(action)) {
                    case 500:
                        try {
                            JSONObject json = new JSONObject(msg);
                            json = new JSONObject(json.getString("msg"));
                            // add_count is added to the shared cart counter. The badge is then
                            // hidden at 0 and shown otherwise, even when the JSON failed to parse.
                            int addCount = json.getInt("add_count");
                            if (addCount != 0) {
                                AppConfig.counter += addCount;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (AppConfig.counter == 0) {
                            cartNumberTv.setVisibility(View.GONE);
                        } else {
                            cartNumberTv.setVisibility(View.VISIBLE);
                        }
                        cartNumberTv.setText(MiscUtils.formatCount(AppConfig.counter));
                        ViewInject.toast("添加购物车成功!");
                        break;

                    case 502:
                        ViewInject.toast("库存数量不够!");
                        break;
                    case 503:
                        ViewInject.toast("接口异常!");
                        break;
                }
                break;

            case 1795:     //商品/商家收藏
                cancelProgressDialog();
                if ("500".equals(action)) {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (mProdShopDetailsEntity != null) {
                        // Keeps the local flag in step, so the next isCollection call sends the
                        // delete request.
                        mProdShopDetailsEntity.setCollect_flag("1");
                    }
                } else {
                    if (null != errorMsg)
                        ViewInject.toast(errorMsg.toString());
                }
                break;

            case 1794:
                cancelProgressDialog();
                if ("500".equals(action)) {
                    ViewInject.toast("取消收藏成功");
                    if (mProdShopDetailsEntity != null) {
                        // Resetting the flag to "0" makes the next isCollection call send the
                        // collect request again.
                        mProdShopDetailsEntity.setCollect_flag("0");
                    }
                } else {
                    if (null != errorMsg)
                        ViewInject.toast(errorMsg.toString());
                    else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.iv_expand:
                showMoreItem(barLayout);
                break;
            case R.id.shop_buy_btn_tv:
                // This dereferences the entity without a null check, so it assumes the detail
                // reply has loaded. A getIsClose value of 1 shows the closed-store hint and stops.
                if (1==mProdShopDetailsEntity.getIsClose()){
                    ToastUtils.showToast(mContext, R.string.store_close_hint_lable);
                    return;
                }
                // Non-group products set buyType from the mode. A normal product keeps its
                // previous buyType, which is -1 if nothing set it.
                if (0 == mProdShopDetailsEntity.getGroup_buy() / 1) {// 不是团购
                    if (whereComeType.equals(NOWBUY_COME)) {
                        buyType = BUY_TYPE_NOW_BUY;
                    } else if (whereComeType.equals(JIFEN_COME)) {
                        buyType = BUY_TYPE_JIFEN;
                    }
                    // 是到店体验
                    if (isComeStore) {
                    	// For a panic-buy store visit, stock left is panic_onhand minus
                    	// panic_saled_count. For example, 10 - 10 = 0 shows the sold-out toast and
                    	// opens no order screen.
                    	if ("1".equals(mProdShopDetailsEntity.getPanic_buy())&&(mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count())<=0){
                    			ViewInject.toast("该商品已售完!");
                                return;
                    	}
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("to_store_flag", mProdShopDetailsEntity);
                        showActivity(ProdDetailsActivity.this, ToStoreOrderActivity.class, bundle);
                    } else {
                        setBuyPopWindow();
                    }
                } else {// 拼团
                    isGroupBuyingToIntent();
                }
                break;
            case R.id.now_buy_iv:    // 立即购买
                if (1==mProdShopDetailsEntity.getIsClose()){
                    ToastUtils.showToast(mContext, R.string.store_close_hint_lable);
                    return;
                }
                // The two-button row: now_buy_iv sets type 1 and add_cart_iv sets type 2. Both
                // open the same attribute popup.
                buyType = BUY_TYPE_NOWBUY;
                setBuyPopWindow();
                break;
            case R.id.add_cart_iv:
                if (1==mProdShopDetailsEntity.getIsClose()){
                    ToastUtils.showToast(mContext, R.string.store_close_hint_lable);
                    return;
                }
                buyType = BUY_TYPE_ADDSHOP;
                setBuyPopWindow();
                break;
            case R.id.call_phone_iv:           //客服
                // isLogined runs first, so a logged-out user goes to login even before the product
                // has loaded.
                if (isLogined() && null != mProdShopDetailsEntity) {
                    // With clerks present, a single KeFuDialog built from the shop id is reused on
                    // later taps. Otherwise a direct chat opens with the seller when userid is
                    // non-blank and not "0" and a nickname exists.
                    if (mProdShopDetailsEntity.getClerk_cnt() > 0) {
                        if (dialog == null) {
                            dialog = new KeFuDialog(mContext, mProdShopDetailsEntity.getShopid());
                        }
                        dialog.show();

                    } else if (!StringUtils.isBlank(mProdShopDetailsEntity.getUserid())
                            && !mProdShopDetailsEntity.getUserid().equals("0") && !StringUtils.isBlank(mProdShopDetailsEntity.getNickname())) {
                        Intent intent = new Intent(this, ChatMsgWindowActivity.class);

                        ChatGroupMsgEntity groupCtx = new ChatGroupMsgEntity();
                        groupCtx.setSenderId(mProdShopDetailsEntity.getUserid());
                        groupCtx.setSenderIcon(mProdShopDetailsEntity.getHeadimage());
                        groupCtx.setSenderName(mProdShopDetailsEntity.getNickname());
                        groupCtx.setSenderType(IMMsgFromType.PERSON.getValue());

                        // The seller's id, avatar and name travel in a ChatGroupMsgEntity marked
                        // as coming from a person.
                        intent.putExtra("KEY_CHATGROUPMSGENTITY", groupCtx);

                        startActivity(intent);
                    }else{
                        ToastUtils.showShortToast(mContext, "暂无客服人员，请稍后再试！");
                    }
                }
                break;
            // Both the more-comments text and the comment block open the comment list with the
            // product id and the full entity.
            case R.id.more_comment_tv:   //跳转评论
            case R.id.discuss_layout:
                Bundle commentBundle = new Bundle();
                commentBundle.putString("prod_id", String.valueOf(mProdShopDetailsEntity.getId()));
                commentBundle.putSerializable("comment_head_type", mProdShopDetailsEntity);
                showActivity(ProdDetailsActivity.this, ProdDetailsCommentActivity.class, commentBundle);
                break;
            case R.id.display_shopcart_view:    //点击进入购物车
                // The entity is checked first, so the login screen only appears once the product
                // has loaded.
                if (null != mProdShopDetailsEntity && isLogined()) {
                    showActivity(ProdDetailsActivity.this, CartActivity.class);
                }
                break;
        }
    }

    @Override
    public void onMessageNumberLisener(int msgNumber) {
        // The count is stored for the next menu build, and the badge is shown only when the count
        // is positive.
        this.msgNumber = msgNumber;

        if (rightMsgNum != null && msgNumber > 0) {
            rightMsgNum.setVisibility(View.VISIBLE);
        } else if (rightMsgNum != null) {
            rightMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is zero-based, and the counter shows it one-based.
        pictureAddTv.setText(String.valueOf(position + 1));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the shared cart counter whenever the activity restarts. A positive count shows
        // the badge, and 0 or below hides it.
        if (AppConfig.counter > 0) {
            cartNumberTv.setVisibility(View.VISIBLE);
            cartNumberTv.setText(MiscUtils.formatCount(AppConfig.counter));
        } else {
            cartNumberTv.setVisibility(View.GONE);
        }
    }
}
