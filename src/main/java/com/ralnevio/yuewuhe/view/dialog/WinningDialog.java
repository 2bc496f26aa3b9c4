/*
 * Dialog whose layout is scaled entirely from the screen width in onCreate, with a close image and
 * a text row as its click targets. Clicking the text row starts the activity named by the
 * class-name string. Every click routed to onClick then dismisses the dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

/**
 *
 * 中奖提示框
 */
public class WinningDialog extends Dialog implements View.OnClickListener {
	private Context context;

	public WinningDialog(Context context) {
		super(context, R.style.red_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneshop_dialog_winning_layout);
		RelativeLayout dialogly = (RelativeLayout) findViewById(R.id.oneshop_winning_main);
		// Worked example for a 1080 px wide screen: the box is 1080 by 900, the background 840 by
		// 750, and the close icon 120 square.
		int width = DensityUtils.getDisplayMetrics(context).widthPixels, height = (int) (width * 600.0f / 720.0f);
		dialogly.getLayoutParams().width = width;
		dialogly.getLayoutParams().height = height;
		ImageView rebgImage = (ImageView) findViewById(R.id.oneshop_winning_rebg);
		int reWidth = (int) (width * 560.0f / 720.0f), reHeight = (int) (reWidth * 500.0f / 560.0f);
		rebgImage.getLayoutParams().width = reWidth;
		rebgImage.getLayoutParams().height = reHeight;
		ImageView closeImage = (ImageView) findViewById(R.id.oneshop_winning_closeimg);
		int iWidth = (int) (width / 9.0f), iHeight = iWidth;
		closeImage.getLayoutParams().width = iWidth;
		closeImage.getLayoutParams().height = iHeight;
		closeImage.setOnClickListener(this);
		RelativeLayout ctimage = (RelativeLayout) findViewById(R.id.oneshop_winning_closeimg_ly);
		// The close image's container adds a full icon width and half an icon height to the
		// background size, which gives 960 by 810 in that example.
		int lWidth = reWidth + iWidth, lHeight = reHeight + iHeight / 2;
		ctimage.getLayoutParams().width = lWidth;
		ctimage.getLayoutParams().height = lHeight;
		// 顶部提示字样
		ImageView tipImage = (ImageView) findViewById(R.id.oneshop_winning_tipimg);
		tipImage.getLayoutParams().width = width;
		tipImage.getLayoutParams().height = (int) (width * 455.0f / 720.0f);
		// 设置按钮
		LinearLayout txtLy = (LinearLayout) findViewById(R.id.oneshop_winning_txtly);
		// In the 1080 px example the text row is 769 by 180, since 769.5 is truncated to an int.
		int txtWidth = (int) (width * 513.0f / 720.0f), txtHeight = (int) (height * 120.0f / 600.0f);
		txtLy.getLayoutParams().width = txtWidth;
		txtLy.getLayoutParams().height = txtHeight;
		txtLy.setOnClickListener(this);
		// 期号
		TextView termnoTxt = (TextView) findViewById(R.id.oneshop_winning_termno);
		termnoTxt.setVisibility(View.GONE);
		// 商品名称
		TextView prodnameTxt = (TextView) findViewById(R.id.oneshop_winning_prodname);
		prodnameTxt.setText("查看中奖记录>>");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is a third of the row height in
		// pixels, which is 60 px in that example.
		prodnameTxt.setTextSize(0, txtHeight / 3.0f);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the text row starts an activity; a click on the close image falls through to the
		// dismiss.
		switch (v.getId()) {
		case R.id.oneshop_winning_txtly:
			intent = new Intent().setClassName(context, "com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyWinnerRecordActivity");
			context.startActivity(intent);
			break;
		}
		dismiss();
	}

}
