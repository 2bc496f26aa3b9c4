/*
 * Builds server endpoint strings from baseUrl, most as String.format templates with %s or
 * positional %1$s placeholders. The static block picks baseUrl from AppConfig.accountId. Static
 * fields initialize in textual order, so each derived constant below is built after that choice.
 */
package com.ralnevio.yuewuhe.config;

/**
 * Contains the server configs.
 *
 */
public class ServerUrls {
	public static String baseUrl = "http://www.portal.example/";
	static {
		// accountId starts at 165, so the else branch applies unless it was set to 78 before this
		// class first loads.
		if (AppConfig.accountId == 78) {
			baseUrl = "http://all.partner.example/";
		} else {
			baseUrl = "http://www.portal.example/";
		}
	}

	/**
	 * Not built from baseUrl, so the account switch above leaves it unchanged.
	 */
	public static String uploadUrl = "http://image.portal.example/uploadify.php";


	public static final String senderTotalUrl = ServerUrls.baseUrl + "wweb_8/sender_total.php?userid=%s";

	public static final String dynamicUrl = ServerUrls.baseUrl + "wweb_8/dynamic.php?accid=165&id=%s";

	public static final String jobDetailUrl = ServerUrls.baseUrl + "wweb_8/job_detail.php?accid=165&id=%s";


	/**
	 * Latitude is the first argument here, while gmapUrl and directionUrl take longitude first.
	 */
	public static final String pickAddrGmapUrl = ServerUrls.baseUrl + "wweb_8/pick_addr_gmap.php?latitude=%1$s&longitude=%2$s";

	public static final String medalRuleUrl = ServerUrls.baseUrl + "wweb_8/medalrule.html";

	public static final String expressUrl = ServerUrls.baseUrl + "wweb_8/express.php?type=%1$s&postid=%2$s";

	public static final String userSigninUrl = ServerUrls.baseUrl + "wweb_8/user_signin.php?accid=165&userid=%s";
	public static final String qrcodeUrl = ServerUrls.baseUrl + "wweb_8/qrcode.html";

	public static final String computeUrl = ServerUrls.baseUrl + "wweb_8/compute.php?accid=165&prodid=%1$s&termid=%2$s";
	public static final String ruleUrl = ServerUrls.baseUrl + "wweb_8/rule.html";

	/**
	 * Ends with "userid=" and has no placeholder, so callers append the id instead of formatting
	 * it.
	 */
	public static final String depositsUrl = ServerUrls.baseUrl + "wweb_8/deposits.php?accid=165&userid=";
	public static final String consumerRecordUrl = ServerUrls.baseUrl + "wweb_8/consumer_record.php?accid=165&userid=";

	public static final String rootUrl = ServerUrls.baseUrl;


	public static String shareUploadPath = "upload/165/share/";

	//返回相关地址
	public static String weixinNotifyUrl = ServerUrls.baseUrl + "weixin/notify/165";
	//返回相关地址
	public static String alipayNotifyParam = "&notify_url=\"" + ServerUrls.baseUrl + "alipay/notify_url_1city/165";


	/**
	 * 地图页 参数为
	 * 1参为经度
	 * 2参为纬度
	 */
	public static final String gmapUrl = ServerUrls.baseUrl + "wweb_8/gmap.php?longitude=%1$s&latitude=%2$s";
	/**
	 * Takes flongitude, flatitude, then tlongitude, tlatitude, as the query names show.
	 */
	public static final String directionUrl = ServerUrls.baseUrl + "wweb_8/direction.php?flongitude=%1$s&flatitude=%2$s&tlongitude=%3$s&tlatitude=%4$s";
	/**
	 * Takes six positional arguments: three longitude/latitude pairs in that order.
	 */
	public static final String gmapRouteUrl = ServerUrls.baseUrl + "wweb_8/gmap.php?longitude=%1$s&latitude=%2$s&longitude1=%3$s&latitude1=%4$s&longitude2=%5$s&latitude2=%6$s";


}
