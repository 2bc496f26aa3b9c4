package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralnevio.yuewuhe.R;

/**
 * 余额支付勾选框
 * <p>
 * A CheckBox that can be locked against being ticked: after setIsCheck(true) a tap on an unticked
 * box leaves it unticked and says that there is nothing left to pay with the balance (the coupon
 * or the balance already covers the order). Unticking stays possible; setIsCheck(false) unlocks.
 * setChecked from code is never blocked.
 */
public class BalancCheckBox extends CheckBox {

    private boolean mIsCheck;

    public BalancCheckBox(Context context) {
        super(context);
    }

    public BalancCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalancCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param isCheck true locks the box against being ticked by the user, false unlocks it
     */
    public void setIsCheck(boolean isCheck) {
        mIsCheck = isCheck;
    }

    @Override
    public void toggle() {
        if (mIsCheck && !isChecked()) {
            Toast.makeText(getContext(), R.string.balance_check_no_need, Toast.LENGTH_SHORT).show();
            return;
        }
        super.toggle();
    }
}
