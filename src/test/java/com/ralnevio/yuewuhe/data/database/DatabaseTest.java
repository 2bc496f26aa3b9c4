/*
 * Round-trip tests of the app database helpers. Each test writes rows built by the small builder
 * methods at the bottom and checks the queries the screens depend on. They cover upload task and
 * image status filters and ordering, chat unread totals and message order, call-history ordering
 * by latest call, and clearing one shop's takeaway cart. A plain Application replaces the app's
 * own application class, so the database singletons are opened through getInstance(context). Some
 * checks go straight to the DatabaseManager from AppDatabaseHelper.
 */
package com.ralnevio.yuewuhe.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayShopcartEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Round trips through the app database (onecity.db) for the rules the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    /**
     * This is a plain Application context, and every database singleton below is opened with it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void taskAndImageStatusRules() {
        TaskInfoDB taskDb = TaskInfoDB.getInstance(context);
        // Tasks 11, 12 and 13 belong to user 7 with statuses 0, 1 and 2; task 14 is user 8's with
        // status 1. All are type 1, with start times 1000 to 4000.
        taskDb.save(task("11", "7", 1, 0, 1000L));
        taskDb.save(task("12", "7", 1, 1, 2000L));
        taskDb.save(task("13", "7", 1, 2, 3000L));
        taskDb.save(task("14", "8", 1, 1, 4000L));

        // only the user's task that is uploading, only for its type
        List<TaskInfoEntity> uploading = taskDb.queryUpLoadingTaskWithTaskByType("7", 1);
        assertEquals(1, uploading.size());
        assertEquals("12", uploading.get(0).getTaskId());
        // Type 2 has no tasks at all, and the result is an empty list rather than null.
        assertTrue(taskDb.queryUpLoadingTaskWithTaskByType("7", 2).isEmpty());

        // unfinished tasks leave out the finished one and other users', latest start first
        List<TaskInfoEntity> unfinished = taskDb.queryUnTaskWithTaskByUser("7");
        // Task 13 (status 2) and user 8's task 14 are left out. Task 12, with start 2000, sorts
        // before task 11, with start 1000.
        assertEquals(2, unfinished.size());
        assertEquals("12", unfinished.get(0).getTaskId());
        assertEquals("11", unfinished.get(1).getTaskId());
        // The start time is passed as a string. A value of 5000 moves task 11 ahead of task 12.
        taskDb.updateStartTime("11", "5000");
        assertEquals("11", taskDb.queryUnTaskWithTaskByUser("7").get(0).getTaskId());

        // app exit: uploads in progress become failures, other statuses stay
        taskDb.updateUploadStatusToFailure();
        // Status 1 rows for every user become 3, including user 8's task 14, while statuses 0 and
        // 2 stay as they were.
        assertEquals(3, taskDb.queryObjByTaskId("12", "7", 1).getTaskStatus());
        assertEquals(3, taskDb.queryObjByTaskId("14", "8", 1).getTaskStatus());
        assertEquals(0, taskDb.queryObjByTaskId("11", "7", 1).getTaskStatus());
        assertEquals(2, taskDb.queryObjByTaskId("13", "7", 1).getTaskStatus());
        // A lookup needs task id, user id and type to all match; a wrong type or a wrong user
        // gives null.
        assertNull(taskDb.queryObjByTaskId("12", "7", 2));
        assertNull(taskDb.queryObjByTaskId("12", "8", 1));

        ImgUploadDB imgDb = ImgUploadDB.getInstance(context);
        // Images a, b and c belong to task 12 type 1 with statuses 2, 3 and 0. Image d has the
        // same id but type 2.
        imgDb.save(img("12", 1, "a.jpg", 2));
        UploadImgEntity failed = img("12", 1, "b.jpg", 3);
        imgDb.save(failed);
        imgDb.save(img("12", 1, "c.jpg", 0));
        imgDb.save(img("12", 2, "d.jpg", 0));

        // images not uploaded yet; the service pops from the end, so the first chosen comes last
        List<UploadImgEntity> left = imgDb.queryAllWithLoadFailureByTaskId("12", 1);
        // a, with status 2, is excluded, which leaves c (status 0) and the failed b (status 3). b
        // was saved before c yet comes second.
        assertEquals(2, left.size());
        assertEquals("b.jpg", left.get(1).getLocalPic());
        // Once b is set to status 2 and written back, it drops out and only c is left.
        failed.setUploadStatus(2);
        imgDb.update(failed);
        assertEquals(1, imgDb.queryAllWithLoadFailureByTaskId("12", 1).size());
        List<UploadImgEntity> all = imgDb.queryAllTaskByTaskId("12", 1);
        assertEquals(3, all.size());
        // This query ignores status, and a, saved first, comes first, unlike the order in the
        // failure query.
        assertEquals("a.jpg", all.get(0).getLocalPic());

        // publish success removes the task row and its images, keyed by task id and type
        TaskInfoEntity published = taskDb.queryObjByTaskId("12", "7", 1);
        taskDb.delete(published);
        // Images are deleted by task id together with type, so d under type 2 survives.
        imgDb.deleteByTaskId(published.getTaskId(), published.getTasktype());
        assertNull(taskDb.queryObjByTaskId("12", "7", 1));
        assertTrue(imgDb.queryAllTaskByTaskId("12", 1).isEmpty());
        assertEquals(1, imgDb.queryAllTaskByTaskId("12", 2).size());
    }

    @Test
    public void chatUnreadCountsAndHistoryOrder() {
        ChatGroupMsgDB groupDb = ChatGroupMsgDB.getInstance(context);
        // User u1 has conversations with s1 (saved twice) and s2; user u2 has one with s3.
        groupDb.saveOrUpdate(conversation("s1", "u1", "hi", 1000L, 2));
        groupDb.saveOrUpdate(conversation("s1", "u1", "again", 2000L, 1));
        groupDb.saveOrUpdate(conversation("s2", "u1", "x", 1500L, 4));
        groupDb.saveOrUpdate(conversation("s3", "u2", "y", 1500L, 5));

        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        // Saving s1 twice for u1 keeps one conversation row, so u1 has two rows.
        assertEquals(2, dbManager.count(ChatGroupMsgEntity.class, "userId = ?", "u1"));
        // u1's total of 7 shows that a positive unread count adds to the stored one: s1 gives 2 +
        // 1 = 3, and s2 adds 4.
        assertEquals(7, groupDb.queryAllUnreadCount("u1"));
        assertEquals(5, groupDb.queryAllUnreadCount("u2"));
        // A user with no rows counts 0.
        assertEquals(0, groupDb.queryAllUnreadCount("nobody"));

        // Clearing s1 for u1 removes its 3 and leaves s2's 4; u2 is untouched.
        groupDb.clearUnreadNumBySenderId("s1", "u1");
        assertEquals(4, groupDb.queryAllUnreadCount("u1"));
        assertEquals(5, groupDb.queryAllUnreadCount("u2"));
        // a message the user sends (unread 0) updates the conversation but keeps its count
        ChatGroupMsgEntity sent = conversation("s2", "u1", "reply", 3000L, 0);
        groupDb.saveOrUpdate(sent);
        // saveOrUpdate writes the stored count back into the entity passed in, so sent reads 4
        // afterwards, and its id then finds the row.
        assertEquals(4, sent.getUnreadNum());
        assertEquals(4, groupDb.queryAllUnreadCount("u1"));
        assertEquals("reply", dbManager.findById(sent.getId(), ChatGroupMsgEntity.class).getContent());

        ChatMsgDB msgDb = ChatMsgDB.getInstance(context);
        // Two s1/u1 messages are saved newest first, plus one for another user and one for another
        // chat.
        msgDb.save(message("s1", "u1", "second", 2000L));
        msgDb.save(message("s1", "u1", "first", 1000L));
        msgDb.save(message("s1", "u2", "not mine", 1500L));
        msgDb.save(message("s2", "u1", "other chat", 1500L));
        // Messages are filtered by both sender and user and sorted by time ascending, so "first"
        // (1000) leads.
        List<ChatMsgEntity> asc = msgDb.queryAllWithSenderId("s1", "u1");
        assertEquals(2, asc.size());
        assertEquals("first", asc.get(0).getContent());
        // The descending query puts the 2000 message first.
        assertEquals("second", msgDb.queryAllWithSenderIdByDesc("s1", "u1").get(0).getContent());
    }

    @Test
    public void callHistoryKeepsLatestCallFirst() {
        YellowPageCallHistoryDB historyDb = YellowPageCallHistoryDB.getInstance(context);
        historyDb.saveOrUpdate(shop(1, "A"));
        historyDb.saveOrUpdate(shop(2, "B"));
        historyDb.saveOrUpdate(shop(3, "C"));
        // Saving shop 1 again replaces its row instead of adding a fourth.
        historyDb.saveOrUpdate(shop(1, "A new name"));

        List<YellowPageBean> list = historyDb.queryAll();
        // The latest save comes first: 1 (re-saved with the new name), then 3, then 2.
        assertEquals(3, list.size());
        assertEquals(1, list.get(0).getShopid());
        assertEquals("A new name", list.get(0).getShop_name());
        assertEquals(3, list.get(1).getShopid());
        assertEquals(2, list.get(2).getShopid());

        // The beans returned by the query are passed back for deletion, and shop 3 remains.
        historyDb.deleteAllList(Arrays.asList(list.get(0), list.get(2)));
        List<YellowPageBean> left = historyDb.queryAll();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getShopid());
    }

    @Test
    public void orderClearsOnlyThatShopsCart() {
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        // Shop 5 has two cart lines and shop 6 has one, with goods id g1 in both shops.
        dbManager.save(cartItem("5", "g1", "2"));
        dbManager.save(cartItem("5", "g2", "1"));
        dbManager.save(cartItem("6", "g1", "3"));

        // Only shop 5's rows are removed. Shop 6's g1 line stays even though it has the same goods
        // id.
        TakeawayShopcartDB.getInstance(context).deleteAll("5");
        List<TakeawayShopcartEntity> left = dbManager.findAll(TakeawayShopcartEntity.class);
        assertEquals(1, left.size());
        assertEquals("6", left.get(0).shopId);
        assertEquals("3", left.get(0).goods_number);
    }

    /**
     * The task text is filled from the id so every row has a value for it.
     */
    private static TaskInfoEntity task(String taskId, String userId, int type, int status, long start) {
        TaskInfoEntity entity = new TaskInfoEntity();
        entity.setTaskId(taskId);
        entity.setUserId(userId);
        entity.setTasktype(type);
        entity.setTaskStatus(status);
        entity.setStarttime(start);
        entity.setTaskInfo("task " + taskId);
        return entity;
    }

    private static UploadImgEntity img(String taskId, int type, String localPic, int status) {
        UploadImgEntity entity = new UploadImgEntity();
        // The record id and type link an image to its task's id and type.
        entity.setRecordeId(taskId);
        entity.setRecordeType(type);
        entity.setLocalPic(localPic);
        entity.setUploadStatus(status);
        entity.setTime(System.currentTimeMillis());
        return entity;
    }

    private static ChatMsgEntity message(String senderId, String userId, String content, long time) {
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setSenderId(senderId);
        entity.setUserId(userId);
        // The receiver is set to the user, so each message is one that user received.
        entity.setRecverId(userId);
        entity.setContent(content);
        entity.setTime(time);
        return entity;
    }

    private static ChatGroupMsgEntity conversation(String senderId, String userId, String content, long time,
                                                   int unread) {
        // A conversation row is built from a message and then given its unread count.
        ChatGroupMsgEntity entity = new ChatGroupMsgEntity(message(senderId, userId, content, time));
        entity.setUnreadNum(unread);
        return entity;
    }

    private static YellowPageBean shop(int shopId, String name) {
        YellowPageBean bean = new YellowPageBean();
        bean.setShopid(shopId);
        bean.setShop_name(name);
        // The telephone is built from the shop id so every shop has one.
        bean.setTelephone("0755-" + shopId);
        return bean;
    }

    private static TakeawayShopcartEntity cartItem(String shopId, String goodsId, String number) {
        TakeawayShopcartEntity entity = new TakeawayShopcartEntity();
        entity.shopId = shopId;
        entity.goods_id = goodsId;
        entity.goods_number = number;
        // The price is fixed because the test looks only at shop id and quantity.
        entity.goods_price = "9.90";
        return entity;
    }
}
