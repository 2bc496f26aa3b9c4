/*
 * Tests the delivery slots computed for a takeaway shop by shifting the default time zone so the
 * local hour right now is a chosen one, then checking the returned slots against the shop's rest
 * hours and its time-banded fees. The default zone in force when the test instance is created is
 * put back after each test.
 */
package com.ralnevio.yuewuhe.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevio.yuewuhe.data.takeaway.SendTimeAndMoneyEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.utils.DeliveryTimeUtils;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 提交外卖订单时的送达时间(SendTimeLoadTask 用 DeliveryTimeUtils.getSendTimes 从现在起算)：
 * 测试把时区设成此刻当地是某个钟点。
 */
public class DeliveryTimeTest {

    /**
     * Captured at instance creation, before any test has changed the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** 让此刻当地的钟点是 hour 点(分钟不变) */
    private static void nowAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offset is the wanted hour minus the current UTC hour, kept in 0..23 by adding 24 before
        // the modulo: with UTC at 20 and a wanted 12, (12 - 20 + 24) % 24 = 16 gives GMT+16:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utcHour + 24) % 24 + ":00"));
    }

    private static TakeAwayOutShopBean shop(String from, String to, String restFrom, String restTo) {
        TakeAwayOutShopBean shop = new TakeAwayOutShopBean();
        shop.from_time = from;
        shop.to_time = to;
        shop.rest_from = restFrom;
        shop.rest_to = restTo;
        // Transit time and fee are fixed so only the hours differ between tests.
        shop.avg_transit_time = "20";
        shop.shipping_fee = 3;
        return shop;
    }

    /** 午休中下单(12 点多，休息 12:00-14:00)：休息时段里的送达时间都不给 */
    @Test
    public void slotsInTodaysRestAreNotOffered() {
        nowAt(12);
        List<TakeAwaySendTimeEntity> times = DeliveryTimeUtils.getSendTimes(shop("09:00", "21:00", "12:00", "14:00"));
        assertFalse(times.isEmpty());
        for (TakeAwaySendTimeEntity time : times) {
            // mintime counts minutes from midnight, so the 12:00-14:00 rest covers 720 up to but
            // not including 840.
            assertTrue(time.time, time.mintime < 12 * 60 || time.mintime >= 14 * 60);
        }
    }

    /** 深夜下单，过了 0 点的送达时间按 0 点后的时段收费(00:00-04:00 为 5 元，之前 3 元) */
    @Test
    public void slotsAfterMidnightPayTheAfterMidnightFee() {
        nowAt(23);
        TakeAwayOutShopBean shop = shop("09:00", "03:00", "", "");
        shop.send_fee = new ArrayList<SendTimeAndMoneyEntity>();
        shop.send_fee.add(fee("09:00", "00:00", 3));
        shop.send_fee.add(fee("00:00", "04:00", 5));
        List<TakeAwaySendTimeEntity> times = DeliveryTimeUtils.getSendTimes(shop);
        // Times past midnight keep counting beyond 1440: closing at 03:00 makes the last slot 27 *
        // 60 = 1620.
        assertEquals(27 * 60, times.get(times.size() - 1).mintime);
        for (TakeAwaySendTimeEntity time : times) {
            // Slots before 1440 fall in the 3 band, later ones in the 5 band; delta 0 demands
            // exact values.
            assertEquals(time.time, time.mintime < 24 * 60 ? 3.0 : 5.0, time.fee, 0);
        }
    }

    private static SendTimeAndMoneyEntity fee(String from, String to, double money) {
        SendTimeAndMoneyEntity fee = new SendTimeAndMoneyEntity();
        fee.from = from;
        fee.to = to;
        fee.fee = money;
        return fee;
    }
}
