/*
 * Shows one news item in a WebView and lets the reader comment on it, share it, bookmark it and
 * jump to other screens. initData reads the stored login and the news id. initWidget then styles
 * the title bar and, through initWebView, requests the item's details. Once a type-4113 response
 * with code "500" arrives, dispatchNetResponse keeps the NewsBean in mNewsDetailEntity and loads
 * the detail page. Sharing, bookmarking and the menu's bookmark state all stay inactive until that
 * bean exists. A posted comment is pushed into the page through the JavaScript setComment call,
 * and back navigation first walks the WebView history.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.NewsBean;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.NewsRequestHelper;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.data.web.DemoJavascriptInterface;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.utils.WebViewUtils;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the views bound from the layout, the activity keeps three pieces of state: the news id,
 * the latest login bean and the loaded detail bean.
 */
public class NewsdetailsActivity extends BaseActivity {
    /**
     * Intent extra holding the news id as an int; a string extra "intent.detailId" takes
     * precedence when present.
     */
    public static final String ENTER_KEY = "values";
    @BindView(id = R.id.news_webView)
    private WebView mWebView;
    private NewsBean mNewsDetailEntity;
    private String mNewsId;
    private LoginBean mLoginBean;
    @BindView(id = R.id.public_title_bar_layout)
    private RelativeLayout titleBarLayout;
    @BindView(click = true, id = R.id.iv_left_back)
    private ImageView backWebIV;
    @BindView(id = R.id.bottom_sv)
    private ScrollView bottomSv;

    @BindView(click = true, id = R.id.iv_left_close)
    private ImageView closeIV;
    @BindView(id = R.id.tv_center_title)
    private TextView titleTV;
    @BindView(click = true, id = R.id.iv_right_refresh)
    private ImageView refreshWebIV;
    @BindView(click = true, id = R.id.iv_right_share)
    private ImageView shareIV;
    @BindView(id = R.id.right_msg_num)
    private Button msgNumBtn;
    @BindView(click = true, id = R.id.discuss_commit_tv)
    TextView discussCommitBtn;
    @BindView(id = R.id.discuss_input_tv)
    private EditText discussInputEt;// 评论输入框内容
    @BindView(id = R.id.webview_progressbar)
    NumberProgressBar mProgressBar;
    @BindView(click = true, id = R.id.share_iv)
    private ImageView shareIv;

    /**
     * Last unread-message count pushed to onMessageNumberLisener; getMenuItems copies it onto the
     * message menu item.
     */
    private int msgNumber;

    /**
     * Used both as the request code when opening the comment list and as the result code that
     * onActivityResult accepts (0xCB is 203).
     */
    public static final int INFO_UPDATE_COMMENT_FLAG = 0xCB;

    /**
     * The exit-confirmation dialog; showDelDialog replaces it on each call, and its click
     * listeners read this field.
     */
    Dialog dialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_info_details);
    }

    @Override
    public void initData() {
        // Only a first snapshot: isLogined reloads the bean on every share, bookmark or comment,
        // so a login made later is picked up.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // The launching intent must carry extras; a missing ENTER_KEY reads as 0, so the id
        // becomes "0" unless the string extra below overrides it.
        mNewsId = String.valueOf(getIntent().getExtras().getInt(ENTER_KEY));
        String val = getIntent().getStringExtra("intent.detailId");
        if (!StringUtils.isEmpty(val))
            mNewsId = val;

    }

    /**
     * Set by the TextWatcher below, and submit sends nothing unless it is true.
     */
    boolean isInput = false;

    @Override
    public void initWidget() {
        // initWebView ends by requesting the news details with mNewsId, so initData must already
        // have set the id when this runs.
        initWebView();

        // When AppSettings.displayMode is 2, the title bar gets a gray background, alternate icons
        // and a white title.
        if (AppSettings.displayMode == 2) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.gray_40));
            backWebIV.setImageResource(R.drawable.top_return);
            shareIV.setImageResource(R.drawable.top_more);
            titleTV.setTextColor(getResources().getColor(android.R.color.white));
            closeIV.setImageResource(R.drawable.top_close_1);
            refreshWebIV.setImageResource(R.drawable.top_refresh_1);
        }

        if (AppConfig.accountId == 85) {
            titleTV.setText(" ");
        } else {
            titleTV.setText("新闻资讯");

        }

        discussInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {// 输入文本之前的状态
            }

            // isInput changes only at these thresholds. Typing "a" (length 1) leaves it false, and
            // "ab" sets it true. Deleting back to "a" keeps it true; only an empty box resets it
            // to false.
            @Override
            public void afterTextChanged(Editable s) {// 输入文字后的状态
                if (isInput && s.length() < 1) {
                    isInput = false;
                    return;
                }
                if (!isInput && s.length() > 1) {
                    isInput = true;
                    return;
                }
            }
        });
    }

    /**
     * Items are built from factory codes, and any code the factory returns null for is left out.
     * The list order is 1002, 1003, 1009, 1011, 1001, which differs from the creation order.
     */
    private List<OMenuItem> getMenuItems() {
        List<OMenuItem> menuItems = new ArrayList<OMenuItem>();
        OMenuItem weihuimainIndex = MenuItemFactory.createItem(1002);
        OMenuItem message = MenuItemFactory.createItem(1003);
        message.setMsgNumber(msgNumber);
        OMenuItem mycollect = MenuItemFactory.createItem(1001);
        OMenuItem setting = MenuItemFactory.createItem(1009);
        OMenuItem work_index = MenuItemFactory.createItem(1011);
        if (weihuimainIndex != null)
            menuItems.add(weihuimainIndex);
        if (message != null)
            menuItems.add(message);
        if (setting != null)
            menuItems.add(setting);
        if (work_index != null)
            menuItems.add(work_index);
        if (mycollect != null)
            menuItems.add(mycollect);

        return menuItems;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        WebViewUtils.initSettings(mWebView);
        mWebView.requestFocusFromTouch();
        DemoJavascriptInterface jsInterface = new DemoJavascriptInterface(
                mContext);
        // Page script reaches the interface as window.chanceapp; its show-comment callback toggles
        // the bottom comment bar.
        mWebView.addJavascriptInterface(jsInterface, "chanceapp");
        jsInterface.setShowCommentInterface(new DemoJavascriptInterface.JsShowCommentInterface() {

            @Override
            public void showCommentInterface(boolean isShow) {
                if (isShow) {
                    bottomSv.setVisibility(View.VISIBLE);
                } else {
                    bottomSv.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once progress reaches 100, and nothing here shows it again for
                // a later reload.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        getNewsDetails();

    }

    private void getNewsDetails() {
        NewsRequestHelper.getNewsDetailsById(this, mNewsId);
    }

    /**
     * Routes clicks from the views bound with click = true. Back, close, refresh, comment submit,
     * share and the right-side menu each map to one action.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.share_iv:
                shareUrl();
                break;
            case R.id.iv_left_back:
                goback();
                break;
            case R.id.iv_left_close:
                // 关闭
                finish();
                break;
            case R.id.discuss_commit_tv:
                // 评论
                submit();
                break;
            case R.id.iv_right_refresh:
                mWebView.reload();
                break;
            case R.id.iv_right_share:
                showMenuDialog(shareIV);
                break;
            default:
                break;
        }
    }



    /**
     * Shared with onKeyDown: WebView history is consumed first, and only on the first page does
     * returnWindow decide between confirming and finishing.
     */
    private void goback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            returnWindow();
        }
    }

    /**
     * isUpdateInfo is true when the comment box holds non-blank text, so leaving with an unsent
     * comment asks for confirmation first.
     */
    private void returnWindow() {
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            finish();
        }
    }

    /**
     * Any dialog still showing is dismissed before being replaced, so at most one exists. The
     * first button closes the dialog and finishes the activity; the second only closes the dialog.
     */
    private void showDelDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = DialogUtils.createExitEditDialog(mContext,
                new OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in this order: network, login, the forbid flag, then input. With no network
        // or no login nothing is sent; isLogined opens LoginActivity in the no-login case.
        if (isNetwork()) {
            if (isLogined()) {
                if(mLoginBean.forbid == 1){//forbid 等于1的时候禁止评论
                    ViewInject.toast(getString(R.string.forbid_tip));
                }else {
                    String content = discussInputEt.getText().toString().trim();
                    // While isInput is false, the tap does nothing and shows no toast; for
                    // example, a one-character comment never sets it.
                    if (isInput) {
                        if (!content.isEmpty()) {
                            commitTo(content);
                        } else {
                            ViewInject.toast(getString(R.string.toast_comment_content_null));
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the comment with subject type "3" and the news id. A missing login or blank user id is
     * sent as user "0".
     */
    private void commitTo(String content) {
        YellowPageRequestHelper.submitToYellowDiscuss(
                this,
                (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id))?"0":mLoginBean.id,
                mNewsId, "3", content);
    }

    /**
     * 检测是否登录
     */
    private boolean isLogined() {
        // Re-reads the stored user on every call, so mLoginBean follows logins and logouts made on
        // other screens.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(NewsdetailsActivity.this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg,
                                       Object result) {
        // The progress dialog is cancelled for every request type before the switch; the extra
        // cancel calls in the cases below repeat it.
        super.dispatchNetResponse(code, requestType, msg, result);
        cancelProgressDialog();
        switch (requestType) {
            case 4113:
                if (code.equals("500")) {
                    // Storing the bean enables sharing and bookmarking. The page itself is loaded
                    // from the server URL built with mNewsId, not from the bean's content.
                    mNewsDetailEntity = (NewsBean) result;
                    LogUtils.d("TAG", ServerUrls.baseUrl + "wweb_8/newsdetail.php?accid=165&newsid=" + mNewsId);

                    mWebView.loadUrl(ServerUrls.baseUrl + "wweb_8/newsdetail.php?accid=165&newsid=" + mNewsId);
                }
                break;
            case 1794:// 取消收藏通知
                cancelProgressDialog();
                // A successful un-bookmark sets the local flag to "0", so the next menu toggle in
                // addCollection sends a bookmark request again.
                if ("500".equals(code)) {
                    ViewInject.toast("取消收藏成功");
                    if (mNewsDetailEntity != null)
                        mNewsDetailEntity.setCollect_flag("0");
                } else {
                    if (result != null) {
                        ViewInject.toast(result.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            case 1795: {
                cancelProgressDialog();
                // Mirrors the case above: success sets the flag to "1", and on failure only a
                // non-null result is shown, with no fallback text.
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (mNewsDetailEntity != null)
                        mNewsDetailEntity.setCollect_flag("1");
                } else {
                    if (result != null) {
                        ViewInject.toast(this, result.toString());
                    }
                }
            }
            break;
            case 7:
                cancelProgressDialog();
                // Only "500" copies the comment into the page and clears the box. "503" shows the
                // same success toast but leaves both untouched, and codes other than 500, 501, 503
                // and 504 show nothing.
                if (code.equals("500")) {
                    // 评论成功
                    ViewInject.toast(getString(R.string.toast_comment_success));
                    // Passes the untrimmed box text, while submit sent the trimmed copy, so
                    // leading or trailing spaces can appear in the page but not on the server.
                    setDiscuss(discussInputEt.getText().toString());
                    discussInputEt.setText("");
                } else if (code.equals("501")) {
                    // 评论失败
                    ViewInject.toast(getString(R.string.exception_toast_comment_fail));
                } else if (code.equals("503")) {
                    ViewInject.toast(getString(R.string.toast_comment_success));
                } else if (code.equals("504")) {
                    //用户已被禁止评论
                    ViewInject.toast(getString(R.string.exception_toast_comment_has_forbidden));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置评论
     *
     * @param content
     */
    private void setDiscuss(String content) {
        // Without a login bean nothing is pushed into the page. Otherwise the user's avatar,
        // nickname and level image travel with the message text as one JSON object.
        if (mLoginBean != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("headimage", mLoginBean.headimage);
                obj.put("nickname", mLoginBean.nickname);
                obj.put("msg", content);
                obj.put("level_pic", mLoginBean.level_pic);
                // pass the JSON text as a properly escaped JavaScript string literal
                String url = "javascript:setComment(" + JSONObject.quote(obj.toString()) + ")";
                mWebView.loadUrl(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享URL
     */
    final void shareUrl() {
        // Sharing needs the details loaded for title, content and images, and a login for the
        // share link's user id.
        if (mNewsDetailEntity == null) {
            ViewInject.toast(getString(R.string.toast_news_share_data_null));
            return;
        }
        if (isLogined()) {
            String url = UrlBuilder.getNewsUrl(mNewsId, mLoginBean.id);
            String imgurl = null;
            // The first image, if any, becomes the share thumbnail; with no images null is passed.
            String[] images = mNewsDetailEntity.getImages();
            if (images != null && images.length != 0) {
                imgurl = images[0];
            }

            // parseInt normalizes the id, so "007" is sent as "7", and a non-numeric id throws
            // NumberFormatException here.
            ShareHelper.getInstance().shareWithImageUrl(this,
                    mNewsDetailEntity.getTitle(), mNewsDetailEntity.getContent(),
                    imgurl,
                    3, mLoginBean.id, (Integer.parseInt(mNewsId) + ""), url);
        }
    }

    /**
     * 跳转到评论列表
     */
    final void skipToCommentList() {
        // Passes the news id as shop_id with comment type 3 and waits for a result, which
        // onActivityResult uses to append the returned comments.
        Intent intent = new Intent(NewsdetailsActivity.this,
                YellowPageDiscussActivity.class);
        intent.putExtra("shop_id", mNewsId);
        intent.putExtra("comment_type", 3);
        intent.putExtra("where_in", INFO_UPDATE_COMMENT_FLAG);
        startActivityForResult(intent, INFO_UPDATE_COMMENT_FLAG);
    }


    /**
     * 添加收藏
     */
    final void addCollection() {

        // Does nothing until the details are loaded, because the current bookmark state lives in
        // the detail bean.
        if (mNewsDetailEntity == null) {
            return;
        }

        if (isLogined()) {

            // Toggles: flag "1" sends a delete, anything else sends a new bookmark. The flag
            // itself only changes when the matching success response arrives.
            if (mNewsDetailEntity.getCollect_flag().equals("1")) {
                MineRemoteRequestHelper.deteteCollectData(this, 3,
                        mNewsId, mLoginBean.id);
            } else {

                CommonRequestHelper.collection(this, Integer.parseInt(mNewsId),
                        3, mLoginBean.id);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. A matching result must carry an Intent,
        // and each string in its "dislist" array is appended to the page in array order.
        switch (resultCode) {
            case INFO_UPDATE_COMMENT_FLAG:
                String[] commentStrings = data
                        .getStringArrayExtra("dislist");
                if (commentStrings != null
                        && commentStrings.length > 0) {
                    for (int i = 0; i < commentStrings.length; i++) {
                        setDiscuss(commentStrings[i]);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both bars so the page fills the screen. Portrait shows them again, even
        // if page script had hidden the comment bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomSv.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomSv.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default finish never runs; leaving goes through
        // returnWindow.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Consumes the key. When the WebView cannot go back, returnWindow() decides whether to
            // finish.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                returnWindow();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否有资料更改
     */
    private boolean isUpdateInfo() {
        // Trimmed and blank-checked, so a box holding only spaces does not trigger the exit
        // prompt.
        return !StringUtils.isBlank(discussInputEt.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down after the base cleanup; nothing may call mWebView after this.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.destroy();
        System.gc();
    }

    @Override
    public void onMessageNumberLisener(int messageNumber) {
        // The count is stored even while the title bar is hidden, so the menu still shows it. The
        // badge itself only updates while the bar is visible.
        msgNumber = messageNumber;
        if (titleBarLayout.getVisibility() == View.GONE) {
            return;
        }
        if (messageNumber > 0) {
            msgNumBtn.setVisibility(View.VISIBLE);
        } else {
            msgNumBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh popup on each tap so the message count and bookmark state are current.
     */
    private void showMenuDialog(View view) {
        MenuPopupWindow menuPopView = new MenuPopupWindow(NewsdetailsActivity.this, getMenuItems(),
                new MenuPopupWindow.MenuDropListener() {
                    @Override
                    public void onItemClick(OMenuItem item, int position) {
                        // Menu item 1009 toggles the bookmark via addCollection, and 1001 opens
                        // the saved-items screen. 1011 opens the work index with the current
                        // account id.
                        switch (item.actionTag) {
                            case 1003:
                                Intent intent = new Intent(NewsdetailsActivity.this,
                                        NotificationListActivity.class);
                                startActivity(intent);
                                break;

                            case 1001:
                                mycollect();
                                break;

                            case 1009:
                                addCollection();
                                break;
                            case 1011:
                                Intent work_index_Intent = new Intent(NewsdetailsActivity.this,
                                        WorkIndexActivity.class);
                                work_index_Intent.putExtra(AppConfig.WorkIndex.WEIHUI_FUWEHUIID, AppConfig.accountId);
                                startActivity(work_index_Intent);
                                break;
                            case 1002:
                                Intent weihuiMainIndexIntent = new Intent(NewsdetailsActivity.this,
                                        WeihuiMainIndexActivity.class);
                                startActivity(weihuiMainIndexIntent);
                                break;
                            default:
                                break;
                        }

                    }
                });
        if (mNewsDetailEntity != null) {
            // collect_flag is parsed as an integer; the state is only set once the details have
            // loaded.
            menuPopView.setCollectState(Integer.valueOf(mNewsDetailEntity.getCollect_flag()));
        }
        menuPopView.show(view);
    }

    private void mycollect() {
        Intent intent1 = new Intent(NewsdetailsActivity.this, MyCollectionTabActivity.class);
        startActivity(intent1);
    }
}
