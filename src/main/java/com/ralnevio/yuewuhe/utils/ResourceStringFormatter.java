/*
 * Thin wrappers that fill arguments into particular string resources or into a format string. Each
 * resource-based getter passes its id and arguments to getString2, which formats them through
 * Resources.getString(id, args). getPointUnitString is the exception: it ignores the context and
 * formats a fixed "%s " pattern followed by AppSettings.pointsLabel.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppSettings;

public class ResourceStringFormatter {
    public static String getString2(Context context, int resId, Object... args){
        // The arguments fill the resource's format specifiers in order.
        return context.getResources().getString(resId, args);
    }
    
    public static String getCurrencyString(Context context, Object... args){
        return getString2(context, R.string.public_currency,args);
    }

    public static String format(String formate, Object... args){
        // String.format uses the default locale, and a missing argument throws
        // MissingFormatArgumentException.
        return String.format(formate, args);
    }
    
    public static String getSaleNumString(Context context, Object... args){
        return getString2(context, R.string.public_sale_num,args);
    }
    
    public static String getPointUnitString(Context context, Object... args){
        // The first argument fills %s, so 20 gives "20 <pointsLabel>". Any extra arguments are
        // ignored.
        return format("%s " + AppSettings.pointsLabel, args);
        
    }
    
    public static String getFocusNumString(Context context, Object... args){
        return getString2(context, R.string.finder_shop_focus_num,args);
    }
    
    public static String getGoodsNumString(Context context, Object... args){
        return getString2(context, R.string.public_goods_num,args);
    }
    
    public static String getGoodNumString(Context context, Object... args){
        return getString2(context, R.string.finder_shop_good_num,args);
    }
    
    public static String getSignString(Context context, Object... args){
        return getString2(context, R.string.public_sign,args);
    }
    
    public static String getPhoneCallString(Context context, Object... args){
        return getString2(context, R.string.public_phone_call_format,args);
    }
    
    public static String getFloorString(Context context, Object... args){
        return getString2(context, R.string.public_comment_floor,args);
    }
}
