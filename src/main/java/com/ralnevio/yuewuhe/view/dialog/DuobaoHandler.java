/*
 * Turns the purchase-detail reply into the numbers shown by DuobaoLookDialog. It expects every
 * message's obj to be a NetStatus. Only when info is "500" is the "msg" field, a JSON array held
 * as a string, read into the dialog's list.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.BuyNoBean;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DuobaoHandler extends Handler {
	final DuobaoLookDialog dialog;
	DuobaoHandler(DuobaoLookDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so any handleMessage or posted Runnable is handled before
		// the reply is read.
		super.dispatchMessage(msg);
		NetStatus netStatus = (NetStatus) msg.obj;
		String status = netStatus.info;
		if("500".equals(status)){
			try {
				JSONObject root = new JSONObject(netStatus.json);
				String jsonStr = root.getString("msg");
				Gson gson = new Gson();
				// The old numbers are cleared before parsing, so a reply that parses to null
				// leaves the list empty.
				dialog.buyNoList.clear();
				List<BuyNoBean>list  = gson.fromJson(jsonStr, new DuobaoListTypeToken(this).getType());
				if(list!=null){
					dialog.buyNoList.addAll(list);
					
					// The count shows list.size(); the adapter is told to redraw, since the list
					// was changed in place.
					dialog.numberCountView.setText(""+list.size());
					dialog.numberAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
	}
}
