/*
 * Signs in a job seeker over the state shared with JobDetailsTest and searches from the job list.
 * A keyword with no match must show the empty-result text. A matching keyword lists only the
 * matching job, and opening it shows its title and salary on the detail screen.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvenor.AppDriver;
import com.belvenor.R;
import com.belvenor.ui.activity.job_details.JobDetailsActivity;
import com.belvenor.ui.activity.job_details.JobDetailsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J-12: the seeker searches jobs by keyword from the job list and opens one. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    @Test
    public void searchByKeywordThenOpenAJob() throws Exception {
        d = AppDriver.withState(JobDetailsTest.STATE);
        d.launchToMain();
        d.signIn("13900000002", "123456");
        d.tap("ivSearch");
        assertTrue(d.top() instanceof SearchActivity);

        d.type("serach_ed", "保安");
        // The keyboard action submits the search.
        d.ime("serach_ed");
        assertTrue(d.waitUntil(() -> d.findOrNull("\"暂无搜索结果\"") != null));

        d.type("serach_ed", "前台");
        d.ime("serach_ed");
        assertTrue(d.waitUntil(() -> d.texts().contains("前台B")));
        // The absence of the other job confirms that the keyword filters the list.
        assertFalse(d.texts().contains("服务员A"));
        d.tap("\"前台B\"");
        assertTrue(d.top() instanceof JobDetailsActivity);
        // The title is filled after the detail loads, hence the wait.
        assertTrue(d.waitUntil(() -> "前台B".equals(((TextView) d.top().findViewById(R.id.titlel)).getText().toString())));
        assertEquals("5000-7000", d.text("salary"));
    }
}
