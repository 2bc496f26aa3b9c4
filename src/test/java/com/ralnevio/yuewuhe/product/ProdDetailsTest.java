/*
 * Walks the product detail page through three journeys: reading a normal product and then calling
 * or entering its shop, adding an item to the cart, and buying a points item with a chosen
 * attribute. Pages open through openDetail with a where-come flag that sets the display mode, and
 * the buy and add-to-cart buttons open a popup read through popupContent. Results are checked in
 * view texts, in started Intents and their extras, and in the cart counts held on the ApiServer,
 * so a cart change is confirmed on the server as well as on screen.
 */
package com.ralnevio.yuewuhe.product;

import static com.ralnevio.yuewuhe.product.ProdTestSupport.detailIntent;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.openDetail;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.popupContent;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.OrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.data.find.PutOrderEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * 商品详情：图片、价格、库存、店铺、评价、打电话给店铺、进店；加入购物车(替身上的购物车变了)；
 * 积分商品选属性后立即购买。
 */
@RunWith(RobolectricTestRunner.class)
public class ProdDetailsTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void pageShowsProductShopAndCallsShop() throws Exception {
        // With NORMAL_COME, product 1 shows as an in-store item, with price, original price and
        // remaining stock in the button text.
        ProdDetailsActivity activity = openDetail(detailIntent("1", ProdDetailsActivity.NORMAL_COME));

        assertEquals("招牌牛肉面", text(activity, R.id.info_title));
        assertEquals("22.00", text(activity, R.id.price_tv));
        assertEquals("28.00元", text(activity, R.id.prime_cost_tv));
        // In the picture indicator, 1 is the picture now shown and 2 is the total number of
        // pictures.
        assertEquals("1", text(activity, R.id.pictureAdd));
        assertEquals("2", text(activity, R.id.pictureCount));
        assertEquals("已售320件", text(activity, R.id.soldShopTv));
        assertEquals("还剩200件", text(activity, R.id.leftCountTv));
        assertEquals("到店体验", text(activity, R.id.flag_type_iv));
        assertEquals("立即预约(还剩200件)", text(activity, R.id.shop_buy_btn_tv));
        assertEquals("人民路18号", text(activity, R.id.gps_address_tv));
        assertEquals("老街面馆", text(activity, R.id.store_name_tv));
        // 最新的评价在前
        assertEquals("送得有点慢，面还是好吃的。", text(activity, R.id.discuss_info_tv));
        assertEquals("更多评论(2)", text(activity, R.id.more_comment_tv));

        // 联系商家: 确认后拨打店铺电话
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.ll_call_contact).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the dialog button posted before the started Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88881111", call.getData().toString());

        // 进店逛逛
        activity.findViewById(R.id.ll_come_store).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindMerchantMainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("21", shop.getStringExtra("shop_id"));
    }

    @Test
    public void addToCartChangesCartOnServer() throws Exception {
        // The cart badge and the add request both need a logged-in user, and for a NORMAL_COME
        // product the two-button layout is shown.
        TestSupport.login();
        final ProdDetailsActivity activity = openDetail(detailIntent("12", ProdDetailsActivity.NORMAL_COME));
        // 用户 1001 的购物车里原有一件商品
        assertEquals("1", text(activity, R.id.cart_number_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_btn_layout).getVisibility());

        activity.findViewById(R.id.add_cart_iv).performClick();
        View popup = popupContent();
        assertEquals("¥79.00", text(popup, R.id.prod_money_tv));
        assertEquals("库存70件", text(popup, R.id.prod_stock_tv));
        // One tap raises the quantity from 1 to 2, and 2 is the amount submitted.
        popup.findViewById(R.id.addImageView).performClick();
        assertEquals("2", text(popup, R.id.buy_Number));
        popup.findViewById(R.id.submit_tv).performClick();

        // The add request completes asynchronously, and the success toast marks completion before
        // the badge and the server are checked.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加购物车成功!".equals(TestSupport.lastToast());
            }
        }));
        // The on-screen badge is checked against the server's count, which holds the submitted
        // quantity of 2.
        assertEquals("2", text(activity, R.id.cart_number_tv));
        assertEquals(Integer.valueOf(2), ProdTestSupport.cartCounts(server, TestSupport.USER_ID).get("12"));
    }

    @Test
    public void pointsProductChoosesAttributeAndBuysNow() throws Exception {
        TestSupport.login();
        // With JIFEN_COME, product 13 shows as a points item, with the amount in the money-symbol
        // view and the word for points in the price view.
        ProdDetailsActivity activity = openDetail(detailIntent("13", ProdDetailsActivity.JIFEN_COME));

        assertEquals("800", text(activity, R.id.money_symbol_tv));
        assertEquals("积分", text(activity, R.id.price_tv));
        assertEquals("积分购买(还剩50件)", text(activity, R.id.shop_buy_btn_tv));
        // 提供这件商品的店铺
        assertEquals("鲜果时光", text(activity, R.id.tv_merchant_name));

        activity.findViewById(R.id.shop_buy_btn_tv).performClick();
        View popup = popupContent();
        assertEquals("800积分", text(popup, R.id.prod_money_tv));
        // Picks the 黑色 option inside the popup, which sets the attribute sent with the order.
        ProdTestSupport.option(popup, "黑色").performClick();
        popup.findViewById(R.id.submit_tv).performClick();

        // For a points item, submitting goes straight to order submission, with a PutOrderEntity
        // under PUT_ORDER_KEY.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
        PutOrderEntity order = (PutOrderEntity) next.getSerializableExtra(OrderSubmitActivity.PUT_ORDER_KEY);
        // attrs maps attribute id 4 to chosen value id 42, and attrText holds the chosen text.
        // buyMoney is 800 points times a count of 1.
        assertEquals("{\"4\":[\"42\"]}", order.getAttrs());
        assertEquals("黑色", order.getAttrText());
        assertTrue(order.isJifen());
        assertEquals(1, order.getBuyCount());
        assertEquals(800d, order.getBuyMoney(), 0.001);

        // 关联商品: 打开那件商品的详情
        activity.findViewById(R.id.rl_buy_it_now).performClick();
        Intent linked = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdDetailsActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("7", linked.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));
    }
}
