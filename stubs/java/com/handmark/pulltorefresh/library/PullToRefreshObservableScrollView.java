/*
 * Stand-in for the PullToRefreshScrollView of the modified PullToRefresh library the app was built
 * with, which also reported the inner ScrollView's scrolling to a ScrollViewListener set through
 * setmScrollViewListener. The served PullToRefresh 2.1.1 library's PullToRefreshScrollView has no
 * such listener, so this subclass adds it; its inner ScrollView keeps the library's overscroll
 * handling (as in the library's InternalScrollViewSDK9).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshObservableScrollView extends PullToRefreshScrollView {

	/** Not initialised here: createRefreshableView runs inside the super constructor. */
	private ScrollViewListener mScrollViewListener;

	public PullToRefreshObservableScrollView(Context context) {
		super(context);
	}

	public PullToRefreshObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ObservableScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	final class ObservableScrollView extends ScrollView {

		public ObservableScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onScrollChanged(int x, int y, int oldx, int oldy) {
			super.onScrollChanged(x, y, oldx, oldy);
			if (mScrollViewListener != null) {
				mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
			}
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshObservableScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);
			return returnValue;
		}

		/** The distance the content can scroll, as in the AOSP ScrollView. */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
