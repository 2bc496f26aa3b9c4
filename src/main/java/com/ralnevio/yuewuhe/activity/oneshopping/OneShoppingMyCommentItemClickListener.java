/*
 * On a tap in the user's own comment list, copies the tapped comment into a new comment bean,
 * fills in the author fields from one of two user sources, and opens the comment detail screen
 * with that bean under the extra "KEY_OBJ".
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyCommentBean;

class OneShoppingMyCommentItemClickListener implements AdapterView.OnItemClickListener{
	final OneShoppingMyCommentActivity activity;

	OneShoppingMyCommentItemClickListener(OneShoppingMyCommentActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is shifted down by one before indexing oneEndList, so row 1 opens
		// element 0.
		OneShoppingMyCommentBean bean =  (OneShoppingMyCommentBean) activity.oneEndList.get(position - 1);
		OneShoppingCommentBean cBean = new OneShoppingCommentBean();
		cBean.setBuy_count(bean.getBuy_count());
		cBean.setContent(bean.getContent());
		cBean.setEnd_time(bean.getEnd_time());
		// Author fields come from mUserInfoBean when mWhereCome is 1 and from mLoginBean
		// otherwise; in the second case the login bean's id is used as the user id.
		if(activity.mWhereCome==1){
			cBean.setHeadimage(activity.mUserInfoBean.headimage);
			cBean.setNickname(activity.mUserInfoBean.nickname);
			cBean.setUserid(activity.mUserInfoBean.userid);
		}else{
			cBean.setHeadimage(activity.mLoginBean.headimage);
			cBean.setNickname(activity.mLoginBean.nickname);
			cBean.setUserid(activity.mLoginBean.id);
		}
		cBean.setOpen_number(bean.getOpen_number());
		cBean.setPictures(bean.getPictures());
		cBean.setThb_pictures(bean.getThb_pictures());
		cBean.setProd_id(bean.getProd_id());
		cBean.setProd_name(bean.getProd_name());
		cBean.setTerm_id(bean.getTerm_id());
		cBean.setTerm_no(bean.getTerm_no());
		cBean.setTime(bean.getTime());
		Intent mintent = new Intent(activity.mContext,OneShoppingCommentDetailActivity.class);
		mintent.putExtra("KEY_OBJ", cBean);
		activity.startActivity(mintent);
	}
}
