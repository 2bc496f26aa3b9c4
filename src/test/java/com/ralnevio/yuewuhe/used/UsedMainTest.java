/*
 * Robolectric tests of UsedMainActivity, reached as the home menu does it, through
 * AdvNavigator.openMapping with "used". They check list order and header offsets, the category
 * grid with 全部 in the sixth cell, and that publishing sends a guest to login first. The upload
 * test uses SilentUploadServer, which accepts connections but never replies, so a publish with an
 * image stays uploading; closing it makes the task fail, and after uploads point back at the
 * ApiServer, a retry from the task list clears both the task and the indicator. setUp routes
 * uploads to the ApiServer and tearDown clears that before stopping it.
 */
package com.ralnevio.yuewuhe.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.activity.UsedPublishActivity;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedAllTypeActivity;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedElectrcalActivity;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedMainActivity;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手首页：从主界面首页菜单"二手"(mapping used)进入，列出替身上的二手(新发布的在前)，分类格子打开分类列表或
 * 全部分类，点一行打开详情；发布要先登录；有图片在上传时显示上传动画，点开是任务列表，上传失败的任务在那里
 * 继续上传，完成后任务和动画都消失。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedMainTest {

    private ApiServer server;
    /**
     * Built fresh by the start flow in each setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Uploads are pointed at the server before the start flow runs.
        TestSupport.pointUploadsAt(server);
        main = StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        // Undoes the upload setting first, then stops the server, the reverse of setUp.
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /** 首页菜单"二手"的跳转(ShortcutItemClickListener -> AdvNavigator) */
    private ActivityController<UsedMainActivity> openUsedMain() {
        AdvNavigator.openMapping(main, "used");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UsedMainActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so a test can later pause and resume
        // the screen.
        return Robolectric.buildActivity(UsedMainActivity.class, intent).setup();
    }

    private static ListView list(UsedMainActivity used) {
        return ((PullToRefreshListView) used.findViewById(R.id.used_lv)).getRefreshableView();
    }

    @Test
    public void listShowsNewestFirstAndOpensCategoriesAndDetail() throws Exception {
        UsedMainActivity used = openUsedMain().get();
        ListView list = list(used);
        // The seed data has three used items.
        assertTrue(TestSupport.awaitCount(list, 3));
        // 列表头(分类格子)和下拉刷新头各占一行
        assertEquals("实木餐桌椅一套", ((UsedListItemBean) list.getAdapter().getItem(2)).getTitle());

        GridView grid = (GridView) used.findViewById(R.id.gv_type_menu);
        // 七个分类，多于六个时"全部"放在第六格
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("全部", ((AppUsedSortEntity) grid.getAdapter().getItem(5)).getTitle());
        // Cell 5 is 全部 and opens the all-types page.
        grid.performItemClick(null, 5, 5);
        assertEquals(UsedAllTypeActivity.class.getName(),
                shadowOf(used).getNextStartedActivity().getComponent().getClassName());
        // Cell 0 opens the category list and passes the 数码 entity as an extra.
        grid.performItemClick(null, 0, 0);
        Intent type = shadowOf(used).getNextStartedActivity();
        assertEquals(UsedElectrcalActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("数码", ((AppUsedSortEntity) type.getSerializableExtra(UsedElectrcalActivity.COME_MAIN_TYPE)).getTitle());

        // Position 3 is the second data item after the two header rows, item "2".
        list.performItemClick(null, 3, 0);
        Intent detail = shadowOf(used).getNextStartedActivity();
        assertEquals(UsedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("intent.detailId"));
    }

    @Test
    public void publishNeedsLogin() throws Exception {
        UsedMainActivity used = openUsedMain().get();
        used.findViewById(R.id.title_bar_right_icon).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(used).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login();
        used.findViewById(R.id.title_bar_right_icon).performClick();
        Intent publish = shadowOf(used).getNextStartedActivity();
        assertEquals(UsedPublishActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing from the used home passes an empty parent id array.
        assertEquals(0, publish.getIntArrayExtra("intent.parentId").length);
    }

    /**
     * 不应答的图片服务器：接受连接但不回话，关闭时正在进行的上传失败
     */
    private static final class SilentUploadServer {
        /**
         * Bound to a free loopback port chosen by the system.
         */
        final ServerSocket socket;
        /**
         * Accepted sockets are kept so close can drop them; the accept thread and close both lock
         * on this list.
         */
        final List<Socket> clients = new ArrayList<Socket>();

        SilentUploadServer() throws Exception {
            // Port 0 lets the system pick a free port; backlog 10; loopback only.
            socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                try {
                    // Loops until close makes accept throw.
                    while (true) {
                        Socket client = socket.accept();
                        synchronized (clients) {
                            clients.add(client);
                        }
                    }
                } catch (Exception e) {
                    // 关闭了
                }
            });
            // A daemon thread cannot keep the JVM alive if close is never called.
            accept.setDaemon(true);
            accept.start();
        }

        String url() {
            // The upload URL on the chosen port.
            return "http://127.0.0.1:" + socket.getLocalPort() + "/uploadify.php";
        }

        void close() throws Exception {
            // Closing the listening socket stops the accept loop; closing the clients then drops
            // any upload that is still running.
            socket.close();
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
            }
        }
    }

    private static String taskStatus(ListView tasks) {
        // Builds the first task row and reads its status text.
        View row = tasks.getAdapter().getView(0, null, tasks);
        return ((TextView) row.findViewById(R.id.task_item_status_tv)).getText().toString();
    }

    @Test
    public void uploadIndicatorAndTaskListFollowTheUpload() throws Exception {
        TestSupport.login();
        ActivityController<UsedMainActivity> controller = openUsedMain();
        final UsedMainActivity used = controller.get();
        // With no uploads, the indicator is hidden.
        assertEquals(View.GONE, used.findViewById(R.id.upload_ly).getVisibility());

        // 发布一条带图片的二手；图片服务器收下连接但不应答，上传停在"正在上传"
        SilentUploadServer silent = new SilentUploadServer();
        // Sends uploads to the silent server, replacing the setting from setUp until
        // pointUploadsAt is called again below.
        System.setProperty("yuewuhe.upload.url", silent.url());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedPublishActivity.class);
        // Parent and child category ids for the new item.
        intent.putExtra("intent.parentId", new int[] {2, 201});
        UsedPublishActivity publish = Robolectric.buildActivity(UsedPublishActivity.class, intent).setup().get();
        // Fills every publish field, with 旧书桌 as the title.
        UsedPublishTestSteps.fillAll(publish, "旧书桌");
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // Publishing starts a service; the test waits until one is queued.
        assertTrue(TestSupport.await(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        // Runs the queued upload service under test control.
        TestSupport.runUploadService();

        // 回到二手首页：显示上传动画，点开是任务列表
        controller.pause().resume();
        assertEquals(View.VISIBLE, used.findViewById(R.id.upload_ly).getVisibility());
        used.findViewById(R.id.upload_ly).performClick();
        Intent tasks = shadowOf(used).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), tasks.getComponent().getClassName());
        TaskListActivity taskList = Robolectric.buildActivity(TaskListActivity.class, tasks).setup().get();
        final ListView taskView = (ListView) taskList.findViewById(R.id.task_listview);
        assertTrue(TestSupport.awaitCount(taskView, 1));
        // The silent server never answers, so the task stays uploading.
        assertEquals("正在上传...", taskStatus(taskView));

        // 图片服务器断开：上传失败，可以继续上传
        silent.close();
        assertTrue(TestSupport.await(() -> "上传失败".equals(taskStatus(taskView))));

        // Points uploads back at the working server before the retry.
        TestSupport.pointUploadsAt(server);
        // The button on the failed task row starts the upload again.
        taskView.getAdapter().getView(0, null, taskView).findViewById(R.id.task_item_btn).performClick();
        TestSupport.runUploadService();
        // A finished task leaves the list.
        assertTrue(TestSupport.awaitCount(taskView, 0));
        assertTrue(TestSupport.await(() -> used.findViewById(R.id.upload_ly).getVisibility() == View.GONE));
        // The item now exists on the server for user 1001.
        assertTrue(myUsedTitles().contains("旧书桌"));
    }

    /** 替身上用户 1001 的二手标题 */
    private String myUsedTitles() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "usedlist");
        params.put("userid", TestSupport.USER_ID);
        // Returns the raw reply text, so contains matches anywhere in the JSON, not only in
        // titles.
        return server.handle(params);
    }
}
