/*
 * Drives the whole app through AppDriver against a server seeded from STATE, covering what a
 * logged-in user does: changing the password, logging out, losing the session, switching identity,
 * settings, IM unread counts and update offers. Each test builds its own driver, usually from
 * STATE plus extra top-level keys, and @After stops it. loggedInOnMine() brings a test to the Mine
 * screen as user 1. toast() polls for a toast message, and loggedOut() checks what a log-out must
 * clear and keep. Some tests reach into the server's store or the in-process IM by reflection to
 * create failures that the UI cannot cause.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.belvenor.AppDriver;
import com.belvenor.R;
import com.belvenor.ui.activity.chat.ChatActivity;
import com.belvenor.ui.activity.mine.MineActivity;
import com.belvenor.ui.activity.mine.SwitchIdActivity;
import com.lanravia.utils.PreferDefaultUtils;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.pelvalin.http.utils.PreferUserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.InProcessIm;

/** J-06 … J-10, J-41: the account once logged in: password, log-out, identity, settings, updates, IM. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String KNOWN = "13800000001";
    /**
     * Left without its closing brace on purpose: each test appends "}", or more top-level keys
     * such as chats or version and then the brace.
     */
    private static final String STATE = "{'users':[{'userId':1,'phone':'" + KNOWN + "','password':'secret1','identity':1,'nickname':'老王'},"
            + "{'userId':2,'phone':'13800000002','identity':2},{'userId':3,'phone':'13800000003'}],"
            + "'positions':[{'id':1,'userId':2,'name':'服务员','workId':21,'price':'5000','cityName':'北京市','status':2}],"
            + "'resumes':[{'userId':3,'nickname':'小美','cityName':'北京市','jobTypeId':21,'published':true}]";
    /**
     * Assigned by each test, because the state differs from test to test; stop() relies on it
     * being set.
     */
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    /** The app with the base state, launched and logged in as user 1 on Mine. */
    private void loggedInOnMine() throws Exception {
        d = AppDriver.withState(STATE + "}");
        d.launchToMain();
        d.signIn(KNOWN, "secret1");
        d.tap("ivSearMine");
        assertTrue(d.screen(), d.top() instanceof MineActivity);
        // Gives Mine time for its requests to answer before the test taps anything.
        d.waitFor(300);
    }

    private SharedPreferences user() {
        // The "user" preferences file, where the app keeps the identity and the home city.
        return d.app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Waits for the toast (toasts() gives each one once). */
    private void toast(String text) {
        List<String> seen = new ArrayList<>();
        // Each poll's toasts are collected into seen, because a toast returned by one poll is not
        // returned again and would otherwise be missed by the check.
        assertTrue(seen.toString(), d.waitUntil(() -> { seen.addAll(d.toasts()); return seen.contains(text); }));
    }

    /** After a log-out: no stored login, the "user" prefs cleared but for the home city, the IM session gone. */
    private void loggedOut() {
        assertNull(PreferUserUtils.getInstance().getLogin());
        assertFalse(user().contains("identity"));
        // The tests that call this store the home city before logging out, so this checks that the
        // value survives while the rest of the file is cleared.
        assertEquals("上海市", user().getString("homeCity", ""));
        assertNull(JMessageClient.getMyInfo());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        loggedInOnMine();
        d.tap("ivSetting");
        d.tap("btn_call_me");
        assertTrue(d.top() instanceof ReSetPasswordActivity);
        d.tap("ivbSmsCode");
        // Waits until the button shows its countdown text, which means the code was requested.
        assertTrue(d.waitUntil(() -> d.text("ivbSmsCode").startsWith("验证码(")));
        // Enters into etCode the code the server issued for this phone.
        d.code("etCode", KNOWN);
        d.type("etPassword", "12345");
        d.tap("ivbLogin");
        toast("密码长度不能小于6位"); // the server's rule: this screen has none of its own
        d.type("etPassword", "newpass1");
        d.tap("ivbLogin");
        toast("密码修改成功，请注意保管新密码");
        // After a successful change the screen closes back to Settings.
        assertTrue(d.waitUntil(() -> d.top() instanceof SettingActivity));
        // Signing in with the new password proves the server saved it.
        d.signIn(KNOWN, "newpass1");
    }

    /** The session ends while Mine is open (the backend no longer knows the user); back on Mine, free chat's button asks for the login. */
    @Test
    public void anEndedSessionOnMineSendsFreeChatToTheLogin() throws Exception {
        loggedInOnMine();
        // Walks server.store.st.users by reflection. The field names must match the server's, or
        // this throws.
        List<?> users = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(d.server, "store"), "st"), "users");
        // The userId is unboxed and compared with 1L, so only user 1 is removed.
        users.removeIf(u -> ReflectionHelpers.<Long>getField(u, "userId") == 1L);
        d.tap("ivSetting");
        d.back(); // Mine asks for the user again: the session has ended
        assertTrue(d.screen(), d.waitUntil(() -> PreferUserUtils.getInstance().getLogin() == null));
        // Whether the login screen opens on its own depends on timing, so the test leaves it only
        // if it is on top.
        if (d.top() instanceof LoginActivity) d.back();
        assertTrue(d.screen(), d.top() instanceof MineActivity);
        d.tap("getFreeChat");
        d.tap("submit");
        assertTrue(d.screen(), d.top() instanceof LoginActivity);
        d.back(); // paying for the chat card goes to the login too
        d.tap("tvChatVipBuy");
        d.tap("openVip");
        d.tap("\"确认支付\"");
        assertTrue(d.screen(), d.top() instanceof LoginActivity);
    }

    /** The task list and the chat card's plans fail to load (the backend errs): a boss's free chat button then opens nothing, the chat card's offer lists no plans. */
    @Test
    public void freeChatAndTheChatCardWaitForTheirLists() throws Exception {
        // Swaps user 1's identity to 2 in the state text, so the test runs as a boss.
        d = AppDriver.withState(STATE.replace("'identity':1,'nickname'", "'identity':2,'nickname'") + "}");
        d.launchToMain();
        d.signIn(KNOWN, "secret1");
        Object data = ReflectionHelpers.getField(ReflectionHelpers.getField(d.server, "store"), "data");
        // Setting tasks and chatCards to null in the store's data makes the server fail those two
        // list requests.
        ReflectionHelpers.setField(data, "tasks", null);
        ReflectionHelpers.setField(data, "chatCards", null);
        d.tap("ivSearMine");
        d.scrollTo("getFreeChat");
        d.tap("getFreeChat");
        // With no task list, the free chat button leaves the test on Mine.
        assertTrue(d.screen(), d.top() instanceof MineActivity);
        d.tap("tvChatVipBuy");
        assertTrue(d.screen(), d.top() instanceof MineActivity && d.findOrNull("openVip") != null);
    }

    /** The portrait, once downloaded, becomes the IM account's avatar. */
    @Test
    public void thePortraitBecomesTheImAvatar() throws Exception {
        // The avatar URL points at the server's files path. The upload below puts the image there
        // before launch, so the download can succeed.
        d = AppDriver.withState(STATE.replace("'nickname':'老王'", "'nickname':'老王','avatar':'http://127.0.0.1:8088/files/1-me.png'") + "}");
        ReflectionHelpers.callInstanceMethod(d.server, "storeUpload", ReflectionHelpers.ClassParameter.from(String.class, "me.png"),
                ReflectionHelpers.ClassParameter.from(String.class, "image/png"), ReflectionHelpers.ClassParameter.from(byte[].class, new byte[]{1, 2, 3}));
        d.launchToMain();
        d.signIn(KNOWN, "secret1");
        d.tap("ivSearMine");
        // Polls until the IM user info exists and has an avatar path, because the download and the
        // IM update finish after Mine opens.
        assertTrue(d.waitUntil(() -> JMessageClient.getMyInfo() != null && ReflectionHelpers.getField(JMessageClient.getMyInfo(), "avatarPath") != null));
        assertTrue(new File((String) ReflectionHelpers.getField(JMessageClient.getMyInfo(), "avatarPath")).isFile());
    }

    @Test
    public void logOutFromSettingsThenTheLoginGateIsBack() throws Exception {
        loggedInOnMine();
        // Stored before logging out so loggedOut() can check that the home city is kept.
        user().edit().putString("homeCity", "上海市").commit();
        d.tap("ivSetting");
        d.tap("eixt_login");
        assertTrue(d.top() instanceof MainActivity);
        loggedOut();
        d.tap("ivSearMine");
        assertTrue(d.top() instanceof LoginActivity);
        d.back();
        // Tapping a job title while logged out must also lead to the login screen.
        d.tap("title");
        assertTrue("a job tap while logged out opens the login screen\n" + d.screen(), d.top() instanceof LoginActivity);
    }

    @Test
    public void theImKickAsksToLogInAgain() throws Exception {
        loggedInOnMine();
        d.back();
        user().edit().putString("homeCity", "上海市").commit();
        // Fires the in-process IM's kick event, as if the account had signed in on another device.
        InProcessIm.kickOut(LoginStateChangeEvent.Reason.user_logout);
        d.waitFor(300);
        assertTrue(d.texts().contains("您的账号已在其他设备登录，请重新登录。"));
        d.tap("submit");
        assertTrue(d.top() instanceof LoginActivity);
        // Confirming the dialog ends the session just as a log-out from Settings does.
        loggedOut();
    }

    @Test
    public void aSessionTheServerNoLongerKnowsEndsOnTheLoginScreen() throws Exception {
        d = AppDriver.withState(STATE + "}");
        LoginAndRegisterInfo.Data stale = new LoginAndRegisterInfo.Data();
        // A stored login for user 99, whom the server does not know, plus a stored identity.
        stale.setUserId(99L);
        stale.setNickname("旧账号");
        PreferUserUtils.getInstance().setLogin(stale);
        user().edit().putInt("identity", 1).commit();
        shadowOf(d.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location permission and the welcome flag are set before launch(), and the test then only
        // waits for the login screen that the failed user check must bring up.
        PreferDefaultUtils.getInstance().setIsWelcome(false);
        d.launch();
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof LoginActivity));
        assertNull(PreferUserUtils.getInstance().getLogin());
        // The stale login and the stored identity are both cleared.
        assertFalse(user().contains("identity"));
    }

    @Test
    public void switchingIdentityTurnsTheFirstTabToTalents() throws Exception {
        loggedInOnMine();
        // The label text starts with a space, so the comparison includes it.
        assertEquals(" 颜值人才", d.text("beauty_talent"));
        d.tap("switch_id");
        assertTrue(d.top() instanceof SwitchIdActivity);
        assertEquals("您当前的身份是“颜值人才”", d.text("id_content"));
        d.tap("switch_btn");
        toast("已切换为Boss身份");
        assertTrue(d.top() instanceof MineActivity);
        // The new identity is saved in the "user" preferences as 2.
        assertEquals(2, user().getInt("identity", 0));
        assertEquals(" Boss", d.text("beauty_talent"));
        assertTrue(d.find("boss_msg").isShown());
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        assertEquals(0, ((ViewPager) d.find("main_viewpager")).getCurrentItem());
        // Back on Main, the first tab now lists talents, so the seeded résumé's nickname appears.
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("小美")));
    }

    @Test
    public void settingsShowVersionCacheAndAbout() throws Exception {
        loggedInOnMine();
        assertEquals("老王", JMessageClient.getMyInfo().getNickname()); // J-41: Mine syncs the IM nickname
        d.tap("ivSetting");
        d.tap("btn_vision");
        assertEquals("已是最新版本", d.text("common_dialog_msg"));
        d.tap("common_dialog_ok");
        assertNull(d.findOrNull("common_dialog_msg"));
        File cached = new File(d.app.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        // 2048 bytes divided by 1024 is 2.00, which is why the dialog must read "2.00KB".
        Files.write(cached.toPath(), new byte[2048]);
        d.tap("btn_crarl");
        assertEquals("是否清除缓存2.00KB", d.text("common_dialog_msg"));
        d.tap("common_dialog_ok");
        // Confirming the dialog deletes the file under the cache directory.
        assertFalse(cached.exists());
        d.tap("btn_for_me");
        assertEquals("示例应用 1.0.0", d.text("version"));
        d.tap("ll_user_order");
        assertTrue(d.top() instanceof WebViewActivity);
        assertEquals("用户协议及隐私政策", d.text("tv_default_title"));
        // The shadow WebView records the last URL it loaded, which must be the user agreement
        // page.
        assertEquals("https://app.example/html/#/user-agreement", shadowOf((WebView) d.top().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void readingAChatClearsItsUnreadCount() throws Exception {
        // Adds a chat record between user 2 and user 1 to the state.
        d = AppDriver.withState(STATE + ",'chats':[{'userId':2,'targetId':1}]}");
        JMessageClient.login("YZ1", "", null);
        JMessageClient.login("YZ2", "", null);
        // Logging in as the second IM account and sending to the first before launch leaves one
        // unread message in the first account's conversation.
        JMessageClient.sendMessage(InProcessIm.outgoing("YZ1", null, new TextContent("你好")));
        JMessageClient.logout();
        d.launchToMain();
        d.signIn(KNOWN, "secret1");
        d.tap("main_tab_news");
        // Pulls to refresh the list so the conversation shows up.
        d.pull("main_viewpager", false);
        assertTrue(d.screen(), d.waitUntil(() -> d.findOrNull("isRead") != null));
        assertEquals(1, JMessageClient.getSingleConversation("YZ2").getUnReadMsgCnt());
        d.tap("\"你好\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ChatActivity));
        d.back();
        // Opening the chat and going back clears the unread count to 0.
        assertEquals(0, JMessageClient.getSingleConversation("YZ2").getUnReadMsgCnt());
    }

    @Test
    public void aNewerReleaseIsOfferedOnLaunch() throws Exception {
        d = AppDriver.withState(STATE + ",'version':{'vId':2,'versionNumber':'1.1.0','updateDescription':'修复已知问题',"
                + "'apkUrl':'http://127.0.0.1:8088/files/app-1.1.0.apk'}}");
        d.launchToMain();
        assertTrue(d.waitUntil(() -> d.texts().contains("发现新版本 1.1.0")));
        assertTrue(d.texts().contains("修复已知问题"));
        d.tap("\"立即更新\"");
        // Tapping update sends an ACTION_VIEW intent for the APK URL, recorded as the last entry
        // of d.external.
        Intent download = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8088/files/app-1.1.0.apk", download.getDataString());
    }

    @Test
    public void anOlderReleaseIsNotOffered() throws Exception {
        d = AppDriver.withState(STATE + ",'version':{'vId':1,'versionNumber':'0.9.3','apkUrl':'http://127.0.0.1:8088/files/app-0.9.3.apk'}}");
        d.launchToMain();
        // Waits for the update request to be answered, so the missing dialog is checked after the
        // reply, not before it.
        d.awaitAnswer("update");
        assertFalse(d.texts().contains("发现新版本"));
    }
}
