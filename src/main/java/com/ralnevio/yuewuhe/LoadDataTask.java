/*
 * Picks the source of home data when the splash screen starts. When the device is connected, it
 * requests system info with the activity's adid. When it is offline, it reuses the home result
 * cached earlier and goes on to the ad, or shows a network error and closes if nothing is cached.
 */
package com.ralnevio.yuewuhe;

import com.ralnevio.yuewuhe.core.common.NetworkUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.helper.RemoteRequestHelper;

/**
* 启动首页数据请求
 */
class LoadDataTask implements Runnable{
    final SplashActivity activity;
    LoadDataTask(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if(!NetworkUtils.isConnected(activity)) {// 无网络加载原有数据
            // dispatchNetResponse saves home data under this same key after a successful request,
            // so this is the last home result that loaded.
            HomeResultBean homeResultBean = (HomeResultBean) activity.mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW");
            if(homeResultBean != null){
                activity.mAppcation.setHomeResultBean(homeResultBean);
                activity.loadAdView();
            }else{
                ViewInject.toast(activity.getString(R.string.toast_network_error));
                activity.finish();
            }
        }else{
            RemoteRequestHelper.getSystemInfo(activity,activity.adid);
        }
    }
}
