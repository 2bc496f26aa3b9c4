/*
 * Shows a paged, pull-to-refresh list of one user's comments, together with an empty-state view.
 * initWidget builds the title bar and then initViews. initViews picks the user id, either from a
 * forum user passed in the intent or from the logged-in user, sends the first request and wires
 * the adapter and listeners. Results come back through dispatchNetResponse, which uses the shared
 * page counter and oneEndList to replace or append rows. widgetClick handles buttons inside rows,
 * whose tag holds the row's bean, to open the product detail or to share the comment.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OneShoppingMyCommentAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.FourmUserInfoBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝订单评价列表
 */


public class OneShoppingMyCommentActivity extends BaseActivity {
    /**
     * Set from WHERE_COME in initViews; 1 means WHERE_DATA carries a FourmUserInfoBean whose
     * userid is listed, any other value falls back to the logged-in user.
     */
    int mWhereCome = 0;
    @BindView(id=R.id.one_shopping_mycomment_listview) private PullToRefreshListView mPullToRefreshList;
    @BindView(id=R.id.emptylayout) private EmptyLayout emptylayout;
    private ListView mListView;
    FourmUserInfoBean mUserInfoBean;
    public static final String WHERE_COME = "where_come";
    public static final String WHERE_DATA = "where_data";
    LoginBean mLoginBean;

    List<OneShoppingMyCommentBean> oneEndList;
    private OneShoppingMyCommentAdapter oneEndListAdater;

    /**
     * Page index sent with each request; while it is 0 the next successful response replaces the
     * list instead of appending. Only dispatchNetResponse advances it.
     */
    int page = 0;
    /**
     * Starts as "0" and keeps that value when no source supplies an id, so a logged-out visitor
     * with no intent data still passes the non-empty check in getEndListDatas and requests with
     * "0".
     */
    private String mUseId = "0";

    /**
     * Called after every successful load, after setData, so the choice between the list and the
     * empty view matches the adapter's data.
     */
    private void initEndListLayout() {
        if(oneEndList==null||oneEndList.size()<=0){
            mPullToRefreshList.setVisibility(View.GONE);
            emptylayout.setErrorType(3,"抱歉,暂无数据!");
        }else{
            mPullToRefreshList.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TitleBarFactory.createShowOrderRecordTitleBar(mActivity);
    }

    private void initViews() {
        // Read here because both the id choice below and the branch in getEndListDatas depend on
        // whether someone is logged in.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mWhereCome = getIntent().getIntExtra(WHERE_COME, 0);
        if(mWhereCome == 1){
            mUserInfoBean=(FourmUserInfoBean)getIntent().getSerializableExtra(WHERE_DATA);
            if(mUserInfoBean!=null){
                mUseId = mUserInfoBean.userid;
            }
        }else if(mLoginBean != null){
            mUseId = mLoginBean.id;
        }
        // The dialog is dismissed at the top of dispatchNetResponse, or in getEndListDatas' last
        // branch when no request is sent.
        showProgressDialog();
        getEndListDatas();
        mListView = mPullToRefreshList.getRefreshableView();
        oneEndList=new ArrayList<>();
        oneEndListAdater=new OneShoppingMyCommentAdapter(mListView,oneEndList);
        oneEndListAdater.setActivity(this);
        mListView.setAdapter(oneEndListAdater);

        // Only pull-down refresh at first; pulling from the end is enabled once a response brings
        // a full page.
        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshList.setOnRefreshListener(new OneShoppingMyCommentRefreshListener(this));
        mListView.setOnItemClickListener(new OneShoppingMyCommentItemClickListener(this));
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int actionType, String errorMsg, Object responseSth) {
        // Runs for every action type, so the dialog and the refresh spinner stop even for actions
        // not handled below.
        this.cancelProgressDialog();
        mPullToRefreshList.onRefreshComplete();
        switch (actionType){
            // Only action 86039 is handled, and only response code "500" takes the list path.
            case 86039:
                if ("500".equals(responseCode)) {
                    if(responseSth!=null){
                        List data = (List) responseSth;
                        // Example: page 0 returns 10 items, so the list is cleared, 10 rows are
                        // added, page becomes 1 and mode becomes BOTH. Then page 1 returns 4
                        // items, which are appended for 14 rows, and mode goes back to
                        // PULL_FROM_START.
                        if(page == 0){
                            oneEndList.clear();
                        }
                        if (data.size() >0) {
                            oneEndList.addAll(data);
                            if(data.size() >=10){
                                page++;
                                mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ViewInject.toast(getString(R.string.has_no_more));
                        }
                    }
                    // Runs on every "500" response, even when responseSth is null, so the empty
                    // view can still appear.
                    oneEndListAdater.setData(oneEndList);
                    initEndListLayout();
                } else {
                    // Any other code leaves the list untouched and shows the response object as a
                    // toast.
                    if (responseSth != null) {
                        ViewInject.toast(responseSth.toString());
                    }
                }
                break;
        }
    }

    /**
     * Both request branches send the same call. When someone is logged in, the request is sent
     * even with an empty id. When no one is logged in, a non-empty id is needed, and otherwise the
     * only effect is dismissing the progress dialog.
     */
    protected void getEndListDatas() {
        if (mLoginBean != null) {
            OneShoppingRequestHelper.getOneShoppingMyCmtList(this,mUseId,page);
        } else if(mLoginBean==null&&!TextUtils.isEmpty(mUseId)){
            OneShoppingRequestHelper.getOneShoppingMyCmtList(this,mUseId,page);
        }else{
            cancelProgressDialog();
        }
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_mycomment_activity);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.oneshop_mycomment_bottom_sq:
                // The clicked view's tag must be the row's OneShoppingMyCommentBean. The detail
                // page is opened with term_id fixed at "0".
                OneShoppingMyCommentBean shopping112=(OneShoppingMyCommentBean)v.getTag();
                Intent intentSd=new Intent(this, OneShoppingDetailActivity.class);
                intentSd.putExtra("id", shopping112.getProd_id());
                intentSd.putExtra("term_id","0");
                startActivity(intentSd);
                break;
            case R.id.oneshop_mycomment_bottom_share:
                OneShoppingMyCommentBean shopping113=(OneShoppingMyCommentBean)v.getTag();
                share(shopping113);
                break;
        }
    }

    private void share(OneShoppingMyCommentBean oneShoppingMyCommentBean) {
        // Share image is the first thumbnail, or null when there are none.
        String picUrl = null;
        List<String> pictures = oneShoppingMyCommentBean.getThb_pictures();
        if (pictures != null && !pictures.isEmpty()) {
            picUrl = pictures.get(0);
        }
        // The login is read again so the share URL and user id follow the current login; userId is
        // null when no one is logged in.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        String userId = (mLoginBean != null) ? mLoginBean.id : null;
        String shopUrl = UrlBuilder.getOneYuanCommentUrl(oneShoppingMyCommentBean.getId(), userId);

        // Title is "第" + term number + "期", and the comment content is the text.
        ShareHelper.getInstance().shareWithImageUrl(this, "第" + oneShoppingMyCommentBean.getTerm_no() + "期", oneShoppingMyCommentBean.getContent(), picUrl, 10, userId, oneShoppingMyCommentBean.getProd_id(), shopUrl);
    }


}
