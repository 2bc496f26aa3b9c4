/*
 * Shared steps for the find-area tests: reaching the find tab, finding a sub-page fragment,
 * driving pull-to-refresh and drop-down popups, and waiting for text or for a started screen. Most
 * helpers poll through TestSupport.await, because the screens fill in after network answers.
 * Helpers that look up a fragment or a started screen either assert or return null when it never
 * appears. Fragment lookups go through the find fragment's child FragmentManager and accept only
 * fragments that are added and not hidden.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.stub.ApiServer;


import java.util.concurrent.Callable;

/**
 * 发现区测试共用：从启动进到发现页，取子页面，点下拉列表的一行，等文字出现。
 */
final class FindTestSupport {

    private FindTestSupport() {
    }

    /** 从启动页走到主界面，点底部的“发现” */
    static IndexFindFragment openFindTab(final MainActivity main) throws Exception {
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // Any tab whose tag equals MENU_FIND boxed as an Integer is clicked; a tag of another type
        // never matches.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (Integer.valueOf(MainActivity.MENU_FIND).equals(tab.getTag())) {
                tab.performClick();
            }
        }
        // The await result is not checked here; the assertNotNull below reports the failure
        // instead.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is registered under MENU_FIND turned into a string.
                return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_FIND)) != null;
            }
        });
        IndexFindFragment find = (IndexFindFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(MainActivity.MENU_FIND));
        assertNotNull("the find tab is shown", find);
        return find;
    }

    /**
     * 测试结束时界面可能刚发出请求：先等它们答完再停替身，免得停掉服务器时请求悬着占住应用的请求线程
     * (读超时30秒)，拖慢下一个测试
     */
    static void stopServer(ApiServer server) throws InterruptedException {
        Thread.sleep(500);
        TestSupport.stopServer(server);
    }

    /** 发现页正在显示的子页面 */
    static Fragment shownChild(IndexFindFragment find) {
        for (Fragment child : find.getChildFragmentManager().getFragments()) {
            // getFragments can hold null entries, hence the null check; the first child that is
            // added and visible is returned.
            if (child != null && child.isAdded() && !child.isHidden()) {
                return child;
            }
        }
        return null;
    }

    /**
     * 点了发现页顶部的一段后，等到那个子页面加进来并显示(第一次切过去时新页面盖在原来的页面上面)
     */
    static Fragment showChild(final IndexFindFragment find, int buttonId, final Class<?> childClass) throws Exception {
        find.getView().findViewById(buttonId).performClick();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return child(find, childClass) != null;
            }
        });
        Fragment child = child(find, childClass);
        assertNotNull("the " + childClass.getSimpleName() + " is shown", child);
        return child;
    }

    private static Fragment child(IndexFindFragment find, Class<?> childClass) {
        for (Fragment child : find.getChildFragmentManager().getFragments()) {
            // Unlike shownChild, this also requires a created view, so callers can use getView and
            // findViewById on the result right away.
            if (childClass.isInstance(child) && child.isAdded() && !child.isHidden() && child.getView() != null) {
                return child;
            }
        }
        return null;
    }

    /** 手指在下拉刷新控件上从上往下拉 600 像素再松开 */
    static void pullDown(View pullView) {
        long time = SystemClock.uptimeMillis();
        // Touches run down the horizontal middle of the view.
        float x = pullView.getWidth() / 2f;
        pullView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Sixty move events, at y 20, 30 and so on up to 610, each stamped y milliseconds after
        // the down event so the event times keep rising.
        for (int y = 20; y <= 610; y += 10) {
            pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + 620, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** 点最近弹出的下拉列表(item_list)的第 position 行 */
    static void pickInPopup(final View trigger, int position) throws Exception {
        // The popup shown before the click is remembered, so an older popup that is still showing
        // is not taken for the new one.
        final PopupWindow before = TestSupport.latestPopup();
        assertTrue("a drop-down list is shown", TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = TestSupport.latestPopup();
                if (popup != null && popup != before && popup.isShowing()) {
                    return true;
                }
                // 列表的数据还没到时点了不弹出：再点
                trigger.performClick();
                return false;
            }
        }));
        // The row click passes no row view and uses the position as the id as well.
        ListView list = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        list.performItemClick(null, position, position);
    }

    /** 等到 TextView 显示 text */
    static boolean awaitText(final TextView view, final String text) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** 界面打开的下一个界面(没有时为 null) */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 点 trigger 直到它打开下一个界面(数据到了才响应)，返回那个 Intent；10 秒内没有时为 null */
    static Intent clickUntilStarted(final Activity activity, final View trigger) throws Exception {
        // A one-slot array lets the anonymous Callable hand the intent back, because it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The trigger is clicked on every poll, so early clicks that start nothing are
                // just repeated until a start shows up.
                trigger.performClick();
                started[0] = nextStarted(activity);
                return started[0] != null;
            }
        });
        return started[0];
    }

    static String className(Intent intent) {
        // Returns null for a null intent, so a comparison with an expected class name fails as a
        // mismatch and not as a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
