/*
 * Walks the password screens against a stub API server. The first flow goes from the login
 * screen's forgot-password link, through the code check, to the reset screen. Other tests cover a
 * refused code request and commit, and changing the password while logged in. Codes are read back
 * from the server's store, and each outcome is judged by the latest toast, the next started
 * activity or the activity finishing. The reset and change tests end with logins through
 * TestSupport that show which password the server now accepts.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ChangePasswordActivity;
import com.ralnevio.yuewuhe.activity.ForgetPasswordActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.ResetPasswordActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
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
 * 找回密码(验证码校验后重置)和修改密码。
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Sets the field's text directly, with no focus or keyboard involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until any toast has been shown and returns the latest one. Because it only checks that
     * some toast exists, callers reset ShadowToast first when an earlier toast could be taken for
     * the awaited one.
     */
    private static String awaitToast() throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return TestSupport.lastToast();
    }

    @Test
    public void forgetPasswordChecksTheCodeThenResets() throws Exception {
        // 从登录页的"忘记密码"进入，手机号带过去
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_et, TestSupport.USER_NAME);
        login.findViewById(R.id.login_forget_tv).performClick();
        // The forgot screen is started for result, so its intent comes from the for-result list.
        // Robolectric does not launch it, so the activity is built by hand from that intent.
        Intent forgetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, forgetIntent)
                .setup().get();
        // The number typed on the login screen arrives already filled in.
        assertEquals(TestSupport.USER_NAME,
                ((EditText) forget.findViewById(R.id.forget_phone_et)).getText().toString());

        forget.findViewById(R.id.forget_get_code_tv).performClick();
        assertEquals("验证码已发送，请注意查收", awaitToast());
        // Reads the code the server issued for this number from the stub's store.
        type(forget, R.id.forget_code_et, server.store().lastCode(TestSupport.USER_NAME));
        forget.findViewById(R.id.title_bar_right_text).performClick();// 提交
        // The reset screen is started only after the server accepts the code, so the test waits
        // for a pending for-result start before taking its intent.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(forget).peekNextStartedActivityForResult() != null;
            }
        }));
        Intent resetIntent = shadowOf(forget).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent)
                .setup().get();
        type(reset, R.id.reset_password_et, "newpass1");
        // The two passwords differ, and the toast is read at once with no await.
        type(reset, R.id.reset_password_confirm_et, "newpass2");
        reset.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("两次输入的密码不一致", TestSupport.lastToast());
        type(reset, R.id.reset_password_confirm_et, "newpass1");
        reset.findViewById(R.id.title_bar_right_text).performClick();
        // After matching passwords are committed, the test waits for the reset screen to finish
        // before reading its toast.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reset.isFinishing();
            }
        }));
        assertEquals("密码已重置，请用新密码登录", TestSupport.lastToast());

        // The old password now gets no user back, and the new one does.
        assertNull(TestSupport.login(TestSupport.USER_NAME, TestSupport.PASSWORD));
        assertNotNull(TestSupport.login(TestSupport.USER_NAME, "newpass1"));
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() throws Exception {
        // Built with no intent, so the phone number is typed by hand.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_phone_et, "13912345678");
        forget.findViewById(R.id.forget_get_code_tv).performClick();
        // This number is not registered, so the code request is refused with that toast.
        assertEquals("该手机号未注册", awaitToast());

        type(forget, R.id.forget_phone_et, TestSupport.USER_NAME);
        type(forget, R.id.forget_code_et, "123456");
        // Cleared so awaitToast returns the commit's toast, not the earlier refusal.
        ShadowToast.reset();
        forget.findViewById(R.id.title_bar_right_text).performClick();
        // A commit for a number with no requested code is refused with "请先获取验证码", and no next
        // screen is started.
        assertEquals("请先获取验证码", awaitToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        // The change screen is used by a logged-in user.
        TestSupport.login();
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Wrong old password, with matching new and confirm values.
        type(change, R.id.pwd_update_old_et, "000000");
        type(change, R.id.pwd_update_new_et, "abcdef");
        type(change, R.id.pwd_update_confirm_et, "abcdef");
        // Cleared so awaitToast waits for this commit's reply.
        ShadowToast.reset();
        change.findViewById(R.id.pwd_update_btn).performClick();
        assertEquals("原密码错误", awaitToast());

        // Only the old-password field is corrected, and the new and confirm fields keep "abcdef".
        type(change, R.id.pwd_update_old_et, TestSupport.PASSWORD);
        change.findViewById(R.id.pwd_update_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        }));
        assertEquals("密码修改成功", TestSupport.lastToast());
        BaseApplication app = BaseApplication.getInstance();
        // The saved password in the user preferences is updated along with the server.
        assertEquals("abcdef", app.getUserPreference(app).getString("APP_USER_PASSWORD_KEY"));
        assertNotNull(TestSupport.login(TestSupport.USER_NAME, "abcdef"));
    }
}
