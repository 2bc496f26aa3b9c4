/*
 * Lets the user choose a forum screen type from a list in a dialog. The rows come from
 * ForumScreenType.getTitles() through ScreenTypeAdapter, and a tap hands the row's position to the
 * ScreenTypeSelectListener. The dialog uses the same layout and sizing as
 * ForumCategorySelectDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ScreenTypeSelectListener;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.enums.ForumScreenType;

public class ScreenTypeDialog extends Dialog {

	Context context;
	/**
	 * Receives an index into the array from getTitles(); with no listener, taps do nothing.
	 */
	ScreenTypeSelectListener listener;
	private ListView listView;
	private LinearLayout contentLayout;
	private ScreenTypeAdapter adapter;
	public ScreenTypeDialog(Context context) {
		super(context,R.style.red_dialog);
		this.context = context;
	
	}
	
	public void setOnItemSelectedListener(ScreenTypeSelectListener selectedListener){
		this.listener = selectedListener;
	}
	
	/**
	 * Calls getTitles() again on each call, so callers can map a reported position to its title.
	 */
	public String[] getScreenTypes(){
		return ForumScreenType.getTitles();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_select_time_center_list);
		listView = (ListView)findViewById(R.id.lv_select_time);
		contentLayout = (LinearLayout) findViewById(R.id.llayout_parent);
		int screenWidthPixels = DensityUtils.getDisplayMetrics(context).widthPixels;
		int screenHeightPixels = DensityUtils.getDisplayMetrics(context).heightPixels;
		// The width is three quarters of the screen, for example 1080 px gives 810 px, matching
		// ForumCategorySelectDialog.
		int contentWidth = (int) (screenWidthPixels*3f/4f);
		contentLayout.getLayoutParams().width = contentWidth;
		contentLayout.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
		listView.getLayoutParams().width = contentWidth;
		listView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The adapter reads the titles when it is built here, in onCreate.
		adapter = new ScreenTypeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ScreenTypeClickListener(this));
	}

}
