/*
 * Builds the forum home screen: a pull-to-refresh post list whose header holds category
 * navigation, up to three quick pictures, a rolling ad pager and pinned posts. onActivityCreated
 * builds the header in one of two layouts chosen by AppSettings.layoutMode, sets the post adapter
 * and requests the index data. dispatchNetResponse applies results by request code, filling ads,
 * pinned rows and posts and advancing mPage. selectTitleGetData switches between the index request
 * (category id 0) and a per-category list request through the shared mTypeId, mPage and isShowFrom
 * fields. The ad roll is posted on mHandler from onStart and cancelled in onStop, and visible
 * image views are marked cancelled in relaseResours and unmarked in reloadResours.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumCategoryAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumPostAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumPostSimpleViewHolder;
import com.ralnevio.yuewuhe.adapter.forum.ForumPostViewHolder;
import com.ralnevio.yuewuhe.adapter.forum.TopTitleModuleAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumMainAdAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ForumActions;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsAdBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsIndexBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsOneBean;
import com.ralnevio.yuewuhe.data.forum.ForumTopBBsEntity;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.view.MyGridView;
import com.ralnevio.yuewuhe.view.layout.DividerLayoutParams;
import com.ralnevio.yuewuhe.view.popup.TopTitleWindow;
import com.ralnevio.yuewuhe.widget.FixedSpeedScroller;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页
 */
public class ForumMainFragment extends BaseFragment {

    private static final int VIEWPAGER_ROLL = 1022;
    /** 控制广告页的滚动 */
    final Handler mHandler = new Handler();
    /**
     * setRollTimerTask posts this single instance on mHandler after loopTime ms.
     * cancelRollTimeTask clears every callback on mHandler, so it also drops a pending
     * MoveToTopRunnable.
     */
    private Runnable mRunnable = new RollRunnable(this);

    private String mClassName = getClass().getName();
    private View mParentView;
    Context mContext;
    private MainActivity mainActivity;
    private IntentFilter broadIntentFilter;

    @BindView(id = R.id.post_pull_list)
    private PullToRefreshListView postPullList;
    /**
     * widgetClick handles clicks with this id by selecting list position 0.
     */
    @BindView(id = R.id.go_to_top, click = true)
    ImageView goToTopIv;

    private View view;
    ListView postListView;
    ForumPostAdapter postAdapter;
    ViewPager mViewPager;
    LinearLayout mAdOvalLayout;
    private ForumMainAdAdapter mForumAdAdapter;


    private RelativeLayout forumOneshopLayout;
    private RelativeLayout forumCitySportLayout;
    private LinearLayout stickLayout;
    private TextView citySportTv;
    private TextView oneshopLableTv;
    private MyGridView myGridView;
    /**
     * Categories shown in the header; selectTitleGetData reads them by position, so positions must
     * match the order built in initModule_1 or initModule_2.
     */
    List<AppForumCategoryEntity> categoryList;
    /**
     * Rolling ad entries taken from the index response's aadlist; the roll timer, the dots and the
     * ad pager all depend on its size.
     */
    List<ForumBBsOneBean> oneBeanList;
    /**
     * Rows shown by postAdapter; responses change this list in place and then call
     * notifyDataSetChanged, and a page-0 response clears it first.
     */
    List<ForumBBsListBean> forumBBsList;
    private List<ForumTopBBsEntity> topBBsEntityList;
    private LinearLayout adPictureLayout;
    private int categoryPosition=0;
    //广告页最后的红点位置
    int adLastPosition=0;
    /**
     * True while category id 0 is selected. It is passed to postAdapter.setShowFrom and decides
     * whether pinned rows are drawn.
     */
    private boolean isShowFrom = true;

    /**
     * Delay in milliseconds before mRunnable runs.
     */
    int loopTime = 5000;

    /**
     * Category id sent with the list request, kept as text; null until a category is chosen.
     */
    String mTypeId;
    /**
     * Next page to request. It is reset to 0 on a category change and incremented after responses
     * that yield posts, so 0 means the next response replaces the list.
     */
    int mPage=0;

    RelativeLayout mTopTitleModuleLayout;
    TopTitleModuleAdapter mTopTitleModuleAdapter;
    TopTitleWindow mTopTitleWindow;


    private IndexForumNewFragment indexForumNewFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.app_index_forum_main, container, false);
        // This context is used later to inflate the header and stick rows and for dp conversions.
        mContext = mParentView.getContext();
        return mParentView;
    }

    @Override
    protected void initData() {
        // Both casts require this fragment to be hosted by MainActivity and nested in
        // IndexForumNewFragment; any other host throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        indexForumNewFragment = (IndexForumNewFragment) getParentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
 		/* 初始化页面 */
        postListView = postPullList.getRefreshableView();
        // BOTH enables pull-down and pull-up; the refresh listener is attached in addHeaderView.
        postPullList.setMode(PullToRefreshBase.Mode.BOTH);

        mTopTitleModuleLayout = (RelativeLayout) mParentView.findViewById(R.id.rl_toptitle_module);
        // Value 2 selects the horizontal title strip; any other value selects the category grid.
        if(AppSettings.layoutMode == 2) {
            initModule_2();
        }else {
            initModule_1();
        }
        initPost();
        getBBsindex();
        broadIntentFilter = new IntentFilter(ForumActions.detailSayAction);
    }

    private void addHeaderView(View view) {
        // Wires the header widgets both layouts share and hides the points-shop entry when
        // pointsMode is 0. It also creates topBBsEntityList, so it must run before an index
        // response arrives.
        forumOneshopLayout = (RelativeLayout) view.findViewById(R.id.llayout_forum_oneshop);
        if (AppSettings.pointsMode == 0){
            forumOneshopLayout.setVisibility(View.GONE);
        }else {
            forumOneshopLayout.setVisibility(View.VISIBLE);
        }
        oneshopLableTv = (TextView) view.findViewById(R.id.forum_oneshop_lable_tv);
        forumCitySportLayout = (RelativeLayout) view.findViewById(R.id.llayout_forum_citysport);
        citySportTv = (TextView) view.findViewById(R.id.forum_citysport_lable_tv);
        stickLayout = (LinearLayout) view.findViewById(R.id.llayout_stick);
        topBBsEntityList = new ArrayList<>();
        postPullList.setOnRefreshListener(new ForumMainPullListener(this));
        forumOneshopLayout.setOnClickListener(new ForumMainCommentClickListener(this));
        forumCitySportLayout.setOnClickListener(new ForumMainSportClickListener(this));
    }
    /**
     * 添加置顶
     * */
    private void addStickView() {
        // Cleared first so that a repeated index response does not stack duplicate pinned rows.
        stickLayout.removeAllViews();
        for (int i = 0; i < topBBsEntityList.size(); i++) {
            LinearLayout stickLayout1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_forum_main_stick, null);
            TextView forum_stick_tv = (TextView) stickLayout1.findViewById(R.id.forum_stick_tv);
            TextView forum_zd_flag_tv = (TextView) stickLayout1.findViewById(R.id.forum_zd_flag_tv);
            forum_stick_tv.setText(topBBsEntityList.get(i).title);
            forum_zd_flag_tv.setText("置顶");
            // Each row carries its entity as a tag and gets its own StickClickListener bound to
            // this fragment.
            stickLayout1.setTag(topBBsEntityList.get(i));
            stickLayout1.setOnClickListener(new StickClickListener(this));
            stickLayout.addView(stickLayout1);
            // 最后一条之后不加分割线
            if (i != topBBsEntityList.size() - 1) {
                // Rows and dividers alternate; with three pinned posts the layout gets row, line,
                // row, line, row, five children in all.
                View lineView = new View(mContext);
                // A full-width divider, 1dp high.
                DividerLayoutParams params = new DividerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 1));
                lineView.setLayoutParams(params);
                lineView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f1));
                stickLayout.addView(lineView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadIntentFilter = new IntentFilter(ForumActions.detailSayAction);
        // Registration is paired with unregisterReceiver in onDestroy, so the receiver stays
        // registered while the fragment is stopped.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(forumReceiver, broadIntentFilter);
    }

    /**
     * 关闭定时器
     */
    final void cancelRollTimeTask() {
        // Passing null removes every pending callback and message on mHandler, not only mRunnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结束定时器
        if(oneBeanList != null && oneBeanList.size() > 0){
            cancelRollTimeTask();
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(forumReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts the roll that onStop cancelled; nothing is posted until oneBeanList holds more
        // than one entry.
        setRollTimerTask();
        reloadResours();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束定时器
        cancelRollTimeTask();
        relaseResours();
    }
    /**
     * 请求bbsindex界面接口
     */
    final void getBBsindex() {
        // Passes this fragment to the helper; the result is handled in dispatchNetResponse.
        ForumRequestHelper.bbsindex(this);
    }

    final void getBBsList(){
        // List request for the selected category using the current mTypeId and mPage.
        ForumRequestHelper.bbsforumlist(this, mTypeId, mPage, 0);
    }
    // 适配模块一数据初始化 大模块化
    private void initModule_1() {
        // Inflates the grid header and adds it to the list; addHeaderView then wires the widgets
        // it shares with the other layout.
        view  = LayoutInflater.from(mContext).inflate(R.layout.forum_item_main_head, null);
        postListView.addHeaderView(view);
        myGridView = (MyGridView) view.findViewById(R.id.gv_hot_rem);
        addHeaderView(view);
        // Categories come from the app-wide home result. A null list leaves categoryList empty and
        // the grid shows nothing.
        List<AppForumCategoryEntity> allCategoryList = mAppcation.getHomeResultBean().getmForumCategory();
        categoryList = new ArrayList<>();
        if (allCategoryList != null) {
            // With more than 7 categories, indices 1 to 5 are shown and then index 0, six in all;
            // for 10 entries the order is 1,2,3,4,5,0. With 7 or fewer, every entry except index 0
            // is shown, so 7 entries give 1 to 6.
            if (allCategoryList.size() > 7) {
                for (int i = 1; i < 6; i++) {
                    categoryList.add(allCategoryList.get(i));
                }
                categoryList.add(allCategoryList.get(0));

            } else {
                for (int i = 1; i < allCategoryList.size(); i++) {
                    categoryList.add(allCategoryList.get(i));
                }
            }
        }
        //设置GridView条目宽度
        int itemWidth = mAppcation.screenWidth / 2;
        // Each grid cell is half the screen width, e.g. 540 pixels on a 1080-pixel-wide screen.
        ForumCategoryAdapter adapter = new ForumCategoryAdapter(mContext, categoryList, itemWidth);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new CategoryItemClickListener(this));
     }

    /**
     * 适配模块二数据 滚动条模块化
     */
    private void initModule_2() {
        // Picture header plus a horizontal title strip above the list; unlike initModule_1, every
        // category is kept, including index 0, in source order.
        view = LayoutInflater.from(mContext).inflate(R.layout.forum_item_picture_module, null);
        postListView.addHeaderView(view);

        mTopTitleModuleLayout.setVisibility(View.VISIBLE);
        RecyclerView mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.rlv_title_name);
        final ImageView mArrowIv = (ImageView) mParentView.findViewById(R.id.iv_title_arrow);

        addHeaderView(view);

        // 1)设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAppcation);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator( new DefaultItemAnimator() );
        mRecyclerView.setLayoutManager(layoutManager);

        HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
        categoryList = new ArrayList<>();
        // addAll needs a non-null category list here; this path has no null check.
        categoryList.addAll(homeResultBean.getmForumCategory());

        // 2)设置适配器
        final int itemWidth = mAppcation.screenWidth-DensityUtils.dpToPx(mContext, 50);
        // Each title gets a fifth of the screen width minus 50dp; if 50dp converts to 150 pixels
        // on a 1080-pixel screen, that is (1080 - 150) / 5 = 186.
        int width = itemWidth / 5;
        mTopTitleModuleAdapter = new TopTitleModuleAdapter(categoryList, width);
        mRecyclerView.setAdapter(mTopTitleModuleAdapter);

        mTopTitleModuleAdapter.setOnTitleSelectListener(new TopTitleSelectListener(this));

        // The popup is created later through Handler.post on a local Handler, so
        // cancelRollTimeTask cannot remove that post. If the window already exists, only its
        // category list is replaced.
        if(mTopTitleWindow == null){
            Handler mHandler = new Handler();
            mHandler.post(new TopTitlePostRunnable(this,
                    mArrowIv,mRecyclerView));
        }else {
            mTopTitleWindow.setCategoryList(categoryList);
        }

        mArrowIv.setOnClickListener(new TopTitleArrowClickListener(this));
    }

    /**
     * Built when the fragment object is constructed, so it exists before onCreate registers it.
     */
    private final BroadcastReceiver forumReceiver = new ForumBroadcastReceiver(this);

    // 帖子适配 + 点击
    private void initPost() {
        forumBBsList = new ArrayList<>();
        //帖子图片宽度
        int itemWidth = (mAppcation.screenWidth-DensityUtils.dpToPx(mContext, 30))/3;
        postAdapter = new ForumPostAdapter(mContext, forumBBsList,itemWidth, postPullList, false);
        postListView.setAdapter(postAdapter);
        postAdapter.setOnPostItemClickListener(new PostItemClickListener(this));
        postAdapter.setOnCommentClickListener(new PostCommentClickListener(this));
        postAdapter.setOnPraiseClickListener(new PostPraiseClickListener(this));
    }
    /**
     * 带轮播图的模块与单图模块数据初始化
     * */
    private void initPublicModule(List<ForumBBsAdBean> badList) {
        // Runs on every index response and rebuilds the quick pictures and the rolling ads. It
        // looks these ids up in whichever header was inflated, so both header layouts must contain
        // them.
        RelativeLayout ad_rl = (RelativeLayout) view.findViewById(R.id.rl_forum_ad);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_forum_ad);
        mAdOvalLayout = (LinearLayout) view.findViewById(R.id.ad_oval_layout);

        LinearLayout rl_fast_picture = (LinearLayout) view.findViewById(R.id.rl_fast_picture);
        ImageView iv_fast_module_2 = (ImageView) view.findViewById(R.id.iv_fast_module_2);
        ImageView iv_fast_module_1 = (ImageView) view.findViewById(R.id.iv_fast_module_1);
        ImageView iv_fast_module_3 = (ImageView) view.findViewById(R.id.iv_fast_module_3);
        View view_1 = (View) view.findViewById(R.id.view_1);
        View view_2 = (View) view.findViewById(R.id.view_2);
        View view_3 = (View) view.findViewById(R.id.view_3);
        View view_4 = (View) view.findViewById(R.id.view_4);
        View view_5 = (View) view.findViewById(R.id.view_5);
        adPictureLayout = (LinearLayout) view.findViewById(R.id.ll_ad_picture);
        //广告的宽
        final int adWidth = mAppcation.screenWidth-DensityUtils.dpToPx(mContext, 50);
        //单个快捷方式
        final int fastItemWidth = (mAppcation.screenWidth-DensityUtils.dpToPx(mContext, 20))/3;
        // Quick pictures keep a 200:140 width-to-height ratio; a 340-pixel width gives 238 pixels.
        final  int fastItemHeight = (int)(140f*fastItemWidth/200f);

        /*设置高度*/
        rl_fast_picture.getLayoutParams().height = fastItemHeight;
        iv_fast_module_1.getLayoutParams().width = fastItemWidth;
        iv_fast_module_2.getLayoutParams().width = fastItemWidth;
        iv_fast_module_3.getLayoutParams().width = fastItemWidth;

        ImageLoader imageLoader = new ImageLoader();
        // At most three pictures are drawn and the switch ignores index 3 and up. view_1 and
        // view_2 appear only when a second or third picture exists.
        if(badList != null && badList.size() > 0){
            view_3.setVisibility(View.VISIBLE);
            view_5.setVisibility(View.VISIBLE);
            rl_fast_picture.setVisibility(View.VISIBLE);
            for (int i = 0; i < badList.size(); i++) {
                switch (i) {
                    case 0:
                        imageLoader.displayImage(iv_fast_module_1, badList.get(i).getImageUrl(),fastItemWidth,fastItemHeight);
                        // The listener gets the index and the whole list, so it can read the
                        // clicked entry.
                        iv_fast_module_1.setOnClickListener(new ForumBannerClickListener(this, i, badList));
                        break;
                    case 1:
                        view_1.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(iv_fast_module_2, badList.get(i).getImageUrl(),fastItemWidth,fastItemHeight);
                        iv_fast_module_2.setOnClickListener(new ForumBannerClickListener(this, i, badList));
                        break;
                    case 2:
                        view_2.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(iv_fast_module_3, badList.get(i).getImageUrl(),fastItemWidth,fastItemHeight);
                        iv_fast_module_3.setOnClickListener(new ForumBannerClickListener(this, i, badList));
                         break;
                    default:
                        break;
                }
            }
        }else {
            view_3.setVisibility(View.GONE);
            view_5.setVisibility(View.GONE);
            rl_fast_picture.setVisibility(View.GONE);
        }
        //初始化控件
        if(oneBeanList != null && oneBeanList.size() > 0){
            ad_rl.setVisibility(View.VISIBLE);
            //动态设置Layout的高度
            final int adHeight =(int)( 200f*(mAppcation.screenWidth-DensityUtils.dpToPx(mContext, 20))/680f);
            ad_rl.getLayoutParams().height = adHeight;
            mViewPager.getLayoutParams().height = adHeight;
            //初始化广告适配器
            mForumAdAdapter = new ForumMainAdAdapter(getChildFragmentManager(), oneBeanList);
            mViewPager.setAdapter(mForumAdAdapter);
            FixedSpeedScroller fixedspeedScroller = new FixedSpeedScroller(mContext);
            fixedspeedScroller.attachTo(mViewPager, 1000);
            if(oneBeanList.size() > 0){
                // The timer only schedules with two or more ads, but a single ad still gets its
                // dot.
                setRollTimerTask();
                setRedAdPointLayout();
                // setRedAdPointLayout has just added one dot per ad and reset adLastPosition to 0,
                // so this enables the first dot.
                mAdOvalLayout.getChildAt(adLastPosition).setEnabled(true);
            }else {
                if(mAdOvalLayout != null && mAdOvalLayout.getVisibility() == View.VISIBLE){
                    mAdOvalLayout.removeAllViews();
                }
            }
            mViewPager.setOnTouchListener(new AdTouchListener(this));
            mViewPager.setOnPageChangeListener(new AdPageChangeListener(this));
        }else {
            // With no ads the roll is cancelled and the ad area hidden. The cancel also drops a
            // pending move-to-top.
            cancelRollTimeTask();
            ad_rl.setVisibility(View.GONE);
            view_4.setVisibility(View.GONE);
        }
    }

    private void moveToTop() {
        // Only a first-page response scrolls back. Both response branches call this before mPage
        // is incremented, and the runnable runs 400 ms later on mHandler.
        if (mPage == 0) {
            //首次刷新完成
            mHandler.postDelayed(new MoveToTopRunnable(this), 400);
        }
    }

    /**
     * 选择分类之后的方法
     * @param position
     */
    final void selectTitleGetData(int position) {
        // The parent fragment is told first; position must be a valid index into categoryList.
        indexForumNewFragment.onSelectTypeListener(categoryList.get(position));
        final AppForumCategoryEntity appForumCategoryEntity = categoryList.get(position);
        // The dialog is closed in dispatchNetResponse when the response arrives.
        showProgressDialog();
        // Id 0 restores the index view: pictures, city-sport entry and, unless pointsMode is 0,
        // the shop entry, then repeats the index request. Other ids hide those parts, clear the
        // pinned rows and request that category's list from page 0.
        if (appForumCategoryEntity.getId() == 0){
            mTypeId = "0";
            mPage = 0;
            if (adPictureLayout != null) {
                adPictureLayout.setVisibility(View.VISIBLE);
            }
            if (AppSettings.pointsMode == 0){
                forumOneshopLayout.setVisibility(View.GONE);
            }else {
                forumOneshopLayout.setVisibility(View.VISIBLE);
            }
            forumCitySportLayout.setVisibility(View.VISIBLE);
            isShowFrom = true;
            getBBsindex();
        }else {
            isShowFrom = false;
            // The numeric id is kept as text, e.g. 12 becomes "12".
            mTypeId = appForumCategoryEntity.getId() + "";
            if (adPictureLayout != null) {
                adPictureLayout.setVisibility(View.GONE);
            }
            forumOneshopLayout.setVisibility(View.GONE);
            forumCitySportLayout.setVisibility(View.GONE);
            mPage = 0;
            if (stickLayout != null) {
                stickLayout.removeAllViews();
            }
            getBBsList();
        }
    }

    /**
     * 设置轮播图点的位置
     */
    private void setRedAdPointLayout() {
        // Builds one 6dp dot per ad, each added disabled; callers enable the one at
        // adLastPosition.
        if (oneBeanList != null && oneBeanList.size() > 0) {
            mAdOvalLayout.removeAllViews();
            int dotSize = DensityUtils.dpToPx(mContext, 6);
            for (int i = 0; i < oneBeanList.size(); i++) {
                ImageView redPointView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                // The margin is 20 raw pixels and is not converted from dp.
                layoutParams.rightMargin = 20;
                redPointView.setLayoutParams(layoutParams);
                redPointView.setBackgroundResource(R.drawable.cs_red_ad_dot);
                redPointView.setEnabled(false);
                mAdOvalLayout.addView(redPointView);
            }
            // 重置当前红点位置
            adLastPosition = 0;
        }

    }
    /**
     * 设置滚动条滚动间隔
     */
    final void setRollTimerTask() {
        // Cancelling first leaves at most one roll pending, but it also removes any other pending
        // post on mHandler. With zero or one ad nothing is posted.
        cancelRollTimeTask();
        if (oneBeanList != null && oneBeanList.size() > 1) {
            mHandler.postDelayed(mRunnable, loopTime);
        }
    }
    /**
     * 绑定点击事件
     *
     * @param v
     **/
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.go_to_top:
                //回到列表顶部
                postListView.setSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String mUrl, int mRequestCode, String mHttpResult, Object mResult) {
        // Both request codes first end the pull-to-refresh animation. Results are applied only
        // when mUrl equals "500"; otherwise the 16385 branch closes the dialog and shows a toast,
        // and the 16386 branch does nothing more.
        switch (mRequestCode) {
            case 16385:
                postPullList.onRefreshComplete();
                if (mUrl.equals("500")) {
                    cancelProgressDialog();
                    if (mResult != null) {
                        ForumBBsIndexBean forumBBsIndexBean = (ForumBBsIndexBean) mResult;
                        postAdapter.setShowFrom(isShowFrom);
                        // Must be assigned before initPublicModule, which reads oneBeanList to
                        // build the ads and dots.
                        oneBeanList = forumBBsIndexBean.aadlist;
                        //广告适配
                        initPublicModule(forumBBsIndexBean.badlist);
                        //置顶帖处理
                        if (forumBBsIndexBean.topbbs != null) {
                            topBBsEntityList.clear();
                            topBBsEntityList.addAll(forumBBsIndexBean.topbbs);
                            // Pinned rows are drawn only while category id 0 is selected.
                            if (isShowFrom){
                                addStickView();
                            }else {
                                stickLayout.removeAllViews();
                            }
                        }
                        //列表
                        if (forumBBsIndexBean.bbslist != null) {
                            // A page-0 response replaces the list and later pages append to it. If
                            // bbslist is null, the list and mPage are left unchanged.
                            if(mPage == 0){
                                //首次刷新清空列表
                                forumBBsList.clear();
                            }
                            forumBBsList.addAll(forumBBsIndexBean.bbslist);
                            postAdapter.notifyDataSetChanged();
                            moveToTop();
                            // The check uses the whole list, so mPage advances even when this page
                            // added nothing, e.g. an empty later page still moves it from 2 to 3.
                            if (forumBBsList.size() > 0) {
                                //有数据时加一
                                ++mPage;
                            }
                        }
                    }
                } else {
                    cancelProgressDialog();
                    ViewInject.toast("网络维护中,请稍等...");
                }
                break;
            case 16386:
                postPullList.onRefreshComplete();
                cancelProgressDialog();
                if (mUrl.equals("500")) {
                    // A null result is handled like an empty page.
                    List<ForumBBsListBean> bbsListBeen = (List<ForumBBsListBean>) mResult;
                    postAdapter.setShowFrom(isShowFrom);
                    // Page 0 clears the list even when no posts come back, so an empty category
                    // shows an empty list.
                    if(mPage == 0){
                        //首次刷新清空列表
                        forumBBsList.clear();
                    }
                    moveToTop();
                    // Here mPage advances only when this response carries posts.
                    if(bbsListBeen != null && bbsListBeen.size() > 0){
                        ++mPage;
                        forumBBsList.addAll(bbsListBeen);
                    }
                    postAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void relaseResours() {
        super.relaseResours();
        // myGridView is set only by initModule_1, so this block is skipped in the strip layout.
        if (myGridView != null){
            for (int i = 0; i < myGridView.getChildCount(); i++) {
                ImageView typeHeadIv = (ImageView) myGridView.getChildAt(i).findViewById(R.id.type_head_iv);
                if (typeHeadIv != null){
                    typeHeadIv.setTag(R.id.imgview_cancel,true);
                    typeHeadIv.setImageBitmap(null);
                }
            }
        }

        if (postListView!=null){
            for (int i = 0; i < postListView.getChildCount(); i++) {
                View convertView = postListView.getChildAt(i);
                // Rows whose tag is neither holder type, such as the header, are left untouched.
                if (convertView.getTag() != null && convertView.getTag() instanceof ForumPostViewHolder) {
                    ForumPostViewHolder holder = (ForumPostViewHolder) convertView.getTag();
                    if (holder.headIv != null) {
                        holder.headIv.setTag(R.id.imgview_cancel, true);
                        holder.headIv.setImageBitmap(null);
                    }
                    if (holder.imageLayout != null) {
                        for (int j = 0; j < holder.imageLayout.getChildCount(); j++) {
                            ImageView forumImgIv = (ImageView) holder.imageLayout.getChildAt(j).findViewById(R.id.forum_img_iv);
                            if (forumImgIv != null){
                                forumImgIv.setTag(R.id.imgview_cancel,true);
                                forumImgIv.setImageBitmap(null);
                            }
                        }

                    }
                } else if (convertView.getTag() != null && convertView.getTag() instanceof ForumPostSimpleViewHolder) {
                    ForumPostSimpleViewHolder holder = (ForumPostSimpleViewHolder) convertView.getTag();
                    if (holder.headIv != null) {
                        holder.headIv.setTag(R.id.imgview_cancel, true);
                        holder.headIv.setImageBitmap(null);
                    }

                    if (holder.imageLayout != null) {
                        for (int j = 0; j < holder.imageLayout.getChildCount(); j++) {
                            ImageView forumImgIv = (ImageView) holder.imageLayout.getChildAt(j).findViewById(R.id.forum_img_iv);
                            if (forumImgIv != null){
                                forumImgIv.setTag(R.id.imgview_cancel,true);
                                forumImgIv.setImageBitmap(null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void reloadResours() {
        // Clears the imgview_cancel tag on the same views relaseResours marked, then calls
        // notifyDataSetChanged on both adapters so their visible rows are bound again.
        super.reloadResours();
        if (myGridView != null){
            for (int i = 0; i < myGridView.getChildCount(); i++) {
                ImageView typeHeadIv = (ImageView) myGridView.getChildAt(i).findViewById(R.id.type_head_iv);
                if (typeHeadIv != null){
                    typeHeadIv.setTag(R.id.imgview_cancel, null);
                }
            }
            // The cast holds because initModule_1 sets a ForumCategoryAdapter on the grid.
            ForumCategoryAdapter adapter = (ForumCategoryAdapter) myGridView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (postListView != null){
            for (int i = 0; i < postListView.getChildCount(); i++) {
                View convertView = postListView.getChildAt(i);
                if (convertView.getTag() != null && convertView.getTag() instanceof ForumPostViewHolder) {
                    ForumPostViewHolder holder = (ForumPostViewHolder) convertView.getTag();
                    if (holder.headIv != null) {
                        holder.headIv.setTag(R.id.imgview_cancel, null);
                    }
                    if (holder.imageLayout != null) {
                        for (int j = 0; j < holder.imageLayout.getChildCount(); j++) {
                            ImageView forumImgIv = (ImageView) holder.imageLayout.getChildAt(j).findViewById(R.id.forum_img_iv);
                            if (forumImgIv != null){
                                forumImgIv.setTag(R.id.imgview_cancel,null);
                            }
                        }

                    }
                } else if (convertView.getTag() != null && convertView.getTag() instanceof ForumPostSimpleViewHolder) {
                    ForumPostSimpleViewHolder holder = (ForumPostSimpleViewHolder) convertView.getTag();
                    if (holder.headIv != null) {
                        holder.headIv.setTag(R.id.imgview_cancel, null);
                    }

                    if (holder.imageLayout != null) {
                        for (int j = 0; j < holder.imageLayout.getChildCount(); j++) {
                            ImageView forumImgIv = (ImageView) holder.imageLayout.getChildAt(j).findViewById(R.id.forum_img_iv);
                            if (forumImgIv != null){
                                forumImgIv.setTag(R.id.imgview_cancel,null);
                            }
                        }
                    }
                }
            }

        }

        if (postAdapter != null){
            postAdapter.notifyDataSetChanged();
        }
    }
}
