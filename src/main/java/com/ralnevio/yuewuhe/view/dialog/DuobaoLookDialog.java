/*
 * Shows, in a square panel, the numbers a user holds for one shop and period. onCreate sizes the
 * panel, binds buyNoList to a BuyNoAdapter and starts DuobaoDetailTask. The task's request replies
 * to handler, and DuobaoHandler then refills buyNoList and updates the count. The submit button
 * only closes the dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.BuyNoAdapter;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.BuyNoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝查看号码dialog
 */
public class DuobaoLookDialog extends Dialog implements View.OnClickListener {

	/**
	 * Fields are package-private so DuobaoDetailTask and DuobaoHandler can read the ids and reach
	 * the views.
	 */
	Context context;
	String shopId;
	int periodId;
	int userId;
	TextView numberCountView;
	private TextView submitView;
	private GridView numberGrid;
	BuyNoAdapter numberAdapter;
	/**
	 * The same list instance is given to numberAdapter and refilled by DuobaoHandler, so it must
	 * not be replaced.
	 */
	List<BuyNoBean> buyNoList = new ArrayList<BuyNoBean>();
	
	public DuobaoLookDialog(Context context,String shopId,int periodId,int userId) {
		super(context, R.style.red_dialog);
		this.context = context;
		this.shopId = shopId;
		this.periodId = periodId;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneshop_lookduobao_layout);
		RelativeLayout duobao_look_layout = (RelativeLayout)findViewById(R.id.duobao_look_layout);
		// Two thirds of the screen width, for example 1080 px gives 720 px, used for both width
		// and height.
		int width = (int) (DensityUtils.getDisplayMetrics(context).widthPixels*2f/3f);
		duobao_look_layout.getLayoutParams().width = width;
		duobao_look_layout.getLayoutParams().height = width;
		
		numberCountView = (TextView)findViewById(R.id.duobao_num_tv);
		submitView = (TextView)findViewById(R.id.submit_tv);
		numberGrid = (GridView)findViewById(R.id.number_per_Gv);
		numberAdapter = new BuyNoAdapter(this.buyNoList,context);
		numberGrid.setAdapter(numberAdapter);
		submitView.setOnClickListener(this);
		// The request starts only after the views and adapter exist, because the reply writes to
		// them.
		DuobaoDetailTask task= new DuobaoDetailTask(this);
		task.execute();
	}
	/**
	 * Created with the dialog, before onCreate, so it already exists when the task passes it on.
	 */
	Handler handler = new DuobaoHandler(this);
}
