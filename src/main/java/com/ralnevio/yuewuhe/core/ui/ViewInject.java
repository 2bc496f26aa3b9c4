/*
 * Two helpers for the UI base classes. toast shows a short message from any thread, posting to the
 * main looper when needed. initBindView fills @BindView fields by reflection: it scans the owner's
 * class and its app superclasses, finds each view by id under a root view, checks the field type,
 * assigns the view, and optionally wires the owner as the click listener.
 */
package com.ralnevio.yuewuhe.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ralnevio.yuewuhe.core.app.CoreApplication;
import com.ralnevio.yuewuhe.core.common.LogUtils;

import java.lang.reflect.Field;

/**
 * 界面工具: 短提示, 以及把@BindView注解的字段与界面中的控件绑定
 */
public final class ViewInject {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ViewInject() {
    }

    /**
     * 在当前界面(没有界面时用应用上下文)显示短提示, 可在任意线程调用
     */
    public static void toast(String msg) {
        // Prefers the current non-finishing activity from the stack, and falls back to the
        // application context when no activity is open.
        Context context = OActivityStack.create().topActivity();
        if (context == null) {
            context = CoreApplication.getAppContext();
        }
        toast(context, msg);
    }

    /**
     * 显示短提示, 可在任意线程调用
     */
    public static void toast(Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        // The toast is made with the application context whenever one exists.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toasts are created on the main looper. From any other thread the call is posted and
        // returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 绑定Activity中@BindView注解的字段, 控件从窗口根布局中查找
     */
    public static void initBindView(Activity activity) {
        initBindView(activity, activity.getWindow().getDecorView());
    }

    /**
     * 绑定owner(Activity、Fragment或ViewHolder)中@BindView注解的字段: 按id从rootView中找到控件赋给字段;
     * click为true且owner实现了View.OnClickListener时, 控件的点击交给owner(即其widgetClick(View))
     */
    public static void initBindView(Object owner, View rootView) {
        if (owner == null || rootView == null) {
            return;
        }
        // Walks up from the concrete class, so fields declared in superclasses are bound too. For
        // example, a subclass of OActivity scans itself and OActivity, then stops at
        // FragmentActivity, whose class name begins with "android.".
        for (Class<?> clazz = owner.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            String className = clazz.getName();
            if (className.startsWith("android.") || className.startsWith("java.")) {
                break;
            }
            for (Field field : clazz.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = rootView.findViewById(bindView.id());
                // A missing id is only logged, and the field keeps whatever value it had.
                if (view == null) {
                    LogUtils.debug("@BindView " + className + "." + field.getName() + ": no view with id 0x"
                            + Integer.toHexString(bindView.id()) + " in the layout");
                    continue;
                }
                // A type mismatch throws, instead of leaving a field holding a view of the wrong
                // type.
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException("@BindView " + className + "." + field.getName() + " is "
                            + field.getType().getName() + " but the view is " + view.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("@BindView " + className + "." + field.getName(), e);
                }
                // Click wiring is skipped silently for owners that do not implement
                // View.OnClickListener.
                if (bindView.click() && owner instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }
}
