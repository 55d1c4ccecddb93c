/*
 * All four public methods funnel into send with a POST flag and exactly one callback kind. send
 * builds the form, runs the request on its own thread, and reads the whole answer as text. A
 * status from 200 to 299 is success; any other status, or any exception, becomes a failure.
 */
package com.elvelio.checkupdatelibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback;
import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET with the params as query string, POST with them as a form body, on a background thread;
 * the answer or the failure reaches the callback on the main thread.
 */
public class HttpRequest {

    public static void get(int queryType, String url, Map<String, String> params, CheckUpdateCallback callback) {
        send(false, url, params, callback, queryType, null);
    }

    public static void post(int queryType, String url, Map<String, String> params, CheckUpdateCallback callback) {
        send(true, url, params, callback, queryType, null);
    }

    /**
     * send routes the result to callback2 whenever the first callback is null, so the callback
     * passed here must not be null.
     */
    public static void get(String url, Map<String, String> params, CheckUpdateCallback2 callback) {
        send(false, url, params, null, 0, callback);
    }

    public static void post(String url, Map<String, String> params, CheckUpdateCallback2 callback) {
        send(true, url, params, null, 0, callback);
    }

    private static void send(final boolean post, final String url, final Map<String, String> params,
                             final CheckUpdateCallback callback, final int queryType, final CheckUpdateCallback2 callback2) {
        new Thread(() -> {
            String text;
            int code;
            try {
                String form = form(params);
                // For GET the form joins the URL after '&' when the URL already holds '?', else
                // after '?'; with no params the URL is used unchanged. Example: params {q: "a b"}
                // give "q=a+b", so a URL ending "?v=1" becomes one ending "?v=1&q=a+b".
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        post || form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form).openConnection();
                // A connect or read wait over 15 s throws an IOException, which ends as code -1.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (post) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // The body stream is closed before getResponseCode, which then waits for the
                    // server's answer.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // For 4xx and 5xx getInputStream throws, so the body comes from getErrorStream.
                // That stream can be null when there is no body, and then the status message is
                // used instead.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? connection.getResponseMessage() : read(in);
                connection.disconnect();
            } catch (IOException | RuntimeException e) {
                // RuntimeException is caught too, so every failure inside the thread still reaches
                // a callback.
                code = -1;
                text = e.toString();
            }
            final boolean ok = code >= 200 && code < 300;
            final String result = text;
            final int status = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    if (ok) {
                        callback.onCheckUpdateSuccess(result, queryType);
                    } else {
                        callback.onCheckUpdateFailure(result, status, queryType);
                    }
                } else if (ok) {
                    callback2.onCheckUpdateSuccess(result);
                } else {
                    callback2.onCheckUpdateFailure(result, status);
                }
            });
        }, "check-update").start();
    }

    /**
     * Keys and values are URL-encoded as UTF-8, so a space becomes '+', and a null value becomes
     * empty. Pairs are joined by '&' in the map's iteration order; a null or empty map gives "".
     */
    private static String form(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    /**
     * Reads to the end in 4 KB chunks, closes the stream, and decodes as UTF-8 whatever charset
     * the server declared.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
