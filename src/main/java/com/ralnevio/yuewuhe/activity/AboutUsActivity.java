/*
 * Fills the about screen from the about entry of the home data, taken from the application object
 * or, failing that, from the copy cached in the platform preferences. initData resolves that entry
 * into mAbout, and initWidget, which expects it to be set already, binds the logo, texts and phone
 * row. When no entry exists, only the app name and version are shown and the phone row is hidden.
 * Tapping the phone row opens a call confirmation built by DialogUtils.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 关于我们：平台的标志、名称、版本和介绍，客服电话(点击确认后拨打)、邮箱、网址和地址。
 * 数据来自首页数据里的 about。
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(id = R.id.about_logo_iv)
    private ImageView mLogoIv;
    @BindView(id = R.id.about_name_tv)
    private TextView mNameTv;
    @BindView(id = R.id.about_version_tv)
    private TextView mVersionTv;
    @BindView(id = R.id.about_description_tv)
    private TextView mDescriptionTv;
    @BindView(id = R.id.about_phone_item, click = true)
    private RelativeLayout mPhoneItem;
    @BindView(id = R.id.about_phone_tv)
    private TextView mPhoneTv;
    @BindView(id = R.id.about_email_tv)
    private TextView mEmailTv;
    @BindView(id = R.id.about_website_tv)
    private TextView mWebsiteTv;
    @BindView(id = R.id.about_address_tv)
    private TextView mAddressTv;

    /** 拨打客服电话的确认框 */
    Dialog mCallDialog;

    /**
     * Null when neither source has home data or the home data has no about entry; initWidget then
     * takes its short path.
     */
    private AppAboutEntity mAbout;
    private ImageLoader mImageLoader = new ImageLoader();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_about_us);
    }

    @Override
    public void initData() {
        super.initData();
        HomeResultBean home = mAppcation.getHomeResultBean();
        // The in-memory home data can be absent, so the object cached under this key is the
        // fallback.
        if (home == null) {
            home = (HomeResultBean) mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW");
        }
        mAbout = home == null ? null : home.getAbout();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createAboutUsTitleBar(mActivity);
        // The version is set before the null check so it shows in both branches; a failed package
        // lookup gives an empty version name.
        mVersionTv.setText(getString(R.string.about_version, getVersionName()));
        if (mAbout == null) {
            mNameTv.setText(R.string.app_name);
            // With no about data there is no number to call, and hiding the row keeps widgetClick,
            // which reads mAbout, from being reached.
            mPhoneItem.setVisibility(View.GONE);
            return;
        }
        mImageLoader.displayImage(mLogoIv, mAbout.getLogoImageUrl());
        mNameTv.setText(mAbout.getName());
        mDescriptionTv.setText(mAbout.getDescription());
        // An empty phone hides the row, so any click that reaches widgetClick comes with a
        // non-empty number.
        if (StringUtils.isEmpty(mAbout.getPhone())) {
            mPhoneItem.setVisibility(View.GONE);
        } else {
            mPhoneTv.setText(mAbout.getPhone());
        }
        mEmailTv.setText(mAbout.getEmail());
        mWebsiteTv.setText(mAbout.officialWebsite);
        mAddressTv.setText(mAbout.address);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.about_phone_item) {
            String phone = mAbout.getPhone();
            mCallDialog = DialogUtils.showCallDialog(mContext, phone, new AboutUsCallListener(this, phone));
        }
    }

    /**
     * Reads versionName from the package manager for this package, or returns an empty string when
     * the lookup throws.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
