/*
 * Edits one line of text, by default a publish title, and hands it back to the caller. initData
 * reads the flag and the starting text. initWidget fills the field and only then starts watching
 * edits, keeping isCheck true while the text differs from the original. submit returns the trimmed
 * text with the flag as result code, and onKeyDown reads isCheck to decide whether Back must ask
 * before discarding.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 单行文字设置页(发布房屋、二手时填写标题)。
 * <p>
 * extras: "flag" 设置项，607 为标题；"content" 当前文字(可无)。
 * 标题栏右侧提交：文字不能为空，以 flag 作为结果码返回，文字在 "house_publish_title"。
 * 改动过文字时返回会先提示是否放弃。
 */
public class PhoneSettingActivity extends BaseActivity {

    /** 设置项：发布的标题 */
    public static final int FLAG_PUBLISH_TITLE = 607;

    /** 标题最多字数 */
    private static final int TITLE_MAX_LENGTH = 30;

    @BindView(id = R.id.phone_setting_et)
    private EditText mContentEt;

    /** 文字是否改动过 */
    boolean isCheck;

    Dialog mCustomDialog;

    private int mFlag;
    private String mOriginal;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_phone_setting);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a flag extra the page acts as the title setting, 607.
        mFlag = getIntent().getIntExtra("flag", FLAG_PUBLISH_TITLE);
        mOriginal = getIntent().getStringExtra("content");
        // A missing content extra becomes an empty string, so equals and length below need no null
        // checks.
        if (mOriginal == null) {
            mOriginal = "";
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createTwoButtonBar(mActivity, getString(R.string.phone_setting_title),
                getString(R.string.opeartor_ok))
                .setBackClickListener(new PhoneSettingBackListener(this))
                .setActionListener(new PhoneSettingSubmitListener(this));
        mContentEt.setHint(R.string.phone_setting_title_hint);
        // The 30-character limit also filters the setText call below, so a longer starting text is
        // cut to 30.
        mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TITLE_MAX_LENGTH)});
        mContentEt.setText(mOriginal);
        mContentEt.setSelection(mOriginal.length());
        mContentEt.requestFocus();
        // The watcher is added after setText, so filling in the original does not count as a
        // change.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is compared with the full original each time: typing a letter and
                // deleting it again sets isCheck back to false.
                isCheck = !mOriginal.equals(s.toString());
            }
        });
    }

    /**
     * 提交：文字去掉首尾空白后不能为空
     */
    final void submit() {
        // Example: "  Flat  " is sent as "Flat", and a text of only spaces is rejected.
        String content = mContentEt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ViewInject.toast(getString(R.string.phone_setting_title_null));
            return;
        }
        softHideDimmiss();
        Intent data = new Intent();
        data.putExtra("house_publish_title", content);
        // The result code is the flag (607 for the title) rather than RESULT_OK, so the caller
        // tells settings apart by it.
        setResult(mFlag, data);
        finish();
    }

    /**
     * 放弃修改的确认框：放弃则关闭页面，继续编辑则只关闭提示
     */
    final void showExitDialog() {
        mCustomDialog = DialogUtils.createDiscardDialog(mContext, new PhoneSettingDismissAndExit(this),
                new PhoneSettingDismissDialog(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back prompts only when the text differs; otherwise the default handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCheck) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
