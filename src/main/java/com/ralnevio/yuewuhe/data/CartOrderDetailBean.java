/*
 * Holds one cart line as plain values: ids, name, picture, chosen attributes, price and subtotal
 * as text, quantity and points as ints, plus a selection flag kept only on the client. Every field
 * is a primitive or a String, so a serialization copy duplicates the whole object with nothing
 * left shared between copy and source.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;

/**
 * 购物车里某个商铺下的一条商品。CartOrderBean.clone() 通过序列化深拷贝，所以实现 Serializable。
 */
public class CartOrderDetailBean implements Serializable {

	/**
	 * Fixed version id; changing it or changing a field's type makes streams written with the old
	 * class unreadable.
	 */
	private static final long serialVersionUID = -2609153271948803517L;
	/**
	 * 购物车条目id
	 */
	private int cartid;
	/**
	 * 商品id
	 */
	private String goods_id;
	/**
	 * 商品名称
	 */
	private String goods_name;
	/**
	 * 商品图片
	 */
	private String picture;
	/**
	 * 所选规格属性
	 */
	private String attrs;
	/**
	 * 单价
	 */
	private String goods_price;
	/**
	 * 购买数量
	 */
	private int goods_number;
	/**
	 * 小计
	 */
	private String subtotal;
	/**
	 * 所需积分
	 */
	private int jfcount;
	/**
	 * 是否选中，本地状态
	 */
	private boolean isCheck;

	public int getCartid() {
		return cartid;
	}

	public void setCartid(int cartid) {
		this.cartid = cartid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getAttrs() {
		return attrs;
	}

	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public int getGoods_number() {
		return goods_number;
	}

	/**
	 * Only the count changes here; subtotal is a separate text field and is not recalculated, so a
	 * caller that edits the quantity must set it too.
	 */
	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public int getJfcount() {
		return jfcount;
	}

	public void setJfcount(int jfcount) {
		this.jfcount = jfcount;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
