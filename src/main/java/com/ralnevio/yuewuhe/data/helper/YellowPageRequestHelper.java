/*
 * Builds the business-directory requests: error reports, shop detail, list and keyword search,
 * comment submission and listing, and a call-count report. Most methods go through the activity's
 * sendRemoteProto with a small request code. The list, detail and comment-list calls also pass the
 * bean class for the response. setCallCount is the exception: it needs no activity and calls
 * HttpHelper.send directly with a Context and a Handler in SOAP mode.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.YellowPageDetailBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

/**
 * 商家分类
 */
public class YellowPageRequestHelper {

	/**
	 * 商家纠错
	 */
	public static void getYellowCorrect(BaseActivity activity,
			String comid, int name_error, int address_error,
			int phone_error, String content, String contact) {
		Param params = new Param("yellowcorrect");
		params.add("comid", comid);
		params.add("name_error", name_error);
		params.add("address_error", address_error);
		params.add("phone_error", phone_error);
		// Blank content and contact are left out entirely rather than sent empty. Only content is
		// Base64-encoded; contact goes as plain text.
		if(!StringUtils.isBlank(content)){
			content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
			params.add("content",content);
		}
		if(!StringUtils.isBlank(contact)){
			params.add("contact", contact);
		}
		activity.sendRemoteProto(9, false, params.getParams());
	}
	

	/**
	 * 黄页详情页面
	 */
	public static void getShopDetail(BaseActivity activity, String shopId) {
		Param params = new Param("yellowdetail");
		params.add("shopid", shopId);
		activity.sendRemoteProto(5
				, false, params.getParams(), YellowPageDetailBean.class,false);
	}

	 

	/**
	 * 黄页列表
	 */
	public static void getYellowList(BaseActivity activity, String type, int pageIndex,
			double latitude, double longitude,int istop) {
		Param params = new Param("yellowlist");
		// A type that StringUtils.isEmpty rejects is replaced with "", so ytype is always added
		// with a string value.
		params.add("ytype", StringUtils.isEmpty(type) ? "" : type);
		params.add("page", pageIndex + "");// 页数
		params.add("isTop", istop);	
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		activity.sendRemoteProto(
				4, false,
				params.getParams(), YellowPageBean.class, true);
	}
	
	/**
	 * 搜索黄页
	 * @param activity
	 * @param keyword
	 * @param pageIndex
	 * @param latitude
	 * @param longitude
	 */
	public static void searchYellowList(BaseActivity activity,String keyword, int pageIndex,
			double latitude, double longitude){
		// Uses the same yellowlist action, request code 4 and YellowPageBean class as
		// getYellowList, but sends a keyword instead of ytype and isTop.
		Param params = new Param("yellowlist");
		params.add("page", pageIndex + "");// 页数
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		params.add("keyword", keyword);
		activity.sendRemoteProto(
				4, false,
				params.getParams(), YellowPageBean.class, true);
	}
	
	/**
	 * 黄页详情页提交留言
	 */
	public static void submitToYellowDiscuss(BaseActivity activity, String member_id, String subject_id, String type, String message) {
		activity.showProgressDialog(activity.getString(R.string.progress_yellowpage_detail_comment_sumbit));
		
		Param params = new Param("submitcomments");
		params.add("member_id", member_id);
		params.add("subject_id", subject_id);
		params.add("type", type);
		if(!StringUtils.isBlank(message)){
			// Unlike getYellowCorrect, a blank message is still added, just not encoded.
			message = Base64.encodeToString(message.getBytes(), Base64.DEFAULT);
		}
		params.add("message", message);
		activity.sendRemoteProto(7, false,
				params.getParams());	//传输到服务端
	}
	
	public static void setCallCount(Context context,String userid,String shopid,Handler mHandler) {
		Param params = new Param("submitcallcount");
		// userid is optional: when it is blank the key is omitted and only shopid is reported.
		if(!StringUtils.isBlank(userid)){
			params.add("userid", userid);	
		}
		params.add("shopid", shopid);
		// The Context, mHandler and code 6 are passed straight to HttpHelper.send, so this call
		// needs no activity.
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 6,
				mHandler);
	}
	
	/**
	 * 黄页详情页面评论列表
	 */
	public static void getYellowPageCommentList(BaseActivity activity, String subjectid, String type, String page){
		Param params = new Param("commentlist");
		params.add("subjectid", subjectid);
		params.add("type", type);
		params.add("page", page);
		activity.sendRemoteProto(8,
				false,params.getParams(), CommentEntity.class,true);
	}
}
