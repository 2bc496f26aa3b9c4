/*
 * A Serializable holder for the coupon section's single image URL, read only through its getter.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页"优惠券"版块：版块图片，点击进入领券中心
 */
public class AppHomeCouponEntity implements Serializable {

	private static final long serialVersionUID = 6903771652350238514L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
