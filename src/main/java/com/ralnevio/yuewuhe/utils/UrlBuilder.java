/*
 * Builds detail-page URLs on the web server. Each template joins AppSettings.serverUrl, a page
 * path, a fixed accid and a %s slot for the item id. Each getter formats the id in, inserts an
 * scode from MiscUtils.md5Half of the user id when that id is not blank, and appends
 * AppSettings.chanceAppParam. The appendScode helpers add the same suffix to a URL the caller
 * built.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.LoginBean;

public class UrlBuilder {
	
	/**
	 * Templates other than PRODUCT_URL already end with AppSettings.chanceAppParam before a getter
	 * appends it again after the optional scode.
	 */
	private static final String OUTSHOP_URL = AppSettings.serverUrl + "wweb_8/outshop.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	private static final String SHOP_URL = AppSettings.serverUrl + "wweb_8/shop.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	private static final String BBS_DETAIL_URL = AppSettings.serverUrl + "wweb_8/bbs_detail.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	private static final String USED_ITEM_URL = AppSettings.serverUrl + "wweb_8/useditem.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	private static final String HOUSE_URL = AppSettings.serverUrl + "wweb_8/house.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	private static final String NEWS_URL = AppSettings.serverUrl + "wweb_8/news.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	/**
	 * This template carries no chanceAppParam of its own, so getProductUrl's result contains it
	 * once, at the end.
	 */
	private static final String PRODUCT_URL = AppSettings.serverUrl + "wweb_8/product.php?accid=165&id=%s";
	
	private static final String YELLOW_URL = AppSettings.serverUrl + "wweb_8/yellow.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	/** 一元商城商品详情 */
	private static final String ONE_YUAN_PRODUCT_DETAIL_URL=AppSettings.serverUrl+"wweb_8/1yuan_products_detail.php?accid=165&pid=%1$s&tid=%2$s"+AppSettings.chanceAppParam;
	
	/** 一元商城的商品评论 */
	private static final String ONE_YUAN_COMMENT_URL = AppSettings.serverUrl + "wweb_8/1yuan_products_comment.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	/** 红包详情 */
	private static final String LUCK_MONEY_DETAIL_URL = AppSettings.serverUrl + "wweb_8/luck_moneys_detail.php?accid=165&id=%s" + AppSettings.chanceAppParam;
	
	/** 我的红包详情 */
	private static final String MY_LUCK_MONEYS_URL = AppSettings.serverUrl + "wweb_8/myluck_moneys.php?accid=165&uid=%s" + AppSettings.chanceAppParam;
	
	private static final String JOB_DETAIL_URL = AppSettings.serverUrl + "wweb_8/job_detail.php?accid=165&id=%s"+AppSettings.chanceAppParam;

	private static final String DYNAMIC_URL = AppSettings.serverUrl + "wweb_8/dynamic.php?accid=165&id=%s" + AppSettings.chanceAppParam;

	/**
	 * A blank id gives an empty string; otherwise the same id fills uid and is the input to
	 * md5Half for scode.
	 */
	public static String getMyLuckMoneysUrl(String id){
		if(StringUtils.isBlank(id))return "";
		return String.format(MY_LUCK_MONEYS_URL, id) + "&scode=" + MiscUtils.md5Half(id) + AppSettings.chanceAppParam;
	}

	/**
	 * A null user or a blank user id gets only chanceAppParam and no scode.
	 */
	public static String appendScode(String baseUrl, LoginBean loginedUser) {
		if (loginedUser != null && !StringUtils.isBlank(loginedUser.id)) {
			baseUrl += "&scode=" + MiscUtils.md5Half(loginedUser.id) + AppSettings.chanceAppParam;
		} else {
			baseUrl += AppSettings.chanceAppParam;
		}
		return baseUrl;
	}

	/**
	 * The getters from here on share one pattern: a blank user id yields the formatted template
	 * plus chanceAppParam, and any other id puts an scode before that parameter.
	 */
	public static String getYellowUrl(String yellowId, String userId) {
		if (StringUtils.isBlank(userId)) {
			return String.format(YELLOW_URL, yellowId) + AppSettings.chanceAppParam;
		} else {
			return String.format(YELLOW_URL, yellowId) + "&scode=" + MiscUtils.md5Half(userId) + AppSettings.chanceAppParam;
		}
	}
	
	/**
	 * The template uses positional slots, so id fills pid and shopId fills tid: arguments 7 and 3
	 * give pid=7&tid=3.
	 */
	public static String getOneYuanDetailUrl(String id, String shopId, String userId) {
		if (StringUtils.isBlank(userId)) {
			return String.format(ONE_YUAN_PRODUCT_DETAIL_URL, id, shopId) + AppSettings.chanceAppParam;
		} else {
			return String.format(ONE_YUAN_PRODUCT_DETAIL_URL, id, shopId) + "&scode=" + MiscUtils.md5Half(userId) + AppSettings.chanceAppParam;
		}
	}
	
	/**
	 * Gives the same result as appendScode, which already leaves out scode when no user id is
	 * present.
	 */
	public static String appendScodeIfLoggedIn(String baseUrl, LoginBean loginedUser) {
		// 已登录时追加scode
		return appendScode(baseUrl, loginedUser);
	}
	
	public static String getLuckMoneyDetailUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(LUCK_MONEY_DETAIL_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(LUCK_MONEY_DETAIL_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getProductUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(PRODUCT_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(PRODUCT_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getNewsUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(NEWS_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(NEWS_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getUsedItemUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(USED_ITEM_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(USED_ITEM_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getHouseUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(HOUSE_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(HOUSE_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getBbsDetailUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(BBS_DETAIL_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(BBS_DETAIL_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getShopUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(SHOP_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(SHOP_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getOutShopUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(OUTSHOP_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(OUTSHOP_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	/**
	 * The shopId argument fills the id parameter of the comment page.
	 */
	public static String getOneYuanCommentUrl(String shopId, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(ONE_YUAN_COMMENT_URL, shopId) + AppSettings.chanceAppParam;
		} else {
			return String.format(ONE_YUAN_COMMENT_URL, shopId) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
	
	public static String getJobDetailUrl(String id, String loginUserId) {
		if (StringUtils.isBlank(loginUserId)) {
			return String.format(JOB_DETAIL_URL, id) + AppSettings.chanceAppParam;
		} else {
			return String.format(JOB_DETAIL_URL, id) + "&scode=" + MiscUtils.md5Half(loginUserId) + AppSettings.chanceAppParam;
		}
	}
}
