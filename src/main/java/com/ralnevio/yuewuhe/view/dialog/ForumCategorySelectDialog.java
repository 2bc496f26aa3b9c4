/*
 * Shows a list of forum categories as a dialog and reports the picked index. TimeItemAdapter draws
 * each entity's title from items, and TimeItemClickListener passes the position to the listener
 * and closes the dialog. The listener has to be set before the user taps for the choice to be
 * delivered.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.List;

public class ForumCategorySelectDialog extends Dialog {

	Context context;
	/**
	 * A null list shows no rows; positions given to the listener index into this list.
	 */
	List<AppForumCategoryEntity> items;
	/**
	 * May be null, in which case a tap only closes the dialog.
	 */
	OnTimeSelectedListener listener;
	private ListView listView;
	private LinearLayout contentLayout;
	private TimeItemAdapter adapter;
	public ForumCategorySelectDialog(Context context,List<AppForumCategoryEntity> items) {
		super(context,R.style.red_dialog);
		this.context = context;
		this.items = items;
	}
	
	public void setOnItemSelectedListener(OnTimeSelectedListener selectedListener){
		this.listener = selectedListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_select_time_center_list);
		listView = (ListView)findViewById(R.id.lv_select_time);
		contentLayout = (LinearLayout) findViewById(R.id.llayout_parent);
		int screenWidthPixels = DensityUtils.getDisplayMetrics(context).widthPixels;
		int screenHeightPixels = DensityUtils.getDisplayMetrics(context).heightPixels;
		// Three quarters of the screen width, for example 720 px gives 540 px; the height wraps
		// the rows.
		int contentWidth = (int) (screenWidthPixels*3f/4f);
		contentLayout.getLayoutParams().width = contentWidth;
		contentLayout.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
		listView.getLayoutParams().width = contentWidth;
		listView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
		adapter = new TimeItemAdapter(this);
		listView.setAdapter(adapter);
		// The list and listener are wired here, so they exist only once the dialog has been
		// created.
		listView.setOnItemClickListener(new TimeItemClickListener(this));
	}

}
