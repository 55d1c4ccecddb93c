/*
 * Drives the job-details screen under Robolectric against the backend that AppDriver seeds from
 * STATE, checking what a seeker and a boss see and can do on a posting. Each test builds a fresh
 * driver and signs in. It then reaches JobDetailsActivity either through openJob, which taps the
 * job in the seeker's list, or through the companion starter the job list uses. The @After hook
 * stops the driver, so the next test starts from the seed again. The helpers text and shown read
 * views of whichever activity is on top, so they are only meaningful once the expected screen is
 * up.
 */
package com.belvenor.ui.activity.job_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belvenor.AppDriver;
import com.belvenor.R;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J-13 a job's details, favourite, the recruiter's jobs; J-14 applying; the apply rules and the identity gate. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest {
    /** Boss 王经理 (1) posts 服务员A, 前台B and a closed 旧职位; 小李 (2) has a published résumé, 3 none; 4 is another boss. */
    public static final String STATE = "{'users':[{'userId':1,'phone':'13800000001','password':'123456','identity':2,'nickname':'王经理',"
            + "'companyName':'甲公司','companyScale':'20-99人','companyType':'餐饮'},"
            + "{'userId':2,'phone':'13900000002','password':'123456'},{'userId':3,'phone':'13900000003','password':'123456'},"
            + "{'userId':4,'phone':'13800000004','password':'123456','identity':2}],"
            + "'resumes':[{'userId':2,'published':true,'nickname':'小李','jobTypeId':21,'price':'5000','cityName':'北京市','phone':'13900000002'}],"
            + "'positions':[{'id':1,'userId':1,'name':'服务员A','workId':21,'price':'4000-6000','cityName':'北京市','workAddr':'朝阳区','status':2},"
            + "{'id':2,'userId':1,'name':'前台B','workId':23,'price':'5000-7000','cityName':'北京市','workAddr':'海淀区','ment':'接待来访','status':2},"
            + "{'id':3,'userId':1,'name':'旧职位','workId':21,'price':'3000','cityName':'北京市','status':4}]}";
    /**
     * Assigned by openJob or directly in a test; stop calls d.stop(), so every test assigns it.
     */
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    /** Signs in on the main screen and opens the job from the seeker's list, as a tap does. */
    private JobDetailsActivity openJob(String phone, String title) throws Exception {
        d = AppDriver.withState(STATE);
        d.launchToMain();
        d.signIn(phone, "123456");
        // The list fills asynchronously after sign-in, so the tap would miss until the title text
        // appears; the screen dump is the failure message.
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains(title)));
        // A quoted argument makes the driver match visible text, while an unquoted one such as
        // "submit_resume" names a view id.
        d.tap("\"" + title + "\"");
        assertTrue(d.screen(), d.top() instanceof JobDetailsActivity);
        // The activity is on top before its details load; waiting for the title to equal the
        // tapped one confirms the details call returned for that job.
        assertTrue(d.waitUntil(() -> title.equals(text(R.id.titlel))));
        return (JobDetailsActivity) d.top();
    }

    /**
     * Casts to TextView, so pass only ids of text views in the top activity's layout.
     */
    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return d.top().findViewById(id).isShown();
    }

    @Test
    public void detailsFavouriteAndTheRecruitersJobs() throws Exception {
        openJob("13900000002", "前台B");
        assertEquals("5000-7000", text(R.id.salary));
        // The recruiter line joins the poster's company name with a suffix, and the company line
        // below joins its scale and type with a middle dot.
        assertEquals("甲公司·招聘者", text(R.id.user_title));
        assertEquals("接待来访", text(R.id.work_context));
        assertEquals("20-99人 · 餐饮", text(R.id.company_title));

        // The toolbar menu icon toggles the favourite; the first tap saves, since the seed holds
        // no favourite for user 2.
        d.tap("iv_default_menu");
        assertTrue(d.waitUntil(() -> d.toasts().contains("收藏成功")));
        reopen("前台B");
        // After a fresh load the counter reads 1, so the favourite was stored by the backend, not
        // only on the closed screen.
        assertEquals("the favourite is kept", "1", text(R.id.sign_intention));
        d.tap("iv_default_menu");
        assertTrue("a saved job is unsaved", d.waitUntil(() -> d.toasts().contains("取消收藏")));

        // The recruiter card opens that boss's job list, where the status 2 postings show and the
        // status 4 one must not.
        d.tap("idCard");
        assertTrue(d.top() instanceof RecruitMsgActivity);
        assertEquals("王经理", d.text("tv_default_title"));
        assertTrue(d.waitUntil(() -> d.texts().contains("服务员A")));
        assertTrue(d.texts().contains("前台B"));
        assertFalse("closed jobs are not listed", d.texts().contains("旧职位"));
    }

    /** Back to the list and into the job again. */
    private void reopen(String title) {
        // Back returns to the list, which still holds the titles, so the quoted-text tap finds the
        // same row.
        d.back();
        d.tap("\"" + title + "\"");
        assertTrue(d.waitUntil(() -> title.equals(text(R.id.titlel))));
    }

    @Test
    public void applyOnceThenTheJobShowsApplied() throws Exception {
        openJob("13900000002", "服务员A");
        // Visible and enabled, because user 2 has a published résumé and no earlier application.
        assertTrue(shown(R.id.submit_resume) && d.find("submit_resume").isEnabled());
        d.tap("submit_resume");
        assertTrue(d.waitUntil(() -> d.toasts().contains("投递成功")));
        // The button is disabled as soon as the apply call succeeds, before any reload.
        assertFalse(d.find("submit_resume").isEnabled());

        reopen("服务员A");
        // On a fresh load the label and the disabled state come from the stored application, and
        // the applied counter goes from 0 to 1.
        assertTrue(d.waitUntil(() -> "已投递".equals(text(R.id.submit_resume))));
        assertFalse("no second application", d.find("submit_resume").isEnabled());
        assertEquals("1", text(R.id.post_resume));
    }

    /** Without a published résumé the server refuses; the app shows why and opens the personal-info form. */
    @Test
    public void applyWithoutResumeIsRefusedAndOpensPersonalInfo() throws Exception {
        // User 3 exists but has no résumé in STATE, so the server refuses the application.
        openJob("13900000003", "服务员A");
        d.tap("submit_resume");
        assertTrue(d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity)); // no screen(): it takes the toasts
        assertTrue(d.toasts().contains("请先完善个人信息并发布简历"));
        // The personal-info form is the type 2 web page for the signed-in user id, 3 here.
        assertEquals("http://127.0.0.1:8088/h5/web?type=2&userId=3", shadowOf(AppDriver.webView(d.top().getWindow().getDecorView())).getLastLoadedUrl());
        d.back();
        // Back from the form leaves the button enabled and the count at 0, because the refused
        // request stored nothing.
        assertTrue("still not applied", d.find("submit_resume").isEnabled());
        assertEquals("0", text(R.id.post_resume));
    }

    /** A boss has no apply bar on another's job; on the own job the owner view shows instead of the recruiter card. */
    @Test
    public void onlyTalentsGetTheApplyBarAndThePosterSeesTheOwnerView() throws Exception {
        // User 4 is a boss who does not own the job, so the talent-only apply bar must be absent.
        d = AppDriver.withState(STATE);
        d.launchToMain();
        d.signIn("13800000004", "123456");
        // The argument values are the ones the job list passes; the test checks only the resulting
        // screen for job 1.
        JobDetailsActivity.Companion.startActivity(d.top(), 0, 10, 1, 1, 20); // as the job list opens it
        d.waitFor(100);
        assertTrue(d.waitUntil(() -> "服务员A".equals(text(R.id.titlel))));
        // findOrNull returning null means the apply bar and the second chat button are not in the
        // layout at all, not merely hidden.
        assertNull(d.findOrNull("submit_resume"));
        assertNull(d.findOrNull("haveChat2"));
        assertTrue(shown(R.id.haveChat) && shown(R.id.idCard));
        assertFalse(shown(R.id.boss_receive_resume));
        d.stop();

        // A second driver with the same seed, signed in as the poster, user 1, after the first
        // driver was stopped.
        d = AppDriver.withState(STATE);
        d.launchToMain();
        d.signIn("13800000001", "123456");
        JobDetailsActivity.Companion.startActivity(d.top(), 0, 10, 1, 1, 20);
        d.waitFor(100);
        assertTrue(d.waitUntil(() -> shown(R.id.boss_receive_resume)));
        // The owner view shows the posting type and its open status, taken from status 2.
        assertEquals("普通职位·招聘中", text(R.id.posistion_status));
        assertFalse(shown(R.id.idCard));
        assertNull(d.findOrNull("submit_resume"));
    }
}
