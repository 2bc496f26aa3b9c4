/*
 * Bundles the shop and chosen items handed to the order page. Unset fields are null, and
 * serializing also needs the List implementation to be Serializable; both element types are.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖下单页的入参: 店铺与购买的商品
 */
public class TakeAwayCommitOrderEntity implements Serializable {

    private static final long serialVersionUID = 2147420146026919315L;

    /** 店铺 */
    public TakeAwayOutShopBean shopInfoBean;
    /** 购买的商品 */
    public List<TakeAwaySubEntity> buySubList;
}
