/*
 * Handles a tap in the first-level category list of the type popup. A real category only fills the
 * second-level list and waits for a pick there. A blank or "0" id is applied at once: the title,
 * parentId and label are set, the popup closes and the listing reloads.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.FirstLevelSortAdapter;
import com.ralnevio.yuewuhe.adapter.SecondLevelSortAdapter;
import com.ralnevio.yuewuhe.core.common.StringUtils;

class UsedElectrcalSortClickListener implements AdapterView.OnItemClickListener
{
	final UsedElectrcalActivity activity;
	private PopupWindow popupWindow;
	private FirstLevelSortAdapter firstAdapter;
	private SecondLevelSortAdapter secondAdapter;

	public UsedElectrcalSortClickListener(UsedElectrcalActivity activity, FirstLevelSortAdapter firstAdapter, SecondLevelSortAdapter secondAdapter, PopupWindow popupWindow)
	{
		this.activity = activity;
		this.firstAdapter = firstAdapter;
		this.secondAdapter = secondAdapter;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// tmpparentId holds the choice without changing the active parentId until a second-level
		// pick or the branch below commits it.
		activity.tmpparentId = (activity.useSortList.get(position).getId());
		// Clears any earlier sub-category so it is not sent with a newly chosen parent.
		activity.typeId = "";
		firstAdapter.setSelectId(activity.tmpparentId);
		activity.item1SelectPosition = position;
		// For example, tmpparentId "12" opens its sub list, while "" or "0" takes the else branch.
		if (!StringUtils.isBlank(activity.tmpparentId) && !"0".equals(activity.tmpparentId))
		{
			activity.secondSortList.clear();
			// A category whose getSub returns null leaves the second-level list empty.
			if (activity.useSortList.get(position).getSub() != null) activity.secondSortList.addAll(activity.useSortList.get(position).getSub());
			secondAdapter.notifyDataSetChanged();
		} else
		{
			activity.buider.setTitle(activity.useSortList.get(activity.item1SelectPosition).getTitle());
			activity.parentId = (activity.tmpparentId);
			activity.mHoseType.setText(activity.useSortList.get(position).getTitle());
			popupWindow.dismiss();
			popupWindow = null;
			activity.showProgressDialog();
			activity.pullDownGetData();
			// The second-level list is emptied so a later open of the popup shows no stale
			// sub-categories.
			activity.secondSortList.clear();
			secondAdapter.notifyDataSetChanged();
		}
	}
}
