/*
 * Lets a signed-in user rate and review one item of an order with four star ratings, optional text
 * and pictures from the album or the camera. initWidget fills the product header from the
 * OrderBean and OrderBean.Sub passed by launchActivity, and it presets every rating to five stars.
 * Posting first submits the text and doubled ratings through FindRequestHelper. When
 * dispatchNetResponse gets a successful reply and pictures exist, a task record and one upload
 * record per picture are saved and UploadImgService is started, with progress coming back through
 * a local broadcast receiver. imgItems holds the picture grid, and a trailing blank item in it
 * acts as the "add picture" slot.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.OrderBean;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.view.GradeStartLayout;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Number of grid slots, placeholder included; it sets the grid column width, the picker's
     * selection limit and the trim point after pictures are added.
     */
    private static final int MAXIMGSIZE = 4;
    /**
     * Request codes that onActivityResult uses to tell the album picker result from the camera
     * result.
     */
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    public static final int REQ_SHOWIMG_CODE = 1003;
    private static final int REQUEST_CODE_CAMERA = 1001;
    @BindView(id = R.id.trade_name_tv)
    private TextView tradeNameTv;
    /**
     * 发布按钮
     */
    @BindView(id = R.id.post_comment_ib, click = true)
    private TextView postCommentIb;

    /**
     * 返回按钮
     */
    @BindView(id = R.id.return_iv, click = true)
    private ImageView return_iv;

    @BindView(id = R.id.evaluate_edittext)
    private EditText discussEditText;

    /**
     * Pictures are inserted at index 0 and the blank placeholder stays last, so a size above one
     * means at least one real picture; several checks rely on this.
     */
    List<ForumPublishContentImgsItem> imgItems = new ArrayList<>();

    @BindView(id = R.id.evaluate_imags_grid)
    private IGridView evaluateImagsGrid;

    private ContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Pixel width of one grid cell, computed once in initWidget; the camera decode uses twice this
     * value.
     */
    private int gridItmeWidth;
    @BindView(id = R.id.quality_start_layout)
    private GradeStartLayout qualityStartLayout;
    @BindView(id = R.id.serve_start_layout)
    private GradeStartLayout serveStartLayout;
    @BindView(id = R.id.logistics_start_layout)
    private GradeStartLayout logisticsStartLayout;
    @BindView(id = R.id.cost_start_layout)
    private GradeStartLayout costStartLayout;

    private ImageSize mBitmapParam = new ImageSize();
    private PopupWindow mPopupWindow;
    private int ptcsize = 0;
    private LinearLayout ll_pop;
    @BindView(id = R.id.parent_layout)
    private RelativeLayout parentLayout;
    private ImageLoader mImageLoader = new ImageLoader();

    @BindView(id = R.id.head_title_img)
    private ImageView headTitleImg;
    @BindView(id = R.id.introduce_titel_tv)
    private TextView introduceTitelTv;
    @BindView(id = R.id.unit_number_tv)
    private TextView unitNumberTv;
    @BindView(id = R.id.price_tv)
    private TextView priceTv;
    @BindView(id = R.id.number_tv)
    private TextView numberTv;
    @BindView(id = R.id.number_count_tv)
    private TextView numberCountTv;
    @BindView(id = R.id.price_count_tv)
    private TextView priceCountTv;
    /**
     * Read from the "bean" and "childBean" extras in initWidget; the header, the comment request
     * and the upload task all use them.
     */
    private OrderBean mOrderBean;
    Dialog dialog;
    Dialog postdialog = null;
    private LoginBean mLoginBean;
    PostProcessDialog processDiaolog;
    private OrderBean.Sub mChildSub;

    private String contentStr = "";
    /**
     * Path of the file handed to the camera app, kept so onActivityResult can read the capture
     * back.
     */
    private String cameraFile;
    /**
     * Record id returned by the comment request; it is stored when the picture upload task starts.
     */
    String curtaskId;

    /**
     * Loads the cached login so later code can read the user id; isLogined reloads it before each
     * post.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.csl_evaluate_order_main);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress or failure dialog is showing, so a running post
        // cannot be left behind. Otherwise unsaved input goes to the discard dialog first.
        if (processDiaolog != null && processDiaolog.isShowing()) {
            return;
        }

        if (postdialog != null && postdialog.isShowing()) {
            return;
        }
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            finish();
        }
    }

    /**
     * The return button runs the same discard check as onBackPressed, but it does not look at the
     * open dialogs first.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.return_iv:
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
                break;

            case R.id.post_comment_ib: {

                // isLogined refreshes mLoginBean, so the forbid flag below reads the current login
                // and not the one cached at start.
                if (!isLogined())
                    return;
                if (mLoginBean.forbid == 1) {
                    ViewInject.toast(getString(R.string.forbid_tip));
                    return;
                }
                // With the placeholder only, size is one, so this rejects a post that has neither
                // text nor a picture.
                if (StringUtils.isEmpty(discussEditText.getText().toString()) && imgItems.size() <= 1) {
                    ViewInject.toast("请输入评论!");
                    return;
                }
                int qualityNumber = qualityStartLayout.getStartNumber();
                int serveNumber = serveStartLayout.getStartNumber();
                int logisticsNumber = logisticsStartLayout.getStartNumber();
                int costNumber = costStartLayout.getStartNumber();

                // A zero on any of the four ratings blocks the post; initWidget starts them at
                // five.
                if (qualityNumber == 0 || serveNumber == 0 || logisticsNumber == 0 || costNumber == 0) {
                    ViewInject.toast("评分不能为空!");
                    return;
                }

                // The progress dialog must exist before the request goes out, because pulishImgs
                // calls showProgress on it once the reply arrives.
                showCustomProcessDialog();
                setDiscussThread();
            }
            break;
            // Each delete button carries its grid item as a view tag under R.id.selected_view.
            case R.id.forum_grid_item_delete: {
                removeItem((ForumPublishContentImgsItem) v.getTag(R.id.selected_view));
            }
            break;
        }
    }

    /**
     * The extra keys here must match the ones initWidget reads back.
     */
    public static void launchActivity(Context context, OrderBean bean, OrderBean.Sub childOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("childBean", childOrder);
        IntentUtils.startActivity(context, EvaluateOrderActivity.class, bundle);
    }

    /**
     * Handles the reply to the comment request. Only errCode "500" goes on to the success path;
     * any other code closes the progress dialog and shows a failure toast.
     */
    @Override
    protected void dispatchNetResponse(String errCode, int requestCode, String errDesc, Object responseObj) {
        super.dispatchNetResponse(errCode, requestCode, errDesc, responseObj);
        switch (requestCode) {
            // submit comment
            case 4137: {
                cancelProgressDialog();
                postCommentIb.setEnabled(true);
                if (!errCode.equals("500")) {
                    dismissCustomProcessDialog();
                    ViewInject.toast("评论失败");
                    return;
                }
                try {
                    if (responseObj != null) {
                        JSONObject e = new JSONObject(responseObj.toString());
                        // optInt gives 0 for a missing key, so a missing reward simply leaves that
                        // part out of the message.
                        int scoreNum = e.optInt("add_jifen");
                        int expnum = e.optInt("add_empiric");
                        String recodeId = e.optString("id");
                        StringBuilder builer = new StringBuilder();
                        builer.append("评论成功");
                        // Example: add_jifen 5 and add_empiric 0 build "评论成功 ,获取5分".
                        if (scoreNum > 0) {
                            builer.append(" ,获取").append(scoreNum).append("分");
                        }
                        if (expnum > 0) {
                            builer.append(" ,获取").append(expnum).append("经验");
                        }

                        // With pictures, the dialog stays open and pulishImgs hands over to the
                        // upload service; the reward toast is shown only on the path without
                        // pictures.
                        if (imgItems.size() > 1) {
                            pulishImgs(mOrderBean.orderid, recodeId);
                        } else {
                            dismissCustomProcessDialog();
                            ViewInject.toast(builer.toString());
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", 4);
                            IntentUtils.startActivity(mContext, MyOrderActivity.class, bundle);
                            finish();
                        }

                    } else {
                        dismissCustomProcessDialog();
                        ViewInject.toast("评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers for the two upload-service actions through LocalBroadcastManager; onDestroy
     * unregisters the same receiver instance.
     */
    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this.msgReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this.msgReceiver);
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Example: on a 1080-pixel screen, if dip2px(this, 70) returns 210, each cell is (1080 -
        // 210) / 4 = 217 pixels, using integer division.
        gridItmeWidth = (BaseApplication.screenWidth - MiscUtils.dip2px(this, 70)) / MAXIMGSIZE;
        mBitmapParam.setWidth(gridItmeWidth);
        mBitmapParam.setHeight(gridItmeWidth);
        // The first and only item starts out as the blank "add picture" slot.
        ForumPublishContentImgsItem defalutitem = new ForumPublishContentImgsItem();
        imgItems.add(defalutitem);
        contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems, new ImageSize(gridItmeWidth, gridItmeWidth));
        contentImgsGridAdapter.setClickListener(this);
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
        evaluateImagsGrid.setOnItemClickListener(this);

        mOrderBean = (OrderBean) getIntent().getSerializableExtra("bean");
        mChildSub = (OrderBean.Sub) getIntent().getSerializableExtra("childBean");
        tradeNameTv.setText(mOrderBean.shop_name);
        mImageLoader.displayImage(headTitleImg, mChildSub.picture1);
        introduceTitelTv.setText(mChildSub.goods_name);
        List<OrderBean.GoodsAttr> attrs = mChildSub.goods_attr;
        // Builds "name:value value " for each attribute with nothing in between; attributes
        // Color[Red] and Size[M] give "Color:Red Size:M ".
        StringBuilder builder = new StringBuilder();
        if (attrs != null && attrs.size() > 0) {
            for (OrderBean.GoodsAttr attr : attrs) {
                List<OrderBean.GoodsSub> subs = attr.sub;
                builder.append(attr.name).append(":");
                if (subs != null && subs.size() > 0) {
                    for (OrderBean.GoodsSub sub : subs) {
                        builder.append(sub.name).append(" ");
                    }
                }
            }
        }
        unitNumberTv.setText(builder.toString());
        priceTv.setText(getString(R.string.public_currency_flag) + mChildSub.goods_price);
        numberTv.setText(getString(R.string.public_goods_num_flag) + mChildSub.goods_number);
        String price = ResourceStringFormatter.getString2(mContext, R.string.my_order_good_total_num, mChildSub.goods_number);
        numberCountTv.setText(price);
        String price1 = ResourceStringFormatter.getCurrencyString(mContext, mOrderBean.actual_fee);
        String price2 = ResourceStringFormatter.getCurrencyString(mContext, mOrderBean.shipping_fee);
        String totalprice = ResourceStringFormatter.getString2(mContext, R.string.my_order_good_total_price, price1, price2);
        priceCountTv.setText(totalprice);

        // Five is also the baseline isUpdateInfo compares against, so these two values must change
        // together.
        qualityStartLayout.setStartNumber(5);
        serveStartLayout.setStartNumber(5);
        logisticsStartLayout.setStartNumber(5);
        costStartLayout.setStartNumber(5);

    }

    /**
     * Queues the pictures for background upload. The first argument is the order id and the second
     * the record id from the comment reply.
     */
    private void pulishImgs(String taskSubId, String taskId) {
        if (imgItems.size() > 1) {
            processDiaolog.showProgress();
            curtaskId = taskId;
            // Task status 0 and upload status 0 mark new, unprocessed records; both tables are
            // written before the service is started, so it can find them.
            TaskInfoEntity taskInfoEntity = new TaskInfoEntity();
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setTaskId(taskId);
            taskInfoEntity.setTaskInfo(contentStr);
            taskInfoEntity.setTaskSubId(taskSubId);
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setUserId(mLoginBean.id);
            taskInfoEntity.setTasktype(TaskType.ORDER.getValue());
            taskInfoEntity.setTaskStatus(0);
            TaskInfoDB.getInstance(this).save(taskInfoEntity);

            // Blank items such as the placeholder are skipped, so only real pictures are stored.
            for (ForumPublishContentImgsItem info : imgItems) {
                if (!StringUtils.isBlank(info.getLocalPic())) {
                    UploadImgEntity localImg = new UploadImgEntity();
                    localImg.setLocalPic(info.getLocalPic());
                    localImg.setLocalThumbPic(info.getLocalthbPic());
                    localImg.setServerPicUrl(info.getPic());
                    localImg.setServerThumbPicUrl(info.getThbpic());
                    localImg.setPh(info.getPh());
                    localImg.setPw(info.getPw());
                    localImg.setTime(System.currentTimeMillis());
                    localImg.setRecordeId(taskId);
                    localImg.setUploadStatus(0);
                    localImg.setRecordeType(TaskType.ORDER.getValue());
                    ImgUploadDB.getInstance(this).save(localImg);
                }
            }
            // The saved entity itself travels in the service intent under the task-id key.
            goupload(taskInfoEntity);
        }
    }

    /**
     * Starts the camera app with a timestamped ".png" target in the app directory and remembers
     * its path for onActivityResult.
     */
    final void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = AppDirUtils.getAppDir(this, false);
        String cameraFileName = System.currentTimeMillis() + ".png";
        File file = new File(dir, cameraFileName);
        cameraFile = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, EvaluateOrderActivity.REQUEST_CODE_CAMERA);
    }

    /**
     * Results other than RESULT_OK, including a cancelled picker or camera, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CUSTOM_IMAGES_CODE:
                    // The album picker reports its choices through the static ImageSelection
                    // lists, which selectPhoto cleared before launching it.
                    resultForImages(ImageSelection.selectedPaths, ImageSelection.selectedThumbPaths);
                    break;
                case REQUEST_CODE_CAMERA:
                    if (cameraFile != null) {
                        ImageSize mImageSize = new ImageSize();
                        // The capture is decoded at about twice the cell size, which keeps the
                        // bitmap small while it is rotated and saved again.
                        mImageSize.setWidth(gridItmeWidth * 2);
                        mImageSize.setHeight(gridItmeWidth * 2);
                        Bitmap bm = BitmapUtils.decodeSampledFile(cameraFile, mImageSize);
                        // Applies the rotation that readDegree reports for the file, so the saved
                        // copy shows the right way up.
                        int rotate = BitmapUtils.readDegree(cameraFile);
                        if (rotate > 0) {
                            Matrix m = new Matrix();
                            m.setRotate(rotate); // 旋转angle度
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true); // 从新生成图片
                        }
                        // The re-encoded copy goes to app storage. The camera's original is
                        // deleted only when the write succeeded; otherwise it is used as is.
                        String filename = System.currentTimeMillis() + ".png";
                        String filepath = FilePathUtils.joinPath(StorageManager.getInstance(this).getStorageInfo().getPath(), filename);
                        try {
                            writeBitmapToFile(bm, filepath);
                            resultForImages(filepath);
                            FileUtils.deleteFile(new File(cameraFile));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            resultForImages(cameraFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            resultForImages(cameraFile);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the comment with each star count doubled, so five stars is sent as 10 and one star as
     * 2, along with the text and imgItems.
     */
    private void setDiscussThread() {
        contentStr = discussEditText.getText().toString();
        if (contentStr.isEmpty()) {
            contentStr = "";
        }
        FindRequestHelper.prodSubmitComment(this, mLoginBean.id, mOrderBean.orderid, mChildSub.lineid, qualityStartLayout.getStartNumber() * 2, serveStartLayout.getStartNumber() * 2
                , logisticsStartLayout.getStartNumber() * 2, costStartLayout.getStartNumber() * 2, contentStr, imgItems);
    }

    /**
     * Decides whether leaving should first ask the user to confirm discarding the input.
     */
    private boolean isUpdateInfo() {
        String content = discussEditText.getText().toString();
        int qualityNumber = qualityStartLayout.getStartNumber();
        int serveNumber = serveStartLayout.getStartNumber();
        int logisticsNumber = logisticsStartLayout.getStartNumber();
        int costNumber = costStartLayout.getStartNumber();
        // Any non-blank text, an added picture or a rating changed from the initial five stars
        // counts as input worth confirming before leaving.
        return (!StringUtils.isBlank(content) || imgItems.size() > 1 || qualityNumber != 5 || serveNumber != 5 || logisticsNumber != 5 || costNumber != 5);
    }

    /**
     * Builds a new full-screen chooser popup on each call, with album, camera, cancel and
     * outside-area actions all going to popOnclickListener.
     */
    private void showAddPicPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
        mPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) popview.findViewById(R.id.publish_choose_pic_ll);
        setPopupwindParams();
        popview.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);

    }

    /**
     * ll_pop has to be assigned before this runs, because the slide-in animation is started on it.
     */
    private void setPopupwindParams() {
        mPopupWindow.setFocusable(true);// 让PopupWind获得焦点
        mPopupWindow.setOutsideTouchable(true);// 设置PopupWind外部可点击
        // A background drawable (transparent here, color 0) lets outside touches close the popup
        // together with setOutsideTouchable.
        Drawable dw = new PaintDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);

        mPopupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        // Slides the choice panel up from one of its own heights below to its resting place in 300
        // ms; setFillAfter keeps it at the end position.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ll_pop.startAnimation(animation);
    }

    private View.OnClickListener popOnclickListener = new PopOnClickListener(this);

    /**
     * Clearing the reference means the next request builds a new popup through showAddPicPop.
     */
    final void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Clears the shared selection lists so no earlier choices leak into this result.
     */
    final void selectPhoto() {//调用图册
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();
        // Limits the picker to the free slots plus the placeholder's slot; with two pictures and
        // the placeholder, 4 - 3 + 1 = 2 more may be picked.
        StateFlags.state = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, EvaluateOrderActivity.REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * Only non-blank items are collected, and since the placeholder is always last, the grid
     * position also indexes this list directly.
     */
    private void gotoShowImgs(int position) {
        ArrayList<String> imgurllist = new ArrayList<>();
        for (ForumPublishContentImgsItem info : imgItems) {
            if (!StringUtils.isBlank(info.getLocalPic())) {
                imgurllist.add(info.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgurllist);
        startActivity(intent);
    }

    /**
     * Removes a picture and brings back the placeholder when needed; with four pictures, deleting
     * one leaves three and a new blank item is added at the end.
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        imgItems.remove(item);
        boolean needaddADD = true;
        if (imgItems.size() < MAXIMGSIZE) {
            // an empty item is the "add picture" placeholder; append one if none is left
            for (ForumPublishContentImgsItem info : imgItems) {
                if (StringUtils.isBlank(info.getLocalPic())) {
                    needaddADD = false;
                }
            }
            if (needaddADD) {
                ForumPublishContentImgsItem ADDitem = new ForumPublishContentImgsItem();
                imgItems.add(ADDitem);
            }
        }
        // Setting the adapter again is how the grid is redrawn after the list changes.
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
    }

    /**
     * The keyboard is hidden first so the popup or preview is not covered by it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeKeyborad();
        ForumPublishContentImgsItem info = (ForumPublishContentImgsItem) contentImgsGridAdapter.getItems().get(position);
        if (StringUtils.isBlank(info.getLocalPic())) {
            showAddPicPop();
        } else {
            gotoShowImgs(position);
        }
    }

    /**
     * Adds a single camera picture, using the same file for the full image and the thumbnail.
     * Decoding only the bounds reads its width and height without loading the pixels.
     */
    private void resultForImages(String filepath) {
        ForumPublishContentImgsItem info = new ForumPublishContentImgsItem();
        info.setLocalPic(filepath);
        info.setLocalthbPic(filepath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opts);
        info.setPw(opts.outWidth);
        info.setPh(opts.outHeight);
        // Integer.valueOf throws NumberFormatException when the id is not a decimal number.
        String userid = mLoginBean != null ? mLoginBean.id : "1001";
        int startUid = Integer.valueOf(userid);
        String picname = MiscUtils.buildImageName(0, startUid);
        info.setPic(picname);
        info.setThbpic(MiscUtils.buildThumbName(picname));
        // Inserting at the front keeps the placeholder at the end of the list.
        imgItems.add(0, info);

        // Going over MAXIMGSIZE means the fourth picture just took the last slot, so index 4, the
        // placeholder, is dropped.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Adds album pictures; thumbPaths must be at least as long as picPaths, since the two lists
     * are read by the same index.
     */
    private void resultForImages(List<String> picPaths, List<String> thumbPaths) {
        if (picPaths == null || thumbPaths == null) {
            return;
        }

        // Each insert goes to the front, so the last selected path ends up first in the grid.
        for (int i = 0; i < picPaths.size(); i++) {
            String filepath = picPaths.get(i);
            String thumpath = thumbPaths.get(i);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, newOpts);// 此时返回bm为空

            ForumPublishContentImgsItem info = new ForumPublishContentImgsItem();
            info.setLocalPic(filepath);
            info.setLocalthbPic(thumpath);
            info.setPw(newOpts.outWidth);
            info.setPh(newOpts.outHeight);
            String userid = mLoginBean != null ? mLoginBean.id : "1001";
            int startUid = Integer.valueOf(userid);
            String picname = MiscUtils.buildImageName(i, startUid);
            info.setPic(picname);
            info.setThbpic(MiscUtils.buildThumbName(picname));
            imgItems.add(0, info);
        }

        // Only one item is removed; the picker limit from selectPhoto keeps the list at most one
        // over, and that extra item is the placeholder.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Returns false without writing when bm is null; otherwise it returns compress's result. The
     * stream is closed even when compress throws.
     */
    private boolean writeBitmapToFile(Bitmap bm, String filepath) throws IOException {
        if (bm == null) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filepath), 8 * 1024);
            // Example: "/x/1700.png" gives "1700.PNG", which contains "PNG" and so selects
            // lossless PNG; any name without it gets JPEG at quality 100.
            String filename = filepath.substring(filepath.lastIndexOf("/") + 1).toUpperCase();
            CompressFormat format = CompressFormat.JPEG;
            boolean isPNG = (filename.contains("PNG"));
            if (isPNG) {
                format = CompressFormat.PNG;
            }
            return bm.compress(format, 100, bos);
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Reloads the stored login; without one it opens LoginActivity and the caller stops.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Built with this activity so it can call the package-private goupload, postSuccess and
     * postFailure.
     */
    private final BroadcastReceiver msgReceiver = new MsgReceiver(this);

    /**
     * Starts UploadImgService with the task entity under the extra key the service reads.
     */
    final void goupload(TaskInfoEntity taskInfoId) {
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", taskInfoId);
        startService(intent);
    }

    /**
     * Closes the progress dialog and goes to MyOrderActivity with the same "code" extra as the
     * path without pictures.
     */
    final void postSuccess(PublishSetBean publishSetBean) {
        dismissCustomProcessDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("code", 4);
        IntentUtils.startActivity(mContext, MyOrderActivity.class, bundle);
        finish();
    }

    /**
     * Swaps the progress dialog for the failure dialog, whose retry listener receives the failed
     * item.
     */
    final void postFailure(UploadItem taskId) {
        dismissCustomProcessDialog();
        showPostFailureDialog(taskId);
    }

    /**
     * A new dialog is created on each post; touches outside it do not close it, so onBackPressed
     * can keep blocking Back while it shows.
     */
    final void showCustomProcessDialog() {
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new ProcessDialogDismissListener(this));
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    /**
     * Safe to call before any dialog exists; does nothing when it is null or already hidden.
     */
    private void dismissCustomProcessDialog() {
        if (processDiaolog != null) {
            if (processDiaolog.isShowing()) {
                processDiaolog.dismiss();
            }
        }
    }

    /**
     * Closes any discard dialog still showing before DialogUtils creates a new one with confirm
     * and cancel listeners.
     */
    private void showDelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createDelDialog(mContext, new DelConfirmListener(this), new DelCancelListener(this));
    }

    /**
     * Any earlier failure dialog is closed first, and the new one gets its own key listener so
     * onBackPressed can look at postdialog.
     */
    private void showPostFailureDialog(UploadItem taskId) {
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.createPostFailDialog(mContext, new PostRetryListener(this, taskId), new PostCancelListener(this));
        postdialog.setOnKeyListener(new PostKeyListener(this));
    }

    /**
     * The catch also covers the case where no view has focus and getCurrentFocus returns null.
     */
    public void closeKeyborad() {
        try {
            // 隐藏键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
