/*
 * Checks whether a service with the given full class name appears in the system's list of running
 * services. A missing ActivityManager, a null name or a null list all give false.
 */
package com.ralnevio.yuewuhe.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 后台服务工具类
 */
public class ServiceUtils {

    /**
     * 服务是否正在运行
     *
     * @param className 服务的完整类名，如"com.ralnevio.yuewuhe.service.CountDownService"
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || className == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list, so no match can be cut off by a size limit.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The comparison is an exact, case-sensitive match on the full class name; a simple
            // class name never matches.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
