/*
 * Applies a pick from the second-level category list of the type popup. It commits the first-level
 * choice held in tmpparentId and sets the screen title and type label. It then dismisses the
 * popup, sets typeId and reloads the listing.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;

class UsedElectrcalSecondSortClickListener implements AdapterView.OnItemClickListener
{
	final UsedElectrcalActivity activity;
	private PopupWindow popupWindow;

	public UsedElectrcalSecondSortClickListener(UsedElectrcalActivity activity, PopupWindow popupWindow)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// tmpparentId was set by the first-level listener; it becomes the active parentId only now
		// that a sub-category has been chosen.
		activity.parentId = activity.tmpparentId;
		// item1SelectPosition is the first-level row tapped before this, so the title follows that
		// parent category.
		activity.buider.setTitle(activity.useSortList.get(activity.item1SelectPosition).getTitle());
		UsedSecondSortEntity sortEntity = activity.secondSortList.get(position);
		String name = sortEntity.getTitle();
		// "All" entries of a sub category show the title of their parent category
		if ("0".equals(sortEntity.getId()) || "".equals(sortEntity.getId()))
		{
			for (AppUsedSortEntity appUsedSortEntity : activity.useSortList)
			{
				// The first parent whose id equals the entry's parent_id gives the label; with no
				// match, the entry's own title stays.
				if (appUsedSortEntity.getId().equals(sortEntity.getParent_id()))
				{
					name = appUsedSortEntity.getTitle();
					break;
				}
			}
		}
		activity.mHoseType.setText(name);
		popupWindow.dismiss();
		popupWindow = null;
		// typeId may be "0" or "" here, the same ids that trigger the parent-title lookup above.
		activity.typeId = (sortEntity.getId());
		activity.showProgressDialog();
		activity.pullDownGetData();
	}
}
