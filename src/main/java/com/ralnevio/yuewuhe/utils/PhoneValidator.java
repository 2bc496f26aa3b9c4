/*
 * Checks phone numbers and verification codes, and masks phone numbers, using rules picked by
 * AppConfig.accountId. Account 61 expects "04" followed by 8 digits, account 157 expects any 10
 * digits, and every other account expects 11 characters starting with 1, a character from
 * [3,4,5,6,8,7], and 9 digits. Each pattern is compiled again on every call.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机相关的处理类
 * 
 *
 */
public class PhoneValidator {
    
    /**
     * 遮罩手机号
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
        String maskedPhone = phone;
        if(isNonEmptyPhone(phone)) {
            // Keeps the first 3 characters and everything from index 7 onward. "13812345678"
            // becomes "138****5678" and "0412345678" becomes "041****678". Text that fails
            // isNonEmptyPhone is returned as given.
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return maskedPhone;
    }
    
    /**
     * 验证手机格式
     */
    public static boolean matchesPhone(CharSequence target) {
        boolean isMatched = false;
        // There is no blank check here, so an empty string simply fails whichever pattern is
        // chosen.
        if(AppConfig.accountId == 61){
            String phone = "^04[0-9]{8}$";//10位数
            Pattern p = Pattern.compile(phone);
            Matcher m = p.matcher(target);
            isMatched = m.matches();
        } else if(AppConfig.accountId == 157){
            String phone = "^[0-9]{10}$";
            Pattern p = Pattern.compile(phone);
            Matcher m = p.matcher(target);
            isMatched = m.matches();
        } else {
            String phone = "^(1[3,4,5,6,8,7][\\d]{9})$";
            Pattern p = Pattern.compile(phone);
            Matcher m = p.matcher(target);
            isMatched = m.matches();
        }
        
        return isMatched;
    }
    
    public static boolean isPhone(String text) {
        boolean result = true;
        if(!StringUtils.isBlank(text)) {
            // For accounts 61 and 157 any non-blank text passes. This is looser than matchesPhone,
            // which checks length there too.
            if(AppConfig.accountId == 61 || AppConfig.accountId == 157) {
                // 这两个账号下非空即视为合法
            } else {
                result = Pattern.compile("^(1[3,4,5,6,8,7][\\d]{9})$").matcher(text).matches();
            }
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * 验证验证码是否合法
     * @param text
     * @return
     */
    public static boolean isVerifyCode(String text) {
        boolean result = true;
        if(!StringUtils.isBlank(text)) {
            //验证码4位
            if(AppConfig.accountId == 61) {
                // Codes must be exactly 4 digits for account 61, 7 digits for account 157, and 6
                // digits otherwise.
                result = Pattern.compile("^[0-9]{4}$").matcher(text).matches();
            } else if (AppConfig.accountId == 157) {//验证码7位
                result = Pattern.compile("^[0-9]{7}$").matcher(text).matches();
            } else {
                result = Pattern.compile("^[0-9]{6}$").matcher(text).matches();
            }
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * Uses the same rules as matchesPhone but rejects blank text first. Because every accepted
     * form has at least 10 characters, maskPhone's substring(7) is always in range.
     */
    private static boolean isNonEmptyPhone(String text) {
        boolean result = true;
        if(!StringUtils.isBlank(text)) {
            if(AppConfig.accountId == 61) {//10位数
                result = Pattern.compile("^04[0-9]{8}$").matcher(text).matches();
            } else if (AppConfig.accountId == 157) {//10位数
                result = Pattern.compile("^[0-9]{10}$").matcher(text).matches();
            } else {
                result = Pattern.compile("^(1[3,4,5,6,8,7][\\d]{9})$").matcher(text).matches();
            }
        } else {
            result = false;
        }
        return result;
    }
}
