/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which can't be had.
 * Only the members the app calls. There is no push server here, so every call is a no-op:
 * nothing is registered and no notification ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
