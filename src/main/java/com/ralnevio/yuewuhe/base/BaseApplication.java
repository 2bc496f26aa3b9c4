package com.ralnevio.yuewuhe.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.ralnevio.yuewuhe.core.app.CoreApplication;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.core.image.ImageCacheManager;
import com.ralnevio.yuewuhe.core.ui.OActivityStack;
import com.ralnevio.yuewuhe.core.util.DeviceInfo;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.ProviceBean;
import com.ralnevio.yuewuhe.utils.ProvinceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends CoreApplication {
    private static BaseApplication instance;
    private HomeResultBean homeResultBean;
    private LoginBean loginBean;
    private List<ProviceBean> provinceList;
    private static PreferenceStore sysPreference;

    private static PreferenceStore userPreference;
    private static PreferenceStore plateformPreference;
    private static PreferenceStore splashPreference;
    private boolean networkEnabled;
    public static int screenHeight;

    public static int screenWidth;

    public static volatile HashMap<String, Integer> numberCache = new HashMap<String, Integer>();

    public Handler handler = new Handler();

    /**
     * 界面栈(判断当前界面)
     */
    public final OActivityStack activityManager = OActivityStack.create();

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;// 窗口的宽度
        screenHeight = displayMetrics.heightPixels;// 窗口的高度
    }

    private void releaseMemory() {
        if (ImageCacheManager.instance != null) {
            ImageCacheManager.instance.clearCache();
        }
        if (homeResultBean != null) {
            homeResultBean = null;
        }
        System.gc();
    }

    public PreferenceStore getSysPreference(Context mContext) {
        if (sysPreference == null) {
            sysPreference = new PreferenceStore(mContext, "APP_SYS_INFO");
        } else if (sysPreference != null) {
            sysPreference.init(mContext, "APP_SYS_INFO");
        }
        return sysPreference;
    }
    public void setHomeResultBean(HomeResultBean homeResultBean) {
        this.homeResultBean = homeResultBean;
    }


    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public void setProvinceList(List<ProviceBean> provinceList) {
        this.provinceList = provinceList;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public PreferenceStore getUserPreference(Context mContext) {
        if (userPreference == null) {
            userPreference = new PreferenceStore(mContext,
                    "APP_USER_INFO");
        } else if (sysPreference != null) {
            userPreference.init(mContext, "APP_USER_INFO");
        }
        return userPreference;
    }

    public HomeResultBean getHomeResultBean() {
        if (homeResultBean == null) {
            homeResultBean = (HomeResultBean) getPlateformPreference(this)
                    .get("APP_PLATEFORM_HOME_INDEX_KEY_NEW");
        }
        return homeResultBean;
    }

    public PreferenceStore getPlateformPreference(Context mContext) {
        if (plateformPreference == null) {
            plateformPreference = new PreferenceStore(mContext,
                    "APP_PLATEFORM_INFO");
        } else if (sysPreference != null) {
            plateformPreference.init(mContext, "APP_PLATEFORM_INFO");
        }
        return plateformPreference;
    }

    public LoginBean getLoginBean() {
        if (loginBean == null) {
            loginBean = (LoginBean) getUserPreference(this).get("APP_USER_KEY");
        }
        return loginBean;
    }


    public PreferenceStore getSplashPreference(Context mContext) {
        if (splashPreference == null) {
            splashPreference = new PreferenceStore(mContext,
                    "APP_SPLASH_INFO");
        } else if (sysPreference != null) {
            splashPreference.init(mContext, "APP_SPLASH_INFO");
        }
        return splashPreference;
    }

    public String getAppDeviceId() {
        return DeviceInfo.getDeviceId(instance);
    }

    public String getDeviceInfo() {
        return DeviceInfo.getDeviceInfo(instance);
    }

    public String getLoginUserId() {
        return (loginBean != null && !StringUtils.isEmpty(loginBean.id)) ? loginBean.id : "0";
    }

    private static List<ProviceBean> cachedProvinces;

    public List<ProviceBean> loadProvinces() {
        if (cachedProvinces == null || cachedProvinces.size() <= 0) {
            cachedProvinces = new ArrayList<ProviceBean>();
            cachedProvinces = ProvinceLoader.load(instance);
        } else {
            return cachedProvinces;
        }
        return cachedProvinces;
    }

    public List<ProviceBean> getProvinceList() {
        return provinceList;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initScreenSize();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(instance);
        LocationManagerProxy locationManagerProxy = LocationManagerProxy.getInstance(instance);
        locationManagerProxy.setGpsEnable(false);
        // 网络定位，间隔60秒，最小距离15米
        locationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, new LocationCoordsListener());
        ImageCacheManager.cachePath = "com.ralnevio.yuewuhe/ImageCache";
        HttpConfig.cacheDir = "com.ralnevio.yuewuhe/HttpCache";
        AppInitializer.init(BaseApplication.this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_MODERATE) {
            LogUtils.debug("onTrimMemory");
            releaseMemory();
        }
    }

}
