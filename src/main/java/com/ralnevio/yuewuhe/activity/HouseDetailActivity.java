/*
 * Shows one rental house and other houses below it. initWidget wires the pull-to-refresh scroll
 * view, the equipment grid and the other-houses list, then calls getHouseInfoData to start the
 * load. dispatchNetResponse sends the detail response to showDetail and showOtherHouses, which
 * share the houseDetail field and the page counter. Until a detail arrives, the scroll view stays
 * hidden behind the loading or error layout, and the more menu offers only home. Once houseDetail
 * is set, the call button, collect and share act on it, and collect responses flip its collect
 * flag so the next menu shows the new state.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseEquipmentAdapter;
import com.ralnevio.yuewuhe.adapter.HouseInfoListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.house.HouseDetailBean;
import com.ralnevio.yuewuhe.data.house.HouseEquipmentBean;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.ActionBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋详情：图片、租金、户型、面积、楼层、装修、朝向、小区位置、配套设施、描述和联系人，
 * 下方是按页加载的其他房源。可拨打电话，更多菜单里分享和收藏。
 * 打开时传入 "intent.detailId"(房源id)。
 */
public class HouseDetailActivity extends BaseActivity {

    /** 收藏类型：房屋 */
    private static final int COLLECT_TYPE_HOUSE = 6;

    /**
     * Starts hidden and is shown only by showDetail. Its mode switches between pull-down only and
     * both directions, depending on whether another page of other houses may exist.
     */
    @BindView(id = R.id.house_detail_scroll)
    private PullToRefreshScrollView mPullScrollView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.house_detail_imgs)
    private LinearLayout mImgsLayout;
    @BindView(id = R.id.house_detail_title)
    private TextView mTitleTv;
    @BindView(id = R.id.house_detail_rent)
    private TextView mRentTv;
    @BindView(id = R.id.house_detail_type)
    private TextView mTypeTv;
    @BindView(id = R.id.house_detail_area)
    private TextView mAreaTv;
    @BindView(id = R.id.house_detail_floor)
    private TextView mFloorTv;
    @BindView(id = R.id.house_detail_pay)
    private TextView mPayTv;
    @BindView(id = R.id.house_detail_renovation)
    private TextView mRenovationTv;
    @BindView(id = R.id.house_detail_orientation)
    private TextView mOrientationTv;
    @BindView(id = R.id.house_detail_village)
    private TextView mVillageTv;
    @BindView(id = R.id.house_detail_address)
    private TextView mAddressTv;
    @BindView(id = R.id.house_detail_from)
    private TextView mFromTv;
    @BindView(id = R.id.house_detail_time)
    private TextView mTimeTv;
    @BindView(id = R.id.house_detail_equipment_grid)
    private IGridView mEquipmentGrid;
    @BindView(id = R.id.house_detail_description)
    private TextView mDescriptionTv;
    @BindView(id = R.id.house_detail_link_man)
    private TextView mLinkManTv;
    @BindView(id = R.id.house_detail_mobile)
    private TextView mMobileTv;
    /**
     * click = true sends taps on this layout to widgetClick.
     */
    @BindView(id = R.id.house_detail_call_ll, click = true)
    private LinearLayout mCallLayout;
    @BindView(id = R.id.house_detail_others)
    private IListView mOthersListView;

    RelativeLayout mTitleBarLayout;
    private ActionBarBuilder titleBar;

    /** 房源id */
    String houseId;
    /** 下方其他房源的下一页页号 */
    int page = 0;
    /**
     * Null until the first successful detail response. While null, a failed load blanks the page;
     * once set, a failed refresh only shows a toast. The menu, collect, share and call paths all
     * check it.
     */
    HouseDetailBean houseDetail;

    /**
     * Backing list for othersAdapter and OtherHouseClickListener, so list view positions index
     * straight into it.
     */
    List<HouseListItemBean> otherHouses = new ArrayList<HouseListItemBean>();
    private HouseInfoListAdapter othersAdapter;
    /**
     * This same list instance stays with equipmentAdapter, so showDetail refills it in place
     * rather than replacing it.
     */
    private List<HouseEquipmentBean> equipments = new ArrayList<HouseEquipmentBean>();
    private HouseEquipmentAdapter equipmentAdapter;
    /**
     * Set by isLogined. collection and share read its id only after isLogined has returned true.
     */
    private LoginBean mLoginBean;
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_house_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // The id comes from the launching intent, including the one OtherHouseClickListener builds
        // for a neighbouring house.
        houseId = getIntent().getStringExtra("intent.detailId");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.public_title_bar_layout);
        titleBar = TitleBarFactory.createHouseDetailBar(this);
        titleBar.setListener(new HouseDetailMoreListener(this));

        // Only pull-down is allowed until showOtherHouses sees a full page.
        mPullScrollView.setMode(Mode.PULL_FROM_START);
        mPullScrollView.setOnRefreshListener(new HouseDetailPullListener(this));
        // Content stays hidden with the loading state showing until the first detail arrives;
        // showDetail reverses both.
        mPullScrollView.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        // Both adapters are bound once to the field lists; later updates change those lists and
        // notify the adapters.
        equipmentAdapter = new HouseEquipmentAdapter(mContext, equipments);
        mEquipmentGrid.setAdapter(equipmentAdapter);
        othersAdapter = new HouseInfoListAdapter(mOthersListView, otherHouses);
        mOthersListView.setAdapter(othersAdapter);
        mOthersListView.setOnItemClickListener(new OtherHouseClickListener());

        getHouseInfoData();
    }

    /**
     * 请求详情和第 page 页的其他房源(投递到主线程，当前调用返回后发出)
     */
    final void getHouseInfoData() {
        // new Handler() binds to the calling thread's looper, so this must be called on the main
        // thread for the loader to run there.
        new Handler().post(new HouseDetailLoader(this));
    }

    @Override
    protected void dispatchNetResponse(String status, int taskId, String message, Object returnObj) {
        // Cases are keyed by request task id. The first is the detail load; the other two are the
        // collect and cancel-collect requests made in collection, told apart by the flag value
        // they set.
        switch (taskId) {
            case 524290:
                // Ends the pull animation whether the load succeeded or not.
                mPullScrollView.onRefreshComplete();
                // Success needs both the status and a detail bean. A success status carrying
                // anything else falls through to the error branches.
                if ("500".equals(status) && returnObj instanceof HouseDetailBean) {
                    houseDetail = (HouseDetailBean) returnObj;
                    showDetail();
                    // The other houses arrive inside the detail response, so each refresh also
                    // feeds the paging in showOtherHouses.
                    showOtherHouses(houseDetail.getHouses());
                } else if (houseDetail == null) {
                    // 还没有详情时整页显示错误，已有详情时保留页面只提示
                    mPullScrollView.setVisibility(View.GONE);
                    // Statuses -1 and -2 show the network error layout. Any other failure shows
                    // the no-data layout with the server object's text, or the default string when
                    // there is none.
                    if ("-1".equals(status) || "-2".equals(status)) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA,
                                returnObj != null ? returnObj.toString() : getString(R.string.house_detail_no_data));
                    }
                } else if (returnObj != null) {
                    // A failed refresh keeps the detail already on screen and only toasts the
                    // server message.
                    ViewInject.toast(returnObj.toString());
                }
                break;
            case 1795:
                cancelProgressDialog();
                if ("500".equals(status)) {
                    // Setting the flag locally lets the next showMoreItem and collection see the
                    // house as collected without a reload.
                    houseDetail.setCollect_flag("1");
                    ViewInject.toast(getString(R.string.toast_collect_success));
                } else if (returnObj != null) {
                    ViewInject.toast(returnObj.toString());
                }
                break;
            case 1794:
                cancelProgressDialog();
                if ("500".equals(status)) {
                    // Back to "0", so the next collection call sends a collect request again.
                    houseDetail.setCollect_flag("0");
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
        mPullScrollView.setVisibility(View.VISIBLE);
        mTitleTv.setText(houseDetail.getTitle());
        // Rent is passed to the format string as it is. The other values go through text so that a
        // null becomes an empty string.
        mRentTv.setText(getString(R.string.house_detail_rent, houseDetail.getRent()));
        mTypeTv.setText(getString(R.string.house_detail_type, text(houseDetail.getRoom()),
                text(houseDetail.getHall()), text(houseDetail.getBathroom())));
        mAreaTv.setText(getString(R.string.house_detail_area, text(houseDetail.getHousing_area())));
        mFloorTv.setText(getString(R.string.house_detail_floor, text(houseDetail.getThe_floor()),
                text(houseDetail.getHighest_floor())));
        mPayTv.setText(getString(R.string.house_detail_pay, text(houseDetail.getBet()), text(houseDetail.getPay())));
        // Renovation and orientation may arrive as indexes into string arrays; chosenName maps
        // them to names.
        mRenovationTv.setText(chosenName(R.array.house_renovation_types, houseDetail.getRenovation_type()));
        mOrientationTv.setText(chosenName(R.array.house_orientations, houseDetail.getOrientation()));
        mVillageTv.setText(houseDetail.getVillage());
        // trim drops the joining space when a part is missing; for example, a null district with
        // address "A" gives "A".
        mAddressTv.setText((text(houseDetail.getDistrict()) + " " + text(houseDetail.getAddress())).trim());
        // Only a from value of exactly "1" shows house_detail_from_middle. Anything else,
        // including null, shows house_detail_from_person.
        mFromTv.setText("1".equals(houseDetail.getFrom()) ? getString(R.string.house_detail_from_middle)
                : getString(R.string.house_detail_from_person));
        mTimeTv.setText(DateUtils.formatDate(houseDetail.getCreated()));
        mDescriptionTv.setText(houseDetail.getDescription());
        mLinkManTv.setText(houseDetail.getLink_man());
        mMobileTv.setText(houseDetail.getMobile());

        // Cleared even when the new detail has no equipment, so a refresh never keeps stale items.
        equipments.clear();
        if (houseDetail.getEquipment() != null) {
            equipments.addAll(houseDetail.getEquipment());
        }
        equipmentAdapter.notifyDataSetChanged();
        showImages(houseDetail.getImages());
    }

    /**
     * 选择页(HouseChooseActivity)返回的是名称表里的下标；不是下标时原样显示
     */
    private String chosenName(int arrayRes, String value) {
        // A blank value displays as empty text.
        if (StringUtils.isBlank(value)) {
            return "";
        }
        String[] names = getResources().getStringArray(arrayRes);
        try {
            // Example: " 2 " with a five-name array gives names[2]. "7" is out of range and a
            // plain name fails to parse; both fall through and show the value itself.
            int index = Integer.parseInt(value.trim());
            if (index >= 0 && index < names.length) {
                return names[index];
            }
        } catch (NumberFormatException e) {
            // 种子数据里直接是名称
        }
        return value;
    }

    /**
     * Maps null to an empty string so that formatting and concatenation never print "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void showImages(List<HouseDetailBean.ImageEntity> images) {
        // Old image views are removed first, so a refresh does not stack duplicates.
        mImgsLayout.removeAllViews();
        if (images == null || images.isEmpty()) {
            mImgsLayout.setVisibility(View.GONE);
            return;
        }
        mImgsLayout.setVisibility(View.VISIBLE);
        // Each image spans the full screen width in pixels.
        int width = DensityUtils.getDisplayMetrics(mContext).widthPixels;
        for (HouseDetailBean.ImageEntity image : images) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 按原图宽高比铺满屏宽，没有宽高时用 4:3
            int height = image.getW() > 0 ? width * image.getH() / image.getW() : width * 3 / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.bottomMargin = DensityUtils.dpToPx(mContext, 5f);
            mImgsLayout.addView(imageView, params);
            // The default picture shows until the URL loads.
            imageLoader.displayImage(imageView, image.getUrl(), R.drawable.cs_pub_default_pic);
        }
    }

    /**
     * 第0页替换其他房源，以后的页追加；满10条时还有下一页，允许上拉
     */
    private void showOtherHouses(List<HouseListItemBean> houses) {
        // Page 0 means a fresh load, so the old list is dropped before new items are added.
        if (page == 0) {
            otherHouses.clear();
        }
        if (houses != null) {
            otherHouses.addAll(houses);
        }
        // Example: 10 houses at page 0 set page to 1 and enable pull-up. 7 houses leave page
        // unchanged and allow only pull-down, so no further page can be requested.
        if (houses != null && houses.size() >= 10) {
            page++;
            mPullScrollView.setMode(Mode.BOTH);
        } else {
            mPullScrollView.setMode(Mode.PULL_FROM_START);
        }
        othersAdapter.setDataList(otherHouses);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.house_detail_call_ll:
                // Does nothing until a detail with a non-blank mobile exists.
                if (houseDetail != null && !StringUtils.isBlank(houseDetail.getMobile())) {
                    DialogUtils.showCallDialog(mContext, houseDetail.getMobile(), new HouseDetailCallListener(this));
                }
                break;
            default:
                break;
        }
    }

    final boolean isLogined() {
        // Re-reads the stored user on every call, so a login done in the meantime is picked up.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            // With no stored user, this opens login and returns false; the caller's action is
            // dropped, not resumed after login.
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 更多菜单：首页、收藏、分享
     */
    final void showMoreItem(View v) {
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_HOME));
        // 收藏和分享在详情加载后才有
        if (houseDetail != null) {
            items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_COLLECT));
            items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_SHARE));
        }
        MenuPopupWindow menuPopupWindow = new MenuPopupWindow(this, items, new HouseDetailMenuListener(this));
        // The flag is parsed as an integer; it is "1" or "0" after a collect response.
        if (houseDetail != null && !StringUtils.isBlank(houseDetail.getCollect_flag())) {
            menuPopupWindow.setCollectState(Integer.valueOf(houseDetail.getCollect_flag()));
        }
        menuPopupWindow.show(v);
    }

    /**
     * 收藏；已收藏("1")时取消收藏
     */
    final void collection() {
        // houseDetail is checked first, so the login screen opens only once a detail exists.
        if (houseDetail != null && isLogined()) {
            // The dialog is closed in dispatchNetResponse when either collect response comes back.
            showProgressDialog();
            // Acts as a toggle: "1" sends the delete request, and any other value, including null,
            // sends a collect.
            if ("1".equals(houseDetail.getCollect_flag())) {
                MineRemoteRequestHelper.deteteCollectData(this, COLLECT_TYPE_HOUSE, houseDetail.getId(), mLoginBean.id);
            } else {
                // The collect request takes the house id as an int, so the id string is parsed
                // here.
                CommonRequestHelper.collection(this, Integer.valueOf(houseDetail.getId()), COLLECT_TYPE_HOUSE,
                        mLoginBean.id);
            }
        }
    }

    final void share() {
        if (houseDetail != null && isLogined()) {
            // Gathers every image URL; a house with no images shares an empty list.
            List<String> imgUrls = new ArrayList<String>();
            if (houseDetail.getImages() != null) {
                for (HouseDetailBean.ImageEntity image : houseDetail.getImages()) {
                    imgUrls.add(image.getUrl());
                }
            }
            String shareUrl = UrlBuilder.getHouseUrl(houseDetail.getId(), mLoginBean.id);
            ShareHelper.getInstance().shareWithImageList(this, houseDetail.getTitle(), houseDetail.getDescription(),
                    imgUrls, COLLECT_TYPE_HOUSE, mLoginBean.id, houseDetail.getId(), shareUrl);
        }
    }

    /**
     * 点下方的其他房源打开它的详情
     */
    private final class OtherHouseClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens a new instance of this same screen for the tapped house, so each tap stacks
            // another detail screen.
            Intent intent = new Intent(mContext, HouseDetailActivity.class);
            intent.putExtra("intent.detailId", otherHouses.get(position).getId());
            startActivity(intent);
        }
    }
}
