/*
 * Comment list screen for a yellow-page shop or a news item. It loads comments page by page
 * through YellowPageRequestHelper and lets a logged-in user post a new one, with both responses
 * handled in dispatchNetResponse under status 7 (post) and 8 (list). Posted comments are put at
 * the top of the list locally and remembered, so comeBackIntent can return them to the caller
 * selected by the where_in extra. Leaving with unsent text first shows a delete-confirmation
 * dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CommentAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有评论
 *
 */
public class YellowPageDiscussActivity extends BaseActivity {

	/**
	 * 到第一个页面 在返回的时候需要传回的值
	 */
	public static final String WHERE_COME_IN="where_in";

	/**黄页*/
	public static final int YP_DISCUSS_CODE = 201;
	/**新闻*/
	public static final int NEWS_DISCUSS_CODE = 203;

	/**
	 * Intent extra key for the comment type, which is sent to the server as a string; type 2
	 * selects adapter show type 1.
	 */
	public static final String COMMENT_TYPE = "comment_type";

	private List<CommentEntity> mCommentList;

	private com.ralnevio.yuewuhe.adapter.CommentAdapter mDiscussItemAdapter;
	
	@BindView(click=true,id=R.id.discuss_commit_tv)
	TextView discussCommitTv;
	@BindView(id=R.id.discuss_input_tv)
	private EditText discussInputTv;

	@BindView(id=R.id.disscus_lv)
	PullToRefreshListView mRefreshLayout;
	private ListView mListView;
	/**
	 * Next page index to request; reset to 0 on pull-down and advanced only when a page of 10 or
	 * more comments arrives.
	 */
	private int mPage = 0;
	/**
	 * Gate checked by submit: the comment is sent only while this is true.
	 */
	boolean isInput=false;

	private LoginBean mLoginBean;
	private String mShopId;
	private int type;
	private int whereCodeType;
	/**
	 * Set after the first successful post; only then does comeBackIntent attach a result for the
	 * caller.
	 */
	private boolean isPublish=false;
	/**
	 * Count of comments posted on this screen, returned to the yellow-page detail screen as
	 * newCommentCount.
	 */
	private int discussNumber=0;
	/**
	 * Texts of comments posted on this screen, returned to the news screen as the "dislist" string
	 * array.
	 */
	private ArrayList<String> mDisscusList;
	Dialog dialog;
	private Handler mHandler = new Handler();
	private int showType;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_yellowpage_discuss);
		// getExtras() is dereferenced directly, so the screen must be started with extras; a
		// missing where_in gives 0, which matches neither result code.
		whereCodeType=getIntent().getExtras().getInt(YellowPageDiscussActivity.WHERE_COME_IN, 0);
	}


	@SuppressLint("NewApi")
	@Override
	public void initData() {
		super.initData();
		mDisscusList = new ArrayList<String>();
		mCommentList = new ArrayList<CommentEntity>();
		mLoginBean =(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mShopId = getIntent().getExtras().getString("shop_id", "0");
		type = getIntent().getExtras().getInt(COMMENT_TYPE, 0);
		if(type==2){
			showType=1;
		}else{
			showType=0;
		}
	}

	/**
	 * Restarting at page 0 makes the next list response clear the existing comments before adding
	 * the new ones.
	 */
	final void onDownToRefresh() {
		mPage = 0;
		getCommentListThread();
	}

	final void onUpToRefresh() {
		getCommentListThread();
	}
	
	private void autoRefresh(){
		// Schedules a YellowPageDiscussAutoRefresh 500 ms after the views are set up, on the
		// activity's main-thread handler.
		mHandler.postDelayed(new YellowPageDiscussAutoRefresh(this), 500);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	final void comeBackIntent(){
		// Without a successful post no result is set, so the caller receives the default cancelled
		// result.
		if(isPublish){
			switch (whereCodeType) {
			case NEWS_DISCUSS_CODE:
				Intent intent = new Intent(this, NewsdetailsActivity.class);
				String[] listDiss = new String[mDisscusList.size()];
				for (int i = 0; i < mDisscusList.size(); i++) {
					listDiss[i] = mDisscusList.get(i);
				}
				intent.putExtra("dislist", listDiss);
				setResult(NEWS_DISCUSS_CODE, intent);
				
				break;
			case YP_DISCUSS_CODE:
				Intent intent1 = new Intent();
				intent1.setClass(this, YellowPageDetailActivity.class);
				// With 14 comments loaded, size becomes 10 and indexes 0 to 9 are copied.
				int size =  mCommentList.size()> 10?10:mCommentList.size();
				List<CommentEntity> comments=new ArrayList<CommentEntity>();
				for (int i = 0; i < size; i++) {//取最新十条评论
					comments.add(mCommentList.get(i));
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("newComment",(Serializable) comments);
				bundle.putInt("newCommentCount", discussNumber);
				intent1.putExtras(bundle);
				setResult(YP_DISCUSS_CODE, intent1);
				break;
			}
		}	
		mDisscusList.clear();
		softHideDimmiss();
		finish();
	}
	
	private void initTitleBar(){
		TitleBarFactory.createYellowAllCommentsTitleBar(mActivity).setBackClickListener(new YellowPageDiscussBackListener(this));
	}
	
	private void initView() {
		discussInputTv.addTextChangedListener(new YellowPageDiscussInputWatcher(this));

		mListView = mRefreshLayout.getRefreshableView();
		mRefreshLayout.setMode(Mode.BOTH);
		mDiscussItemAdapter=new CommentAdapter(mListView, mCommentList, showType);
		mListView.setAdapter(mDiscussItemAdapter);
		mRefreshLayout.setOnRefreshListener(new YellowPageDiscussRefreshListener(this));
		autoRefresh();
	}


	private void showDelDialog(){
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog=DialogUtils.createDeleteDialog(mContext, new YellowPageDiscussConfirmListener(this), new YellowPageDiscussDismissCallback(this));
	}

	@Override
	protected void dispatchNetResponse(String info, int status,
			String ret_code, Object data) {
		// Every response closes the progress dialog and ends any pull refresh, whatever its
		// status.
		cancelProgressDialog();
		mRefreshLayout.onRefreshComplete();
		String backString = "";
		switch (status) {
		case 7:
			backString=info;
			// On "500" the text is read from the input before it is cleared, then counted,
			// remembered and prepended locally. 501 and 504 show failure toasts, 503 shows the
			// success toast without adding an item, and other codes show nothing.
			if (backString.equals("500")) {
				ViewInject.toast(getString(R.string.toast_comment_success));
				discussNumber++;
				String disscuss = discussInputTv.getText().toString().trim();
				mDisscusList.add(disscuss);
				if(!isPublish)isPublish=true;
				discussInputTv.setText("");
				addDiscussItem(disscuss);
			} else if (backString.equals("501")) {
				ViewInject.toast(getString(R.string.exception_toast_comment_fail));
			}else if (backString.equals("503")) {
				ViewInject.toast(getString(R.string.toast_comment_success));
			}else if (backString.equals("504")) {
				ViewInject.toast(getString(R.string.exception_toast_comment_has_forbidden));
			}
			break;
			/*评论列表*/
		case 8:
			backString=info;
			// Page 0 replaces the list and later pages append. A page of 10 or more advances mPage
			// and keeps pull-up enabled, while a shorter or empty page allows only pull-down. For
			// example, 10 items on page 0 give mPage 1, then 4 items on page 1 are appended and
			// paging stops.
			if (backString.equals("500")) {
				List<CommentEntity> comments= (List<CommentEntity>) data;
				if(mPage==0){
					mCommentList.clear();
				}
				if (comments != null&&comments.size()>0) {
					if(comments.size()>=10){
						mPage++;
						mRefreshLayout.setMode(Mode.BOTH);
					}else{
						mRefreshLayout.setMode(Mode.PULL_FROM_START);
					}
					mCommentList.addAll(comments);
				}else{
					mRefreshLayout.setMode(Mode.PULL_FROM_START);
				}
				mDiscussItemAdapter.setData(mCommentList);
			} else{
				ViewInject.toast(getString(R.string.exception_find_good_data_get_fail));
			}
			break;
		default:
			break;
		}

	}

	private void commitTo(String text) {
		// Falls back to user id "0" when there is no login bean or its id is empty.
		String userid = "0";
		if (mLoginBean != null 
				&& !StringUtils.isEmpty(mLoginBean.id)) {
			userid = mLoginBean.id;
		}
		YellowPageRequestHelper.submitToYellowDiscuss(this, userid, mShopId,String.valueOf(type), text);
	}
	
	/**
	 * 获取评论列表
	 */
	private void getCommentListThread(){
		YellowPageRequestHelper.getYellowPageCommentList(this, mShopId,String.valueOf(type), String.valueOf(mPage));
	}
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.discuss_commit_tv:
			submit();
			break;
		case R.id.return_iv:
			if(isUpdateInfo()){
				showDelDialog();
			}else{
				comeBackIntent();
			}
			break;
		default:
			break;
		}
	}

	private boolean isUpdateInfo(){
		// True when the input holds non-blank text, which decides whether leaving asks for
		// confirmation.
		return !StringUtils.isEmpty(discussInputTv.getText().toString().trim());
	}
	
	
	@Override
	public void onBackPressed() {
		if(isUpdateInfo()){
			showDelDialog();
		}else{
			comeBackIntent();
		}
	}

	private void submit() {
		// isLogined reloads mLoginBean from preferences and opens the login screen when none is
		// stored, so mLoginBean is non-null past this check.
		if (!isNetwork() || !isLogined())
			return;
		if (mLoginBean.forbid == 1) {
			ViewInject.toast(getString(R.string.forbid_tip));
		} else {
			String disscuss = discussInputTv.getText().toString().trim();
			if(isInput){
				if(!disscuss.isEmpty()){
					commitTo(disscuss);
				}else{
					ViewInject.toast(getString(R.string.toast_comment_content_null));
				}
			}
		}
	}

	/**
	 * Builds the new comment from the logged-in user's profile and the current time, inserts it at
	 * index 0, and sets the adapter again so the list redraws with it on top.
	 */
	private void addDiscussItem(String content) {
		CommentEntity info= new CommentEntity();
		info.setContent(content);
		info.setLevel_pic(mLoginBean.level_pic);
		info.setHeadimage(mLoginBean.headimage);
		info.setNickname(mLoginBean.nickname);
		info.setMedal_pic(mLoginBean.medal_pic);
		info.setTime(DateUtils.getCurrentTime());
		mCommentList.add(0, info);
		mListView.setAdapter(mDiscussItemAdapter);
	}

	private boolean isLogined() {
		mLoginBean =(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(YellowPageDiscussActivity.this,
					LoginActivity.class));
			return false;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Before destruction, each visible row's head image is tagged as cancelled under
		// imgview_cancel and cleared, dropping its bitmap reference.
		if (null != mListView) {
			int childCount = mListView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ImageView iv = (ImageView) mListView.getChildAt(i).findViewById(R.id.yp_discuss_head);
				if (iv != null) {
					iv.setTag(R.id.imgview_cancel, true);
					iv.setImageBitmap(null);
				}
			}
		}
		super.onDestroy();
	}


}
