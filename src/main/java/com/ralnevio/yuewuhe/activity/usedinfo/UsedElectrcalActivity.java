/*
 * Shows a paged pull-to-refresh list of used items that can be filtered by category, district and
 * price. initWidget builds the title bar and views, sets the filter fields from the cached home
 * result and the launching intent, and then requests page mPage. dispatchNetResponse replaces or
 * extends mUselist with each page. It uses the page size to decide whether pull-up loading stays
 * enabled, and it switches between the list and the empty layout. The filter values live in
 * package-private fields, and the listener objects built here receive this activity. A local
 * broadcast receiver, together with onResume, keeps the upload indicator in step with the user's
 * pending USED upload tasks.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.DistrictAdapter;
import com.ralnevio.yuewuhe.adapter.HouseRentAdapter;
import com.ralnevio.yuewuhe.adapter.UsedInfoListAdapter;
import com.ralnevio.yuewuhe.adapter.FirstLevelSortAdapter;
import com.ralnevio.yuewuhe.adapter.SecondLevelSortAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.house.HouseRentEntity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.TranslateAnimationUtils;
import com.ralnevio.yuewuhe.view.ConditionListPopup;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UsedElectrcalActivity extends BaseActivity {

    /**
     * Upload indicator row. initUploadTaskView shows it only while the stored user has uploading
     * tasks of type USED.
     */
    @BindView(id = R.id.upload_ly, click = true)
    private RelativeLayout uploadLy;

    /**
     * The drawable is cast to AnimationDrawable to start and stop it, so the layout must give this
     * image an animation drawable, or the cast throws.
     */
    @BindView(id = R.id.upload_icon)
    private ImageView uploadImageView;


    private RelativeLayout mHose_type;
    private RelativeLayout mHose_area;
    private RelativeLayout mHose_money;
    /**
     * Category filter label. initDataInfo writes the selected second-level title here, so initView
     * must have found it first.
     */
    TextView mHoseType;
    TextView mHoseArea;
    TextView mHoseMoey;
    private PullToRefreshListView mHousePullLv;
    private HouseRentAdapter mHouseRentListAdapter;
    private DistrictAdapter mDistrictAdapter;
    private ListView listView;
    private UsedInfoListAdapter listAdapter;
    private LoginBean mLoginBean;
    private EmptyLayout mEmpty;
    /**
     * Holds whichever price or district popup was opened last. Each opening replaces it with a new
     * instance.
     */
    ConditionListPopup mUsedPopupWindow;
    private View mDivier;
    /**
     * Zero-based index of the page to request next. At 0 the response rebuilds mUselist from
     * scratch. It advances only after a full page of 10 or more rows arrives.
     */
    private int mPage = 0;

    List<AppUsedDistrictEntity> districtList;
    /**
     * Rows for the price popup. The field is null until assigned, and while it is null
     * initDataInfo posts a UsedElectrcalRentLoader to the decor view.
     */
    List<HouseRentEntity> rentList;
    /**
     * Price bounds passed unchanged as arguments of every getUsedList call. They are null until
     * set.
     */
    String maxPrice;
    String minPrice;
    String tmpparentId;
    TitleBar buider;
    ArrayList<UsedListItemBean> mUselist;

    /**
     * Starts as an empty string and is passed unchanged as the district argument of getUsedList.
     */
    String district_id = "";
    /**
     * Selected rows of the district and price popups. Each is handed to both the adapter and the
     * popup on every opening.
     */
    int districtPosition = 0;
    int pricePosition = 0;
    int item1SelectPosition = 0;
    private SecondLevelSortAdapter secondAdapter;
    private FirstLevelSortAdapter oneTypeAdapter;
    List<AppUsedSortEntity> useSortList;
    List<UsedSecondSortEntity> secondSortList;
    /**
     * First- and second-level category ids sent with each request. Both are empty until
     * initDataInfo fills them from the intent. The category popup also uses parentId to choose
     * which children to show.
     */
    String parentId = "";
    String typeId = "";

    private AppUsedSortEntity jumpMainEntity;
    private UsedSecondSortEntity jumpEntity;
    /**
     * Int array read from the "intent.parentId" extra. One element sets parentId only; two
     * elements set parentId and typeId.
     */
    private int[] ids;

    /**
     * Intent extra keys. COME_MAIN_TYPE carries an AppUsedSortEntity and COME_TYPE an
     * UsedSecondSortEntity; both are read in initDataInfo, and SecondTypeSelectListener sends
     * COME_TYPE.
     */
    public static final String COME_MAIN_TYPE = "COME_IN_MAIN_TYPE";
    public static final String COME_TYPE = "COME_IN_TYPE";

    private String TYPE_ALL_TITLE = "全部";

    @Override
    public void setRootView() {
        setContentView(R.layout.used_activity_eletrcal);
    }

    @Override
    public void initWidget() {
        // Order matters here. initTitleBar creates buider and initView finds mHoseType before
        // initDataInfo writes the title and the label. Only then does the first request run with
        // the filters initDataInfo chose.
        initTitleBar();
        initView();
        initDataInfo();
        getUsedListData();
    }

    /**
     * 获取列表数据
     */
    final void getUsedListData() {
        // Sends the current page with every filter field. The result is handled in the 589825 case
        // of dispatchNetResponse.
        UsedRequestHelper.getUsedList(this, "", mPage, parentId, typeId, maxPrice, minPrice, district_id, "");
    }

    private void initDataEmpty() {
        // Acts only while mPage is still 0. It shows the list when mUselist has rows, and
        // otherwise hides the list and shows the empty layout with a message.
        if (mPage == 0) {
            if (mUselist != null && mUselist.size() > 0) {
                mHousePullLv.setVisibility(View.VISIBLE);
                mEmpty.setErrorType(4);
            } else {
                mHousePullLv.setVisibility(View.GONE);
                mEmpty.setErrorType(3, "抱歉,暂无数据!");
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String status, int taskId, String message, Object returnObj) {
        super.dispatchNetResponse(status, taskId, message, returnObj);
        // The progress dialog and the refresh spinner are closed for every response, whatever its
        // task id.
        cancelProgressDialog();
        mHousePullLv.onRefreshComplete();

        switch (taskId) {
            case 589825:
                // Only status "500" takes the data path. For any other status, a non-null
                // returnObj is shown as a toast.
                if ("500".equals(status)) {
                    if (returnObj != null) { // 访问到数据且数据有效
                        List<UsedListItemBean> mValue = (List<UsedListItemBean>) returnObj;
                        // Page 0 replaces the list contents, and later pages are appended.
                        if (mPage == 0) {
                            mUselist.clear();
                        }
                        mUselist.addAll(mValue);
                        listAdapter.notifyDataSetChanged();
                        // A page with fewer than 10 rows is treated as the last one, so only
                        // pull-down stays enabled and mPage is unchanged. For example, 10 rows on
                        // page 0 give mPage 1 with both modes enabled, while 7 rows keep mPage at
                        // 0 with pull-down only.
                        if (mValue == null || mValue.size() < 10) { // 没有更多的数据
                            mHousePullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            // Called before mPage is incremented, because the call after the
                            // switch only acts while mPage is still 0.
                            if (mPage == 0) initDataEmpty();
                            mPage++;
                            mHousePullLv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A null result with status "500" ends paging and, on page 0, empties the
                        // list and the adapter.
                        mHousePullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (mPage == 0) { mUselist.clear(); listAdapter.notifyDataSetChanged(); }
                    }
                } else {
                    if (returnObj != null)
                        ViewInject.toast(returnObj.toString());
                }
                // Runs after both success and failure, so on page 0 the empty layout always
                // reflects the current mUselist.
                initDataEmpty();
                break;

            default:
                break;
        }

    }

    /**
     * Registered in initData for the upload task action and unregistered in onDestroy.
     */
    private final BroadcastReceiver msgReceiver = new UsedElectrcalUploadReceiver(this);




    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // The title starts empty. initDataInfo replaces it with the title of the matching
        // first-level category.
        buider = TitleBarFactory.createActionTitleBar(this, "");
        buider.setActionListener(new UsedElectrcalPublishListener(this));
    }


    @Override
    public void initData() {
        super.initData();
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app process reach the receiver.
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(msgReceiver, intentFilter);
    }


    /**
     * 上传图片任务显示
     */
    final void initUploadTaskView(String gId) {
        // A blank user id leaves the indicator unchanged.
        if (StringUtils.isBlank(gId)) {
            return;
        }
        List<TaskInfoEntity> tasks = TaskInfoDB
                .getInstance(mContext)
                .queryUpLoadingTaskWithTaskByType(gId,
                        TaskType.USED.getValue());

        // With no tasks, the animation stops and the row is hidden. Otherwise the row is shown and
        // animated.
        if (tasks == null || tasks.isEmpty()) {
            ((AnimationDrawable) uploadImageView.getDrawable()).stop();
            uploadLy.setVisibility(View.GONE);
        } else {
            uploadLy.setVisibility(View.VISIBLE);
            ((AnimationDrawable) uploadImageView.getDrawable()).start();
        }
    }


    /**
     * 判断是否登陆
     */
    final boolean isLogined() {
        // Reads the stored user under APP_USER_KEY. When it is absent, the method opens
        // LoginActivity and returns false, leaving the caller to stop.
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 下拉刷新
     */
    final void pullDownGetData() {
        // Resetting to page 0 makes the response clear mUselist instead of appending to it.
        mPage = 0;
        getUsedListData();
    }

    private void initDataInfo() {

        // Districts come from the application's cached home result. Without that result the list
        // stays empty.
        HomeResultBean result = mAppcation.getHomeResultBean();
        districtList = new ArrayList<AppUsedDistrictEntity>();
        if (result != null) {
            districtList.addAll(result.getDistrictList());
        }
        if (rentList == null) {
            getWindow().getDecorView().post(new UsedElectrcalRentLoader(this));
        }

        useSortList = new ArrayList<AppUsedSortEntity>();
        HomeResultBean homeResult = mAppcation.getHomeResultBean();
        if (homeResult != null && homeResult.getUsedSortList() != null) {
            useSortList.addAll(homeResult.getUsedSortList());
        }

        // The ids array picks the category. For example, {3, 12} gives parentId "3" and typeId
        // "12". Any length other than 1 or 2 leaves both ids empty.
        if (getIntent().getIntArrayExtra("intent.parentId") != null) {
            ids = getIntent().getIntArrayExtra("intent.parentId");
            if (ids.length == 1) {
                parentId = ids[0] + "";
            } else if (ids.length == 2) {
                parentId = ids[0] + "";
                typeId = ids[1] + "";
            }

            // Ids are compared as strings. The first matching first-level entry sets the title,
            // and its child whose id equals typeId sets the type label.
            for (int a = 0; a < useSortList.size(); a++) {
                if (!StringUtils.isBlank(parentId)) {
                    if (parentId.equals(useSortList.get(a).getId())) {
                        buider.setTitle(useSortList.get(a).getTitle());
                        List<UsedSecondSortEntity> subList = useSortList.get(a).getSub();
                        if (subList != null) {
                            for (int b = 0; b < subList.size(); b++) {
                                if (subList.get(b) != null && !StringUtils.isBlank(typeId)
                                        && typeId.equals(subList.get(b).getId())) {
                                    mHoseType.setText(subList.get(b).getTitle());
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // COME_MAIN_TYPE takes precedence. When it is present and useSortList is non-empty, the
        // matching entry sets the title and parentId, and its first child becomes typeId and the
        // label. The method then returns without reading COME_TYPE, even if no entry matched, and
        // it overrides ids taken from "intent.parentId".
        jumpMainEntity = (AppUsedSortEntity) getIntent().getSerializableExtra(COME_MAIN_TYPE);
        if (jumpMainEntity != null && useSortList != null && useSortList.size() > 0) {
            for (int i = 0; i < useSortList.size(); i++) {
                if (useSortList.get(i).getId().equals(jumpMainEntity.getId())) {
                    buider.setTitle(useSortList.get(i).getTitle());
                    parentId = jumpMainEntity.getId();
                    if (useSortList.get(i).getSub() != null && useSortList.get(i).getSub().size() > 0) {
                        mHoseType.setText(useSortList.get(i).getSub().get(0).getTitle());
                        typeId = useSortList.get(i).getSub().get(0).getId();
                    }
                    break;
                }
            }
            return;
        }

        // A child must match on both id and parent id. The first match across all first-level
        // entries sets parentId, typeId, the title and the label, then the method returns.
        jumpEntity = (UsedSecondSortEntity) getIntent().getSerializableExtra(COME_TYPE);
        if (jumpEntity != null && useSortList != null && useSortList.size() > 0) {
            for (int i = 0; i < useSortList.size(); i++) {
                if (useSortList.get(i).getSub() != null && useSortList.get(i).getSub().size() > 0) {
                    for (int j = 0; j < useSortList.get(i).getSub().size(); j++) {
                        UsedSecondSortEntity entity = useSortList.get(i).getSub().get(j);
                        if (entity.getId().equals(jumpEntity.getId()) && entity.getParent_id().equals(jumpEntity.getParent_id())) {
                            parentId = entity.getParent_id();
                            typeId = entity.getId();

                            buider.setTitle(useSortList.get(i).getTitle());
                            mHoseType.setText(entity.getTitle());
                            return;
                        }
                    }
                }
            }
        }
    }

    public void initView() {
        mHose_type = (RelativeLayout) findViewById(R.id.house_sort_type_rl);
        mHoseType = (TextView) findViewById(R.id.house_sort_type_tv);
        mHose_area = (RelativeLayout) findViewById(R.id.house_sort_area_rl);
        mHoseArea = (TextView) findViewById(R.id.house_sort_area_tv);
        mHose_money = (RelativeLayout) findViewById(R.id.house_sort_moneys_rl);
        mHoseMoey = (TextView) findViewById(R.id.house_sort_moneys_tv);
        mHousePullLv = (PullToRefreshListView) findViewById(R.id.house_pullto_listview);
        mEmpty = (EmptyLayout) findViewById(R.id.empty_layout);
        mDivier = findViewById(R.id.house_divider_line);

        // 筛选监听
        mHose_area.setOnClickListener(this);
        mHose_money.setOnClickListener(this);
        mHose_type.setOnClickListener(this);

        // mUselist is created here and handed to UsedInfoListAdapter. dispatchNetResponse only
        // changes it in place and then calls notifyDataSetChanged.
        mUselist = new ArrayList<>();
        listView = mHousePullLv.getRefreshableView();
        listAdapter = new UsedInfoListAdapter(listView, mUselist);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new UsedElectrcalItemClickListener(this));

        mHousePullLv.setOnRefreshListener(new UsedElectrcalRefreshListener(this));
    }

    @Override
    public void widgetClick(View v) {
        // The upload_ly row is not matched here, so clicks on it fall through to default.
        switch (v.getId()) {
            case R.id.house_sort_type_rl:
                showHouseSortCategtayWindow();
                break;
            case R.id.house_sort_area_rl:
                showHouseSortAreaWindow();
                break;
            case R.id.house_sort_moneys_rl:
                showHouseSortMoneyWindow();
                break;
            default:
                break;
        }
    }

    // 筛选分类
    private void showHouseSortCategtayWindow() {
        // Does nothing when no categories were cached.
        if ((null != useSortList) && (0 != useSortList.size())) {
            getLayoutInflater();
            View conditionMoreTypeView = LayoutInflater.from(mContext)
                    .inflate(R.layout.csl_find_commodity_condition_type, null);
            ListView oneListView = (ListView) conditionMoreTypeView
                    .findViewById(R.id.type_item_1);
            ListView twoListView = (ListView) conditionMoreTypeView
                    .findViewById(R.id.type_item_2);
            // The popup fills the screen and drops below mDivier. A background drawable is set so
            // that touches outside the popup can dismiss it.
            final PopupWindow popUpWindow = new PopupWindow(conditionMoreTypeView,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            popUpWindow.update();
            popUpWindow.setFocusable(true);
            popUpWindow.setTouchable(true);
            popUpWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popUpWindow.setBackgroundDrawable(dw);
            popUpWindow.setAnimationStyle(R.style.multPopShowTheme);
            popUpWindow.showAsDropDown(mDivier);

            LinearLayout ll = (LinearLayout) conditionMoreTypeView.findViewById(R.id.content_parent_ll);
            LinearLayout main = (LinearLayout) conditionMoreTypeView.findViewById(R.id.shop_type_ll);
            // Taps on the outer area go to UsedElectrcalPopupDismissListener together with this
            // popup.
            main.setOnClickListener(new UsedElectrcalPopupDismissListener(this, popUpWindow));

            oneTypeAdapter = new FirstLevelSortAdapter(mContext, useSortList, String.valueOf(parentId));
            oneListView.setAdapter(oneTypeAdapter);
            //实例化集合
            secondSortList = new ArrayList<UsedSecondSortEntity>();

            secondAdapter = new SecondLevelSortAdapter(mContext, secondSortList);
            twoListView.setAdapter(secondAdapter);

            // The second column shows the children of the entry whose id equals parentId. With no
            // parentId, or no matching entry, it shows the children of the first entry.
            if (!StringUtils.isBlank(parentId)) {
                boolean isTab = false;
                //遍历
                for (int i = 0; i < useSortList.size(); i++) {
                    if (useSortList.get(i).getId().equals(parentId)) {
                        if (useSortList.get(i).getSub() != null) secondSortList.addAll(useSortList.get(i).getSub());
                        isTab = true;
                        break;
                    }
                }
                if (!isTab && useSortList.get(0).getSub() != null) {
                    secondSortList.addAll(useSortList.get(0).getSub());
                }
            } else if (useSortList.get(0).getSub() != null) {
                secondSortList.addAll(useSortList.get(0).getSub());
            }

            List<UsedSecondSortEntity> firstSub = useSortList.get(0).getSub();
            // The background is gray when more children are shown than the first entry has, and
            // white otherwise. For example, 8 shown against 5 gives gray, and 5 against 5 gives
            // white.
            if (secondSortList.size() > (firstSub == null ? 0 : firstSub.size())) {
                ll.setBackgroundColor(getResources().getColor(R.color.gray_e8));
            } else {
                ll.setBackgroundColor(Color.WHITE);
            }

            // The content area is half the screen height reported by BaseApplication.
            int height = BaseApplication.screenHeight / 2;
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));

            oneListView.setOnItemClickListener(
            new UsedElectrcalSortClickListener(this, oneTypeAdapter, secondAdapter, popUpWindow));

            twoListView.setOnItemClickListener(
                    new UsedElectrcalSecondSortClickListener(this, popUpWindow));

            ll.startAnimation(TranslateAnimationUtils.createSlideUpAnimation(500));
        }
    }

    // 筛选价格
    private void showHouseSortMoneyWindow() {
        // The adapter and popup are rebuilt on each opening from rentList and pricePosition.
        mHouseRentListAdapter = new HouseRentAdapter(mContext, rentList,
                pricePosition);
        mUsedPopupWindow = new ConditionListPopup(mContext, new UsedElectrcalPriceClickListener(this),
                mHouseRentListAdapter, pricePosition);
        mUsedPopupWindow.showAsDropDown(mDivier);
    }

    // 筛选地区
    private void showHouseSortAreaWindow() {
        // The adapter and popup are rebuilt on each opening from districtList and
        // districtPosition.
        mDistrictAdapter = new DistrictAdapter(mContext, districtList,
                districtPosition);
        mUsedPopupWindow = new ConditionListPopup(mContext, new UsedElectrcalDistrictClickListener(this),
                mDistrictAdapter, districtPosition);
        mUsedPopupWindow.showAsDropDown(mDivier);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initData, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume with a stored user, the upload indicator is re-checked against that
        // user's pending tasks.
        LoginBean userBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (userBean != null) {
            initUploadTaskView(userBean.id);
        }
    }
}
