package com.ralnevio.yuewuhe.core.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注解: 按id从界面根布局中查找控件并赋给字段, click为true时控件的点击交给所属界面的widgetClick(View)
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    /** 控件的资源id */
    int id();

    /** 是否监听点击事件 */
    boolean click() default false;
}
