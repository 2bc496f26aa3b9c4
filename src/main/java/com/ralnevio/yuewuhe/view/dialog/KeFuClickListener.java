/*
 * Opens a chat with the support person whose entry was tapped in KeFuDialog. It reads a KeFuBean
 * from the clicked view's tag, turns it into a ChatGroupMsgEntity for a person and starts
 * ChatMsgWindowActivity with it. The dialog is closed after the activity is started.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.data.KeFuBean;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;

class KeFuClickListener  implements View.OnClickListener{
	final KeFuHandler handler;
	KeFuClickListener(KeFuHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold a KeFuBean, or the cast fails.
		KeFuBean supportBean = (KeFuBean)v.getTag();
		Intent intent = new Intent();
		intent.setClass(handler.dialog.context, ChatMsgWindowActivity.class);
		ChatGroupMsgEntity groupMsgEntity = new ChatGroupMsgEntity();
		groupMsgEntity.setSenderId(supportBean.userid);
		groupMsgEntity.setSenderIcon(supportBean.headimg);
		groupMsgEntity.setSenderName(supportBean.nickname);
		groupMsgEntity.setSenderType(IMMsgFromType.PERSON.getValue());
		// ChatMsgWindowActivity is expected to read the entity under this key.
		intent.putExtra("KEY_CHATGROUPMSGENTITY", groupMsgEntity);
		handler.dialog.context.startActivity(intent);
		handler.dialog.dismiss();
	}
}
