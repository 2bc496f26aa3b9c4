/*
 * Shared helpers for cart and order tests. They query the ApiServer directly through handle() with
 * a method name and key/value params, rebuild the beans that screens would normally receive, and
 * open activities with Robolectric's full lifecycle. They also work the app's confirm dialog.
 * loadSystemInfo, openToStoreOrder and cartOfShop all take the msg payload from call, replace
 * {base} with the server's base URL, and parse it with the app's own parsers, so URLs in the data
 * point at the running server. nextStarted consumes the next started-activity Intent so tests can
 * assert where a screen went.
 */
package com.ralnevio.yuewuhe.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.ToStoreOrderActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车、订单测试共用：直接问替身，找订单，点对话框，接着打开界面启动的下一个界面
 */
final class OrderTestSupport {

    /**
     * Not instantiable; every member is static.
     */
    private OrderTestSupport() {
    }

    /** 直接问替身一个接口，返回整个应答 {"code","msg"} */
    static JsonObject call(ApiServer server, String method, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        // Arguments pair up as key then value. A trailing key without a value is dropped, so
        // ("id","7","x") sends only id=7, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The whole reply object is returned, and callers read msg from it themselves.
        return JsonParser.parseString(server.handle(params)).getAsJsonObject();
    }

    /**
     * 像启动页那样取首页/系统数据(支付方式、余额开关等)，交给应用并保存在平台配置里
     */
    static void loadSystemInfo(ApiServer server) {
        // toString on the msg element gives its JSON text, so the {base} replace works on
        // serialized JSON before HomeResultBean parses it.
        String msg = call(server, "systeminfo").get("msg").toString().replace("{base}", server.baseUrl());
        HomeResultBean home = (HomeResultBean) new HomeResultBean().parser((Object) msg);
        BaseApplication app = BaseApplication.getInstance();
        app.setHomeResultBean(home);
        // The home data is both set on the application and saved under this preference key, so
        // code reading either source sees the same data.
        app.getPlateformPreference(app).saveObject(home, "APP_PLATEFORM_HOME_INDEX_KEY_NEW");
    }

    /**
     * 像商品详情页那样取商品详情，打开到店下单页(商品详情放在 Bundle 的 to_store_flag 下)
     */
    static ToStoreOrderActivity openToStoreOrder(ApiServer server, String prodId) {
        // Same {base} substitution as in loadSystemInfo, applied to the product detail before it
        // is parsed into an entity.
        String msg = call(server, "proddetail", "id", prodId).get("msg").toString().replace("{base}", server.baseUrl());
        FindProdShopDetailsEntity detail = JsonUtils.parseObject(msg, FindProdShopDetailsEntity.class);
        Bundle bundle = new Bundle();
        // The entity travels as a Serializable under the TO_STORE_IN key.
        bundle.putSerializable(ToStoreOrderActivity.TO_STORE_IN, detail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToStoreOrderActivity.class);
        intent.putExtras(bundle);
        return open(ToStoreOrderActivity.class, intent);
    }

    /** 替身上用户的一个订单，没有时为 null */
    static JsonObject order(ApiServer server, String userid, String orderid) {
        // Scans the user's orders by orderid string and returns null when none matches.
        for (JsonElement element : call(server, "orderlist", "userid", userid).getAsJsonArray("msg")) {
            if (orderid.equals(element.getAsJsonObject().get("orderid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** 替身上用户最新的订单 */
    static JsonObject latestOrder(ApiServer server, String userid) {
        // Element 0 of orderlist is treated as the newest order. A user with no orders makes this
        // throw.
        return call(server, "orderlist", "userid", userid).getAsJsonArray("msg").get(0).getAsJsonObject();
    }

    /** 替身上用户购物车里一个商铺的商品(购物车结算时交给下单页的 CartOrderBean) */
    static CartOrderBean cartOfShop(ApiServer server, String userid, String shopid) {
        String groups = call(server, "cartlist", "userid", userid).get("msg").toString()
                .replace("{base}", server.baseUrl());
        // For cart data the parser returns a list of beans, each with its own shop id, hence the
        // unchecked cast below.
        Object parsed = new CartOrderBean().parser((Object) groups);
        @SuppressWarnings("unchecked")
        List<CartOrderBean> beans = (List<CartOrderBean>) parsed;
        for (CartOrderBean bean : beans) {
            if (shopid.equals(bean.getShopId())) {
                return bean;
            }
        }
        // A missing shop fails the test here instead of returning null.
        throw new AssertionError("no cart of shop " + shopid);
    }

    /** 像购物车那样打开结算页 */
    static CarOrderSubmitActivity openCartSubmit(CartOrderBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderSubmitActivity.class);
        // The bean is passed as a single extra under CART_ORDER_KEY.
        intent.putExtra(CarOrderSubmitActivity.CART_ORDER_KEY, bean);
        return open(CarOrderSubmitActivity.class, intent);
    }

    /** 选支付方式列表里的第 position 项 */
    static void choosePayWay(Activity activity, int position) {
        ListView payWays = (ListView) activity.findViewById(R.id.order_pay_way_lv);
        // position indexes the pay-way adapter directly; PayTest uses 0 for its Alipay case and 1
        // for WeChat.
        View row = payWays.getAdapter().getView(position, null, payWays);
        payWays.performItemClick(row, position, position);
    }

    /** 替身上用户购物车里的条目数 */
    static int cartLines(ApiServer server, String userid) {
        int lines = 0;
        for (JsonElement shop : call(server, "cartlist", "userid", userid).getAsJsonArray("msg")) {
            // Sums each shop's cartlist size across all shops, so an empty cart gives 0.
            lines += shop.getAsJsonObject().getAsJsonArray("cartlist").size();
        }
        return lines;
    }

    /** 当前显示的应用对话框(ConfirmDialog)的文字 */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is dismissed, so a polling
        // caller can keep trying.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(R.id.confirm_dialog_message);
        // A dialog without the confirm_dialog_message view also gives null.
        return message == null ? null : message.getText().toString();
    }

    /** 点当前对话框的确定按钮 */
    static void clickDialogOk() {
        // Expects a dialog to have been shown; with none, getLatestDialog returns null and this
        // throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
    }

    /** 界面打开的下一个界面(Intent)，不是 expected 时报错 */
    static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the Intent from the queue, so each start can be checked
        // only once. The peek calls used in the tests leave it in place.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null Intent or a different target class fails with the actual Intent in the message.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be opened, got " + next);
        }
        return next;
    }

    /**
     * LocalBroadcastManager 是进程里的单例：前面测试留下(没有 onDestroy)的界面的接收器还登记在上面，
     * 会和本测试的界面一起收到支付结果。测试开始时换一个新的。
     */
    static void forgetOldReceivers() throws Exception {
        // Reflection on the private static field; null is a valid target for set because the field
        // is static.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** 像系统那样打开界面 */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views are laid out and
        // clickable when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view counts as not shown, and isShown also requires every ancestor to be
        // visible.
        return view != null && view.isShown();
    }
}
