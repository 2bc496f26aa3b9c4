/*
 * Publishes two used-goods items while image uploads point at an unreachable address, so both stay
 * in the upload task list as failed, then works through that list from the Mine tab. One task is
 * retried after uploads are pointed at the ApiServer, which publishes the item and drops it from
 * the list. The other is deleted, which removes it and its database records without publishing it.
 * Upload state is shared across the app: the system property, TestSupport's upload target and
 * TaskInfoDB. Whether an item was published is checked by asking the server directly through
 * usedOfUser.
 */
package com.ralnevio.yuewuhe.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.activity.UsedPublishActivity;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.used.UsedPublishTestSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传任务(我的-上传任务)：图片没传上去的发布留在任务列表里，显示失败，可以继续上传(传到替身后信息发布、
 * 从列表去掉)或删除。
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 图片上传地址不通：上传失败
        System.setProperty("yuewuhe.upload.url", "http://127.0.0.1:1/upload");
    }

    @After
    public void tearDown() {
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /** 发布一条带图片的二手，上传服务跑完(地址不通时失败) */
    private static void publishUsed(String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedPublishActivity.class);
        intent.putExtra("intent.parentId", new int[] {2, 201});
        final UsedPublishActivity publish = Robolectric.buildActivity(UsedPublishActivity.class, intent).setup().get();
        UsedPublishTestSteps.fillAll(publish, title);
        // The right title text publishes; the upload service is only queued, so the test waits for
        // the request and then runs the service itself.
        publish.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        TestSupport.runUploadService();
        // The publish page closes even though the upload fails, leaving the work behind as a task.
        assertTrue(TestSupport.await(publish::isFinishing));
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built anew from the adapter, so a row has to be fetched again to
            // see a status change.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.task_item_title_tv)).getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing title instead of returning null.
        throw new AssertionError("no task " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String usedOfUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "usedlist");
        params.put("userid", TestSupport.USER_ID);
        params.put("page", "0");
        // Asks the server directly for the first page of the user's used items and returns the raw
        // response, so checking for a title is a plain substring test.
        return server.handle(params);
    }

    @Test
    public void failedUploadsAreRetriedOrDeleted() throws Exception {
        MainActivity main = StartFlow.startToMain();
        TestSupport.login();
        publishUsed("旧书桌");
        publishUsed("旧台灯");

        main.showTab(MainActivity.MENU_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.upload_ly).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        final ListView list = (ListView) tasks.findViewById(R.id.task_listview);
        // Both failed publishes appear as tasks; rows are found by title because their order is
        // not checked.
        assertTrue(TestSupport.awaitCount(list, 2));
        View desk = row(list, "旧书桌");
        // The type label keeps a trailing space.
        assertEquals("[二手] ", text(desk, R.id.task_item_title_type_tv));
        assertEquals("上传失败", text(desk, R.id.task_item_status_tv));
        GridView imgs = (GridView) desk.findViewById(R.id.task_item_imgs_gv);
        assertEquals(1, imgs.getAdapter().getCount());
        // The single image never got through, so it still shows as waiting.
        assertEquals("等待上传", text(imgs.getAdapter().getView(0, null, imgs), R.id.forum_all_img_tv));

        // 继续上传：图片传到替身，信息发布，任务从列表去掉
        TestSupport.pointUploadsAt(server);
        // Retrying first shows the uploading status, and nothing is published until the upload
        // service runs.
        desk.findViewById(R.id.task_item_btn).performClick();
        assertEquals("正在上传...", text(row(list, "旧书桌"), R.id.task_item_status_tv));
        assertTrue(!usedOfUser().contains("旧书桌"));
        TestSupport.runUploadService();
        // A successful upload removes the task, leaving one, and the item now appears on the
        // server.
        assertTrue(TestSupport.awaitCount(list, 1));
        assertTrue(usedOfUser().contains("旧书桌"));

        // 删除：确认后任务和它的图片记录都去掉
        row(list, "旧台灯").findViewById(R.id.task_item_delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog removes the last task; the database then holds no unfinished task
        // for the user, and the second item was never published.
        assertTrue(TestSupport.awaitCount(list, 0));
        assertTrue(TaskInfoDB.getInstance(tasks).queryUnTaskWithTaskByUser(TestSupport.USER_ID).isEmpty());
        assertTrue(!usedOfUser().contains("旧台灯"));
    }
}
