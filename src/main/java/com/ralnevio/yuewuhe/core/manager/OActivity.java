/*
 * Base activity that runs every subclass's setup steps in a fixed order from onCreate. It keeps
 * itself registered in the shared OActivityStack between onCreate and onDestroy. Clicks on bound
 * views arrive through onClick and are forwarded to widgetClick. The showActivity and skipActivity
 * helpers start screens from an activity the caller supplies.
 */
package com.ralnevio.yuewuhe.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralnevio.yuewuhe.core.ui.OActivityStack;
import com.ralnevio.yuewuhe.core.ui.ViewInject;

/**
 * Activity基类, 规定界面的初始化顺序:
 * setRootView() 设置布局 -> 绑定@BindView控件 -> initData() 准备数据 -> initWidget() 初始化控件;
 * click=true的控件点击后回调widgetClick(View)
 */
public abstract class OActivity extends FragmentActivity implements View.OnClickListener {
    public Context mContext;
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mActivity = this;
        // Registered before super.onCreate, so the activity is already in the stack while the
        // subclass sets up its screen.
        OActivityStack.create().addActivity(this);
        super.onCreate(savedInstanceState);
        // setRootView must set the content view here, because binding searches the window's decor
        // view and would find nothing beforehand.
        setRootView();
        ViewInject.initBindView(this);
        initData();
        initWidget();
    }

    /**
     * 设置界面布局
     */
    public abstract void setRootView();

    /**
     * 初始化数据, 在控件绑定之后、initWidget之前调用
     */
    public void initData() {
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
    }

    /**
     * 控件点击回调
     */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * 打开界面
     */
    public void showActivity(Activity from, Class<?> cls) {
        showActivity(from, new Intent(from, cls));
    }

    /**
     * 打开界面, extras放入Intent
     */
    public void showActivity(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        showActivity(from, intent);
    }

    public void showActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    /**
     * 打开界面并结束当前界面
     */
    public void skipActivity(Activity from, Class<?> cls) {
        // The new screen is started before the caller is finished. The activity finished is the
        // one passed as from, not necessarily this one.
        showActivity(from, cls);
        from.finish();
    }

    /**
     * 未读消息数变化的回调, 需要显示消息数的界面覆写
     */
    public void onMessageNumberLisener(int number) {
    }

    @Override
    protected void onDestroy() {
        OActivityStack.create().removeActivity(this);
        super.onDestroy();
    }
}
