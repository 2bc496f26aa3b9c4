package com.ralnevio.yuewuhe.view.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏
 * <p>
 * With setTranslucent(true) (Android 4.4 and later) the window draws under a translucent status
 * bar; the helper then puts a view of the status bar's height at the top of the window so that
 * setBackgroundColor can tint the bar, and keeps the page content below it. On older versions
 * both calls do nothing.
 */
public class StatusBarHelper {

    private final Activity mActivity;

    private View mStatusBarView;

    private boolean mTranslucent;

    public StatusBarHelper(Activity activity) {
        mActivity = activity;
    }

    public void setTranslucent(boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        mTranslucent = translucent;
        Window window = mActivity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ensureStatusBarView(window);
            mStatusBarView.setVisibility(View.VISIBLE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mStatusBarView != null) {
                mStatusBarView.setVisibility(View.GONE);
            }
        }
        // The page content starts under the status bar instead of behind it.
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(translucent);
        }
    }

    /**
     * @param colorRes colour (or drawable) resource for the status bar; only shown while
     *                 translucent
     */
    public void setBackgroundColor(int colorRes) {
        if (!mTranslucent || mStatusBarView == null) {
            return;
        }
        mStatusBarView.setBackgroundResource(colorRes);
    }

    private void ensureStatusBarView(Window window) {
        if (mStatusBarView != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        mStatusBarView = new View(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mActivity));
        params.gravity = android.view.Gravity.TOP;
        mStatusBarView.setLayoutParams(params);
        decorView.addView(mStatusBarView);
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
