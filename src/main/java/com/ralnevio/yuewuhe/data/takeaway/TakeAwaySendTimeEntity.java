/*
 * Plain Serializable record for one selectable delivery slot. mintime counts minutes since
 * midnight (13:30 is 13*60+30 = 810), so slots can be compared as integers without parsing the
 * time text.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 可选的一个送达时间
 */
public class TakeAwaySendTimeEntity implements Serializable {

    private static final long serialVersionUID = 202112513450192143L;

    /** 送达时间 HH:mm */
    public String time;
    /** 送达日期 */
    public String date;
    /** 送达时间(当天分钟数) */
    public int mintime;
    /** 该时段运费 */
    public double fee;
    /** 店铺是否只接次日订单 1是 */
    public int nextDayFlag;
    /** 是否次日送达 */
    public boolean isNextDay;
    /** 是否次日的第一个时间 */
    public boolean isNextDayOne;
}
