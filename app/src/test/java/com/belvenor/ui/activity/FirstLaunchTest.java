/*
 * Drives the first launch through AppDriver under Robolectric, with one user and one published
 * position seeded before each test and the driver stopped after it. Location permission is
 * requested first, and the agreement appears only once that request has been answered, whether
 * allowed or finally denied. Agreeing leads to the guide, which keeps the Back key and ends on the
 * main screen. A second driver, built with null, expects later launches to open the main screen
 * directly. Cancelling the agreement leaves no activity on top.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belvenor.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J-01: location, the agreement, the guide, then the main screen; later launches go straight there. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    private AppDriver d;

    @Before
    public void start() throws Exception {
        // The position's name is the text the main-screen check waits for after the guide.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','identity':2}],"
                + "'positions':[{'id':1,'userId':1,'name':'服务员','workId':21,'price':'5000','cityName':'北京市','status':2}]}");
    }

    @After
    public void stop() {
        d.stop();
    }

    @Test
    public void agreeThenGuideThenMainAndLaterLaunchesGoStraightToMain() throws Exception {
        d.launch();
        // The last permission request recorded on the top activity's shadow must name fine
        // location as its first permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(d.top()).getLastRequestedPermission().requestedPermissions[0]);
        // The wait gives a delayed agreement dialog time to appear, so the following absence check
        // means something.
        d.waitFor(1500);
        assertNull("no agreement before location is allowed", d.findOrNull("agree"));
        d.allow();
        d.waitFor(1500);
        d.tap("agree");
        assertTrue(d.top() instanceof GuideActivity);
        d.back();
        assertTrue("the guide keeps the back key", d.top() instanceof GuideActivity);
        // Three swipes reach the guide page that holds the start button.
        for (int i = 0; i < 3; i++) d.swipe("guide_viewpager", true);
        d.tap("\"立即体验\"");
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(d.waitUntil(() -> d.texts().contains("服务员")));

        // The first driver is stopped before a new one launches, so the second launch starts fresh
        // and must skip the agreement on its own.
        d.stop();
        d = new AppDriver(null);
        d.launch();
        d.waitFor(1500);
        assertTrue("a later launch skips the agreement", d.top() instanceof MainActivity);
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        d.launch();
        d.allow();
        d.waitFor(1500);
        d.tap("cancel");
        // A null top activity means the app closed itself.
        assertNull(d.top());
    }

    /** Location denied for good (never ask again): the app asks no more and goes on to the agreement. */
    @Test
    public void aFinalLocationDenialGoesOnToTheAgreement() {
        d.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(d.top()).getLastRequestedPermission();
        // The denial is fed straight into the activity's result callback instead of going through
        // allow().
        d.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        d.waitFor(1500);
        // The same request object proves that no new permission request was recorded after the
        // denial.
        assertSame("not asked again", asked, shadowOf(d.top()).getLastRequestedPermission());
        assertTrue(d.screen(), d.findOrNull("agree") != null);
    }
}
