/*
 * Drives the More, setting center, personal info and About screens under Robolectric against an
 * ApiServer that is started before each test and stopped after it. Each test builds an activity
 * with Robolectric.buildActivity(...).setup(), clicks views by id, and then checks one of three
 * things: the next started activity through the started helper, a dialog through ShadowDialog, or
 * a message through TestSupport.lastToast. Some tests need state set up first. Logout and profile
 * saving call TestSupport.login before building their screen. The About test runs
 * StartFlow.startToMain first, because the About data is fetched at startup.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.AboutUsActivity;
import com.ralnevio.yuewuhe.activity.ChangePasswordActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MineSelfSettingActivity;
import com.ralnevio.yuewuhe.activity.MoreActivity;
import com.ralnevio.yuewuhe.activity.NotificationInfoActivity;
import com.ralnevio.yuewuhe.activity.SettingCenterActivity;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * 更多、设置中心(退出登录)、个人信息、关于我们(拨打客服电话)。
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Server for the current test, replaced in setUp and stopped in tearDown.
     */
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
     * Returns the class name of the next activity the given one started, or null when none is
     * queued. getNextStartedActivity removes the intent it returns, so each intent is seen only
     * once.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void moreOpensNotificationsSettingsAndAbout() {
        // Each click is checked right after it is made, so only one started intent is queued at a
        // time and each assert matches the click just before it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_notification_item).performClick();
        assertEquals(NotificationInfoActivity.class.getName(), started(more));
        more.findViewById(R.id.more_setting_item).performClick();
        assertEquals(SettingCenterActivity.class.getName(), started(more));
        more.findViewById(R.id.more_about_item).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(more));
    }

    @Test
    public void logoutFromSettingCenter() throws Exception {
        // Logs in before building the screen, because the test expects the logout button to be
        // visible and the password item to open directly.
        TestSupport.login();
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        View logout = settings.findViewById(R.id.setting_logout_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());
        settings.findViewById(R.id.setting_password_item).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), started(settings));

        // Logout goes through a confirmation dialog. Only after its ok button is pressed does the
        // test expect the stored user to be cleared, the toast shown and the screen finishing.
        logout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_ok).performClick();

        assertNull(TestSupport.storedUser());
        assertEquals("已退出登录", TestSupport.lastToast());
        assertTrue(settings.isFinishing());

        // 未登录时没有退出按钮，账号设置项先去登录
        settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout_btn).getVisibility());
        settings.findViewById(R.id.setting_person_item).performClick();
        assertEquals(LoginActivity.class.getName(), started(settings));
    }

    @Test
    public void personInfoIsSavedOnTheServerAndStored() throws Exception {
        // The profile screen fills its fields from the logged-in account, so login has to come
        // before the activity is built.
        TestSupport.login();
        final MineSelfSettingActivity person = Robolectric.buildActivity(MineSelfSettingActivity.class)
                .setup().get();
        EditText nickname = (EditText) person.findViewById(R.id.person_nickname_et);
        assertEquals("小悦", nickname.getText().toString());
        assertTrue(((RadioButton) person.findViewById(R.id.person_sex_woman_rb)).isChecked());
        // The phone is shown with its middle four digits replaced by asterisks rather than in
        // full.
        assertEquals("138****0001", ((TextView) person.findViewById(R.id.person_phone_tv)).getText().toString());

        // A nickname made of a single space counts as empty, and the save is refused with a toast
        // before anything is sent.
        nickname.setText(" ");
        person.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("昵称不能为空", TestSupport.lastToast());

        nickname.setText("悦悦");
        ((RadioButton) person.findViewById(R.id.person_sex_man_rb)).setChecked(true);
        ((EditText) person.findViewById(R.id.person_city_et)).setText("宁波");
        // Saving finishes asynchronously, so the test waits until the activity is finishing before
        // it reads the toast and the stored user.
        person.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return person.isFinishing();
            }
        }));
        assertEquals("个人信息已保存", TestSupport.lastToast());
        LoginBean stored = TestSupport.storedUser();
        assertEquals("悦悦", stored.nickname);
        // Checking the man radio button is stored as sex 1.
        assertEquals(1, stored.sex);
        assertEquals("宁波", stored.city);
        // 服务器上也改了：重新登录拿到的是新资料
        assertEquals("悦悦", TestSupport.login().nickname);
    }

    @Test
    public void aboutUsShowsThePlatformAndCallsItsPhone() throws Exception {
        StartFlow.startToMain();// 首页数据(含关于我们)在启动时取得
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("悦无何同城", ((TextView) about.findViewById(R.id.about_name_tv)).getText().toString());
        assertEquals("0571-88880000", ((TextView) about.findViewById(R.id.about_phone_tv)).getText().toString());

        // Tapping the phone row first opens a confirmation AlertDialog. The call intent is only
        // started after the positive button is pressed and the main looper is idled, so any work
        // it posted runs before the intent is read.
        about.findViewById(R.id.about_phone_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(about).getNextStartedActivity();
        // The intent uses ACTION_CALL with a tel: URI holding the same number shown on the screen.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:0571-88880000"), call.getData());
    }
}
