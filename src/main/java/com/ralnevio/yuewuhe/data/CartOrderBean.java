package com.ralnevio.yuewuhe.data;

import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One shop's cart group together with its item lines. clone() copies it deeply through Java
 * serialization.
 */
public class CartOrderBean extends BaseBean implements Serializable, Cloneable {

	/**
	 * A stored serialized cart can only be read back while this value stays the same.
	 */
	private static final long serialVersionUID = 4695659426810259494L;
	/**
	 * 运费
	 */
	private String shipping_fee;
	/**
	 * 购物车用户id
	 */
	private String userId;
	/***
	 * 购物车车型子产品
	 */
	private List<CartOrderDetailBean> cartlist = new ArrayList<CartOrderDetailBean>();
	/**
	 * 商铺id
	 */
	private String shopid;
	/**
	 * 购物车商铺名称
	 */
	private String shop_name;
	/**
	 * 添加时间
	 */
	private String addTime;
	/**
	 * 是否选中车型
	 */
	private boolean isCheck;
	/**
	 * 是否允许发票
	 */
	private int invoice;
	/**
	 * 是否支持货到付款
	 */
	private int cash_flag;

	private int isClose;
	/**
	 * 评论字段
	 */
	private int is_cmt;


	//赠送
	private List<GiveEntity> give;
	//扣除
	private List<DeductEntity> deduct;
	//返回
	@SerializedName("return")
	private List<ReturnEntity> renturEntity;

	// deep copy through serialization; null if copying fails
	@Override
	public Object clone() throws CloneNotSupportedException {
		Object obj = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bao);
			// Every referenced object must be Serializable, including the cart lines and the give,
			// deduct and return entries. Otherwise writeObject throws and clone returns null.
			oos.writeObject(this);

			ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bai);
			obj = ois.readObject();

		} catch (Exception e) {
			// Failures are only printed, so callers must check the result for null.
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return addTime;
	}

	/**
	 * @return the cartOrdetDetailsLists
	 */
	public List<CartOrderDetailBean> getCartOrdetDetailsLists() {
		// An alias of getCartlist. Both return the same list object, so a change made through
		// either shows in both.
		return cartlist;
	}

	/**
	 * @return the cartlist
	 */
	public List<CartOrderDetailBean> getCartlist() {
		return cartlist;
	}

	public int getCash_flag() {
		return cash_flag;
	}

	/**
	 * @return the deduct
	 */
	public List<DeductEntity> getDeduct() {
		return deduct;
	}

	/**
	 * @return the give
	 */
	public List<GiveEntity> getGive() {
		return give;
	}

	/**
	 * @return the invoice
	 */
	public int getInvoice() {
		return invoice;
	}

	/**
	 * @return the isClose
	 */
	public int getIsClose() {
		return isClose;
	}

	public int getIs_cmt() {
		return is_cmt;
	}

	/**
	 * @return the renturEntity
	 */
	public List<ReturnEntity> getRenturEntity() {
		return renturEntity;
	}

	/**
	 * @return the shipping_fee
	 */
	public String getShipping_fee() {
		return shipping_fee;
	}

	/**
	 * @return the shopId
	 */
	public String getShopId() {
		return shopid;
	}

	/**
	 * @return the shopName
	 */
	public String getShopName() {
		// getShopName and getShop_name read the same field, as do getShopId and getShopid.
		return shop_name;
	}

	/**
	 * @return the shop_name
	 */
	public String getShop_name() {
		return shop_name;
	}

	/**
	 * @return the shopid
	 */
	public String getShopid() {
		return shopid;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the isCheck
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Returns a List<CartOrderBean> or null, following the same input rules as AddressBean.parser,
	 * and leaves this instance unchanged. Gson creates each element through the no-arg
	 * constructor, so cartlist is empty rather than null when the JSON has no cartlist key.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<CartOrderBean> cartOrderBeanList = null;
		String result = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CartOrderBean>>() {
				}.getType();
				cartOrderBeanList = gson.fromJson(result, type);
			}
		}
		return (T) cartOrderBeanList;
	}

	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * @param cartOrdetDetailsLists the cartOrdetDetailsLists to set
	 */
	public void setCartOrdetDetailsLists(List<CartOrderDetailBean> cartOrdetDetailsLists) {
		cartlist = cartOrdetDetailsLists;
	}

	/**
	 * @param cartlist the cartlist to set
	 */
	public void setCartlist(List<CartOrderDetailBean> cartlist) {
		this.cartlist = cartlist;
	}

	/**
	 * 设置是否支持货到付款
	 *
	 * @param cash_flag
	 */
	public void setCash_flag(int cash_flag) {
		this.cash_flag = cash_flag;
	}

	/**
	 * @param isCheck the isCheck to set
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * @param deduct the deduct to set
	 */
	public void setDeduct(List<DeductEntity> deduct) {
		this.deduct = deduct;
	}

	/**
	 * @param give the give to set
	 */
	public void setGive(List<GiveEntity> give) {
		this.give = give;
	}

	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	/**
	 * @param isClose the isClose to set
	 */
	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	/**
	 * 设置是否评论标志
	 *
	 * @param is_cmt
	 */
	public void setIs_cmt(int is_cmt) {
		this.is_cmt = is_cmt;
	}

	/**
	 * @param renturEntity the renturEntity to set
	 */
	public void setRenturEntity(List<ReturnEntity> renturEntity) {
		this.renturEntity = renturEntity;
	}

	/**
	 * @param shipping_fee the shipping_fee to set
	 */
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	/**
	 * @param shopId the shopId to set
	 */
	public void setShopId(String shopId) {
		shopid = shopId;
	}

	/**
	 * @param shopName the shopName to set
	 */
	public void setShopName(String shopName) {
		shop_name = shopName;
	}

	/**
	 * @param shop_name the shop_name to set
	 */
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * @param shopid the shopid to set
	 */
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public JSONObject toJson() {
		JSONObject jsonShopobj = new JSONObject();

		return jsonShopobj;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out invoice, cash_flag, isClose, is_cmt and the give, deduct and return lists.
		return "shipping_fee=" + shipping_fee + ", userId=" + userId + ", shopid=" + shopid + ", shop_name=" + shop_name + ", addTime=" + addTime + ", isCheck=" + isCheck + ", cartlist=" + cartlist + "";
	}


}
