/*
 * Checks the seeker's personal-centre lists: applied jobs, favourite jobs and the interview
 * schedule. Each test seeds applications, favourites and interviews on top of JobDetailsTest.STATE
 * and walks the screens from MineActivity. The static helper mine builds the driver, signs in and
 * opens the centre, and MyResumeTest reuses it. day makes interview dates relative to the current
 * clock, so today's and tomorrow's entries always land on the schedule's first and second days.
 */
package com.belvenor.ui.activity.mine;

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

import java.text.SimpleDateFormat;
import java.util.Date;

/** J-15: the seeker's applied jobs, favourite jobs and interview schedule, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationsTest {
    private AppDriver d;

    @After
    public void stop() {
        d.stop();
    }

    /** Signs the seeker in with the given extra state and opens the personal centre. */
    static AppDriver mine(String phone, String extraState) throws Exception {
        // The shared STATE ends with its closing brace, which is cut off so extra top-level arrays
        // can be spliced in.
        String s = JobDetailsTest.STATE;
        // extraState must be empty or start with a comma; for example "" leaves STATE unchanged
        // and ",'x':[]" adds an array x.
        AppDriver d = AppDriver.withState(s.substring(0, s.length() - 1) + extraState + "}");
        d.launchToMain();
        d.signIn(phone, "123456");
        d.tap("ivSearMine");
        assertTrue(d.screen(), d.top() instanceof MineActivity);
        return d;
    }

    private static String day(int plus) {
        // Adds plus whole days as 86400000 ms each and formats in the default time zone; plus 1
        // gives tomorrow's date string.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }

    @Test
    public void appliedFavouriteJobsAndInterviews() throws Exception {
        // The applications go only to job 1, the favourites only to job 2, and the interviews to
        // today and tomorrow, so each list must show exactly one of the two jobs.
        d = mine("13900000002", ",'applications':[{'id':1,'userId':2,'targetId':1,'time':'2024-05-01 10:00:00'}],"
                + "'favPositions':[{'id':1,'userId':2,'targetId':2,'time':'2024-05-02 10:00:00'}],"
                + "'interviews':[{'id':1,'userId':1,'wantUserId':2,'resumeId':1,'positionId':1,'status':1,'interviewTime':'" + day(0) + " 15:00:00'},"
                + "{'id':2,'userId':1,'wantUserId':2,'resumeId':1,'positionId':2,'status':1,'interviewTime':'" + day(1) + " 10:00:00'}]");

        d.tap("resume_submit_linear");
        assertTrue(d.top() instanceof PersonalResumeActivity);
        assertEquals("已投递简历的职位", d.text("tv_default_title"));
        assertTrue(d.waitUntil(() -> d.texts().contains("服务员A")));
        assertFalse(d.texts().contains("前台B"));
        d.tap("\"服务员A\"");
        assertTrue(d.top() instanceof JobDetailsActivity);
        assertTrue(d.waitUntil(() -> "已投递".equals(((TextView) d.top().findViewById(R.id.submit_resume)).getText().toString())));
        // Two backs: the first leaves the job details, the second leaves the applied list and
        // returns to the centre.
        d.back();
        d.back();

        d.tap("collection_personal_linear");
        assertEquals("我收藏的职位", d.text("tv_default_title"));
        assertTrue(d.waitUntil(() -> d.texts().contains("前台B")));
        assertFalse(d.texts().contains("服务员A"));
        d.back();

        d.tap("interview_about_linear");
        assertEquals("面试日程", d.text("tv_default_title"));
        // The schedule opens on today, so today's interview shows and tomorrow's does not until
        // its day is picked.
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains(day(0) + " 15:00:00")));
        assertTrue(d.texts().contains("甲公司"));
        assertFalse(d.texts().contains(day(1) + " 10:00:00"));
        // Characters from index 8 are the day of month in yyyy-MM-dd, so a date ending in 07 taps
        // the calendar cell "07".
        d.tap("\"" + day(1).substring(8) + "\"");
        assertTrue(d.waitUntil(() -> d.texts().contains(day(1) + " 10:00:00")));
        assertFalse(d.texts().contains(day(0) + " 15:00:00"));
    }
}
