/*
 * Tests the seeker's job list on the main screen while logged out. It covers the default
 * recommended order, paging of 20 with load-more, the newest sort, work-type chips and drawer
 * picks, and pull-to-refresh picking up a newly approved posting. It also covers the city switch,
 * the city retry when the drawer opens, and the login gate on job taps. jobs builds a seed of 24
 * postings by one boss whose ids fix every expected count. list and firstTitle read the main
 * RecyclerView, with firstTitle pausing first so rows can bind.
 */
package com.belvenor.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.LoginActivity;
import com.belvenor.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;


/** J-11: the seeker's job list on the main screen, its sort, work-type chips, pull-to-refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    /** 22 open Beijing jobs (职位1…21 服务员, 职位22 收银员), one in Shanghai, 职位24 (收银员) under review; 职位5 was viewed. */
    static AppDriver jobs() throws Exception {
        StringBuilder p = new StringBuilder();
        // Traced per id: 1 to 21 get work type 21; 22 to 24 get 22; 23 is the only one in
        // Shanghai; 24 alone has status 1; so Beijing holds 22 open postings and one cashier post,
        // 22.
        for (int i = 1; i <= 24; i++) {
            p.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'userId':1,'name':'职位").append(i)
                    .append("','workId':").append(i >= 22 ? 22 : 21).append(",'price':'5000','cityName':'")
                    .append(i == 23 ? "上海市" : "北京市").append("','workAddr':'朝阳区','status':").append(i == 24 ? 1 : 2).append('}');
        }
        // User 2's single view of posting 5 makes it the most viewed, so it tops the recommended
        // order.
        return AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','identity':2,'companyName':'甲公司'},"
                + "{'userId':2,'phone':'13900000002','password':'123456'}],'positions':[" + p + "],"
                + "'positionViews':[{'id':1,'userId':2,'targetId':5}]}");
    }

    private RecyclerView list() {
        return (RecyclerView) d.find("recyclerView");
    }

    private String firstTitle() {
        d.waitFor(300);
        // Returns an empty string when no row is bound, so waitUntil keeps polling instead of
        // failing on a missing child.
        if (list().getChildCount() == 0) return "";
        // Child 0 is the top attached row, which is the first item only while the list is scrolled
        // to the start.
        return ((TextView) list().getChildAt(0).findViewById(com.belvenor.R.id.title)).getText().toString();
    }

    @Test
    public void browseSortFilterLoadMoreAndRefresh() throws Exception {
        d = jobs();
        d.launchToMain();
        assertTrue("recommended (most viewed) first in the located city", d.waitUntil(() -> firstTitle().equals("职位5")));
        assertEquals("北京市", d.text("tvPosition"));
        // The first page holds 20 of the 22 Beijing postings.
        assertEquals("one page of 20", 20, list().getAdapter().getItemCount());

        // Scrolls to the last row before pulling up, so the load-more request fires.
        list().scrollToPosition(19);
        d.waitFor(300);
        d.pull("smartRefreshLayout", false);
        // The second page adds the remaining 2, giving 22.
        assertTrue(d.waitUntil(() -> list().getAdapter().getItemCount() == 22));
        list().scrollToPosition(21);
        d.waitFor(300);
        // The end-of-list footer appears once the last page is shown.
        assertTrue("the end of the list is marked", d.findOrNull("noData") != null);

        d.tap("rbNewest");
        // The newest sort puts posting 22 first.
        assertTrue(d.waitUntil(() -> firstTitle().equals("职位22")));

        // The chip keeps work type 22, and only posting 22 is open in Beijing.
        d.tap("\"收银员\"");
        assertTrue(d.waitUntil(() -> list().getAdapter().getItemCount() == 1));
        assertEquals("职位22", firstTitle());

        // The admin call approves posting 24, and the pull-down refresh reloads it, so the count
        // goes from 1 to 2.
        AppDriver.http("http://127.0.0.1:8088/admin", "kind", "position", "id", "24", "decision", "approve"); // the reviewer approves 职位24
        d.pull("smartRefreshLayout", true);
        assertTrue(d.screen(), d.waitUntil(() -> list().getAdapter().getItemCount() == 2));
        assertTrue(d.texts().contains("职位24"));

        d.tap("tvPosition");
        d.tap("\"上海市\"");
        // Switching the city to Shanghai leaves only posting 23, and the location label follows
        // the pick.
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("职位23")));
        assertEquals("上海市", d.text("tvPosition"));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    private void openDrawerOn(String tab) {
        ((DrawerLayout) d.find("drawerLayout")).openDrawer(GravityCompat.END); // the drawer's edge swipe
        // Half a second for the drawer to open before its tab button is tapped.
        d.waitFor(500);
        d.tap(tab);
    }

    /** A work type picked in the drawer filters the list. */
    @Test
    public void aWorkTypePickedInTheDrawerFiltersTheList() throws Exception {
        d = jobs();
        d.launchToMain();
        assertTrue(d.waitUntil(() -> firstTitle().equals("职位5")));
        openDrawerOn("rbJob");
        // Picking the cashier work type in the drawer leaves only posting 22.
        d.tapInRow("recyclerViewJob", "收银员", null);
        d.quiet();
        assertEquals(d.screen(), 1, list().getAdapter().getItemCount());
        assertEquals("职位22", firstTitle());
    }

    /** A work type picked on the city screen is restored at the next launch; a drawer pick then keeps the drawer's cells. */
    @Test
    public void aRestoredWorkTypeKeepsTheDrawerCells() throws Exception {
        d = jobs();
        d.launchToMain();
        d.tap("tvPosition");
        d.tap("btnWorkType");
        d.waitFor(500);
        // Waits for the work-type list to load before tapping an entry.
        d.await(() -> d.findOrNull("\"客服\"") != null);
        d.tap("\"客服\"");
        d.stop();
        // A new driver on the same seed; the first launch's pick is to be restored here.
        d = jobs();
        d.launchToMain();
        openDrawerOn("rbJob");
        d.tapInRow("recyclerViewJob", "服务员", null);
        d.waitFor(300);
        ArrayList<View> all = new ArrayList<>();
        // Exactly one "all" cell must remain in the drawer's list after the drawer pick.
        d.find("recyclerViewJob").findViewsWithText(all, "全部", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(d.screen(), 1, all.size());
    }

    /** The cities fail to load at first (the backend errs); opening the drawer loads them again. */
    @Test
    public void openingTheDrawerRetriesTheCities() throws Exception {
        d = jobs();
        // Reaches into the backend's store by reflection and nulls hotCities, so the city request
        // during launch fails; restoring it afterwards means only the drawer's retry can succeed.
        Object data = ReflectionHelpers.getField(ReflectionHelpers.getField(d.server, "store"), "data");
        Object hot = ReflectionHelpers.getField(data, "hotCities");
        ReflectionHelpers.setField(data, "hotCities", null);
        d.launchToMain();
        ReflectionHelpers.setField(data, "hotCities", hot);
        openDrawerOn("rbCity");
        assertTrue(d.screen(), d.waitUntil(() -> d.findOrNull("\"上海市\"") != null));
    }

    /** The login gate: a logged-out tap on a job, in the list or in search results, opens the login screen. */
    @Test
    public void loggedOutJobTapsOpenLogin() throws Exception {
        d = jobs();
        d.launchToMain();
        assertTrue(d.waitUntil(() -> d.texts().contains("职位22")));
        d.tap("\"职位22\"");
        // Logged out, the job tap opens LoginActivity instead of the details.
        assertTrue(d.top() instanceof LoginActivity);
        d.back();
        assertTrue(d.screen(), d.top() instanceof com.belvenor.ui.activity.MainActivity);
        d.tap("ivSearch");
        assertTrue(d.screen(), d.top() instanceof SearchActivity);
        d.type("serach_ed", "收银");
        // Sends the keyboard action, which runs the search for the typed keyword.
        d.ime("serach_ed");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("职位22")));
        d.tap("\"职位22\"");
        // A result tap in search is gated the same way as a list tap.
        assertTrue(d.top() instanceof LoginActivity);
    }
}
