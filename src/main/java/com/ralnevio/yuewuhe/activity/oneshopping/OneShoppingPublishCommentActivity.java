/*
 * Lets a signed-in user write a text comment with pictures for the product and term ids passed in
 * the launching intent, then returns those ids as the activity result. Pictures come from the
 * camera or a selector screen and are kept in imgItems. Images sit in front, and a blank item with
 * no local path is kept at the end as the add slot while there is room. commitComment validates
 * the draft and calls requestCommit; the server reply arrives in dispatchNetResponse under action
 * 5397. That reply either finishes at once or saves an upload task and picture rows to the local
 * databases and starts UploadImgService, whose broadcasts reach msgReceiver, registered in
 * initData and unregistered in onDestroy.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.activity.ShowImagesActivity;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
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
import com.ralnevio.yuewuhe.data.forum.PublishImgItem;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 一元购物 晒单
 */
public class OneShoppingPublishCommentActivity extends BaseActivity {
    /**
     * Extra keys read from the launching intent in initParams and written back into the result
     * intent by both finishing paths, JumpToSortActivity and postSuccess.
     */
    public static final String KEY_PROID = "KEY_PROID";
    public static final String KEY_TERMID = "KEY_TERMID";

    /**
     * Number of grid slots, the blank add slot included; resultForImages trims the list at this
     * index, and removeItem only restores the add slot when the list is below it.
     */
    private final static int MAXIMGSIZE = 4;
    /**
     * onActivityResult uses these request codes to tell a camera capture from an album selection.
     */
    private final static int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    public static final int REQ_SHOWIMG_CODE = 1003;

    /**
     * Grid showing the chosen pictures plus the add slot; each cell is gridItmeWidth pixels
     * square.
     */
    @BindView(id = R.id.oneshop_publish_post_gridview)
    private IGridView imgGridView;
    @BindView(id = R.id.oneshop_publish_post_content)
    private EditText contentET;

    /**
     * Created anew by showCustomProcessDialog on every commit and null until the first one, which
     * the null checks in onBackPressed allow for.
     */
    PostProcessDialog processDiaolog;
    /**
     * Failure dialog with retry and cancel; onBackPressed will not finish while it shows.
     */
    Dialog postdialog = null;
    /**
     * Discard-draft dialog built by showDelDialog.
     */
    Dialog dialog;

    /**
     * Built over the same imgItems list, so changes to the list appear once the adapter is set on
     * the grid again.
     */
    ContentImgsGridAdapter contentImgsGridAdapter;

    /**
     * Non-null only while the add-picture popup is open; dismissPopupWindow clears it.
     */
    private PopupWindow mPopupWindow;
    private LoginBean loginBean;

    /**
     * Square cell size in pixels, worked out in initParams; twice this is the target size when
     * decoding camera pictures.
     */
    private int gridItmeWidth;
    private int gridItmeHeight;
    //拍照得到的图片
    private String cameraFile;

    /**
     * Server id of the post whose pictures are being uploaded, stored by pulishImgs.
     */
    String curtaskId;
    /**
     * Set in onDestroy so that JumpToSortActivity does nothing once the activity is gone.
     */
    boolean isfinish;

    /**
     * Holds the images first, then at most one blank item as the add slot; items with a blank
     * local path are skipped when pictures are shown or uploaded.
     */
    List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();


    /**
     * Ids of the product and term being commented on; null when the intent lacks them.
     */
    private String proId = null, termId = null;
    /**
     * Points and experience gained, filled from the server reply and read by JumpToSortActivity
     * for its toast.
     */
    private int addJifen = 0, empiric = 0;
    int ptcsize = 0, psize = 0;

    // 弹窗点击事件监听器
    private OnClickListener popOnclickListener = new PopClickListener(OneShoppingPublishCommentActivity.this);

    /**
     * Builds the success toast from the reward fields. With addJifen 5 and empiric 0 it reads
     * 发帖成功,获得5个 followed by the points label; with both at zero a fixed string resource is shown
     * instead. It then returns proId and termId with RESULT_OK and finishes.
     */
    private void JumpToSortActivity() {
        if (!isfinish) {//在未销毁的情况下
            StringBuilder sb = new StringBuilder();
            sb.append("发帖成功,");
            if (addJifen > 0) {
                sb.append("获得").append(addJifen).append("个").append(AppSettings.pointsLabel);
            }
            if (empiric > 0) {
                sb.append("增加").append(empiric).append("经验");
            }
            if (addJifen > 0 || empiric > 0) {
                ViewInject.toast(sb.toString());
            } else {
                ViewInject.toast(getString(R.string.toast_forum_publicpost_send_success));
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PROID, proId);
            bundle.putString(KEY_TERMID, termId);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 调用相机
     */
    final void camera() {
        /*
		 * 步骤1：创建拍照Intent
		 */
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 使用系统当前日期加以调整作为照片的名称
        File dir = AppDirUtils.getCacheDirectory(this, false);
        // The millisecond time keeps each capture name unique in the cache directory. The path is
        // kept in cameraFile because onActivityResult reads the picture from there rather than
        // from the returned intent.
        String name = System.currentTimeMillis() + ".png";
        File output = new File(dir, name);
        cameraFile = output.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));

        /*
		 * 步骤2：调用Activity的startActivityForResult()，直接启动一个特定的startActivityForResult请求
		 */
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /*
     * 隐藏键盘
     */
    final void closeKeyBoard() {
        // getCurrentFocus returns null when no view has focus; the resulting NullPointerException
        // is caught here, so hiding the keyboard never stops a commit.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 从控件所在的窗口中隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in this order, and the first that fails stops the commit: network, login
     * (which opens the login screen if needed), the forbid flag, then non-blank text together with
     * at least one picture, meaning more than the single add slot.
     */
    final void commitComment() {
        // 隐藏键盘
        closeKeyBoard();

        // 1.检查网络
        if (isNetwork()) {
            // 2.判断用户是否登录
            if (isLogined()) {
                if (loginBean.forbid == 1) {
                    ViewInject.toast(getString(R.string.forbid_tip));
                } else {
                    if (StringUtils.isBlank(contentET.getText().toString().trim()) || contentImgsGridAdapter.getItems().size() <= 1) {
                        ViewInject.toast("请输入晒单内容并且添加图片!");
                    } else {
                        showCustomProcessDialog();
                        requestCommit();
                    }
                }
            }
        }
    }

    /**
     * For example, size 3 and j 1 give the current milliseconds followed by _3_1.png.
     */
    private String createFileName(int size, int j) {
        return System.currentTimeMillis() + "_" + size + "_" + j + ".png";
    }

    /**
     * A thumbnail name is the full name with the thb_ prefix.
     */
    private String createThumbFileName(String fileName) {
        return "thb_" + fileName;
    }

    private void dismissCustomProcessDialog() {
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }

    /* 消失选择照片的popwindow */
    final void dismissPopupWindow() {
        // Clearing the field lets showAddPicPop build a fresh window next time and makes repeated
        // calls do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Only items with a local path are listed, so the add slot is left out. Because the slot
     * always sits after the images, a grid position still points to the same picture in this list.
     */
    final void gotoShowImgs(int position) {
        ArrayList<String> imageurllist = new ArrayList<String>();
        for (ForumPublishContentImgsItem item : imgItems) {
            if (!StringUtils.isBlank(item.getLocalPic())) {
                imageurllist.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imageurllist);
        startActivity(intent);
    }

    /**
     * The task entity goes to UploadImgService as an intent extra under this fixed key.
     */
    final void goupload(TaskInfoEntity taskInfo) {
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", taskInfo);
        startService(intent);
    }

    /**
     * The blank item added here is the add slot. The adapter reports delete taps to this activity,
     * which handles them in widgetClick, while GridItemClickListener handles taps on cells.
     */
    private void initGridView() {
        ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
        imgItems.add(imgItem);
        contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems, new ImageSize(gridItmeWidth, gridItmeWidth));
        contentImgsGridAdapter.setOnDeleteClickListener(this);
        imgGridView.setAdapter(contentImgsGridAdapter);
        imgGridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Four cells share the width left after a 40dp margin. With a 1080 px width and a 120 px
     * margin, each cell is (1080 - 120) / 4 = 240 px, and cells are square.
     */
    private void initParams() {
        proId = getIntent().getStringExtra(KEY_PROID);
        termId = getIntent().getStringExtra(KEY_TERMID);
        int deviceWidth = DensityUtils.dpToPx(mContext);
        gridItmeWidth = (deviceWidth - MiscUtils.dip2px(this, 40.0F)) / 4;
        gridItmeHeight = gridItmeWidth;
    }

    /**
     * The back and action buttons of the title bar get listeners that hold this activity.
     */
    private void initTitleBar() {
        TitleBar titleBar = TitleBarFactory.createShowOrderPublishTitleBar(mActivity);
        titleBar.setBackClickListener(new TitleLeftClickListener(this));
        titleBar.setActionListener(new TitleRightClickListener(this));
    }

    private void initViews() {
        initGridView();
    }

    /**
     * 判断用户是否已登陆，若未登录则调用登陆方法
     *
     * @return true 表示已经登录，false 表示未登陆
     */
    private boolean isLogined() {
        // Returns false when no user object is stored under APP_USER_KEY. It then opens the login
        // screen, and the caller drops the commit, so the user must tap again after signing in.
        boolean isLogined = true;
        // loginBean is cached in a field here and later read by requestCommit and pulishImgs. The
        // image naming reads it again when pictures are added.
        loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        if (loginBean == null) {
            isLogined = false;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return isLogined;
    }

    /**
     * 判断内容是否有更新
     */
    final boolean isUpdateInfo() {
        // True once there is non-blank text or any picture; onBackPressed uses it to ask before
        // discarding the draft.
        if (!StringUtils.isBlank(contentET.getText().toString().trim()) || contentImgsGridAdapter.getItems().size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The upload item is passed on so the retry button of the failure dialog can act on it.
     */
    final void postFailure(UploadItem uploadItem) {
        dismissCustomProcessDialog();
        showPostFailureDialog(uploadItem);
    }

    /**
     * The bean is not read; the process dialog is closed and the same result as in
     * JumpToSortActivity is returned, without a toast.
     */
    final void postSuccess(PublishSetBean publishSetBean) {
        dismissCustomProcessDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROID, proId);
        bundle.putString(KEY_TERMID, termId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 发帖图片的上传
     */
    private void pulishImgs(String subtype, String TaskId) {
        // Does nothing unless the list holds more than the add slot. The task row and each picture
        // row are saved with status 0 and linked by TaskId, which holds the server's post id, with
        // the term id as sub id. Only after that is the service started with the task.
        if (imgItems.size() > 1) {
            processDiaolog.showProgress();
            curtaskId = TaskId;
            TaskInfoEntity taskInfo = new TaskInfoEntity();
            taskInfo.setStarttime(System.currentTimeMillis());
            taskInfo.setTaskId(TaskId);
            taskInfo.setTaskInfo(contentET.getText().toString());
            taskInfo.setTaskSubId(subtype);
            taskInfo.setStarttime(System.currentTimeMillis());
            taskInfo.setUserId(loginBean.id);
            taskInfo.setTasktype(TaskType.ONESHOP.getValue());
            taskInfo.setTaskStatus(0);
            TaskInfoDB.getInstance(this).save(taskInfo);
            UploadImgEntity uploadItem;
            // Items with a blank local path, such as the add slot, get no upload row.
            for (ForumPublishContentImgsItem item : imgItems) {
                if (!StringUtils.isBlank(item.getLocalPic())) {
                    uploadItem = new UploadImgEntity();
                    uploadItem.setLocalPic(item.getLocalPic());
                    uploadItem.setLocalThumbPic(item.getLocalthbPic());
                    uploadItem.setServerPicUrl(item.getPic());
                    uploadItem.setServerThumbPicUrl(item.getThbpic());
                    uploadItem.setPh(item.getPh());
                    uploadItem.setPw(item.getPw());
                    uploadItem.setTime(System.currentTimeMillis());
                    uploadItem.setRecordeId(TaskId);
                    uploadItem.setUploadStatus(0);
                    uploadItem.setRecordeType(TaskType.ONESHOP.getValue());
                    ImgUploadDB.getInstance(this).save(uploadItem);
                }
            }
            goupload(taskInfo);
        }
    }

    /*
     * 从gridview中删除图片
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        // After the removal, a list below MAXIMGSIZE gets a new add slot at the end unless it
        // already has one. Deleting one of four pictures leaves three, so a blank item is appended
        // to make four slots again.
        imgItems.remove(item);
        if (imgItems.size() < MAXIMGSIZE) {
            boolean add = true;
            for (ForumPublishContentImgsItem itm : imgItems) {
                if (StringUtils.isBlank(itm.getLocalPic())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                ForumPublishContentImgsItem localItem = new ForumPublishContentImgsItem();
                imgItems.add(localItem);
            }
        }
        // Setting the adapter again makes the grid redraw from the changed list.
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * The trimmed text and the whole item list, add slot included, go to the request helper; the
     * reply comes back through dispatchNetResponse.
     */
    final void requestCommit() {
        String content = contentET.getText().toString().trim();
        OneShoppingRequestHelper.publishOneShoppingCmt(this, loginBean.id, proId, termId, content, imgItems);
    }

    /**
     * 处理选择拍照后的结果回传数据
     *
     * @param localPath
     */
    private void resultForImages(String localPath) {
        // The scaled camera copy serves as both the full picture and the thumbnail.
        ForumPublishContentImgsItem forumPublishContentImgsItem = new ForumPublishContentImgsItem();
        forumPublishContentImgsItem.setLocalPic(localPath);
        forumPublishContentImgsItem.setLocalthbPic(localPath);

        // inJustDecodeBounds reads only the image header, so width and height are known without
        // loading the pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, opts);
        forumPublishContentImgsItem.setPw(opts.outWidth);
        forumPublishContentImgsItem.setPh(opts.outHeight);
        // Without a stored user, the id 1001 is used in the server name. A stored id must be
        // numeric text, or Integer.valueOf throws NumberFormatException.
        loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        String userid = "1001";
        if (null != loginBean) userid = loginBean.id;
        String picName = MiscUtils.buildImageName(0, Integer.valueOf(userid));
        forumPublishContentImgsItem.setPic(picName);
        forumPublishContentImgsItem.setThbpic(MiscUtils.buildThumbName(picName));

        // New pictures go in front of the add slot. With three pictures and the slot, the list
        // reaches five, and removing index 4 drops the slot, leaving four pictures.
        imgItems.add(0, forumPublishContentImgsItem);
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Both lists are read by the same index, so the thumbnail list must be at least as long as the
     * path list; if either list is null, nothing is added.
     */
    private void resultForImages(List<String> localPathArr, List<String> thumbPathArr) {
        if (localPathArr == null || thumbPathArr == null)
            return;
        for (int i = 0, len = localPathArr.size(); i < len; i++) {
            String localPath = localPathArr.get(i);
            String thumbPath = thumbPathArr.get(i);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, opts);

            ForumPublishContentImgsItem forumPublishContentImgsItem = new ForumPublishContentImgsItem();
            forumPublishContentImgsItem.setLocalPic(localPath);
            forumPublishContentImgsItem.setLocalthbPic(thumbPath);

            forumPublishContentImgsItem.setPw(opts.outWidth);
            forumPublishContentImgsItem.setPh(opts.outHeight);
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
            String userid = "1001";
            if (null != loginBean)
                userid = loginBean.id;
            // The loop index goes into the server name, so pictures picked together get distinct
            // names.
            String picName = MiscUtils.buildImageName(i, Integer.valueOf(userid));
            forumPublishContentImgsItem.setPic(picName);
            forumPublishContentImgsItem.setThbpic(MiscUtils.buildThumbName(picName));

            // Each picture is inserted at the front, so the last one picked appears first in the
            // grid.
            imgItems.add(0, forumPublishContentImgsItem);
        }
        // Only one item is trimmed after the loop. With one picture plus the add slot and three
        // new pictures, the list reaches five, and index 4, the add slot, is dropped.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * 选择照片操作
     */
    final void selectPhoto() {
        // The shared static selection lists are cleared first, so the selector and resultForImages
        // see only this round's picks.
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();
        // The free picture count goes to the selector through a static flag: with two pictures
        // plus the add slot, the size is 3 and the flag is 4 - 3 + 1 = 2.
        StateFlags.state = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;

        Intent customintent = new Intent(OneShoppingPublishCommentActivity.this, SelPicDictionaryActivity.class);
        startActivityForResult(customintent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * Focus and outside touch let a tap outside close the popup. It is shown at the bottom of the
     * window holding contentET, and its layout slides up from one own height below over 300 ms,
     * with fill-after holding the final position.
     */
    private void setPopupwindParams(PopupWindow mPopupWindow, LinearLayout layout) {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));// 设置PopupWindow弹出窗体的透明背景
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        mPopupWindow.showAtLocation(contentET, Gravity.BOTTOM, 0, 0);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, // fromXType
                0f, // fromXValue
                Animation.RELATIVE_TO_SELF, // toXType
                0f, // toXValue
                Animation.RELATIVE_TO_SELF, // fromYType
                1f, // fromYValue
                Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation.setDuration(300); // 动画时长
        mTranslateAnimation.setFillAfter(true); // true: 表示动画播放结束时的状态
        layout.startAnimation(mTranslateAnimation);// 参数： layout为Pop弹出框里的布局
    }

    /**
     * Starts a forum publish request for the given forum and type ids through ForumRequestHelper.
     */
    private void setPublishData(int forumId, int typeId) {
        ForumRequestHelper.bbsForumPublish(OneShoppingPublishCommentActivity.this, forumId, typeId);
    }

    /* 弹出选择图片窗 */
    @SuppressLint("InflateParams")
    final void showAddPicPop() {
        // The popup fills the screen; the dismiss area, cancel, album and camera views all share
        // popOnclickListener, which tells them apart.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout mPopParentLL = (LinearLayout) contentView.findViewById(R.id.publish_choose_pic_ll);
        setPopupwindParams(mPopupWindow, mPopParentLL);
        contentView.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);
    }

    /**
     * 显示正在提交
     */
    final void showCustomProcessDialog() {
        // Outside touches leave the dialog open, and ProcessDialogDismissListener is told when it
        // closes.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new ProcessDialogDismissListener(OneShoppingPublishCommentActivity.this));
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    /**
     * 显示删除对话框
     */
    final void showDelDialog() {
        // Any previous discard dialog is closed first, so only one is tracked in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = DialogUtils.createDiscardDialog(mContext, new DeleteConfirmListener(this), new DeleteCancelListener(
                OneShoppingPublishCommentActivity.this));
    }

    /**
     * Follows the same one-at-a-time rule as showDelDialog; the key listener handles key presses
     * while the dialog shows.
     */
    private void showPostFailureDialog(UploadItem uploadItem) {
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }

        postdialog = DialogUtils.createPostFailureDialog(mContext, new PostRetryListener(OneShoppingPublishCommentActivity.this, uploadItem), new PostCancelListener(
                OneShoppingPublishCommentActivity.this));
        postdialog.setOnKeyListener(new PostDialogKeyListener(this));
    }

    /**
     * The task gets the local file, the full server url and the thumbnail url, in that order.
     */
    private void uploadimg(PublishImgItem item) {
        UploadImgTask uploadImg = new UploadImgTask(this);
        uploadImg.execute(item.getLocalFile(), item.getUrl(), item.getThumb_url());
    }

    /**
     * The format follows the file name: a name containing PNG in any letter case gives PNG, and
     * any other name gives JPEG, both at quality 100. Returns false for a null bitmap, otherwise
     * the result of compress; the stream is closed even when writing throws.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
        if (bitmap == null) {
            return false;
        }
        boolean ret = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(filePath), 8 * 1024);
            String tmps = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase();
            CompressFormat format = !tmps
                    .contains("PNG") ? CompressFormat.JPEG : CompressFormat.PNG;
            ret = bitmap.compress(format, 100, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return ret;
    }

    /**
     * Only action 5397 is handled. When modeTag is "500", the reply's msg field holds a JSON
     * object as text with id, add_jifen and add_empiric; with pictures, the id becomes the upload
     * task id, otherwise the activity finishes at once. Any other modeTag closes the dialogs and
     * shows the reply's msg as a toast.
     */
    @Override
    protected void dispatchNetResponse(String modeTag, int action, String result, Object extra) {
        switch (action) {
            case 5397: {
                cancelProgressDialog();
                if ("500".equals(modeTag)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = jsonObject.optString("msg");
                        if (msg != null && msg.startsWith("{")) {
                            JSONObject jobj = new JSONObject(msg);
                            int id = jobj.optInt("id");
                            int jifen = jobj.optInt("add_jifen");
                            empiric = jobj.optInt("add_empiric");
                            // add_jifen is read as a number. A missing or non-numeric value
                            // counts as zero.
                            if (jifen > 0) {
                                addJifen = jifen;
                            } else {
                                addJifen = 0;
                            }
                            // More than one item means at least one picture beside the add slot.
                            if (imgItems.size() > 1) {
                                // 1.上传图片
                                pulishImgs(termId, String.valueOf(id));
                            } else {
                                dismissCustomProcessDialog();
                                JumpToSortActivity();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 提示操作失败
                    dismissCustomProcessDialog();
                    try {
                        JSONObject datas = new JSONObject(result);
                        ViewInject.toast(datas.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cancelProgressDialog();
                }
                break;
            }
        }
    }

    /**
     * The receiver is registered with the local broadcast manager for the two upload action names;
     * onDestroy removes it.
     */
    @Override
    public void initData() {
        super.initData();
        initParams();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * The title bar is set up first, then the grid.
     */
    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * Camera results are read from cameraFile. The picture is decoded by BitmapUtils with a target
     * of twice the cell size, turned by the degree it reports, and saved under a .png name in the
     * configured image path, so writeBitmapToFile picks PNG. Selector results come from the static
     * ImageSelection lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_CAMERA) {
			/*
			 * 步骤3：对照片进行处理
			 */
            if (cameraFile != null) {
                ImageSize targetSize = new ImageSize();
                targetSize.setWidth(gridItmeWidth * 2);
                targetSize.setHeight(gridItmeHeight * 2);
                Bitmap b = BitmapUtils.decodeSampledFile(cameraFile, targetSize);
                // 按图片方向旋转
                int degree = BitmapUtils.readPictureDegree(cameraFile);
                if (degree > 0) {
                    Matrix m = new Matrix();
                    m.setRotate(degree);
                    // createBitmap with the matrix returns a rotated copy; true turns on filtering
                    // while it is drawn.
                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true); // (旋转后的图像)
                }

                String fileName = System.currentTimeMillis() + ".png";
                String filePath = FilePathUtils.buildPath(StorageManager.getInstance(this).getConfig().getImagePath(), fileName);
                try {
                    if (writeBitmapToFile(b, filePath)) {
                        resultForImages(filePath);
                        // The full camera picture is deleted only once a scaled copy has been written.
                        FileUtils.deleteFile(new File(cameraFile));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ViewInject.toast("图片保存失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    ViewInject.toast("图片保存失败");
                }
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CUSTOM_IMAGES_CODE:
                    resultForImages(ImageSelection.selectedPaths, ImageSelection.selectedThumbPaths);
                    break;
            }
        }
    }

    /**
     * A draft with text or pictures asks before it is discarded. An empty draft finishes only when
     * neither the process dialog nor the failure dialog shows; otherwise the back key does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (isUpdateInfo()) {
            showDelDialog();
        } else if ((processDiaolog == null || !processDiaolog.isShowing())
                && (postdialog == null || !postdialog.isShowing())) {
            finish();
            System.gc();
        }
    }

    /**
     * isfinish is set so that JumpToSortActivity ignores any reply that arrives later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isfinish = true;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
    }

    /**
     * Field initializers run in the constructor, so the receiver exists before initData registers
     * it, even though it is declared further down.
     */
    private final BroadcastReceiver msgReceiver = new UploadMsgReceiver(this);

    @Override
    public void setRootView() {
        setContentView(R.layout.oneshop_activity_comment_publish);
    }

    /**
     * Each delete button carries its grid item as a tag under selected_view; that item is removed
     * from the list and the grid is rebuilt.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.forum_grid_item_delete:
                ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) v.getTag(R.id.selected_view);
                this.removeItem(item);
                break;
        }
    }
}
