/*
 * Click handler that reads the YellowPageBean stored as the clicked view's tag. It opens a
 * CallPhoneDialog for that bean only when its telephone is not blank.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;

class YellowPageCallClickListener implements View.OnClickListener{
	final YellowPageMainActivity activity;
	YellowPageCallClickListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		YellowPageBean bean = (YellowPageBean) v.getTag();
		if (!StringUtils.isBlank(bean.getTelephone())) {
			new CallPhoneDialog(activity.mContext, bean).show();
		}
	}
}
