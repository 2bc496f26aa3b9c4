package com.ralnevio.yuewuhe.base;

import android.os.Bundle;
import android.os.Handler;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.core.ui.OFragment;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.helper.HttpHelper;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.dialog.ProgressDialogHelper;

import java.util.Map;

public abstract class BaseFragment extends OFragment {
    public BaseApplication mAppcation;
    protected ProgressDialogHelper mLoadingDialog;
    boolean isDestoryed;
    protected PreferenceStore mSysPreference;
    public PreferenceStore mUserPreference;
    protected PreferenceStore mPlateformPreference;
    protected PreferenceStore mSplashPreference;

    protected abstract void dispatchNetResponse(String tag, int responseTag, String result, Object object);

    public void cancelProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isProgressShowing()) {
            mLoadingDialog.cancelProgress();
            mLoadingDialog = null;
        }
    }

    public boolean enableNetwork() {
        return MiscUtils.isNetworkAvailable(mContext);
    }

    protected void initSharePreference() {
        mSysPreference = mAppcation.getSysPreference(BaseApplication.getInstance());
        mUserPreference = mAppcation.getUserPreference(BaseApplication.getInstance());
        mPlateformPreference = mAppcation.getPlateformPreference(BaseApplication.getInstance());
        mSplashPreference = mAppcation.getSplashPreference(BaseApplication.getInstance());
    }

    public boolean isNetwork() {
        return MiscUtils.checkNetwork(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mAppcation = BaseApplication.getInstance();

        initSharePreference();
        super.onCreate(savedInstanceState);
        isDestoryed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryed = true;
    }

    public void sendRemoteProto(int uiRequestWhat, Map<String, Object> params) {
        sendRemoteProto(uiRequestWhat, params, null);
    }

    public void sendRemoteProto(int uiRequestWhat, Map<String, Object> params, Class<? extends BaseBean> clazz) {
        sendRemoteProto(uiRequestWhat, false, params, clazz, false);
    }


    public void sendRemoteProto(int uiRequestWhat, boolean isCached, Map<String, Object> params, Class<? extends BaseBean> beanClass) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, uiRequestWhat, "https://www.appserver.example/openapi/soap/apiserver_1city.php?wsdl", isCached, params, beanClass, false);
    }


    public void sendRemoteProto(int uiRequestWhat, boolean isCached, Map<String, Object> params, Class<? extends BaseBean> beanClass, boolean isShowLoading) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, uiRequestWhat, "https://www.appserver.example/openapi/soap/apiserver_1city.php?wsdl", isCached, params, beanClass, isShowLoading);
    }


    public void sendRemoteProto(HttpConfig.RequestMode requestMode, int uiRequestWhat, String url, boolean isCached, Map<String, Object> params, Class<? extends BaseBean> beanClass, boolean isShowLoading) {
        HttpHelper.send(null, ((BaseActivity)mActivity).mContext, url, requestMode, isCached, params, beanClass, isShowLoading, uiRequestWhat, mFragmentDataCallBackHandler);
    }

    public void sendRemoteProtoByNoCache(int uiRequestWhat, Map<String, Object> params) {
        sendRemoteProto(uiRequestWhat, false, params, null, false);
    }


    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        if (StringUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.loading_dialog_default_tips);
        }
        mLoadingDialog = DialogUtils.createProgressDialog(mContext, msg, null);
    }


    private Handler mFragmentDataCallBackHandler = new FragmentNetResponseHandler(this);


}
