/*
 * Splash screen that decides whether to show a start ad before moving on. initWidget expects
 * initData to have run first, because it uses splashBitmap and mLoginBean set there. It posts
 * LoadDataTask and logs in again when the device is online and a saved user has an id. A home-data
 * reply (task 3) caches the result and the start ad, and loadAdView then either jumps at once or
 * shows the ad with a countdown. A login reply (task 1281) saves or clears the user state. jumpTo
 * sends the push, from and type extras on to the next screen.
 */
package com.ralnevio.yuewuhe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.UserGuideActivity;
import com.ralnevio.yuewuhe.cache.CacheHelper;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.im.BaseMsgReq;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppStartedAdEntity;
import com.ralnevio.yuewuhe.service.LocationPostService;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @BindView(id = R.id.splash)
    private ImageView mSplash;

    /**
     * Comes from the per-device first-open flag, which defaults to true, so the guide is chosen
     * when the flag was never stored. This class never writes it.
     */
    private boolean iShowguide;
    private Animation anim;

    @BindView(id = R.id.splash_over_btn, click = true)
    TextView overBtn;
    private ImageLoader bpmanager = new ImageLoader();
    String adid;
    /**
     * Holds the posted CountdownTask so that a skip click can remove it from the handler; it is
     * null until the ad is shown.
     */
    Runnable taskRuanable;
    /**
     * Seconds shown on the skip button; CountdownTask ends the countdown when this reaches 1.
     */
    int time = 3;
    private Bitmap splashBitmap;
    /**
     * The countdown and the skip click set this before they call jumpTo, so between those two only
     * the first one navigates.
     */
    boolean isJumping;
    private LoginBean mLoginBean;
    private String mUserName;
    private String mPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_splash);

        BaseApplication.screenHeight = DensityUtils.getScreenHeight(mActivity);
        BaseApplication.screenWidth = DensityUtils.dpToPx(mActivity);
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式
        String deviceId = BaseApplication.getInstance().getDeviceInfo();
        // The key is prefixed with the device id, and it reads true when nothing is stored.
        iShowguide = mSplashPreference.getBoolean(deviceId + "_first_open", true);
    }

    @Override
    public void initWidget() {
        mSplash.setImageBitmap(splashBitmap);
        // Stays hidden until AdCountdownListener reports the ad as shown.
        overBtn.setVisibility(TextView.GONE);
        startLoadData();
        // Login is attempted only when online and the saved user has a non-empty id; it uses the
        // name and password read in initData.
        if (isNetwork() && mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            UserRemoteRequestHelper.login(this, mUserName, mPassword, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mSplash != null) {
            // Tags the view with imgview_cancel before its image is cleared; dispatchNetResponse
            // sets this tag back to null before it loads the ad image.
            mSplash.setTag(R.id.imgview_cancel, true);
            mSplash.setImageBitmap(null);
        }
        // The view's image is cleared above first, so it is not left holding the bitmap that is
        // recycled here.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.splash_over_btn:// 跳过
                // Removes the pending countdown so that it cannot also jump after the skip.
                mMainLoopHandler.removeCallbacks(taskRuanable);
                if (!isJumping) {
                    isJumping = true;
                    jumpTo();
                }
                break;
        }
    }

    @Override
    public void initData() {
        CacheHelper.put("CACHE_NO_NET_ISCANCEL", false);
        new PreloadTask(this).execute();// 预加载省市区域数据
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mUserName = mUserPreference.getString("APP_USER_NAME_KEY");
        mPassword = mUserPreference.getString("APP_USER_PASSWORD_KEY");
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cs_splash_loading);
    }

    private void configPush() {
    }

    /**
     * 启动首页数据请求
     */
    private void startLoadData() {
        mMainLoopHandler.post(new LoadDataTask(this));
    }

    final void jumpTo() {
        Intent myIntent = new Intent();
        // Copies the incoming extras, with 0 as the default for from and -1 for type when they are
        // absent.
        myIntent.putExtra("INTENT_JPUSH_EXTRA_KEY", getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY"));
        myIntent.putExtra("from", getIntent().getIntExtra("from", 0));
        myIntent.putExtra("type", getIntent().getIntExtra("type", -1));
        if(!iShowguide) { // 无需显示引导页则跳到首页
            myIntent.setClass(mActivity, MainActivity.class);
        }else{ // 需要显示引导页则跳到使用说明页
            myIntent.setClass(mActivity, UserGuideActivity.class);
        }
        startActivity(myIntent);
        // Finishing the splash keeps it out of the back stack.
        finish();
    }

    @Override
    protected void dispatchNetResponse(String type, int taskId, String msg,
                                       Object backData) {

        switch (taskId) {
            case 3:// 首页数据请求
                if (type.equals("500")) {// 成功
                    // A success with no data skips the ad and goes straight to the next screen.
                    if(backData != null){
                        HomeResultBean homeResultBean = (HomeResultBean) backData;
                        mAppcation.setHomeResultBean(homeResultBean);
                        mPlateformPreference.saveObject(homeResultBean,"APP_PLATEFORM_HOME_INDEX_KEY_NEW");
                        // A non-blank picture stores the ad and starts loading it at full screen
                        // size. Otherwise the stored ad is removed, so loadAdView finds nothing
                        // and jumps.
                        if(homeResultBean.getmStartAd() != null && !StringUtils.isBlank(homeResultBean.getmStartAd().getPicture())){
                            mPlateformPreference.saveObject(homeResultBean.getmStartAd(),"APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
                            mSplash.setTag(R.id.imgview_cancel, null);
                            int widthPixels = DensityUtils.getDisplayMetrics(this).widthPixels;
                            int heightPixels = DensityUtils.getDisplayMetrics(this).heightPixels;
                            bpmanager.loadImage(mSplash, homeResultBean.getmStartAd().getPicture(), widthPixels, heightPixels);
                        }else{
                            mPlateformPreference.remove("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
                        }
                        // loadAdView reads the ad entry saved or removed just above.
                        loadAdView();
                    } else {
                        jumpTo();
                    }
                } else if (type.equals("-1")) {// 无网络
                    ViewInject.toast(getString(R.string.toast_network_error));
                    finish();
                }else{
                    ViewInject.toast(getString(R.string.toast_loaddata_error));
                    finish();
                }
                break;
            case 1281:// 登录请求
                if (type.equals("500")) { // 登录成功
                    mLoginBean = (LoginBean) backData;
                    mUserPreference.saveObject(mLoginBean,"APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    // The credentials used for this login are saved again, so the next launch can
                    // log in with them.
                    mUserPreference.put("APP_USER_NAME_KEY", (Object) mUserName);
                    mUserPreference.put("APP_USER_PASSWORD_KEY", (Object) mPassword);
                    if (mLoginBean != null) {
                        MobclickAgent.onProfileSignIn(mLoginBean.id);
                    }
                    // The location service starts only when send is 1, and it receives the user id
                    // as used_id.
                    if(mLoginBean!=null && mLoginBean.send==1){// 启动位置上传服务
						Intent intent_position = new Intent(this, LocationPostService.class);
						intent_position.putExtra("used_id", mLoginBean.id);
						startService(intent_position);
					}

                } else if (type.equals("501")) { // 清除登录状态
                    MobclickAgent.onProfileSignOff();
                    // On sign-off, sends an IM message and empties the user preferences along with
                    // the in-memory login.
                    IMConnectionManager.getInstance().send(new BaseMsgReq());
                    mUserPreference.clear();
                    mAppcation.setLoginBean((LoginBean) null);
                }
                break;
        }
    }

    final void loadAdView(){
        // Whole seconds, so end_time must be stored in seconds: with an end_time of 1000 and now
        // at 1500, the ad counts as expired and the screen jumps.
        long now = System.currentTimeMillis()/1000;
        if(mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY") != null){
            AppStartedAdEntity ad = (AppStartedAdEntity) mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
            // A blank picture or a past end_time skips the ad. An end_time that is not a number
            // makes parseLong throw.
            if(StringUtils.isBlank(ad.getPicture()) || Long.parseLong(ad.getEnd_time()) < now){// 无广告或广告过期则直接跳转
                jumpTo();
            }else{
                adid = ad.getId();
                // The countdown does not start here; it starts only when the callback's onAdShown
                // runs.
                bpmanager.loadImageWithCallback(mSplash, ad.getPicture(), new AdCountdownListener(this));
            }
        }else{
            jumpTo();
        }
    }

    final void update(int i){
        // For example, update(2) sets the text to 跳过2s.
        overBtn.setText("跳过" + i + "s");
    }
}
