/*
 * Serializable description of one payment method: a title, a name and a nested PaymentConfig made
 * of key and account strings.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

public class AppPaymentEntity implements Serializable {

	private static final long serialVersionUID = -8825154647801367166L;

	public String title;
	public String name;
	public PaymentConfig config ;

	@Override
	public String toString() {
		return "AppPaymentEntity [title=" + title + ", name=" + name + ", config=" + config + "]";
	}

	public class PaymentConfig implements Serializable{
		public String publishable_key;
		public String account;
		public String business_pkcs8_private_key;
		public String business_private_key;
		public String alipay_public_key;
		public String partner_id;
		public String alipay_key;

		@Override
		public String toString() {
			// Only publishable_key is printed, so the outer toString shows just that one value of
			// the config.
			return "publishable_key"+publishable_key;
		}
	}
	
}
