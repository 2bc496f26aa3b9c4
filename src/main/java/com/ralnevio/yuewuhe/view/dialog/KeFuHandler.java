/*
 * Fills KeFuDialog's grid from the support-list reply. Every message must carry a NetStatus in
 * obj, and only reponseTag 4872 with info "500" is handled. Because super.dispatchMessage is never
 * called, this switch is the only handling a message gets.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.adapter.KeFuAdapter;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class KeFuHandler extends Handler {
	final KeFuDialog dialog;
	KeFuHandler(KeFuDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void dispatchMessage(Message msg) {
		NetStatus netStatus = (NetStatus)msg.obj;
		switch (netStatus.reponseTag) {
		case 4872:
			String status = netStatus.info;
			if("500".equals(status)) {
				JSONObject root;
				try {
					root = new JSONObject(netStatus.json);
					String msgStr = root.optString("msg");
					// The "msg" field holds the list as a JSON string; a missing field gives an
					// empty string to JsonUtils.
					dialog.keFuList=JsonUtils.fromJson(msgStr, new KeFuListTypeToken(this).getType());
					// A null or empty list leaves the dialog at its default height with no
					// adapter.
					if(dialog.keFuList!=null && dialog.keFuList.size()>0){//接口返回数据
						int widthPixels = DensityUtils.getDisplayMetrics(dialog.context).widthPixels;//获取屏幕宽度
						// One or two entries get 220 dp of height, three or more get 360 dp.
						if(dialog.keFuList.size() <= 2){
							dialog.rootLayout.getLayoutParams().height = DensityUtils.dpToPx(dialog.context,220f);//dialog高度（keFuList.size()<=2）
						}else if(dialog.keFuList.size() > 2){
							dialog.rootLayout.getLayoutParams().height = DensityUtils.dpToPx(dialog.context,360f);//dialog高度（keFuList.size()>2）
						}
						
						// Items are one sixth of the screen width, for example 1080 px gives 180
						// px; each reply replaces the adapter.
						dialog.adapter = new KeFuAdapter(dialog.keFuList, widthPixels/6);
						dialog.gridView.setAdapter(dialog.adapter);
						dialog.adapter.setItemClickListener(new KeFuClickListener(this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
			break;
		}
	}
}
