/*
 * Signs in a boss who has a daily résumé-view quota and searches talent by keyword. The test opens
 * a match past the quota dialog, then repeats the search with a keyword that finds nothing.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertTrue;

import com.belvenor.AppDriver;
import com.belvenor.Boss;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J-19: the boss searches talent by keyword and opens one, past the résumé-view quota. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchTalentJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        // d is assigned inside the test, so it is still null if it fails before that.
        if (d != null) d.stop();
    }

    @Test
    public void bossSearchesTalentByKeywordAndOpensOne() throws Exception {
        // Three views are recorded for boss 1 today, so the 5-a-day quota leaves 5 - 3 = 2, the
        // number the dialog quotes.
        d = Boss.signedIn("", Boss.today("resumeViews", new int[]{1, 10, 11, 12})); // 2 of 5 views left today
        d.tap("ivSearch");
        d.type("serach_ed", "收银");
        d.ime("serach_ed");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小李") && !d.shows("小王")));
        d.tap("\"小李\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("您今天还可查看2份简历详情。开通会员份数不限。")));
        // Cancelling the quota dialog still opens the résumé.
        d.tap("btnCancel");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.shows("3000")));

        d.back();
        d.type("serach_ed", "厨师");
        d.ime("serach_ed");
        // An unmatched keyword shows the noData view.
        assertTrue(d.screen(), d.waitUntil(() -> d.findOrNull("noData") != null));
    }
}
