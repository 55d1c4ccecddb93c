/*
 * Starts the app through AppDriver with a seeded state and checks, as the boss, the news tab and
 * the screen that lists who viewed the boss and whom the boss viewed. In the seeded state user 1
 * is the only boss: it has one position, two résumé views, one unlock, one notice and one chat.
 * Two other users viewed its position. Every test signs in as 13800000001, opens main_tab_news and
 * waits for the header line before it reads any field. twoTalentsWrite puts messages into the
 * in-process IM before launch, so the tab has conversations to list. start and stop give each test
 * its own driver.
 */
package com.belvenor.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.ResumDetailActivity;
import com.belvenor.ui.activity.chat.ChatActivity;
import com.belvenor.ui.activity.chat.WhoSeeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;

/** J-27 the news tab (header, conversations, unread marks) and J-28 who viewed me / I viewed, for a boss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a common phone: the chat list shows below the header
public class NewsJobsTest {
    /**
     * Created in start and stopped in stop, so no test sees another's screens or state; every test
     * reaches the UI only through this driver.
     */
    private AppDriver d;

    @Before
    public void start() throws Exception {
        // The state is single-quoted JSON-like text. Only user 1 has a password, so only it can
        // sign in. The two position views are ordered by time: user 4's is the later one, which is
        // why the header names that viewer as the latest.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'boss123','identity':2,'nickname':'王老板'},"
                + "{'userId':2,'phone':'13800000002','nickname':'小李'},{'userId':3,'phone':'13800000003','nickname':'小王'},"
                + "{'userId':4,'phone':'13800000004','nickname':'小张'}],'resumes':["
                + "{'userId':2,'nickname':'小李','jobTypeId':21,'price':'6000','published':true},"
                + "{'userId':3,'nickname':'小王','jobTypeId':22,'price':'5000','phone':'13900000003','published':true},"
                + "{'userId':4,'nickname':'小张','jobTypeId':23,'price':'4000','published':true}],"
                + "'positions':[{'userId':1,'name':'烤鸭师','workId':21,'cityName':'北京市','status':2}],"
                + "'resumeViews':[{'userId':1,'targetId':1,'time':'2026-01-01 09:00:00'},{'userId':1,'targetId':2,'time':'2026-01-01 09:30:00'}],"
                + "'unlocks':[{'userId':1,'targetId':2,'time':'2026-01-01 09:31:00'}],"
                + "'positionViews':[{'userId':3,'targetId':1,'time':'2026-01-01 10:00:00'},{'userId':4,'targetId':1,'time':'2026-01-02 10:00:00'}],"
                + "'notices':[{'content':'五一假期客服时间调整'}],'chats':[{'userId':2,'targetId':1}]}");
    }

    @After
    public void stop() {
        d.stop();
    }

    /** Talent 3, then talent 2, write to the boss from their own devices while the boss is away. */
    private static void twoTalentsWrite() throws Exception {
        JMessageClient.login("YZ1", "", null); // the boss's IM account, made at an earlier login
        String[][] sent = {{"YZ3", "下午可以面试吗"}, {"YZ2", "老板您好"}};
        // YZ3 sends first and YZ2 sends last, so YZ2's conversation is the newer one and must be
        // listed first.
        for (String[] s : sent) {
            JMessageClient.login(s[0], "", null);
            JMessageClient.sendMessage(Conversation.createSingleConversation("YZ1", "").createSendMessage(new TextContent(s[1])));
            // The pause keeps the two send times apart, so the latest-first order is decided by
            // the timestamps.
            Thread.sleep(5);
        }
        // Ends the last sender's IM session before the app itself signs in.
        JMessageClient.logout();
    }

    @Test
    public void newsTabShowsTheHeaderAndTheConversationsLatestFirstWithUnreadMarks() throws Exception {
        // The messages arrive before the app launches, so both are still unread when the tab
        // opens.
        twoTalentsWrite();
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        d.tap("main_tab_news");
        // The wait covers both the conversation list and the header count before any single field
        // is read.
        d.await(() -> d.texts().contains("老板您好") && d.texts().contains("共查看2位颜值人才"));
        assertEquals("BOSS", d.text("currentId"));
        assertEquals("五一假期客服时间调整", d.text("noticeContent"));
        assertEquals("小张，刚刚看过你", d.text("seeMeText"));
        assertEquals("2 位用户看过了你", d.text("seeMeContent"));
        String texts = d.texts();
        assertTrue("latest first", texts.indexOf("老板您好") < texts.indexOf("下午可以面试吗"));
        // One unread mark for each of the two conversations that received a message.
        assertEquals(2, d.count("isRead"));

        // the IM's notification of the latest message is tapped: its chat opens
        java.util.List<Message> all = JMessageClient.getSingleConversation("YZ2").getAllMessage();
        // The last message in YZ2's conversation is the one sent most recently, so tapping its
        // notification should open that chat.
        InProcessIm.clickNotification(all.get(all.size() - 1));
        d.await(() -> d.top() instanceof ChatActivity && d.texts().contains("老板您好"));
    }

    /** From who viewed me (no contact button) to I viewed: its rows show their contact button. */
    @Test
    public void iViewedRowsShowTheContactButtonAfterWhoViewedMe() throws Exception {
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        d.tap("main_tab_news");
        d.await(() -> d.texts().contains("共查看2位颜值人才"));
        d.tap("whoSee");
        // Who viewed me is the first list shown; its 4000 row is the résumé of the later position
        // viewer.
        d.await(() -> d.top() instanceof WhoSeeActivity && d.texts().contains("期望薪资：4000"));
        // Switching tabs replaces the list: the 6000 row appears and the 4000 row must go.
        d.tap("rbRecommend");
        d.await(() -> d.texts().contains("期望薪资：6000") && !d.texts().contains("期望薪资：4000"));
        // The contact label belongs to I-viewed rows, even though the screen was entered through
        // whoSee.
        assertEquals("获取联系方式", d.text("tvLookCanect"));
    }

    @Test
    public void iViewedSplitsByContactAndWhoViewedMeListsTheViewers() throws Exception {
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        d.tap("main_tab_news");
        d.await(() -> d.texts().contains("共查看2位颜值人才"));

        d.tap("iSee");
        assertTrue(d.top() instanceof WhoSeeActivity);
        d.await(() -> d.texts().contains("期望薪资：6000"));
        assertEquals("获取联系方式", d.text("tvLookCanect"));
        // The 5000 résumé has been unlocked, so it must not show on the default I-viewed tab.
        assertFalse("an unlocked résumé is on the other tab", d.texts().contains("期望薪资：5000"));
        d.tap("rbHave");
        d.await(() -> d.texts().contains("期望薪资：5000") && !d.texts().contains("期望薪资：6000"));
        // On the unlocked tab the contact field shows that résumé's phone number instead of the
        // get-contact label.
        assertEquals("13900000003", d.text("tvLookCanect"));
        // A quoted argument names the visible text to tap rather than a view id.
        d.tap("\"期望薪资：5000\"");
        d.await(() -> d.top() instanceof ResumDetailActivity && d.texts().contains("小王"));
        // Two backs leave the detail screen and then the viewers screen, returning to the news
        // tab.
        d.back();
        d.back();
        Thread.sleep(2000); // the tab drops taps within two seconds (of the clock on the wall)

        d.tap("whoSee");
        // Who viewed me lists both position viewers, 4000 and 5000, and none of the I-viewed rows.
        d.await(() -> d.top() instanceof WhoSeeActivity && d.texts().contains("期望薪资：4000") && d.texts().contains("期望薪资：5000"));
        assertFalse(d.texts().contains("期望薪资：6000"));
        assertNull("no contact button on who viewed me", d.findOrNull("tvLookCanect"));
        assertNull(d.findOrNull("rbHave"));
        assertTrue("who viewed me is the chosen tab", ((android.widget.Checkable) d.find("rbNewest")).isChecked());
        d.tap("rbRecommend");
        d.await(() -> d.texts().contains("期望薪资：6000") && !d.texts().contains("期望薪资：4000"));
    }

    /** A turned phone recreates who-viewed-me: its list shows once, not twice. */
    @Test
    public void aRecreatedViewersScreenShowsItsListOnce() throws Exception {
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        // Opens the viewers screen directly with argument 1 instead of going through the news tab.
        WhoSeeActivity.Companion.startActivity(d.top(), 1);
        d.waitFor(100);
        // Each quiet lets pending main-thread work finish, first before the recreate and then
        // before the count.
        d.quiet();
        d.top().recreate();
        d.waitFor(100);
        d.quiet();
        // The fragment container must hold exactly one child. A second fragment added during the
        // recreate would make the count 2.
        assertEquals(1, ((ViewGroup) d.top().findViewById(com.belvenor.R.id.fragment)).getChildCount());
    }
}
