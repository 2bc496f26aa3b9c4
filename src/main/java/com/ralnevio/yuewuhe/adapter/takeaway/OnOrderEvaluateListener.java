/*
 * Callback that hands a tapped order row's order to the hosting screen.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;

/**
 * 外卖订单列表里点"评价"
 */
public interface OnOrderEvaluateListener {

	void onEvaluate(TakeawayOrderBean order);
}
