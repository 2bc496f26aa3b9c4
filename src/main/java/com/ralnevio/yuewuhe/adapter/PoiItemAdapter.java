/*
 * Lists map points of interest from the AMap search library, one row per item, showing its title
 * and its snippet as the address line. Each row is inflated once and then reused. Its two text
 * views are fetched through ViewHolderUtils.findCachedView on every bind, and no separate holder
 * class is used.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class PoiItemAdapter extends BaseAdapter {
	
	private List<PoiItem> poiList;
	private LayoutInflater inflater;
	private Context context;
	
	public PoiItemAdapter(Context context, List<PoiItem> poiList) {
		super();
		this.context = context;
		this.poiList = poiList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows nothing instead of failing.
		return poiList == null ? 0 : poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position comes from the list view and stays below getCount, so the lookup is in
		// range for a non-null list.
		PoiItem item = poiList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_pois_listview_item, parent, false);
		}
		TextView titleTextView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.poi_name);
		TextView contentTextView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.poi_address);
		titleTextView.setText(item.getTitle());
		contentTextView.setText(item.getSnippet());
		return convertView;
	}
}
