/*
 * Exercises the boss's recruitment-data screen: its tabs for received résumés, obtained contacts,
 * collected talent and interview marks. It also covers the position filter on the received tab and
 * the interview-marking popups. The @Before hook seeds a VIP boss with two postings, one
 * application to each, two contact unlocks and one collected talent, signs in and opens the
 * personal centre. Each test therefore starts from the same data and enters the screen through a
 * tab button. Rows are recognised by their visible name, contact or "name | position" text.
 */
package com.belvenor.ui.activity.mine;

import static org.junit.Assert.assertTrue;

import com.belvenor.AppDriver;
import com.belvenor.Boss;
import com.belvenor.ui.activity.ResumDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J-22: the boss's recruitment data: received résumés (by position), obtained contacts, collected talent, interview marks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecruitDataJobsTest {
    private AppDriver d;

    // Boss 1 posts 服务员招聘 (applied to by 小王) and 收银员招聘 (by 小李); has 小王's and 小张's contacts; collected 小李.
    @Before
    public void start() throws Exception {
        // The applications link user 2 to posting 1 and user 3 to posting 2, so filtering by a
        // posting leaves exactly one applicant.
        d = Boss.signedIn(Boss.VIP + Boss.COMPANY, Boss.verified(1)
                + ",'positions':[{'id':1,'userId':1,'name':'服务员招聘','workId':21,'price':'5000','cityName':'北京市','status':2},"
                + "{'id':2,'userId':1,'name':'收银员招聘','workId':22,'price':'4000','cityName':'北京市','status':2}],"
                + "'applications':[{'userId':2,'targetId':1,'time':'2024-01-01 10:00:00'},{'userId':3,'targetId':2,'time':'2024-01-02 10:00:00'}],"
                + "'unlocks':[{'userId':1,'targetId':1,'time':'2024-01-03 10:00:00'},{'userId':1,'targetId':3,'time':'2024-01-04 10:00:00'}],"
                + "'favTalents':[{'userId':1,'targetId':2,'time':'2024-01-05 10:00:00'}]");
        d.tap("ivSearMine");
    }

    @After
    public void stop() {
        d.stop();
    }

    @Test
    public void bossReadsRecruitmentDataByTabAndPosition() {
        // The first tab entry lists one row per application, each labelled with the applicant and
        // the posting.
        d.tap("boss_1");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王 | 服务员招聘", "小李 | 收银员招聘")));
        d.tap("screenLinear");
        // Picking a posting in the popup narrows the list to that posting's applicants.
        d.tapInRow("recyclerViewPop", "服务员招聘", null);
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王") && !d.shows("小李")));

        d.tap("received_phone");
        // The contacts tab lists unlocked candidates with their phone or chat id, and not the
        // applicant who was never unlocked.
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("13800000002", "zhang_wx") && !d.shows("小李")));
        d.tap("collect");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小李") && !d.shows("小王")));
        d.tapInRow("recyclerView", "小李", null);
        // A collected talent's row opens the résumé detail, which shows the expected salary
        // figure.
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof ResumDetailActivity && d.shows("3000")));
    }

    /** On the obtained-contacts tab: agree needs a time and books the interview; refuse marks at once; both show on tab 4. */
    @Test
    public void interviewMarksAgreeWithATimeOrRefuse() {
        d.tap("boss_2");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王", "小张")));
        // interviewSign is the mark button inside the row; agreeing then opens the time picker.
        d.tapInRow("recyclerView", "小王", "interviewSign");
        d.tap("agreed");
        d.toasts();
        d.tap("define");
        // Confirming without a time is refused with a toast, and nothing is booked.
        assertTrue(d.toasts().contains("请选择面试日期和时间"));
        // Picks the 9:00 cell; the marks tab later shows it zero-padded as 09:00.
        d.tapInRow("recyclerView_time_pop", "9:00", "content2");
        d.tap("define");
        assertTrue("interview booked", d.waitUntil(() -> d.toasts().contains("面试标记成功")));
        d.tapInRow("recyclerView", "小张", "interviewSign");
        d.tap("refuse");
        assertTrue("refusal marked", d.waitUntil(() -> d.toasts().contains("已标记为拒绝面试")));

        // The marks tab lists both the booked time and the refusal.
        d.tap("interview_sign");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("09:00", "拒绝面试")));
    }

    /** On the received tab reached from another, 全部职位 drops the position filter: all received résumés show, also after another tab. */
    @Test
    public void allPositionsDropsThePositionFilter() {
        d.tap("boss_2");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王", "小张")));
        // Switching back to received from another tab, the case where the filter must still be
        // droppable.
        d.tap("received_resume");
        d.tap("screenLinear");
        d.tapInRow("recyclerViewPop", "服务员招聘", null);
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王 | 服务员招聘") && !d.shows("小李")));
        d.tap("screenLinear");
        // The all-positions entry in the popup clears the posting filter, so both applications
        // show again.
        d.tap("allScreenPopLinear");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王 | 服务员招聘", "小李 | 收银员招聘")));
        d.tap("collect");
        assertTrue(d.screen(), d.waitUntil(() -> !d.shows("小王")));
        // Coming back after another tab must still show both, so the cleared filter is not
        // reapplied.
        d.tap("received_resume");
        assertTrue(d.screen(), d.waitUntil(() -> d.shows("小王 | 服务员招聘", "小李 | 收银员招聘")));
    }
}
