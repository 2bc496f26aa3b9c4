package com.ralnevio.yuewuhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.adapter.HomeTemplateAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.utils.ImageSelection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * 各区测试共用：起替身服务器，等后台应答，在替身上登录一个用户。
 * <pre>
 *   ApiServer server = TestSupport.startServer();      // @Before (或 @BeforeClass)
 *   LoginBean user = TestSupport.login();              // 种子用户 1001 (13800000001 / 123456)
 *   ... 打开要测的界面 ...
 *   TestSupport.await(() -> 条件);                     // 等应答到达主线程
 *   TestSupport.stopServer(server);                    // @After
 * </pre>
 */
public final class TestSupport {

    /** 种子里的用户 1001：手机号即用户名，密码 123456 */
    public static final String USER_NAME = "13800000001";
    /**
     * USER_ID is the id of the seed user whose login name is USER_NAME; the request tests pass it
     * where an API call needs the current user's id.
     */
    public static final String USER_ID = "1001";
    /** 种子里的用户 1002(版主) */
    public static final String USER2_NAME = "13800000002";
    public static final String USER2_ID = "1002";
    /** 两个种子用户的密码 */
    public static final String PASSWORD = "123456";

    /**
     * The class holds static helpers only, and the private constructor keeps it from being
     * instantiated.
     */
    private TestSupport() {
    }

    /**
     * 在空闲端口起替身服务器，并把应用的接口地址(系统属性 yuewuhe.api.url)指向它
     */
    public static ApiServer startServer() throws IOException {
        ApiServer server = new ApiServer(0).start();
        // Set this before any screen or request helper issues a call, because the app takes its
        // API address from this property.
        System.setProperty("yuewuhe.api.url", server.url());
        return server;
    }

    /**
     * 停止替身服务器并清除接口地址；server 为 null 时什么也不做
     */
    public static void stopServer(ApiServer server) {
        // The property is cleared even when server is null, so a setUp that failed part way does
        // not leave a stale address for the next test.
        System.clearProperty("yuewuhe.api.url");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * 运行主线程(每轮时钟前进 100ms)直到 condition 成立；最多等 10 秒
     *
     * @return condition 是否成立
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The ten-second limit is real time measured with nanoTime. It is separate from the
        // looper's simulated clock, which moves 100 ms per round.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Each round runs the queued main-thread tasks and moves the looper clock by 100 ms,
            // so delayed posts and timers also fire. For example, a post delayed by 1 s fires
            // after about ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after idling, so even a condition that is already true
            // costs one round. Exceptions thrown by call() reach the test.
            if (condition.call()) {
                return true;
            }
            // The deadline is tested only after a failed check, so the condition always gets one
            // last look before false is returned. Nothing is thrown on timeout, so callers must
            // assert the result.
            if (System.nanoTime() > deadline) {
                return false;
            }
            // A short real sleep gives background threads time to finish and post to the main
            // looper before the next round.
            Thread.sleep(20);
        }
    }

    /**
     * 用种子用户 1001 登录
     *
     * @see #login(String, String)
     */
    public static LoginBean login() throws Exception {
        return login(USER_NAME, PASSWORD);
    }

    /**
     * 走应用自己的登录界面：打开 LoginActivity，填用户名和密码，点登录，等登录应答。
     * 成功后用户保存在用户配置 APP_USER_KEY 下，和应用里登录一样。需要替身服务器已启动。
     *
     * @return 保存的登录用户；登录失败(用户不存在、密码错误)时为 null
     */
    public static LoginBean login(String userName, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        // Earlier toasts are cleared so that any toast seen in the wait belongs to this attempt,
        // because a toast ends the wait.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        // The wait's result is ignored. On timeout, login still returns whatever storedUser holds.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login screen finishing is taken as success and a toast as failure; either
                // one ends the wait.
                return login.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
        // The result is read from preferences rather than from the screen, so it reflects what the
        // app actually saved.
        return storedUser();
    }

    /**
     * 用户配置里保存的登录用户，未登录时为 null
     */
    public static LoginBean storedUser() {
        BaseApplication app = BaseApplication.getInstance();
        // The object stored under APP_USER_KEY is cast to LoginBean; when no user is saved this
        // gives null.
        return (LoginBean) app.getUserPreference(app).getObject("APP_USER_KEY");
    }

    /**
     * 最近一条提示(Toast)的文字，没有时为 null
     */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------- 带图片的发布(上传服务、选图) ----------------

    /**
     * 把应用的图片上传地址(系统属性 yuewuhe.upload.url)指向替身
     */
    public static void pointUploadsAt(ApiServer server) {
        System.setProperty("yuewuhe.upload.url", server.uploadUrl());
    }

    public static void clearUploads() {
        // Call this at teardown so the upload address does not carry over into later tests.
        System.clearProperty("yuewuhe.upload.url");
    }

    /**
     * 在应用的缓存目录写一张 PNG 图片，返回路径
     */
    public static String writePicture(String name) throws Exception {
        // The file goes under the app's cache directory. A repeated name overwrites the earlier
        // file, because FileOutputStream truncates it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small 40x30 ARGB bitmap is enough to produce a decodable picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * 发布页点了"从相册选择"后(下一个打开的界面是选图页)，像选图页那样选好这些图片返回
     */
    public static void pickPictures(Activity activity, String... paths) {
        // getNextStartedActivity pops the intent from the activity's queue, so each call deals
        // only with the next screen started.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The test fails if nothing was started or if a screen other than the album picker was
        // started.
        if (picker == null || !SelPicDictionaryActivity.class.getName().equals(picker.getComponent().getClassName())) {
            throw new AssertionError("the album picker was not opened: " + picker);
        }
        // The selection lists are static, so they are cleared first to drop picks left over from
        // earlier tests. The full-size and thumbnail lists get the same path.
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();
        for (String path : paths) {
            ImageSelection.selectedPaths.add(path);
            ImageSelection.selectedThumbPaths.add(path);
        }
        // The result is RESULT_OK with an empty intent. The chosen paths travel only in the static
        // ImageSelection lists, not in the intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /**
     * 界面启动的上传服务(UploadImgService)，像系统那样跑起来
     */
    public static void runUploadService() {
        // As with the picker, the started service intent is popped from the application's queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null || !UploadImgService.class.getName().equals(service.getComponent().getClassName())) {
            throw new AssertionError("the upload service was not started: " + service);
        }
        // The service is built from that same intent, created, and given a single start command
        // with flags 0 and start id 1.
        Robolectric.buildService(UploadImgService.class, service).create().startCommand(0, 1);
    }

    // ---------------- 列表和弹窗 ----------------

    /**
     * 列表的数据条数(不算下拉刷新头和列表头)
     */
    public static int dataCount(AbsListView view) {
        Adapter adapter = view.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers are added. Unwrapping
        // it counts only the data rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet counts as zero rows, so awaitCount(view, 0) can be true
        // before any data has loaded.
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * 等到列表的数据条数为 expected
     */
    public static boolean awaitCount(final AbsListView view, final int expected) throws Exception {
        // When ten seconds pass without a match, this returns false rather than throwing.
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataCount(view) == expected;
            }
        });
    }

    /**
     * 最近弹出的 PopupWindow，没有时为 null
     */
    public static PopupWindow latestPopup() {
        // Robolectric keeps the most recent PopupWindow shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---------------- 首页版块 ----------------

    /**
     * 主界面(startToMain 之后)首页列表里含有 id 这个控件的一行，等首页各版块填好；没有时为 null
     */
    public static View homeRowWith(MainActivity main, int id) throws Exception {
        // The home fragment is looked up under the tag String.valueOf(MENU_HOME), so it must
        // already be added by MainActivity before this runs.
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_HOME));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the fragment has a view and its list adapter has at least one
                // row.
                return home != null && home.getView() != null && homeList(home.getView()).getAdapter() != null
                        && homeList(home.getView()).getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView list = homeList(home.getView());
        // Rows are checked one at a time. Scrolling to row i, idling and laying out at a fixed
        // 1080x1920 makes RecyclerView bind that row, so its holder can then be found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // This runs the layout request that scrollToPosition posted.
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first row that holds a view with this id is returned. A row that is still not
            // laid out gives a null holder and is skipped.
            if (holder != null && holder.itemView.findViewById(id) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static RecyclerView homeList(View home) {
        // The pull-to-refresh wrapper holds the actual RecyclerView.
        return ((PullToRefreshRecyclerView) home.findViewById(R.id.home_recycler_view)).getRefreshableView();
    }

    /**
     * 首页适配器按版块类型(index_type)和模板号建出并填好的一行，数据是应用启动时取得的首页数据；
     * 用来看替身种子没有用到的模板
     */
    public static View homeSection(Activity activity, int indexType, int template) {
        // A fresh entry with the given index type, template and status 1 gives the adapter exactly
        // one section to render.
        AppHomeTemplatesEntity entity = new AppHomeTemplatesEntity();
        entity.setIndexType(indexType);
        entity.setTemplate(template);
        entity.setStatus(1);
        // This RecyclerView is only the parent for creating the holder and is never attached to
        // the activity.
        RecyclerView list = new RecyclerView(activity);
        // The section content comes from the home result stored in BaseApplication, so call this
        // after the app has fetched it.
        HomeTemplateAdapter adapter = new HomeTemplateAdapter(activity, list,
                BaseApplication.getInstance().getHomeResultBean(), Collections.singletonList(entity));
        // indexType is passed as the view type, and position 0 is bound because the list holds
        // only this one entity.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, indexType);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    // ---------------- 选择页 ----------------

    /**
     * 界面刚用 startActivityForResult 打开的选择页：按应用发出的 Intent 建起来，交给 choose 操作
     * (点一项、填好提交...)，等它结束后把它的结果码和数据交回给 from。
     *
     * @return 选择页
     */
    public static <T extends Activity> T choose(Activity from, Class<T> screen, ActivityAction<T> choose)
            throws Exception {
        // This pops the next startActivityForResult from the activity's queue, so call it right
        // after the screen opens the chooser.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        if (request == null || !screen.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " was not opened for a result: "
                    + (request == null ? null : request.intent));
        }
        // The chooser is built from the same intent the app sent, so it sees the same extras.
        final T chooser = Robolectric.buildActivity(screen, request.intent).setup().get();
        choose.run(chooser);
        // Unlike the other waits, a timeout here fails the test instead of going on silently.
        if (!await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chooser.isFinishing();
            }
        })) {
            throw new AssertionError(screen.getSimpleName() + " did not finish");
        }
        // The chooser's result code and data go back through the original request intent to the
        // opening activity's onActivityResult.
        shadowOf(from).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /** 对一个界面的操作 */
    public interface ActivityAction<T extends Activity> {
        /**
         * run may throw so that actions can call await and other checked helpers.
         */
        void run(T activity) throws Exception;
    }
}
