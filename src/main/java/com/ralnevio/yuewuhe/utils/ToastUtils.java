/*
 * Shows toasts. showToast goes through one shared, reused Toast that holds back quick repeats of
 * the same message, while the showShort and showLong variants create a new toast on every call.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.widget.Toast;

/** 
 * @classname  ToastUtils
 * @desc   消息提示类
 */

public class ToastUtils {
	
	private static long lastShowTime=0;
	private static long currentTime=0;
	private static Toast lastToast=null;
	private static String lastMessage;
	
	public static void showToast(Context c, int stringResId){
		showToast(c, c.getString(stringResId));
	}
	
	public static void showToast(Context c, String msg){
		showToastWithDuration(c, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showShortToast(Context c,int stringResId) {
		Toast.makeText(c, stringResId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShortToast(Context c,String str) {
		Toast.makeText(c, str, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context c, String str) {
		showShortToast(c, str);
	}

	public static void showLong(Context c, String str) {
		Toast.makeText(c, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A repeated message is shown again only if more than 2000 ms, or 3500 ms for long duration,
	 * passed since the previous call. Because lastShowTime updates on every call, even held-back
	 * ones, calls at 0, 1500 and 3000 ms show only the first. A different message replaces the
	 * text and shows at once.
	 */
	private static void showToastWithDuration(Context c, String msg, int duration){
	    if(lastToast==null){
	    	// Created once with the first caller's Context and reused for every later showToast
	    	// call.
	    	lastToast=Toast.makeText(c, msg, duration);
	    	lastToast.show();
	    	lastShowTime=System.currentTimeMillis();
	    	lastMessage=msg;
	    }else{
	    	currentTime=System.currentTimeMillis();
	    	if(msg.equals(lastMessage)){
	    		if(currentTime-lastShowTime>(duration==Toast.LENGTH_LONG?3500:2000)){
	    			lastToast.show();
	    		}
	    	}else{
        		lastMessage=msg;
        		lastToast.setText(msg);
	    		lastToast.show();
        	}
	    	lastShowTime=currentTime;
	    } 
	}
}
