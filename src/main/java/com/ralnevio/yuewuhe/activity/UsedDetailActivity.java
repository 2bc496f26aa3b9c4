/*
 * Loads one second-hand listing by the id passed in and shows a loading state until the reply
 * arrives. dispatchNetResponse routes replies by task id. The detail reply either fills the views
 * through showDetail or shows a network or no-data state. The two collect replies set collectFlag
 * and toast. The title bar's more button opens a menu whose share and collect items need a loaded
 * detail and a logged-in user. Tapping the phone row asks for confirmation and then places the
 * call.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.used.UsedDetailBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.ActionBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手详情：图片、价格、成色、区域、描述和联系人；可拨打电话，更多菜单里分享和收藏。
 * 打开时传入 "intent.detailId"(二手信息id)。
 */
public class UsedDetailActivity extends BaseActivity {

    /** 收藏类型：二手 */
    private static final int COLLECT_TYPE_USED = 7;

    @BindView(id = R.id.used_detail_scroll)
    private ScrollView mScrollView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.used_detail_imgs)
    private LinearLayout mImgsLayout;
    @BindView(id = R.id.used_detail_title)
    private TextView mTitleTv;
    @BindView(id = R.id.used_detail_price)
    private TextView mPriceTv;
    @BindView(id = R.id.used_detail_pre_price)
    private TextView mPrePriceTv;
    @BindView(id = R.id.used_detail_old)
    private TextView mOldTv;
    @BindView(id = R.id.used_detail_district)
    private TextView mDistrictTv;
    @BindView(id = R.id.used_detail_identity)
    private TextView mIdentityTv;
    @BindView(id = R.id.used_detail_time)
    private TextView mTimeTv;
    @BindView(id = R.id.used_detail_description)
    private TextView mDescriptionTv;
    @BindView(id = R.id.used_detail_link_man)
    private TextView mLinkManTv;
    @BindView(id = R.id.used_detail_mobile)
    private TextView mMobileTv;
    @BindView(id = R.id.used_detail_call_ll, click = true)
    private LinearLayout mCallLayout;

    /**
     * Used as the anchor for the more-menu popup. It is looked up in initWidget rather than bound.
     */
    RelativeLayout mTitleBarLayout;
    private ActionBarBuilder titleBar;

    /**
     * Read from the intent in initData and sent unchanged with the detail request.
     */
    String usedId;
    /**
     * Stays null until the detail reply succeeds. The call row, share, collection and the extra
     * menu items all check it first.
     */
    UsedDetailBean usedDetail;
    /** "1" 已收藏 */
    String collectFlag = "0";
    /**
     * Reset by every isLogined call. collection and share read its id right after that call
     * returns true.
     */
    private LoginBean mLoginBean;
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_used_detail);
    }

    @Override
    public void initData() {
        super.initData();
        usedId = getIntent().getStringExtra("intent.detailId");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.public_title_bar_layout);
        titleBar = TitleBarFactory.createUsedDetailBar(this);
        titleBar.setListener(new MoreClickListener());
        // The content stays hidden under the loading state until dispatchNetResponse decides what
        // to show.
        mScrollView.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getUsedDetailData();
    }

    final void getUsedDetailData() {
        // Only starts the request. The screen is filled when a UsedDetailBean arrives in
        // dispatchNetResponse.
        UsedRequestHelper.getUsedDetail(this, usedId, 0);
    }

    @Override
    protected void dispatchNetResponse(String status, int taskId, String message, Object returnObj) {
        switch (taskId) {
            case 589826:
                // Success needs both status "500" and a UsedDetailBean payload. A "500" with any
                // other object falls through to the no-data branch.
                if ("500".equals(status) && returnObj instanceof UsedDetailBean) {
                    usedDetail = (UsedDetailBean) returnObj;
                    showDetail();
                } else if ("-1".equals(status) || "-2".equals(status)) {
                    mScrollView.setVisibility(View.GONE);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mScrollView.setVisibility(View.GONE);
                    // The returned object's text becomes the no-data message when there is one.
                    // Otherwise the default string is used.
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA,
                            returnObj != null ? returnObj.toString() : getString(R.string.used_detail_no_data));
                }
                break;
            case 1795:
                // Both collect replies close the progress dialog that collection opened, whatever
                // their status.
                cancelProgressDialog();
                if ("500".equals(status)) {
                    // The flag changes only on status "500". On any other status it keeps its
                    // value, and the returned text, if any, is toasted.
                    collectFlag = "1";
                    ViewInject.toast(getString(R.string.toast_collect_success));
                } else if (returnObj != null) {
                    ViewInject.toast(returnObj.toString());
                }
                break;
            case 1794:
                cancelProgressDialog();
                if ("500".equals(status)) {
                    collectFlag = "0";
                    ViewInject.toast(getString(R.string.toast_cancel_collect_succed));
                } else if (returnObj != null) {
                    ViewInject.toast(returnObj.toString());
                }
                break;
            default:
                break;
        }
    }

    private void showDetail() {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mScrollView.setVisibility(View.VISIBLE);
        mTitleTv.setText(usedDetail.getTitle());
        mPriceTv.setText(getString(R.string.used_detail_price, PriceUtils.formatNumber(usedDetail.getPrice())));
        // A blank original price hides its row, so the listing shows only the current price.
        if (StringUtils.isBlank(usedDetail.getPre_price())) {
            mPrePriceTv.setVisibility(View.GONE);
        } else {
            mPrePriceTv.setVisibility(View.VISIBLE);
            mPrePriceTv.setText(getString(R.string.used_detail_pre_price, PriceUtils.formatNumber(usedDetail.getPre_price())));
        }
        // A blank condition clears the text but keeps the row visible. Otherwise the formatted
        // number is followed by a suffix string.
        if (StringUtils.isBlank(usedDetail.getOld())) {
            mOldTv.setText("");
        } else {
            mOldTv.setText(PriceUtils.formatNumber(usedDetail.getOld()) + getString(R.string.used_publish_new_or_old_str));
        }
        mDistrictTv.setText(usedDetail.getDistrict());
        // 与列表相同：0 个人，其他为公司
        mIdentityTv.setText(usedDetail.getIdentity() == 0 ? "个人" : "公司");
        mTimeTv.setText(DateUtils.formatDate(usedDetail.getCreated()));
        mDescriptionTv.setText(usedDetail.getDescription());
        mLinkManTv.setText(usedDetail.getLink_man());
        mMobileTv.setText(usedDetail.getMobile());
        showImages(usedDetail.getImages());
    }

    private void showImages(List<UsedDetailBean.ImageEntity> images) {
        // Cleared first, so a repeated showDetail does not stack duplicate images.
        mImgsLayout.removeAllViews();
        if (images == null || images.isEmpty()) {
            mImgsLayout.setVisibility(View.GONE);
            return;
        }
        mImgsLayout.setVisibility(View.VISIBLE);
        // Every image is laid out at the full screen width in pixels.
        int width = DensityUtils.getDisplayMetrics(mContext).widthPixels;
        for (UsedDetailBean.ImageEntity image : images) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 按原图宽高比铺满屏宽，没有宽高时用 4:3
            int height = image.getW() > 0 ? width * image.getH() / image.getW() : width * 3 / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.bottomMargin = DensityUtils.dpToPx(mContext, 5f);
            mImgsLayout.addView(imageView, params);
            imageLoader.displayImage(imageView, image.getUrl(), R.drawable.cs_pub_default_pic);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.used_detail_call_ll:
                // The call dialog opens only when a number is present. CallCallback reads
                // getMobile again without checking.
                if (usedDetail != null && !StringUtils.isBlank(usedDetail.getMobile())) {
                    DialogUtils.showCallDialog(mContext, usedDetail.getMobile(), new CallCallback());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 未登录时打开登录页并返回 false
     */
    final boolean isLogined() {
        // Reads the stored login object on every call, so a login made in the meantime is picked
        // up.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            // Opens the login screen without waiting for it. The caller must stop on the false
            // return.
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 更多菜单：首页、分享、收藏
     */
    final void showMoreItem(View v) {
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        // The home entry is always listed. MenuCallback does not handle it and returns false.
        items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_HOME));
        // 分享和收藏在详情加载后才有
        if (usedDetail != null) {
            items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_COLLECT));
            items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_SHARE));
        }
        MenuPopupWindow menuPopupWindow = new MenuPopupWindow(this, items, new MenuCallback());
        // collectFlag only ever holds "0" or "1" here, so the popup gets 0 or 1 for the collect
        // item's state.
        menuPopupWindow.setCollectState(Integer.valueOf(collectFlag));
        menuPopupWindow.show(v);
    }

    /**
     * 收藏；已收藏时取消收藏
     */
    final void collection() {
        if (usedDetail != null && isLogined()) {
            // The dialog is closed in dispatchNetResponse when either collect reply arrives.
            showProgressDialog();
            // collectFlag decides the direction: "1" removes the favorite, anything else adds it.
            // The flag itself changes only when the reply comes back.
            if ("1".equals(collectFlag)) {
                MineRemoteRequestHelper.deteteCollectData(this, COLLECT_TYPE_USED, usedDetail.getId(), mLoginBean.id);
            } else {
                CommonRequestHelper.collection(this, Integer.valueOf(usedDetail.getId()), COLLECT_TYPE_USED,
                        mLoginBean.id);
            }
        }
    }

    final void share() {
        if (usedDetail != null && isLogined()) {
            List<String> imgUrls = new ArrayList<String>();
            // Images are optional. With none, an empty URL list is shared.
            if (usedDetail.getImages() != null) {
                for (UsedDetailBean.ImageEntity image : usedDetail.getImages()) {
                    imgUrls.add(image.getUrl());
                }
            }
            // The share link is built from the listing id and the logged-in user's id, so sharing
            // needs a login.
            String shareUrl = UrlBuilder.getUsedItemUrl(usedDetail.getId(), mLoginBean.id);
            ShareHelper.getInstance().shareWithImageList(this, usedDetail.getTitle(), usedDetail.getDescription(),
                    imgUrls, COLLECT_TYPE_USED, mLoginBean.id, usedDetail.getId(), shareUrl);
        }
    }

    private final class MoreClickListener implements OnViewClickListener {
        @Override
        public void onClick(View view, Object... params) {
            // The popup is anchored at the whole title-bar layout, not at the clicked view.
            showMoreItem(mTitleBarLayout);
        }
    }

    private final class MenuCallback implements MenuItemCallback {
        @Override
        public boolean onMenuItemClick(OMenuItem menuItem, int position) {
            // True marks the item as handled. Any other type, such as home, returns false.
            switch (menuItem.getType()) {
                case MenuItemFactory.TYPE_SHARE:
                    share();
                    return true;
                case MenuItemFactory.TYPE_COLLECT:
                    collection();
                    return true;
                default:
                    return false;
            }
        }
    }

    private final class CallCallback implements ActionCallback {
        @Override
        public void onAction() {
            // ACTION_CALL places the call directly instead of opening the dialer, so the app needs
            // the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + usedDetail.getMobile()));
            startActivity(intent);
        }
    }
}
