/*
 * Caches child views on a row: the row's tag holds a SparseArray from id to view, filled by
 * findViewById on the first miss so later lookups skip the search.
 */
package com.ralnevio.yuewuhe.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    /**
     * 可以缓存 view 的View Holder工具。
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends View> T findCachedView(View view, int id) {
	SparseArray holder = (SparseArray) view.getTag();
	if (holder == null) {
	    holder = new SparseArray();
	    view.setTag(holder);
	}
	View childView = (View) holder.get(id);
	if (childView == null) {
	    childView = view.findViewById(id);
	    holder.put(id, childView);
	}
	return (T) childView;
    }
}
