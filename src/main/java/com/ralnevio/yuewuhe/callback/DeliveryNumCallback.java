package com.ralnevio.yuewuhe.callback;

/**
 * 配送订单各状态数量回调，由宿主Activity实现，各订单列表Fragment调用
 */
public interface DeliveryNumCallback {

    /**
     * 刷新各状态的订单数量
     *
     * @param order0 待接单
     * @param order1 待取件
     * @param order2 待送达
     * @param order3 已完成
     */
    void onDeliveryNumListener(int order0, int order1, int order2, int order3);

    /**
     * 订单状态改变后，数量变化的通知(需要刷新其它列表)
     */
    void onDeliveryDataChangeListener(int order0, int order1, int order2, int order3);
}
