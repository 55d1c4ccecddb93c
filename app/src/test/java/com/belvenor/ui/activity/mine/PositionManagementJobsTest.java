/*
 * Tests the boss side of job postings. It publishes through the server's H5 form, moves a posting
 * between the open and closed tabs from its details screen, fills the company homepage, and checks
 * the gate that decides where the postings entry leads. Boss builds the seeded, signed-in driver.
 * The isSendPosition value saved in the "user" preferences is awaited before the postings entry is
 * tapped, and the gate test checks that the destination follows that value. postForm takes the
 * place of the WebView's submit by posting multipart data to the URL the web screen was started
 * with. All tests run on a fixed w411dp-h891dp screen.
 */
package com.belvenor.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.AppDriver;
import com.belvenor.Boss;
import com.belvenor.ui.activity.MainActivity;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;
import com.belvenor.ui.activity.job_details.JobDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J-23 and J-24: the boss publishes, closes and reopens job postings; completes the company homepage; the posting gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PositionManagementJobsTest {
    /**
     * One open posting, status 2, for boss 1; the leading comma joins it to the seed JSON built by
     * Boss.verified.
     */
    private static final String POSTING = ",'positions':[{'id':1,'userId':1,'name':'服务员招聘','workId':21,'price':'5000','cityName':'北京市','status':2}]";
    private AppDriver d;

    @After
    public void stop() {
        // Null-checked because a test can fail before it creates d.
        if (d != null) d.stop();
    }

    /** Posts the form fields (name, value …, a file field as "@name") to the H5 page the web screen shows, as its WebView would. */
    private String postForm(String... fields) throws Exception {
        // The page address is the "url" extra the web screen was started with, so the post goes to
        // the form it shows.
        String url = d.top().getIntent().getStringExtra("url");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Fields come in name/value pairs; for example ("name","x","@img","PNG") yields a text
        // part name=x and a file part img with filename logo.png and body PNG.
        for (int i = 0; i < fields.length; i += 2) {
            boolean file = fields[i].startsWith("@");
            body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + fields[i].replace("@", "") + "\""
                    + (file ? "; filename=\"logo.png\"\r\nContent-Type: image/png" : "") + "\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary with trailing dashes ends the multipart body.
        body.write("--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        // getInputStream throws on an HTTP error status, so a refused post fails the test instead
        // of returning a page.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void backToMain() {
        while (!(d.top() instanceof MainActivity)) d.back();
    }

    @Test
    public void bossPublishesClosesAndReopensAPosting() throws Exception {
        d = Boss.signedIn(Boss.COMPANY, Boss.verified(1) + POSTING);
        // Value 2 is the gate state in which the postings entry opens the management list.
        assertTrue(d.waitUntil(() -> d.app.getSharedPreferences("user", 0).getLong("isSendPosition", 0) == 2));
        d.tap("ivSearMine");
        d.tap("online_position_linear");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof PositionManagementActivity && d.shows("服务员招聘")));

        d.tap("post");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        // A new posting goes to review, so it shows on the examine tab and not with the open one.
        assertTrue(postForm("name", "收银员招聘", "workId", "22", "positionType", "2", "price", "4000", "cityName", "北京市",
                "workAddr", "朝阳区", "ment", "负责收银").contains("职位已提交"));
        d.back();
        d.tap("examine");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("收银员招聘") && !d.shows("服务员招聘")));

        d.tap("opening");
        d.waitUntil(() -> d.shows("服务员招聘"));
        // A null child taps the row itself rather than a view inside it.
        d.tapInRow("recyclerView", "服务员招聘", null);
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof JobDetailsActivity && d.shows("普通职位·招聘中")));
        // On an open posting the manager button closes it and returns to the management list,
        // where the closed tab now holds it.
        d.tap("position_manager");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof PositionManagementActivity));
        d.tap("closed");
        d.quiet();
        assertTrue(d.screen(), d.shows("服务员招聘"));
        d.tapInRow("recyclerView", "服务员招聘", null);
        // A closed posting's details show the closed status and offer to reopen it.
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("普通职位·职位关闭", "开放职位")));
        d.tap("position_manager");
        // Reopening removes it from the closed tab, and the open tab lists it again.
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof PositionManagementActivity && !d.shows("服务员招聘")));
        d.tap("opening");
        d.quiet();
        assertTrue(d.screen(), d.shows("服务员招聘"));
    }

    @Test
    public void bossCompletesTheCompanyHomepage() throws Exception {
        // An empty company fragment gives a verified boss with no homepage info, so completeness
        // starts at 0%.
        d = Boss.signedIn("", Boss.verified(1));
        d.tap("ivSearMine");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("公司主页（完善度0%）")));
        d.tap("perfect_degree_linear");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        // The "@" prefix sends companyImgUrl as a file part; with all seven fields filled the
        // response reports 100%.
        assertTrue(postForm("companyName", "星辰餐饮", "companyType", "餐饮", "companyScale", "20-99人", "companyFina", "未融资",
                "companyAddr", "北京市朝阳区", "companyIntro", "连锁餐厅", "@companyImgUrl", "PNG").contains("完善度100%"));
        d.back();
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("公司主页（完善度100%）")));
    }

    /** isSendPosition, which the main screen stores: 1 enterprise verification first, 3 company homepage first, 2 manage postings. */
    @Test
    public void thePostingGate() throws Exception {
        // Boss 1 is not verified, boss 6 is verified without company data, and boss 7 is verified
        // with it, matching the expected gates 1, 3 and 2 in loop order.
        d = AppDriver.withState(Boss.state(Boss.boss(1, "") + Boss.boss(6, "") + Boss.boss(7, Boss.COMPANY), "", Boss.verified(6, 7)));
        d.launchToMain();
        long[] gate = {1, 3, 2};
        int[] boss = {1, 6, 7};
        for (int i = 0; i < 3; i++) {
            d.signIn(Boss.phone(boss[i]), "secret1");
            long g = gate[i];
            assertTrue(d.waitUntil(() -> d.app.getSharedPreferences("user", 0).getLong("isSendPosition", 0) == g));
            d.tap("ivSearMine");
            // Called to drain earlier toasts, so that only the gate's own toast is compared; for
            // gate 2 the list must be empty.
            d.toasts();
            d.tap("online_position_linear");
            // Half a second lets the toast post and any started activity reach the top.
            d.waitFor(500);
            String toasts = d.toasts().toString(), top = d.top().getClass().getSimpleName();
            if (g == 1) assertEquals("[请先完成企业认证！] EnterPriseAuthActivity", toasts + " " + top);
            if (g == 3) assertEquals("[请先完善公司主页信息！] UpdataResumeWebViewActivity", toasts + " " + top);
            if (g == 2) assertEquals("[] PositionManagementActivity", toasts + " " + top);
            // Each round must end on the main screen for the next sign-in.
            backToMain();
        }
    }
}
