/*
 * Turns server text into displayable plain text: Html.fromHtml decodes entities and drops markup,
 * and null becomes "".
 */
package com.ralnevio.yuewuhe.utils;

import android.text.Html;

/**
 * 服务器返回的名称转成可显示的文字：HTML 实体(&amp; &quot; 等)还原为字符，null 转为空串
 */
public final class TextConverter {

    private TextConverter() {
    }

    public static String convert(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString();
    }
}
