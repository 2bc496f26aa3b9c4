/*
 * Base fragment that runs subclass setup in a fixed order from onCreateView. It pairs
 * registerBroadcast with unRegisterBroadcast across the lifetime of the view. Bound views with
 * click enabled call onClick, which forwards to widgetClick. The resource and refresh hooks are
 * empty, left for subclasses to override.
 */
package com.ralnevio.yuewuhe.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类, 创建视图的顺序:
 * inflaterView() 加载布局 -> 绑定@BindView控件 -> initData() -> initWidget(根布局) -> registerBroadcast();
 * 视图销毁时调用unRegisterBroadcast(); click=true的控件点击后回调widgetClick(View)
 */
public abstract class OFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    public Activity mActivity;
    protected View fragmentRootView;

    /**
     * 加载并返回Fragment的根布局
     */
    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // getActivity can return null here, in which case the context passed to onAttach is used.
        mContext = mActivity != null ? mActivity : context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        // Binding searches only the fragment's own root view, so inflaterView must return the
        // complete layout.
        ViewInject.initBindView(this, fragmentRootView);
        initData();
        initWidget(fragmentRootView);
        registerBroadcast();
        return fragmentRootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps this call paired with the registration made in each
        // onCreateView, even when the view is recreated.
        unRegisterBroadcast();
        super.onDestroyView();
    }

    /**
     * 初始化数据, 在控件绑定之后、initWidget之前调用
     */
    protected void initData() {
    }

    /**
     * 初始化控件
     */
    protected void initWidget(View parentView) {
    }

    /**
     * 控件点击回调
     */
    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * 注册广播接收者, 视图创建后调用
     */
    protected void registerBroadcast() {
    }

    /**
     * 注销registerBroadcast中注册的接收者, 视图销毁时调用
     */
    protected void unRegisterBroadcast() {
    }

    /**
     * 界面不可见时释放图片等占内存的资源
     */
    public void relaseResours() {
    }

    /**
     * 界面重新可见时恢复relaseResours释放的资源
     */
    public void reloadResours() {
    }

    /**
     * 宿主用新的参数刷新已显示的Fragment
     */
    public void refreshData(Bundle bundle) {
    }
}
