/*
 * Represents one recommended shop product, with shop, price, stock, buying-mode and engagement
 * fields, Serializable support and plain getters and setters. Its parser override uses Gson to
 * turn a JSON array string into a list of these entities. This lets the same class serve both as a
 * single item and as the parser for a whole response array. No field carries a Gson annotation, so
 * Gson matches JSON keys to the field names, and renaming a field changes which key fills it.
 */
package com.ralnevio.yuewuhe.data.home;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 推荐的店铺商品
 * 
 */
public class AppRecommendProductEntity extends BaseBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -1798005735824891387L;
	
	private int id;
	private int shopid;
	private String shopname;
	private String name;
	private String image;
	private String middle_image;
	/**
	 * Prices are strings while time_price and shipping_fee are doubles, so the two groups need
	 * different handling when compared or summed.
	 */
	private String price;
	private String discount_price;
	private String description;
	private int send_type;     //加急发货 默认：0不支持
	private int recommended;   //是否首页推荐 默认：0不推荐
	private String phone;
	private String latitude;
	private String longitude;
	/**
	 * Images arrive as an array of strings, separate from the single image and middle_image
	 * fields.
	 */
	private String[] images;
	private int panic_buy;   //是否支持抢购  1支持
	private String panic_buy_price;  //  抢购价格
	private int group_buy;   //是否支持团购  1支持
	private int onhand;   //数量
	private int userid;  
	
	private String time_date;     // 到期天数
	private int time_buy;           // 时间购
	private double time_price;      // 时间购 单价
	
	private int sale_count;  //销量
	private int collect_count;  //收藏数
	private int comment_count;  //评论数
	private int share_count;  //分享量
	
	private double shipping_fee;
	
	private int jfbuy_type;
	private int jfcount;
	private int time_count;

	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getMiddle_image() {
		return middle_image;
	}
	public void setMiddle_image(String middle_image) {
		this.middle_image = middle_image;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getSend_type() {
		return send_type;
	}
	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
	public int getRecommended() {
		return recommended;
	}
	public void setRecommended(int recommended) {
		this.recommended = recommended;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String[] getImages() {
		return images;
	}
	public void setImages(String[] images) {
		this.images = images;
	}
	public int getPanic_buy() {
		return panic_buy;
	}
	public void setPanic_buy(int panic_buy) {
		this.panic_buy = panic_buy;
	}
	public String getPanic_buy_price() {
		return panic_buy_price;
	}
	public void setPanic_buy_price(String panic_buy_price) {
		this.panic_buy_price = panic_buy_price;
	}
	public int getGroup_buy() {
		return group_buy;
	}
	public void setGroup_buy(int group_buy) {
		this.group_buy = group_buy;
	}
	public int getOnhand() {
		return onhand;
	}
	public void setOnhand(int onhand) {
		this.onhand = onhand;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getSale_count() {
		return sale_count;
	}
	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}
	public int getCollect_count() {
		return collect_count;
	}
	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public int getShare_count() {
		return share_count;
	}
	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}
	
	public String getTime_date() {
		return time_date;
	}
	public void setTime_date(String time_date) {
		this.time_date = time_date;
	}
	public int getTime_buy() {
		return time_buy;
	}
	public void setTime_buy(int time_buy) {
		this.time_buy = time_buy;
	}
	public double getTime_price() {
		return time_price;
	}
	public void setTime_price(double time_price) {
		this.time_price = time_price;
	}
	public double getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(double shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public int getJfbuy_type() {
		return jfbuy_type;
	}
	public void setJfbuy_type(int jfbuy_type) {
		this.jfbuy_type = jfbuy_type;
	}
	public int getJfcount() {
		return jfcount;
	}
	public void setJfcount(int jfcount) {
		this.jfcount = jfcount;
	}
	public int getTime_count() {
		return time_count;
	}
	public void setTime_count(int time_count) {
		this.time_count = time_count;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parser(T data) {
		// The result stays null unless parsing happens, so every rejected input returns null to
		// the caller.
		List<AppRecommendProductEntity> result = null;

		// The equality checks compare the raw data object: a String "[]" or "" is rejected, and
		// anything else is converted with toString before the prefix test.
		if (data != null && !data.equals("[]") && !data.equals("")) {
			String temp = data.toString();
			// Only text that starts exactly with "[{" is parsed. "[{"id":3}]" gives a one-item
			// list with id 3, while "[ {" with a space, or a bare object "{...}", returns null.
			if (temp.startsWith("[{")) {
				// The anonymous TypeToken subclass keeps the List element type at runtime, which
				// Gson needs to build AppRecommendProductEntity items instead of generic maps.
				Type type = new TypeToken<List<AppRecommendProductEntity>>() {
				}.getType();

				Gson gson = new Gson();
				result = gson.fromJson(temp, type);
			}
		}
		// The list is returned through an unchecked cast to T, so a caller that expects anything
		// other than a List gets a ClassCastException where it uses the result.
		return (T) result;
	}

}
