/*
 * Starts activities by class; most overloads lead into startActivity(Context, Class, Bundle, int),
 * which builds the Intent through buildIntent. A null Bundle or flags of 0 add nothing, and a
 * Context that is not an Activity also gets FLAG_ACTIVITY_NEW_TASK. startActivityForResult goes
 * through the Fragment so the result returns to it; it builds its own Intent and adds no flags.
 */
package com.ralnevio.yuewuhe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 页面跳转工具：按类启动Activity，参数通过Bundle放入Intent的extras
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null, 0);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, 0);
    }

    /**
     * @param flags 追加到Intent的标志，0为不追加
     */
    public static void startActivity(Context context, Class<?> cls, int flags) {
        startActivity(context, cls, null, flags);
    }

    /**
     * @param bundle 放入Intent的参数，可以为null
     * @param flags  追加到Intent的标志，0为不追加
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle, int flags) {
        context.startActivity(buildIntent(context, cls, bundle, flags));
    }

    /**
     * 同 {@link #startActivity(Context, Class)}
     */
    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    /**
     * 同 {@link #startActivity(Context, Class)}
     */
    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    /**
     * 同 {@link #startActivity(Context, Class, Bundle)}
     */
    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    /**
     * 新开一个页面实例(标准启动方式，当前页面是同一个类时也新建一个，如商品详情中打开关联商品)
     */
    public static void startActivityNewInstance(Context context, Class<?> cls, Bundle bundle) {
        // Adds no flags, so it behaves exactly like startActivity(context, cls, bundle); whether
        // an instance is reused depends only on the target's own launch settings.
        startActivity(context, cls, bundle, 0);
    }

    /**
     * 从Fragment启动并等待结果，结果回到该Fragment的onActivityResult
     */
    public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        // The Fragment's activity is the Context, and the request goes through the fragment so the
        // result comes back to it.
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent buildIntent(Context context, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flags != 0) {
            // addFlags ORs onto existing flags, so a combined value such as
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP sets both.
            intent.addFlags(flags);
        }
        // 非Activity的Context启动页面需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
