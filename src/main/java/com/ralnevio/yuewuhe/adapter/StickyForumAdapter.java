/*
 * Shows the titles of sticky forum posts as rows. Clicks on a row go to the OnStickClickListener
 * given through setListener. The adapter is its own click handler: getView stores the row position
 * in the clickable layout's tag, and onClick reads that tag back. A listener set after a row is
 * built takes effect only when that row is built again.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

import java.util.List;

public class StickyForumAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ForumBBsListBean> items;
	private Context context;
	private OnStickClickListener listener;

	public StickyForumAdapter(Context context, List<ForumBBsListBean> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	private LayoutInflater inflater;

	public void setListener(OnStickClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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

		ForumBBsListBean bean = items.get(position);
		// A new item_forum_main_stick view is inflated on every call, so the position tag and the
		// click handler are set up fresh each time.
		convertView = inflater.inflate(R.layout.item_forum_main_stick, null);
		TextView stick = (TextView) convertView
				.findViewById(R.id.forum_stick_tv);
		LinearLayout parentLayout = (LinearLayout) convertView
				.findViewById(R.id.parent_layout);
		// Only rows built while a listener is set become clickable.
		if(listener != null){
			parentLayout.setTag(position);
			parentLayout.setOnClickListener(this);
		}
		stick.setText(bean.title);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the Integer position set in getView.
		int position = (Integer) v.getTag();
		listener.onStickClick(position);
	}

}
