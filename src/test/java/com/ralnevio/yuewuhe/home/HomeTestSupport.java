/*
 * Helpers shared by the home tests: locate the home fragment's view, lay out any row of its
 * RecyclerView, collect visible text, simulate a pull-down, and call the ApiServer directly. row
 * is the base for texts, pullDown and rowWith in HomeTabTest, because Robolectric lays out only
 * what the helper measures. call builds the form the server's handle method takes and parses its
 * JSON answer, and text Base64-encodes free text the same way the app sends it.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页测试共用：主界面上的首页、首页列表里看得到的文字、直接问替身的接口。
 */
final class HomeTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private HomeTestSupport() {
    }

    /** 主界面上已显示的首页(底部菜单类型1)的根布局，等到首页各版块填好 */
    static View homeView(MainActivity main) throws Exception {
        // The home fragment is tagged with the string form of MainActivity.MENU_HOME.
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_HOME));
        assertNotNull("the home tab is shown", home);
        // Waits until the fragment has a view, its list has an adapter and the adapter has at
        // least one item.
        assertTrue("the home sections are filled", TestSupport.await(() -> home.getView() != null
                && list(home.getView()).getAdapter() != null && list(home.getView()).getAdapter().getItemCount() > 0));
        return home.getView();
    }

    static RecyclerView list(View home) {
        // Unwraps the pull-to-refresh container to reach the inner RecyclerView.
        return ((PullToRefreshRecyclerView) home.findViewById(R.id.home_recycler_view)).getRefreshableView();
    }

    /** 滚动到第 position 行并取出该行的界面 */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the posts queued by the scroll, before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out at a fixed 1080 by 1920 size, since Robolectric does not lay out
        // views on its own; without it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    /** 首页列表每一行里看得到的文字(从上到下) */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are visited in adapter order, so the texts come out from top to bottom.
            collect(row(list, i), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> into) {
        // Invisible and gone views are skipped with all their children, so hidden sections add no
        // text.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out.
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** 手指在首页列表顶上往下拉再松开(下拉刷新) */
    static void pullDown(View home) {
        RecyclerView list = list(home);
        // Brings row 0 into view first, so the pull starts with the list at the top.
        row(list, 0);
        View pull = home.findViewById(R.id.home_recycler_view);
        long t = SystemClock.uptimeMillis();
        // The press lands at y 10, then twenty moves go from 40 to 800 in 40-pixel steps with
        // event times t+40 to t+800, and the release comes at y 800 at t+900.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** 直接调用替身的一个接口，返回应答(code、msg) */
    static JsonObject call(ApiServer server, String method, String... params) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("method", method);
        // Parameters are taken as key, value pairs; with an odd count the last key has no value
        // and is dropped, so three params give one pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        // handle receives the form map and returns JSON text, parsed here into code and msg.
        return JsonParser.parseString(server.handle(form)).getAsJsonObject();
    }

    /** 应用发送自由文本的方式(Base64) */
    static String text(String plain) {
        // Encodes the UTF-8 bytes with the standard Base64 alphabet.
        return Base64.getEncoder().encodeToString(plain.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
