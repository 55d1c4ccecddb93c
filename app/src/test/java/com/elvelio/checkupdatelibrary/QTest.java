/*
 * Starts a local HttpServer on a free port before each test and sends update checks to it through
 * Q. The server echoes what it received on /version and answers 404 for any other path. Both
 * callback types write into answers through record, which requires the main looper. await sleeps
 * and idles the Robolectric main looper until enough answers have arrived. The single test covers
 * GET and POST encoding, a 404 and a stopped server, in order.
 */
package com.elvelio.checkupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback;
import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QTest {

    private HttpServer server;
    private String base;
    /**
     * Filled only by record on the main looper, and counted by await.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the actual port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /version echoes the method, query and body; any other path answers 404.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body before answering, so a POST form is echoed exactly as
            // sent.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            boolean known = exchange.getRequestURI().getPath().equals("/version");
            // Joins the method, the raw query and the body with spaces. A GET has an empty body
            // and a POST a null query, which is why the expected text has a trailing space and the
            // word null.
            byte[] answer = (known ? exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body.toString("UTF-8") : "no such page").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void await(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. If answers are still missing, the final
        // assertEquals shows which ones.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when the shadow looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void record(String answer) {
        // Fails the test if a callback arrives on any other thread.
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        answers.add(answer);
    }

    /** GET sends the params as a query, POST as a form; failures carry the status or -1. */
    @Test
    public void checkUpdateDeliversAnswersAndFailures() throws Exception {
        // The value holds a space and non-ASCII text, so its form encoding shows in the expected
        // answers: the space becomes a plus sign and the UTF-8 bytes are percent-escaped.
        Map<String, String> params = Collections.singletonMap("version", "1.0 测试");
        CheckUpdateCallback typed = new CheckUpdateCallback() {
            @Override public void onCheckUpdateSuccess(String result, int queryType) { record(queryType + " ok " + result); }
            @Override public void onCheckUpdateFailure(String message, int code, int queryType) { record(queryType + " fail " + code); }
        };
        CheckUpdateCallback2 plain = new CheckUpdateCallback2() {
            @Override public void onCheckUpdateSuccess(String result) { record("ok " + result); }
            @Override public void onCheckUpdateFailure(String message, int code) { record("fail " + code); }
        };
        // The lowercase method still goes out as GET, and query type 7 comes back in the typed
        // callback as the 7 prefix.
        Q.checkUpdate("get", 7, base + "/version", params, typed);
        await(1);
        Q.checkUpdate(Q.POST, base + "/version", params, plain);
        await(2);
        // Null params and a path the server does not know give a failure that carries status 404.
        Q.checkUpdate(Q.GET, base + "/missing", null, plain);
        await(3);
        // With the server stopped the PUT gets no response at all, so its failure code is -1,
        // prefixed by query type 3.
        server.stop(0);
        Q.checkUpdate("PUT", 3, base + "/version", params, typed);
        await(4);
        assertEquals("[7 ok GET version=1.0+%E6%B5%8B%E8%AF%95 , ok POST null version=1.0+%E6%B5%8B%E8%AF%95,"
                + " fail 404, 3 fail -1]", answers.toString());
    }
}
