package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.core.common.StringUtils;

/**
 * 字符串判断，与 core.common.StringUtils 同一套方法(isEmpty/isBlank...)，BaseActivity 用这个名字
 */
public class StringHelper extends StringUtils {
}
