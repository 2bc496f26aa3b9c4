/*
 * Covers two red-packet calls. The index call is parsed as RedPacketIndexBean under task 4170; the
 * grab call uses task 4171 and gets no bean class.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.red.RedPacketIndexBean;

/**
 * 红包
 */
public class RedPacketRequestHelper {

	/**
	 * 红包主页(RedPacketIndexBean)：红包计划和商家红包；shopid 给出时只要这家店的红包，
	 * userid 给出时带上是否已领取
	 */
	public static void getRedPacketIndex(BaseActivity activity, String shopid, String userid) {
		Param params = new Param("redpacketindex");
		// Ids that StringUtils.isBlank rejects are stored as null, so an empty string and a
		// missing value reach the sender the same way.
		params.add("shopid", StringUtils.isBlank(shopid) ? null : shopid);
		params.add("userid", StringUtils.isBlank(userid) ? null : userid);
		activity.sendRemoteProto(4170, false,
				params.getParams(), RedPacketIndexBean.class, false);
	}

	/**
	 * 抢一个红包，应答 {"money","title"}；抢完了、已经抢过 502
	 */
	public static void grabRedPacket(BaseActivity activity, String userid, String redId) {
		Param params = new Param("redpacketgrab");
		params.add("userid", userid);
		params.add("id", redId);
		// No bean class is given, so per NetStatus a success carries the msg text and a 502
		// carries the error text in the result object.
		activity.sendRemoteProto(4171, false,
				params.getParams());
	}
}
