/*
 * Tests the boss's view of a talent's résumé. Boss builds signed-in boss states, and each test
 * opens a résumé either by text from the list or by Intent with an id. Outgoing dial and call
 * intents are read from d.external. The tests cover the contact unlock and call, collecting and
 * uncollecting a talent, the unlock gates for non-members, unverified companies and daily quotas,
 * the redirect on an expired session, and a denied call permission.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belvenor.AppDriver;
import com.belvenor.Boss;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.pelvalin.http.utils.PreferUserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J-20 and J-21: a boss views a talent's résumé, unlocks the contact and calls; collects the talent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ResumDetailJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        // d is assigned inside each test, so it is still null if a test fails early.
        if (d != null) d.stop();
    }

    /**
     * The name is tapped by its text, then the test waits for the detail screen to show the
     * expected text, such as the talent's price.
     */
    private void openFromList(String name, String shown) {
        assertTrue(d.screen(), d.waitUntil(() -> d.shows(name)));
        d.tap("\"" + name + "\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.shows(shown)));
    }

    @Test
    public void vipBossUnlocksAContactAndCallsIt() throws Exception {
        d = Boss.signedIn(Boss.VIP, Boss.verified(1));
        openFromList("小李", "3000");
        d.tap("btnLookPhone");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("13800000003")));
        d.tap("tvPhoneNumber");
        // The first recorded outgoing intent is the dial for the unlocked number.
        assertEquals(Intent.ACTION_DIAL, d.external.get(0).getAction());
        assertEquals("tel:13800000003", d.external.get(0).getDataString());

        d.tap("btnLookPhone"); // unlocked now: calls, once the call permission is granted
        d.allow();
        // The newest recorded intent is the call made once permission was granted.
        Intent call = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void bossCollectsATalentAndCancelsItLater() throws Exception {
        d = Boss.signedIn("", "");
        openFromList("小王", "5000");
        // Reading toasts before the tap lets the check look only at toasts raised after it.
        d.toasts();
        d.tap("iv_default_menu");
        assertTrue("collected", d.waitUntil(() -> d.toasts().contains("收藏成功")));
        d.back();
        // Reopening the same talent and tapping the menu again toggles the collection off.
        openFromList("小王", "5000");
        d.tap("iv_default_menu");
        assertTrue("collection cancelled", d.waitUntil(() -> d.toasts().contains("取消收藏")));
    }

    /** phoneCount's mtStatus: 1 not a member, 4 company not verified, 0 with 3 or fewer left, 5 none left today. */
    @Test
    public void theContactUnlockGates() throws Exception {
        String vip = Boss.VIP;
        // Boss 1 is not a VIP, boss 6 is a VIP without verification, and bosses 7 and 8 are
        // verified VIPs. The first number in each today array is the boss and the rest are the
        // day's unlocks, so boss 7 has used 2 and, with 5 a day, has 5 - 2 = 3 left, while boss 8
        // has used 5 and has none left.
        d = AppDriver.withState(Boss.state(Boss.boss(1, "") + Boss.boss(6, vip) + Boss.boss(7, vip) + Boss.boss(8, vip),
                ",{'id':5,'userId':5,'nickname':'小孙','price':'4000','cityName':'北京市','published':true}", // no phone, no WeChat
                Boss.verified(7, 8) + Boss.today("unlocks", new int[]{7, 10, 11}, new int[]{8, 10, 11, 12, 13, 14})));
        d.launchToMain();
        at(1, 5, "4000");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("只有VIP用户享有主动找人等多项专属权益")));
        // An unverified company is sent to EnterPriseAuthActivity rather than shown the contact.
        at(6, 1, "5000");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof EnterPriseAuthActivity));
        at(7, 1, "5000");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("尊贵的白银VIP用户，您今天可免费获得颜值人才手机号的份数还有3人")));
        // Cancelling the quota dialog still reveals both the phone and the WeChat contact.
        d.tap("btnCancel");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("13800000002", "wang_wx")));
        at(8, 1, "5000");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("尊贵的白银VIP用户，您今天可免费获得颜值人才手机号的份数已用完")));
        // When none are left, submitting leads to the add-on shop.
        d.tap("btnSubmit");
        assertTrue(d.screen(), d.top() instanceof MemberAddOilActivity);
    }

    @Test
    public void anExpiredLoginOnAResumeAsksToLogInAgain() throws Exception {
        d = Boss.signedIn("", "");
        LoginAndRegisterInfo.Data stale = new LoginAndRegisterInfo.Data();
        stale.setUserId(99L); // a session the server no longer knows: it answers 300
        PreferUserUtils.getInstance().setLogin(stale);
        d.toasts();
        d.open(new Intent(d.app, ResumDetailActivity.class).putExtra("id", 1L));
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof LoginActivity));
        // Waiting for pending work to finish makes sure late failure toasts are counted.
        d.quiet();
        assertFalse("no request reports the expired login as its failure", d.toasts().contains("登录已过期，请重新登录"));
    }

    /** Signs boss in, opens résumé id and taps the contact button. */
    private void at(int boss, long id, String shown) {
        // Every boss in these states signs in with the same password, so the Boss helper must seed
        // it.
        d.signIn(Boss.phone(boss), "secret1");
        d.open(new Intent(d.app, ResumDetailActivity.class).putExtra("id", id));
        assertTrue(d.screen(), d.waitUntil(() -> d.shows(shown)));
        d.tap("btnLookPhone");
    }

    /** The call permission is denied: the app says so and does not ask again at once. */
    @Test
    public void aDeniedCallPermissionIsNotAskedForAgainAtOnce() throws Exception {
        d = Boss.signedIn(Boss.VIP, Boss.verified(1));
        openFromList("小李", "3000");
        d.tap("btnLookPhone");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("13800000003")));
        d.tap("tvPhoneNumber");
        d.tap("btnLookPhone");
        ShadowActivity.PermissionsRequest asked = shadowOf(d.top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The denial goes straight into the result callback, and the same request object
        // afterwards shows that no new request was made.
        d.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame("not asked again", asked, shadowOf(d.top()).getLastRequestedPermission());
        assertTrue(d.toastShown("权限未获取，将无法拨打电话"));
    }
}
