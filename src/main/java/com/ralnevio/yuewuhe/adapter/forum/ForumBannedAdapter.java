/*
 * Shows banned users as rows with a head image, the nickname after PhoneValidator.maskPhone, and a
 * remove button. The adapter keeps no state of its own beyond the list. A remove click only
 * reports the row position to the listener, and the caller decides what to do with the list.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.FourmBannedListBean;
import com.ralnevio.yuewuhe.listener.BannedItemClickListener;
import com.ralnevio.yuewuhe.utils.PhoneValidator;

import java.util.List;

/**
 * 禁言列表的行：头像、昵称、"解除禁言"(交给 BannedItemClickListener)
 */
public class ForumBannedAdapter extends BaseAdapter {

	private Context mContext;
	private List<FourmBannedListBean> bannedList;
	private BannedItemClickListener listener;
	/**
	 * One loader per adapter, shared by every row.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	public ForumBannedAdapter(Context context, List<FourmBannedListBean> bannedList) {
		this.mContext = context;
		this.bannedList = bannedList;
	}

	public void setOnBannedItemClickListener(BannedItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return bannedList == null ? 0 : bannedList.size();
	}

	@Override
	public Object getItem(int position) {
		return bannedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_banned, parent, false);
		}
		FourmBannedListBean bean = bannedList.get(position);
		imageLoader.displayImage((ImageView) convertView.findViewById(R.id.forum_banned_head_iv), bean.headimage,
				R.drawable.forum_head_title_icon);
		((TextView) convertView.findViewById(R.id.forum_banned_name_tv)).setText(PhoneValidator
				.maskPhone(bean.nickname));
		// A new listener per bind captures this bind's position, so a reused row reports the item
		// it now shows. The listener field is read at click time, so setting it later still takes
		// effect.
		convertView.findViewById(R.id.forum_banned_remove_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBannedItemClick(position);
				}
			}
		});
		return convertView;
	}
}
