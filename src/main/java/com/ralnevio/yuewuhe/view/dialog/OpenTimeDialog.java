/*
 * Dialog that shows a merchant's opening hours and whether the merchant is open. The merchant is
 * stored at construction. onCreate fills in the hours text and uses isClosed to choose between a
 * red closed label and a green open label.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;
import com.ralnevio.yuewuhe.utils.DateUtils;

/**
 *
 * 营业提示框
 */
public class OpenTimeDialog extends Dialog {
	private Context context;
	private TextView openTimeText;
	private TextView stateText;
	private LinearLayout rootLayout;
	private FindGZMerchantBean merchant;

	public OpenTimeDialog(Context context,
			FindGZMerchantBean merchant) {
		super(context, R.style.red_dialog);
		this.context = context;
		this.merchant = merchant;
	}

	// 判断商家是否已经打烊
	private boolean isClosed(FindGZMerchantBean merchant) {
		// Closed when the close flag equals 1, even inside opening hours, or when
		// DateUtils.isWithinHours rejects the from/to pair. For example, a flag of 0 within hours
		// gives the open label.
		return merchant.getIsClose() == 1
				|| !DateUtils.isWithinHours(merchant.getFromTime(),
						merchant.getToTime());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_opentime);
		// The views are looked up only here, so they stay null until the dialog has been created.
		openTimeText = (TextView) findViewById(R.id.opetime_tv);
		stateText = (TextView) findViewById(R.id.open_state_tv);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		// The dialog width is four fifths of what DensityUtils.dpToPx returns; for example, 1000
		// gives 800.
		int width = (int) (DensityUtils.dpToPx(context) * 4.0f / 5.0f);
		rootLayout.getLayoutParams().width = width;

		// Written when both ends are non-blank; otherwise the layout's own text stays.
		if (!StringUtils.isBlank(merchant.getFromTime())
				&& !StringUtils.isBlank(merchant.getToTime())) {
			openTimeText.setText(merchant.getFromTime() + "-"
					+ merchant.getToTime());
		}

		if (isClosed(merchant)) {
			stateText.setText("已歇业");
			stateText.setTextColor(context.getResources().getColor(
					R.color.red_dark));
		} else {
			stateText.setText("正在营业中");
			stateText.setTextColor(context.getResources().getColor(
					R.color.green_15));
		}
	}
}
