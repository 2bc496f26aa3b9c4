package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.home.AppBottomMenuEntity;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.popup.ModulePopupWindow;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

import java.util.List;

/**
 * 论坛
 */
public class IndexForumNewFragment extends BaseFragment {

	@BindView(id = R.id.forum_slideholder)
	net.simonvt.menudrawer.MenuDrawer menuDrawer;
	private View mView;
	private List<AppForumCategoryEntity> categoryList;
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	private ForumMainFragment forumMainFragment;
	private ForumMainMenuFragment forumMainMenuFragment;
	private ImageView forumTopTitleIv; // 论坛顶部右侧Icon
	private TextView forumBarTtileTv; // 论坛顶部标题
	private RelativeLayout forumTopBarLayout;
	@BindView(id = R.id.head_layout)
	private FrameLayout headLayout;
	private LoginBean mLoginBean;
	private ImageLoader mImageLoader = new ImageLoader();
	@BindView(click = true, id = R.id.forum_head_iv)
	private CircleImageView forumHeadIv;
	@BindView(id = R.id.fourm_message_number_tv)
	private TextView messageNumberTv;
	ModulePopupWindow moduleWindow;

	private static final int HANDLER_MSG_WHAT_ONLINE 	= 3;
	private static final int HANDLER_MSG_WHAT_OFFLINE 	= 4;

	private IntentFilter intentFilter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mView = inflater.inflate(R.layout.forum_fragment_index, null);
		mContext = mView.getContext();
		return mView;
	}

	@Override
	protected void initData() {
		super.initData();
		categoryList = mAppcation.getHomeResultBean().getmForumCategory();

		intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE");
		intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE");
		intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_RESP");
		intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH");
		intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		forumTopBarLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_forum_top_bar);
		forumTopTitleIv = (ImageView) mView
				.findViewById(R.id.iv_forum_toptitle_module);
		forumBarTtileTv = (TextView) mView.findViewById(R.id.tv_forum_bar_title);
		if (AppConfig.accountId == 145) {
			headLayout.setVisibility(View.GONE);
			forumBarTtileTv.setText(getResources().getString(R.string.index_forum_title_bar));
		} else {
			headLayout.setVisibility(View.VISIBLE);
		}
		if (AppSettings.layoutMode == 2) {
			if (AppSettings.displayMode == 2) {
				forumTopBarLayout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray_40));
				forumBarTtileTv.setTextColor(mContext.getResources().getColor(
						R.color.white));
				forumTopTitleIv.setImageResource(R.drawable.top_more);
			} else {
				forumTopBarLayout
						.setBackgroundResource(R.drawable.cs_pub_title_bar_bg);
				forumTopTitleIv.setImageResource(R.drawable.forum_detail_more);
			}
			List<AppBottomMenuEntity> appBottomMenuList = mAppcation.getHomeResultBean().getmBottomMenuList();
			if (appBottomMenuList != null && appBottomMenuList.size() > 0) {
				if (appBottomMenuList.get(0).getType() == 3) {
					forumBarTtileTv.setText(getResources().getString(R.string.app_name));
				}
			}
			forumTopTitleIv.setOnClickListener(this);
			mActivity.getWindow().getDecorView().post(new DecorViewReadyRunnable(this));
		} else {
			if (AppSettings.displayMode == 2) {
				forumTopBarLayout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray_40));
				forumBarTtileTv.setTextColor(mContext.getResources().getColor(
						R.color.white));
				forumTopTitleIv.setImageResource(R.drawable.top_search);
			} else {
				forumTopBarLayout
						.setBackgroundResource(R.drawable.cs_pub_title_bar_bg);
				forumTopTitleIv.setImageResource(R.drawable.cs_btn_search);
			}
			List<AppBottomMenuEntity> appBottomMenuList = mAppcation.getHomeResultBean().getmBottomMenuList();
			if (appBottomMenuList != null && appBottomMenuList.size() > 0) {
				if (appBottomMenuList.get(0).getType() == 3) {
					forumBarTtileTv.setText(getResources().getString(R.string.app_name));
				}
			}
			forumTopTitleIv.setOnClickListener(new TopSearchClickListener(this));
		}
		// 初始化侧滑菜单
		intitSlideMenu();

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forum_toptitle_module: // 模块选择
			moduleWindow.show(forumTopBarLayout);
			break;
		case R.id.forum_head_iv: // 侧滑菜单
			if (isLogined()) {
				menuDrawer.toggleMenu();
			}
			break;
		case R.id.upload_ly:
			// 跳转到上传页面
			Intent i = new Intent(mContext, TaskListActivity.class);
			mContext.startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			relaseResours();
		} else {
			reloadResours();
		}
	}

	private void intitSlideMenu() {
		menuDrawer.setDropShadowSize(0);

		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);

		menuDrawer.setOnDrawerStateChangeListener(new DrawerStateChangeListener(this, instance));

		FragmentManager fm = getChildFragmentManager();
        forumMainMenuFragment = (ForumMainMenuFragment) fm.findFragmentById(R.id.mdMenu);
        forumMainMenuFragment.setMenuDrawer(menuDrawer);
        forumMainFragment = (ForumMainFragment) fm.findFragmentById(R.id.mdContent);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载数字
		initNumberView();

		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (null != mLoginBean) {
			if (headLayout != null && headLayout.getVisibility() == View.VISIBLE) {
				// 加载用户图像
				mImageLoader.displayImage(forumHeadIv, mLoginBean.headimage);
			}
			menuDrawer.setTouchMode(1);
		} else {
			if (headLayout != null && headLayout.getVisibility() == View.VISIBLE) {
				forumHeadIv.setImageResource(R.drawable.forum_head_title_icon);
			}
			menuDrawer.setTouchMode(0);

		}
        if (mLoginBean != null) {
            initUploadTaskView(mLoginBean.id);
        }
	}

	AppForumCategoryEntity mCategoryEntity;

	public void onSelectTypeListener(AppForumCategoryEntity categoryName) {
		this.mCategoryEntity = categoryName;
	}

	@Override
	public void relaseResours() {
		super.relaseResours();
		if (forumMainMenuFragment != null) {
			forumMainMenuFragment.relaseResours();
		}
		if (forumMainFragment != null) {
			forumMainFragment.relaseResours();
		}
	}

	@Override
	public void reloadResours() {
		super.reloadResours();
		if (forumMainMenuFragment != null) {
			forumMainMenuFragment.reloadResours();
		}
		if (forumMainFragment != null) {
			forumMainFragment.reloadResours();
		}
	}

	@Override
	protected void dispatchNetResponse(String result, int action, String error,
			Object obj) {
		
	}

	/**
	 * 当没有登录的时候跳到登录界面
	 */
	private boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (null == mLoginBean) {
			showActivity(LoginActivity.class);
			return false;
		} else {
			return true;
		}
	}

	final void setPutPost(ScreenTypeDialog screenTypeDialog) {
		screenTypeDialog.setOnItemSelectedListener(new PutPostCallback(this, screenTypeDialog));
	}

	/**
	 * **************************************************************************
	 *
	 * Fragment 跳转(非结果数据界面)
	 *
	 * ***************************************************************************
	 */

	private void showActivity(Class<?> activityClass) {
		Intent intent = new Intent(mContext, activityClass);
		startActivity(intent);
	}

	private void showActivity(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(mContext, activityClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

    Context mContext;
	Handler mHandler = new OfflineMsgHandler(this);

	private final BroadcastReceiver msgReceiver = new MsgBroadcastReceiver(this);

    private int getUnreadNumber(){
    	int unreadNumber = 0;
    	LoginBean loginBean = (LoginBean)BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance())
    			.getObject("APP_USER_KEY");
    	if(loginBean != null){
    		String userId = loginBean.id;
			unreadNumber = ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(userId);
    	}
    	return unreadNumber;
	}

	final void initNumberView(){
		int pushNum = (Integer)BaseApplication.getInstance().getSplashPreference(mContext).getValue("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", Integer.class);
		int unreadNumber = getUnreadNumber();

		if (pushNum > 0){
			unreadNumber += pushNum;
		}

		if (unreadNumber > 0) {

			if (headLayout != null && headLayout.getVisibility() == View.VISIBLE) {
				messageNumberTv.setVisibility(View.VISIBLE);
				messageNumberTv.setText("");
			}

		} else {
			if (headLayout != null && headLayout.getVisibility() == View.VISIBLE) {
				messageNumberTv.setVisibility(View.GONE);
			}
		}
		forumMainMenuFragment.initNumberView();
	}


	final void initUploadTaskView(String id){
        if (!StringUtils.isBlank(id)) {
            List<TaskInfoEntity> list = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(id,
                    TaskType.BBS_POST.getValue());
            if (list != null && !list.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
               ((AnimationDrawable)uploadImageView.getDrawable()).start();
            } else {
                ((AnimationDrawable)uploadImageView.getDrawable()).stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
	}

	@BindView(click = true, id = R.id.upload_ly)
	private RelativeLayout uploadLy;
	@BindView(id = R.id.upload_icon)
	private ImageView uploadImageView;
}
