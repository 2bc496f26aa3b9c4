/*
 * Shows a paged, pull-to-refresh list of a user's winning records, and a banner that tracks
 * pending image uploads. initWidget builds the title bar and then initViews. initViews chooses the
 * user id, requests page 0, and creates the adapter, allowing delete only for the logged-in user's
 * own records. dispatchNetResponse fills oneEndList and advances page. initData registers a local
 * broadcast receiver, which onDestroy unregisters. onResume refreshes the upload banner from
 * TaskInfoDB. A row's publish button starts the comment editor for a result, and onActivityResult
 * then marks the matching row as commented.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.adapter.OneShoppingMyWinnerRecordAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 中奖记录 其中还包括待上传的中奖作品
 */
public class OneShoppingMyWinnerRecordActivity extends BaseActivity {

    @BindView(id=R.id.one_shopping_mywinnerrecode_listview) private PullToRefreshListView mPullToRefreshList;
    @BindView(id=R.id.emptylayout) private EmptyLayout emptylayout;

    public static final String WHERE_COME = "where_come";
    public static final String WHERE_DATA = "where_data";
    @BindView(id = R.id.upload_icon)
    private ImageView uploadImageView;
    @BindView(id = R.id.upload_ly, click = true)
    private RelativeLayout uploadLy;
    /**
     * The same instance is registered in initData and unregistered in onDestroy, so it must not be
     * replaced between them.
     */
    private final BroadcastReceiver msgReceiver = new OneShoppingUploadReceiver(this);
    /**
     * Links the startActivityForResult call in widgetClick to the check in onActivityResult.
     */
    private static final int REQCODE_PUBLISH = 1001;

    /**
     * 1 means the user id comes from WHERE_DATA as a plain string; this also decides whether rows
     * can be deleted.
     */
    public int mWhereCome = 0;
    public String mUseId;

    private ListView mListView;
    private LoginBean mLoginBean;
    List<OneShoppingMyWinnerRecordeBean> oneEndList;
    private OneShoppingMyWinnerRecordAdapter oneEndListAdater;

    /**
     * Page index for the next request; 0 makes the next successful response clear the list first.
     */
    int page = 0;
    /**
     * Runs after every successful load so the list and the empty view follow oneEndList's size.
     */
    private void initEndListLayout() {
        if(oneEndList==null||oneEndList.size()<=0){
            mPullToRefreshList.setVisibility(View.GONE);
            emptylayout.setErrorType(3);
        }else{
            mPullToRefreshList.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TitleBarFactory.createWinningRecordTitleBar(mActivity);
    }

    /**
     * A blank id does nothing and leaves the banner as it was. Otherwise it queries ONESHOP upload
     * tasks for that id. If any exist, the banner is shown and its frame animation started; if
     * none exist, the animation is stopped and the banner hidden. upload_icon's drawable must be
     * an AnimationDrawable for the casts to succeed.
     */
    final void initUploadTaskView(String id) {
        if (!StringUtils.isBlank(id)) {
            List<TaskInfoEntity> taskList = TaskInfoDB.getInstance(mContext)
                    .queryUpLoadingTaskWithTaskByType(id, TaskType.ONESHOP.getValue());
            if (taskList != null && !taskList.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
                final AnimationDrawable ad = (AnimationDrawable) uploadImageView
                        .getDrawable();
                ad.start();
            } else {
                ((AnimationDrawable) uploadImageView.getDrawable()).stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Id order: WHERE_DATA when mWhereCome is 1, otherwise the login id, otherwise WHERE_DATA
     * again, which can be null.
     */
    private void initViews() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mWhereCome = getIntent().getIntExtra(WHERE_COME, 0);
        if(mWhereCome == 1){
            mUseId=getIntent().getStringExtra(WHERE_DATA);
        }else if (mLoginBean != null){
            mUseId = mLoginBean.id;
        } else {
            mUseId=getIntent().getStringExtra(WHERE_DATA);
        }
        // Passing true shows the progress dialog, but only when someone is logged in.
        getEndListDatas(true);
        mListView = mPullToRefreshList.getRefreshableView();
        mListView.setOnItemClickListener(new OneShoppingMyWinnerRecordItemClickListener(this));
        // Rows are separated by a 5dp gray gap.
        ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.gray_f1));
        mListView.setDivider(background);
        mListView.setDividerHeight(DensityUtils.dpToPx(this, 5.0F));
        oneEndList = new ArrayList<>();
        oneEndListAdater = new OneShoppingMyWinnerRecordAdapter(mListView, oneEndList);

        // Example: logged in as "A" and opened with mWhereCome 1 for "B", deletion is off; opened
        // for "A", or opened with mWhereCome 0, deletion is on.
        if (mWhereCome == 1
                && (mLoginBean == null || !mUseId.equals(mLoginBean.id))) {
            // 查看的不是当前登录用户的记录，这里不显示删除
            oneEndListAdater.setDeletable(false);
        } else {
            oneEndListAdater.setDeletable(true);
        }
        oneEndListAdater.setActivity(this);
        mListView.setAdapter(oneEndListAdater);

        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshList.setOnRefreshListener(new OneShoppingMyWinnerRecordRefreshListener(this));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void dispatchNetResponse(String responseCode, int actionType,
                                       String errorMsg, Object responseSth) {
        // Stops the dialog and the refresh spinner for every action type before the switch.
        this.cancelProgressDialog();
        mPullToRefreshList.onRefreshComplete();
        switch (actionType){
            // Only action 86038 is handled, and code "500" counts as a list result.
            case 86038:
                if ("500".equals(responseCode)) {
                    // The clear happens before the null check, so a null response on page 0 still
                    // empties the list.
                    if(page == 0){
                        oneEndList.clear();
                    }
                    if(responseSth!=null){
                        List data = (List) responseSth;
                        // Example: 10 rows on page 0 append and make page 1 with mode BOTH. A
                        // later response of 3 rows appends them and returns to PULL_FROM_START. An
                        // empty response also shows the no-more toast.
                        if (data.size()>0) {
                            oneEndList.addAll(data);
                            // 判断是否有下一页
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
                    }else {
                        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Runs on every "500" response, including a null one, so the empty view is
                    // updated.
                    oneEndListAdater.setData(oneEndList);
                    initEndListLayout();
                } else {
                    // Other codes leave the list untouched and show the response object as a
                    // toast.
                    if (responseSth != null) {
                        ViewInject.toast(responseSth.toString());
                    }
                }
                break;
        }
    }

    /**
     * Both branches send the same request; isProgress only matters when someone is logged in.
     */
    protected void getEndListDatas(final boolean isProgress) {
        if (mLoginBean != null) {
            if(isProgress) {
                showProgressDialog();
            }
            OneShoppingRequestHelper.getOneShoppingMyWinnerRecordList(this,mUseId,page);
        } else {
            OneShoppingRequestHelper.getOneShoppingMyWinnerRecordList(this,mUseId,page);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The action string must match what the upload service broadcasts, or msgReceiver never
        // fires.
        IntentFilter filter = new IntentFilter(
                "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,
                filter);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only publish results that end with RESULT_OK change the list.
        if (requestCode == REQCODE_PUBLISH && resultCode == RESULT_OK) {
            Bundle res = data.getExtras();
            if (res != null) {
                String proId = res.getString("KEY_PROID", null);
                String termId = res.getString("KEY_TERMID", null);

                // Finds the first row whose term_id and prod_id equal the returned ones, sets
                // is_cmt to 1, refreshes the adapter and stops. With no match, nothing changes.
                Iterator<OneShoppingMyWinnerRecordeBean> iter = oneEndList.iterator();
                OneShoppingMyWinnerRecordeBean tmpBean ;
                while (iter.hasNext()) {
                    tmpBean = iter.next();
                    if (tmpBean.getTerm_id().equals(termId)
                            && tmpBean.getProd_id().equals(proId)) {
                        tmpBean.setIs_cmt(1);
                        oneEndListAdater.notifyDataSetChanged();
                        return;
                    }
                }
                return;

            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner follows the logged-in user's uploads, not mUseId. When logged out, it is left
        // as it was.
        LoginBean loginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (loginBean != null) {
            initUploadTaskView(loginBean.id);
        }
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_mywinnerrecorde_activity);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.upload_ly:
                // The upload banner opens the task list.
                startActivity(new Intent(OneShoppingMyWinnerRecordActivity.this,
                        TaskListActivity.class));
                break;
            case R.id.oneshop_mywinnerrecord_sdbtn:
                // The button's tag must be the row's bean. Its ids go out under the same KEY_PROID
                // and KEY_TERMID keys that onActivityResult reads back.
                OneShoppingMyWinnerRecordeBean ob = (OneShoppingMyWinnerRecordeBean)v.getTag();
                Intent pubIntent = new Intent(this, OneShoppingPublishCommentActivity.class);
                pubIntent.putExtra("KEY_PROID", ob.getProd_id());
                pubIntent.putExtra("KEY_TERMID", ob.getTerm_id());
                startActivityForResult(pubIntent, REQCODE_PUBLISH);
                break;

        }
    }
}
