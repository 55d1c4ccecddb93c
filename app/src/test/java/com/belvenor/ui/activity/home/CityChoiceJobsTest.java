/*
 * Tests the city picker opened from the job list's city label, with no one signed in. A @Before
 * hook seeds three positions in three cities and launches to the main screen. The tests pick a
 * city from the hot list, the recent list, a search or a province, city and county drill-down.
 * They check that the list reloads, that homeCity and the recent-city history in the "user"
 * preferences change, and that a work type is saved. After each test the sticky DateBean event is
 * removed.
 */
package com.belvenor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.MainActivity;
import com.belvenor.ui.bean.mine.DateBean;
import com.pelvalin.http.model.login.response.CityListInfo;
import com.pelvalin.http.utils.PreferUserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J-25: the city picker (hot, recent, search, province → city → county, work type) and the list reload. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceJobsTest {
    private AppDriver d;

    @Before
    public void start() throws Exception {
        // Each position is in a different city; 程序员 also has a workAddr in 南山区, which the county
        // pick later matches.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','identity':2}],'positions':["
                + "{'userId':1,'name':'烤鸭师','workId':21,'cityName':'北京市','status':2},"
                + "{'userId':1,'name':'调酒师','workId':23,'cityName':'上海市','status':2},"
                + "{'userId':1,'name':'程序员','workId':22,'cityName':'深圳市','workAddr':'深圳市南山区科技园','status':2}]}");
        d.launchToMain();
    }

    @After
    public void stop() {
        d.stop();
        EventBus.getDefault().removeStickyEvent(DateBean.class); // the last search text outlives the test
    }

    private SharedPreferences user() {
        return d.app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Opens the picker from the job list's city label and waits for the hot cities. */
    private void openPicker() {
        d.tap("tvPosition");
        assertTrue(d.top() instanceof CityChoiceActivity);
        // The hot cities have loaded once 杭州市 appears.
        d.await(() -> d.findOrNull("\"杭州市\"") != null);
    }

    private void pick(String city, String shownJob) {
        d.tap("\"" + city + "\"");
        // Picking closes the picker back to the main screen, and the list must then show a job
        // from that city.
        assertTrue(d.screen(), d.top() instanceof MainActivity);
        d.await(() -> d.texts().contains(shownJob));
    }

    @Test
    public void pickingAHotCityOrARecentOneSavesItAndReloadsTheList() {
        d.await(() -> d.texts().contains("烤鸭师"));
        openPicker();
        pick("上海市", "调酒师");
        assertEquals("上海市", d.text("tvPosition"));
        assertFalse(d.texts().contains("烤鸭师"));
        assertEquals("上海市", user().getString("homeCity", ""));

        openPicker();
        assertEquals("上海市", d.text("lately_visit"));
        d.tap("\"广州市\"");
        openPicker();
        d.tap("\"杭州市\"");
        openPicker();
        // The history keeps the three latest cities, newest first, each followed by a comma.
        // Adding 成都市 drops the oldest, 上海市.
        assertEquals("the three latest, newest first", "杭州市,广州市,上海市,", user().getString("historyCityStatus2", ""));
        d.tap("\"成都市\"");
        assertEquals("成都市,杭州市,广州市,", user().getString("historyCityStatus2", ""));
        openPicker();
        // Picking an existing recent entry leaves the order as it is but still becomes homeCity.
        d.tap("lately_visit3");
        assertEquals("a known city keeps the order", "成都市,杭州市,广州市,", user().getString("historyCityStatus2", ""));
        assertEquals("广州市", user().getString("homeCity", ""));
    }

    @Test
    public void searchByNameThenByUnknownName() {
        openPicker();
        d.type("editText", "深");
        d.ime("editText");
        // A search hides the full list's top section and shows only matches.
        d.await(() -> d.findOrNull("recyclerViewSearch") != null && d.findOrNull("top_linear") == null);
        assertFalse("the search list replaces the full list", d.texts().contains("杭州市"));
        pick("深圳市", "程序员");

        openPicker(); // the last search text is delivered again (sticky); an unknown name brings the full list back
        d.type("editText", "火星");
        d.ime("editText");
        // An unknown name toasts and brings the full list back.
        assertTrue(d.toastShown("没有搜索到  火星"));
        assertTrue(d.findOrNull("\"杭州市\"") != null);
    }

    @Test
    public void provinceThenCityThenCountyAndStepsBack() {
        openPicker();
        d.tap("btnTownship");
        d.waitFor(500);
        d.await(() -> d.findOrNull("\"广东省\"") != null);
        d.tap("\"广东省\"");
        assertTrue(d.waitUntil(() -> d.findOrNull("\"广州市\"") != null));
        d.tap("\"广州市\"");
        assertTrue(d.waitUntil(() -> d.findOrNull("\"天河区\"") != null));
        // Tapping the city tab steps back to the province's cities, and the tab label reads 城市
        // again.
        d.tap("city"); // back to the province's cities
        d.await(() -> d.findOrNull("\"深圳市\"") != null);
        assertEquals("城市", d.text("city"));
        d.tap("\"深圳市\"");
        assertTrue(d.waitUntil(() -> d.findOrNull("\"南山区\"") != null));
        // A county can be picked like a city; it becomes homeCity and filters the list down to the
        // job in 南山区.
        pick("南山区", "程序员");
        assertEquals("南山区", user().getString("homeCity", ""));
        assertFalse(d.texts().contains("烤鸭师"));

        openPicker();
        d.tap("btnWorkType");
        d.waitFor(500);
        d.await(() -> d.findOrNull("\"客服\"") != null);
        d.tap("\"客服\"");
        assertTrue(d.top() instanceof MainActivity);
        // The chosen work type is stored as an object under jobType and read back as JobTypeVos.
        CityListInfo.Data.JobTypeVos type = (CityListInfo.Data.JobTypeVos) PreferUserUtils.getInstance()
                .getObject("jobType", CityListInfo.Data.JobTypeVos.class);
        assertEquals("客服", type.getJobName());
    }
}
