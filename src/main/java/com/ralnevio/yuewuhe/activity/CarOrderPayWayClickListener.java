/*
 * Handles a tap on a payment way. It marks the row as selected in the adapter, stores that row's
 * pay type on the activity, and then adjusts the coupon and balance sections.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.enums.PayWayType;

class CarOrderPayWayClickListener implements AdapterView.OnItemClickListener {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderPayWayClickListener(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.mOrderPayTypeAdapter.setSelectedPosition(position);//设置支付方式的刷新布局
		activity.mPayWayType = activity.payWayDataList.get(position).payType;
		
		// Pay type 1 hides both sections and clears the calculations through removeAllCalculate.
		// Any other type shows coupons, and shows the balance layout only when isOpenBalance is
		// true and myBalance is above zero. Otherwise the balance layout is left as it was.
		if (activity.payWayDataList.get(position).payType.equals(PayWayType.valueOfType(1).getType())) {
			activity.mCouponLayout.setVisibility(View.GONE);
			activity.mBalanceLayout.setVisibility(View.GONE);
			activity.removeAllCalculate();
		} else {
			activity.mCouponLayout.setVisibility(View.VISIBLE);
			if (activity.isOpenBalance()) {
				if(activity.myBalance>0){
					activity.mBalanceLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
