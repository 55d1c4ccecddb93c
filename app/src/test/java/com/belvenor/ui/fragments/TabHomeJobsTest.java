/*
 * Starts the app with the boss already signed in through Boss.signedIn and checks the talent list
 * on the main screen. It narrows that list with the work-type chips in flowLayout, the screen
 * panel, and the job and city lists in the end drawer. Each step waits with waitUntil and passes
 * d.screen() as the failure message. The city tests restart the app on a fresh Boss.state to check
 * that the located city is offered again. The quota test seeds today's résumé views so that the
 * one-left and none-left prompts appear.
 */
package com.belvenor.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belvenor.AppDriver;
import com.belvenor.Boss;
import com.belvenor.ui.activity.MemberCenterActivity;
import com.belvenor.ui.activity.ResumDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J-18: the boss's talent list on the main screen, its filters, the located-city switch and the daily résumé-view quota. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TabHomeJobsTest {
    /**
     * Assigned inside each test, so stop checks for null in case a test fails before it creates
     * the driver.
     */
    private AppDriver d;

    @After
    public void stop() {
        if (d != null) d.stop();
    }

    @Test
    public void bossBrowsesTalentsFiltersThemAndOpensOne() throws Exception {
        d = Boss.signedIn("", "");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王", "小李")));
        assertFalse("the located city's talents, published ones only", d.shows("小张") || d.shows("小赵"));

        d.tapInRow("flowLayout", "收银员", null); // a work-type chip
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小李") && !d.shows("小王")));
        // The 全部 chip clears the work-type filter and brings both talents back.
        d.tapInRow("flowLayout", "全部", null);
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王", "小李")));

        // The screen panel's part_time option narrows the list further, to part-time talents of
        // the home city.
        d.tap("screen");
        d.tap("part_time");
        // Waits for the removal first, then checks the remaining rows without waiting.
        assertTrue(d.screen(), d.waitUntil(() -> !d.shows("小王")));
        assertTrue("part-time talents of the home city", d.shows("小李") && !d.shows("小张"));

        ((DrawerLayout) d.find("drawerLayout")).openDrawer(GravityCompat.END); // the drawer's edge swipe
        // Lets the drawer finish opening before its rows are tapped.
        d.waitFor(500);
        d.tap("rbJob");
        d.tapInRow("recyclerViewJob", "服务员", null);
        d.waitFor(300);
        ((DrawerLayout) d.find("drawerLayout")).closeDrawers();
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王") && !d.shows("小李")));

        d.tap("\"小王\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.shows("5000")));
    }

    /** A city picked in the drawer stays the list's city when the sort changes. */
    @Test
    public void aCityPickedInTheDrawerStaysWhenTheSortChanges() throws Exception {
        d = Boss.signedIn("", "");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王")));
        ((DrawerLayout) d.find("drawerLayout")).openDrawer(GravityCompat.END); // the drawer's edge swipe
        d.waitFor(500);
        // Picking 上海市 in the drawer switches the list to that city's talents.
        d.tapInRow("recyclerViewCity", "上海市", null);
        d.waitFor(300);
        ((DrawerLayout) d.find("drawerLayout")).closeDrawers();
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小张") && !d.shows("小王")));
        // Changing the sort must keep the picked city instead of falling back to the located one.
        // quiet runs the pending work so that a single check is enough.
        d.tap("rbNewest");
        d.quiet();
        assertTrue(d.screen(), d.shows("小张") && !d.shows("小王"));
    }

    @Test
    public void aCityPickedEarlierIsOfferedTheLocatedCityOnTheNextLaunch() throws Exception {
        d = Boss.signedIn("", "");
        // tvPosition opens the city picker directly, without the drawer.
        d.tap("tvPosition");
        d.waitFor(500);
        d.tap("\"上海市\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小张") && !d.shows("小王")));

        d.stop();
        // A new driver over a fresh Boss.state acts as the next launch. The prompt must show
        // because the located city differs from the one picked before.
        d = AppDriver.withState(Boss.state(Boss.boss(1, ""), "", ""));
        d.launch();
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("定位显示你在北京市，确定要切换吗？")));
        // Accepting the prompt switches the list back to the located city and its label.
        d.tap("common_city_positive");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王") && !d.shows("小张")));
        assertEquals("北京市", d.text("tvPosition"));
    }

    /** More than 3 views left opens the résumé at once (above); 1..3 asks first; none left offers VIP. */
    @Test
    public void theDailyResumeViewQuotaGatesTheDetail() throws Exception {
        d = Boss.signedIn("", Boss.today("resumeViews", new int[]{1, 10, 11, 12, 13})); // 5 free a day, 4 used
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王")));
        d.tap("\"小王\"");
        // Four of the five views are used, so one is left. That falls within 1..3, so a confirm
        // dialog shows before the detail opens.
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("您今天还可查看1人简历详情的份数。")));
        d.tap("\"继续查看\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.shows("5000")));
        d.back();
        // The previous view used the last one, so opening the next talent reaches the none-left
        // dialog.
        d.tap("\"小李\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("您今天可查看简历详情的份数已用完")));
        d.tap("btnSubmit");
        // Checked at once, with no wait: tapping btnSubmit on that dialog must already have
        // brought the member center to the top.
        assertTrue(d.screen(), d.top() instanceof MemberCenterActivity);
    }
}
