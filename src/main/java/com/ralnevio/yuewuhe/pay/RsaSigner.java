package com.ralnevio.yuewuhe.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息签名：商户 PKCS8 私钥(Base64)做 SHA1withRSA 签名，结果 Base64 编码。
 */
public final class RsaSigner {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	private RsaSigner() {
	}

	/**
	 * @param content    待签名的订单信息
	 * @param privateKey PKCS8 格式私钥的 Base64 文本
	 * @return 签名的 Base64 文本，私钥不对时为 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));

			return Base64Util.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
