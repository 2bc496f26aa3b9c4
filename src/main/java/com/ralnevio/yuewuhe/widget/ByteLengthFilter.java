/*
 * Limits input by a weighted length in which any character outside printable ASCII and outside the
 * half-width forms from '｡' to 'ﾟ' counts as two. Typed or pasted text that would pass the maximum
 * is trimmed or rejected, and the listener is notified when one is set.
 */
package com.ralnevio.yuewuhe.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 中文长度记为2的InputFilter
 */
public class ByteLengthFilter extends InputFilter.LengthFilter {
    private int maxLength;
    private OverLimitListener listener;

    public ByteLengthFilter(int max) {
        super(max);
        maxLength = max;
    }

    public static boolean isDoubleByte(char ch) {
        if ((ch >= ' ' && ch <= '\u007f') || (ch >= '｡' && ch <= 'ﾟ'))
            return false;
        return true;
    }

    public static boolean isEmpty(String text) {

        return text == null || "".equals(text);
    }

    /**
     * Starts from the char count and adds one for each double-width char, so "ab中" gives 4.
     */
    public static int getByteLength(String text) {
        if (isEmpty(text))
            return 0;

        int length = text.length();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (isDoubleByte(ch)) {
                ++length;
            }
        }
        return length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        int removeLength = getByteLength(dest.subSequence(dstart, dend).toString());
        int destLength = getByteLength(dest.toString());
        int sourceLength = getByteLength(source.subSequence(start, end).toString());
        // Room left once the replaced span is taken out; for example, max 10, a 6-unit field and
        // no selection leave 4.
        int keep = this.maxLength - (destLength - removeLength);
        CharSequence result = null;
        if (keep <= 0) {
            result = "";
            if (this.listener != null) {
                this.listener.onOverLimit();
            }
        } else if (keep < sourceLength) {
            // Takes chars while the running weight still fits, so with 4 units left "中文字" stops
            // before 字 and keeps "中文". The whole source weighs more than keep, so the loop always
            // breaks before it reaches end.
            int len = 0;
            int i = start;
            while (i <= end) {
                char ch = source.charAt(i);
                if (isDoubleByte(ch)) {
                    len = len + 2;
                } else {
                    len = len + 1;
                }
                if (len > keep) {
                    break;
                }
                i++;
            }
            if (this.listener != null) {
                this.listener.onOverLimit();
            }
            result = source.subSequence(start, i);
        }
        // Null tells the framework to accept the source unchanged, which happens when it fits.
        return result;
    }

}
