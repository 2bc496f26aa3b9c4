/*
 * String helpers for blank and empty checks and for a purchase-count label whose number is shown
 * in red.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralnevio.yuewuhe.R;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * Whitespace-only text counts as blank because trim strips leading and trailing spaces and
	 * control characters.
	 */
	public static boolean isBlank(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if a String is empty ("") or null.
	 *
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	
	public static SpannableStringBuilder buildBuyNumSpannable(Context context, int buyNums) {
		String text = String.format(context.getResources().getString(R.string.find_prod_index_buy_num), buyNums);
		// Finds the first occurrence of the number's digits, so digits appearing earlier in the
		// formatted template would be coloured instead.
		int start = text.indexOf(String.valueOf(buyNums));
		
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.RED), start,
				start + String.valueOf(buyNums).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
}
