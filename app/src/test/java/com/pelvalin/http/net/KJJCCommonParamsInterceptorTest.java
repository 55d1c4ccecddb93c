/*
 * Builds the app's OkHttp client with OkHttpBrowser and sends requests through it to a
 * LocalServer, then inspects what arrived. setUp fills ModelCProxy first, because its values are
 * the common params the assertions expect. The tests cover headers on JSON calls and location
 * headers once LocationUtils has a fix. They also cover merging into form bodies, extra parts on a
 * multipart upload, a caller-supplied interceptor, and a cookie saved for one path being sent to
 * another.
 */
package com.pelvalin.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.lanravia.utils.LocationUtils;
import com.pelvalin.http.model.login.LoginAPI;
import com.pelvalin.http.model.login.request.ChackCanOrderParam;
import com.pelvalin.http.model.login.response.UpLoadFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The common params reach every request of the client that OkHttpBrowser builds. */
@RunWith(RobolectricTestRunner.class)
public class KJJCCommonParamsInterceptorTest {

    private LocalServer server;
    private OkHttpClient client;
    private LoginAPI api;

    @Before
    public void setUp() throws Exception {
        // These four values reappear in the header, form and multipart assertions below.
        ModelCProxy.getInstance().setVersionCode("3").setVersionName("1.2.0").setClienttype("android").setPackageName("com.belvenor");
        server = new LocalServer();
        // With null as the first argument the common params still reach every request, as the
        // tests below check.
        client = OkHttpBrowser.getOkHttpClient(null, new TokenInterceptor());
        api = server.api(client);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void headersCarryTheClientAndTheLocationOnceKnown() {
        // toBlocking().first() waits for the call to finish, so server.last() is this request.
        api.chackCanOrder(new ChackCanOrderParam(5L)).toBlocking().first();
        LocalServer.Recorded json = server.last();
        assertEquals("3", json.headers.getFirst("versionCode"));
        assertEquals("1.2.0", json.headers.getFirst("versionName"));
        assertEquals("android", json.headers.getFirst("clienttype"));
        assertEquals("com.belvenor", json.headers.getFirst("packageName"));
        // The body is just the parameter object as JSON; the common params travel in headers.
        assertEquals("{\"userId\":5}", json.body);

        Application app = RuntimeEnvironment.getApplication();
        // The location headers need a granted fine-location permission, an enabled GPS provider
        // and a last known fix, all in place before LocationUtils.init.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationUtils.init(app);

        api.chackCanOrder(new ChackCanOrderParam(5L)).toBlocking().first();
        // Only after init does the request carry longitude and latitude, taken from the fix.
        assertEquals("121.47", server.last().headers.getFirst("longitude"));
        assertEquals("31.23", server.last().headers.getFirst("latitude"));
    }

    @Test
    public void formBodiesAreMergedAndMultipartGetsTheParamsAsParts() throws Exception {
        // The form carries its own versionName, which the merge must overwrite with 1.2.0.
        RequestBody form = new FormBody.Builder().add("userId", "5").add("versionName", "0.9").build();
        client.newCall(new Request.Builder().url(server.url() + "form").post(form).build()).execute().close();
        String merged = server.last().body;
        assertTrue(merged, merged.contains("userId=5"));
        assertTrue(merged, merged.contains("versionName=1.2.0"));
        assertFalse(merged, merged.contains("0.9"));
        assertTrue(merged, merged.contains("clienttype=android"));

        // The reply must decode as UpLoadFileInfo for the upload call to emit a value.
        server.reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"pathUrl\":\"http://127.0.0.1/files/a.png\",\"timeConsuming\":3}}";
        MultipartBody.Part file = MultipartBody.Part.createFormData("multipartFile", "a.png",
                RequestBody.create(MediaType.parse("application/otcet-stream"), "PNGDATA"));
        UpLoadFileInfo info = api.upLoadFile(file).toBlocking().first();
        assertEquals("http://127.0.0.1/files/a.png", info.getData().getPathUrl());
        LocalServer.Recorded upload = server.last();
        assertEquals("/upLoadFile", upload.path);
        assertTrue(upload.headers.getFirst("Content-Type").startsWith("multipart/form-data"));
        String body = upload.body;
        // Each common param becomes its own part: versionName's five bytes give Content-Length: 5.
        assertTrue(body, body.contains("name=\"versionName\"\r\nContent-Length: 5\r\n\r\n1.2.0"));
        assertTrue(body, body.contains("name=\"packageName\""));
        // The common-param parts come before the file part.
        assertTrue(body, body.indexOf("name=\"clienttype\"") < body.indexOf("name=\"multipartFile\"; filename=\"a.png\""));
        assertTrue(body, body.contains("PNGDATA"));
    }

    @Test
    public void aGivenCommonParamsInterceptorIsUsed() throws Exception {
        OkHttpClient own = OkHttpBrowser.getOkHttpClient(
                chain -> chain.proceed(chain.request().newBuilder().header("channel", "store").build()), new TokenInterceptor());
        own.newCall(new Request.Builder().url(server.url() + "jobList").build()).execute().close();
        assertEquals("store", server.last().headers.getFirst("channel"));
    }

    @Test
    public void theSessionCookieGoesToOtherPaths() throws Exception {
        HttpUrl login = HttpUrl.get(server.url() + "login");
        // The cookie is saved for /login with Path=/, so the client's cookie jar must also send it
        // on /jobList.
        client.cookieJar().saveFromResponse(login, Collections.singletonList(Cookie.parse(login, "SESSION=abc; Path=/")));
        client.newCall(new Request.Builder().url(server.url() + "jobList").build()).execute().close();
        assertEquals("SESSION=abc", server.last().headers.getFirst("Cookie"));
    }
}
