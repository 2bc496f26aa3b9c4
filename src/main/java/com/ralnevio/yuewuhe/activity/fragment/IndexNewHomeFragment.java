/*
 * Keeps the home list in the shared mTemplates list, rebuilding it from the latest HomeResultBean
 * each time a home response arrives. loadData sends the home request, and dispatchNetResponse
 * stores the result or falls back to the application's copy, then posts message 5 to mLoadHandler.
 * addHomeViews rebuilds the rows and requests product page 0, and each product response feeds
 * addProductRows, which appends rows. addProductRows relies on mHomeAdapter and mProductTemplate
 * set by addHomeViews. loadRecommendProductData refuses to send until mProductTemplate exists,
 * which keeps that order.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgMainActivity;
import com.ralnevio.yuewuhe.adapter.HomeTemplateAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.Param;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.data.home.AppVersionEntity;
import com.ralnevio.yuewuhe.enums.TemplateType;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.SearchBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：顶部搜索栏(扫一扫、搜索、消息)，下面按首页模板逐个显示各版块(HomeTemplateAdapter)，
 * 论坛帖子每帖一行，最后是分页加载的"猜你喜欢"商品。下拉重新填充，上拉加载下一页商品。
 * 首页数据里的版本比本机新时提示更新(第一次显示时)。
 */
public class IndexNewHomeFragment extends BaseFragment {

    /** 任务号：首页数据(与启动页的首页数据请求相同) */
    static final int TASK_HOME_DATA = 3;
    /** 任务号：猜你喜欢商品列表 */
    static final int TASK_RECOMMEND_PRODUCT = 4130;

    /** 搜索栏类型1：左边扫一扫，右边消息；类型2：左边消息，右边菜单(搜索、扫一扫)。按布局模式选 */
    static final int SEARCH_BAR_TYPE = 1;
    static final int SEARCH_BAR_TYPE_MENU = 2;

    @BindView(id = R.id.home_title_bar)
    RelativeLayout titleBarLayout;

    @BindView(id = R.id.home_recycler_view)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(id = R.id.home_move_to_top, click = true)
    View mMoveToTop;

    @BindView(id = R.id.home_loading_bar)
    View loadingBar;

    /** 搜索栏消息图标上的未读标记 */
    @BindView(id = R.id.home_message_dot)
    View mMessageDot;

    /**
     * The RecyclerView inside the pull-to-refresh wrapper; scroll and adapter calls go to it.
     */
    RecyclerView mRecyclerView;
    /**
     * Replaced by a new instance whenever row styles must be chosen again; it stays null until the
     * first home response is filled, hence the null checks.
     */
    HomeTemplateAdapter mHomeAdapter;
    SearchBarBuilder mSearchBar;

    /** 上线(3)、下线(4)后刷新消息数 */
    final Handler mHandler = new NewHomeMessageHandler(this);
    /** 填充首页各版块(5) */
    final Handler mLoadHandler = new HomeFragmentHandler(this);
    /**
     * Registered in registerBroadcast and removed in unRegisterBroadcast through the same
     * LocalBroadcastManager.
     */
    private final NewHomeReceiver mReceiver = new NewHomeReceiver(this);

    /** 已加载的猜你喜欢页数 */
    int mPageNo;
    /** 列表向下滚动的距离，超过 mMaxHeight 时显示"回到顶部" */
    int scrollHeight;
    /**
     * Set to the screen height in initData, so the back-to-top button needs more than one screen
     * of scrolling.
     */
    int mMaxHeight;

    /**
     * The server response on success, otherwise the application's copy; that copy may be null,
     * which addHomeViews and checkNewVersion both handle.
     */
    private HomeResultBean mHomeResult;
    /**
     * Rows in display order: cleared and refilled in place by addHomeViews, extended by
     * addProductRows, and the same list instance is given to every new adapter.
     */
    private final List<AppHomeTemplatesEntity> mTemplates = new ArrayList<AppHomeTemplatesEntity>();
    /** 猜你喜欢的模板(没有时不加载商品) */
    private AppHomeTemplatesEntity mProductTemplate;
    /**
     * Cleared when a product page comes back empty, which stops further product requests until
     * loadData sets it again.
     */
    private boolean mHasMoreProduct = true;
    /** 已检查过新版本(只在第一次显示时提示) */
    private boolean mVersionChecked;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.csl_fragment_index_new_home, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        mMaxHeight = BaseApplication.screenHeight;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Layout mode 2 picks the bar with a menu; the same type is also given to the action and
        // menu listeners.
        int barType = AppSettings.layoutMode == 2 ? SEARCH_BAR_TYPE_MENU : SEARCH_BAR_TYPE;
        mSearchBar = TitleBarFactory.createSearchTabBar(mActivity, titleBarLayout, barType);
        mSearchBar.setActionListener(new NewHomeOptionClickListener(this, barType))
                .setMenuListener(new NewHomeChatMenuListener(this, barType))
                .setSearchListener(new NewHomeSearchItemListener(this));

        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addOnScrollListener(new NewHomeScrollListener(this));
        // BOTH enables the pull-down and pull-up gestures on the same list.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(new NewHomeRefreshListener(this));
        mMoveToTop.setVisibility(View.GONE);

        // Shown with its animation before the first request is sent.
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
        loadData();
    }

    @Override
    protected void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE");
        filter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE");
        filter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH");
        filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        // Local broadcasts reach only receivers registered with the same LocalBroadcastManager, so
        // senders of these actions must use it too.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, since the unread and push counts can change while another
        // screen is shown.
        initNumberView();
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped so neither handler touches the views after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mLoadHandler.removeCallbacksAndMessages(null);
        if (mHomeAdapter != null) {
            mHomeAdapter.pauseMedia();
        }
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.home_move_to_top:// 回到顶部
                mRecyclerView.scrollToPosition(0);
                // The distance counter restarts with the jump to the first row, so the button
                // reappears only after another full screen of scrolling.
                scrollHeight = 0;
                mMoveToTop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 向服务器要最新的首页数据(打开首页和下拉刷新时)；应答到达后交给 mLoadHandler(消息5)填充各版块，
     * 有猜你喜欢时从第一页起加载
     */
    void loadData() {
        // Reset so a refresh can load products again after an earlier empty page had ended paging.
        mHasMoreProduct = true;
        Param params = new Param("systeminfo");
        sendRemoteProto(TASK_HOME_DATA, false, params.getParams(), HomeResultBean.class, false);
    }

    /**
     * 按首页模板填充列表：隐藏的模板不显示，论坛拆成标题行和每帖一行
     */
    void addHomeViews() {
        // Both are cleared first, so refreshed data without a product template stops product
        // loading.
        mTemplates.clear();
        mProductTemplate = null;
        List<AppHomeTemplatesEntity> templates = mHomeResult != null ? mHomeResult.getmTemplates() : null;
        if (templates != null) {
            for (AppHomeTemplatesEntity template : templates) {
                // Only status 1 is shown; any other status skips the template.
                if (template.getStatus() != 1) {
                    continue;
                }
                TemplateType type = TemplateType.fromValue(template.getIndexType());
                if (type == TemplateType.BBS) {
                    // Forum rows come from the forum list in the home data, not from the template
                    // itself.
                    addForumRows(template);
                } else if (type == TemplateType.ProductList) {
                    // The product template adds only a header row here; its product rows arrive
                    // later, a page at a time, through addProductRows.
                    mProductTemplate = template;
                    AppHomeTemplatesEntity header = new AppHomeTemplatesEntity();
                    header.setIndexType(TemplateType.ProductListHeader.getValue());
                    header.setStatus(1);
                    header.setTemplate(template.getTemplate());
                    mTemplates.add(header);
                } else {
                    mTemplates.add(template);
                }
            }
        }
        if (mHomeAdapter != null) {
            // The old adapter's media is paused before it is replaced and no longer reachable.
            mHomeAdapter.pauseMedia();
        }
        mHomeAdapter = new HomeTemplateAdapter(mContext, mRecyclerView, mHomeResult, mTemplates);
        mRecyclerView.setAdapter(mHomeAdapter);
        // Ends the pull-down animation when this fill was started by a refresh.
        pullToRefreshRecyclerView.onRefreshComplete();
        // Product paging restarts at page 0 because the rows were rebuilt without any products.
        mPageNo = 0;
        loadRecommendProductData(mPageNo);
        // Runs after every fill, but mVersionChecked limits the prompt to once per fragment
        // instance.
        checkNewVersion();
    }

    /**
     * 首页数据里的版本号比本机的大、且有下载地址时，提示更新；确定后由 UpdateService 下载
     */
    void checkNewVersion() {
        if (mVersionChecked || mHomeResult == null) {
            return;
        }
        // Set before the remaining checks, so missing version data or a failed lookup still counts
        // as checked.
        mVersionChecked = true;
        AppVersionEntity version = mHomeResult.getmVersion();
        if (version == null || StringUtils.isBlank(version.getDownloadurl())) {
            return;
        }
        int current;
        try {
            // The installed versionCode; a NameNotFoundException simply skips the prompt.
            current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Compares integer version codes: for example, server 12 against installed 10 prompts,
        // while 10 against 10 does not.
        if (version.getVersion() > current) {
            // A blank description falls back to a message formatted with the version name.
            String message = StringUtils.isBlank(version.getDescription()) ? getString(R.string.home_update_message,
                    version.getVersionname()) : version.getDescription();
            ConfirmDialog.show(mContext, 0, true, false, getString(R.string.home_update_title,
                    version.getVersionname()), message, getString(R.string.home_update_ok),
                    getString(R.string.home_update_cancel), -1, -1, new NewHomeUpdateCallback(this, version), null);
        }
    }

    /**
     * 论坛版块：标题行，然后每个帖子一行(投票/互动帖与主题帖分开)
     */
    private void addForumRows(AppHomeTemplatesEntity template) {
        // Reached only after addHomeViews found templates, which means mHomeResult is not null
        // here.
        List<ForumBBsListBean> posts = mHomeResult.getmForumList();
        // No posts means no header either, so the whole section disappears.
        if (posts == null || posts.isEmpty()) {
            return;
        }
        AppHomeTemplatesEntity header = new AppHomeTemplatesEntity();
        header.setIndexType(TemplateType.BBS_HEADER.getValue());
        header.setStatus(1);
        header.setTemplate(template.getTemplate());
        mTemplates.add(header);
        for (ForumBBsListBean post : posts) {
            AppHomeTemplatesEntity row = new AppHomeTemplatesEntity();
            // bbs_type 2 uses the BBS_HD row; every other value uses BBS_POST.
            row.setIndexType(post.bbs_type == 2 ? TemplateType.BBS_HD.getValue() : TemplateType.BBS_POST.getValue());
            row.setStatus(1);
            row.setTemplate(template.getTemplate());
            row.setTempleteData(post);
            mTemplates.add(row);
        }
    }

    /**
     * 请求一页(页号从0开始)猜你喜欢的推荐商品；没有该版块或已没有更多时不请求，返回 false
     */
    boolean loadRecommendProductData(int pageNo) {
        // Also returns false before the first fill, while mProductTemplate is still null.
        if (mProductTemplate == null || !mHasMoreProduct) {
            return false;
        }
        Param params = new Param("prodlist");
        // The query is fixed at order 0 and recommended 1; only the page varies.
        params.add("order", 0);
        params.add("recommended", 1);
        params.add("page", pageNo);
        sendRemoteProto(TASK_RECOMMEND_PRODUCT, params.getParams(), AppRecommendProductEntity.class);
        return true;
    }

    /**
     * 商品加入列表：模板2每行一个商品，其它模板每行两个。
     * 适配器创建时按各行的版块类型选行的样式，所以第一页商品加入时重建适配器(保持滚动位置)，之后只刷新
     */
    @SuppressWarnings("unchecked")
    private void addProductRows(List<AppRecommendProductEntity> products) {
        // Read before any new row is added, so it reflects what the current adapter was built
        // with.
        boolean firstRows = mHomeAdapter.getTemplateEntity(TemplateType.ProductList.getValue()) == null;
        int template = mProductTemplate.getTemplate();
        // Template 2 puts one product per row. Any other template pairs them: for example, 5
        // products give rows [0,1], [2,3], [4], so three rows.
        int step = template == 2 ? 1 : 2;
        for (int i = 0; i < products.size(); i += step) {
            AppHomeTemplatesEntity row = new AppHomeTemplatesEntity();
            row.setIndexType(TemplateType.ProductList.getValue());
            row.setStatus(1);
            row.setTemplate(template);
            if (step == 1) {
                row.setTempleteData(products.get(i));
            } else {
                // The subList view is copied into a new ArrayList, so each row holds its own list
                // instead of a view onto the response list.
                row.setTempleteData(new ArrayList<AppRecommendProductEntity>(
                        products.subList(i, Math.min(i + 2, products.size()))));
            }
            mTemplates.add(row);
        }
        if (firstRows) {
            // Remembered so the list can return to the row it showed before the adapter swap.
            int first = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            mHomeAdapter.pauseMedia();
            mHomeAdapter = new HomeTemplateAdapter(mContext, mRecyclerView, mHomeResult, mTemplates);
            mRecyclerView.setAdapter(mHomeAdapter);
            // findFirstVisibleItemPosition returns -1 when no row is visible, so the position is
            // clamped to 0.
            mRecyclerView.scrollToPosition(Math.max(first, 0));
        } else {
            // Later pages only append rows to mTemplates, so refreshing the existing adapter is
            // enough.
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dispatchNetResponse(String tag, int responseTag, String result, Object object) {
        switch (responseTag) {
            case TASK_HOME_DATA:// 首页数据：成功时保存(无网络时使用)，失败时用保存的数据
                // Tag "500" with a non-null object is success; the bean is kept in the application
                // and saved in preferences under the home index key.
                if ("500".equals(tag) && object != null) {
                    HomeResultBean homeResultBean = (HomeResultBean) object;
                    mAppcation.setHomeResultBean(homeResultBean);
                    mPlateformPreference.saveObject(homeResultBean, "APP_PLATEFORM_HOME_INDEX_KEY_NEW");
                    mHomeResult = homeResultBean;
                } else {
                    // Error text is toasted only once the adapter exists, which rules out the very
                    // first load.
                    if (object instanceof String && mHomeAdapter != null) {
                        ViewInject.toast((String) object);
                    }
                    mHomeResult = mAppcation.getHomeResultBean();
                }
                // Both branches post message 5, so the list is rebuilt even when the request
                // failed.
                mLoadHandler.sendEmptyMessage(5);
                break;
            case TASK_RECOMMEND_PRODUCT:// 猜你喜欢
                // The pull animation ends whatever the outcome.
                pullToRefreshRecyclerView.onRefreshComplete();
                if ("500".equals(tag)) {
                    List<AppRecommendProductEntity> products = (List<AppRecommendProductEntity>) object;
                    // An empty or missing page ends paging, and mPageNo is not advanced.
                    if (products == null || products.isEmpty()) {
                        mHasMoreProduct = false;
                    } else {
                        // mPageNo always names the next page: after page 0 arrives it becomes 1. A
                        // failed response leaves it unchanged.
                        mPageNo++;
                        addProductRows(products);
                    }
                }
                break;
        }
    }

    /**
     * 搜索栏上的消息数：聊天未读数加推送数
     */
    final void initNumberView() {
        // The push count is read from the splash preference; chat unread messages are added only
        // for a logged-in user.
        int pushNum = (Integer) BaseApplication.getInstance().getSplashPreference(mContext)
                .getValue("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", Integer.class);
        int unreadNumber = 0;
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            unreadNumber = ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(loginBean.id);
        }
        // The dot shows only presence, not the number: for example, 0 unread and 2 pushes still
        // shows it.
        mMessageDot.setVisibility(unreadNumber + pushNum > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 消息：登录后进入消息中心，未登录先登录
     */
    void toChatMsgActivity() {
        // Login is judged by the stored user object under APP_USER_KEY, the same key
        // initNumberView reads.
        if (mUserPreference.getObject("APP_USER_KEY") == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            startActivity(new Intent(mContext, ChatMsgMainActivity.class));
        }
    }

    /**
     * 搜索栏右边的菜单：搜索、扫一扫
     */
    void showMenuDialog(View anchor) {
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        items.add(MenuItemFactory.createItem(MenuItemFactory.TYPE_SEARCH));
        items.add(MenuItemFactory.createItem(MenuItemFactory.TYPE_SCAN));
        new MenuPopupWindow(mContext, items, new NewHomeMenuItemListener(this)).show(anchor);
    }

    @Override
    public void relaseResours() {
        // Pairs with reloadResours: this pauses media and cancels image loads, and that resets
        // image tags and resumes media; both skip the work before the first adapter exists.
        if (mHomeAdapter != null) {
            mHomeAdapter.pauseMedia();
            mHomeAdapter.cancelImageLoading();
        }
    }

    @Override
    public void reloadResours() {
        if (mHomeAdapter != null) {
            mHomeAdapter.resetImageTags();
            mHomeAdapter.resumeMedia();
        }
    }
}
