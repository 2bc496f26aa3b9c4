/*
 * Shows a list of category entities as rows of title text plus a check icon, marking the row whose
 * id, turned into text, equals the selected id given at construction. Rows are recycled: the first
 * inflation stores a holder in the view's tag, and later calls read it back and rebind only the
 * text, icon visibility and color.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppShopCategoryEntity;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {

	private List<AppShopCategoryEntity> items;
	/**
	 * Compared with each entity's id as text, so it must not be null once rows are drawn; nothing
	 * here changes it after construction.
	 */
	private String selectedId;

	private LayoutInflater inflater;

	private Context context;
	public ConditionAdapter(Context context,
                            List<AppShopCategoryEntity> items, String selectedId) {
		this.context = context;
		this.items = items;
		this.selectedId = selectedId;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConditionViewHolder holder = null;

		if (convertView == null) {
			holder = new ConditionViewHolder();

			convertView = inflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);

			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.item_img);

			convertView.setTag(holder);
		} else {
			holder = (ConditionViewHolder) convertView.getTag();
		}

		
		// Title, icon and color are set on every call because a recycled row still shows the
		// values of the entity it last displayed.
		holder.nameText.setText(items.get(position).getTitle());

		//update selected icon state
		if (selectedId.equals("" + items.get(position).getId())) {

			// For example, a selected id of "12" matches an entity whose id is 12, since the id is
			// appended to an empty string before equals.
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_fe));
		} else {
			holder.checkIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}
}
