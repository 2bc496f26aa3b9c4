/*
 * Tests ForumHDSignUpActivity, which takes a forum id and a per-person join limit as extras. It
 * runs against a fresh ApiServer, and a user is logged in before every test. A successful sign-up
 * is checked in two ways: through the result code and the RESULT_SCOUNT extra the activity
 * finishes with, and through the server's bbsjoinlist answer. The other two tests cover refusals:
 * event 104, which the seed data already lists as joined, and a malformed mobile number. The first
 * must leave the activity open and the second must leave the join list empty.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.forum.ForumHDSignUpActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 活动报名(ForumHDSignUpActivity)：报名人数受每人限报限制，报名后替身记下；重复报名和错误手机号有提示。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSignUpTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * KEY_JOIN_LIMIT caps how many people one sign-up may include. The plus button is expected to
     * become disabled once the count reaches that cap.
     */
    private ForumHDSignUpActivity openSignUp(String forumId, int joinLimit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumHDSignUpActivity.class);
        intent.putExtra(ForumHDSignUpActivity.KEY_FORUM_ID, forumId);
        intent.putExtra(ForumHDSignUpActivity.KEY_JOIN_LIMIT, joinLimit);
        return Robolectric.buildActivity(ForumHDSignUpActivity.class, intent).setup().get();
    }

    @Test
    public void signUpForTwoPeople() throws Exception {
        final ForumHDSignUpActivity signUp = openSignUp("113", 2);
        signUp.findViewById(R.id.forum_signup_plus).performClick();
        signUp.findViewById(R.id.forum_signup_plus).performClick();
        assertEquals("2", ((android.widget.TextView) signUp.findViewById(R.id.forum_signup_count_tv)).getText()
                .toString());
        // Two presses with a limit of 2 reach the cap, so the count reads "2" and a third press is
        // blocked.
        assertFalse("no more than the join limit", signUp.findViewById(R.id.forum_signup_plus).isEnabled());
        signUp.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signUp.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // RESULT_SCOUNT carries the chosen count back to the caller. The default of 0 makes a
        // missing extra fail this assertion.
        assertEquals(2, shadowOf(signUp).getResultIntent().getIntExtra("RESULT_SCOUNT", 0));
        // The query is filtered to TestSupport.USER2_ID, and exactly one row must exist, so
        // pressing plus twice must not create two sign-ups.
        JsonArray joins = ForumTestSupport.ask(server, "bbsjoinlist", "id", "113", "userid", TestSupport.USER2_ID)
                .getAsJsonArray();
        assertEquals(1, joins.size());
        assertEquals(2, joins.get(0).getAsJsonObject().get("count").getAsInt());
        // No mobile was typed in this test, so the stored number is whatever value the form
        // already held when it was submitted.
        assertEquals("13800000001", joins.get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void signingUpTwiceIsRefused() throws Exception {
        // 用户 1001 在种子里已报名活动 104
        final ForumHDSignUpActivity signUp = openSignUp("104", 1);
        signUp.findViewById(R.id.title_bar_right_text).performClick();
        // The refusal toast is awaited rather than read at once, unlike the mobile check below,
        // because it can only arrive after the server answers.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您已经报过名了".equals(TestSupport.lastToast());
            }
        }));
        // A refused sign-up must keep the activity open so the user stays on the form.
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void wrongMobileGetsTheMessage() throws Exception {
        ForumHDSignUpActivity signUp = openSignUp("113", 2);
        ((EditText) signUp.findViewById(R.id.forum_signup_mobile)).setText("12345");
        signUp.findViewById(R.id.title_bar_right_text).performClick();
        // Read right after the click with no wait, so the mobile check has to happen inside the
        // click handler itself.
        assertEquals("请输入正确的手机号", TestSupport.lastToast());
        // No userid filter here: event 113 must have no sign-ups at all, from anyone.
        assertEquals(0, ForumTestSupport.ask(server, "bbsjoinlist", "id", "113").getAsJsonArray().size());
    }
}
