/*
 * Drives the app's chat screens under Robolectric against a stub API server and a stub chat relay,
 * with a raw socket playing user 1002. setUp starts both stubs and points the app's connection
 * manager at the relay through a system property. It then opens the raw socket, starts a daemon
 * thread that parses each line the relay sends into otherReceived, and logs 1002 in on the relay.
 * Tests push messages as 1002 with otherSends, work the list, window and main screens, and poll
 * for results with TestSupport.await, since delivery happens on other threads. tearDown undoes
 * setUp and waits for the app's connection to drop.
 */
package com.ralnevio.yuewuhe.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgListActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgMainActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.core.im.BaseMsgReq;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.stub.ChatRelay;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuItemClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 聊天：经替身聊天服务器与另一位用户(1002，用裸连接扮演)收发消息；消息列表的未读数和左滑删除；聊天窗口发送、接收和历史。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Stub API server; it is started before and stopped after every test.
     */
    private ApiServer server;
    /**
     * Relay started on port 0; its real host:port is read back through address().
     */
    private ChatRelay relay;
    /**
     * Socket acting as user 1002: the reader thread drains its input and otherSends writes to its
     * output.
     */
    private Socket other;
    /**
     * Every JSON object delivered to 1002, in arrival order. It is filled from the reader thread
     * and polled with a timeout by tests, so it needs a thread-safe queue.
     */
    private final LinkedBlockingQueue<JsonObject> otherReceived = new LinkedBlockingQueue<JsonObject>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        relay = new ChatRelay(0).start();
        // Points the app's connection manager at this relay;
        // chatWithYourselfClosesAndSendingWithoutServerFails clears it again to get a send with no
        // server.
        System.setProperty(IMConnectionManager.ADDRESS_PROPERTY, relay.address());
        other = new Socket("127.0.0.1", Integer.parseInt(relay.address().split(":")[1]));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // UTF-8 matches what otherSends writes, so Chinese message text survives both
                    // directions.
                    BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8"));
                    String line;
                    // Each line must hold exactly one JSON object. readLine returns null when the
                    // relay ends the stream; closing the socket in tearDown instead throws, which
                    // the catch below swallows.
                    while ((line = in.readLine()) != null) {
                        otherReceived.add(JsonParser.parseString(line).getAsJsonObject());
                    }
                } catch (Exception e) {
                    // 连接关闭
                }
            }
        });
        // Daemon, so a reader still blocked in readLine cannot keep the JVM alive after the run.
        reader.setDaemon(true);
        reader.start();
        // Sent before any test body runs, so 1002 is known to the relay before anything is sent to
        // or from it.
        otherSends("{\"type\":\"login\",\"userId\":\"1002\"}");
    }

    @After
    public void tearDown() throws Exception {
        IMConnectionManager.getInstance().send(new BaseMsgReq());
        other.close();
        relay.stop();
        // Waits at most 100 × 20 ms = 2 s for the app to see the relay is gone, so the next test
        // does not start on a stale connection.
        for (int i = 0; i < 100 && IMConnectionManager.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        System.clearProperty(IMConnectionManager.ADDRESS_PROPERTY);
        TestSupport.stopServer(server);
    }

    /**
     * Sends one message as 1002. The trailing newline ends the line the relay reads, and the flush
     * makes it leave at once instead of sitting in a buffer.
     */
    private void otherSends(String json) throws Exception {
        OutputStream out = other.getOutputStream();
        out.write((json + "\n").getBytes("UTF-8"));
        out.flush();
    }

    /** 1002 发给 1001 的一条消息(以 1002 的视角：对方 sender 是 1001) */
    private void otherSendsText(String text) throws Exception {
        // msgKey takes System.nanoTime() so two quick sends get different keys. The text is pasted
        // into the JSON without escaping, so it must not contain quotes or backslashes.
        otherSends("{\"type\":\"send\",\"msgEntity\":{\"msgKey\":\"k" + System.nanoTime() + "\",\"content\":\"" + text
                + "\",\"contentType\":1,\"msgFlag\":1,\"time\":" + System.currentTimeMillis()
                + ",\"senderId\":\"1001\",\"senderType\":1,\"recverId\":\"1002\",\"recverName\":\"老张\",\"recverType\":1,\"userId\":\"1002\"}}");
    }

    /**
     * The chat window learns its partner from senderId, here USER2_ID named 老张 as a person. Tests
     * overwrite senderId to chat with someone else, or with the logged-in user.
     */
    private static ChatGroupMsgEntity chatWith1002() {
        ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
        entity.setSenderId(TestSupport.USER2_ID);
        entity.setSenderName("老张");
        entity.setSenderType(IMMsgFromType.PERSON.getValue());
        return entity;
    }

    /**
     * ChatMsgMainActivity and ChatMsgListActivity both use the id chat_msg_list, so one helper
     * serves both.
     */
    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.chat_msg_list);
    }

    @Test
    public void offlineMessagesShowInTheListWithUnreadCountAndSwipeDeletes() throws Exception {
        otherSendsText("你好");
        otherSendsText("在吗");
        // The 200 ms pause lets the relay take both messages while the app user is still logged
        // out, so they arrive only after login.
        Thread.sleep(200);
        TestSupport.login();
        final ChatMsgMainActivity main = Robolectric.buildActivity(ChatMsgMainActivity.class).setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both messages come from one partner, so they must merge into one conversation
                // row, not two.
                return list(main).getAdapter().getCount() == 1;
            }
        }));
        View row = list(main).getAdapter().getView(0, null, list(main));
        assertEquals("老张", ((TextView) row.findViewById(R.id.chat_list_name)).getText().toString());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.chat_list_content)).getText().toString());
        // The row shows the latest text and an unread badge of 2. The database count below must
        // match that badge.
        assertEquals("2", ((TextView) row.findViewById(R.id.chat_list_unread)).getText().toString());
        assertEquals(2, ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAllUnreadCount(TestSupport.USER_ID));

        // 点击进入聊天窗口
        list(main).performItemClick(row, 0, 0);
        // Robolectric records the started activity instead of launching it, so the intent can be
        // inspected directly.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMsgWindowActivity.class.getName(), chat.getComponent().getClassName());

        // 单独的消息列表界面：左滑菜单的删除
        ChatMsgListActivity listActivity = Robolectric.buildActivity(ChatMsgListActivity.class).setup().get();
        ListView listView = list(listActivity);
        assertEquals(1, listView.getAdapter().getCount());
        // The swipe list keeps its menu listener in a private field, read here by reflection under
        // the name mMenuItemClickListener. Calling it directly stands in for tapping the delete
        // entry on the first row.
        SwipeMenuItemClickListener delete = ReflectionHelpers.getField(listView, "mMenuItemClickListener");
        delete.onMenuItemClick(0, null, 0);
        assertEquals(0, listView.getAdapter().getCount());
        // Deleting the only conversation empties the adapter, shows the empty view and removes its
        // rows from the database.
        assertEquals(View.VISIBLE, listActivity.findViewById(R.id.chat_msg_empty).getVisibility());
        assertEquals(0, ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAllByUserId(TestSupport.USER_ID).size());
    }

    @Test
    public void chatWindowSendsReceivesAndKeepsHistory() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgWindowActivity.class)
                .putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, chatWith1002());
        ChatMsgWindowActivity window = Robolectric.buildActivity(ChatMsgWindowActivity.class, intent).setup().get();
        final ListView messages = (ListView) window.findViewById(R.id.chatwindow_listView);

        // 空消息不发送
        window.findViewById(R.id.chatwindow_bottom_sendbtn).performClick();
        // Pressing send with an empty box only shows this toast, so nothing reaches 1002 and the
        // next poll sees the real message first.
        assertEquals("不能发送空消息!", TestSupport.lastToast());

        ((EditText) window.findViewById(R.id.chatwindow_bottom_contentedit)).setText("请问几点营业");
        window.findViewById(R.id.chatwindow_bottom_sendbtn).performClick();
        // poll returns null after 10 s with nothing received, and the next line then fails. The
        // relay wraps the app's message as type "online", with the entity under "data".
        JsonObject got = otherReceived.poll(10, TimeUnit.SECONDS);
        assertEquals("online", got.get("type").getAsString());
        assertEquals("请问几点营业", got.getAsJsonObject("data").get("content").getAsString());
        assertEquals(TestSupport.USER_ID, got.getAsJsonObject("data").get("senderId").getAsString());

        otherSendsText("九点");
        // The window must hold the sent message plus the reply, so the reply is at index 1.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getAdapter().getCount() == 2;
            }
        }));
        View reply = messages.getAdapter().getView(1, null, messages);
        assertEquals("九点", ((TextView) reply.findViewById(R.id.chat_msg_content)).getText().toString());
        // Finishing and rebuilding with the same intent makes the window load again, so both rows
        // must now come from the database.
        window.finish();

        // 再次打开：历史来自数据库，发出的那条是回执的已送达状态
        window = Robolectric.buildActivity(ChatMsgWindowActivity.class, intent).setup().get();
        ListView history = (ListView) window.findViewById(R.id.chatwindow_listView);
        assertEquals(2, history.getAdapter().getCount());
        // A GONE status view on the sent row means the relay's receipt marked it delivered.
        assertEquals(View.GONE, history.getAdapter().getView(0, null, history).findViewById(R.id.chat_msg_status).getVisibility());
    }

    @Test
    public void anOnlineMessageShowsAsUnreadOnTheMainScreen() throws Exception {
        // The main screen is up before login and before 1002 sends, so the unread badge must
        // update live on the Mine tab, which is found by its tag.
        final MainActivity main = StartFlow.startToMain();
        TestSupport.login();
        otherSendsText("你好");
        final View mineTab = main.findViewById(R.id.main_tab_bar).findViewWithTag(MainActivity.MENU_MINE);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mineTab.findViewById(R.id.main_tab_number).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals("1", ((TextView) mineTab.findViewById(R.id.main_tab_number)).getText().toString());
    }

    @Test
    public void chatWithYourselfClosesAndSendingWithoutServerFails() throws Exception {
        // Without the address property the app has no relay to reach, although setUp's relay is
        // still running.
        System.clearProperty(IMConnectionManager.ADDRESS_PROPERTY);
        TestSupport.login();
        ChatGroupMsgEntity self = chatWith1002();
        self.setSenderId(TestSupport.USER_ID);
        ChatMsgWindowActivity window = Robolectric.buildActivity(ChatMsgWindowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgWindowActivity.class)
                        .putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, self)).setup().get();
        // A partner id equal to the logged-in user makes the window close itself at once with a
        // toast.
        assertTrue(window.isFinishing());
        assertEquals("这是您自己的留言", TestSupport.lastToast());

        window = Robolectric.buildActivity(ChatMsgWindowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgWindowActivity.class)
                        .putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, chatWith1002())).setup().get();
        ((EditText) window.findViewById(R.id.chatwindow_bottom_contentedit)).setText("在吗");
        window.findViewById(R.id.chatwindow_bottom_sendbtn).performClick();
        ListView messages = (ListView) window.findViewById(R.id.chatwindow_listView);
        View row = messages.getAdapter().getView(0, null, messages);
        // The failed status is checked right after the click without polling, so with no server
        // the failure is set before performClick returns.
        assertEquals("发送失败", ((TextView) row.findViewById(R.id.chat_msg_status)).getText().toString());
    }

    /** 一行的左滑菜单开着时点另一行：只收起菜单，不进那一行的聊天窗口 */
    @Test
    public void tappingAnotherRowWhileAMenuIsOpenOnlyClosesTheMenu() throws Exception {
        TestSupport.login();
        // Two conversations are saved straight to the database, with no relay involved: one with
        // USER2_ID and one with "1003", both owned by the logged-in user.
        for (String sender : new String[]{TestSupport.USER2_ID, "1003"}) {
            ChatGroupMsgEntity chat = chatWith1002();
            chat.setSenderId(sender);
            chat.setUserId(TestSupport.USER_ID);
            chat.setContent("在吗");
            ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).saveOrUpdate(chat);
        }
        ChatMsgListActivity activity = Robolectric.buildActivity(ChatMsgListActivity.class).setup().get();
        ListView listView = list(activity);
        // Idling 100 ms lets the list lay out its rows; getChildCount counts only rows that were
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, listView.getChildCount());
        View first = listView.getChildAt(0);
        View second = listView.getChildAt(1);

        // 第一行左滑，菜单打开
        float y = (first.getTop() + first.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from 10 px inside the right edge to x = 10 over 200 ms and then lifts, which is a
        // left swipe on that row.
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, listView.getWidth() - 10, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, listView.getWidth() / 2f, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y, 0));
        // One second of idle lets the open animation finish. A negative left edge on the row's
        // content means it slid aside to reveal the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((android.view.ViewGroup) first).getChildAt(0).getLeft() < 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 点第二行
        y = (second.getTop() + second.getBottom()) / 2f;
        t = SystemClock.uptimeMillis();
        // A quick tap at x = 50 on the second row. Since no activity starts, the tap only closed
        // the open menu.
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
