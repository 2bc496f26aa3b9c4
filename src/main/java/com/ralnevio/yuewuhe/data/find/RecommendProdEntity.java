package com.ralnevio.yuewuhe.data.find;

/**
 * 发现页推荐广告图的一项。
 */
public class RecommendProdEntity {

	/**
	 * 广告图片地址
	 */
	public String image;
}
