/*
 * Stand-in for the ShareSDK share/sign-in SDK (cn.sharesdk.framework.ShareSDK), which can't be had.
 * Only the members the app calls. There is nothing to start or stop here: both are no-ops, and
 * sharing itself is answered by OnekeyShare as a failure.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
