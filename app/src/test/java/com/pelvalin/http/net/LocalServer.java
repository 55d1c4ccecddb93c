/*
 * Runs a JDK HttpServer on a free local port. It records the path, headers and UTF-8 body of every
 * request and answers each one with status 200 and the current reply text. api builds a Retrofit
 * LoginAPI over a given OkHttp client with the app's ResponseConverterFactory and the RxJava
 * adapter, so tests exercise the real request and response conversion. last returns the newest
 * recorded request and close stops the server.
 */
package com.pelvalin.http.net;

import com.pelvalin.http.model.login.LoginAPI;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/** A local HTTP server that records each request and answers 200 with {@link #reply}. */
final class LocalServer implements AutoCloseable {

    static final class Recorded {
        String path;
        Headers headers;
        String body;
    }

    /**
     * A copy-on-write list, because the server thread adds to it while the test thread reads.
     */
    final List<Recorded> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a reply set by the test thread is seen by the server thread; it applies to
     * every later request.
     */
    volatile String reply = "{\"code\":200,\"msg\":\"ok\"}";
    private final HttpServer server;

    LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Recorded r = new Recorded();
            r.path = exchange.getRequestURI().getPath();
            r.headers = exchange.getRequestHeaders();
            r.body = Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8();
            requests.add(r);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent with length -1, which HttpServer takes as no body; a length
            // of 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The app's LoginAPI as KJJAPIClient builds it, over the given client. */
    LoginAPI api(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(url())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .client(client).build().create(LoginAPI.class);
    }

    Recorded last() {
        // Throws if no request has arrived yet.
        return requests.get(requests.size() - 1);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
