package com.ralnevio.yuewuhe.listener;

/**
 * 优惠券数量回调，由宿主Activity实现
 */
public interface CouponNumberListener {

    /**
     * @param type   数量类型/全部数量
     * @param number 数量
     */
    void onCouponNumberListener(String type, String number);
}
