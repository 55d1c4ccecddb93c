package com.belvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.im.android.api.model.InProcessIm;

/**
 * Drives the app as a user does, under Robolectric (the app's host here): starts the backend
 * stand-in on the app's own address (the string resource api_base_url), launches the launcher
 * activity in the real Application, follows the activities the app starts and finishes, and acts
 * on what the windows show. AppRunner (the start) and the job tests use it.
 */
public class AppDriver {
    public final Server server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent to other apps (camera, dialer, browser …), oldest first. */
    public final List<Intent> external = new ArrayList<>();
    private int toastsSeen;

    /** Starts the backend on the app's address from the given initial-state file (or none). */
    public AppDriver(String stateFile) throws Exception {
        InProcessIm.reset();
        // The signed-in user cached by the app's singleton outlives Robolectric's per-test app: each test is a fresh install.
        ReflectionHelpers.setStaticField(com.pelvalin.http.utils.PreferUserUtils.class, "instance", null);
        // FileProvider keeps the roots of the first test's app folders; each test has new ones.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // A device's shared storage has its standard folders (DCIM …); Robolectric's starts empty.
        new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM).mkdirs();
        if (Boolean.getBoolean("applog")) { // -Dapplog=true: the app's log and the errors its requests meet
            org.robolectric.shadows.ShadowLog.stream = System.out;
            try {
                rx.plugins.RxJavaPlugins.getInstance().registerErrorHandler(new rx.plugins.RxJavaErrorHandler() {
                    @Override
                    public void handleError(Throwable e) {
                        e.printStackTrace(System.out);
                    }
                });
            } catch (IllegalStateException alreadyThere) {
                // one handler a run
            }
        }
        int port = Integer.parseInt(app.getString(R.string.api_base_url).replaceAll(".*:(\\d+).*", "$1"));
        server = startWhenFree(port, stateFile);
    }

    /** Several test runs on one machine share the address: wait (up to ten minutes) until it is free. */
    private static Server startWhenFree(int port, String stateFile) throws Exception {
        for (long until = System.currentTimeMillis() + 600_000; ; Thread.sleep(100)) {
            try {
                return Server.start(port, stateFile);
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > until) throw busy;
            }
        }
    }

    /** The same from initial state given as JSON (single quotes allowed for double). */
    public static AppDriver withState(String json) throws Exception {
        File f = File.createTempFile("state", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return new AppDriver(f.getPath());
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        stack.clear();
        server.stop();
    }

    /** Starts the app from its launcher entry. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return top();
    }

    /** A later launch (agreement accepted, location allowed before): the app opens on its main screen. */
    public Activity launchToMain() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        com.lanravia.utils.PreferDefaultUtils.getInstance().setIsWelcome(false);
        launch();
        if (!waitUntil(() -> top() instanceof com.belvenor.ui.activity.MainActivity)) throw new AssertionError(screen());
        quiet();
        return top();
    }

    /** Starts one of the app's screens directly (after a launch), as another screen of the app would. */
    public Activity open(Intent intent) {
        start(intent, -1);
        settle();
        return top();
    }

    /** Logs in on the login screen with phone and password, as a user does, and returns to the screen below. */
    public void signIn(String phone, String password) {
        open(new Intent(app, com.belvenor.ui.activity.LoginActivity.class));
        type("etPhoneNumber", phone);
        tap("ivbLogin");
        if (!waitUntil(() -> findOrNull("etPassword") != null)) throw new AssertionError("no password step\n" + screen());
        type("etPassword", password);
        tap("ivbLogin");
        if (!waitUntil(() -> !(top() instanceof com.belvenor.ui.activity.LoginActivity))) throw new AssertionError("not logged in\n" + screen());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ---- what the user does ----

    public void tap(String target) {
        quiet();
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof Checkable)) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps, in the row of a list (by id) that shows the text, the view with the given id, or the row itself (id null). */
    public void tapInRow(String listId, String text, String id) {
        quiet();
        ViewGroup list = (ViewGroup) find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> hit = new ArrayList<>();
            row.findViewsWithText(hit, text, View.FIND_VIEWS_WITH_TEXT);
            if (hit.isEmpty()) continue;
            (id == null ? row : row.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).performClick();
            idle();
            return;
        }
        throw new AssertionError("no row showing " + text + " in " + listId + "\n" + screen());
    }

    public void type(String id, String text) {
        quiet();
        EditText e = (EditText) find(id);
        e.requestFocus();
        e.setText(text);
        idle();
    }

    /** Types into the field the SMS code that the backend last sent to the phone (once it is sent). */
    public void code(String id, String phone) {
        if (!waitUntil(() -> server.lastSmsCode(phone) != null)) throw new AssertionError("no code sent to " + phone + "\n" + screen());
        type(id, server.lastSmsCode(phone));
    }

    /** The keyboard's action key on a text field (search, send, done …). */
    public void ime(String id) {
        quiet();
        TextView t = (TextView) find(id);
        t.onEditorAction(t.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        idle();
    }

    /** The back key, to the topmost window that takes keys. */
    public void back() {
        quiet();
        View root = null;
        for (View w : windows()) {
            if ((((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = w;
        }
        long t = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        Activity a = top();
        if (root != null && root != a.getWindow().getDecorView() && root.dispatchKeyEvent(down)) {
            root.dispatchKeyEvent(up);
        } else {
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
        idle();
    }

    /** Scrolls the screen (its scroll views) until the view with this id, shown but out of sight, comes into sight. */
    public void scrollTo(String id) {
        int want = app.getResources().getIdentifier(id, "id", app.getPackageName());
        for (View w : windows()) {
            View v = w.findViewById(want);
            if (v != null && v.isShown()) {
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                frames(100);
                idle();
                return;
            }
        }
        throw new AssertionError("not on screen: " + id + "\n" + screen());
    }

    /**
     * Taps the link with this text on the web page on screen (Robolectric draws no page: the page is read
     * from its server): the web view's client sees the link first, as in a WebView, then the page opens.
     */
    public void follow(String linkText) throws Exception {
        android.webkit.WebView web = web();
        String[] shown = page(web);
        String page = shown[0], html = shown[1];
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + java.util.regex.Pattern.quote(linkText) + "</a>").matcher(html);
        if (!m.find()) throw new AssertionError("no link " + linkText + " on " + page + "\n" + html);
        android.net.Uri target = android.net.Uri.parse(new java.net.URL(new java.net.URL(page), m.group(1).replace("&amp;", "&")).toString());
        android.webkit.WebResourceRequest tap = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return target; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap)) web.loadUrl(target.toString());
        idle();
    }

    /**
     * Submits the form of the web page on screen as the browser does: its fields as they stand, with the given ones
     * (FIELD=VALUE&…, a button's name and value too) set; the answer page shows in the same web view.
     */
    public void form(String fields) throws Exception {
        android.webkit.WebView web = web();
        String[] shown = page(web);
        java.util.regex.Matcher f = java.util.regex.Pattern.compile("(?s)<form[^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>").matcher(shown[1]);
        if (!f.find()) throw new AssertionError("no form on " + shown[0] + "\n" + shown[1]);
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)<input name=(\\w+) value=\"([^\"]*)\">|<textarea name=(\\w+)[^>]*>(.*?)</textarea>"
                + "|<select name=(\\w+)>(.*?)</select>").matcher(f.group(2));
        while (m.find()) {
            if (m.group(1) != null) values.put(m.group(1), m.group(2));
            else if (m.group(3) != null) values.put(m.group(3), m.group(4));
            else {
                java.util.regex.Matcher o = java.util.regex.Pattern.compile("<option(?: value=(\\w+))?( selected)?>([^<]*)").matcher(m.group(6));
                for (boolean first = true; o.find(); first = false) {
                    if (first || o.group(2) != null) values.put(m.group(5), o.group(1) != null ? o.group(1) : o.group(3));
                }
            }
        }
        values.replaceAll((k, v) -> v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        for (String kv : fields.split("&")) values.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        List<String> flat = new ArrayList<>();
        values.forEach((k, v) -> Collections.addAll(flat, k, v));
        String action = new java.net.URL(new java.net.URL(shown[0]), f.group(1).replace("&amp;", "&")).toString();
        String answer = http(action, flat.toArray(new String[0]));
        web.loadDataWithBaseURL(action, answer, "text/html", "utf-8", action);
        answers.put(web, new String[]{shadowOf(web).getLastLoadedUrl(), action, answer});
        idle();
    }

    /** Form answers shown in a web view: the URL it had loaded then, the form's address, the page. */
    private final java.util.Map<android.webkit.WebView, String[]> answers = new java.util.WeakHashMap<>();

    /** The form answer a web view shows (its address and page), or null: none, or the app has loaded another URL there since. */
    private String[] answerIn(android.webkit.WebView web) {
        String[] answer = answers.get(web);
        return answer != null && java.util.Objects.equals(answer[0], shadowOf(web).getLastLoadedUrl()) ? new String[]{answer[1], answer[2]} : null;
    }

    /** The address and HTML of the page a web view shows. */
    private String[] page(android.webkit.WebView web) throws Exception {
        String[] answer = answerIn(web);
        return answer != null ? answer : new String[]{shadowOf(web).getLastLoadedUrl(), http(shadowOf(web).getLastLoadedUrl())};
    }

    /** The web view on screen, topmost window first. */
    private android.webkit.WebView web() {
        List<View> ws = windows();
        Collections.reverse(ws);
        for (View w : ws) {
            android.webkit.WebView web = webView(w);
            if (web != null) return web;
        }
        throw new AssertionError("no web page on screen\n" + screen());
    }

    public static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A GET, or with fields (name, value …) a multipart POST as a page's form sends it; returns the answer. */
    public static String http(String url, String... fields) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (fields.length > 0) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                b.append("--xx\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
            try (java.io.OutputStream o = c.getOutputStream()) {
                o.write(b.append("--xx--\r\n").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A finger drag over the view: down from its top (pull-down) or up from its bottom (pull-up). */
    public void pull(String id, boolean down) {
        quiet();
        View v = find(id);
        float x = v.getWidth() / 2f, from = down ? v.getHeight() * 0.1f : v.getHeight() * 0.9f;
        float step = (down ? 1 : -1) * v.getHeight() * 0.08f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, from + 8 * step, 0));
        idle();
    }

    /** A finger swipe across the view (a pager: to the next page when to the left). */
    public void swipe(String id, boolean toLeft) {
        quiet();
        View v = find(id);
        float y = v.getHeight() / 2f, from = toLeft ? v.getWidth() * 0.9f : v.getWidth() * 0.1f;
        float step = (toLeft ? -1 : 1) * v.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, from + 8 * step, y, 0));
        frames(1000);
        settle();
    }

    /** Draws the windows frame by frame for the given time, as a display would, so scroll animations run. */
    private void frames(long ms) {
        for (long done = 0; done < ms; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (View w : windows()) {
                Picture p = new Picture();
                w.draw(p.beginRecording(w.getWidth(), w.getHeight()));
                p.endRecording();
            }
        }
    }

    /** Grants the permissions the top screen asked for last and hands it the answer. */
    public void allow() {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null) return;
        shadowOf(app).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        idle();
    }

    /** The other app that the last intent to other apps opened (camera, gallery …) answers, as the system hands it back. */
    public void answer(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(external.get(external.size() - 1), resultCode, data);
        idle();
    }

    /**
     * The other app that the app just opened (camera, gallery, file picker) answers with the file: a camera saves
     * it where the app asked (EXTRA_OUTPUT), the others hand back its address.
     */
    public void pick(File file) throws Exception {
        if (external.isEmpty()) throw new AssertionError("no other app was opened\n" + screen());
        android.net.Uri out = external.get(external.size() - 1).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            try (java.io.OutputStream o = app.getContentResolver().openOutputStream(out)) {
                o.write(Files.readAllBytes(file.toPath()));
            }
        }
        answer(Activity.RESULT_OK, out != null ? null : new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** The push service hands a notification (with this title, or none) to the app's receivers: received, or opened by the user. */
    public void push(boolean opened, String title) throws Exception {
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_" + (opened ? "OPENED" : "RECEIVED"))
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.ALERT", "您有一条新通知");
        if (title != null) i.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        broadcast(i);
    }

    /** The system delivers a broadcast to the receivers that the manifest declares for it (a push service's, say). */
    public void broadcast(Intent intent) throws Exception {
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance();
            receiver.onReceive(app, new Intent(intent).setComponent(new ComponentName(app, r.activityInfo.name)));
        }
        idle();
    }

    /** Lets the main looper and the network run for the given time. */
    public void waitFor(long ms) {
        for (long done = 0; done < ms; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frames(50);
            settle();
        }
    }

    /**
     * Waits until the condition holds, for ten seconds of app time and at least ten of real time (a
     * busy machine answers slowly); false if it never does.
     */
    public boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return true; // asked once a round: a condition may consume (toasts)
            if (i >= 200 && System.currentTimeMillis() > end) break;
            waitFor(50);
        }
        return false;
    }

    /** Waits until the app has had, and handled, the answer to its request to this API path (from its HTTP log). */
    public void awaitAnswer(String path) {
        await(() -> {
            for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("Okhttp3")) {
                if (l.msg.startsWith("<-- 200") && l.msg.contains("/" + path + " ")) return true;
            }
            return false;
        });
        quiet();
    }

    /** Waits, as a user waits for a screen to load, until no request of the app is on its way and its answers are handled. */
    public void quiet() {
        long end = System.currentTimeMillis() + 20_000;
        for (int calm = 0; calm < 3 && System.currentTimeMillis() < end; ) {
            int open = 0; // requests logged as sent, less those logged as answered or failed
            for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("Okhttp3")) {
                if (l.msg.startsWith("--> ") && !l.msg.startsWith("--> END")) open++;
                if (l.msg.startsWith("<-- END HTTP") || l.msg.startsWith("<-- HTTP FAILED")) open--;
            }
            calm = open <= 0 ? calm + 1 : 0; // a request on its way to the io thread isn't logged yet: calm thrice
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frames(20);
            settle();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    // ---- what the screen shows ----

    /** The windows on screen, bottom first: the top activity's, then its dialogs and popups. */
    public List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        Activity a = top();
        int from = a == null ? views.size() : Math.max(0, views.indexOf(a.getWindow().getDecorView()));
        List<View> mine = new ArrayList<>(views.subList(from, views.size()));
        for (View v : views.subList(0, from)) {
            // a dialog the screen opened while it was being created is added before the screen's own window
            if (owner(v.getContext()) == a) mine.add(Math.min(1, mine.size()), v);
        }
        List<View> shown = new ArrayList<>();
        for (View v : mine) {
            if (v.isShown() && v.getWidth() > 0) shown.add(v);
        }
        return shown;
    }

    private static Activity owner(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** A visible view by id name, or by its text in quotes ("登录"); topmost window first. */
    public View find(String target) {
        View v = findOrNull(target);
        if (v == null) throw new AssertionError("not on screen: " + target + "\n" + screen());
        return v;
    }

    public View findOrNull(String target) {
        List<View> ws = windows();
        Collections.reverse(ws);
        boolean byText = target.startsWith("\"");
        String key = byText ? target.substring(1, target.length() - 1) : target;
        int id = byText ? 0 : app.getResources().getIdentifier(key, "id", app.getPackageName());
        for (int exact = 1; exact >= 0; exact--) {
            for (View w : ws) {
                View v = search(w, id, key, byText, exact == 1);
                if (v != null) return v;
            }
            if (!byText) break;
        }
        return null;
    }

    private static View search(View v, int id, String text, boolean byText, boolean exact) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (byText ? v instanceof TextView && matches(((TextView) v).getText(), text, exact) : v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = search(g.getChildAt(i), id, text, byText, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean matches(CharSequence s, String text, boolean exact) {
        return s != null && (exact ? s.toString().trim().equals(text) : s.toString().contains(text));
    }

    /** How many views with this id name are visible (rows of a list, say). */
    public int count(String id) {
        int n = 0, key = app.getResources().getIdentifier(id, "id", app.getPackageName());
        for (View w : windows()) n += count(w, key);
        return n;
    }

    private static int count(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return 0;
        int n = v.getId() == id ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    /** The text of a visible view by id name ("" for a view that shows no text). */
    public String text(String id) {
        View v = find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Every visible text on screen, topmost window last. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        for (View w : windows()) dump(w, b, false);
        return b.toString();
    }

    /** Whether every one of the texts is visible somewhere on screen. */
    public boolean shows(String... parts) {
        String t = texts();
        for (String p : parts) if (!t.contains(p)) return false;
        return true;
    }

    /** Toasts shown since the last call. */
    public List<String> toasts() {
        List<Toast> all = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (Toast t : all.subList(Math.min(toastsSeen, all.size()), all.size())) {
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(t), "text")));
        }
        toastsSeen = all.size();
        return texts;
    }

    /** Waits like waitUntil; a condition that never holds fails with the screen as it is then. */
    public void await(BooleanSupplier condition) {
        if (!waitUntil(condition)) throw new AssertionError(screen());
    }

    /** Waits (as waitUntil) for a toast with this text, among those shown since the last call of toasts(). */
    public boolean toastShown(String text) {
        List<String> seen = new ArrayList<>();
        return waitUntil(() -> {
            seen.addAll(toasts());
            return seen.contains(text);
        });
    }

    /** The ids and texts of the visible windows, one view a line. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        b.append("== ").append(a == null ? "(app closed)" : a.getClass().getSimpleName()).append(" ==\n");
        for (View w : windows()) {
            if (a == null || w != a.getWindow().getDecorView()) b.append("-- window --\n");
            dump(w, b, true);
        }
        for (String t : toasts()) b.append("toast: ").append(t).append('\n');
        return b.toString();
    }

    private void dump(View v, StringBuilder b, boolean ids) {
        // a web view draws no page here, so it may have no height: shown all the same
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()) && !(v instanceof android.webkit.WebView)) return;
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        if (name != null && (name.equals("content") || name.startsWith("action_bar"))) name = null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (ids && v instanceof android.webkit.WebView) { // the page: a form's answer as text, else its address
            String[] answer = answerIn((android.webkit.WebView) v);
            text = answer != null ? answer[1].replaceAll("(?s)<(style|title)>.*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()
                    : String.valueOf(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        }
        if (!ids && !text.isEmpty()) {
            b.append(text).append('\n');
        } else if (ids && (name != null || !text.isEmpty())) {
            b.append("  ").append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) b.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof Checkable && ((Checkable) v).isChecked()) b.append(" (checked)");
            if (!v.isEnabled()) b.append(" (disabled)");
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b, ids);
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A picture of the screen (needs Robolectric's native graphics). */
    public void shot(File png) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View w : windows()) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- the activity stack, as the system keeps it ----

    private void settle() {
        for (int round = 0; round < 20; round++) {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            Activity any = top();
            ShadowActivity shadow = any != null ? shadowOf(any) : null;
            if (shadow == null) {
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) started.add(0, new ShadowActivity.IntentForResult(next, -1));
            } else {
                ShadowActivity.IntentForResult next;
                while ((next = shadow.getNextStartedActivityForResult()) != null) started.add(0, next);
                while (shadowOf(app).getNextStartedActivity() != null) {
                    // the same starts, listed twice by Robolectric
                }
            }
            boolean changed = !started.isEmpty();
            for (ShadowActivity.IntentForResult s : started) start(s.intent, s.requestCode);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finishAt(i);
                    changed = true;
                }
            }
            if (!changed) return;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(Intent intent, int requestCode) {
        PackageManager pm = app.getPackageManager();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            android.content.pm.ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                external.add(intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            launchMode = pm.getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            external.add(intent);
            return;
        }
        int at = -1;
        for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == cls) at = i;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if (at >= 0 && (clearTop || singleTop && at == stack.size() - 1)) {
            while (stack.size() - 1 > at) {
                stack.get(stack.size() - 1).get().finish();
                finishAt(stack.size() - 1);
            }
            stack.get(at).pause().newIntent(intent).resume();
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        requestCodes.add(requestCode);
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    private void finishAt(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        boolean wasTop = i == stack.size();
        Activity done = c.get();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            c.pause();
            if (requestCode >= 0) {
                shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (below.get().isFinishing()) {
                c.stop().destroy();
                return;
            }
            below.restart().start().resume();
            c.stop().destroy();
        } else {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that never got far
            }
        }
    }
}
