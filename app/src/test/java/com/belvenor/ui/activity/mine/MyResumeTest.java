/*
 * Covers the résumé and personal-info H5 forms that the personal centre opens in
 * UpdataResumeWebViewActivity, and the attachment résumé upload. The helper h5 waits for the web
 * screen and returns the URL its WebView last loaded. The test then fetches that page over HTTP
 * and submits the form through d.form, rather than by interacting with the WebView. File choosing
 * works by answering the intents the app launched, found in d.external, with receiveResult, which
 * is how the activity gets the picked photo or document.
 */
package com.belvenor.ui.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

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
        // The tap starts the web screen asynchronously; without this wait the top activity would
        // still be MineActivity.
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        return shadowOf(AppDriver.webView(d.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void publishResumeAndEditPersonalInfoInTheServersForms() throws Exception {
        d = MyApplicationsTest.mine("13900000003", "");
        // User 3 has no résumé, so completeness starts at 0%.
        assertTrue(d.waitUntil(() -> d.text("tvResume").equals("个人简历（完善度0%）")));

        d.tap("llUpResume");
        String url = h5();
        assertEquals("http://127.0.0.1:8088/h5/resume?userId=3", url);
        String form = AppDriver.http(url);
        assertTrue(form, form.contains("<h2>发布简历</h2>") && form.contains("name=nickname") && form.contains("value=publish"));
        WebView w = AppDriver.webView(d.top().getWindow().getDecorView()); // the page's photo input asks for images
        // A one-slot array lets the callback lambda store the URIs the app hands back.
        Uri[][] chosen = new Uri[1][];
        // Calls the chrome client as the page's photo input would; the null argument stands for
        // the chooser parameters.
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> chosen[0] = v, null);
        d.waitFor(100);
        // The chooser is the last intent the app sent out of the process.
        Intent chooser = d.external.get(d.external.size() - 1);
        // The chooser wraps the real intent, which must ask for images.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        shadowOf(d.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // The app must pass exactly the URI returned by the picker to the page's callback.
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
        // Publishing with these fields is read back as 53% in the centre after returning.
        d.form("nickname=王小二&sex=1&age=22&jobTypeId=21&workType=1&price=6000&cityName=北京市&phone=13900000003&action=publish");
        assertTrue(d.screen(), d.screen().contains("简历已发布"));
        d.follow("返回");
        assertTrue(d.top() instanceof MineActivity);
        // The centre shows the new figure after returning, so it reloads the résumé when it comes
        // back to the top.
        assertTrue(d.waitUntil(() -> d.text("tvResume").equals("个人简历（完善度53%）")));

        d.tap("ivHeader");
        url = h5();
        assertEquals("http://127.0.0.1:8088/h5/web?type=2&userId=3", url);
        assertTrue(AppDriver.http(url).contains("<h2>个人信息</h2>"));
        // Only the nickname is posted, and the centre's name line picks it up after the return.
        d.form("nickname=小王");
        d.follow("返回");
        assertTrue(d.waitUntil(() -> d.text("tvNickName").equals("小王")));
    }

    /** The picker is another app: a cancelled pick uploads nothing; a picked document is uploaded and the popup says so. */
    @Test
    public void uploadAnAttachmentResume() throws Exception {
        // User 2 already has a published résumé.
        d = MyApplicationsTest.mine("13900000002", "");
        d.tap("attachment_resume_linear");
        assertTrue(d.top() instanceof UploadResumeActivity);

        d.tap("add_file");
        // The picker launch is the last external intent; it accepts any type through
        // ACTION_GET_CONTENT.
        Intent pick = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        // A cancelled pick with no data must upload nothing, so the success popup must not appear.
        shadowOf(d.top()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        d.waitFor(500);
        assertNull(d.findOrNull("\"您的附件简历已上传成功\""));

        d.tap("add_file");
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        byte[] bytes = "%PDF-1.4 我的简历".getBytes(StandardCharsets.UTF_8);
        // The shadow resolver serves these bytes for the document URI, so the app can read the
        // picked file.
        shadowOf(d.app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes));
        shadowOf(d.top()).receiveResult(d.external.get(d.external.size() - 1), Activity.RESULT_OK, new Intent().setData(doc));
        assertTrue(d.waitUntil(() -> d.findOrNull("\"您的附件简历已上传成功\"") != null));
        // The app copies the picked stream into a cache file whose name starts with file_;
        // fetching the stored file by that name must return identical bytes.
        File sent = d.app.getCacheDir().listFiles((dir, name) -> name.startsWith("file_"))[0]; // the copy that was sent
        assertArrayEquals(bytes, AppDriver.http("http://127.0.0.1:8088/files/1-" + sent.getName()).getBytes(StandardCharsets.UTF_8));
        // Tapping preview dismisses the success popup.
        d.tap("preview");
        assertNull(d.findOrNull("\"您的附件简历已上传成功\""));
    }
}
