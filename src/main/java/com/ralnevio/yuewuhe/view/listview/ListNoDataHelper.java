package com.ralnevio.yuewuhe.view.listview;

import android.view.View;

import com.ralnevio.yuewuhe.view.EmptyLayout;

/**
 * 列表无数据时的界面切换
 * <p>
 * Shows either the content (a list, a grid, a whole page) or the EmptyLayout in its place.
 */
public final class ListNoDataHelper {

    /**
     * The states a list can be in, each mapped to an EmptyLayout error type.
     */
    public enum EmptyDataState {
        /** 网络错误：隐藏内容，显示网络错误提示 */
        NETWORK_ERROR(EmptyLayout.NETWORK_ERROR),
        /** 无数据：隐藏内容，显示无数据提示 */
        NODATA(EmptyLayout.NODATA),
        /** 有数据：显示内容，隐藏提示布局 */
        HIDE_LAYOUT(EmptyLayout.HIDE_LAYOUT);

        final int errorType;

        EmptyDataState(int errorType) {
            this.errorType = errorType;
        }
    }

    private ListNoDataHelper() {
    }

    /**
     * @param contentView the view the empty layout stands in for; may be null
     * @param emptyLayout the empty layout
     * @param state       what to show
     * @param message     text for the empty layout; null keeps the state's default text
     */
    public static void showEmptyState(View contentView, EmptyLayout emptyLayout,
                                      EmptyDataState state, String message) {
        showEmptyState(contentView, null, emptyLayout, state, message);
    }

    /**
     * Same as the four-argument form for a page whose content is two views (a list and the bar
     * under it); both are hidden or shown together.
     */
    public static void showEmptyState(View contentView, View secondView, EmptyLayout emptyLayout,
                                      EmptyDataState state, String message) {
        int contentVisibility = state == EmptyDataState.HIDE_LAYOUT ? View.VISIBLE : View.GONE;
        if (contentView != null) {
            contentView.setVisibility(contentVisibility);
        }
        if (secondView != null) {
            secondView.setVisibility(contentVisibility);
        }
        if (emptyLayout != null) {
            emptyLayout.setErrorType(state.errorType, message);
        }
    }
}
