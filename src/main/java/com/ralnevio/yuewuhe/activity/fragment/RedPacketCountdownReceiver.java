/*
 * On each broadcast, reads the remaining red-packet time from the application's number cache,
 * using a key made from the red-packet type and the planned entity's id. It splits the time into
 * hours, minutes and seconds on the fragment and asks the handler to redraw. In the last ten
 * seconds it requests the dialog unless it is marked as already shown, and a missing key zeroes
 * the countdown.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.cache.CacheHelper;
import com.ralnevio.yuewuhe.core.common.TimeSplitter;
import com.ralnevio.yuewuhe.data.red.RedCountTime;
import com.ralnevio.yuewuhe.enums.CountTimeType;
import com.ralnevio.yuewuhe.utils.MiscUtils;

import java.util.HashMap;

public class RedPacketCountdownReceiver extends BroadcastReceiver {
	
	final RedPacketAdFragment fragment;
		
	public RedPacketCountdownReceiver(RedPacketAdFragment redPacketAdFragment) {
		fragment = redPacketAdFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		@SuppressWarnings("static-access")
		HashMap<String, Integer> numberCache = BaseApplication
		.getInstance().numberCache;
		String key = MiscUtils.joinWithUnderscore(CountTimeType.REDPACKET.getValue(), fragment.plannedEntity.id);
		if(numberCache.containsKey(key)){
			int leftTime = numberCache.get(key);
			fragment.mLeft_Hour = TimeSplitter.getHours(leftTime);
			fragment.mLeft_min = TimeSplitter.getMinutes(leftTime);
			fragment.mLeft_sec = TimeSplitter.getSeconds(leftTime);
			RedCountTime redCountTime = (RedCountTime) CacheHelper.get("CAHCE_RED_COUNT");
			// This matches only 0 h, 0 min and at most 10 s, so 8 seconds left passes and 11
			// seconds left does not.
			if(fragment.mLeft_Hour==0 && fragment.mLeft_min==0 && fragment.mLeft_sec<=10){
				if(redCountTime != null){
					// For the same key, the earlier shown flag is copied into isShowDialog and
					// then set to true, so later ticks treat it as shown.
					if(redCountTime.id.equals(key)){//相同时间段的红包
						fragment.isShowDialog = redCountTime.isRedShow;
						redCountTime.isRedShow = true;
					}
				}
				if(!fragment.isShowDialog){//每一个时间段的红包只显示一次
					fragment.mHandler.sendEmptyMessage(1);
				}
			}
		} else {
			fragment.mLeft_Hour = 0;
			fragment.mLeft_min = 0;
			fragment.mLeft_sec = 0;
		}
		// The redraw is requested on every broadcast, including when the countdown was zeroed.
		fragment.mHandler.sendEmptyMessage(0);
	}

}
