/*
 * Follows the app's paths into sharing and its web campaign pages: a résumé shared as a card, the
 * red packet claim and its invitation page, the agent poster, and the salary-test page. Each test
 * seeds its own server state inline, launches, signs in, and checks what is on top and what is
 * shown. Sharing has no share target in the test environment, so the tests check that a failed
 * share leaves the screen in place. Two tests guard repeats: a share link that must not be loaded
 * and a recreated page that must not show its records twice.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvenor.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J-39 a résumé shared as a WeChat mini-program card, J-40 the H5 campaigns that the app reaches (red packet, agent poster). */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        // The null check covers a test that fails before it assigns d, such as in withState.
        if (d != null) d.stop();
    }

    @Test
    public void resumeSharedAsMiniProgramCard() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','identity':2},"
                + "{'userId':2,'phone':'13800000002','nickname':'小美'}],"
                + "'resumes':[{'id':1,'userId':2,'nickname':'小美','jobTypeId':21,'price':'6000','cityName':'北京市','published':true}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        // A quoted argument names visible text rather than a view id, so this waits for the seeded
        // résumé's name to appear.
        assertTrue(d.waitUntil(() -> d.findOrNull("\"小美\"") != null));
        d.tap("\"小美\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.texts().contains("6000")));
        d.tap("tv_default_menu");
        d.waitFor(500);
        // The share cannot complete, so the résumé screen must stay open and not be finishing.
        assertTrue("WeChat is missing: the share fails and the résumé stays", d.top() instanceof ResumDetailActivity);
        assertFalse(d.top().isFinishing());
    }

    @Test
    public void redPacketIsClaimedOnceAndItsPageSharesTheInvitation() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','invitationCode':'ABC234'}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        assertTrue(d.waitUntil(() -> d.findOrNull("main_gift") != null));
        d.tap("main_gift");
        // Claiming the red packet shows the success toast and then opens its web page.
        assertTrue(d.toastShown("领取成功"));
        assertTrue(d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        d.follow("分享给好友，一起领现金");
        assertTrue("no WeChat here", d.toastShown("分享失败"));
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        // Once claimed, the packet's icon is no longer shown on Main.
        assertEquals("claimed: no packet any more", null, d.findOrNull("main_gift"));

        VerificationJobsTest.openMine(d);
        d.scrollTo("tvMemberIncome");
        // The claimed packet raises the balance shown on Mine to 5.0.
        assertTrue("the packet went to the balance", d.waitUntil(() -> d.text("tvMemberIncome").equals("5.0元")));
        d.scrollTo("ivAd");
        d.tap("ivAd");
        assertTrue(d.top() instanceof WebViewActivity);
        assertEquals("代理商加盟", d.text("tv_default_title"));
        // Tapping the ad opens the agent-joining page in the app's WebView.
        assertEquals("https://portal.example/html/#/agent-joining", shadowOf((WebView) d.top().findViewById(com.belvenor.R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theSalaryTestPageShowsTheFaceRecordsAfterTheLogin() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123'},{'userId':2,'phone':'13800000002'}],"
                + "'faces':[{'userId':2,'nickName':'小美','salary':'30','imgUrl':'a.png'}]}");
        d.launchToMain();
        d.tap("main_salary");
        // While logged out, the salary test leads to the login screen first.
        assertTrue(d.top() instanceof LoginActivity);
        d.back();
        d.signIn("13800000001", "abc123");
        d.tap("main_salary");
        assertTrue(d.top() instanceof com.belvenor.ui.activity.dynamic.DynamicActivity);
        // The page must show the seeded face record and a people count of 1.
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("#小美  年薪30万") && d.text("peopleNumber").equals("1")));
    }

    /** Share tapped on a résumé whose details never came (it is gone): there is nothing to share, and the screen stays. */
    @Test
    public void shareTappedBeforeTheResumeHasComeDoesNothing() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','identity':2}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        // No résumé with id 9 exists in the state, so its details never arrive.
        d.open(new Intent(d.app, ResumDetailActivity.class).putExtra("id", 9L));
        d.tap("tv_default_menu");
        d.waitFor(500);
        assertTrue(d.top() instanceof ResumDetailActivity);
    }

    /** The red packet's share link is the app's own: the page stays, the link is not loaded. */
    @Test
    public void theRedPacketShareLinkIsNotLoaded() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','invitationCode':'ABC234'}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        d.tap("main_gift");
        assertTrue(d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        WebView web = AppDriver.webView(d.top().getWindow().getDecorView());
        // The URL loaded before the share link is followed; the same URL must still be the last
        // one loaded after it.
        String page = shadowOf(web).getLastLoadedUrl();
        d.follow("分享给好友，一起领现金");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The same state as the salary-test case: user 2 has one face record.
     */
    private static final String FACES = "{'users':[{'userId':1,'phone':'13800000001','password':'abc123'},{'userId':2,'phone':'13800000002'}],"
            + "'faces':[{'userId':2,'nickName':'小美','salary':'30','imgUrl':'a.png'}]}";

    /** Turned, the salary-test page asks again and shows its records once, not twice. */
    @Test
    public void aRecreatedSalaryTestPageShowsTheRecordsOnce() throws Exception {
        d = AppDriver.withState(FACES);
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        d.tap("main_salary");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("#小美  年薪30万")));
        d.top().recreate();
        d.waitFor(100);
        // Lets the requests that the recreated page sends again finish before counting.
        d.quiet();
        // The fragment container holds a single child, so the records were added once and not
        // duplicated.
        assertEquals(1, ((ViewGroup) d.top().findViewById(com.belvenor.R.id.fragment)).getChildCount());
    }
}
