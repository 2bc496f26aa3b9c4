/*
 * Does money arithmetic in BigDecimal and turns amounts into display text rounded to cents with
 * trailing zeros removed. Every text result passes through strip, which rounds HALF_UP to two
 * places. The double-based add, subtract, multiply and divide convert through BigDecimal.valueOf,
 * which starts from the double's shortest decimal form, so add(0.1, 0.2) gives 0.3.
 */
package com.ralnevio.yuewuhe.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算和显示。
 * <p>
 * 计算用 BigDecimal，避免 double 相加减出现 0.30000000000000004 这样的结果；
 * 显示时保留两位小数并去掉末尾的0，如 "12.50" 显示为 "12.5"，"10.00" 显示为 "10"。
 */
public class PriceUtils {

    /**
     * 金额文字格式化：四舍五入到分并去掉末尾的0。空值为"0"，不是数字时原样返回
     */
    public static String formatPrice(String price) {
        if (price == null || price.trim().length() == 0) {
            return "0";
        }
        try {
            // Example: " 12.345 " is trimmed, rounded to 12.35 and shown as "12.35"; "abc" fails
            // to parse and comes back unchanged.
            return strip(new BigDecimal(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static String formatPrice(double price) {
        // NaN and infinity cannot become a BigDecimal, because valueOf would throw, so they are
        // shown as "0".
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return "0";
        }
        return strip(BigDecimal.valueOf(price));
    }

    /**
     * 同 {@link #formatPrice(String)}
     */
    public static String format(String price) {
        return formatPrice(price);
    }

    /**
     * 同 {@link #formatPrice(String)}，用于价格、成色等数字
     */
    public static String formatNumber(String number) {
        return formatPrice(number);
    }

    /**
     * 单价乘以数量的总价文字
     *
     * @param count 数量
     * @param price 单价
     */
    public static String calcTotalPrice(int count, String price) {
        // Example: count 3 and price "12.5" give 37.5, shown as "37.5"; a non-numeric price gives
        // 0, shown as "0".
        return formatPrice(multiply(count, price));
    }

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 数量乘以单价，单价不是数字时为0
     */
    public static double multiply(int count, String price) {
        if (price == null || price.trim().length() == 0) {
            return 0;
        }
        try {
            // A negative count is not rejected and yields a negative total.
            return new BigDecimal(price.trim()).multiply(BigDecimal.valueOf(count)).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 除法，结果四舍五入保留两位小数；除数为0时为0
     */
    public static double divide(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        // Example: divide(10, 3) gives 3.33 and divide(2, 3) gives 0.67.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 一元购中奖概率(百分数，不带%)：购买份数 / 总份数 × 100，保留两位小数去掉末尾的0
     */
    public static String winnerProbability(int buyCount, int totalCount) {
        if (totalCount <= 0 || buyCount <= 0) {
            return "0";
        }
        // Multiplying by 100 before dividing keeps the two-place rounding on the percentage
        // itself. Example: 1 of 3 gives 33.33 and shows "33.33"; 3 of 3 gives 100.00 and shows
        // "100".
        BigDecimal percent = BigDecimal.valueOf(buyCount).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(totalCount), 2, RoundingMode.HALF_UP);
        return strip(percent);
    }

    private static String strip(BigDecimal value) {
        BigDecimal scaled = value.setScale(2, RoundingMode.HALF_UP);
        // Any value that rounds to zero, such as 0.004 or -0.001, returns "0" directly.
        if (scaled.signum() == 0) {
            return "0";
        }
        // toPlainString matters because stripTrailingZeros turns 100.00 into 1E+2; plain form
        // prints "100".
        return scaled.stripTrailingZeros().toPlainString();
    }
}
