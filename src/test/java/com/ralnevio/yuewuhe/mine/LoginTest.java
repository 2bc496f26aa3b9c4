/*
 * Tests login against a stub API server started and stopped per test. TestSupport.login(name,
 * password) returns the stored LoginBean, or null when login fails. The tests check what a success
 * leaves behind: the application's bean, the saved user name, a toast and one login-change
 * broadcast. They also cover refusal of wrong credentials, refusal of empty fields before any
 * request, links to register and forgot password, and clearing everything on logout.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForgetPasswordActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.RegisterActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 登录：用户名密码登录后用户被保存、各界面读得到；错误密码、空字段给出应用的提示；退出登录。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void loginStoresUserAndBroadcasts() throws Exception {
        // A one-element array lets the anonymous receiver increment a counter the test can read.
        final int[] broadcasts = {0};
        BaseApplication app = BaseApplication.getInstance();
        // Registered before login, so exactly one ACTION_LOGIN_CHANGE broadcast must arrive for
        // one successful login.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(LoginActivity.ACTION_LOGIN_CHANGE));

        LoginBean user = TestSupport.login(TestSupport.USER_NAME, TestSupport.PASSWORD);

        assertNotNull(user);
        assertEquals(TestSupport.USER_ID, user.id);
        assertEquals("小悦", user.nickname);
        assertEquals(TestSupport.USER_ID, app.getLoginBean().id);
        // The login name is saved in the user preferences under "APP_USER_NAME_KEY".
        assertEquals(TestSupport.USER_NAME, app.getUserPreference(app).getString("APP_USER_NAME_KEY"));
        assertEquals("登录成功", TestSupport.lastToast());
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        // A wrong password returns null and shows the server's message. A number with no account
        // gets a different message from the server.
        LoginBean user = TestSupport.login(TestSupport.USER_NAME, "654321");

        assertNull(user);
        assertEquals("密码错误", TestSupport.lastToast());
        assertNull(TestSupport.login("13900000000", TestSupport.PASSWORD));
        assertEquals("用户不存在", TestSupport.lastToast());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = (EditText) login.findViewById(R.id.login_username_et);
        EditText password = (EditText) login.findViewById(R.id.login_password_et);

        // The name is checked first, so the password message appears only once a name is filled
        // in.
        name.setText("");
        login.findViewById(R.id.login_btn).performClick();
        // Read from ShadowToast directly, since these toasts come from the screen before any
        // request is made.
        assertEquals("请输入手机号或用户名", ShadowToast.getTextOfLatestToast());

        name.setText(TestSupport.USER_NAME);
        password.setText("");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open and no user is stored.
        assertFalse(login.isFinishing());
        assertNull(TestSupport.storedUser());
    }

    @Test
    public void titleBarOpensRegisterAndLinkOpensForgetPassword() throws Exception {
        // The user name is typed first so the forgot password screen receives it as the "mobile"
        // extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(TestSupport.USER_NAME);

        login.findViewById(R.id.title_bar_right_text).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        login.findViewById(R.id.login_forget_tv).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals(TestSupport.USER_NAME, forget.getStringExtra("mobile"));
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        assertNotNull(TestSupport.login());
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // logout is static and takes the screen as its context. It must clear both the stored user
        // and the application's bean.
        LoginActivity.logout(screen);

        assertNull(TestSupport.storedUser());
        assertNull(BaseApplication.getInstance().getLoginBean());
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.storedUser() == null;
            }
        }));
    }
}
