/*
 * Text entry for a publish description. initWidget prefills the "content" extra unless it is blank
 * or equals the placeholder string, and the title bar's right button calls submit. submit returns
 * the trimmed text with result code 300; leaving any other way sets no result.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

/**
 * 填写描述(发布房屋/二手)。传入 "content" 为已有描述(等于提示语时视为空)，
 * 点"确定"以结果码 300 返回 "content"；返回键不改动。
 */
public class DescriptionActivity extends BaseActivity {

    /** 结果码：描述 */
    public static final int RESULT_DESCRIPTION = 300;

    @BindView(id = R.id.description_et)
    private EditText mContentEt;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_description);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBar titleBar = TitleBarFactory.createTwoButtonBar(this, getString(R.string.description_title),
                getString(R.string.description_confirm));
        titleBar.setRightTextClickListener(new ConfirmListener());
        String content = getIntent().getStringExtra("content");
        // The caller may pass its placeholder text back in; treating it as empty keeps the
        // placeholder out of the editor.
        if (!StringUtils.isBlank(content) && !content.equals(getString(R.string.house_publish_description))) {
            mContentEt.setText(content);
            // Puts the cursor at the end of the prefilled text.
            mContentEt.setSelection(content.length());
        }
    }

    final void submit() {
        // Trimmed before the blank check, so whitespace-only input is rejected and leading or
        // trailing spaces are never returned.
        String content = mContentEt.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            ViewInject.toast(getString(R.string.toast_house_publish_description));
            return;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        setResult(RESULT_DESCRIPTION, data);
        finish();
    }

    /**
     * Forwards the title bar's right-button click to submit.
     */
    private final class ConfirmListener implements TitleBar.OnRightTextClickListener {
        @Override
        public void onClick() {
            submit();
        }
    }
}
