/*
 * Lets a signed-in user fill in a rental listing, attach up to five pictures and submit it, then
 * hands the pictures to a background upload service. Field values come from text inputs, three
 * radio groups and child screens opened with startActivityForResult, and onActivityResult copies
 * their replies into plain String fields. On submit, publishHouse (or publishHousewidthBBG when
 * AppConfig.accountId is 61) checks the fields in a fixed order and calls
 * HouseRequestHelper.houseCreate. dispatchNetResponse then reads the new house id, and pulishImgs
 * saves an upload task plus one row per picture in local databases before starting
 * UploadImgService. imgItems is the shared picture list and starts with one blank add slot; the
 * progress dialog opened before the request is closed by postSuccess, postFailure or a failed
 * reply.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseFeatureAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppHouseEquipmentEntity;
import com.ralnevio.yuewuhe.data.house.HouseVillageBean;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HousePublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Large add-picture banner, shown while no picture is chosen; onActivityResult swaps it for
     * imgGridView once the adapter holds more than the blank slot.
     */
    @BindView(id = R.id.house_publish_upload_img, click = true)
    private ImageView upload_img; // 添加图片
    /**
     * Cap on the number of entries in imgItems. The blank add slot counts while present, so five
     * real pictures fill the list and the blank slot is dropped.
     */
    private final static int MAXIMGSIZE = 5;
    private final static int UPLOAD_SUCCEED = 100; // 上传成功服务器返回数据
    public static final int REQ_SHOWIMG_CODE = 1003;

    @BindView(id = R.id.house_publish_village_tv)
    private TextView village_tv; // 房源小区
    @BindView(id = R.id.house_publish_village_ll, click = true)
    private LinearLayout house_publish_village_ll;

    @BindView(id = R.id.house_publish_address_tv)
    private TextView address_tv; // 房源位置
    @BindView(id = R.id.house_publish_address_ll, click = true)
    private LinearLayout house_publish_address_ll;

    @BindView(id = R.id.house_publish_rent_et)
    private EditText rent_et; // 房源租金
    @BindView(id = R.id.house_publish_rent_label)
    private TextView house_publish_rent_label; // 单位

    @BindView(id = R.id.house_publish_room_ly)
    private LinearLayout house_publish_room_ly; // 居室
    @BindView(id = R.id.house_publish_room_et)
    private EditText room_et; // 居室
    @BindView(id = R.id.house_publish_hall_et)
    private EditText hall_et; // 厅
    @BindView(id = R.id.house_publish_bathroom_et)
    private EditText bathroom_et; // 卫

    @BindView(id = R.id.house_publish_bet_ly)
    private LinearLayout house_publish_bet_ly; // 押付方式
    @BindView(id = R.id.house_publish_bet_et)
    private EditText bet_et; // 押
    @BindView(id = R.id.house_publish_pay_et)
    private EditText pay_et; // 付

    @BindView(id = R.id.house_publish_rental_type_ly)
    private LinearLayout house_publish_rental_type_ly; // 出租方式
    @BindView(id = R.id.house_publish_rental_type_ly_bbg, click = true)
    private LinearLayout house_publish_rental_type_ly_bbg; // 出租方式


    @BindView(id = R.id.house_publish_area_ly)
    private LinearLayout house_publish_area_ly; // 面积
    @BindView(id = R.id.house_publish_area_et)
    private EditText area_et; // 面积

    @BindView(id = R.id.house_publish_renovation_type_ll, click = true)
    private LinearLayout house_publish_renovation_type_ll; // 装修方式
    @BindView(id = R.id.house_publish_renovation_type_tv)
    private TextView renovation_type_tv; // 装修方式

    @BindView(id = R.id.house_publish_orientation_ll_ly)
    private LinearLayout house_publish_orientation_ll_ly; // 朝向
    @BindView(id = R.id.house_publish_orientation_ll, click = true)
    private LinearLayout house_publish_orientation_ll; // 朝向
    @BindView(id = R.id.house_publish_orientation_tv)
    private TextView orientation_tv; // 朝向

    @BindView(id = R.id.house_publish_floor_ly)
    private LinearLayout house_publish_floor_ly; // 第几层
    @BindView(id = R.id.house_publish_floor_et)
    private EditText floor_et; // 第几层
    @BindView(id = R.id.house_publish_floor_sum_ly)
    private LinearLayout house_publish_floor_sum_ly; // 总共多少层
    @BindView(id = R.id.house_publish_floor_sum_et)
    private EditText floor_sum_et; // 总共多少层

    @BindView(id = R.id.house_publish_title_ll, click = true)
    private LinearLayout house_publish_title_ll; // 标题
    @BindView(id = R.id.house_publish_title_tv)
    private TextView title_tv; // 标题
    @BindView(id = R.id.house_publish_description_ll, click = true)
    private LinearLayout house_publish_description_ll; // 描述
    @BindView(id = R.id.house_publish_description_tv)
    private TextView description_tv; // 描述

    @BindView(id = R.id.house_publish_link_man_et)
    private EditText link_man_et; // 联系人
    @BindView(id = R.id.house_publish_mobile_et)
    private EditText mobile_et; // 手机号
    @BindView(id = R.id.house_publish_equipment_gridview)
    private IGridView equiGridView; // 选择设施

    @BindView(id = R.id.house_publish_img_gridview)
    private IGridView imgGridView; // 选择图片

    @BindView(id = R.id.house_publish_housing_type_ly)
    private LinearLayout house_publish_housing_type_ly; // 房源类型
    @BindView(id = R.id.house_publish_housing_type_ly_bbg, click = true)
    private LinearLayout house_publish_housing_type_ly_bbg; // 房源类型
    @BindView(id = R.id.house_publish_housing_type_label)
    private TextView house_publish_housing_type_label; // 房源类型名称
    @BindView(id = R.id.house_publish_housing_type_tv)
    private TextView house_publish_housing_type_tv; // 房源类型
    @BindView(id = R.id.house_publish_rental_type_tv)
    private TextView house_publish_rental_type_tv; // 出租方式
    @BindView(id = R.id.house_publish_rental_type_rg)
    private RadioGroup rental_type_rg; // 出租方式
    @BindView(id = R.id.house_publish_housing_type_rg)
    private RadioGroup housing_type_rg; // 房源类型
    @BindView(id = R.id.house_publish_from_rg)
    private RadioGroup from_rg; // 房源来源

    @BindView(id = R.id.serve_info_tv, click = true)
    private TextView mServeInfoTv; // 同城服务条款
    @BindView(id = R.id.check_iv)
    private CheckBox mServiceCheckBox; // 同意服务条款

    /**
     * Null until HouseVillageActivity returns one under result code 500; both publish paths refuse
     * to submit while it is null, and isUpdateInfo counts a non-null value as an edit.
     */
    private HouseVillageBean village; // 小区数据
    private String title, description, link_man, mobile; // 要求输入的数据
    /**
     * renovation_type and orientation start empty and are filled only from chooser results, so
     * blank means nothing chosen yet. rental_type and housing_type start at "0", the same value
     * the first radio button of each group writes.
     */
    private String renovation_type = "", orientation = "", rental_type = "0", housing_type = "0"; // 基本信息
    private String area, the_floor, highest_floor; // 基本信息
    /**
     * In the layout for account 61, room holds the rental-mode id returned by the chooser under
     * result code 103, not a room count read from room_et.
     */
    private String rent, room, hall, bathroom, bet, pay; // 基本信息
    /**
     * Both are passed to houseCreate as they are; from follows from_rg, while type is never
     * changed in this class.
     */
    private String type = "0", from = "0";
    private boolean issend = true;
    /**
     * Furniture entries shown in the equipment grid, built in initData from the home result held
     * by BaseApplication.
     */
    List<AppHouseEquipmentEntity> equipment;// 设施
    // 选图
    private PopupWindow mPopupWindow; // 选择图片类型pop
    private LinearLayout ll_pop; // 选择图片类型
    PostProcessDialog processDiaolog; // 发布进度框
    Dialog dialog;
    /**
     * Path the camera app was asked to write to; null until camera() runs, and onActivityResult
     * skips the camera branch while it is null.
     */
    private String cameraFile;
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    /**
     * Passed to houseCreate as it stands; nothing in this class adds ids to it.
     */
    List<String> equiIds = new ArrayList<String>(); // 设施id
    ContentImgsGridAdapter contentImgsGridAdapter; // 图文编辑列
    /**
     * Picture list shared with the grid adapter. New pictures go in at index 0, entries with a
     * blank local path act as the add slot, and the list is cut back to MAXIMGSIZE after each
     * addition.
     */
    List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>(); // 图文编辑item所有内容
    /**
     * Square cell size in pixels for the picture grid, computed once in initViews; also used to
     * size the decoded camera bitmap.
     */
    private int gridItmeWidth, gridItmeHeight; // grid item 宽高

    LoginBean mLoginBean; // 用户id 登录信息
    /**
     * Cleared just before houseCreate is sent and set back to true when dispatchNetResponse gets
     * the publish reply, so it is false only while the create request is in flight.
     */
    boolean isToPublish = true; // 是否可以提交

    /**
     * 设置布局
     */
    @Override
    public void setRootView()
    {
        setContentView(R.layout.csl_activity_house_publish);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData()
    {
        // Each furniture entry is turned into a new AppHouseEquipmentEntity built from it, so the
        // grid holds its own objects; with no home result the list stays empty and the grid shows
        // no items.
        equipment = new ArrayList<AppHouseEquipmentEntity>();
        if (BaseApplication.getInstance().getHomeResultBean() != null)
        {
            for (AppHouseEquipmentEntity entity : BaseApplication.getInstance()
                    .getHomeResultBean().getFurniture())
            {
                AppHouseEquipmentEntity appHouseEquipEntity = new AppHouseEquipmentEntity(
                        entity);
                equipment.add(appHouseEquipEntity);
            }
        }
        // Only the two upload-service actions reach msgReceiver; other broadcasts are not
        // delivered to it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
        // arrive; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                msgReceiver, filter);
    }

    /**
     * Created with the field initialisers, so it already exists when initData registers it and
     * when onDestroy unregisters it.
     */
    private final BroadcastReceiver msgReceiver = new HousePublishUploadReceiver(this);

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops upload broadcasts from reaching this activity
        // once it is being destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }


    /**
     * 初始化控件
     */
    @Override
    public void initWidget()
    {
        // The title bar is set up before the views; initViews in turn builds both grids only after
        // the cell size is known.
        initTitleBar();
        initViews();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar()
    {
        // The title bar's action button submits through HousePublishSubmitListener and its back
        // button goes through HousePublishBackListener; both receive this activity.
        TitleBar titleBar = TitleBarFactory.createInfoPublishBar(mActivity);
        titleBar.setActionListener(new HousePublishSubmitListener(this));
        titleBar.setBackClickListener(new HousePublishBackListener(this));
    }

    private void initViews()
    {
        //根据不同 账号改变布局样式
        if (AppConfig.accountId == 61)
        {
            // When accountId is 61 the rent is shown per week and the room, deposit, area,
            // orientation and floor rows are hidden. The radio-group rows for rental type and
            // housing type are swapped for rows that open HouseChooseActivity, which matches the
            // reduced checks in publishHousewidthBBG.
            house_publish_rent_label.setText("$/周");
            house_publish_room_ly.setVisibility(View.GONE);
            house_publish_bet_ly.setVisibility(View.GONE);
            house_publish_area_ly.setVisibility(View.GONE);
            house_publish_rental_type_ly.setVisibility(View.GONE);
            house_publish_rental_type_ly_bbg.setVisibility(View.VISIBLE);
            house_publish_orientation_ll_ly.setVisibility(View.GONE);
            house_publish_floor_ly.setVisibility(View.GONE);
            house_publish_floor_sum_ly.setVisibility(View.GONE);
            house_publish_housing_type_ly.setVisibility(View.GONE);
            house_publish_housing_type_ly_bbg.setVisibility(View.VISIBLE);
        }
        else
        {
            // All other accounts get the monthly label and the full form with radio groups instead
            // of chooser rows.
            house_publish_rent_label.setText("元/月");
            house_publish_room_ly.setVisibility(View.VISIBLE);
            // Account 88 only hides the deposit/payment row; publishHouse reads bet and pay only
            // while that row is visible, so they are skipped for this account.
            if (AppConfig.accountId == 88)
                house_publish_bet_ly.setVisibility(View.GONE);
            else
                house_publish_bet_ly.setVisibility(View.VISIBLE);
            house_publish_area_ly.setVisibility(View.VISIBLE);
            house_publish_rental_type_ly.setVisibility(View.VISIBLE);
            house_publish_rental_type_ly_bbg.setVisibility(View.GONE);
            house_publish_orientation_ll_ly.setVisibility(View.VISIBLE);
            house_publish_floor_ly.setVisibility(View.VISIBLE);
            house_publish_floor_sum_ly.setVisibility(View.VISIBLE);
            house_publish_housing_type_ly.setVisibility(View.VISIBLE);
            house_publish_housing_type_ly_bbg.setVisibility(View.GONE);
        }
        // The stored user is read once here to prefill the phone field; isLogined reads it again
        // later, so a login made in between is picked up there.
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (mLoginBean != null && mLoginBean.mobile != null)
        {
            mobile_et.setText(mLoginBean.mobile);
        }
        // The banner keeps a 640:288 ratio; for a width of 1080 px the height is 1080 * 288 / 640
        // = 486 px.
        int width = DensityUtils.dpToPx(mContext);
        int height = width * 288 / 640;
        upload_img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The same listener is set on all three groups; onCheckedChanged tells them apart by the
        // checked button id, which differs across groups.
        rental_type_rg.setOnCheckedChangeListener(this);
        housing_type_rg.setOnCheckedChangeListener(this);
        from_rg.setOnCheckedChangeListener(this);
        // Three cells share the width left after 55 dp; if 55 dp converts to 165 px on a 1080 px
        // screen, each cell is (1080 - 165) / 3 = 305 px, and the cell height copies the width.
        gridItmeWidth = (width - MiscUtils.dip2px(HousePublishActivity.this,
                55.0F)) / 3;
        gridItmeHeight = gridItmeWidth;
        initImgGridView();
        initEquiGridView();

    }

    /**
     * 初始化图片gridview
     */
    private void initImgGridView()
    {
        // The first entry is a blank item with no local picture, which serves as the add slot;
        // both publish paths treat a list of size one as having no pictures.
        ForumPublishContentImgsItem contentImgItem = new ForumPublishContentImgsItem();
        imgItems.add(contentImgItem);
        // Later changes to imgItems are made visible by calling imgGridView.setAdapter again with
        // this same adapter.
        contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems,
                new ImageSize(gridItmeWidth, gridItmeHeight));
        contentImgsGridAdapter.setActivity(this);
        imgGridView.setAdapter(contentImgsGridAdapter);
        // The click listener receives this activity so grid taps can reach its methods, such as
        // gotoShowImgs and showAddPicPop.
        imgGridView.setOnItemClickListener(new HousePublishImgClickListener(this));
    }

    /**
     * 初始化设施Gridview
     */
    private void initEquiGridView()
    {
        if (equipment != null)
        {
            // The same adapter instance is handed to the click listener, so the listener can work
            // with the adapter that is on screen.
            final HouseFeatureAdapter houseFeatureAdapter = new HouseFeatureAdapter(
                    mContext, equipment);
            equiGridView.setAdapter(houseFeatureAdapter);
            equiGridView.setOnItemClickListener(
                    new HousePublishEquipmentClickListener(this, houseFeatureAdapter));
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyborad()
    {
        // getCurrentFocus returns null when no view has focus; the NullPointerException that
        // follows is caught and printed, so calling this with no focused view does nothing else.
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 未登录时跳转登录页
     */
    final boolean isLogined()
    {
        // Reads the stored user again rather than trusting the value from initViews; with no user
        // it opens LoginActivity and returns false so the caller can stop.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null)
        {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each button id sets one field to "0" or "1"; ids from other views fall to default and
        // change nothing.
        switch (checkedId)
        {
            case R.id.house_publish_rental_type_person: // 个人出租
                rental_type = "0";
                break;
            case R.id.house_publish_rental_type_togther:
                rental_type = "1";
                break;
            case R.id.house_publish_housing_type_live:
                housing_type = "0";
                break;
            case R.id.house_publish_housing_type_business:
                housing_type = "1";
                break;
            case R.id.house_publish_from_person:
                from = "0";
                break;
            case R.id.house_publish_from_middle:
                from = "1";
                break;
            default:
                break;
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void widgetClick(View v)
    {
        // Most branches open a child screen and use the same number as request code and extra, and
        // the reply is handled in onActivityResult by result code.
        switch (v.getId())
        {
            case R.id.house_publish_renovation_type_ll: // 装修类型
                Intent int_renovation_type = new Intent(this,
                        HouseChooseActivity.class);
                // choose_flag matches the request code, so 100 asks HouseChooseActivity for
                // renovation types, 101 for orientations, 103 for rental modes and 104 for housing
                // types.
                int_renovation_type.putExtra("choose_flag", 100);
                startActivityForResult(int_renovation_type, 100);
                break;
            case R.id.house_publish_orientation_ll: // 朝向
                Intent int_orientation = new Intent(this,
                        HouseChooseActivity.class);
                int_orientation.putExtra("choose_flag", 101);
                // The orientation text on screen is sent along, placeholder included when nothing
                // has been chosen yet.
                int_orientation.putExtra("choose_obj",
                        orientation_tv.getText().toString());
                startActivityForResult(int_orientation, 101);
                break;
            case R.id.serve_info_tv: // 同城服务
                Intent intServeInfo = new Intent(this,
                        WebViewActivity.class);
                // Opens the service terms page under ServerUrls.baseUrl in WebViewActivity, with a
                // title from the string resources.
                intServeInfo
                        .putExtra("uri_key", ServerUrls.baseUrl + "wweb_8/contract.php?appid=YOUR_APP_ID")
                        .putExtra("name", getString(R.string.title_webview_server_info));
                startActivity(intServeInfo);
                break;
            case R.id.house_publish_upload_img: // 添加图片
                // The keyboard is hidden first so it does not stay over the picture popup that
                // slides up from the bottom.
                closeKeyborad();
                showAddPicPop();
                break;
            case R.id.house_publish_village_ll: // 房源小区
                // Request 500; the chosen village comes back in the villageEntity extra.
                startActivityForResult(new Intent(HousePublishActivity.this,
                                HouseVillageActivity.class), 500);
                break;
            case R.id.house_publish_rental_type_ly_bbg: //短租出租方式
                Intent rental_mode = new Intent(this,
                        HouseChooseActivity.class);
                rental_mode.putExtra("choose_flag", 103);
                startActivityForResult(rental_mode, 103);
                break;
            case R.id.house_publish_housing_type_ly_bbg: // 房源类型bbg
                Intent housetype = new Intent(this,
                        HouseChooseActivity.class);
                housetype.putExtra("choose_flag", 104);
                startActivityForResult(housetype, 104);
                break;
            case R.id.house_publish_title_ll: // 标题
                Intent int_publish_title = new Intent(this,
                        PhoneSettingActivity.class);
                // Request and flag 607 ask PhoneSettingActivity for the title text.
                int_publish_title.putExtra("flag", 607);
                String publish_title = title_tv.getText().toString();
                // The placeholder title is not sent as content, so the editor opens empty until a
                // real title exists.
                if (!publish_title
                        .equals(getString(R.string.house_publish_title)))
                {
                    int_publish_title.putExtra("content", publish_title);
                }
                startActivityForResult(int_publish_title, 607);
                break;
            case R.id.house_publish_description_ll: // 描述
                Intent int_publish_description = new Intent(this,
                        DescriptionActivity.class);
                // The description text is sent even while it still shows the placeholder; the 300
                // branch of onActivityResult ignores a reply equal to that placeholder.
                int_publish_description.putExtra("content", description_tv
                        .getText().toString());
                startActivityForResult(int_publish_description, 300);
                break;
            case R.id.forum_grid_item_delete: // 删除图片
                // The delete button carries its picture item as a view tag under
                // R.id.selected_view; that item is what removeItem takes out of imgItems.
                ForumPublishContentImgsItem itm = (ForumPublishContentImgsItem) v
                        .getTag(R.id.selected_view);
                removeItem(itm);
                break;
            default:
                break;
        }
    }

    /**
     * 删除item
     */
    private void removeItem(ForumPublishContentImgsItem itm)
    {
        // After a removal the list may have lost its add slot, for example a full list of five
        // pictures has none; one blank item is appended only when the list is under MAXIMGSIZE and
        // no blank item remains.
        imgItems.remove(itm);
        if (imgItems.size() < MAXIMGSIZE)
        {
            // Any entry with a blank local path counts as the add slot, so at most one blank item
            // is added by this check.
            boolean hasEmtyItem = false;
            for (int index = 0; index < imgItems.size(); index++)
            {
                ForumPublishContentImgsItem ttt = imgItems.get(index);
                if (StringUtils.isBlank(ttt.getLocalPic()))
                {
                    hasEmtyItem = true;
                }
            }
            if (!hasEmtyItem)
            {
                ForumPublishContentImgsItem contentImgItem = new ForumPublishContentImgsItem();
                imgItems.add(contentImgItem);
            }
        }
        // Setting the same adapter again makes the grid redraw from the changed imgItems list.
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * 查看已选图片
     */
    final void gotoShowImgs(int position)
    {
        // Only entries with a local path are sent, so the blank add slot is left out; position is
        // passed unchanged as the index to show first.
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (ForumPublishContentImgsItem item : imgItems)
        {
            if (!StringUtils.isBlank(item.getLocalPic()))
            {
                imgUrls.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgUrls);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The outer switch is on the result code: RESULT_OK covers camera and gallery replies,
        // while the numbered cases match the result codes the chooser and editor screens return,
        // whatever request launched them.
        switch (resultCode)
        {
            case Activity.RESULT_OK: // 结果码
                switch (requestCode)
                {
                    case REQUEST_CODE_CAMERA: // 相机
                        // Guards against a camera reply when camera() never stored a target path
                        // in this activity instance.
                        if (cameraFile == null)
                        {
                            return;
                        }
                        // Decoding at twice the cell size keeps the thumbnail sharp; with 305 px
                        // cells BitmapUtils is asked for about 610 by 610.
                        ImageSize imageSize = new ImageSize();
                        imageSize.setWidth(gridItmeWidth * 2);
                        imageSize.setHeight(gridItmeHeight * 2);

                        Bitmap files = BitmapUtils.decodeSampledFile(
                                cameraFile, imageSize);
                        int rotation = BitmapUtils
                                .getImageRotation(cameraFile);
                        // When BitmapUtils reports a positive rotation, the bitmap is redrawn
                        // through a rotated Matrix so it shows upright before being saved.
                        if (rotation > 0)
                        {// 图片旋转
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotation);
                            files = Bitmap.createBitmap(files, 0, 0,
                                    files.getWidth(), files.getHeight(),
                                    matrix, true);
                        }
                        // The rotated copy gets a fresh millisecond-based .png name in the storage
                        // root from StorageManager, so writeBitmapToFile picks PNG output.
                        String name = System.currentTimeMillis() + ".png";
                        StorageManager sManager = StorageManager
                                .getInstance(this);
                        String path = FilePathUtils.getFilePath(sManager
                                .getStorage().getPath(), name);
                        try
                        {
                            // writeBitmapToFile and the item creation run before the original
                            // capture is deleted.
                            writeBitmapToFile(files, path);
                            resultForImages(path);
                            FileUtils.deleteFile(new File(cameraFile));
                        } catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        }
                        // The original capture is deleted only after the copy was written.
                        // When writing throws, no item is added and the capture is kept.
                        break;
                    // The picker leaves its choices in static lists on ImageSelection; selectPhoto
                    // clears them before the picker opens, so only this round's picks are read
                    // here.
                    case REQ_CUSTOM_IMAGES_CODE: // 选图
                        resultForImages(ImageSelection.selectedPaths,
                                ImageSelection.selectedThumbPaths);
                        break;
                    default:
                        break;
                }
                // After any successful image reply the banner and grid are swapped: more than one
                // adapter item means at least one real picture besides the blank slot.
                if (contentImgsGridAdapter.getCount() > 1)
                {
                    upload_img.setVisibility(View.GONE);
                    imgGridView.setVisibility(View.VISIBLE);
                } else
                {
                    upload_img.setVisibility(View.VISIBLE);
                    imgGridView.setVisibility(View.GONE);
                }
                break;
            // choose_ID holds the value to submit and choose_obj the text to show; text equal to
            // the placeholder leaves the label as it is, while the id is stored either way.
            case 100: // 装修方式
                renovation_type = data.getExtras()
                        .getString("choose_ID");
                String renovation_type_description = data
                        .getExtras().getString("choose_obj");
                if (!renovation_type_description
                        .equals(getString(R.string.house_publish_renovation_type)))
                {
                    renovation_type_tv
                            .setText(renovation_type_description);
                    renovation_type_tv.setTextColor(getResources()
                            .getColor(R.color.gray_23));
                }
                break;
            case 101: // 朝向
                orientation = data.getExtras().getString("choose_ID");
                String orientation_description = data
                        .getExtras().getString("choose_obj");
                if (!orientation_description
                        .equals(getString(R.string.house_publish_orientation)))
                {
                    orientation_tv.setText(orientation_description);
                    orientation_tv.setTextColor(getResources()
                            .getColor(R.color.gray_23));
                }
                break;
            case 103: // 短租出租方式
                // The rental-mode id is stored in room, which publishHousewidthBBG requires to be
                // non-blank and sends as the room value.
                room = data.getExtras().getString("choose_ID");
                String rental_mode_description = data.getExtras()
                        .getString("choose_obj");

                house_publish_rental_type_tv
                        .setText(rental_mode_description);
                house_publish_rental_type_tv.setTextColor(getResources().getColor(R.color.gray_23));
                break;
            case 104: // 房屋类型bbg
                // Overwrites the radio-driven value; publishHousewidthBBG rejects "0", so in the
                // account 61 layout a type must be chosen here.
                housing_type = data.getExtras()
                        .getString("choose_ID");
                String housing_type_obj = data.getExtras().getString("choose_obj");
                house_publish_housing_type_tv
                        .setText(housing_type_obj);
                house_publish_housing_type_tv.setTextColor(getResources().getColor(R.color.gray_23));
                break;
            case 300: // 描述
                String description_content = data.getExtras()
                        .getString("content");
                if (!description_content
                        .equals(getString(R.string.house_publish_description)))
                {
                    description_tv.setText(description_content);
                    description_tv.setTextColor(getResources()
                            .getColor(R.color.gray_23));
                }
                break;
            case 500: // 房源小区
                // The village comes back as a Serializable; its name fills the village row and its
                // district fills the address row, and a null value leaves both unchanged.
                village = (HouseVillageBean) data.getExtras().getSerializable(
                        "villageEntity");
                if (village != null)
                {
                    village_tv.setText(village.getName());
                    village_tv.setTextColor(getResources().getColor(
                            R.color.gray_23));
                    address_tv.setText(village.getDistrict());
                }
                break;
            case 607: // 标题
                // The title editor replies under the key house_publish_title, not the content key
                // it was opened with.
                String publish_title = data.getExtras().getString(
                        "house_publish_title");
                if (!publish_title
                        .equals(getString(R.string.house_publish_title)))
                {
                    title_tv.setText(publish_title);
                    title_tv.setTextColor(getResources().getColor(
                            R.color.gray_23));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理拍照结果
     */
    private void resultForImages(String path)
    {
        // The saved camera copy serves as both full and thumbnail local file, since only one file
        // exists.
        ForumPublishContentImgsItem contentImgItem = new ForumPublishContentImgsItem();
        contentImgItem.setLocalPic(path);
        contentImgItem.setLocalthbPic(path);
        // inJustDecodeBounds reads only the width and height, which are stored on the item without
        // loading the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        contentImgItem.setPw(options.outWidth);
        contentImgItem.setPh(options.outHeight);
        // Without a stored user the id 1001 is used; a user id that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException.
        String name = createFileName(0, Integer.valueOf(mLoginBean != null ? mLoginBean.id : "1001"));
        contentImgItem.setPic(name);
        contentImgItem.setThbpic(createThumbFileName(name));
        // Example: four pictures plus the blank slot make five entries; inserting at 0 gives six,
        // and removing index 5 drops the blank slot, leaving five pictures and no add slot.
        imgItems.add(0, contentImgItem);
        if (imgItems.size() > MAXIMGSIZE)
        {
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * 处理选图逻辑
     */
    private void resultForImages(List<String> paths1, List<String> paths2)
    {
        // Both lists come from ImageSelection and are read by the same index, so the thumbnail
        // list must be at least as long as the path list or get throws IndexOutOfBoundsException.
        if (paths1 != null && paths2 != null)
        {
            for (int index = 0; index < paths1.size(); index++)
            {
                String pathOne = paths1.get(index);
                String pathTwo = paths2.get(index);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathOne, options);
                ForumPublishContentImgsItem contentImgItem = new ForumPublishContentImgsItem();
                contentImgItem.setLocalPic(pathOne);
                contentImgItem.setLocalthbPic(pathTwo);
                contentImgItem.setPw(options.outWidth);
                contentImgItem.setPh(options.outHeight);
                String userId = "1001";
                if (mLoginBean != null)
                {
                    userId = mLoginBean.id;
                }
                // The loop index goes into the name so pictures added within the same millisecond
                // still get different names.
                String name = createFileName(index, Integer.valueOf(userId));
                contentImgItem.setPic(name);
                contentImgItem.setThbpic(createThumbFileName(name));
                // Inserting each picture at index 0 reverses the picked order: picking A then B
                // yields B, A, followed by the older entries.
                imgItems.add(0, contentImgItem);
            }
            // Only one entry, the one at index 5, is removed after the whole batch has been
            // inserted.
            if (imgItems.size() > MAXIMGSIZE)
            {
                imgItems.remove(MAXIMGSIZE);
            }
            imgGridView.setAdapter(contentImgsGridAdapter);
        }
    }

    /**
     * 生成上传用的文件名：时间戳_序号_用户Id.png
     */
    private String createFileName(int index, int userid)
    {
        // Gives names of the form T_0_42.png, where T is the current millisecond count, 0 the
        // index and 42 the user id; these become the server names recorded in pulishImgs.
        return System.currentTimeMillis() + "_" + index + "_" + userid + ".png";
    }

    /**
     * 根据名字生成缩略图文件名
     */
    private String createThumbFileName(String arg)
    {
        // Example: T_0_42.png becomes thb_T_0_42.png.
        return "thb_" + arg;
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String path)
            throws IOException
    {
        // A null bitmap writes nothing and reports false without opening the file.
        if (bitmap == null)
            return false;

        OutputStream os = null;
        try
        {
            // The stream is opened before the format is chosen, so the file is created or
            // truncated even if compress later fails.
            os = new BufferedOutputStream(new FileOutputStream(path), 8 * 1024);

            // Only the file name part after the last slash is upper-cased and checked, so a .png
            // name gives PNG and any name without PNG gives JPEG.
            String name = path.substring(path.lastIndexOf("/") + 1)
                    .toUpperCase();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (name.contains("PNG"))
            {
                format = Bitmap.CompressFormat.PNG;
            }
            // Quality 100 is the highest JPEG setting; PNG output ignores the quality value.
            return bitmap.compress(format, 100, os);
        } finally
        {
            if (os != null)
            {
                // The stream is closed in finally so the file handle is released whether compress
                // returns or throws.
                os.close();
            }
        }
    }

    /****************************************************************************************
     * 逻辑处理操作
     **************************************************************************************/

    /**
     * 校验输入的数据并发布房源
     */

    final void publishHouse()
    {
        // Account 61 uses the reduced form, so its checks run in publishHousewidthBBG and this
        // method stops here.
        if (AppConfig.accountId == 61)
        {
            publishHousewidthBBG();
            return;
        }
        // Checks run in order and stop at the first failing field with one toast: pictures,
        // village, rent, room/hall/bathroom, deposit and payment, area, renovation, orientation,
        // floor, total floors, title, description, contact, phone, then the terms checkbox.
        if (imgItems.size() <= 1)
            ViewInject.toast(getString(R.string.toast_house_publish_add_img));
        else if (village == null)//小区
            ToastUtils.showShortToast(mContext,
                    R.string.house_publish_village);
        else
        {
            rent = rent_et.getText().toString().trim();//租金
            if (StringUtils.isBlank(rent))
            {
                ToastUtils.showShortToast(mContext,
                        R.string.toast_house_publish_rent);
            } else
            {
                room = room_et.getText().toString().trim();
                hall = hall_et.getText().toString().trim();
                bathroom = bathroom_et.getText().toString().trim();
                if (StringUtils.isBlank(room) || StringUtils.isBlank(hall) || StringUtils.isBlank(bathroom))
                {
                    ToastUtils
                            .showShortToast(mContext,
                                    R.string.toast_house_publish_room_Type);
                } else
                {
                    // When the row is hidden, bet and pay are not read here and keep whatever they
                    // held, null if nothing ever set them.
                    if (house_publish_bet_ly.getVisibility() == View.VISIBLE)
                    {
                        bet = bet_et.getText().toString().trim();
                        pay = pay_et.getText().toString().trim();
                        if (StringUtils.isBlank(bet)
                                || StringUtils.isBlank(pay))
                        {
                            ToastUtils
                                    .showShortToast(mContext,
                                            R.string.toast_house_publish_rental_mode);
                            return;
                        }

                    }
                    area = area_et.getText().toString().trim(); //面积
                    if (StringUtils.isBlank(area))
                    {
                        ToastUtils.showShortToast(mContext,
                                R.string.toast_house_publish_area);
                    } else
                    {
                        // These two come from chooser results, so they stay blank until the user
                        // has picked a value.
                        if (StringUtils.isBlank(renovation_type))//装修方式
                            ToastUtils
                                    .showShortToast(mContext,
                                            R.string.toast_house_publish_renovation_type);
                        else if (StringUtils.isBlank(orientation))//朝向
                            ToastUtils
                                    .showShortToast(mContext,
                                            R.string.toast_house_publish_orientation);
                        else
                        {
                            the_floor = floor_et.getText().toString().trim();
                            highest_floor = floor_sum_et.getText().toString()
                                    .trim();
                            if (StringUtils.isBlank(the_floor)) //楼层
                                ToastUtils.showShortToast(mContext,
                                        R.string.toast_house_publish_floor);
                            else if (StringUtils.isBlank(highest_floor)) // 总共多少层
                                ToastUtils.showShortToast(mContext,
                                        R.string.toast_house_publish_floor_sum);
                            else
                            {
                                title = title_tv.getText().toString().trim();
                                // A title still showing the placeholder counts as empty; the
                                // description check below works the same way.
                                if (StringUtils.isBlank(title)
                                        || title.equals(getString(R.string.house_publish_title)))// 标题
                                    ToastUtils.showShortToast(mContext,
                                            R.string.toast_house_publish_title);
                                else
                                {
                                    description = description_tv.getText()
                                            .toString().trim();
                                    if (StringUtils.isBlank(description) || description.equals(getString(R.string.house_publish_description)))//描述
                                        ToastUtils
                                                .showShortToast(mContext,
                                                        R.string.toast_house_publish_description);
                                    else
                                    {
                                        link_man = link_man_et.getText()
                                                .toString().trim(); // 联系人
                                        if (StringUtils.isBlank(link_man))
                                            ToastUtils
                                                    .showShortToast(mContext,
                                                            R.string.toast_house_publish_link_man);
                                        else
                                        {
                                            mobile = mobile_et.getText()
                                                    .toString().trim();
                                            if (StringUtils.isBlank(mobile))
                                                ToastUtils
                                                        .showShortToast(
                                                                mContext,
                                                                R.string.toast_house_publish_mobile);
                                            else
                                                if (StringUtils.isMobileNumber(mobile))
                                                {
                                                    // The publish request is sent only once the terms
                                                    // checkbox is ticked; otherwise a toast is shown and
                                                    // nothing is sent.
                                                    if (!mServiceCheckBox.isChecked())
                                                    {
                                                        ViewInject.toast("未同意同城服务条款,不能发布");
                                                    } else
                                                    {
                                                        // The flag is cleared and the progress dialog shown
                                                        // before the request starts; dispatchNetResponse
                                                        // resets the flag and closes the dialog on failure.
                                                        isToPublish = false;
                                                        showCustomProcessDialog();
                                                        // Sends every field, including the current imgItems
                                                        // and equiIds; dispatchNetResponse handles the reply
                                                        // in its 524292 branch.
                                                        HouseRequestHelper
                                                                .houseCreate(
                                                                        HousePublishActivity.this,
                                                                        mLoginBean.id,
                                                                        title,
                                                                        imgItems,
                                                                        village.getId(),
                                                                        rent,
                                                                        room,
                                                                        hall,
                                                                        bathroom,
                                                                        description,
                                                                        bet,
                                                                        pay,
                                                                        orientation,
                                                                        renovation_type,
                                                                        housing_type,
                                                                        area,
                                                                        the_floor,
                                                                        highest_floor,
                                                                        equiIds,
                                                                        type,
                                                                        link_man,
                                                                        mobile,
                                                                        from,rental_type);
                                                    }
                                                } else
                                                    ToastUtils
                                                            .showShortToast(
                                                                    mContext,
                                                                    R.string.toast_house_publish_mobile_onsure);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 不带面积，户型的发布房源
     */
    private void publishHousewidthBBG()
    {
        // Checks here run in order: pictures, village, rent, rental mode held in room, renovation
        // type, housing type other than "0", title, description, contact and phone.
        if (imgItems.size() <= 1)
            ViewInject.toast(getString(R.string.toast_house_publish_add_img));
        else if (village == null)
            ToastUtils.showShortToast(mContext,
                    R.string.house_publish_village);
        else
        {
            rent = rent_et.getText().toString().trim();
            if (StringUtils.isBlank(rent))
            {
                ToastUtils.showShortToast(mContext,
                        R.string.toast_house_publish_rent);
            } else if (StringUtils.isBlank(room))
            {
                // room is blank until the rental-mode chooser returns under result code 103, so
                // this toast asks for a rental mode.
                ToastUtils
                        .showShortToast(mContext,
                                R.string.toast_house_publish_rental_type);
            } else
            {
                // housing_type starts at "0" and, with the radio group hidden for this account,
                // changes only when the chooser returns under 104, so "0" means nothing was
                // chosen.
                if (StringUtils.isBlank(renovation_type))
                    ToastUtils
                            .showShortToast(mContext,
                                    R.string.toast_house_publish_renovation_type);
                else if ("0".equals(housing_type))
                    ToastUtils
                            .showShortToast(mContext,
                                    R.string.toast_house_publish_house_type);
                else
                {
                    title = title_tv.getText().toString().trim();
                    if (StringUtils.isBlank(title)
                            || title.equals(getString(R.string.house_publish_title)))
                        ToastUtils.showShortToast(mContext,
                                R.string.toast_house_publish_title);
                    else
                    {
                        description = description_tv.getText()
                                .toString().trim();
                        if (StringUtils.isBlank(description)
                                || description.equals(getString(R.string.house_publish_description)))
                            ToastUtils
                                    .showShortToast(mContext,
                                            R.string.toast_house_publish_description);
                        else
                        {
                            link_man = link_man_et.getText()
                                    .toString().trim();
                            if (StringUtils.isBlank(link_man))
                                ToastUtils
                                        .showShortToast(mContext,
                                                R.string.toast_house_publish_link_man);
                            else
                            {
                                mobile = mobile_et.getText().toString()
                                        .trim();
                                if (StringUtils.isBlank(mobile))
                                    ToastUtils
                                            .showShortToast(
                                                    mContext,
                                                    R.string.toast_house_publish_mobile);
                                else if (StringUtils
                                        .isMobileNumber(mobile))
                                {


                                    // Same request as in publishHouse; area, floors, hall and
                                    // bathroom are sent as they stand, null when nothing has set
                                    // them.
                                    isToPublish = false;
                                    showCustomProcessDialog();
                                    HouseRequestHelper
                                            .houseCreate(
                                                    HousePublishActivity.this,
                                                    mLoginBean.id,
                                                    title,
                                                    imgItems,
                                                    village.getId(),
                                                    rent,
                                                    room,
                                                    hall,
                                                    bathroom,
                                                    description,
                                                    bet,
                                                    pay,
                                                    orientation,
                                                    renovation_type,
                                                    housing_type,
                                                    area,
                                                    the_floor,
                                                    highest_floor,
                                                    equiIds,
                                                    type,
                                                    link_man,
                                                    mobile,
                                                    from,
                                                    rental_type);

                                } else
                                    ToastUtils
                                            .showShortToast(
                                                    mContext,
                                                    R.string.toast_house_publish_mobile_onsure);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void dispatchNetResponse(String err, int requestCode, String simple,
                                    Object img)
    {
        // Only the publish reply is handled; other request codes fall through untouched.
        switch (requestCode)
        {
            case 524292: // 发布房源
                // Set back to true on success and failure alike, ending the in-flight state
                // started by the publish methods.
                isToPublish = true;
                // The code treats an err value of "500" as success; any other value takes the
                // failure branch.
                if("500".equals(err)){//成功
                    try{
                        // The msg field of the reply is itself a JSON string, so it is parsed a
                        // second time before id is read; malformed text takes the catch branch,
                        // which closes the dialog.
                        JSONObject data = new JSONObject(
                                new JSONObject(simple).optString("msg"));
                        data.optInt("add_jifen");
                        data.optInt("add_empiric");
                        // A missing id gives an empty string, which is still used as the task and
                        // record id for the pictures.
                        String houseId = data.optString("id");
                        //成功，如果有图片上传图片
                        pulishImgs(houseId);
                    }catch (JSONException e){
                        e.printStackTrace();
                        dismissCustomProcessDialog();
                        ViewInject.toast("提交失败");
                    }
                }else{//失败
                    // Failure closes the progress dialog and shows img as the message when
                    // present, else a fixed text.
                    dismissCustomProcessDialog();
                    if (img != null)
                        ViewInject.toast(img.toString());
                    else
                        ViewInject.toast("提交失败");
                }
                break;
            default:
                break;
        }
    }
    /****************************************************************************************
     * 上传图片相关
     *******************************************************************************************/
    String curtaskId;

    /**
     * The progress dialog stays open through the upload; postSuccess or postFailure closes it.
     */
    private void pulishImgs(String taskId)
    {
        // Both publish paths already require more than one entry, so this only skips the work when
        // the list holds nothing but the blank slot.
        if (imgItems.size() > 1)
        {
            processDiaolog.showProgress();
            // Kept as the id of the upload now running.
            curtaskId = taskId;
            // The task row records the title, user, HOUSE type and status 0 before any picture
            // row, and is saved before the picture rows that point to it by id.
            TaskInfoEntity infoEntity = new TaskInfoEntity();
            infoEntity.setStarttime(System.currentTimeMillis());
            infoEntity.setTaskId(taskId);
            infoEntity.setTaskInfo(title);
            infoEntity.setStarttime(System.currentTimeMillis());
            infoEntity.setUserId(mLoginBean.id);
            infoEntity.setTasktype(TaskType.HOUSE.getValue());
            infoEntity.setTaskStatus(0);
            TaskInfoDB.getInstance(this).save(infoEntity);
            for (ForumPublishContentImgsItem entity : imgItems)
            {
                // The blank add slot has no local path and is skipped, so one upload row is saved
                // per real picture.
                if (!StringUtils.isBlank(entity.getLocalPic()))
                {
                    UploadImgEntity uploadDbEntity = new UploadImgEntity();
                    uploadDbEntity.setLocalPic(entity.getLocalPic());
                    uploadDbEntity.setLocalThumbPic(entity.getLocalthbPic());
                    // The names from createFileName and createThumbFileName are stored as the
                    // server picture and thumbnail names for the upload.
                    uploadDbEntity.setServerPicUrl(entity.getPic());
                    uploadDbEntity.setServerThumbPicUrl(entity.getThbpic());
                    uploadDbEntity.setPh(entity.getPh());
                    uploadDbEntity.setPw(entity.getPw());
                    uploadDbEntity.setTime(System.currentTimeMillis());
                    // Each picture row points back to the task by the house id.
                    uploadDbEntity.setRecordeId(taskId);
                    uploadDbEntity.setUploadStatus(0);
                    uploadDbEntity.setRecordeType(TaskType.HOUSE.getValue());
                    ImgUploadDB.getInstance(this).save(uploadDbEntity);
                }
            }
            // The service starts only after every row has been saved.
            goupload(infoEntity);
        }
    }

    /**
     * 创建任务后去开启后台上传图片服务
     */
    final void goupload(TaskInfoEntity taskInfo)
    {
        // The whole task entity travels in the intent extra under the task-id key.
        Intent serviceIntent = new Intent(this, UploadImgService.class);
        serviceIntent.putExtra(
                "com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", taskInfo);
        startService(serviceIntent);
    }

    /**
     * 图片发布成功
     */
    final void postSuccess(PublishSetBean bean)
    {
        // The bean is not read; the progress dialog is closed and the screen finishes.
        dismissCustomProcessDialog();
        finish();
    }


    /**
     * 图片发布失败
     */
    final void postFailure(final UploadItem item)
    {
        // Closes the progress dialog first, then shows a retry dialog built around the failed
        // item.
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    /**************************************************************************
     * 处理选择图片
     **********************************************************************************/

    /*** 弹出选择图片界面* */
    final void showAddPicPop()
    {
        // A new popup is built on every call; dismissPopupWindow drops the reference when it
        // closes.
        View pop = LayoutInflater.from(HousePublishActivity.this).inflate(
                R.layout.csl_publish_choose_pic_pop, null);
        // The popup fills the screen; the dismiss area and the cancel row both close it.
        mPopupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) pop.findViewById(R.id.publish_choose_pic_ll);
        // Must run after ll_pop is found, because it animates that panel right after showing the
        // popup.
        setPopupwindParams();
        // 设置各个控件的点击响应
        pop.findViewById(R.id.publish_choose_pic_dismiss_ll)
                .setOnClickListener(popOnclickListener);
        pop.findViewById(R.id.publish_choose_pic_cancel_ll)
                .setOnClickListener(popOnclickListener);
        pop.findViewById(R.id.publish_choose_pic_album).setOnClickListener(
                popOnclickListener);
        pop.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(
                popOnclickListener);
    }

    /* 选择图片pop弹窗 设置相关属性 */
    private void setPopupwindParams()
    {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so the focusable, outside-touchable popup can react to
        // touches outside its content.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        // village_tv only supplies a window token for showAtLocation; the popup is placed at the
        // bottom of the screen.
        mPopupWindow.showAtLocation(village_tv, Gravity.BOTTOM, 0, 0);
        // The panel slides in from one full panel height below its final place up to it.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        // The slide lasts 300 ms, and fill-after keeps the panel at its end position.
        trans.setDuration(300);
        trans.setFillAfter(true);
        ll_pop.startAnimation(trans);
    }

    /**
     * The popup is dismissed before the album or camera screen opens, so the popup is gone when
     * that screen returns.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.publish_choose_pic_dismiss_ll:
                    dismissPopupWindow();
                    break;
                case R.id.publish_choose_pic_cancel_ll:
                    dismissPopupWindow();
                    break;
                // Album leads to selectPhoto and camera to camera(); both reply through
                // onActivityResult.
                case R.id.publish_choose_pic_album:
                    dismissPopupWindow();
                    selectPhoto();
                    break;
                case R.id.publish_choose_pic_camera:
                    dismissPopupWindow();
                    camera();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 关闭弹出框
     */
    final void dismissPopupWindow()
    {
        // The reference is cleared only when the popup was showing.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 选照片
     */
    final void selectPhoto()
    {
        // The shared static lists are cleared so choices from an earlier round are not added again
        // when the picker returns.
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();
        // With one picture plus the blank slot the value is 5 - 2 + 1 = 4; with only the blank
        // slot it is 5.
        StateFlags.state = MAXIMGSIZE
                - contentImgsGridAdapter.getImgItems().size() + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * 拍照
     */
    final void camera()
    {
        // 首先新建一个文件来存储照片
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture target is a new millisecond-named .png file in the app picture folder.
        File file = AppDirUtils.getPictureDir(this, false);
        String name = System.currentTimeMillis() + ".png";
        File out = new File(file, name);

        // The path is stored before launching so the camera branch of onActivityResult knows which
        // file to decode, rotate, copy and then delete.
        cameraFile = out.getPath();
        in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(in, REQUEST_CODE_CAMERA);
    }


    /******************************************************************************************
     * 发布相关公共函数
     *****************************************************************************************/

    /**
     * 内容有修改时返回的提示框
     */
    final void showDelDialog()
    {
        // An open dialog is dismissed before a new one is made, so repeated back presses do not
        // stack dialogs.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        // The confirm and cancel actions go to two helper listeners that receive this activity.
        dialog = DialogUtils.createDeleteDialog(mContext,
                new HousePublishDeleteDialogListener(this), new HousePublishCancelListener(this));
    }


    /**
     * 显示上传progdialog
     */
    final void showCustomProcessDialog()
    {
        // A new dialog is made on each call, and only the latest one is kept in processDiaolog.
        processDiaolog = new PostProcessDialog(HousePublishActivity.this);
        processDiaolog.setOnDismissListener(new HousePublishDialogDismissListener(this));
        // Outside touches cannot close it while the publish request or upload is running.
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    /**
     * 隐藏 PostProcessDialog
     */
    private void dismissCustomProcessDialog()
    {
        // Safe to call when no dialog exists or it is already closed.
        if (processDiaolog != null && processDiaolog.isShowing())
        {
            processDiaolog.dismiss();
        }
    }

    Dialog postdialog = null;

    private void showPostFailureDialog(final UploadItem item)
    {
        // The previous retry dialog is closed before a new one is made for this item.
        if (postdialog != null && postdialog.isShowing())
        {
            postdialog.dismiss();
        }
        // Retry gets the failed item, and the other button goes to HousePublishFinishListener.
        postdialog = DialogUtils.createRetryDialog(mContext,
                new HousePublishRetryListener(this, item),
                new HousePublishFinishListener(this));
        // Key presses on the retry dialog go to HousePublishKeyListener.
        postdialog.setOnKeyListener(new HousePublishKeyListener(this));
    }

    @Override
    public void onBackPressed()
    {
        /**
         * 有修改内容时弹出提示框；
         * 否则在进度框和失败框都未显示时直接返回
         */
        if (!isUpdateInfo())
        {
            // With nothing edited, a back press does nothing while the progress or retry dialog
            // shows, and finishes the screen otherwise.
            if ((processDiaolog != null && processDiaolog.isShowing())
                    || (postdialog != null && postdialog.isShowing()))
            {
            } else
            {
                finish();
            }
        } else
        {
            showDelDialog();
        }
    }

    /***
     * 判断是否修改了内容
     *
     * @return true 修改了内容 false 没有修改内容
     */
    final boolean isUpdateInfo()
    {
        // All inputs are read fresh from the views, not from the fields the publish methods fill.
        String t_the_floor = floor_et.getText().toString().trim();
        String t_highest_floor = floor_sum_et.getText().toString().trim();
        String t_rent = rent_et.getText().toString().trim();
        String t_title = title_tv.getText().toString().trim();
        String t_description = description_tv.getText().toString().trim();
        String t_link_man = link_man_et.getText().toString().trim();

        String t_room = room_et.getText().toString().trim();
        String t_hall = hall_et.getText().toString().trim();
        String t_bathroom = bathroom_et.getText().toString().trim();
        String t_bet = bet_et.getText().toString().trim();
        String t_pay = pay_et.getText().toString().trim();
        String t_area = area_et.getText().toString().trim();

        // The two checks differ only in bet and pay, which count only when their row is visible.
        if (house_publish_bet_ly.getVisibility() == View.VISIBLE)
        {

            // Any picture, chosen village or non-blank input counts as an edit; title and
            // description count only when they differ from their placeholders, and renovation_type
            // is not checked.
            if (imgItems.size() > 1
                    || village != null
                    || !StringUtils.isBlank(t_rent)
                    || !StringUtils.isBlank(t_room)
                    || !StringUtils.isBlank(t_hall)
                    || !StringUtils.isBlank(t_bathroom)
                    || !StringUtils.isBlank(t_bet)
                    || !StringUtils.isBlank(t_pay)
                    || !StringUtils.isBlank(t_area)

                    || !StringUtils.isBlank(orientation)
                    || (!StringUtils.isBlank(t_title) && !t_title
                    .equals(getString(R.string.house_publish_title)))
                    || (!StringUtils.isBlank(t_description) && !t_description
                    .equals(getString(R.string.house_publish_description)))
                    || !StringUtils.isBlank(t_link_man)
                    || !StringUtils.isBlank(t_the_floor)
                    || !StringUtils.isBlank(t_highest_floor))
            {
                return true;
            }
        } else
        {
            // Same test as above without bet and pay, used when their row is hidden.
            if (imgItems.size() > 1
                    || village != null
                    || !StringUtils.isBlank(t_rent)
                    || !StringUtils.isBlank(t_room)
                    || !StringUtils.isBlank(t_hall)
                    || !StringUtils.isBlank(t_bathroom)
                    || !StringUtils.isBlank(t_area)
                    || !StringUtils.isBlank(orientation)
                    || (!StringUtils.isBlank(t_title) && !t_title
                    .equals(getString(R.string.house_publish_title)))
                    || (!StringUtils.isBlank(t_description) && !t_description
                    .equals(getString(R.string.house_publish_description)))
                    || !StringUtils.isBlank(t_link_man)
                    || !StringUtils.isBlank(t_the_floor)
                    || !StringUtils.isBlank(t_highest_floor))
            {
                return true;
            }
        }

        // Reached only when every checked value is empty or still shows its placeholder.
        return false;
    }
}
