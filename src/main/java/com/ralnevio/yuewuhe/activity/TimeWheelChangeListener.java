/*
 * Copies the entry at a wheel's new index into the activity. The wheel with id wheelview_week sets
 * weekInfo from dateInfo, and any other wheel sets dayInfo from dayInfos.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.yuewuhe.view.wheelview.widget.WheelView;

/**
 * 到店时间滚轮：日期滚轮改 weekInfo，时段滚轮改 dayInfo
 */
class TimeWheelChangeListener implements OnWheelChangedListener {
	final ToStoreOrderActivity activity;
	final String[] dateInfo;
	final String[] dayInfos;

	TimeWheelChangeListener(ToStoreOrderActivity activity, String[] dateInfo, String[] dayInfos) {
		this.activity = activity;
		this.dateInfo = dateInfo;
		this.dayInfos = dayInfos;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel.getId() == R.id.wheelview_week) {
			// An index outside the array is ignored, so the previous selection stays in place.
			if (newValue >= 0 && newValue < dateInfo.length) {
				activity.weekInfo = dateInfo[newValue];
			}
		} else if (newValue >= 0 && newValue < dayInfos.length) {
			activity.dayInfo = dayInfos[newValue];
		}
	}
}
