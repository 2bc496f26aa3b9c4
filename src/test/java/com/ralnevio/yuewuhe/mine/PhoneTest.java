/*
 * Covers changing the phone number with a code countdown, and the PhoneSettingActivity title
 * screen used when publishing. The change test logs in, sees the current number refused as the new
 * one, and requests a code for another number. It then reads the code from the stub server's
 * store, commits, and checks the stored user, the result intent and a login with the new number.
 * The countdown test moves the main looper's clock forward so the code button comes back. The
 * title tests show that the "flag" extra comes back as the result code, that input is trimmed and
 * blank titles are refused, and that leaving after an edit asks first.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ChangePhoneNumberActivity;
import com.ralnevio.yuewuhe.activity.PhoneSettingActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 更换手机号(验证码倒计时 PhoneCodeCountDownTimer)，以及发布时填写标题的 PhoneSettingActivity。
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /**
     * A number different from the logged-in user's, so the change can go ahead.
     */
    private static final String NEW_MOBILE = "13711112222";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changePhoneWithCodeUpdatesStoredUserAndLoginName() throws Exception {
        TestSupport.login();
        final ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class)
                .setup().get();
        // The current number is shown with its middle four digits masked.
        assertEquals("当前手机号：138****0001",
                ((TextView) change.findViewById(R.id.change_phone_current_tv)).getText().toString());

        // Entering the current number as the new one is refused with a toast read at once, with no
        // wait on the server.
        type(change, R.id.change_phone_et, TestSupport.USER_NAME);
        change.findViewById(R.id.change_phone_get_code_tv).performClick();
        assertEquals("新手机号与当前手机号相同", TestSupport.lastToast());

        type(change, R.id.change_phone_et, NEW_MOBILE);
        change.findViewById(R.id.change_phone_get_code_tv).performClick();
        // One TextView is both the request button and the countdown label.
        final TextView codeTv = (TextView) change.findViewById(R.id.change_phone_get_code_tv);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeTv.getText().toString().endsWith("秒后重新获取");
            }
        }));
        // During the countdown the button cannot be clicked, so no second code can be requested.
        assertFalse(codeTv.isClickable());

        // Reads the code issued for the new number from the stub's store.
        type(change, R.id.change_phone_code_et, server.store().lastCode(NEW_MOBILE));
        change.findViewById(R.id.change_phone_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        }));
        assertEquals("手机号已更换", TestSupport.lastToast());
        // The stored user and the result extra both carry the new number.
        assertEquals(NEW_MOBILE, TestSupport.storedUser().mobile);
        assertEquals(NEW_MOBILE, shadowOf(change).getResultIntent().getStringExtra("mobile"));
        // 用手机号登录的用户，新手机号即新的登录名
        assertNotNull(TestSupport.login(NEW_MOBILE, TestSupport.PASSWORD));
    }

    @Test
    public void codeCountdownEndsAndTheButtonWorksAgain() throws Exception {
        TestSupport.login();
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class)
                .setup().get();
        type(change, R.id.change_phone_et, NEW_MOBILE);
        change.findViewById(R.id.change_phone_get_code_tv).performClick();
        final TextView codeTv = (TextView) change.findViewById(R.id.change_phone_get_code_tv);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codeTv.isClickable();
            }
        }));

        // Moves the paused main looper's clock forward 61 seconds so the countdown's pending
        // callbacks run to its end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(codeTv.isClickable());
        // At the end, the label returns to its idle text and the button is clickable again.
        assertEquals("获取验证码", codeTv.getText().toString());
    }

    @Test
    public void titleSettingReturnsTheTitleUnderTheFlag() {
        // The flag 607 comes back as the result code, and "content" prefills the field.
        Intent intent = new Intent().putExtra("flag", 607).putExtra("content", "两室一厅");
        PhoneSettingActivity setting = Robolectric.buildActivity(PhoneSettingActivity.class, intent).setup().get();
        EditText edit = (EditText) setting.findViewById(R.id.phone_setting_et);
        assertEquals("两室一厅", edit.getText().toString());
        shadowOf(setting).setCurrentFocus(edit);// 用户点进输入框

        // Whitespace only counts as an empty title.
        edit.setText("  ");
        setting.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        // The returned title is trimmed of its surrounding spaces.
        edit.setText(" 三室两厅出租 ");
        setting.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(607, shadowOf(setting).getResultCode());
        assertEquals("三室两厅出租", shadowOf(setting).getResultIntent().getStringExtra("house_publish_title"));
    }

    @Test
    public void leavingAChangedTitleAsksFirst() {
        // With no "content" extra the field starts empty, so an untouched field counts as
        // unchanged.
        Intent intent = new Intent().putExtra("flag", 607);
        PhoneSettingActivity setting = Robolectric.buildActivity(PhoneSettingActivity.class, intent).setup().get();
        shadowOf(setting).setCurrentFocus(setting.findViewById(R.id.phone_setting_et));// 输入框有焦点
        // With the title unchanged, back leaves at once.
        setting.findViewById(R.id.title_bar_back).performClick();
        assertTrue("unchanged: leaves at once", setting.isFinishing());

        setting = Robolectric.buildActivity(PhoneSettingActivity.class, intent).setup().get();
        shadowOf(setting).setCurrentFocus(setting.findViewById(R.id.phone_setting_et));
        ((EditText) setting.findViewById(R.id.phone_setting_et)).setText("新标题");
        // With the text changed, back shows a dialog and does not finish.
        setting.findViewById(R.id.title_bar_back).performClick();
        assertFalse(setting.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(setting.isFinishing());
        setting.findViewById(R.id.title_bar_back).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
    }
}
