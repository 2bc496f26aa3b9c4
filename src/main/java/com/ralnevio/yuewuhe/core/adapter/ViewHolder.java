/*
 * Wraps one inflated item layout, caches its child views by id in a SparseArray, and stores itself
 * as the layout's tag. get reuses the holder of a convertView whose tag is a ViewHolder and
 * updates its position; otherwise it inflates a new layout. getView looks up each id once and then
 * serves it from the cache.
 */
package com.ralnevio.yuewuhe.core.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseListAdapter 的通用 ViewHolder：缓存列表项布局中查找过的控件，
 * 作为 convertView 的 tag 随布局一起复用
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    private final View convertView;

    private int position;

    private ViewHolder(ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * 取得 convertView 上的 ViewHolder，没有可复用的布局时新建一个
     */
    public static ViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // A convertView whose tag is not a ViewHolder is not reused, and a fresh layout is
        // inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder(parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The reused layout keeps the layoutId it was first inflated with; the layoutId passed
            // now is ignored.
            holder.position = position;
        }
        return holder;
    }

    /**
     * 按id取列表项中的控件，第一次查找后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    /**
     * 同 {@link #getView(int)}
     */
    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
