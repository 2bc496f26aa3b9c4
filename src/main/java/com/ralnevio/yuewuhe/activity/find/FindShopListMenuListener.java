/*
 * Menu callback for the shop list. Item type 1004 switches the display between list and grid and
 * rebuilds the adapter for whichever view becomes visible.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;

import com.ralnevio.yuewuhe.adapter.find.ProductListAdapter;
import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class FindShopListMenuListener implements MenuItemCallback {

	final FindShopListActivity activity;
	FindShopListMenuListener(FindShopListActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onMenuItemClick(OMenuItem menuItem, int position) {
		if(menuItem.getType() == 1004){
			// changeMode toggles: 1 becomes 2, and any other value, such as 2, becomes 1.
			activity.changeMode = (activity.changeMode == 1 ? 2 : 1);
			
			// The view that is visible now sets the direction. If the list is showing, the grid is
			// revealed; otherwise the list comes back.
			if(activity.mPullToRefreshList.getVisibility() == View.VISIBLE){
				activity.mPullToRefreshList.setVisibility(View.GONE);
				activity.mPullToRefreshGrid.setVisibility(View.VISIBLE);
				
				// A fresh adapter is built over the same mFindProdList with the updated
				// changeMode. It is stored in mProductListAdapter so later code reaches the
				// adapter that is actually attached.
				activity.mProductListAdapter = new ProductListAdapter(activity.mContext, activity.findInfoGv, activity.mFindProdList, activity.changeMode, 0);
				
				activity.findInfoGv.setAdapter(activity.mProductListAdapter);
			}else{
				activity.mPullToRefreshGrid.setVisibility(View.GONE);
				activity.mPullToRefreshList.setVisibility(View.VISIBLE);
				activity.mProductListAdapter = new ProductListAdapter(activity.mContext, activity.findInfoLv, activity.mFindProdList, activity.changeMode, 0);

				activity.findInfoLv.setAdapter(activity.mProductListAdapter);
			}
			// Only type 1004 returns true. Other types change nothing and return false.
			return true;
		}
		return false;
	}

}
