/*
 * Binds forum categories as either fixed-width grid cells or plain list rows, choosing by
 * itemWidth. Each cell shows the title and an icon picked from the category id rather than loaded
 * from anywhere, so the same id always gets the same icon.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.List;

/**
 * 论坛版块：首页的版块格子(给出格子宽度)和全部分类的列表共用。
 * 图标按版块 id 取颜色，id 0("全部")用"更多"图标。
 */
public class ForumCategoryAdapter extends BaseAdapter {

	/**
	 * Icons cycle by id: the index is the absolute id modulo 4.
	 */
	private static final int[] ICONS = { R.drawable.forum_category_icon_1, R.drawable.forum_category_icon_2,
			R.drawable.forum_category_icon_3, R.drawable.forum_category_icon_4 };

	private Context mContext;
	private List<AppForumCategoryEntity> categoryList;
	/** 格子宽度(像素)，0 为列表行 */
	private int itemWidth;

	public ForumCategoryAdapter(Context context, List<AppForumCategoryEntity> categoryList, int itemWidth) {
		this.mContext = context;
		this.categoryList = categoryList;
		this.itemWidth = itemWidth;
	}

	public ForumCategoryAdapter(AbsListView listView, List<AppForumCategoryEntity> categoryList) {
		// List form: a width of 0 keeps the inflated layout's own params.
		this(listView.getContext(), categoryList, 0);
	}

	@Override
	public int getCount() {
		return categoryList == null ? 0 : categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_category, parent, false);
			// Applied only when a cell is first inflated; reused cells keep the params they
			// already have.
			if (itemWidth > 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						AbsListView.LayoutParams.WRAP_CONTENT));
			}
		}
		AppForumCategoryEntity category = categoryList.get(position);
		ImageView headIv = (ImageView) convertView.findViewById(R.id.type_head_iv);
		TextView titleTv = (TextView) convertView.findViewById(R.id.forum_category_title_tv);
		titleTv.setText(category.getTitle());
		// 界面释放了图片(R.id.imgview_cancel)时不设置
		if (!Boolean.TRUE.equals(headIv.getTag(R.id.imgview_cancel))) {
			// Example: id 6 gives 6 % 4 = 2, the third icon; id -5 gives 5 % 4 = 1, the second; id
			// 0 never reaches the modulo.
			if (category.getId() == 0) {
				headIv.setImageResource(R.drawable.forum_category_icon_all);
			} else {
				headIv.setImageResource(ICONS[Math.abs(category.getId()) % ICONS.length]);
			}
		}
		return convertView;
	}
}
