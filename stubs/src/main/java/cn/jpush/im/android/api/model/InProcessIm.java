// Stand-in for the JMessage IM server (JMessage IM SDK, not served by any registry): accounts,
// conversations, messages, blacklists and event delivery, all in memory in this process.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * The IM service behind JMessageClient. Accounts that log in without register() are taken as made
 * by the app's backend and accept any password. Results and events reach the app on the main thread.
 * The public kickOut, clickNotification and reset are test hooks, not part of the real SDK.
 */
public final class InProcessIm {
    static final Object LOCK = new Object();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, Conversation> conversations = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static String current;

    private InProcessIm() {}

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void result(final BasicCallback cb, final int code, final String msg) {
        if (cb != null) post(() -> cb.gotResult(code, msg));
    }

    public static String existing(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) throw new FileNotFoundException(String.valueOf(file));
        return file.getPath();
    }

    /** The content is already local, so a download hands back its file. */
    public static void download(final String path, final DownloadCompletionCallback cb) {
        final boolean ok = path != null && new File(path).isFile();
        post(() -> {
            if (ok) cb.onComplete(0, "Success", new File(path));
            else cb.onComplete(871306, "文件不存在", null);
        });
    }

    static UserInfo info(String name) {
        synchronized (LOCK) {
            UserInfo u = users.get(name);
            return u != null ? u : new UserInfo(name, "");
        }
    }

    // ---- accounts

    public static void register(String user, String password, BasicCallback cb) {
        synchronized (LOCK) {
            if (user == null || user.isEmpty() || password == null) { result(cb, 871301, "参数无效"); return; }
            if (users.containsKey(user)) { result(cb, 898001, "用户已存在"); return; }
            users.put(user, new UserInfo(user, ""));
            passwords.put(user, password);
        }
        result(cb, 0, "Success");
    }

    public static void login(String user, String password, BasicCallback cb) {
        List<Conversation> withOffline = new ArrayList<>();
        synchronized (LOCK) {
            if (user == null || user.isEmpty()) { result(cb, 871301, "参数无效"); return; }
            String expected = passwords.get(user);
            if (expected != null && !expected.equals(password)) { result(cb, 801004, "密码错误"); return; }
            if (!users.containsKey(user)) users.put(user, new UserInfo(user, ""));
            current = user;
            for (Conversation c : conversations.values()) if (c.owner.equals(user) && !c.offline.isEmpty()) withOffline.add(c);
        }
        result(cb, 0, "Success");
        for (Conversation c : withOffline) {
            List<Message> list;
            synchronized (LOCK) { list = new ArrayList<>(c.offline); c.offline.clear(); }
            fire(new OfflineMessageEvent(c, list));
            fire(new ConversationRefreshEvent(c, ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED));
        }
    }

    public static void logout() {
        synchronized (LOCK) { current = null; }
    }

    public static UserInfo myInfo() {
        synchronized (LOCK) { return current == null ? null : users.get(current); }
    }

    public static void getUserInfo(String user, final GetUserInfoCallback cb) {
        final UserInfo u;
        synchronized (LOCK) { u = users.get(user); }
        post(() -> {
            if (u != null) cb.gotResult(0, "Success", u);
            else cb.gotResult(898002, "用户不存在", null);
        });
    }

    public static void updateAvatar(File file, BasicCallback cb) {
        UserInfo me = myInfo();
        if (me == null) { result(cb, 871300, "用户未登录"); return; }
        if (file == null || !file.isFile()) { result(cb, 871306, "文件不存在"); return; }
        me.avatarPath = file.getPath();
        result(cb, 0, "Success");
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback cb) {
        UserInfo me = myInfo();
        if (me == null) { result(cb, 871300, "用户未登录"); return; }
        if (info == null || field == null) { result(cb, 871301, "参数无效"); return; }
        me.nickname = info.getNickname();
        result(cb, 0, "Success");
    }

    // ---- blacklist

    private static Set<String> blacklist(String owner) {
        Set<String> s = blacklists.get(owner);
        if (s == null) blacklists.put(owner, s = new HashSet<>());
        return s;
    }

    public static void addToBlacklist(List<String> names, BasicCallback cb) {
        synchronized (LOCK) {
            if (current == null) { result(cb, 871300, "用户未登录"); return; }
            if (names == null || names.isEmpty()) { result(cb, 871301, "参数无效"); return; }
            blacklist(current).addAll(names);
        }
        result(cb, 0, "Success");
    }

    public static void getBlacklist(final GetBlacklistCallback cb) {
        final List<UserInfo> list = new ArrayList<>();
        final boolean loggedIn;
        synchronized (LOCK) {
            loggedIn = current != null;
            if (loggedIn) for (String name : blacklist(current)) list.add(info(name));
        }
        post(() -> {
            if (loggedIn) cb.gotResult(0, "Success", list);
            else cb.gotResult(871300, "用户未登录", null);
        });
    }

    // ---- conversations and messages

    static Conversation conversation(String peer, String appKey, boolean create) {
        synchronized (LOCK) { return current == null || peer == null ? null : conversation(current, peer, appKey, create); }
    }

    private static Conversation conversation(String owner, String peer, String appKey, boolean create) {
        String key = owner + '\n' + peer;
        Conversation c = conversations.get(key);
        if (c == null && create) conversations.put(key, c = new Conversation(owner, peer, appKey == null ? "" : appKey));
        return c;
    }

    public static Conversation single(String peer) { return conversation(peer, null, false); }

    /** The current user's conversations, the latest message first. */
    public static List<Conversation> list() {
        List<Conversation> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Conversation c : conversations.values()) if (c.owner.equals(current)) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    /** A new message from the current user in its conversation with peer; null when logged out. */
    public static Message outgoing(String peer, String appKey, MessageContent content) {
        Conversation c = conversation(peer, appKey, true);
        return c == null ? null : outgoing(c, content);
    }

    static Message outgoing(Conversation c, MessageContent content) {
        Message m = new Message(c.owner, c.target, content, System.currentTimeMillis(), true);
        synchronized (LOCK) { c.messages.add(m); }
        return m;
    }

    /** Delivers m to its addressee's conversation, then reports to m's send callback. */
    public static void send(Message m) {
        if (m == null) return;
        Message in = null;
        boolean online = false;
        int code = 0;
        String msg = "Success";
        synchronized (LOCK) {
            if (!m.from.equals(current)) { code = 871300; msg = "用户未登录"; }
            else if (!users.containsKey(m.target)) { code = 898002; msg = "用户不存在"; }
            else if (blacklist(m.target).contains(m.from)) { code = 803008; msg = "发送失败，你已被对方拉黑"; }
            else {
                Conversation peer = conversation(m.target, m.from, conversation(m.from, m.target, null, true).appKey, true);
                in = new Message(m.from, m.target, m.content, m.createTime, false);
                peer.messages.add(in);
                peer.unread++;
                online = m.target.equals(current);
                if (!online) peer.offline.add(in);
            }
        }
        if (online) fire(new MessageEvent(in));
        result(m.sendCallback, code, msg);
    }

    // ---- events

    public static void registerReceiver(Object receiver) {
        synchronized (LOCK) { if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver); }
    }

    public static void unregisterReceiver(Object receiver) {
        synchronized (LOCK) { receivers.remove(receiver); }
    }

    /** Calls every registered receiver's public onEvent / onEventMainThread taking the event, on the main thread. */
    static void fire(final Object event) {
        List<Object> list;
        synchronized (LOCK) { list = new ArrayList<>(receivers); }
        for (final Object r : list) {
            for (final Method m : r.getClass().getMethods()) {
                if (!m.getName().equals("onEvent") && !m.getName().equals("onEventMainThread")) continue;
                if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                // Both onEvent and onEventMainThread are posted to the main thread here, whereas
                // JMessage calls onEvent on a background thread and only onEventMainThread on the
                // main thread.
                post(() -> {
                    synchronized (LOCK) { if (!receivers.contains(r)) return; }
                    try {
                        m.invoke(r, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        if (t instanceof RuntimeException) throw (RuntimeException) t;
                        if (t instanceof Error) throw (Error) t;
                        throw new RuntimeException(t);
                    }
                });
            }
        }
    }

    // ---- test hooks

    /** The current account is logged out by the server (user_logout: it logged in on another device). */
    public static void kickOut(LoginStateChangeEvent.Reason reason) {
        UserInfo me = myInfo();
        logout();
        fire(new LoginStateChangeEvent(reason, me));
    }

    /** The user taps the notification of message. */
    public static void clickNotification(Message message) { fire(new NotificationClickEvent(message)); }

    /** Forgets every account, conversation, blacklist and receiver. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            passwords.clear();
            blacklists.clear();
            conversations.clear();
            receivers.clear();
            current = null;
        }
    }
}
