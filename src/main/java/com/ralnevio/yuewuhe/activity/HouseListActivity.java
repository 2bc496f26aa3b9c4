/*
 * Shows a pull-to-refresh list of house listings with three filter drop-downs (rent, room type,
 * source) and an upload-progress entry. getHouseListData posts a HouseListLoader, and replies
 * arrive in dispatchNetResponse, which replaces or appends to houseInfoList depending on page and
 * then lets initLayout choose the empty view and the pull mode. page is shared state: it is reset
 * to 0 for a fresh load and advanced only when a batch of 10 or more items arrives. A local
 * receiver for upload-task actions is registered in initData and unregistered in onDestroy, and
 * onResume refreshes the upload entry from the task database.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseInfoListAdapter;
import com.ralnevio.yuewuhe.adapter.HouseRentAdapter;
import com.ralnevio.yuewuhe.adapter.HouseSortAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.data.house.HouseRentEntity;
import com.ralnevio.yuewuhe.data.house.HouseSortEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.ConditionListPopup;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HouseListActivity extends BaseActivity {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK result with it reloads the list from
	 * page 0.
	 */
	public static final int HOUSE_PUBLISH_CODE = 100;

	@BindView(id = R.id.house_sort_rent_tv)
	TextView house_sort_rent_tv;
	@BindView(id = R.id.house_sort_room_tv)
	TextView house_sort_room_tv;
	@BindView(id = R.id.house_sort_from_tv)
	TextView house_sort_from_tv;

	@BindView(click = true, id = R.id.house_sort_money_rl)
	private RelativeLayout house_sort_money_rl;
	@BindView(click = true, id = R.id.house_sort_room_type_rl)
	private RelativeLayout house_sort_room_type_rl;
	@BindView(click = true, id = R.id.house_sort_from_rl)
	private RelativeLayout house_sort_from_rl;
	@BindView(id = R.id.house_divider)
	private View house_divider;

	@BindView(id = R.id.house_listview)
	private PullToRefreshListView mPullToRefreshList;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	// 上传动画更新的
	@BindView(id = R.id.upload_icon)
	private ImageView uploadImageView;
	@BindView(click = true, id = R.id.upload_ly)
	private RelativeLayout uploadLy;

	/**
	 * Next page index; while it is 0 the next reply replaces the list instead of appending to it.
	 */
	int page = 0;
	List<HouseSortEntity> fromList;

	private HouseInfoListAdapter houseInfoAdapter;

	public static final int PARSE_RENT_CODE = 101;
	public static final int PARSE_ROOM_CODE = 102;
	public static final int PARSE_FROM_CODE = 103;
	String room, hall, identity, minRent, maxRent;
	String defaultRentLabel, defaultRoomLabel, defaultFromLabel;

	/**
	 * Selected index for each filter popup, passed to both its adapter and the popup each time the
	 * popup is built.
	 */
	int rentSelPos, roomTypeSelPos, fromPos;
	HouseRentAdapter rentListAdapter;
	HouseSortAdapter sortAdapter;
	List<HouseRentEntity> rentList;
	List<HouseSortEntity> roomList;

	private ListView mListView;

	ArrayList<HouseListItemBean> houseInfoList;


	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_info);
	}

	@Override
	public void initData() {
		// 账号 61 使用 bbg 专用的筛选文案
		if(AppConfig.accountId==61) {
			defaultRentLabel = getString(R.string.house_list_rent_bbg);
			defaultRoomLabel = getString(R.string.house_list_room_bbg);
			defaultFromLabel = getString(R.string.house_list_from_bbg);
		}else{
			defaultRentLabel = getString(R.string.house_list_rent);
			defaultRoomLabel = getString(R.string.house_list_room);
			defaultFromLabel = getString(R.string.house_list_from);
		}

		//广播接受
		IntentFilter filter = new IntentFilter("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		// Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
		// in this process reach it; onDestroy must unregister the same receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,filter);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		// Falls back to 0 when the home result has no about section.
		int houseFlag=0;
		if(mAppcation.getHomeResultBean().getAbout()!=null) {
			houseFlag = mAppcation.getHomeResultBean().getAbout().house_flag;
		}
		TitleBarFactory.createHouseRentSaleBar(mActivity, houseFlag)
				.setActionListener(new HouseListAddListener(this));
	}

	private void initViews() {
		house_sort_rent_tv.setText(defaultRentLabel);
		house_sort_room_tv.setText(defaultRoomLabel);
		house_sort_from_tv.setText(defaultFromLabel);

		// The dialog is dismissed in dispatchNetResponse as soon as any reply arrives.
		showProgressDialog();
		getHouseListData();
		// Starts with pull-down refresh only; initLayout enables pull-up once a full batch
		// arrives.
		mPullToRefreshList.setMode(Mode.PULL_FROM_START);

		mListView = mPullToRefreshList.getRefreshableView();
		houseInfoList = new ArrayList<HouseListItemBean>();
		houseInfoAdapter = new HouseInfoListAdapter(mListView, houseInfoList);
		mListView.setAdapter(houseInfoAdapter);

		mPullToRefreshList.setOnRefreshListener(new HouseListPullListener(this));

		mListView.setOnItemClickListener(new HouseListItemClickListener(this));

	}

	final void getHouseListData() {
		// Handler() binds to the calling thread's looper, so the loader runs on a later message
		// rather than inline; called from initViews, this means houseInfoList and its adapter
		// already exist when it runs.
		new Handler().post(new HouseListLoader(this));
	}


	/**
	 * Updates the empty view and pull mode after a reply. The content/empty switch happens only on
	 * page 0 and reads houseInfoList, which already holds the new items. With isUpdate true, 10
	 * items at page 0 give page 1 and Mode.BOTH; a following batch of 4 leaves page at 1 and
	 * returns to pull-down only.
	 */
	private void initLayout(List<HouseListItemBean> entities, boolean isUpdate) {

		if (page == 0) {
			if (houseInfoList != null && houseInfoList.size() > 0) {
				mEmptyLayout.setErrorType(4);
				mPullToRefreshList.setVisibility(View.VISIBLE);
			} else {
				mEmptyLayout.setErrorType(3, "抱歉,暂无数据!");
				mPullToRefreshList.setVisibility(View.GONE);
			}
		}

		if (isUpdate) {
			// A null or short batch is treated as the last page.
			if (entities == null || entities.size() < 10) {
				mPullToRefreshList.setMode(Mode.PULL_FROM_START);
			} else {
				page++;
				mPullToRefreshList.setMode(Mode.BOTH);
			}
		}
	}


	@Override
	protected void dispatchNetResponse(String status, int what, String flag,
			Object result) {
		cancelProgressDialog();
		mPullToRefreshList.onRefreshComplete();
		switch (what) {
		case 524289:
			// Status "500" is the branch that reads the result; any other status shows the result
			// text as a toast.
			if ("500".equals(status)) {
				if (result != null && result instanceof List) {
					@SuppressWarnings("unchecked")
					List<HouseListItemBean> entities = (List<HouseListItemBean>) result;
					// On page 0 the old items are dropped so a refresh replaces the list; later
					// pages append.
					if (page == 0) {
						houseInfoList.clear();
					}
					houseInfoList.addAll((List<HouseListItemBean>) result);
					initLayout(entities, true);
					houseInfoAdapter.setDataList(houseInfoList);
				} else {
                    // A reply that is not a list ends paging; on page 0 the list is emptied so the
                    // empty view appears.
                    mPullToRefreshList.setMode(Mode.PULL_FROM_START);
                    if (page == 0) { houseInfoList.clear(); houseInfoAdapter.setDataList(houseInfoList); }
                    initLayout(null, false);
				}
			} else {
				if (result != null)
					ViewInject.toast(result.toString());
				// With isUpdate false, page and pull mode stay as they are; on page 0 the current
				// list decides between content and empty view.
				initLayout(null, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the stored login bean in mLoginBean; when there is none it opens LoginActivity and
	 * returns false so the caller can stop.
	 */
	final boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}

	private void showFromPopupWindow() {
		// The loader is started only while fromList is still null; the adapter and popup are
		// rebuilt on every open with fromPos as the selection.
		if (fromList == null) {
			HouseListFromLoader fromLoader = new HouseListFromLoader(this);
			fromLoader.start();
		}
		sortAdapter = new HouseSortAdapter(mContext, fromList, fromPos);
		myPopupWindow = new ConditionListPopup(mContext, new HouseSortFromClickListener(
				this), sortAdapter, fromPos);
		myPopupWindow.showAsDropDown(house_divider);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HOUSE_PUBLISH_CODE: {
				// Resetting page makes the reply replace the list, so the newly published listing
				// appears without duplicating old rows.
				page = 0;
				showProgressDialog();
				getHouseListData();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also tags each item image with imgview_cancel before its bitmap is cleared.
		desroryResourse(true);
		// Drops pending HouseListHandler messages so none run against the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);

		//注销广播
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
	}

	@Override
	public void widgetClick(View v) {
		// Dispatches the four click-enabled views: three filter popups and the upload entry, which
		// opens TaskListActivity.
		switch (v.getId()) {
		case R.id.house_sort_money_rl:
			showRentPopupWindow();
			break;
		case R.id.house_sort_room_type_rl:
			showRoomTypePopupwindow();
			break;
			case R.id.house_sort_from_rl:
				showFromPopupWindow();
				break;
			case R.id.upload_ly:
				startActivity(new Intent(this, TaskListActivity.class));
				break;
		default:
			break;
		}
	}

    Handler mHandler = new HouseListHandler(this);

    /**
     * Clears the bitmap of each row's house_item_img image, visiting only rows currently attached
     * to mListView; rows without that image are skipped. With clearAll each image is also tagged
     * with imgview_cancel; onDestroy passes true, onTrimMemory false. Returns early when the list
     * view was never set up.
     */
    public void desroryResourse(boolean clearAll) {
        if (mListView == null) {
            return;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            ImageView imgView = (ImageView) mListView.getChildAt(i).findViewById(
                    R.id.house_item_img);
            if (imgView != null) {
                if (clearAll) {
                	imgView.setTag(R.id.imgview_cancel, true);
                }
                imgView.setImageBitmap(null);
            }
        }
    }

    // 弹出列表
    ConditionListPopup myPopupWindow;

    private void showRoomTypePopupwindow() {
        // HouseListRoomLoader is started only while roomList is null; the popup is rebuilt on each
        // open with roomTypeSelPos as the selection.
        if (roomList == null) {
            HouseListRoomLoader roomLoader = new HouseListRoomLoader(this);
            roomLoader.start();
        }
        sortAdapter = new HouseSortAdapter(mContext, roomList, roomTypeSelPos);
        myPopupWindow = new ConditionListPopup(mContext, new HouseListRoomClickListener(
                this), sortAdapter, roomTypeSelPos);
        myPopupWindow.showAsDropDown(house_divider);

    }

    private void showRentPopupWindow() {
        if (rentList == null) {
            HouseListRentLoader rentLoader = new HouseListRentLoader(this);
            rentLoader.start();
        }
        rentListAdapter = new HouseRentAdapter(mContext, rentList, rentSelPos);
        myPopupWindow = new ConditionListPopup(mContext, new HouseListRentClickListener(
                this), rentListAdapter, rentSelPos);

        // Half the display height becomes the popup's height, so a long rent list scrolls inside
        // it.
        int xPos = getWindowManager().getDefaultDisplay().getHeight() / 2;
        myPopupWindow.setHeight(xPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Created during construction, so it already exists when initData registers it.
     */
    private final BroadcastReceiver msgReceiver = new HouseListUploadReceiver(this);

	@Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels accepted by isLevelRelease clear bitmaps, and without the cancel tag.
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }

	//上传当前任务
	final void initUploadTaskView(String userId){
		// A blank userId leaves the upload entry unchanged. The icon's drawable must be an
		// AnimationDrawable for the casts below; with no house-type uploading tasks the animation
		// stops and the entry hides, otherwise it shows and animates.
		if(!StringUtils.isBlank(userId)) {
			List<TaskInfoEntity> tasks = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.HOUSE.getValue());
			if(tasks==null || tasks.isEmpty()){
				((AnimationDrawable)uploadImageView.getDrawable()).stop();
				uploadLy.setVisibility(View.GONE);
			}else{
				uploadLy.setVisibility(View.VISIBLE);
				((AnimationDrawable)uploadImageView.getDrawable()).start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the upload entry reflects tasks that changed while another
		// screen was showing.
		LoginBean loginBean = (LoginBean)mUserPreference.getObject("APP_USER_KEY");
		if(loginBean!=null) {
			initUploadTaskView(loginBean.id);
		}
	}
}
