/*
 * Callback that reports a selected first-level merchant type together with the child type chosen
 * under it.
 */
package com.ralnevio.yuewuhe.adapter.find;

import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.data.find.MearchShopType.MearchShopChildType;

/**
 * 商家商品分类选中回调：一级分类和其下选中的二级分类
 */
public interface OnMerchantTypeSelectedListener {

	void onTypeSelected(MearchShopType shopType, MearchShopChildType shopChildType);
}
