package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.AppDriver;
import com.pelvalin.http.utils.PreferUserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import cn.jpush.im.android.api.JMessageClient;

/** J-02 … J-05: the phone step routes to log-in or registration; password, SMS code, reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String KNOWN = "13800000001";
    private AppDriver d;

    @Before
    public void start() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'" + KNOWN + "','password':'secret1','identity':2,'invitationCode':'ABC234'}]}");
        d.launchToMain();
        d.tap("ivSearMine");
        assertTrue("logged out, Mine opens the login screen", d.top() instanceof LoginActivity);
    }

    @After
    public void stop() {
        d.stop();
    }

    /** The phone step; the next step shows the number masked. */
    private void phoneStep(String phone) {
        d.type("etPhoneNumber", phone);
        d.tap("ivbLogin");
        d.waitFor(300);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), d.text("tvPhoneNumber"));
    }

    /** Taps the target and expects this toast. */
    private void refused(String target, String toast) {
        d.toasts();
        d.tap(target);
        d.waitFor(300);
        assertEquals(Collections.singletonList(toast), d.toasts());
    }

    /** Types the value into the field, then expects the toast from the screen's main button. */
    private void refused(String field, String value, String toast) {
        d.type(field, value);
        refused("ivbLogin", toast);
    }

    /** Asks for the SMS code with the button and returns it; the button counts down. */
    private String smsCode(String button, String phone) {
        d.tap(button);
        assertTrue(d.screen(), d.waitUntil(() -> d.text(button).startsWith("验证码(")));
        assertFalse(d.find(button).isClickable());
        return d.server.lastSmsCode(phone);
    }

    /** Types the last value, submits, and expects the main screen, logged in with the stored identity and the IM session. */
    private void loggedInWith(String field, String value, long userId, int identity) {
        d.type(field, value);
        d.tap("ivbLogin");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof MainActivity));
        assertEquals(userId, (long) PreferUserUtils.getInstance().getLogin().getUserId());
        assertEquals(identity, d.app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("identity", 0));
        assertEquals("YZ" + userId, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void aKnownNumberLogsInWithItsPassword() {
        refused("ivbLogin", "请输入手机号");
        refused("etPhoneNumber", "1380000", "手机号码格式错误");
        refused("etPhoneNumber", "23800000001", "手机号码格式错误");
        d.type("etPhoneNumber", KNOWN);
        assertEquals("138 0000 0001", d.text("etPhoneNumber"));
        phoneStep(KNOWN);
        refused("ivbLogin", "请输入密码");
        refused("etPassword", "abc", "密码长度不能小于6位");
        refused("etPassword", "abcd", "密码错误");
        loggedInWith("etPassword", "secret1", 1, 2);
    }

    @Test
    public void aKnownNumberLogsInWithAnSmsCode() {
        phoneStep(KNOWN);
        d.tap("tvSwitchLoginModle");
        assertEquals("密码登录", d.text("tvSwitchLoginModle"));
        refused("ivbLogin", "请输入验证码");
        String code = smsCode("btnGetSMSCode", KNOWN);
        refused("etCode", "x" + code, "验证码错误");
        d.type("etCode", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", d.text("btnGetSMSCode"));
        refused("btnGetSMSCode", "验证码已发送，请60秒后再试"); // the server's own minute has not passed
        assertEquals("获取验证码", d.text("btnGetSMSCode"));
        loggedInWith("etCode", code, 1, 2);
    }

    /** A space typed where no gap goes (here as the 2nd character) is dropped. */
    @Test
    public void aSpaceTypedOutsideTheGapsIsDropped() {
        d.type("etPhoneNumber", "1");
        ((EditText) d.find("etPhoneNumber")).getText().append(" ");
        assertEquals("1", d.text("etPhoneNumber"));
    }

    /** The SMS countdown goes on while the forget-password step covers the password step. */
    @Test
    public void theSmsCountdownGoesOnBehindTheForgetPasswordStep() {
        phoneStep(KNOWN);
        d.tap("tvSwitchLoginModle");
        smsCode("btnGetSMSCode", KNOWN);
        d.tap("tvSwitchLoginModle"); // back to the password, which is forgotten
        d.tap("btnForgetPassword");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        d.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String label = ((TextView) d.top().findViewById(com.belvenor.R.id.btnGetSMSCode)).getText().toString();
        assertTrue(label + "\n" + d.screen(), label.startsWith("验证码("));
    }

    @Test
    public void aNewNumberRegistersWithAnSmsCodeAndAnInvitationCode() {
        phoneStep("13900000002");
        String code = smsCode("ivbSmsCode", "13900000002");
        refused("ivbLogin", "请输入密码");
        refused("etPassword", "12345", "请输入验证码");
        refused("etCode", code, "密码长度不能小于6位");
        d.type("etPassword", "newpass1");
        refused("etInvationCode", "ZZZZZZ", "邀请码不存在");
        loggedInWith("etInvationCode", "abc234", 2, 1);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        phoneStep(KNOWN);
        d.tap("btnForgetPassword");
        d.back();
        assertTrue("Back goes one step, to the password", d.findOrNull("btnForgetPassword") != null);
        d.tap("btnForgetPassword");
        assertEquals("138****0001", d.text("tvPhoneNumber"));
        d.type("etCode", smsCode("ivbSmsCode", KNOWN));
        refused("etPassword", "12345", "密码长度不能小于6位");
        d.type("etPassword", "newpass1");
        d.tap("ivbLogin");
        assertTrue(d.screen(), d.waitUntil(() -> d.findOrNull("etPhoneNumber") != null));
        assertTrue(d.top() instanceof LoginActivity);
        phoneStep(KNOWN);
        refused("etPassword", "secret1", "密码错误");
        loggedInWith("etPassword", "newpass1", 1, 2);
    }

    @Test
    public void aResetThatMeetsANetworkErrorHidesTheLoading() throws Exception {
        phoneStep(KNOWN);
        d.tap("btnForgetPassword");
        d.type("etCode", smsCode("ivbSmsCode", KNOWN));
        d.type("etPassword", "newpass1");
        int port = d.server.port();
        d.server.stop();
        // the backend's address now drops every connection: a network error (and no other run's backend takes the address)
        try (ServerSocket dropping = new ServerSocket(port)) {
            new Thread(() -> {
                try {
                    while (true) dropping.accept().close();
                } catch (IOException closed) {
                    // the case is over
                }
            }).start();
            d.tap("ivbLogin");
            assertTrue(d.toastShown("网络异常"));
            assertFalse(d.screen(), d.shows("加载中…"));
        }
    }

    /** A turned phone recreates the login screen: it shows its one phone step, not two. */
    @Test
    public void aRecreatedLoginScreenShowsOneStep() {
        d.top().recreate();
        d.waitFor(100);
        assertEquals(1, ((ViewGroup) d.top().findViewById(com.belvenor.R.id.llContent)).getChildCount());
    }
}
