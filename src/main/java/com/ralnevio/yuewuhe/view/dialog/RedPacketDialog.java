package com.ralnevio.yuewuhe.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.red.RedPlannedEntity;
import com.ralnevio.yuewuhe.enums.CountTimeType;
import com.ralnevio.yuewuhe.utils.MiscUtils;

import java.util.HashMap;

/**
 * 掰红包弹框
 * <p>
 * Opens in the last seconds before a planned red packet and counts down to it, reading the time
 * left from the shared countdown cache (BaseApplication.numberCache, key "redpacket_&lt;plan id&gt;")
 * once a second. At zero the "掰红包" button becomes active; tapping it closes the dialog with a
 * true result, so the page reloads and shows the new packet. Closing the dialog any other way
 * gives false. The dialog also closes when the fragment that opened it is gone.
 */
public class RedPacketDialog extends Dialog {

    private static final long TICK_MILLIS = 1000L;

    private final Activity mActivity;

    private final Fragment mFragment;

    private final RedPlannedEntity mPlannedEntity;

    private final Handler mHandler = new Handler();

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            refreshCountdown();
        }
    };

    private RedPacketDialogListener mListener;

    private TextView mCountdownTv;

    private TextView mOpenBtn;

    private boolean mOpened;

    private boolean mResultSent;

    public RedPacketDialog(Activity activity, int theme, Fragment fragment, RedPlannedEntity plannedEntity) {
        super(activity, theme);
        mActivity = activity;
        mFragment = fragment;
        mPlannedEntity = plannedEntity;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new ResultOnDismiss());
    }

    public void setListener(RedPacketDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        View root = findViewById(R.id.red_packet_root);
        root.getLayoutParams().width = DensityUtils.getScreenWidth(mActivity) * 4 / 5;
        mCountdownTv = (TextView) findViewById(R.id.red_packet_countdown);
        mOpenBtn = (TextView) findViewById(R.id.red_packet_open);
        mOpenBtn.setOnClickListener(new OpenClickListener());
        findViewById(R.id.red_packet_close).setOnClickListener(new CloseClickListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshCountdown();
    }

    @Override
    protected void onStop() {
        mHandler.removeCallbacks(mTicker);
        super.onStop();
    }

    /**
     * Seconds left before the packet, or 0 when the cache no longer holds this plan's countdown.
     */
    private int secondsLeft() {
        if (mPlannedEntity == null) {
            return 0;
        }
        String key = MiscUtils.joinWithUnderscore(CountTimeType.REDPACKET.getValue(), mPlannedEntity.id);
        HashMap<String, Integer> cache = BaseApplication.numberCache;
        Integer left = cache.get(key);
        return left == null ? 0 : Math.max(0, left);
    }

    final void refreshCountdown() {
        if (mFragment != null && !mFragment.isAdded()) {
            dismiss();
            return;
        }
        int left = secondsLeft();
        if (left > 0) {
            mCountdownTv.setText(mActivity.getString(R.string.red_packet_countdown, left));
            mOpenBtn.setEnabled(false);
            mHandler.postDelayed(mTicker, TICK_MILLIS);
        } else {
            mCountdownTv.setText(R.string.red_packet_ready);
            mOpenBtn.setEnabled(true);
        }
    }

    private final class OpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mOpened = true;
            dismiss();
        }
    }

    private final class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * Sends the result once, however the dialog was closed.
     */
    private final class ResultOnDismiss implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            mHandler.removeCallbacks(mTicker);
            if (!mResultSent && mListener != null) {
                mResultSent = true;
                mListener.onResult(mOpened);
            }
        }
    }
}
