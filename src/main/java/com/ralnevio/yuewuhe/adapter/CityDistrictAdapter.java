/*
 * Lists DistrictBean names in a city-list row layout and hides that layout's image on every row. A
 * null district list counts as zero rows.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.DistrictBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class CityDistrictAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DistrictBean> districts;

	public CityDistrictAdapter(Context context, List<DistrictBean> districts) {
		this.context = context;
		this.districts = districts;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return districts == null ? 0 : districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; recycled rows reuse convertView. The two child views are
		// fetched through ViewHolderUtils on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_citys_listview_item,
					parent, false);
		}
		TextView district_tv = ViewHolderUtils.findCachedView(convertView,
				R.id.tv_my_listview_item);
		ImageView imageView = ViewHolderUtils.findCachedView(convertView,
				R.id.imv_my_listview_item);
		// Visibility is set on each bind, so a recycled row always has its image hidden.
		imageView.setVisibility(View.GONE);
		district_tv.setText(districts.get(position).getName());
		return convertView;
	}
}
