/*
 * Formats price text with exactly two decimal places and parses price text to a double, treating
 * blank or non-numeric input as a default.
 */
package com.ralnevio.yuewuhe.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 商品列表价格文字：固定两位小数，如 "12.5" 显示为 "12.50"
 */
public class TwoDecimalPriceFormatter {

    /**
     * 价格显示为两位小数；空值为"0.00"，不是数字时原样返回
     */
    public static String formatPrice(String price) {
        if (price == null || price.trim().length() == 0) {
            return "0.00";
        }
        try {
            // Example: "12.5" gives "12.50", "12.345" rounds HALF_UP to "12.35", and "1E2" prints
            // as "100.00".
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 同 {@link #formatPrice(String)}
     */
    public static String format(String price) {
        return formatPrice(price);
    }

    /**
     * 价格文字转为数值，空值或不是数字时为0
     */
    public static double parsePrice(String price) {
        if (price == null || price.trim().length() == 0) {
            return 0;
        }
        try {
            // Unlike formatPrice, this keeps no rounding: "12.345" stays 12.345.
            return Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
