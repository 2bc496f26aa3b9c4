/*
 * Builds a forum vote post from a title, body text, an end date, a list of choices (text, or
 * pictures with text), a multi-select switch and a terms checkbox, then sends it to the server.
 * publishForumVotePost checks every field, sets isToPublish to false, shows the progress dialog
 * and sends the create request. The reply arrives in dispatchNetResponse. For picture votes, it
 * saves an upload task and one image row per picked picture to the local databases, then starts
 * UploadImgService. For text votes, it shows the reward message and closes. Pictures reach the
 * choice held in selitem through the popup, the system picker or the camera, and then
 * onActivityResult and resultForImages. The upload broadcast receiver is registered in initData
 * and unregistered in onDestroy.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.DateTimeSettingActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumPublishVoteAdapter;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppSettings;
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
import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.AsyncImageView;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;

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

/********************************************************
 * 功能:论坛发帖模块,投票帖
 *********************************************************/
public class ForumPublishVoteActivity extends BaseActivity  implements TextWatcher{

    /**
     * Title field. This activity watches its text to warn about length, and the picture popup is
     * shown against its window.
     */
    @BindView(id = R.id.forum_publish_vote_title)
    private EditText et_title;
    
    @BindView(id = R.id.forum_publish_vote_content)
    private EditText et_content;
    
    private List<String> dataList;
    
    //是否可以发布
    private boolean isToPublish=true;
    private boolean issend = true;
    
    
    private static final int  MAXIMGSIZE=9;
    
    /**
     * Category the post is created in. It comes from the KEY_OBJ extra, or else from the first
     * category in the app's home data.
     */
    private AppForumCategoryEntity forumSort;
    private List<AppForumCategoryEntity> forumSorts;
    /**
     * Intent extra key under which callers pass the serializable category entity.
     */
    public static final String KEY_OBJ = "forumSortEntity";
    /**
     * Refreshed by isLogined and resultForImages. Its id is sent as the author of the post and of
     * the upload task.
     */
    private LoginBean loginBean;
    //抵用积分，获得经验  
    private int addJifen = 0;
    /**
     * Experience gained, read from add_empiric in the create reply. JumpToSortActivity reads it
     * together with addJifen to build the success message.
     */
    private int empiric = 0;
    /**
     * Copied from the radio group only after validation passes. The reply handler then uses the
     * type of the post that was actually sent.
     */
    private int mChoiceType=1;//投票选项属性 1 图片 0 文字
    
    /**
     * Shows the choices, with a footer view that is tapped to add another choice.
     */
    @BindView(id = R.id.forum_publish_vote_choices)
    ListView choicsListView;
    //投票选项属性
    @BindView(id = R.id.forum_publish_vote_type)
    private RadioGroup choiceTypeGP;
    
    /**
     * Checked means the vote allows several answers, which is sent as 1; unchecked is sent as 0.
     */
    @BindView(id = R.id.forum_publish_vote_ismuilte)
    private ToggleButton muilteCheckBox;
    
    /**
     * Shows the end date returned by DateTimeSettingActivity. It is empty until a date is picked,
     * which blocks publishing.
     */
    @BindView(id = R.id.forum_publish_vote_validtime)
    private TextView mValidTime;
    
    @BindView(click = true, id = R.id.forum_publish_vote_validtime_ly)
    private RelativeLayout mValidTimeLy;
    
    /**
     * Draws choicesItems as rows with 60dp square thumbnails. It is notified after a picture is
     * attached to a choice.
     */
    ForumPublishVoteAdapter choiceGridAdapter;
    /**
     * Backs the adapter and is sent in the create request. It starts with two empty choices.
     */
    List<ForumPublishVoteChoicesItem> choicesItems;
    
    private PopupWindow mPopupWindow;
    private LinearLayout ll_pop;
    
    /**
     * Created anew on each submit. It stays up through a picture upload and is closed by
     * dismissCustomProcessDialog.
     */
    PostProcessDialog processDiaolog; 
    
    /**当前选择图片的投票选项**/
    ForumPublishVoteChoicesItem selitem;
    /**
     * Post id, as a string, of the last upload task handed to UploadImgService.
     */
    String curtaskId ;
    
    /**服务条款**/
    @BindView(id = R.id.check_iv)
    private CheckBox mServiceCheckBox;
    
    @BindView(click = true, id = R.id.serve_info_tv)
    private TextView mServeInfoTv;
    /**请求码**/
    public static final int REQ_SHOWIMG_CODE = 1003;
    /**
     * Request codes separate the picker, camera and date results in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    /**
     * Also passed to the date screen as its "request_code" extra.
     */
    public static final int REQUESTCODE_VOTE_END_DATETIME = 101;

    int ptcsize = 0;
    int psize = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.forum_activity_publish_vote);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves null here, so the fallback below runs.
        forumSort = (AppForumCategoryEntity) getIntent().getSerializableExtra(KEY_OBJ);
        if (forumSort == null) {
            // Takes the first category in the home data's list when the caller passed none.
            forumSort = BaseApplication.getInstance().getHomeResultBean().getmForumCategory().get(0);
        }
        IntentFilter intentFilter = new IntentFilter();
        // Subscribes to both upload broadcasts. The receiver stays registered until onDestroy.
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);
        
    }
    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initViews();
   }
    /**
     *切换投票选项类型 
     */
    private void initChoiceTypRG() {
       // The listener is given this activity so it can act on the list when the vote type changes.
       choiceTypeGP.setOnCheckedChangeListener(new VoteTypeCheckListener(this));
        
    }
    /**
     *跳转到选择投票截止时间页面
     */
    private void clickSelVOteEndTime() { 
        // The date screen answers with result code 841 and a "birthday" extra, which
        // onActivityResult writes into mValidTime.
        Intent intent = new Intent(this,DateTimeSettingActivity.class);
        intent.putExtra("request_code", REQUESTCODE_VOTE_END_DATETIME);
        startActivityForResult(intent, REQUESTCODE_VOTE_END_DATETIME);
    }
    private void initTitleBar() {
        // Connects the title bar's back and action buttons to callbacks that hold this activity.
        TitleBar titleBar = TitleBarFactory.createPostContentTitleBar(mActivity);
        titleBar.setBackClickListener(new PublishVoteBackCallback(this));
        titleBar.setActionListener(new PublishVoteCallback(this));
        
        
    }
    
    private void initViews() {
        // This activity is its own TextWatcher, and only onTextChanged does anything.
        et_title.addTextChangedListener(this);
       

        initChoiceListView();
        
        initChoiceTypRG();
        
        // Making the date label focusable in touch mode lets publishForumVotePost move focus onto
        // it.
        mValidTime.setFocusable(true);
        mValidTime.setFocusableInTouchMode(true);
    }
    
    /**
     *发表时验证用户是否登录 
     *true 已登录 false 未登录
     */
    private boolean isLogined() {
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    
    }
    /**
     * 发布图片,创建上传任务
     * @param taskid
     */
    private void pulishImgs(String taskid) {
        // Runs only when the list holds more than one choice. Publishing refuses fewer than two
        // before sending.
        if (choicesItems.size() > 1) {//有上传图片,允许网络传输
            curtaskId = taskid;
            TaskInfoEntity task = new TaskInfoEntity();
            task.setStarttime(System.currentTimeMillis());
            task.setTaskId(taskid);
            task.setTaskInfo(et_title.getText().toString());
            task.setTasktype(TaskType.BBS_POST.getValue());
            task.setStarttime(System.currentTimeMillis());
            // The author id comes from loginBean as set by the last isLogined call.
            task.setUserId(loginBean.id);
            task.setTasktype(TaskType.BBS_POST.getValue());
            // Each image row below stores taskid as its recordeId, which links it to this task
            // row.
            task.setTaskStatus(0);// 默认正在上传
            // 创建上传任务
            TaskInfoDB.getInstance(this).save(task);
            
            UploadImgEntity tmppic = null;
            for (ForumPublishVoteChoicesItem pw : choicesItems) {
                // Only choices with a local file get an image row. Their server names were already
                // set by resultForImages.
                if (!StringUtils.isBlank(pw.getLocalPic())) {
                    tmppic = new UploadImgEntity();
                    tmppic.setLocalPic(pw.getLocalPic());
                    tmppic.setLocalThumbPic(pw.getLocalthbPic());
                    tmppic.setServerPicUrl(pw.getPic());
                    tmppic.setServerThumbPicUrl(pw.getThbpic());
                    tmppic.setPh(pw.getPh());
                    tmppic.setPw(pw.getPw());
                    tmppic.setTime(System.currentTimeMillis());
                    tmppic.setRecordeType(TaskType.BBS_POST.getValue());
                    tmppic.setRecordeId(taskid);
                    tmppic.setUploadStatus(0);
                    ImgUploadDB.getInstance(this).save(tmppic);
                }
            }
            // The service receives the whole task entity as an intent extra.
            goupload(task);
        }

    }
    
    /**
     *发表贴子信息
     */
    final void publishForumVotePost() {
        // Moves focus off the text fields onto the date label before validating.
        mValidTime.requestFocus();
        //验证用户是否登录
        if (!isLogined()) {
            return;
        }
        
        // isToPublish is false from sending until the reply, so a second tap only shows the
        // "publishing" toast.
        if (isToPublish) {
            if (isNetwork()) { 
                closeKeyBoard();
               
                // Users with forbid equal to 1 are stopped before any field is checked.
                if(loginBean.forbid == 1)  
                {
                   ViewInject.toast(getString(R.string.forbid_tip));
                   return;
                }     
                String title = et_title.getText().toString();
                String content = et_content.getText().toString();
                String validTime = mValidTime.getText().toString();
                
                // Each failed check shows a toast and returns with isToPublish still true, so the
                // user can fix the field and try again.
                if (StringUtils.isEmpty(title)) {
                    ViewInject
                            .toast(getString(R.string.toast_forum_publicpost_title_null));
                    return;
                } 
                if (StringUtils.isEmpty(content)) {
                    ViewInject
                            .toast(getString(R.string.toast_forum_publicpost_content_null));
                    return;
                } 
                
                if (StringUtils.isEmpty(validTime)) {
                    ViewInject
                            .toast(getString(R.string.toast_forum_publicpost_vote_enttime_null));
                    return;
                } 
                
                // The picked date text D becomes "D 23:59:59", so voting stays open to the last
                // second of that day.
                validTime = validTime + " 23:59:59";
                
                if (mServiceCheckBox.isChecked() == false) {
                    ViewInject
                    .toast("未同意同城服务条款,不能发布");
                    return;
                }
                // Milliseconds divided by 1000 give whole seconds, which are sent as a string.
                long etime = DateUtils.parseToMillis(validTime)/1000;
                
                // 是否允许多选
                int isMuilte = muilteCheckBox.isChecked() ? 1 : 0; 
                
                // 投票选项类型
                int choiceType = (choiceTypeGP.getCheckedRadioButtonId() == R.id.forum_publish_vote_type_img) ? 1 : 0;
                
                
                if (choicesItems.isEmpty()) {
                    ViewInject
                    .toast("请添加投票选项");
                    return;
                }else if (choicesItems.size()<2){
                    ViewInject
                            .toast("至少需要2个投票项");
                    return;
                }
                
                if (choiceType == 1) {
                    for (int i = 0; i < choicesItems.size(); i++) {
                        ForumPublishVoteChoicesItem item = choicesItems.get(i);
                        // An image choice needs a server thumbnail name, which is set only after a
                        // picture is attached, plus a description. Positions shown are 1-based, so
                        // the third choice is reported as item 3.
                        if (StringUtils.isBlank(item.getThbpic())) {
                            ViewInject.toast("第" + (i + 1) + "项没有添加图片");
                            return;
                        }
                        if (StringUtils.isBlank(item.getDesc())) {
                            ViewInject.toast("第" + (i + 1) + "项没有填写描述文字");
                            return; 
                        }
                    }

                } else {
                    for (int i = 0; i < choicesItems.size(); i++) {
                        ForumPublishVoteChoicesItem item = choicesItems.get(i);
                        if (StringUtils.isBlank(item.getDesc())) {
                            ViewInject.toast("第" + (i + 1) + "项没有填写描述文字");
                            return; 
                        }
                    }
                }
                // Recorded here so the reply handler knows whether pictures must be uploaded.
                mChoiceType = choiceType;
                
                // The flag is cleared and the dialog shown before sending, so a reply that comes
                // back quickly finds both in place.
                isToPublish=false;
                showCustomProcessDialog();
                
                ForumRequestHelper.bbsFourmVoteCreate(this, title, content, forumSort.getId(), loginBean.id,
                        null, null, null,etime+"", isMuilte, choiceType, choicesItems);
                
            } 
        
        } else {
            ViewInject
                    .toast(getString(R.string.toast_house_publish_publishing));
        }
        
    }
    
    /**
     * 初始化自定义对话框
     */
    final void showCustomProcessDialog() {
        // A new dialog each time. Touching outside cannot close it, and its dismiss listener holds
        // this activity.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new PublishVoteDismissListener(this));
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    } 
    
    Dialog dialog = null;
    
    /**
     * 提示是否真的要放弃本次编辑
     */
    final void showDelDialog() {
        // Closes any earlier confirm dialog so only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createDeleteConfirmDialog(mContext, new VoteDialogFinishCallback(this), new VoteDialogDismissCallback(this));
    }
    
    Dialog postdialog = null;
    
    private void showPostFailureDialog(UploadItem task) {
        // Closes any earlier failure dialog. The retry listener keeps the failed task so it can be
        // sent again.
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.createPostFailureDialog(mContext, new PostRetryListener(this,task), new VotePostDialogCloseCallback(this));
        postdialog.setOnKeyListener(new PublishVoteBackKeyListener(this));
    }


    /** 
     *取消进度条
     */
    private void dismissCustomProcessDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
        
    }
    @Override
    public void onBackPressed() {
        // Unsaved text is checked first, so the discard prompt appears even while the progress
        // dialog is up. With no text, back does nothing while the progress or failure dialog
        // shows, and otherwise closes the screen.
        if (isUpdateInfo()) {
            showDelDialog();
        }else if((processDiaolog != null&&processDiaolog.isShowing())||(postdialog != null && postdialog.isShowing()))
        {
            return;
        }else
        {
            finish();
        }
    }
    /**
     * True when the title, body or end date is non-empty. Choices and pictures are not taken into
     * account.
     */
    final boolean isUpdateInfo() {
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        String endTime = mValidTime.getText().toString();
        
        if (!StringUtils.isEmpty(title)
                || !StringUtils.isEmpty(content)
                || !StringUtils.isEmpty(endTime)
              ) {
            return true;
        }
        return false;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the toast on every change while the title holds 30 or more characters, so typing a
        // 31st character shows it again.
        if (et_title.getText().length()>=30) {
            ViewInject.toast(getString(R.string.toast_forum_publicpost_textarea_length_error));
        }
    }
    
    @Override
    protected void dispatchNetResponse(String key, int id, String jsonStr, Object result) {
        switch (id) {
            // Only replies with this request id are handled. Key "500" takes the success branch,
            // and any other key is a failure.
            case 16656:
                if ("500".equals(key)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(jsonStr);
                        // The "msg" field holds JSON as a string and is parsed a second time, for
                        // example {"msg":"{\"id\":7,\"add_jifen\":5}"} gives id 7.
                        json = new JSONObject(json.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optInt gives 0 for missing fields, so an absent id becomes task id "0".
                    int posteId = json.optInt("id");
                    int jifen = json.optInt("add_jifen");
                    empiric = json.optInt("add_empiric");
                    // A missing or non-numeric reward, or one of zero or less, counts as no points.
                    if (jifen > 0) {
                        addJifen = jifen;
                    } else {
                        addJifen = 0;
                    }
                    // For picture votes, isToPublish stays false and the dialog stays open, now
                    // showing progress, while the upload task is built.
                    if (mChoiceType == 1) {
                        //有上传图片,允许网络传输
                        processDiaolog.showProgress();
                        pulishImgs(posteId + "");
                    } else {
                        isToPublish=true;
                        dismissCustomProcessDialog();
                        JumpToSortActivity();
                    }
                    
                } else {
                    // Re-enables publishing, closes the dialog and shows the server's message, or
                    // a fixed one when the result is null.
                    isToPublish=true;
                    dismissCustomProcessDialog();
                    if (result != null) {
                        ViewInject.toast(result.toString());
                    } else {
                        ViewInject.toast("发帖失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    
    /**
     * 提示发帖结果并关闭页面
     */
    private void JumpToSortActivity() {
        // With addJifen 5 and empiric 0, the message is "发帖成功,获得5个" followed by the points label
        // and a space. When both are 0, the plain success string resource is shown instead. Either
        // way the screen closes.
        StringBuilder builder = new StringBuilder();
        builder.append("发帖成功,").append("获得");
        if (addJifen > 0)
            builder.append(addJifen).append("个").append(AppSettings.pointsLabel + " ");
        if (empiric > 0)
            builder.append("增加了").append(empiric).append("积分");
        if (addJifen > 0 || empiric > 0) {
            ViewInject.toast(builder.toString());
        }else
        {
            ViewInject.toast(getString(R.string.toast_forum_publicpost_send_success));
        }
        finish();
    }
    
    
    
    private void initChoiceListView() {
        // A new list on each call, so the adapter and the request always share this one list.
        choicesItems = new ArrayList<ForumPublishVoteChoicesItem>();
        
        // 初始化两个投票选项 
        for (int i = 0; i < 2; i++) {
            ForumPublishVoteChoicesItem imgUploads = new ForumPublishVoteChoicesItem();
            // Ids "0" and "1". Each id is later built into that choice's server file name.
            imgUploads.setId(String.valueOf(i));
            choicesItems.add(imgUploads);
        } 
        
        LayoutInflater inflater = LayoutInflater.from(ForumPublishVoteActivity.this);
        View layout = inflater.inflate(R.layout.forum_publish_vote_choices_footview, null);
        // Taps on the footer are handled by AddVoteChoiceClickListener, which holds this activity.
        layout.setOnClickListener(new AddVoteChoiceClickListener(this));
        // The footer is added before setAdapter, which older ListView versions require.
        choicsListView.addFooterView(layout);
        // 60dp 转换为像素
        int defaultWidth = DensityUtils.dpToPx(this, 60.0F);
        // 设置ImageSize
        ImageSize imageSize = new ImageSize(defaultWidth, defaultWidth);
        choiceGridAdapter = new ForumPublishVoteAdapter(this,
                choicesItems, imageSize);
        // Taps on a row go to ChoiceItemListener.
        choiceGridAdapter.setItemClickListener(new ChoiceItemListener(this));
        choicsListView.setAdapter(choiceGridAdapter);
    }
    /** 
     *上传图片回调函数，对图片上传完毕动态标志进行修改 
     */
    private final BroadcastReceiver msgReceiver = new MessageReceiver(this);
     
    /** 
     *启动后台图片上传服务
     *@param task
     */
    final void goupload(TaskInfoEntity task) {
        // The task travels as an extra under the service's task key, and the service does the
        // upload in the background.
        Intent service = new Intent(this, UploadImgService.class);
        service.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", task);
        startService(service);
    }
    
  /** 
     *发帖失败的对话框，用于重试
     *@param task
     */
    final void postFailure(final UploadItem task) {
        // Closes the progress dialog first so the retry dialog is the only one showing.
        dismissCustomProcessDialog();
        showPostFailureDialog(task);
    }

    final void postSuccess(PublishSetBean bean) {
        // Closes the progress dialog, then the screen.
        dismissCustomProcessDialog();
        finish();
    }

    private void setPublishData(int type, int value) {
        ForumRequestHelper.bbsForumPublish(this, type, value);
    }
    
    /**
     * 释放内存
     */
    private void recyle() {
        // Clears the static ImageSelection lists, which other screens share, then blanks the
        // bitmaps of the rows currently attached. Any exception from that loop is ignored.
        issend = false;
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();

        try {
            // Only attached rows are visited. Rows scrolled away are not children of the list.
            for (int i = 0; i < choicsListView.getChildCount(); i++) {
                AsyncImageView image = (AsyncImageView)choicsListView.getChildAt(i).findViewById(R.id.image);
                if (image != null) {
                    image.setImageBitmap(null);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initData.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        recyle();
    }
    /**
     * 关闭键盘事件
     */
    private void closeKeyBoard() {
        // If nothing has focus, getCurrentFocus returns null. The exception that follows is caught
        // and logged, so publishing goes on.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *  选择图片
     */
    private View.OnClickListener popOnclickListener = new VoteChoosePicClickListener(this);

    final void showAddPicPop() {
        // Builds a full-screen popup each time. setPopupwindParams shows it, and the click
        // listeners are attached afterwards.
        View view = LayoutInflater.from(this).inflate(
                R.layout.csl_publish_choose_pic_pop, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.publish_choose_pic_ll);

        // 设置PopupWindow属性
        setPopupwindParams();

        view.findViewById(R.id.publish_choose_pic_dismiss_ll)
                .setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_cancel_ll)
                .setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(
                popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(
                popOnclickListener);
    }

    final void dismissPopupWindow() {
        // Clearing the field makes the next showAddPicPop build a new popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

  
    /**
     * 选择图片
     */
    final void selectPhoto() {
        // Clearing the shared lists first means onActivityResult reads only the pictures picked
        // this time.
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();// 清空原来保存图片的集合
        // Sets the shared state flag to 1 before opening the picture picker.
        StateFlags.state = 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * 照相
     */
    private String cameraFile;

    final void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a timestamped .png in the app directory. The path is kept in
        // cameraFile for onActivityResult.
        File appDir = AppDirUtils.getAppDir(this, false);
        String fileName = System.currentTimeMillis() + ".png";
        File out = new File(appDir, fileName);
        cameraFile = out.getPath();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 设置PopupWindow参数
     */
    private void setPopupwindParams() {
        // A background drawable is set so that touching outside can close the popup on platforms
        // that need one.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        // The popup is shown at the bottom of the window that holds the title field.
        mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);

        // The panel slides up from one full height below its place to its final spot over 300 ms,
        // and stays there.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ll_pop.startAnimation(animation);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // Opens the terms page in WebViewActivity at an address built from ServerUrls.baseUrl.
        case R.id.serve_info_tv:  
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("uri_key", ServerUrls.baseUrl+"wweb_8/contract.php?appid=YOUR_APP_ID");
            intent.putExtra("name", getString(R.string.title_webview_server_info));
            startActivity(intent);
            break;
            
        case R.id.forum_publish_vote_validtime_ly:
            clickSelVOteEndTime();
            break;

        default:
            break;
        }
    }

    private String createFileName(String taskId, int userId) {
        // With task id "1" and user 42, the name is the current milliseconds followed by
        // "_1_42.png".
        return System.currentTimeMillis() + "_" + taskId +
                "_" + userId + ".png";
    }

    private String createThumbFileName(String originalName) {
        // "a.png" becomes "thb_a.png".
        return "thb_" + originalName;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent result) {
        // The picker and camera are handled only on RESULT_OK. The date screen answers with its
        // own result code 841.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CUSTOM_IMAGES_CODE:
                    if (!ImageSelection.selectedPaths.isEmpty()) {
                        // Only the first picked picture is used, together with the first thumbnail
                        // path.
                        resultForImages(ImageSelection.selectedPaths.get(0), 
                                ImageSelection.selectedThumbPaths.get(0));
                    }
                    
                    break;

                case REQUEST_CODE_CAMERA: {
                    // 拍照完成, 重新显示
                    if (cameraFile != null) {
                        ImageSize imgSize = new ImageSize();
                        // The decode target is a square two thirds of the screen width, so a 1080
                        // px wide screen asks for 720 by 720.
                        imgSize.setWidth(DensityUtils.getDisplayMetrics(this).widthPixels * 2 / 3);
                        imgSize.setHeight(DensityUtils.getDisplayMetrics(this).widthPixels * 2 / 3);
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(cameraFile, imgSize);
                        // A positive rotation read from the file is applied to the decoded bitmap
                        // so the picture stands upright.
                        int rotation = BitmapUtils.readImageRotation(cameraFile);
                        
                        // 默认图片方向的顺时针旋转角度, 将图片调整为正角度
                        if (rotation > 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotation);
                            
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
                                    bitmap.getHeight(), matrix, true);
                        }
                        // The upright picture is saved under a new timestamped name in the current
                        // storage. The same path is used as both picture and thumbnail.
                        String fileName = System.currentTimeMillis() + ".png";
                        String path = FilePathUtils.buildFilePath(
                                StorageManager.getInstance(this).getCurrentStorage()
                                        .getPath(), fileName);
                        try {
                            if (writeBitmapToFile(bitmap, path)) {
                                resultForImages(path, path);
                                // The raw camera file is deleted only after the new file is written.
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
                    break;
                }
                default:
                    break;
            }
        }else if (resultCode == 841) {
            if (requestCode == REQUESTCODE_VOTE_END_DATETIME) {
                // The end date comes back under the "birthday" extra.
                String birthday = result.getStringExtra("birthday");
                mValidTime.setText(birthday);
            }
        }
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String path) throws IOException {
        // A null bitmap gives false without creating a file, so the caller keeps the camera file.
        if (bitmap == null) {
            return false;
        }

        OutputStream os = null;
        
        boolean isSuccess = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(path), 8192);
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            
            CompressFormat format = CompressFormat.JPEG;
            
            // 检测是否为PNG格式的图片
            if (fileName.toUpperCase().contains("PNG")) {
                format = CompressFormat.PNG;
            }
            isSuccess = bitmap.compress(format, 100, os);
            
        } finally {
            // The stream is closed even when compress throws, and the method returns what compress
            // reported.
            if (os != null) {
                os.close();
            }
        }
        return isSuccess;
    }
    
    private void resultForImages(String path, String thbPath) {
        // Does nothing unless a choice has been selected for a picture.
        if (selitem != null) {
            selitem.setLocalPic(path);
            selitem.setLocalthbPic(thbPath);
            
            Options options = new Options();
            // Reads only the picture's width and height without loading its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            selitem.setPw(options.outWidth);
            selitem.setPh(options.outHeight);
            loginBean = mAppcation.getLoginBean();
            // Without a login, the user id "1001" goes into the server file name.
            String userId = loginBean != null ? loginBean.id : "1001";
            // path is reused here: the local path was stored above, and from this line on it holds
            // the server name built from the choice id and user id.
            path = createFileName(selitem.getId(), Integer.valueOf(userId));
            selitem.setPic(path);
            selitem.setThbpic(createThumbFileName(path));
            choiceGridAdapter.notifyDataSetChanged();
        }
    }
}
