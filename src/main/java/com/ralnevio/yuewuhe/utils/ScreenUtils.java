/*
 * Screen-width and call-dialog helpers.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralnevio.yuewuhe.callback.ActionCallback;

public class ScreenUtils {

    public static int getContentWidth(Context context) {
	DisplayMetrics displayMetrics = new DisplayMetrics();
	displayMetrics = context.getResources().getDisplayMetrics();
	int screenWidth = displayMetrics.widthPixels;
	// Subtracts a fixed 100 raw pixels, not dp, so the margin looks smaller on denser screens.
	return screenWidth - 100;
    }

    /**
     * 拨打电话
     * 
     * @param context
     * @param telephone
     * @param title
     * @param msg
     * @param positive
     * @param negative
     */
    public static void callPhoneWithPermission(Context context, String telephone,
	    String title,
	    String msg, String positive, String negative) {
	// The call is placed only if the dialog later invokes the action's onAction, which still
	// checks the permission.
	ActionCallback action = new PhoneCallAction(context, telephone);
	DialogUtils.showCallDialog(context, telephone, action, title, msg, positive, negative);
    }

}
