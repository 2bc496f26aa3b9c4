/*
 * Builds the list of delivery time slots a takeaway shop can offer, each with display time, minute
 * value, date label and fee. getSendTimes picks a first slot, which is now plus transit time or,
 * when nextday_flag is 1, the opening time. It steps forward 20 minutes at a time up to closing
 * time, prices each slot through calculateFee, and then drops slots inside the rest period. Minute
 * values of 1440 or more mean the slot falls on the following day relative to the first slot.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.takeaway.SendTimeAndMoneyEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 送达时间
 */
public class DeliveryTimeUtils {
	
	/**
	 * Returns the fee of the first send_fee window that contains mintime. It returns 0.0 when no
	 * window matches or when any window it reaches is not in H:mm form, and shipping_fee when
	 * send_fee is null. A window whose end is not after its start wraps past midnight: 22:00–02:00
	 * becomes 1320 to 1560, and a slot at 1530 becomes 90 after the modulo, is raised back to
	 * 1530, and matches.
	 */
	private static double calculateFee(TakeAwayOutShopBean shop, int mintime) {
		if (shop.send_fee != null) {
			int duration = 0;
			for (int i = 0; i < shop.send_fee.size(); ++i) {
				SendTimeAndMoneyEntity sendAndMoneyEntity = shop.send_fee.get(i);
				String from = sendAndMoneyEntity.from;
				String to = sendAndMoneyEntity.to;

				String[] fromTime = from.split(":");
				String[] toTime = to.split(":");
				if (toTime.length != 2
						|| fromTime.length != 2) {
					return 0.0;
				}
				int startMin = Integer.parseInt(fromTime[0]) * 60 + Integer.parseInt(fromTime[1]);
				int endMin = Integer.parseInt(toTime[0]) * 60 + Integer.parseInt(toTime[1]);
				if (startMin >= endMin) {
					endMin += 24*60;
				}

				duration = endMin - startMin;
				int slotMin = mintime % (24 * 60);	//过了0点的送达时间按当天的钟点比
				if (slotMin < startMin) {
					slotMin += 24 * 60;
				}
				if (slotMin >= startMin && slotMin < (startMin + duration)) {
					return sendAndMoneyEntity.fee;
				}
			}
			
			return 0.0;
		} else {
			return shop.shipping_fee;
		}
	}

	/**
	 * 取出外卖店铺送达时间列表
	 * 
	 * 
	 * @return 送达时间列表。如果解析营业或关门时间出错，则为null。
	 */

	public static List<TakeAwaySendTimeEntity> getSendTimes(TakeAwayOutShopBean shop) {
		if (shop == null) {
			return null;
		}
		
		int transitTime = 20;	//优先取avg_transit_time，其次为transit_time，默认为20分钟

		// Integer.valueOf throws NumberFormatException on non-numeric transit text, and a value of
		// 0 falls through to the next source.
		if (!StringUtils.isEmpty(shop.avg_transit_time)
				&& Integer.valueOf(shop.avg_transit_time) != 0) {
			transitTime = Integer.valueOf(shop.avg_transit_time);
		} else if (!StringUtils.isEmpty(shop.transit_time)
				&& Integer.valueOf(shop.transit_time) != 0) {
			transitTime = Integer.valueOf(shop.transit_time);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String curTime = formatter.format(new Date(System.currentTimeMillis()));

		List<TakeAwaySendTimeEntity> sendTimeList = new ArrayList<TakeAwaySendTimeEntity>();

		List<TakeAwaySendTimeEntity> sendTimeList2 = new ArrayList<TakeAwaySendTimeEntity>();// 最后处理午休用到

		if (StringUtils.isBlank(shop.from_time)
				|| StringUtils.isBlank(shop.to_time)) {
			return null;
		}

		String from = shop.from_time;	//营业时间
		String to = shop.to_time;
		String[] fromTime = from.split(":");
		String[] toTime = to.split(":");
		String[] curTimeStr = curTime.split(":");
	
		if (fromTime.length != 2 || toTime.length != 2 || curTimeStr.length != 2) {
			LogUtils.d("takeaway 解析营业或关门时间出错!");
			return null;
		}

		int hour, min;
		
		if (shop.nextday_flag == 1) {
			hour = Integer.parseInt(fromTime[0]);
			min = Integer.parseInt(fromTime[1]);
		} else {
			// Whole hours carry over from the added minutes: 13:50 plus 25 gives min 75, so hour
			// 14 and min 15, shown as 14:15.
			min = Integer.parseInt(curTimeStr[1]) + transitTime;
			hour = Integer.parseInt(curTimeStr[0]) + min / 60;
			min = min % 60;
		}

		TakeAwaySendTimeEntity first = new TakeAwaySendTimeEntity();
		first.nextDayFlag = shop.nextday_flag;
		String time = "";

		// An hour of exactly 24 displays as 00 while mintime keeps its 1440-plus value, so fee
		// lookup and the loop below still see it as past midnight.
		if (hour == 24) {
			time = "00:";
		} else if (hour < 10) {
			time = "0" + hour + ":";
		} else {
			time = hour + ":";
		}
		
		if (min < 10) {
			time += "0" + min;
		} else {
			time += min;
		}
		first.time = time;
		first.mintime = hour * 60 + min;
		first.fee = calculateFee(shop, first.mintime);

		if (shop.nextday_flag == 0) {
			first.date = DateUtils.getTodayDate();
		} else {
			first.date = DateUtils.getTomorrowDate();
		}

		// The first slot is always marked as the first of its day and never as next-day, whatever
		// its minute value.
		first.isNextDayOne = true;
		first.isNextDay = false;
	
		sendTimeList.add(first);
	
		int start = hour * 60 + min;
		int end = Integer.valueOf(toTime[0]) * 60 + Integer.valueOf(toTime[1]);

		if (start >= end) {	//关门时间跨过0点
			end += 24 * 60;
		}

		//要求各送达时间要在关门时间之前
		boolean isFlag = false;
		
		// Each pass adds 20 minutes and clamps to closing, so the last slot lands exactly on
		// closing: from 855 (14:15) to 1320 (22:00) the slots are 875 through 1315, then 1320. The
		// first slot itself is never checked against closing.
		while (start < end) {		
			start += 20;		//每隔20分钟一个送达时间
			if (start > end) {
				start = end;
			}
			
			TakeAwaySendTimeEntity ct = new TakeAwaySendTimeEntity();
			
			ct.nextDayFlag = shop.nextday_flag;
			ct.mintime = start;

			int minute = start % 60;

			int hours = start / 60;

			String strMinute;
			
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = String.valueOf(minute);
			}

			String strHour;
			
			if (hours >= 24) {
				hours = hours % 24;

				ct.isNextDay = true;
				
				// Only the first slot that crosses midnight gets isNextDayOne, marking where the
				// later day's group starts.
				if (!isFlag) {
					ct.isNextDayOne = true;
					isFlag = true;
				}
			}
			
			if (hours < 10) {
				strHour = "0" + hours;
			} else {
				strHour = String.valueOf(hours);
			}

			// A crossed slot of a next-day shop is labelled the day after tomorrow, an uncrossed
			// slot of a same-day shop is today, and both mixed cases are tomorrow.
			if (ct.nextDayFlag == 1 && ct.isNextDay) {
				ct.date = DateUtils.getDayAfterTomorrowDate();
			} else if (!ct.isNextDay && ct.nextDayFlag != 1) {
				ct.date = DateUtils.getTodayDate();
			} else {
				ct.date = DateUtils.getTomorrowDate();
			}

			ct.time = strHour + ":" + strMinute;
			ct.fee = calculateFee(shop, ct.mintime);
		
			sendTimeList.add(ct);

		}
	
		String restFrom;
		String restTo;
		
		if (sendTimeList != null
				&& sendTimeList.size() > 0
				&& !StringUtils.isBlank(shop.rest_from)
				&& !StringUtils.isBlank(shop.rest_to)) {

			restFrom = shop.rest_from;
			restTo = shop.rest_to;
			
			String[] restFromTime = restFrom.split(":");
			String[] restToTime = restTo.split(":");
					
			if (restToTime.length != 2 || restFromTime.length != 2) {
				return sendTimeList;
			}
			
			int restFromMin = Integer.parseInt(restFromTime[0]) * 60
							+ Integer.parseInt(restFromTime[1]);
			
			int restToMin = Integer.parseInt(restToTime[0]) * 60
								+ Integer.parseInt(restToTime[1]);

			// A same-day rest that already ended by the first slot moves a day ahead: rest
			// 12:00–13:30 (720–810) with first slot 855 becomes 2160, and the next check lifts its
			// end to 2250.
			if (restToMin <= (hour * 60 + min) && restFromMin < restToMin) {	//今天的休息已过，休息时间从第二天开始算
				restFromMin += 24 * 60;
			}
			
			if (restFromMin >= restToMin) {			
				restToMin += 24 * 60;
			}

			// Slots in the half-open range from restFromMin to restToMin are dropped, and the
			// remaining slots keep their order.
			for (TakeAwaySendTimeEntity st : sendTimeList) {
				if (st.mintime >= restFromMin && st.mintime < restToMin) {
					continue;
				} else {
					sendTimeList2.add(st);
				}
			}
		} else {
			if (sendTimeList != null) {
				sendTimeList2.addAll(sendTimeList);
			}
		}
	
		return sendTimeList2;
	}
}
