/*
 * Static helpers shared by the take-away tests. call sends key/value pairs straight to the
 * ApiServer and parses the JSON reply, and shop builds on call to fetch one shop's detail and
 * parse it with the app's own bean. The other helpers drive Robolectric views: they read TextView
 * text, build or click list rows past header views, check which screen was started next, fire a
 * pull-up refresh through reflection, and confirm the latest dialog. The class holds no state, and
 * the two shop ids name records in the server's seed data.
 */
package com.ralnevio.yuewuhe.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 外卖测试共用：向替身取数据、点列表的一行、读文字
 */
final class TakeAwayTestSupport {

    /** 种子里全天营业的外卖店铺(深夜食堂) */
    static final int NIGHT_SHOP = 25;
    /** 种子里的超市(邻里超市，312 件商品) */
    static final int MARKET = 23;

    /**
     * The private constructor stops instances; every member is static.
     */
    private TakeAwayTestSupport() {
    }

    /** 直接调用替身的一个接口，返回整个应答 */
    static JsonObject call(ApiServer server, String... keyValues) {
        // LinkedHashMap keeps the pairs in argument order, so call(server, "method",
        // "outshopdetail", "shopid", "25") sends {method=outshopdetail, shopid=25}; a repeated key
        // keeps its first position but takes the later value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Steps two at a time, reading a key and then its value, so keyValues needs an even
        // length; an odd count throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // handle answers with the reply text, and getAsJsonObject fails if that text is not a JSON
        // object.
        return JsonParser.parseString(server.handle(params)).getAsJsonObject();
    }

    /** 店铺详情(和店铺页取到的一样)，用应用自己的解析 */
    static TakeAwayOutShopBean shop(ApiServer server, int shopId) {
        JsonObject answer = call(server, "method", "outshopdetail", "shopid", String.valueOf(shopId));
        // Fails the test unless the reply's code is "500", so an error reply never reaches the
        // parser.
        assertEquals("500", answer.get("code").getAsString());
        // msg is turned back into JSON text, and each {base} placeholder in it becomes this
        // server's base URL before parsing.
        String json = answer.get("msg").toString().replace("{base}", server.baseUrl());
        // The bean's own parser does the decoding, so the result matches what the shop page gets;
        // the explicit <Object> type argument lets the generic result be cast to the bean.
        return (TakeAwayOutShopBean) new TakeAwayOutShopBean().<Object>parser(json);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点列表的第 dataPosition 条数据(跳过下拉刷新头) */
    static void clickItem(ListView listView, int dataPosition) {
        // Adapter positions count header views such as the pull-to-refresh header, so data item 0
        // in a list with one header is adapter position 1.
        int position = dataPosition + listView.getHeaderViewsCount();
        // Builds a new row for that position and passes the position as both position and id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** 列表第 dataPosition 条数据的行(跳过下拉刷新头) */
    static View row(ListView listView, int dataPosition) {
        int position = dataPosition + listView.getHeaderViewsCount();
        // A null convertView makes the adapter inflate a fresh row that is not attached to the
        // list.
        return listView.getAdapter().getView(position, null, listView);
    }

    /** 界面打开的下一个界面，须是 cls */
    static Intent nextStarted(Activity activity, Class<?> cls) {
        // Robolectric removes the intent it returns, so a second call sees the next started
        // screen, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened, expected " + cls.getSimpleName(), next);
        // Compares fully qualified class names, so a class with the same simple name in another
        // package fails.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * 上拉加载更多：和手指上拉松开后一样，交给列表的刷新监听(onPullUpToRefresh)
     */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView pull) throws Exception {
        // The library keeps the listener in the private field mOnRefreshListener2; if none was
        // set, the call below throws NullPointerException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        // Needed because the field is private.
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(pull)).onPullUpToRefresh(pull);
    }

    /** 最近弹出的应用对话框(ConfirmDialog / DialogUtils)上的确定按钮 */
    static void confirmLatestDialog() {
        // Robolectric returns the most recently shown dialog, so this acts on the last one opened,
        // not on the first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Only works for dialogs whose layout has confirm_dialog_ok; any other dialog throws
        // NullPointerException here.
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
    }
}
