/*
 * Stores the items as any Collection. getItem indexes a List directly and walks other collections
 * in iteration order. getView reuses or creates a ViewHolder for the single layout and passes it
 * to convert along with the item and the current scroll flag. The constructor registers the
 * adapter as the list's scroll listener, and onScrollStateChanged keeps isScrolling up to date.
 */
package com.ralnevio.yuewuhe.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单一布局列表的通用适配器：子类只需实现 {@link #convert(ViewHolder, Object, boolean)} 绑定数据。
 * <p>
 * 适配器注册为列表的滚动监听，滚动时 convert 的最后一个参数为 true(可以只加载缓存图片或显示占位图)，
 * 停止滚动后整体刷新一次。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    public Context context;

    /** 子类需要时自己创建(LayoutInflater.from(context)) */
    protected LayoutInflater inflater;

    protected Collection<T> datas;

    protected final int itemLayoutId;

    protected AbsListView absListView;

    protected boolean isScrolling;

    public BaseListAdapter(AbsListView view, Collection<T> datas, int itemLayoutId) {
        this.absListView = view;
        this.context = view.getContext();
        // A null collection is replaced by an empty list, so getCount never sees null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.itemLayoutId = itemLayoutId;
        // A list holds only one scroll listener, so setting another one later stops this adapter's
        // scroll tracking.
        view.setOnScrollListener(this);
    }

    /**
     * 绑定一个列表项
     *
     * @param holder      列表项的 ViewHolder
     * @param item        数据
     * @param isScrolling 列表是否正在滚动
     */
    public abstract void convert(ViewHolder holder, T item, boolean isScrolling);

    /**
     * 替换数据并刷新列表
     */
    public void setDataList(Collection<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 同 {@link #setDataList(Collection)}
     */
    public void setData(Collection<T> datas) {
        setDataList(datas);
    }

    /**
     * 同 {@link #setDataList(Collection)}
     */
    public void setComments(Collection<T> datas) {
        setDataList(datas);
    }

    public Collection<T> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // A List is indexed directly. Other collections are walked in order, so position 2 returns
        // the third item, and a position past the end returns null.
        if (datas instanceof List) {
            return ((List<T>) datas).get(position);
        }
        int i = 0;
        for (T item : datas) {
            if (i++ == position) {
                return item;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, itemLayoutId, position);
        convert(holder, getItem(position), isScrolling);
        return holder.getConvertView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasScrolling = isScrolling;
        // Both dragging and flinging count as scrolling; only the idle state clears the flag.
        isScrolling = scrollState != SCROLL_STATE_IDLE;
        // 停止滚动后重新绑定一次，让滚动期间只显示占位图的项加载图片
        if (wasScrolling && !isScrolling) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
