/*
 * Feeds a ListView with one row per KeFuBean, showing its nickname and a square avatar loaded at a
 * fixed pixel size. Each row is inflated once and then reused through a KeFuViewHolder stored as
 * the view's tag. The send-message text carries its KeFuBean as a tag, so one shared click
 * listener can serve every row. setItemClickListener should be called before rows are bound,
 * because each getView call attaches whatever listener is current at that moment.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.KeFuBean;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

public class KeFuAdapter extends BaseAdapter{
	private List<KeFuBean> keFuList;
	private Context context;
	private ImageLoader imageLoader = null;
	private View.OnClickListener clickListener = null;
	/**
	 * Avatar width and height in pixels, passed to the image loader for every row.
	 */
	private int imageSize;

	public KeFuAdapter(List<KeFuBean> keFuList, int imageSize) {
		super();
		this.keFuList = keFuList;
		imageLoader = new ImageLoader();
		this.imageSize = imageSize;
	}
	
	public void setItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return keFuList == null ? 0 : keFuList.size();
	}

	@Override
	public Object getItem(int position) {
		return keFuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeFuViewHolder viewHolder = null;
		if (convertView == null) {
			// The context comes from the parent on first inflation, because the constructor
			// receives none.
			this.context = parent.getContext();
			viewHolder = new KeFuViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_item_kefu, parent, false);
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_circle);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.sendMsgText = (TextView) convertView.findViewById(R.id.tv_send_msg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (KeFuViewHolder) convertView.getTag();
		}
		KeFuBean keFu = keFuList.get(position);
		viewHolder.nameText.setText(keFu.nickname);
		imageLoader.displayImageWithSize(viewHolder.avatar, keFu.headimg, imageSize, imageSize);
		// Tagging the clicked view with its bean lets one listener tell which entry was tapped.
		viewHolder.sendMsgText.setTag(keFu);
		viewHolder.sendMsgText.setOnClickListener(clickListener);
		return convertView;
	}
}
