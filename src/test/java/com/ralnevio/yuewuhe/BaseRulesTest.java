/*
 * Robolectric tests that run the real SplashActivity against a local stub API server whose address
 * is given through the yuewuhe.api.url system property. startServer gives each test a fresh
 * server. stopServer stops it and clears the property, so later tests do not point at a closed
 * port. Answers arrive asynchronously, so tests poll with StartFlow.await, which advances the main
 * looper until a condition holds or ten seconds pass.
 */
package com.ralnevio.yuewuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnevio.yuewuhe.activity.UserGuideActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * base/ 的规则：@BindView 绑定与点击交给 widgetClick、接口应答按任务号分发(成功/失败)、配置里对象的存取。
 * 都在真实的启动页上、对着替身服务器验证。
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The property is set before any test builds an activity, so the screen under test talks
        // to this server.
        server = new ApiServer(0).start();
        System.setProperty("yuewuhe.api.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("yuewuhe.api.url");
        server.stop();
    }

    @Test
    public void boundViewClickGoesToWidgetClick() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checks that the bound field is the very view from the layout, not null or some other
        // instance.
        assertSame(splash.findViewById(R.id.splash_over_btn), splash.overBtn);

        splash.overBtn.performClick();// 跳过

        Intent next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        // A single click both opens the guide and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void successAnswerReachesTheScreenAsTheParsedBean() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash has saved the parsed home data in its preferences, which happens
        // only after the asynchronous request returns.
        assertTrue(StartFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW") != null;
            }
        }));
        // Reading back from the store shows the answer was parsed into a HomeResultBean and saved,
        // carrying the values the stub server returns.
        HomeResultBean saved = (HomeResultBean) splash.mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW");
        assertEquals("悦无何同城", saved.getAbout().getName());
        assertEquals("外卖", saved.getmShortcuts().get(0).getTitle());
    }

    @Test
    public void failureAnswer501ReachesTheScreen() throws Exception {
        // 保存过的登录已失效(密码错误)：启动页重新登录得到 501，清除登录状态
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        PreferenceStore user = app.getUserPreference(app);
        LoginBean login = new LoginBean();
        login.id = "1001";
        // A saved user together with a stored name and password makes the splash attempt a fresh
        // login when it starts.
        user.saveObject(login, "APP_USER_KEY");
        user.put("APP_USER_NAME_KEY", "13800000001");
        user.put("APP_USER_PASSWORD_KEY", "wrong-password");

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(StartFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the saved user to disappear, then checks that the stored name and the
                // application's login bean were cleared too.
                return splash.mUserPreference.getObject("APP_USER_KEY") == null;
            }
        }));
        assertNull(splash.mUserPreference.getString("APP_USER_NAME_KEY"));
        assertNull(app.getLoginBean());
    }

    @Test
    public void unreachableServerIsAFailureAnswer() throws Exception {
        // Every request now fails at connection, and the test expects this to end the same way as
        // an error answer.
        server.stop();// 地址还在，已经没有服务器

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(StartFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        }));
        assertEquals(splash.getString(R.string.toast_loaddata_error), ShadowToast.getTextOfLatestToast());
        // On this path the app shows the error toast and finishes without opening any next screen.
        assertNull(org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void preferenceStoreKeepsSavedObjects() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        LoginBean login = new LoginBean();
        login.id = "1002";
        login.nickname = "老张";
        // Two separate stores with the same name show that the object comes back through storage,
        // not through a reference held in memory.
        new PreferenceStore(app, "APP_USER_INFO").saveObject(login, "APP_USER_KEY");

        LoginBean read = (LoginBean) new PreferenceStore(app, "APP_USER_INFO").getObject("APP_USER_KEY");
        assertEquals("1002", read.id);
        assertEquals("老张", read.nickname);
    }
}
