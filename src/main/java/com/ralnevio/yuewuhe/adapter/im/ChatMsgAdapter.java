/*
 * Chat window adapter for ChatMsgEntity messages in two view types: messages whose msgFlag equals
 * IMMsgFlag.MYSELF use the right-hand layout, and all others use the left-hand one. Because
 * ListView recycles rows only within a view type, a convertView always has the layout that matches
 * its message. Each bind sets the time, the text, an avatar (reset to a default first) and, for
 * the user's own messages only, a sending or failed status.
 */
package com.ralnevio.yuewuhe.adapter.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFlag;
import com.ralnevio.yuewuhe.enums.IMMsgSendStatus;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.Date;
import java.util.List;

/**
 * 聊天窗口的消息：对方的在左(对方头像)，自己的在右(自己的头像、发送状态)
 */
public class ChatMsgAdapter extends BaseAdapter {

	/**
	 * The type values must stay within 0 to getViewTypeCount() - 1.
	 */
	private static final int TYPE_OTHER = 0;
	private static final int TYPE_MYSELF = 1;

	private final ListView listView;
	private final List<ChatMsgEntity> messages;
	private final ImageLoader imageLoader = new ImageLoader();

	public ChatMsgAdapter(ListView listView, List<ChatMsgEntity> messages) {
		this.listView = listView;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of type constants above, or ListView may hand getView a row of the
		// wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getMsgFlag() == IMMsgFlag.MYSELF.getValue() ? TYPE_MYSELF : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = messages.get(position);
		boolean myself = getItemViewType(position) == TYPE_MYSELF;
		View view = convertView;
		if (view == null) {
			// The chosen layout follows the same test as getItemViewType.
			view = LayoutInflater.from(listView.getContext()).inflate(
					myself ? R.layout.item_chat_msg_right : R.layout.item_chat_msg_left, parent, false);
		}
		TextView timeTv = ViewHolderUtils.findCachedView(view, R.id.chat_msg_time);
		ImageView headIv = ViewHolderUtils.findCachedView(view, R.id.chat_msg_head);
		TextView contentTv = ViewHolderUtils.findCachedView(view, R.id.chat_msg_content);
		TextView statusTv = ViewHolderUtils.findCachedView(view, R.id.chat_msg_status);

		// getTime() is used as epoch milliseconds, e.g. 14 March at 09:05 shows as 03-14 09:05.
		timeTv.setText(DateUtils.formatDate(new Date(entity.getTime()), "MM-dd HH:mm"));
		contentTv.setText(entity.getContent());
		// The default picture is set before loading so a recycled row does not show the previous
		// sender's avatar.
		headIv.setImageResource(R.drawable.cs_pub_default_pic);
		// 自己发的消息里，接收人字段是自己(见聊天窗口的 addMsgEntity)
		imageLoader.displayImage(headIv, myself ? entity.getRecverIcon() : entity.getSenderIcon());
		// Sending and failed states are shown only on the user's own messages; on others, and for
		// any other status, the label is hidden.
		if (entity.getMsgSendStatus() == IMMsgSendStatus.SENDING.getValue()) {
			statusTv.setVisibility(myself ? View.VISIBLE : View.GONE);
			statusTv.setText("发送中");
		} else if (entity.getMsgSendStatus() == IMMsgSendStatus.SENDFAILUR.getValue()) {
			statusTv.setVisibility(myself ? View.VISIBLE : View.GONE);
			statusTv.setText("发送失败");
		} else {
			statusTv.setVisibility(View.GONE);
		}
		return view;
	}
}
