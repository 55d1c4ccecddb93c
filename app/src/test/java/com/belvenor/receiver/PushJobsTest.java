/*
 * Drives the app through AppDriver against a backend state written as a JSON-like string, covering
 * both kinds of push: one that is only received, which should raise the red dot on the news tab,
 * and one that is opened, which should lead to the notice list or to the login. Each test builds
 * its own driver in the shared field, and the after-method stops it. The after-method also drops
 * the sticky String event so a dot pushed in one test cannot show in the next.
 */
package com.belvenor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.LoginActivity;
import com.belvenor.ui.activity.MainActivity;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;
import com.belvenor.ui.activity.chat.NotificationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J-29 system notifications and J-42 push reception: the push receiver's red dot and opening, the notice list. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Assigned at the start of each test and stopped by stop().
     */
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
        EventBus.getDefault().removeStickyEvent(String.class); // the pushed red-dot event outlives the test
    }

    /**
     * The dot counts as shown only when both the notice row and its isRead view are found, so it
     * reads false before the news tab is drawn.
     */
    private boolean redDot() {
        return d.findOrNull("noticeLinear") != null && d.findOrNull("isRead") != null;
    }

    @Test
    public void aPushShowsTheRedDotAndOpeningItListsTheNoticesThatOpenTheirPage() throws Exception {
        // Notice 1 has no userId and notice 2 is addressed to user 1; the test later expects
        // notice 2 listed above notice 1.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'boss123','identity':2}],"
                + "'notices':[{'id':1,'content':'平台规则更新'},{'id':2,'userId':1,'content':'您的企业认证已通过'}]}");
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        d.tap("main_tab_news");
        d.await(() -> d.findOrNull("noticeLinear") != null);
        // The wait above makes this false mean no dot, not a tab still loading.
        assertFalse(redDot());
        d.push(false, "系统通知");
        d.await(this::redDot);

        d.push(true, "系统通知");
        // push(true, …) plays a notification the user opened.
        d.await(() -> d.top() instanceof NotificationActivity && d.texts().contains("平台规则更新"));
        String texts = d.texts();
        assertTrue("newest first", texts.indexOf("您的企业认证已通过") < texts.indexOf("平台规则更新"));
        d.tap("\"您的企业认证已通过\"");
        d.await(() -> d.top() instanceof UpdataResumeWebViewActivity);
        // The notice page is a web page whose url carries the tapped notice's id, 2 here.
        assertTrue(d.top().getIntent().getStringExtra("url").contains("notice?id=2"));
        d.back();
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        assertFalse("opening the notices clears the dot", redDot());
    }

    @Test
    public void openingNoticesWhileLoggedOutAsksToLogInAndAPushWithoutTitleOpensNothing() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'boss123','identity':2}],"
                + "'notices':[{'userId':7,'content':'别人的通知'}]}");
        d.launchToMain();
        // An opened push without a title is expected to leave the main screen on top.
        d.push(true, null);
        assertTrue(d.top() instanceof MainActivity);
        d.push(true, "系统通知");
        d.await(() -> d.top() instanceof LoginActivity);
        d.back();
        d.tap("main_tab_news"); // the news tab's notices ask for the login too
        d.tap("noticeLinear");
        d.await(() -> d.top() instanceof LoginActivity);
        d.back();
        d.signIn("13800000001", "boss123");
        d.push(true, "系统通知");
        d.await(() -> d.top() instanceof NotificationActivity && d.findOrNull("noData") != null);
        assertNull(d.findOrNull("\"别人的通知\""));
        assertEquals("暂无通知", d.text("noData"));
    }
}
