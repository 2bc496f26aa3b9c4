/*
 * Static request builders for a user's delivery addresses. Each method fills a Param named after a
 * server operation with the user id and address fields, then hands it to the calling
 * BaseActivity's sendRemoteProto under its own request code (8449 to 8453, skipping 8451).
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.AddressBean;

/**
 * 收货地址(购物车结算选地址、地址管理)
 */
public class AddressRequestHelper {

	/**
	 * 用户的收货地址，默认地址在前；应答解析为 List&lt;AddressBean&gt;
	 */
	public static void getAddressList(BaseActivity activity, String userid) {
		Param params = new Param("addresslist");
		params.add("userid", userid);
		activity.sendRemoteProto(8449, false, params.getParams(), AddressBean.class, false);
	}

	/**
	 * 新增收货地址(addressId 为 null)或修改(addressId 为要改的地址)
	 *
	 * @param area        省、市、区的名称和id
	 * @param defaultFlag 1 设为默认地址
	 */
	public static void saveAddress(BaseActivity activity, String userid, String addressId, String contact,
			String mobile, AddressBean area, String address, String zipcode, int defaultFlag) {
		// A null addressId selects addressadd and any other value selects addressupdate;
		// address_id is added in both cases, so a new address sends it as null.
		Param params = new Param(addressId == null ? "addressadd" : "addressupdate");
		params.add("userid", userid);
		params.add("address_id", addressId);
		params.add("contact", contact);
		params.add("mobile", mobile);
		// area must be non-null, since its province, city and district names and ids are read from
		// it directly.
		params.add("province", area.getProvince());
		params.add("province_id", area.getProvince_id());
		params.add("city", area.getCity());
		params.add("city_id", area.getCity_id());
		params.add("district", area.getDistrict());
		params.add("district_id", area.getDistrict_id());
		params.add("address", address);
		params.add("zipcode", zipcode);
		params.add("default_flag", defaultFlag);
		activity.sendRemoteProto(8450, false, params.getParams(), null, true);
	}

	/**
	 * 删除收货地址
	 */
	public static void deleteAddress(BaseActivity activity, String userid, int addressId) {
		Param params = new Param("addressdelete");
		params.add("userid", userid);
		params.add("address_id", addressId);
		activity.sendRemoteProto(8452, false, params.getParams(), null, true);
	}

	/**
	 * 设为默认收货地址
	 */
	public static void setDefaultAddress(BaseActivity activity, String userid, int addressId) {
		Param params = new Param("addressdefault");
		params.add("userid", userid);
		params.add("address_id", addressId);
		activity.sendRemoteProto(8453, false, params.getParams(), null, true);
	}
}
