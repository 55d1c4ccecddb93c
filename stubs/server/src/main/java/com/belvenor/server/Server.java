// Stand-in for the app's backend: the HTTP side. POST /<LoginAPI method> answers with
// {"code","msg","data"} (Api), /h5/* and /admin serve the H5 pages (Pages), /files/* the uploads.
// Tests start it in-process: Server s = Server.start(0, null); ... s.lastSmsCode(phone); s.stop();
package com.belvenor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One part of a multipart body. */
    static final class Part { String name, filename, type; byte[] data; }
    /** A request body: JSON fields, form fields (also from multipart) and file parts. */
    static final class Body {
        JsonObject json = new JsonObject(); final Map<String, String> form = new LinkedHashMap<>(); final List<Part> files = new ArrayList<>();
        String get(String k) { return form.get(k); }
    }
    static final class Upload { final byte[] data; final String type; Upload(byte[] d, String t) { data = d; type = t; } }

    final Store store;
    final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Api api;
    private final Pages pages;
    private final HttpServer http;
    private final ExecutorService pool;

    private Server(int port, String stateFile) throws Exception {
        store = new Store(stateFile);
        api = new Api(this);
        pages = new Pages(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One request at a time, in the order they come, as the app sends them.
        pool = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the backend on 127.0.0.1:port (0 = any free port), with an optional initial-state file. */
    public static Server start(int port, String stateFileOrNull) throws Exception { return new Server(port, stateFileOrNull); }
    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /** The last SMS code "sent" to the phone (what the gateway printed), or null. */
    public String lastSmsCode(String phone) { return lastSms.get(phone); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    void sms(String phone, String code) {
        lastSms.put(phone, code);
        System.out.println("[SMS " + phone + "] 您的验证码是" + code + "，5分钟内有效。");
        System.out.flush();
    }

    String storeUpload(String filename, String type, byte[] data) {
        String name = (files.size() + 1) + "-" + (filename == null ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, new Upload(data, type == null || type.contains("otcet") ? guessType(name) : type));
        return "files/" + name;
    }
    static String guessType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Body body = readBody(ex);
            if (path.startsWith("/files/")) {
                Upload u = files.get(path.substring(7));
                if (u == null) send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type, u.data);
            } else if (path.startsWith("/h5/") || path.startsWith("/admin")) {
                String html;
                synchronized (store) { html = pages.handle(path, ex.getRequestMethod(), query, body, base); }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> env;
                synchronized (store) { env = api.call(path.substring(1), body, base, ex.getRequestHeaders().getFirst("cityName")); }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                m.merge(k, v, (a, b) -> a + "," + b); // repeated keys (multi-select) join with commas
            } catch (Exception ignored) { }
        }
        return m;
    }

    private static Body readBody(HttpExchange ex) throws IOException {
        Body b = new Body();
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            raw = bo.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("multipart/")) parseMultipart(raw, ct, b);
        else if (ct.startsWith("application/x-www-form-urlencoded")) b.form.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
        else if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) b.json = e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
        }
        for (Map.Entry<String, String> e : b.form.entrySet()) if (!b.json.has(e.getKey())) b.json.addProperty(e.getKey(), e.getValue());
        return b;
    }

    private static void parseMultipart(byte[] raw, String ct, Body b) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) { p.name = attr(line, "name"); p.filename = attr(line, "filename"); }
                else if (l.startsWith("content-type")) p.type = line.substring(line.indexOf(':') + 1).trim();
            }
            if (p.filename != null) { p.data = data; if (data.length > 0) b.files.add(p); }
            else if (p.name != null) b.form.put(p.name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
