package com.belvenor.ui.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;
import com.belvenor.ui.activity.job_details.JobDetailsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** J-16 the résumé and personal-info H5 forms opened from the personal centre; J-17 the attachment résumé upload. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeTest {
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    /** The URL the H5 screen on top loaded. */
    private String h5() {
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        return shadowOf(JobDetailsTest.webView(d.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** The page's link tapped in the web view: the app's web client sees the navigation. */
    private void follow(String url) {
        WebView w = JobDetailsTest.webView(d.top().getWindow().getDecorView());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        d.waitFor(100);
    }

    /** A GET, or with fields a multipart POST as the page's form sends it; returns the page. */
    public static String http(String url, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (fields.length > 0) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                b.append("--xx\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
            try (OutputStream o = c.getOutputStream()) {
                o.write(b.append("--xx--\r\n").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void publishResumeAndEditPersonalInfoInTheServersForms() throws Exception {
        d = MyApplicationsTest.mine("13900000003", "");
        assertTrue(d.waitUntil(() -> d.text("tvResume").equals("个人简历（完善度0%）")));

        d.tap("llUpResume");
        String url = h5();
        assertEquals("http://127.0.0.1:8088/h5/resume?userId=3", url);
        String form = http(url);
        assertTrue(form, form.contains("<h2>发布简历</h2>") && form.contains("name=nickname") && form.contains("value=publish"));
        WebView w = JobDetailsTest.webView(d.top().getWindow().getDecorView()); // the page's photo input asks for images
        Uri[][] chosen = new Uri[1][];
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> chosen[0] = v, null);
        d.waitFor(100);
        Intent chooser = d.external.get(d.external.size() - 1);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        shadowOf(d.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
        String done = http(url, "nickname", "王小二", "sex", "1", "age", "22", "jobTypeId", "21", "workType", "1", "price", "6000",
                "cityName", "北京市", "phone", "13900000003", "action", "publish");
        assertTrue(done, done.contains("简历已发布"));
        follow("http://127.0.0.1:8088/h5/YZAPP/back");
        assertTrue(d.top() instanceof MineActivity);
        assertTrue(d.waitUntil(() -> d.text("tvResume").equals("个人简历（完善度46%）")));

        d.tap("ivHeader");
        url = h5();
        assertEquals("http://127.0.0.1:8088/h5/web?type=2&userId=3", url);
        assertTrue(http(url).contains("<h2>个人信息</h2>"));
        assertTrue(http(url, "nickname", "小王", "cityName", "北京市").contains("个人信息已保存"));
        follow("http://127.0.0.1:8088/h5/YZAPP/back");
        assertTrue(d.waitUntil(() -> d.text("tvNickName").equals("小王")));
    }

    /** The picker is another app: a cancelled pick uploads nothing; a picked document is uploaded and the popup says so. */
    @Test
    public void uploadAnAttachmentResume() throws Exception {
        d = MyApplicationsTest.mine("13900000002", "");
        d.tap("attachment_resume_linear");
        assertTrue(d.top() instanceof UploadResumeActivity);

        d.tap("add_file");
        Intent pick = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        shadowOf(d.top()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        d.waitFor(500);
        assertNull(d.findOrNull("\"您的附件简历已上传成功\""));

        d.tap("add_file");
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        byte[] bytes = "%PDF-1.4 我的简历".getBytes(StandardCharsets.UTF_8);
        shadowOf(d.app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes));
        shadowOf(d.top()).receiveResult(d.external.get(d.external.size() - 1), Activity.RESULT_OK, new Intent().setData(doc));
        assertTrue(d.waitUntil(() -> d.findOrNull("\"您的附件简历已上传成功\"") != null));
        File sent = d.app.getCacheDir().listFiles((dir, name) -> name.startsWith("file_"))[0]; // the copy that was sent
        assertArrayEquals(bytes, http("http://127.0.0.1:8088/files/1-" + sent.getName()).getBytes(StandardCharsets.UTF_8));
        d.tap("preview");
        assertNull(d.findOrNull("\"您的附件简历已上传成功\""));
    }
}
