package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;

/**
 * 黄页拨打电话确认框
 * <p>
 * Shows the shop's name and number. "拨打" places the call, records it in the call history and
 * reports it to the server (CallClickListener); "取消" only closes the dialog.
 */
public class CallPhoneDialog extends Dialog {

    final Context context;

    final YellowPageBean yellowPageBean;

    /**
     * Runs the call-count report and receives its reply; the reply needs no handling, so the
     * handler only serves as the looper the request runs on.
     */
    final Handler handler = new Handler();

    public CallPhoneDialog(Context context, YellowPageBean yellowPageBean) {
        super(context, R.style.red_dialog);
        this.context = context;
        this.yellowPageBean = yellowPageBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_phone);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context) * 4 / 5;
        getWindow().setAttributes(lp);

        ((TextView) findViewById(R.id.call_dialog_name)).setText(yellowPageBean.getShop_name());
        ((TextView) findViewById(R.id.call_dialog_phone)).setText(yellowPageBean.getTelephone());
        findViewById(R.id.call_dialog_call).setOnClickListener(new CallClickListener(this));
        findViewById(R.id.call_dialog_cancel).setOnClickListener(new DismissClickListener(this));
    }
}
