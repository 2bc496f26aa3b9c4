/*
 * Stand-in for the scroll listener of the modified PullToRefresh library the app was built with
 * (the first commit names it by its obfuscated name com.handmark.pulltorefresh.library.aa and sets
 * it through setmScrollViewListener). The served PullToRefresh 2.1.1 library has no such listener;
 * PullToRefreshObservableScrollView (beside this file) takes it.
 */
package com.handmark.pulltorefresh.library;

import android.widget.ScrollView;

public interface ScrollViewListener {

	/** Called each time the inner ScrollView scrolls, with its new and old scroll offsets. */
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
