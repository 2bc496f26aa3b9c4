package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.data.OrderBean;

/**
 * 我的订单里订单按钮的回调
 */
public interface OnOrderActionListener {

	/** 取消订单 */
	int ACTION_CANCEL = 1;
	/** 去付款 */
	int ACTION_PAY = 2;
	/** 确认收货 */
	int ACTION_CONFIRM = 3;
	/** 到店消费的预约码 */
	int ACTION_QRCODE = 4;
	/** 评价一个商品(sub 为该商品) */
	int ACTION_EVALUATE = 5;

	/**
	 * @param action ACTION_*
	 * @param order  订单
	 * @param sub    评价时为商品行，其它为 null
	 */
	void onOrderAction(int action, OrderBean order, OrderBean.Sub sub);
}
