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
        // Robolectric makes a new Application each test; this singleton of the app would keep the last one's context and login
        ReflectionHelpers.setStaticField(com.pelvalin.http.utils.PreferUserUtils.class, "instance", null);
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
        server = Server.start(port, stateFile);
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
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof Checkable)) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    public void type(String id, String text) {
        EditText e = (EditText) find(id);
        e.requestFocus();
        e.setText(text);
        idle();
    }

    /** The keyboard's action key on a text field (search, send, done …). */
    public void ime(String id) {
        TextView t = (TextView) find(id);
        t.onEditorAction(t.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        idle();
    }

    /** The back key, to the topmost window that takes keys. */
    public void back() {
        View root = null;
        for (View w : windows()) {
            if (w.hasWindowFocus() || root == null) root = w;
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

    /** A finger drag over the view: down from its top (pull-down) or up from its bottom (pull-up). */
    public void pull(String id, boolean down) {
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

    /** Waits (up to ten seconds of app time) until the condition holds; false if it never does. */
    public boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true; // once: a condition may consume what it reads (toasts())
            waitFor(50);
        }
        return condition.getAsBoolean();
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
        List<View> shown = new ArrayList<>();
        for (View v : views.subList(from, views.size())) {
            if (v.isShown() && v.getWidth() > 0) shown.add(v);
        }
        return shown;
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
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        if (name != null && (name.equals("content") || name.startsWith("action_bar"))) name = null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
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
