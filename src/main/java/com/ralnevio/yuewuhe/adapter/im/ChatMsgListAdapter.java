/*
 * Conversation list adapter: each ChatGroupMsgEntity row shows the other party's avatar, name,
 * latest message, time and unread badge. setList and remove change the data and redraw at once. A
 * blank sender name falls back to the title of the sender type, and the name then goes through
 * PhoneValidator.maskPhone. The list may be null, which shows no rows.
 */
package com.ralnevio.yuewuhe.adapter.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.Date;
import java.util.List;

/**
 * 消息列表：每位对方一行(头像、昵称、最近一条消息、时间、未读数)
 */
public class ChatMsgListAdapter extends BaseAdapter {

	private List<ChatGroupMsgEntity> mList;
	private final ImageLoader imageLoader = new ImageLoader();

	public ChatMsgListAdapter(List<ChatGroupMsgEntity> list) {
		mList = list;
	}

	/**
	 * Replaces the whole list reference; passing null is allowed and empties the view.
	 */
	public void setList(List<ChatGroupMsgEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 删除一行
	 */
	public void remove(int position) {
		// Removes the entry from the caller's own list, not a copy, so the owner sees the change
		// too.
		mList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.csl_item_chat_msg_list, parent, false);
		}
		ChatGroupMsgEntity entity = mList.get(position);
		ImageView headIv = ViewHolderUtils.findCachedView(view, R.id.chat_list_head);
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.chat_list_name);
		TextView contentTv = ViewHolderUtils.findCachedView(view, R.id.chat_list_content);
		TextView timeTv = ViewHolderUtils.findCachedView(view, R.id.chat_list_time);
		TextView unreadTv = ViewHolderUtils.findCachedView(view, R.id.chat_list_unread);

		String name = entity.getSenderName();
		// When the name is blank, the sender type's title is shown instead.
		if (StringUtils.isBlank(name)) {
			name = IMMsgFromType.fromType(entity.getSenderType()).getTitle();
		}
		nameTv.setText(PhoneValidator.maskPhone(name));
		contentTv.setText(entity.getContent());
		timeTv.setText(DateUtils.formatDate(new Date(entity.getTime()), "MM-dd HH:mm"));
		// The badge is capped at 99+, e.g. 5 shows 5, 120 shows 99+, and 0 or less hides it.
		if (entity.getUnreadNum() > 0) {
			unreadTv.setVisibility(View.VISIBLE);
			unreadTv.setText(entity.getUnreadNum() > 99 ? "99+" : String.valueOf(entity.getUnreadNum()));
		} else {
			unreadTv.setVisibility(View.GONE);
		}
		// The default picture is set first so a recycled row never keeps another conversation's
		// avatar.
		headIv.setImageResource(R.drawable.cs_pub_default_pic);
		imageLoader.displayImage(headIv, entity.getSenderIcon());
		return view;
	}
}
