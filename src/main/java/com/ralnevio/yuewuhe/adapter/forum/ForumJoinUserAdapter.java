/*
 * Binds sign-up users into cells with a head image and the nickname passed through
 * PhoneValidator.maskPhone. Cell size comes from imageSize and is set once, when the cell is
 * inflated; with no size, the layout's own params stay.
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
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumJoinUserEntity;
import com.ralnevio.yuewuhe.utils.PhoneValidator;

import java.util.List;

/**
 * 活动帖详情里横排的报名用户：头像和昵称
 */
public class ForumJoinUserAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForumJoinUserEntity> users;
	private ImageSize imageSize;
	private ImageLoader imageLoader = new ImageLoader();

	public ForumJoinUserAdapter(Context context, List<ForumJoinUserEntity> users, ImageSize imageSize) {
		this.mContext = context;
		this.users = users;
		this.imageSize = imageSize;
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_join_user, parent, false);
			if (imageSize != null) {
				// Reused cells keep this size, so the size cannot differ per position.
				convertView.setLayoutParams(new ViewGroup.LayoutParams(imageSize.getWidth(), imageSize.getHeight()));
			}
		}
		// No holder is kept, so the views are looked up again on every bind.
		ForumJoinUserEntity user = users.get(position);
		ImageView headIv = (ImageView) convertView.findViewById(R.id.forum_join_user_head_iv);
		// Uses the same drawable argument as the head images in the banned list and the post list.
		imageLoader.displayImage(headIv, user.getHeadimage(), R.drawable.forum_head_title_icon);
		((TextView) convertView.findViewById(R.id.forum_join_user_name_tv)).setText(PhoneValidator.maskPhone(user
				.getNickname()));
		return convertView;
	}
}
