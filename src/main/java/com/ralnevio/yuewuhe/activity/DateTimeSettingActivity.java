/*
 * Date picker screen whose title-bar action calls confirm. For vote end dates, confirm rejects
 * dates before today; it then returns the date as a "yyyy-MM-dd" string under "birthday" with
 * result code 841. The "request_code" extra turns on the vote-end behaviour in both initWidget and
 * confirm.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期：标题栏"确定"以结果码 841 返回，日期("yyyy-MM-dd")在 "birthday"。
 * extra "request_code"：101 为投票截止日期，不能早于今天。
 */
public class DateTimeSettingActivity extends BaseActivity {

    /** 返回日期的结果码 */
    public static final int RESULT_DATE = 841;

    /** 请求：投票截止日期(ForumPublishVoteActivity.REQUESTCODE_VOTE_END_DATETIME) */
    static final int REQUEST_VOTE_END = 101;

    @BindView(id = R.id.date_setting_picker)
    private DatePicker mDatePicker;

    /**
     * 0 when the extra is missing, which gives the plain mode with no date check.
     */
    private int mRequestCode;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_date_setting);
    }

    @Override
    public void initData() {
        super.initData();
        mRequestCode = getIntent().getIntExtra("request_code", 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createDatePickerTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                confirm();
            }
        });
        if (mRequestCode == REQUEST_VOTE_END) {
            // For vote end dates the picker starts on tomorrow; Calendar.add rolls over month and
            // year ends, so the last day of a year becomes the first day of the next.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            mDatePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                    tomorrow.get(Calendar.DAY_OF_MONTH));
        }
    }

    final void confirm() {
        int year = mDatePicker.getYear();
        // DatePicker months are zero-based (January is 0); the +1 is applied only when formatting.
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();
        if (mRequestCode == REQUEST_VOTE_END) {
            Calendar picked = Calendar.getInstance();
            // clear zeroes the time fields, so both calendars sit at midnight and the comparison
            // is by date only; without it the time of day would decide whether today counts as
            // "before".
            picked.clear();
            picked.set(year, month, day);
            Calendar today = Calendar.getInstance();
            Calendar todayStart = Calendar.getInstance();
            todayStart.clear();
            todayStart.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // Today itself is accepted because equal instants are not "before"; yesterday or
            // earlier is rejected.
            if (picked.before(todayStart)) {
                ViewInject.toast(getString(R.string.date_setting_before_today));
                return;
            }
        }
        Intent data = new Intent();
        // Zero-pads to a four-digit year and two-digit month and day; the fixed locale keeps the
        // digits ASCII.
        data.putExtra("birthday", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
        setResult(RESULT_DATE, data);
        finish();
    }
}
