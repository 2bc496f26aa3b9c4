/*
 * Supplies the rows of ForumCategorySelectDialog from its items list, one title per row. Rows use
 * the item_host_search layout with 20 dp of top and bottom padding. Views are recycled through
 * TimeItemViewHolder stored in each view's tag.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

class TimeItemAdapter extends BaseAdapter {
	final ForumCategorySelectDialog dialog;
	TimeItemAdapter(ForumCategorySelectDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public int getCount() {
		// A null items list gives zero rows; the list is read live, not copied.
		return dialog.items==null?0:dialog.items.size();
	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount, this expects items to be non-null.
		return dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			TimeItemViewHolder holder = null;
			// Only new rows are inflated and padded; recycled rows reuse their holder.
			if(convertView==null){
				holder = new TimeItemViewHolder(this);
				convertView = LayoutInflater.from(dialog.context).inflate(R.layout.item_host_search, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_host_searchname);
				holder.textView.setPadding(0, DensityUtils.dpToPx(dialog.context, 20f), 0, DensityUtils.dpToPx(dialog.context, 20f));
				convertView.setTag(holder);
			}else {
				holder = (TimeItemViewHolder) convertView.getTag();
			}
			// Each element must be an AppForumCategoryEntity, whose title is shown.
			holder.textView.setText(((AppForumCategoryEntity)dialog.items.get(position)).title);
			return convertView;
		}

	}
