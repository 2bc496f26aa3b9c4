package com.ralnevio.yuewuhe.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.core.manager.OActivity;
import com.ralnevio.yuewuhe.core.ui.OActivityStack;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.helper.HttpHelper;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.StringHelper;
import com.ralnevio.yuewuhe.view.dialog.ProgressDialogHelper;
import com.ralnevio.yuewuhe.view.dialog.WinningDialog;
import com.ralnevio.yuewuhe.view.statusbar.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivity extends OActivity {
    public BaseApplication mAppcation;
    protected ProgressDialogHelper mLoadingDialog;
    boolean mIsDestoryed;
    public PreferenceStore mSysPreference;
    public PreferenceStore mUserPreference;
    public PreferenceStore mPlateformPreference;
    public PreferenceStore mSplashPreference;
    private WinningDialog winningDialog;

    protected void dispatchNetResponse(String antnotation, int responseCode, String json, Object data) {
    }


    Handler mHandler = new ActivityMessageHandler(this);

    public final Handler mMainLoopHandler = new Handler(Looper.getMainLooper());

    public void appExit() {
        TaskInfoDB.getInstance(mContext).updateUploadStatusToFailure();
        OActivityStack.create().AppExit(mActivity);
    }


    public void cancelProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isProgressShowing()) {
            mLoadingDialog.cancelProgress();
            mLoadingDialog = null;
        }
    }

    public boolean enableNetwork() {
        return MiscUtils.isNetworkAvailable(mContext);
    }

    public void initSharePreference() {
        mSysPreference = mAppcation.getSysPreference(this);

        mUserPreference = mAppcation.getUserPreference(this);
        mPlateformPreference = mAppcation.getPlateformPreference(this);
        mSplashPreference = mAppcation.getSplashPreference(this);
    }

    protected void initSysActionBar() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        StatusBarHelper mStatusBarHelper = new StatusBarHelper(this);
        mStatusBarHelper.setTranslucent(true);
        mStatusBarHelper.setBackgroundColor(R.color.layout_bg);
    }


    public boolean isDestoryed() {
        return mIsDestoryed;
    }

    public boolean isLevelRelease(int level) {
        if (level >= TRIM_MEMORY_MODERATE) return true;
        return false;
    }

    public boolean isNetwork() {
        return MiscUtils.checkNetwork(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAppcation = (BaseApplication) getApplicationContext();
        initSharePreference();
        super.onCreate(savedInstanceState);
        if (!"com.ralnevio.yuewuhe".equals(getApplication().getPackageName())) {
            appExit();
        }
        intentFilter = getIntentFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestoryed = true;
        mHandler.removeCallbacksAndMessages(null);
        setContentView(R.layout.empty_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    private int getUnreadNumber(){
        int allUnreadCount = 0;
        LoginBean loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance())
                .get("APP_USER_KEY");

        if (loginBean != null) {
            allUnreadCount = ChatGroupMsgDB.getInstance(
                    mContext).queryAllUnreadCount(loginBean.id);
        }
        return allUnreadCount ;
    }

    final void initNumberView() {
        int numberPush = (Integer) BaseApplication.getInstance().getSplashPreference(mContext)
                .get("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", Integer.class);

        int allUnreadCount = getUnreadNumber();

        if (numberPush > 0) {
            allUnreadCount += numberPush;
            onMessageNumberLisener(allUnreadCount);
        } else {
            onMessageNumberLisener(allUnreadCount);
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(mContext);
        initNumberView();
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAppcation.getHomeResultBean() == null) {
            HomeResultBean instance = (HomeResultBean) mPlateformPreference
                    .get("APP_PLATEFORM_HOME_INDEX_KEY_NEW");
            mAppcation.setHomeResultBean(instance);
        }
    }


    private IntentFilter intentFilter;
    private static final int HANDLER_MSG_WHAT_ONLINE = 3;
    private static final int HANDLER_MSG_WHAT_OFFLINE = 4;


    private final BroadcastReceiver msgReceiver = new MessageReceiver(this);

    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE");
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE");
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_RESP");
        intentFilter.addAction("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH");
        return intentFilter;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            LogUtils.debug("onTrimMemory");
        }
    }

    public void sendRemoteProto(int uiRequestType, Map<String, Object> params) {
        sendRemoteProto(uiRequestType, params, null);
    }

    public void sendRemoteProto(int uiRequestType, Map<String, Object> params, Class<? extends BaseBean> clazz) {
        sendRemoteProto(uiRequestType, false, params, clazz, false);
    }

    public void sendRemoteProto(int uiRequestType, boolean isCached, Map<String, Object> params) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, uiRequestType, isCached, params, null, false);
    }

    public void sendRemoteProto(int uiRequestType, boolean isCached, Map<String, Object> params, Class<? extends BaseBean> beanClass, boolean isShowProgress) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, uiRequestType, isCached, params, beanClass, isShowProgress);
    }

    public void sendRemoteProto(HttpConfig.RequestMode requestMode, int uiRequestType, boolean isCached, Map<String, Object> params, Class<? extends BaseBean> beanClass, boolean isShowProgress) {
        HttpHelper.send(null, mContext, "", requestMode, isCached, params, beanClass, isShowProgress, uiRequestType, mDataCallBackHandler);
    }

    public void sendRemoteProtoByNoCache(int uiRequestType, Map<String, Object> params) {
        sendRemoteProto(uiRequestType, false, params, null, false);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, null);
        super.setContentView(layoutResID);
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        if (StringHelper.isEmpty(msg)) {
            msg = mActivity.getResources().getString(R.string.loading_dialog_default_tips);
        }
        mLoadingDialog = DialogUtils.createProgressDialog(mContext, msg, null);
    }

    public void showWinningDialog() {
        if (winningDialog == null || !winningDialog.isShowing()) {
            winningDialog = new WinningDialog(this);
            winningDialog.show();
        }
    }

    public void softHideDimmiss() {
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 2);
    }

    private Handler mDataCallBackHandler = new NetResponseHandler(this);

}
