/*
 * Turns server date strings into Date values and back into display text, and answers deadline,
 * countdown and opening-hours questions against the device clock. Nearly every method goes through
 * parse, which reads all-digit text as a Unix timestamp and otherwise tries each entry of PATTERNS
 * strictly, requiring the whole trimmed text to match. Deadline checks use parseEnd instead, which
 * moves a date-only value to the last second of that day. Each call creates its own
 * SimpleDateFormat and Calendar. Most methods turn unparseable input into a fallback value (empty
 * string, 0, false or the input itself) instead of throwing.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间工具类。
 * <p>
 * 服务器返回的时间一般为"yyyy-MM-dd HH:mm:ss"，也接受"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、
 * "/"分隔的日期以及秒或毫秒的时间戳。只有日期的截止时间按当天23:59:59算。
 */
public class DateUtils {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * 接单后多少分钟内可以取消订单
     */
    public static final int CANCEL_MINUTES = 5;

    /**
     * 订单未支付自动关闭的时间(分钟)
     */
    public static final int PAY_EXPIRE_MINUTES = 15;

    /**
     * Date-time forms with '-' or '/' separators, with or without seconds, plus the two date-only
     * forms that parseEnd extends to the end of the day.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static final long MINUTE = 60 * 1000L;

    private static final long HOUR = 60 * MINUTE;

    /**
     * DAY is a fixed 24 hours, which is why dayDiff rounds instead of dividing exactly.
     */
    private static final long DAY = 24 * HOUR;

    // ------------------------------------------------------------------ 下拉刷新时间

    /**
     * 下拉刷新"最后更新"文字：当前的日期和时间(按系统语言简写)
     */
    public static String getRefreshTime(Context context) {
        // Uses the platform's locale-aware android.text.format.DateUtils, written fully qualified
        // because this class has the same simple name.
        return android.text.format.DateUtils.formatDateTime(context, System.currentTimeMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * 同 {@link #getRefreshTime(Context)}
     */
    public static String getRefreshTimeLabel(Context context) {
        return getRefreshTime(context);
    }

    /**
     * 同 {@link #getRefreshTime(Context)}
     */
    public static String getLastUpdatedLabel(Context context) {
        return getRefreshTime(context);
    }

    /**
     * 同 {@link #getRefreshTime(Context)}
     */
    public static String formatRefreshTime(Context context) {
        return getRefreshTime(context);
    }

    // ------------------------------------------------------------------ 格式化/解析

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter each call; an invalid pattern makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 时间显示为"yyyy-MM-dd"，无法解析时原样返回
     */
    public static String formatDate(String time) {
        return reformat(time, PATTERN_DATE);
    }

    /**
     * 时间显示为"yyyy-MM-dd HH:mm"(去掉秒)，无法解析时原样返回
     */
    public static String formatTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 团购消费有效日期，显示为"yyyy年MM月dd日"，无法解析时原样返回
     */
    public static String formatUseDate(String time) {
        return reformat(time, "yyyy年MM月dd日");
    }

    /**
     * 按指定格式解析，失败返回null
     */
    public static Date parseDate(String time, String pattern) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Non-lenient, so a value such as month 13 fails instead of rolling into the next year.
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(time.trim(), pos);
        // Unlike parse, trailing text after a match is accepted; only a parse that consumed
        // nothing, such as an empty string, is a failure.
        return pos.getIndex() == 0 ? null : date;
    }

    /**
     * 解析为毫秒数，失败返回0
     */
    public static long parseToMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 相对现在的友好时间，如"刚刚"、"5分钟前"、"昨天"，无法解析时原样返回
     */
    public static String getFriendlyTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return RelativeTimeFormatter.formatRelativeTime(date);
    }

    // ------------------------------------------------------------------ 当前时间

    /**
     * 当前时间"yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime() {
        return formatDate(new Date(), PATTERN_DATE_TIME);
    }

    /**
     * 同 {@link #getCurrentTime()}
     */
    public static String now() {
        return getCurrentTime();
    }

    /**
     * 当前日期"yyyy-MM-dd"
     */
    public static String getCurrentDate() {
        return formatDate(new Date(), PATTERN_DATE);
    }

    /**
     * Same text as getCurrentDate, but built through dayAfter with an offset of 0.
     */
    public static String getTodayDate() {
        return dayAfter(0);
    }

    public static String getTomorrowDate() {
        return dayAfter(1);
    }

    public static String getDayAfterTomorrowDate() {
        return dayAfter(2);
    }

    /**
     * 从start开始连续count天的日期文字
     *
     * @param withWeek 为true时在日期后加星期，如"2016-05-01 周日"
     */
    public static String[] getDayStrings(Date start, int count, String pattern, boolean withWeek) {
        // A negative count gives an empty array instead of a NegativeArraySizeException; start
        // must not be null.
        String[] days = new String[Math.max(count, 0)];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        for (int i = 0; i < days.length; i++) {
            String day = formatDate(calendar.getTime(), pattern);
            if (withWeek) {
                day = day + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            days[i] = day;
            // Adding to DAY_OF_MONTH rolls over month and year ends, e.g. 2016-01-31 is followed
            // by 2016-02-01.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ------------------------------------------------------------------ 比较

    /**
     * 比较两个时间
     *
     * @return first早于second为负数，相同为0，晚于为正数；任一个无法解析时返回0
     */
    public static int compareTime(String first, String second) {
        Date d1 = parse(first);
        Date d2 = parse(second);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Date.compareTo returns -1, 0 or 1, so a 0 can mean equal times or an unparseable input.
        return d1.compareTo(d2);
    }

    /**
     * first不晚于second(如送达时间不晚于预计时间)时为true，任一个无法解析时为false
     */
    public static boolean isTimeBefore(String first, String second) {
        Date d1 = parse(first);
        Date d2 = parse(second);
        // Equal instants count as before because of <=.
        return d1 != null && d2 != null && d1.getTime() <= d2.getTime();
    }

    /**
     * 截止时间是否已过，无法解析时为false
     */
    public static boolean isExpired(String endTime) {
        // Through parseEnd a date-only deadline such as "2016-05-01" stays valid all that day and
        // only expires after 23:59:59.
        Date end = parseEnd(endTime);
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    /**
     * 截止日期比较当前日期(只比较日期)
     *
     * @return 截止日期在今天之后为1，就是今天为0，已经过去或无法解析为-1
     */
    public static int getDaysBetween(String endTime, String currentDate) {
        Date end = parse(endTime);
        Date current = parse(currentDate);
        if (end == null || current == null) {
            return -1;
        }
        // Only the sign of the calendar-day difference is kept, e.g. end "2016-05-03 08:00"
        // against current "2016-05-01 23:00" is 2 days apart and gives 1.
        return Integer.signum(dayDiff(current, end));
    }

    /**
     * 距离截止日期还有几天(按日期算，今天截止为0，已过为负数)，无法解析时为0
     */
    public static int getDaysLeft(String endTime) {
        Date end = parse(endTime);
        if (end == null) {
            return 0;
        }
        // Days are counted in the default time zone, so an end of tomorrow at 00:30 gives 1 even
        // when it is an hour away.
        return dayDiff(new Date(), end);
    }

    /**
     * 距截止时间剩余的毫秒数(字符串)，用于倒计时；已结束或无法解析时为"false"
     */
    public static String getCountdownSeconds(String endTime) {
        Date end = parseEnd(endTime);
        if (end == null) {
            return "false";
        }
        long left = end.getTime() - System.currentTimeMillis();
        // The value is milliseconds as a decimal string, e.g. 90 seconds left gives "90000";
        // callers must check for the literal "false" before reading a number.
        return left > 0 ? String.valueOf(left) : "false";
    }

    /**
     * 距预计时间剩余的毫秒数，已超时为负数，无法解析为0
     */
    public static long getRemainingMillis(String plannedTime) {
        Date planned = parseEnd(plannedTime);
        if (planned == null) {
            return 0;
        }
        // A result of 0 means either the planned moment itself or unparseable input.
        return planned.getTime() - System.currentTimeMillis();
    }

    /**
     * 是否已超过预计时间，无法解析时为false
     */
    public static boolean isOvertime(String plannedTime) {
        Date planned = parseEnd(plannedTime);
        // Reaching the planned time exactly counts as overtime, matching getRemainingTime's "超时"
        // when left <= 0.
        return planned != null && planned.getTime() <= System.currentTimeMillis();
    }

    /**
     * 距预计时间的剩余时间文字，如"1小时5分钟"、"20分钟"；已超时为"超时"，无法解析为""
     */
    public static String getRemainingTime(String plannedTime) {
        Date planned = parseEnd(plannedTime);
        if (planned == null) {
            return "";
        }
        long left = planned.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "超时";
        }
        // 不足一分钟按一分钟算
        long minutes = (left + MINUTE - 1) / MINUTE;
        // E.g. 65 minutes left (3,900,000 ms) gives "1小时5分钟", and exactly one hour gives "1小时0分钟".
        if (minutes >= 60) {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * 接单后是否还在可取消的时间内({@link #CANCEL_MINUTES}分钟)
     */
    public static boolean isCancelable(String acceptTime) {
        Date accept = parse(acceptTime);
        if (accept == null) {
            return false;
        }
        long passed = System.currentTimeMillis() - accept.getTime();
        // An accept time in the future gives a negative passed value and so counts as cancelable;
        // with 5 minutes the window closes at 300,000 ms.
        return passed < CANCEL_MINUTES * MINUTE;
    }

    /**
     * 当前时间是否在营业时间内
     *
     * @param fromTime 开始时间"HH:mm"
     * @param toTime   结束时间"HH:mm"，不大于开始时间时表示营业到第二天
     * @return 营业时间为空或格式不对时按营业中处理
     */
    public static boolean isInTimeRange(String fromTime, String toTime) {
        int from = minuteOfDay(fromTime);
        int to = minuteOfDay(toTime);
        // minuteOfDay returns -1 for missing or malformed text, and either bound failing means
        // open.
        if (from < 0 || to < 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // E.g. 09:00 to 21:00 gives 540 and 1260, and 21:00 itself is closed because the end is
        // exclusive; equal bounds fall to the wrap-around test, which is true for every minute.
        if (from < to) {
            return now >= from && now < to;
        }
        // 跨过0点
        return now >= from || now < to;
    }

    /**
     * 同 {@link #isInTimeRange(String, String)}
     */
    public static boolean isWithinHours(String fromTime, String toTime) {
        return isInTimeRange(fromTime, toTime);
    }

    /**
     * 送达时间可选列表："HH:mm"，从预计时间开始每10分钟一个，到实际送达时间为止(含)。
     * 送达早于预计时间时只有实际送达时间一项；无法解析时为null
     */
    public static List<String> getTimeRange(String plannedTime, String finishTime) {
        Date planned = parse(plannedTime);
        Date finish = parse(finishTime);
        if (planned == null || finish == null) {
            return null;
        }
        List<String> times = new ArrayList<String>();
        String last = formatDate(finish, "HH:mm");
        // Steps 10 minutes from the planned time while strictly before finish, e.g. planned 10:00
        // and finish 10:25 give 10:00, 10:10, 10:20 and then 10:25; a finish before the planned
        // time skips the loop.
        for (long t = planned.getTime(); t < finish.getTime(); t += 10 * MINUTE) {
            String time = formatDate(new Date(t), "HH:mm");
            if (!times.contains(time)) {
                times.add(time);
            }
        }
        if (!times.contains(last)) {
            times.add(last);
        }
        return times;
    }

    /**
     * 支付宝未付款交易超时时间(it_b_pay)：下单后{@link #PAY_EXPIRE_MINUTES}分钟内剩余的分钟数，如"12m"。
     * 已超时或无法解析时为""
     */
    public static String toPayExpireTime(String orderTime) {
        Date order = parse(orderTime);
        if (order == null) {
            return "";
        }
        // E.g. an order 3.5 minutes ago leaves 11.5 minutes, truncated to "11m".
        long left = order.getTime() + PAY_EXPIRE_MINUTES * MINUTE - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long minutes = left / MINUTE;
        // Under one full minute left still reports "1m", so the text is never "0m".
        if (minutes < 1) {
            minutes = 1;
        }
        return minutes + "m";
    }

    // ------------------------------------------------------------------ 内部

    private static String reformat(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            // Unparseable text is returned as given, untrimmed.
            return time == null ? "" : time;
        }
        return formatDate(date, pattern);
    }

    private static String dayAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding days rolls over month and year ends in the default time zone.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime(), PATTERN_DATE);
    }

    /**
     * 两个时间之间相差的天数(只比较日期)，to在from之后为正
     */
    private static int dayDiff(Date from, Date to) {
        Calendar c1 = startOfDay(from);
        Calendar c2 = startOfDay(to);
        // 加半天再取整，避开夏令时切换带来的误差
        long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
        // E.g. across a spring-forward change the two midnights are 23 hours apart: (23 h + 12 h)
        // / 24 h floors to 1, where plain division gives 0; -48 h gives floor(-1.5) = -2.
        return (int) Math.floor((diff + DAY / 2.0) / DAY);
    }

    /**
     * Clears the time fields in the default time zone, so dayDiff compares local calendar days.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // Only the first two colon-separated parts are read, so "08:30:00" gives 510; a missing
        // colon or non-numeric part gives -1.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            // Hour 24 is allowed, so "24:00" gives 1440, which the current minute (at most 1439)
            // never reaches, leaving the range open until midnight.
            if (hour < 0 || hour > 24 || minute < 0 || minute > 59) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isDateOnly(String time) {
        // True for text of at most 10 characters with no colon that isn't all digits, e.g.
        // "2016-05-01" or "2016/05/01", but not a timestamp like "1462060800".
        return time != null && time.trim().length() <= 10 && time.indexOf(':') < 0 && !isDigits(time.trim());
    }

    private static boolean isDigits(String text) {
        // Empty text counts as not digits.
        if (text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解析截止时间，只有日期时取当天最后一秒
     */
    private static Date parseEnd(String time) {
        Date date = parse(time);
        if (date != null && isDateOnly(time)) {
            // Adds a day minus one second to midnight, e.g. "2016-05-01" becomes 2016-05-01
            // 23:59:59.
            date = new Date(date.getTime() + DAY - 1000);
        }
        return date;
    }

    /**
     * 按支持的格式依次解析，失败返回null
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.length() == 0) {
            return null;
        }
        // Ten digits or fewer are seconds, longer is milliseconds, so "1462060800" and
        // "1462060800000" name the same instant.
        if (isDigits(text)) {
            try {
                long value = Long.parseLong(text);
                // 10位及以下为秒
                return new Date(text.length() <= 10 ? value * 1000 : value);
            } catch (NumberFormatException e) {
                // Digit strings too long for a long are rejected here instead of trying the
                // patterns.
                return null;
            }
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            // The whole trimmed text must be consumed, so "2016-05-01 10:20" is rejected by the
            // seconds pattern but accepted by "yyyy-MM-dd HH:mm".
            if (date != null && pos.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
