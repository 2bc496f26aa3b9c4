/*
 * Formats price strings for display. The two Spannable builders draw the currency sign or unit and
 * any decimals at 11dp and the main number at 18dp. The other helpers truncate prices of 100 or
 * more, group integer digits with commas, and pad a single decimal digit. Only the price builder
 * calls another helper, roundLargePrice.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;

/**
 * 价格格式化工具类。
 * 
 *
 */
public class PriceFormatter {
    
    /**
     * 构建出售的价格显示效果，Spannable对象，带货币符号
     * @param context
     * @param priceWithUnit 价格数字字符串，如："999"、"10.5"
     */
    public static Spannable buildPriceSpannable(Context context,String priceWithUnit) {
        Spannable spannable = null;
        String rmb =  context.getResources().getString(R.string.public_currency_flag);
        // Double.valueOf sits outside the try block, so text that is not a number throws from this
        // method. At 100 or above the decimals are dropped, so "150.75" shows as "<sign>150".
        if(Double.valueOf(priceWithUnit)>=100){
            priceWithUnit = rmb + roundLargePrice(priceWithUnit);
            spannable = new SpannableString(priceWithUnit);
            int length1 = rmb.length();
            int length2 = priceWithUnit.length();
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 11)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 18)), length1, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // Below 100 the number is split at the dot. For "10.5" the text is "<sign>10.5" and
            // length2 is the index of the dot, so "10" is drawn at 18dp and ".5" at 11dp.
            String priceSplits[] = priceWithUnit.split("\\.");
            try {
                // With no dot, the whole number after the sign is drawn at 18dp.
                if(priceSplits.length<2){
                    String priceText = rmb + priceWithUnit;
                    spannable = new SpannableString(priceText);
                    int length1 = rmb.length();
                    int length2 = priceText.length();
                    spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 11)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 18)), length1, length2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    String priceText = rmb + priceSplits[0];
                    priceText =  priceText + "." + priceSplits[1];
                    spannable = new SpannableString(priceText);
                    int length1 = rmb.length();
                    int length2 = priceText.length() - priceSplits[1].length() - 1;
                    int length3 = spannable.length();
                    spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 11)), 0, length1, 
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 18)), length1, length2, 
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 11)), length2, length3, 
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // On any failure the plain input is returned with no currency sign and no sizes.
                LogUtils.logError("price split is error!");
                spannable = new SpannableString(priceWithUnit);
            }
        }
        return spannable;
    }
    
    /**
     * 价格取整（有小数且>=100的）,如：590.0仍为590
     * @param priceWithUnit
     * @return
     */
    public static String roundLargePrice(String priceWithUnit) {
        if(!StringUtils.isBlank(priceWithUnit)) {
            try {
                // The int cast truncates rather than rounds, so "590.9" gives "590". Blank text,
                // text that fails to parse, and values under 100 come back unchanged.
                float f = Float.parseFloat(priceWithUnit);
                if(f >= 100) {
                   return String.valueOf((int)f);//直接取整
                }
            } catch (Exception e) {}
        }
        return priceWithUnit;
    }
    
    /**
     * 构建带积分单位的显示效果，Spannable对象
     * @param context
     * @param priceWithUnit 数值，后面会加上积分单位
     */
    public static Spannable buildUnitSpannable(Context context,String priceWithUnit) {
        Spannable spannable = null;
        // For example, "20" becomes "20<pointsLabel>", with the digits at 18dp and the label at
        // 11dp.
        String text = priceWithUnit+AppSettings.pointsLabel;
        spannable = new SpannableString(text);
        int length1 = priceWithUnit.length();
        int length2 = spannable.length();
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 18)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 11)), length1, length2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
    
    /**
     * 把数字字符串每隔3位数加上一个逗号，用于金额显示
     * @return
     */
    public static String addThousandsSeparators(String numStr) {
        String finalStr = "";
        StringBuilder newInteger = null;
        
        // Works on the reversed text, emitting each full 3-character chunk followed by a comma and
        // stopping at the last partial chunk. "1234567" becomes "765,432,1", which reverses to
        // "1,234,567".
        newInteger = new StringBuilder(numStr).reverse();
        for(int i=0; i<newInteger.length(); i++) {
            if(i*3+3 > newInteger.length()) {
                finalStr = finalStr + newInteger.substring(i*3, newInteger.length());
                break;
            } else {
                finalStr = finalStr + newInteger.substring(i*3,i*3+3) + ",";
            }
        }
        // 去掉最后面的一个','
        if(finalStr.endsWith(",")) {
            // When the length is a multiple of 3, the last chunk leaves a trailing comma. For
            // "123456", the text "654,321," is trimmed here before being reversed to "123,456".
            finalStr = finalStr.substring(0, finalStr.length() - 1);
        }
        
        newInteger = new StringBuilder(finalStr).reverse();
        finalStr = newInteger.toString();
        
        return finalStr;
    }
    
    /**
     * 价格格式化，整数部分加千位分隔符，小数若是只有一位，在后面加个0，如：100.5->100.50
     * @param price
     * @return
     */
    public static String padPriceDecimals(String price) {
        String formatedPrice = null;
        
        // Only text with exactly one dot is reformatted: "1234.5" becomes "1,234.50". Text with no
        // dot, such as "1234", is returned without separators, and decimals of two or more digits
        // are kept as they are.
        String[] array = price.split("\\.");
        if(array.length == 2) {
            String decimals = array[1];
            if(decimals.length() == 1){
                decimals = "." + decimals + "0";
            } else {
                decimals = "." + decimals;
            }
            formatedPrice = addThousandsSeparators(array[0]) + decimals;
        } else {
            formatedPrice = price;
        }
        return formatedPrice;
    }
}
