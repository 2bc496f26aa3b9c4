/*
 * Lists every home-screen shortcut in a grid, using the shortcut list cached in the application's
 * HomeResultBean. initData reads that list and initWidget passes it to ShortcutMoreAdapter
 * together with the screen's pixel width and height, so initData must run first. Item clicks go to
 * ShortcutItemClickListener.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.ShortcutMoreAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.List;

public class MenuItemMoreActivity extends BaseActivity {
	
	@BindView(id = R.id.menu_list)
	private GridView mMenuList;
	
	List<AppShortcutEntity> mShortcuts;
	private HomeResultBean homeResultBean;
	ShortcutMoreAdapter adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_menumore);
	}

	@Override
	public void initData() {
		super.initData();
		// Assumes the application already holds a HomeResultBean; the list from getmShortcuts goes
		// to the adapter as it is.
		homeResultBean = mAppcation.getHomeResultBean();
		mShortcuts = homeResultBean.getmShortcuts();
	}
	
	public void initTitleBar() {
		TitleBarFactory.createMenuListBar(mActivity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();//标题栏
		int MenuItemWidth = getWindowManager().getDefaultDisplay().getWidth();
		int MenuItemHeight = getWindowManager().getDefaultDisplay().getHeight();
		adapter = new ShortcutMoreAdapter(mContext, mShortcuts, MenuItemWidth, MenuItemHeight);
		mMenuList.setAdapter(adapter);
		mMenuList.setOnItemClickListener(new ShortcutItemClickListener(MenuItemMoreActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMenuList != null){
    		// Only the children currently attached to the grid are visited, so rows scrolled off
    		// screen are left untouched; rows without a menu_iv are skipped by the null check.
    		for(int j = 0; j < mMenuList.getChildCount(); j++){
    			ImageView iv = (ImageView) mMenuList.getChildAt(j).findViewById(R.id.menu_iv);
    			if(iv != null){
    				iv.setTag(R.id.imgview_cancel, true);
    				iv.setImageBitmap(null);
    			}
    		}
    	}	
	}
	
	
}
