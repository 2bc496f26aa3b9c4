package com.ralnevio.yuewuhe.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.find.ProdIndexBean;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.helper.RemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 数据层：解析器的规则，以及每一族请求由替身服务器应答
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** 记下每个任务号收到的应答 */
    public static class ProbeActivity extends BaseActivity {
        /**
         * Only the latest answer per task id is kept; a second answer for the same task replaces
         * the first.
         */
        final Map<Integer, Object[]> answers = new HashMap<Integer, Object[]>();

        @Override
        public void setRootView() {
            // A minimal layout is enough because the activity only receives answers.
            setContentView(R.layout.empty_view);
        }

        @Override
        protected void dispatchNetResponse(String type, int taskId, String msg, Object backData) {
            // msg is dropped; only the answer type and the parsed object are kept.
            answers.put(taskId, new Object[] {type, backData});
        }
    }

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
    @SuppressWarnings("unchecked")
    public void listAndObjectParsersFollowTheirInputRules() {
        // Cast to Object, the string goes to the parser(Object) overload, and a JSON array yields
        // a list of beans.
        Object list = new CartOrderBean().parser((Object) "[{\"shopid\":\"21\"}]");
        assertEquals(1, ((List<CartOrderBean>) list).size());
        // Both an empty array and a bare object give null from the list parser, not an empty list.
        assertNull(new CartOrderBean().parser("[]"));
        assertNull(new CartOrderBean().parser("{\"shopid\":\"21\"}"));

        // The object parser turns even an empty object into a bean, while empty input gives null.
        assertTrue(new DeliveryListBean().parser((Object) "{}") instanceof DeliveryListBean);
        assertNull(new DeliveryListBean().parser(""));
        try {
            // Truncated JSON makes Gson throw JsonSyntaxException instead of returning null.
            new DeliveryListBean().parser((Object) "{\"order\":");
            fail("malformed answer parsed");
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void eachRequestFamilyIsAnsweredByTheStandIn() throws Exception {
        TestSupport.login();
        final ProbeActivity probe = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        String user = TestSupport.USER_ID;
        // Answers arrive later and possibly out of order, so they are gathered by task id instead
        // of being read after each call.
        RemoteRequestHelper.getSystemInfo(probe, null);
        CartRequestHelper.getCartListByUser(probe, user);
        FindRequestHelper.getGroupBuyingThread(probe, 0);
        ForumRequestHelper.getForumDetail(probe, "101", 0, 0);
        HouseRequestHelper.getHouseList(probe, user, 0, "", "", "", "", "", "", "");
        OneShoppingRequestHelper.getOneYuanIndex(probe, 0, 1, 1);
        SystemRemoteRequestHelper.getNotification(probe, user, "1");
        UsedRequestHelper.getUsedList(probe, user, 0, "", "", "", "", "", "");
        YellowPageRequestHelper.getYellowList(probe, "", 0, 30.59, 114.30, 0);
        // These are the task ids expected back, listed in the same order as the nine calls above.
        final int[] tasks = {3, 8193, 4128, 16387, 524289, 86041, 2049, 589825, 4};
        // The wait ends only once every expected id has an answer. Other task ids may be recorded
        // too and are ignored.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int task : tasks) {
                    if (!probe.answers.containsKey(task)) {
                        return false;
                    }
                }
                return true;
            }
        }));
        for (int task : tasks) {
            // Every answer must have type "500". The task id is put in the message to show which
            // family failed.
            assertEquals("task " + task, "500", probe.answers.get(task)[0]);
        }
        // By call order, task 3 is the system-info answer, 16387 the forum detail and 86041 the
        // one-yuan index; each must parse to its own bean.
        assertTrue(probe.answers.get(3)[1] instanceof HomeResultBean);
        assertTrue(probe.answers.get(16387)[1] instanceof ForumDetailEntity);
        assertTrue(probe.answers.get(86041)[1] instanceof OneShoppingIndexBean);
    }

    /** 商品首页应答里商品列表为 null(没有商品)：解析出空列表，发现-商品页照常显示 */
    @Test
    public void productIndexWithNullListParsesToAnEmptyList() {
        // prodlist set to null in the JSON must come back as an empty list, so size() works
        // without a null check.
        ProdIndexBean index = (ProdIndexBean) new ProdIndexBean().parser((Object) "{\"group_cnt\":0,\"prodlist\":null}");
        assertEquals(0, index.getProdlist().size());
    }
}
