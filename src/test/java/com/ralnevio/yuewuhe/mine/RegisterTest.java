/*
 * Drives RegisterActivity against a stub API server, with a fresh server and a freshly set-up
 * register screen before every test. The tests request SMS or voice codes, register with a code,
 * and trigger the input checks done before sending. Server replies are read from toasts and issued
 * codes from the server's store. A successful registration finishes with RESULT_OK, leaves a
 * stored user and lets that number log in with the new password. The refused attempt leaves no
 * stored user.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.RegisterActivity;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 注册：取短信或语音验证码，用验证码注册后即登录；已注册的手机号、错误的验证码、不合格的输入给出提示。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A number not yet registered on the stub server.
     */
    private static final String NEW_MOBILE = "13912345678";

    private ApiServer server;
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Each test starts from an empty register form.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * Waits until any toast exists and returns the latest one, so callers reset ShadowToast before
     * the click they are checking.
     */
    private String awaitToast() throws Exception {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return TestSupport.lastToast();
    }

    @Test
    public void registerWithSmsCodeLogsTheNewUserIn() throws Exception {
        type(R.id.register_phone_et, NEW_MOBILE);
        ShadowToast.reset();
        register.findViewById(R.id.register_get_code_tv).performClick();
        assertEquals("验证码已发送，请注意查收", awaitToast());
        // Reads the code the server issued, so no message has to be delivered.
        String code = server.store().lastCode(NEW_MOBILE);
        assertNotNull(code);
        // 倒计时开始，按钮暂不可点
        TextView codeTv = (TextView) register.findViewById(R.id.register_get_code_tv);
        // The countdown is already running when the success toast is read, so it is checked with
        // no further wait.
        assertTrue(codeTv.getText().toString().endsWith("秒后重新获取"));
        assertFalse(codeTv.isClickable());

        type(R.id.register_code_et, code);
        type(R.id.register_password_et, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        // Registration finishes the screen once the server accepts it.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        }));

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
        // Registering also logs the new user in, so a stored user exists with the new number.
        LoginBean user = TestSupport.storedUser();
        assertNotNull(user);
        assertEquals(NEW_MOBILE, user.mobile);
        // 新用户可以用新密码登录
        assertEquals(user.id, TestSupport.login(NEW_MOBILE, "abc123").id);
    }

    @Test
    public void voiceCodeAndServerRefusals() throws Exception {
        type(R.id.register_phone_et, TestSupport.USER_NAME);
        ShadowToast.reset();
        register.findViewById(R.id.register_voice_code_tv).performClick();
        // The voice request uses the same registered check as SMS and is refused for an existing
        // number.
        assertEquals("该手机号已注册", awaitToast());

        type(R.id.register_phone_et, NEW_MOBILE);
        ShadowToast.reset();
        register.findViewById(R.id.register_voice_code_tv).performClick();
        assertEquals("语音验证码已发送，请注意接听电话", awaitToast());
        assertNotNull(server.store().lastCode(NEW_MOBILE));

        // Picks a code certain to differ from the issued one: "000000", unless the server issued
        // exactly that, in which case "111111".
        String wrong = "000000".equals(server.store().lastCode(NEW_MOBILE)) ? "111111" : "000000";
        type(R.id.register_code_et, wrong);
        type(R.id.register_password_et, "abc123");
        ShadowToast.reset();
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("验证码错误或已过期", awaitToast());
        // A refused registration leaves no user stored.
        assertNull(TestSupport.storedUser());
    }

    @Test
    public void inputRulesAreCheckedBeforeSending() {
        // On an empty form the phone number is checked first.
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入手机号", TestSupport.lastToast());

        // "12345" fails the phone format check.
        type(R.id.register_phone_et, "12345");
        register.findViewById(R.id.register_get_code_tv).performClick();
        assertEquals("请输入正确的手机号", TestSupport.lastToast());

        type(R.id.register_phone_et, NEW_MOBILE);
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入验证码", TestSupport.lastToast());

        // A two-digit code is refused as malformed.
        type(R.id.register_code_et, "12");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入正确的验证码", TestSupport.lastToast());

        type(R.id.register_code_et, "123456");
        // A five-character password falls below the 6 to 16 range.
        type(R.id.register_password_et, "12345");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("密码长度为6-16位", TestSupport.lastToast());
        // None of these attempts got a code issued for the number, so the store has none for it.
        assertNull(server.store().lastCode(NEW_MOBILE));
    }
}
