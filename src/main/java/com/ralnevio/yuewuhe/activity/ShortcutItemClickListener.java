/*
 * Click handler for the full shortcut menu. It reads the tapped entry from mShortcuts by position,
 * with no header offset, and stores a clicked flag in the platform preference keyed by the entry
 * id. It then refreshes the adapter and navigates by url, or by mapping when there is no url.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;

/**
 * 全部菜单的点击：记下该菜单已点过(不再显示 new 标记，与首页菜单同一个键)，
 * 有链接时打开网页，否则按 mapping 跳转
 */
class ShortcutItemClickListener implements AdapterView.OnItemClickListener {

	final MenuItemMoreActivity activity;

	ShortcutItemClickListener(MenuItemMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppShortcutEntity entity = activity.mShortcuts.get(position);
		if (entity == null) {
			return;
		}
		// The key includes the id, so id 12 gives "APP_PLATEFORM_INFO_SHORT_CLICK_12"; the stored
		// value 1 marks the entry as clicked.
		BaseApplication.getInstance().getPlateformPreference(activity.mContext)
				.put(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", entity.getId()), 1);
		activity.adapter.notifyDataSetChanged();
		// A null or blank url falls back to the mapping route.
		if (!StringUtils.isBlank(entity.getUrl())) {
			AdvNavigator.openUrl(activity.mContext, entity.getUrl(), entity.getTitle());
		} else {
			AdvNavigator.openMapping(activity.mContext, entity.getMapping());
		}
	}
}
