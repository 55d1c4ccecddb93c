package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvenor.AppDriver;
import com.pelvalin.http.utils.PreferUserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private void phoneStep(String phone) {
        d.type("etPhoneNumber", phone);
        d.tap("ivbLogin");
        d.waitFor(300);
    }

    /** Taps the target and expects this toast. */
    private void refused(String target, String toast) {
        d.toasts();
        d.tap(target);
        d.waitFor(300);
        assertEquals(Collections.singletonList(toast), d.toasts());
    }

    /** Asks for the SMS code with the button and returns it; the button counts down. */
    private String smsCode(String button, String phone) {
        d.tap(button);
        assertTrue(d.screen(), d.waitUntil(() -> d.text(button).startsWith("验证码(")));
        assertFalse(d.find(button).isClickable());
        return d.server.lastSmsCode(phone);
    }

    private void loggedInAs(long userId, int identity) {
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof MainActivity));
        assertEquals(userId, (long) PreferUserUtils.getInstance().getLogin().getUserId());
        assertEquals(identity, d.app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("identity", 0));
        assertEquals("YZ" + userId, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void aKnownNumberLogsInWithItsPassword() {
        refused("ivbLogin", "请输入手机号");
        d.type("etPhoneNumber", "1380000");
        refused("ivbLogin", "手机号码格式错误");
        d.type("etPhoneNumber", "23800000001");
        refused("ivbLogin", "手机号码格式错误");
        d.type("etPhoneNumber", KNOWN);
        assertEquals("138 0000 0001", d.text("etPhoneNumber"));
        phoneStep(KNOWN);
        assertEquals("138****0001", d.text("tvPhoneNumber"));
        refused("ivbLogin", "请输入密码");
        d.type("etPassword", "abc");
        refused("ivbLogin", "密码长度不能小于6位");
        d.type("etPassword", "abcd");
        refused("ivbLogin", "密码错误");
        d.type("etPassword", "secret1");
        d.tap("ivbLogin");
        loggedInAs(1, 2);
    }

    @Test
    public void aKnownNumberLogsInWithAnSmsCode() {
        phoneStep(KNOWN);
        d.tap("tvSwitchLoginModle");
        assertEquals("密码登录", d.text("tvSwitchLoginModle"));
        refused("ivbLogin", "请输入验证码");
        String code = smsCode("btnGetSMSCode", KNOWN);
        d.type("etCode", "x" + code);
        refused("ivbLogin", "验证码错误");
        d.type("etCode", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", d.text("btnGetSMSCode"));
        refused("btnGetSMSCode", "验证码已发送，请60秒后再试"); // the server's own minute has not passed
        assertEquals("获取验证码", d.text("btnGetSMSCode"));
        d.type("etCode", code);
        d.tap("ivbLogin");
        loggedInAs(1, 2);
    }

    @Test
    public void aNewNumberRegistersWithAnSmsCodeAndAnInvitationCode() {
        phoneStep("13900000002");
        assertEquals("139****0002", d.text("tvPhoneNumber"));
        refused("ivbLogin", "请输入密码");
        d.type("etPassword", "12345");
        refused("ivbLogin", "请输入验证码");
        d.type("etCode", smsCode("ivbSmsCode", "13900000002"));
        refused("ivbLogin", "密码长度不能小于6位");
        d.type("etPassword", "newpass1");
        d.type("etInvationCode", "ZZZZZZ");
        refused("ivbLogin", "邀请码不存在");
        d.type("etInvationCode", "abc234");
        d.tap("ivbLogin");
        loggedInAs(2, 1);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        phoneStep(KNOWN);
        d.tap("btnForgetPassword");
        assertEquals("138****0001", d.text("tvPhoneNumber"));
        d.type("etCode", smsCode("ivbSmsCode", KNOWN));
        d.type("etPassword", "12345");
        refused("ivbLogin", "密码长度不能小于6位");
        d.type("etPassword", "newpass1");
        d.tap("ivbLogin");
        assertTrue(d.screen(), d.waitUntil(() -> d.findOrNull("etPhoneNumber") != null));
        assertTrue(d.top() instanceof LoginActivity);
        phoneStep(KNOWN);
        d.type("etPassword", "secret1");
        refused("ivbLogin", "密码错误");
        d.type("etPassword", "newpass1");
        d.tap("ivbLogin");
        loggedInAs(1, 2);
    }
}
