/*
 * Checks the access point a Wi-Fi connection redirects to, on a background thread, and reports
 * back to a WifiConnectDialog. It fetches a redirect address for url, reads apip and apid from the
 * query that follows "wweb_8/wifi.php?", and either hands a built address to dialog.handleResponse
 * or sends message 1001 or 1003 to dialog.handler. Nothing is reported once dialog.stopped is set.
 */
package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.utils.ResponseDecrypter;

import java.util.HashMap;
import java.util.Map;

class ApWifiCheckThread extends Thread {
	final WifiConnectDialog dialog;
	final String url;
	ApWifiCheckThread(WifiConnectDialog dialog,String url){
		this.dialog=dialog;
		this.url=url;
	}
	@Override
	public void run() {
		super.run();
		try {
			// Runs on this worker thread, so the network wait stays off the UI thread; any
			// exception here or below ends in message 1003.
			String redirectUrl = ResponseDecrypter.getResponse(url);
			// A dialog stopped during the request gets no message at all.
			if(!dialog.stopped){
				if(StringUtils.isBlank(redirectUrl)){
					dialog.handler.sendEmptyMessage(1003);
					
				}else{
					int wifiIndex = redirectUrl.indexOf("wweb_8/wifi.php?");
					// The marker must appear after index 0; otherwise 1001 is sent.
					if(wifiIndex>0){
						
						String wifiParam = redirectUrl.substring(wifiIndex+"wweb_8/wifi.php?".length());
						String[] params = wifiParam.split("&");
						Map<String,String> map = new HashMap<String,String>();
						for(int i=0;i<params.length;i++){
							// Pairs without a value, such as "apid" or "apid=", are skipped, so
							// map.get may return null.
							String[] kv = params[i].split("=");
							if(kv.length>1){
								map.put(kv[0], kv[1]);
							}
						}
						String apip = map.get("apip");
						String apid = map.get("apid");
						
						//wifi名称合法，继续尝试连接
						if(dialog.isInWhiteList(apid)){
							String ssoUrl = "http://"+apip+"/network?usetime=1440";
							dialog.handleResponse(ssoUrl);
						}else{
							//wifi名称非法，停止连接
							dialog.handler.sendEmptyMessage(1003);
						}
						
					}else{
						dialog.handler.sendEmptyMessage(1001);
					}
						
				
				}
			}
		} catch (Exception e) {
			dialog.handler.sendEmptyMessage(1003);
		}
	}
}
