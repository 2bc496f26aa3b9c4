/*
 * Supplies the rows of ScreenTypeDialog, one text row per title from ForumScreenType.getTitles().
 * Rows use the item_host_search layout with 20 dp of top and bottom padding. Row views are
 * recycled through ScreenTypeViewHolder stored in each view's tag.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.enums.ForumScreenType;

class ScreenTypeAdapter extends BaseAdapter {
	final ScreenTypeDialog dialog;
	/**
	 * Read once when the adapter is built; a null array gives zero rows.
	 */
	private String[] screenTypes = ForumScreenType.getTitles();
	public ScreenTypeAdapter(ScreenTypeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public int getCount() {
		return screenTypes==null?0:screenTypes.length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ScreenTypeViewHolder holder = null;
			// Only new rows are inflated and padded; recycled rows keep their holder and just get
			// new text.
			if(convertView==null){
				holder = new ScreenTypeViewHolder(this);
				convertView = LayoutInflater.from(dialog.context).inflate(R.layout.item_host_search, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_host_searchname);
				holder.textView.setPadding(0, DensityUtils.dpToPx(dialog.context, 20f), 0, DensityUtils.dpToPx(dialog.context, 20f));
				convertView.setTag(holder);
			}else {
				holder = (ScreenTypeViewHolder) convertView.getTag();
			}
			holder.textView.setText(screenTypes[position]);
			return convertView;
		}

	}
