/*
 * Calls LoginAPI over a plain OkHttpClient against a LocalServer to check the app's
 * ResponseConverterFactory in both directions. Parameter objects go out as JSON bodies. Answers
 * with codes other than 200 still arrive as values carrying their code and msg. Bodies that are
 * not JSON, including JSON followed by extra text, end in KJJApiException. Each test sets
 * server.reply before the call it affects.
 */
package com.pelvalin.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvalin.http.model.login.LoginAPI;
import com.pelvalin.http.model.login.request.ChackCanOrderParam;
import com.pelvalin.http.model.login.request.JobListParam;
import com.pelvalin.http.model.login.request.LoginParam;
import com.pelvalin.http.model.login.request.UserCenterParam;
import com.pelvalin.http.model.login.response.ChackCanOrderInfo;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.pelvalin.http.model.login.response.PersonalCenterInfo;
import com.pelvalin.http.model.login.response_new.StatusBean;

import org.junit.After;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import rx.observers.TestSubscriber;

public class ResponseConverterFactoryTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and port.
     */
    private final LocalServer server = new LocalServer();
    private final LoginAPI api = server.api(new OkHttpClient());

    /**
     * The throws clause is needed because the field initializer's LocalServer constructor can
     * throw IOException.
     */
    public ResponseConverterFactoryTest() throws Exception {
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void parameterObjectGoesOutAsJsonAndTheAnswerIsDecoded() {
        server.reply = "{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"userId\":42,\"nickname\":\"小王\",\"identity\":2}}";
        LoginAndRegisterInfo info = api.login(new LoginParam("13800000000", "secret", null)).toBlocking().first();

        LocalServer.Recorded request = server.last();
        assertEquals("/login", request.path);
        assertTrue(request.headers.getFirst("Content-Type").startsWith("application/json"));
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("13800000000", body.get("userName").getAsString());
        assertEquals("secret", body.get("password").getAsString());
        // phoneType goes out as 0, and no code field is added to the request.
        assertEquals(0, body.get("phoneType").getAsInt());
        assertTrue(!body.has("code"));
        assertEquals(Long.valueOf(42), info.getData().getUserId());
        assertEquals("小王", info.getData().getNickname());
    }

    @Test
    public void refusalsReachTheSubscriberWithTheirMsg() {
        server.reply = "{\"code\":300,\"msg\":\"登录已失效，请重新登录\",\"data\":null}";
        // Code 300 with null data still arrives as a value rather than as an error.
        PersonalCenterInfo expired = api.personalCenter2(new UserCenterParam(9L, 1)).toBlocking().first();
        assertEquals(Integer.valueOf(300), expired.getCode());
        assertEquals("登录已失效，请重新登录", expired.getMsg());

        server.reply = "{\"code\":400,\"msg\":\"请先完成实名认证\"}";
        ChackCanOrderInfo verify = api.chackCanOrder(new ChackCanOrderParam(9L)).toBlocking().first();
        assertEquals(Integer.valueOf(400), verify.getCode());
        assertEquals("请先完成实名认证", verify.getMsg());

        server.reply = "{\"code\":500,\"msg\":\"已投递过该职位\"}";
        // A prebuilt RequestBody is passed through unchanged, as the last assertion shows.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"userId\":\"9\",\"type\":\"1\"}");
        StatusBean refused = api.deliverAndCollection(json).toBlocking().first();
        assertEquals(500, refused.getCode());
        assertEquals("已投递过该职位", refused.getMsg());
        assertEquals("{\"userId\":\"9\",\"type\":\"1\"}", server.last().body);
    }

    @Test
    public void bodiesThatAreNotJsonReachOnError() {
        // HTML, an empty body and JSON followed by extra text must each fail to decode.
        for (String reply : new String[]{"<html>502 Bad Gateway</html>", "", "{\"code\":200,\"data\":[]} trailing"}) {
            server.reply = reply;
            TestSubscriber<Object> subscriber = new TestSubscriber<>();
            api.jobList(new JobListParam()).subscribe(subscriber);
            // The call runs when subscribed, so the subscriber already holds its outcome when it
            // is checked.
            subscriber.assertNoValues();
            subscriber.assertError(KJJApiException.class);
        }
    }
}
