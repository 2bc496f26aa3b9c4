/*
 * Lists notifications fetched from the server for the logged-in user, or for id "0" without a
 * login, and remembers per notification whether it was opened. initWidget builds an empty list and
 * adapter, then starts the request. For request code 2049, dispatchNetResponse replaces the list
 * with the result, restores each item's read flag from the system preference and hands the list to
 * the adapter. Tapping an item stores its read flag under its id plus "_msg_flag" and opens either
 * its url or its mapping. Resuming and pausing both reset the stored push message count to 0.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.adapter.NotificationListAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.NotificationBean;
import com.ralnevio.yuewuhe.data.helper.SystemRemoteRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知信息
 */
public class NotificationInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	/** MSGFLAG的缓存后缀 */
	private static final String CACHE_KEY = "_msg_flag";
    /**
     * mainlayout中content主显示区域
     */
    @BindView(id = R.id.notification_list)
	private ListView mNotificationList;
    
    private NotificationListAdapter adapter;
    
    private LoginBean mLoginBean;
    
	/**
	 * Replaced by each response's list, so the adapter and onItemClick always work on the list
	 * that arrived last.
	 */
	private List<NotificationBean> notificationList;
    
	/**
	 * Set in onAttach and used for the splash preference and the login intent.
	 */
	private Context myContext;
	
    /**
     * 处理网络接口数据的返回
     */
    @Override
    protected void dispatchNetResponse(String url, int reqcode, String errmsg,
                                       Object returnObj) {
    	// The progress dialog is cancelled for every response, whatever its code.
    	cancelProgressDialog();
    	switch (reqcode) {
    	case 2049:
    		// The list is only replaced when url equals "500"; any other value leaves the current
    		// list and adapter as they were.
    		if(url.equals("500")){
    			// The old list is cleared before the result is assigned. The cast assumes
    			// returnObj holds NotificationBean items, and a null result leaves
    			// notificationList null, which the filter and the toast check both handle.
    			notificationList.clear();
    			notificationList = (List<NotificationBean>) returnObj;
    			// 过滤已经读取的消息/
    			filterReadNotificationList(notificationList);
    			adapter.setList(notificationList);
    			if(null == notificationList || notificationList.isEmpty()){
    				ViewInject.toast(getString(R.string.more_notifymsg_nodata));
    			}
    		}
    		break;
    	}
    }  
    
	private void filterReadNotificationList(List<NotificationBean> notificationList) {
		if(notificationList == null || notificationList.isEmpty()) return;
		boolean temp = false;
		for(NotificationBean e : notificationList) {
			// Each item's read state is read from key id + "_msg_flag", for example "12_msg_flag"
			// for id 12. Items never opened default to false.
			temp = mSysPreference.readBoolean(e.getId() + CACHE_KEY, false);
			e.setIsread(temp);
		}
	}

	/**
     * 填充界面布局
     */
	@Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_notification_info, container, false);
		return v;
	}

    /**
     * 初始化数据
     */
    @Override
	public void initData() {
		super.initData();
		// getNotificationThread reads this field's id when initWidget starts the request.
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		iniView();
		getNotificationThread();
	}
	
	private void getNotificationThread() {
		// A missing login or an empty id falls back to "0"; the last argument is always "1".
		SystemRemoteRequestHelper.getNotification(NotificationInfoFragment.this, mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id : "0", "1");
	}
	
	private void iniView() {
		notificationList = new ArrayList<NotificationBean>();
		adapter = new NotificationListAdapter(mNotificationList, notificationList);
		mNotificationList.setAdapter(adapter);
		// The fragment itself handles row taps through onItemClick.
		mNotificationList.setOnItemClickListener(this);
	}
	
	  @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        myContext = activity;
	    }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 跳转/
			NotificationBean entity = notificationList.get(position);
			// The read flag is set in memory and in preferences, so filterReadNotificationList
			// restores it on the next fetch.
			entity.setIsread(true);
			// 缓存当前
			mSysPreference.write(entity.getId() + CACHE_KEY, true);
			// 开启广告的intent
			if(!StringUtils.isBlank(entity.getUrl())){
				// 网页
				AdvNavigator.openUrl( mContext, entity.getUrl(),""); 
			} else{
				// 按映射跳转
				AdvNavigator.openMapping( mContext, entity.getMapping());
			}
			// Redraws the rows so the changed read state shows.
			adapter.notifyDataSetChanged();
		}

		/**
		 * Rereads the stored login. When none is found it starts LoginActivity and returns false;
		 * otherwise it returns true.
		 */
		private boolean isLogin() {
			mLoginBean = (LoginBean) ((BaseApplication) BaseApplication.getInstance())
																	.getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
			boolean flag = true;
			if (mLoginBean == null) {
				Intent intent = new Intent(myContext, LoginActivity.class);
				startActivity(intent);
				flag = false;
			}
			return flag;
		}
		
		@Override
	    public void onResume() {
	        super.onResume();
	        // onResume and onPause both write 0 to the push message count key in the splash
	        // preference.
	        BaseApplication.getInstance()
					.getSplashPreference(myContext)
						.write("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT",0);
	    }
	    
	    @Override
		public void onPause() {
			super.onPause();
			BaseApplication.getInstance()
				.getSplashPreference(myContext)
					.write("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT",0);
		}
}
