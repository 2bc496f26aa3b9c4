package com.ralnevio.yuewuhe.adapter.takeaway;

/**
 * 商品行或购物车行上的加减份数
 */
public interface OnGoodsNumberChangeListener {

	/**
	 * @param goodsId 商品id
	 * @param add     true 加一份，false 减一份
	 */
	void onNumberChange(String goodsId, boolean add);
}
