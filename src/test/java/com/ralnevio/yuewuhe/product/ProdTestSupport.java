/*
 * Shared helpers for the product tests: they build and open the product detail screen the way the
 * app does, wait for text to appear, read a user's cart back from the stub server, and patch the
 * detail answers the stub returns. openDetail blocks until the main content layout turns visible,
 * so callers can read views right after it returns. overrideDetail keeps at most one
 * DetailOverride per stub server in a weak map and registers it for proddetail only on first use;
 * later calls just add fields to it. cartCounts and collectCart flatten whatever JSON shape the
 * cartlist answer has into a count per product id.
 */
package com.ralnevio.yuewuhe.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.stub.ApiException;
import com.ralnevio.yuewuhe.stub.ApiRequest;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.stub.Operation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * 商品各测试共用：按应用的方式打开商品详情、等界面上的文字、读替身上的购物车、改写替身给的商品详情
 */
final class ProdTestSupport {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ProdTestSupport() {
    }

    /** 发现、首页打开商品详情时带的 extras */
    static Intent detailIntent(String prodId, String comeIn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdDetailsActivity.class);
        intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, prodId);
        // The origin extra is optional; with null it is left out of the intent rather than stored
        // as null.
        if (comeIn != null) {
            intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, comeIn);
        }
        return intent;
    }

    /** 打开商品详情并等详情应答显示出来 */
    static ProdDetailsActivity openDetail(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the detail request is
        // already under way when the wait begins.
        final ProdDetailsActivity activity = Robolectric.buildActivity(ProdDetailsActivity.class, intent).setup().get();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(com.ralnevio.yuewuhe.R.id.content_main_layout).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /**
     * Casts without checking, so the id must name a TextView or subclass in the activity,
     * otherwise the call throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 等到 view 里 id 的文字为 expected */
    static boolean awaitText(final View root, final int id, final String expected) throws Exception {
        // Returns what TestSupport.await reports, so callers should assert on it; a missing view
        // counts as not matching yet rather than as an error.
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView tv = (TextView) root.findViewById(id);
                return tv != null && expected.equals(tv.getText().toString());
            }
        });
    }

    /** 最近弹出的 PopupWindow 的内容(商品属性弹窗) */
    static View popupContent() {
        // Null when no popup has been shown in this test.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** 属性弹窗里文字为 name 的选项 */
    static TextView option(View root, String name) {
        // Depth-first search: the root is checked before its children, and children in layout
        // order, so the first TextView whose text equals name exactly wins.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = option(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 替身上用户的购物车(cartlist 的商品行，按商品 id) */
    static Map<String, Integer> cartCounts(ApiServer server, String userid) {
        // The stub is called directly with the parameters the app would send, bypassing the
        // network layer.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "cartlist");
        params.put("userid", userid);
        JsonObject answer = JsonParser.parseString(server.handle(params)).getAsJsonObject();
        Map<String, Integer> counts = new HashMap<String, Integer>();
        collectCart(answer.get("msg"), counts);
        return counts;
    }

    private static void collectCart(JsonElement element, Map<String, Integer> counts) {
        // Nulls and primitives cannot be cart rows, so they end this branch of the walk.
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : (JsonArray) element) {
                collectCart(item, counts);
            }
            return;
        }
        JsonObject object = element.getAsJsonObject();
        // A row is an object with goods_id, or failing that prod_id, and with goods_number, or
        // failing that count.
        String prodId = object.has("goods_id") ? object.get("goods_id").getAsString()
                : object.has("prod_id") ? object.get("prod_id").getAsString() : null;
        String countKey = object.has("goods_number") ? "goods_number" : "count";
        if (prodId != null && object.has(countKey)) {
            Integer old = counts.get(prodId);
            // Duplicate rows for one product are summed: rows with 2 and 3 of the same id give 5.
            counts.put(prodId, (old == null ? 0 : old) + object.get(countKey).getAsInt());
            return;
        }
        // Objects that are not rows are searched field by field, so rows nested at any depth are
        // found.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            collectCart(entry.getValue(), counts);
        }
    }

    /**
     * Weak keys let an override go away together with its stub server.
     */
    private static final Map<ApiServer, DetailOverride> OVERRIDES = new WeakHashMap<ApiServer, DetailOverride>();

    /**
     * 让替身给出的商品 prodId 的详情里 key 取 value(其余照常由种子算出)，用来造出“今天结束”“已结束”“店铺打烊”
     * “店铺营业中”的商品(种子里店铺的营业时间按当前时刻算)
     */
    static void overrideDetail(ApiServer server, String prodId, String key, Object value) {
        DetailOverride override = OVERRIDES.get(server);
        if (override == null) {
            override = new DetailOverride();
            OVERRIDES.put(server, override);
            server.register("proddetail", override);
        }
        JsonObject values = override.values.get(prodId);
        if (values == null) {
            values = new JsonObject();
            override.values.put(prodId, values);
        }
        // Numbers keep their JSON number type; anything else, booleans included, is stored as its
        // string form.
        if (value instanceof Number) {
            values.addProperty(key, (Number) value);
        } else {
            values.addProperty(key, String.valueOf(value));
        }
    }

    /** 先由一个同样种子的替身算出详情，再换上给定的字段 */
    private static final class DetailOverride implements Operation {

        /**
         * A separate stub built with 0 computes the unmodified detail, so the registered override
         * never calls back into itself.
         */
        final ApiServer source = new ApiServer(0);
        /**
         * Overrides keyed by product id; each object holds the fields laid over that product's
         * detail.
         */
        final Map<String, JsonObject> values = new HashMap<String, JsonObject>();

        @Override
        public JsonElement handle(ApiRequest request) throws ApiException {
            JsonObject answer = JsonParser.parseString(source.handle(request.params())).getAsJsonObject();
            // Only code 500 counts as success here; any other code is rethrown with the baseline's
            // code and message, so the app sees the same failure.
            if (!"500".equals(answer.get("code").getAsString())) {
                throw new ApiException(answer.get("code").getAsString(), answer.get("msg").getAsString());
            }
            JsonObject detail = answer.getAsJsonObject("msg");
            // Looked up by the request's id parameter; products without overrides come back
            // unchanged.
            JsonObject changed = values.get(request.params().get("id"));
            if (changed != null) {
                for (Map.Entry<String, JsonElement> entry : changed.entrySet()) {
                    // add replaces an existing field of the same name, so the given values win
                    // over the computed ones.
                    detail.add(entry.getKey(), entry.getValue());
                }
            }
            return detail;
        }
    }
}
