/*
 * Tests chat between a talent account and a boss account on one driver. Each scenario seeds users,
 * résumés and jobs, signs in the boss and then the talent, and acts on the boss's job page. In the
 * long test the driver later signs in as the boss again to read what arrived. Pictures and videos
 * come from answering the app's pick and capture intents with files written to the cache; the
 * Media provider answers the video lookup. Other tests reach into JMessageClient's stored messages
 * or the activities' setters to force timing cases, such as a six-minute gap or plans and tasks
 * not yet loaded.
 */
package com.belvenor.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.ResumDetailActivity;
import com.belvenor.ui.activity.UpdataResumeWebViewActivity;
import com.belvenor.ui.activity.job_details.JobDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

/** J-26: chat behind the chat gate, between a talent's and a boss's account through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a common phone: the news tab's chat list shows below its header
public class ChatJobsTest {
    /**
     * Identity 2 marks the boss and 1 the talent, which the chat header shows as Boss and 人才.
     * JOB's workId 21 matches RESUME's jobTypeId 21, and both are in the same city.
     */
    static final String BOSS = "{'userId':1,'phone':'13800000001','password':'boss123','identity':2,'nickname':'王老板'}";
    static final String TALENT = "{'userId':2,'phone':'13800000002','password':'talent1','identity':1,'nickname':'小李'}";
    static final String RESUME = "{'userId':2,'nickname':'小李','age':'22','degree':'本科','addr':'朝阳区','cityName':'北京市','jobTypeId':21,'price':'6000','published':true}";
    static final String JOB = "{'userId':1,'name':'烤鸭师','workId':21,'cityName':'北京市','status':2}";
    private AppDriver d;

    /**
     * Unlike the other suites, d.stop is called without a null check, so every test must create d.
     */
    @After
    public void stop() {
        d.stop();
    }

    /** A picture file as the gallery app would hand back. */
    static File picture(Context c) throws Exception {
        // Each call rewrites the same cache file, so repeated picks hand back one path with the
        // same bytes.
        File f = new File(c.getCacheDir(), "picked.png");
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        return f;
    }

    /** The boss's device logs in first (so its IM account exists), then the talent's; the talent opens the boss's job. */
    private void talentOpensTheJob(String state) throws Exception {
        d = AppDriver.withState(state);
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        d.signIn("13800000002", "talent1");
        openJob("烤鸭师");
    }

    private void openJob(String name) {
        // Waits for the job name as quoted text, taps it, and counts the page as ready only when
        // haveChat reads 聊一聊.
        d.await(() -> d.findOrNull("\"" + name + "\"") != null);
        d.tap("\"" + name + "\"");
        d.await(() -> d.top() instanceof JobDetailsActivity && d.text("haveChat").equals("聊一聊"));
        d.waitFor(1000); // the chat-card plans and tasks arrive too
    }

    private boolean shows(String id, String text) {
        // Needs the view id to exist and the text to appear anywhere on screen, not necessarily
        // inside that view.
        return d.findOrNull(id) != null && d.texts().contains(text);
    }

    @Test
    public void talentWritesTextGreetingResumePictureAndVideoAndTheBossReadsThem() throws Exception {
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + "],'resumes':[" + RESUME + "],'positions':[" + JOB + "]}");
        d.tap("haveChat");
        d.await(() -> d.top() instanceof ChatActivity);
        assertEquals("人才", d.text("currentId"));

        // The send action on an empty field toasts instead of sending.
        d.ime("inputEdit");
        assertTrue(d.toastShown("输入点什么再发送吧"));
        d.type("inputEdit", "您好，我想应聘烤鸭师");
        d.ime("inputEdit");
        d.await(() -> shows("userContent", "您好，我想应聘烤鸭师"));
        // The flag reads true when absent, so seeing false proves the first send wrote it.
        assertTrue("the first send records the chat", d.waitUntil(() -> !d.app.getSharedPreferences("user", 0).getBoolean("isAddChatRecordYZ1", true)));
        d.tap("cat_f");
        d.tap("cat_l");
        // Either canned greeting is accepted because the server picks one.
        d.await(() -> d.count("userContent") == 2); // one of the server's canned greetings
        assertTrue(d.texts().contains("你好，请问这个职位还在招人吗？") || d.texts().contains("您好，我对您的简历很感兴趣，方便聊聊吗？"));
        d.tap("cat_r");
        d.await(() -> d.findOrNull("userResumeLiear") != null);
        // The résumé card joins RESUME's addr, age and degree with commas.
        assertEquals("朝阳区,22,本科", d.text("userResumeContent"));

        d.tap("cat_t");
        d.tap("picture");
        d.tap("\"从照片库选取\"");
        assertEquals(Intent.ACTION_PICK, d.external.get(d.external.size() - 1).getAction());
        d.pick(picture(d.app));
        d.await(() -> d.findOrNull("imageUser") != null);
        // The camera path needs the permission allowed first. The same picture file is then
        // returned as the shot.
        d.tap("picture");
        d.tap("\"拍摄新照片\"");
        d.allow();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, d.external.get(d.external.size() - 1).getAction());
        d.pick(picture(d.app)); // the camera app saves its shot where it was asked
        d.await(() -> d.count("imageUser") == 2);

        // a video picked from the gallery (recording needs a camera, voice a microphone: not here)
        File video = new File(d.app.getCacheDir(), "clip.mp4");
        // The clip's content is four bytes; the Media provider answers queries with this file's
        // path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // MediaStore content URIs use the "media" authority, so registering under that name routes
        // the app's video lookup to Media.
        ShadowContentResolver.registerProviderInternal("media", new Media(video.getPath()));
        d.tap("camera_line");
        d.tap("\"从视频库选取\"");
        d.allow();
        // After the permission is granted, the gallery pick is started again and answered with
        // item 1 of the external video store.
        d.tap("camera_line");
        d.tap("\"从视频库选取\"");
        d.answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        d.await(() -> d.findOrNull("videoUserLinear") != null);

        // the boss's device
        d.back();
        d.back();
        d.signIn("13800000001", "boss123");
        d.tap("main_tab_news");
        // The news list shows the last message's preview "[视频]" and an unread marker.
        d.await(() -> d.texts().contains("[视频]") && d.findOrNull("isRead") != null);
        d.tap("\"[视频]\"");
        d.await(() -> d.top() instanceof ChatActivity && d.count("imageOther") == 2 && d.findOrNull("videoOther") != null);
        assertEquals("Boss", d.text("currentId"));
        assertNull("a boss sends no résumé", d.findOrNull("cat_r"));
        // Tapping a received picture opens it over the chat; tapping the enlarged image dismisses
        // it before the résumé card is tapped.
        d.tap("imageOther");
        assertTrue("a picture opens over the chat", d.findOrNull("img") != null);
        d.tap("img");
        d.tap("otherResumeLiear");
        d.await(() -> d.top() instanceof ResumDetailActivity && d.texts().contains("小李"));
        d.back();
        // Pulling down loads earlier messages until the talent's first text is shown.
        d.pull("recyclerView", true); // up to the first messages
        d.await(() -> shows("otherContent", "您好，我想应聘烤鸭师"));
        d.back();
        // After opening, the chat's unread marker must be gone from the list.
        assertTrue("read once opened", d.waitUntil(() -> d.texts().contains("[视频]") && d.findOrNull("isRead") == null));
    }

    /** A message sent five minutes or more after the one before it is headed by its time: today's by hour and minute. */
    @Test
    public void aMessageAfterAFiveMinuteGapIsHeadedByTodaysTime() throws Exception {
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + "],'resumes':[" + RESUME + "],'positions':[" + JOB + "]}");
        d.tap("haveChat");
        d.await(() -> d.top() instanceof ChatActivity);
        d.type("inputEdit", "您好");
        d.ime("inputEdit");
        d.await(() -> shows("userContent", "您好"));
        // The newest conversation is first and its first message is the one just sent.
        Message first = JMessageClient.getConversationList().get(0).getAllMessage().get(0);
        Field createTime = Message.class.getDeclaredField("createTime");
        createTime.setAccessible(true);
        // 6 × 60 × 1000 = 360000 ms moves the first message six minutes back, past the five-minute
        // gap.
        createTime.setLong(first, first.getCreateTime() - 6 * 60 * 1000); // it was sent six minutes ago
        d.type("inputEdit", "还在招人吗");
        d.ime("inputEdit");
        d.await(() -> shows("userContent", "还在招人吗"));
        Date sent = new Date(JMessageClient.getConversationList().get(0).getAllMessage().get(1).getCreateTime());
        String time = new SimpleDateFormat("HH:mm").format(sent);
        // Today's header shows only HH:mm, never the date plus time form.
        assertTrue(d.screen(), d.shows(time) && !d.shows(new SimpleDateFormat("yyyy-MM-dd").format(sent) + " " + time));
    }

    @Test
    public void chatGateForATalentRefusalLeadsToTheShopOrThePublishResumeRouteAndAPeerOffIMCannotBeReached() throws Exception {
        // no résumé published; an earlier chat with boss 3 lets the talent write to him, but he never used the IM
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + ",{'userId':3,'phone':'13800000003','identity':2}],'positions':[" + JOB
                + ",{'userId':3,'name':'调酒师','workId':21,'cityName':'北京市','status':2}],'chats':[{'userId':2,'targetId':3}]}");
        d.tap("haveChat");
        // A talent without a published résumé gets the offer screen instead of a chat, still on
        // the job page.
        d.await(() -> d.findOrNull("\"90天不限人数畅聊\"") != null);
        assertTrue(d.top() instanceof JobDetailsActivity);
        d.tap("getFreeChat");
        assertTrue(d.texts().contains("选择人才身份时,完善简历后并发布成功，可获得回复消息免费资格。"));
        d.tap("\"去完善\"");
        d.await(() -> d.top() instanceof UpdataResumeWebViewActivity);

        // Boss 3 was seeded without a password and never signed in, so he has no IM account;
        // tapping chat only toasts and stays on the job page.
        d.back();
        d.back();
        openJob("调酒师");
        d.tap("haveChat");
        assertTrue(d.toastShown("当前用户未开通聊天服务"));
        assertTrue(d.top() instanceof JobDetailsActivity);
    }

    @Test
    public void chatGateForABossRefusalLeadsToTheTaskList() throws Exception {
        d = AppDriver.withState("{'users':[" + BOSS + "," + TALENT + "],'resumes':[" + RESUME + "]}");
        d.launchToMain();
        d.signIn("13800000001", "boss123");
        // A signed-in boss sees the talent's published résumé in the list.
        d.await(() -> d.findOrNull("\"小李\"") != null);
        d.tap("\"小李\"");
        d.await(() -> d.top() instanceof ResumDetailActivity && d.findOrNull("haveChat") != null);
        d.waitFor(1000);
        d.tap("haveChat");
        d.await(() -> d.findOrNull("getFreeChat") != null);
        d.tap("getFreeChat");
        d.await(() -> d.findOrNull("\"永久免费\"") != null && d.texts().contains("免费畅聊10人"));
        // Boss 1 has no enterprise verification seeded, so publishing a job is refused and the
        // enterprise form opens.
        d.tap("\"发布职位\"");
        assertTrue(d.toastShown("请先完成企业认证！"));
        assertTrue(d.top() instanceof com.belvenor.ui.activity.EnterPriseAuthActivity);
    }

    /** Opened with the greeting as text, the chat opens and 打招呼 sends that text. */
    @Test
    public void aGreetingGivenAsTextIsSent() throws Exception {
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + "],'resumes':[" + RESUME + "],'positions':[" + JOB + "]}");
        // Starts the chat directly through the companion with a greeting string, bypassing the job
        // page's button.
        ChatActivity.Companion.startActivity(d.top(), "YZ1", "您好，我想应聘烤鸭师", "王老板", true);
        d.waitFor(100);
        assertTrue(d.screen(), d.top() instanceof ChatActivity);
        d.tap("cat_f");
        d.tap("cat_l");
        d.await(() -> shows("userContent", "您好，我想应聘烤鸭师"));
    }

    /** A talent taps chat before the chat-card plans have come (or when they failed): the offer opens, with no plans. */
    @Test
    public void theChatOfferOpensBeforeItsPlansHaveCome() throws Exception {
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + "],'positions':[" + JOB + "]}");
        ((JobDetailsActivity) d.top()).setChatMemberBean(null); // the plans' answer not yet here
        // Clears earlier toasts so the check below sees only those raised by the tap.
        d.toasts();
        d.tap("haveChat");
        d.await(() -> d.findOrNull("getFreeChat") != null);
        assertFalse("no failure shown", d.toasts().contains("网络异常"));
    }

    /** Another boss asks for free chat on a job before the task list has come: the task list opens, empty. */
    @Test
    public void theFreeChatTasksOpenBeforeTheyHaveCome() throws Exception {
        d = AppDriver.withState("{'users':[" + BOSS + ",{'userId':3,'phone':'13800000003','password':'boss456','identity':2}],'positions':[" + JOB + "]}");
        d.launchToMain();
        d.signIn("13800000003", "boss456");
        // Opens the job page directly, since this boss's own list does not lead to boss 1's job.
        JobDetailsActivity.Companion.startActivity(d.top(), 0, 10, 1, 1, 20);
        d.waitFor(100);
        d.await(() -> d.top() instanceof JobDetailsActivity && d.findOrNull("haveChat") != null);
        d.quiet(); // the chat-card plans and tasks have come
        ((JobDetailsActivity) d.top()).setTaskListBean(null); // as if the tasks had not
        d.tap("haveChat");
        d.await(() -> d.findOrNull("getFreeChat") != null);
        d.tap("getFreeChat");
        // With no tasks, the offer's free-chat choice still opens its list and leaves the job page
        // on top.
        assertTrue(d.top() instanceof JobDetailsActivity);
    }

    @Test
    public void blockThenReportWithEvidence() throws Exception {
        talentOpensTheJob("{'users':[" + BOSS + "," + TALENT + "],'resumes':[" + RESUME + "],'positions':[" + JOB + "]}");
        d.tap("haveChat");
        assertTrue(d.waitUntil(() -> d.top() instanceof ChatActivity));
        // Blocking from the chat's menu replaces the input with a notice.
        d.tap("switchChecck");
        d.tap("block");
        d.tap("submit");
        d.await(() -> d.texts().contains("已将对方加入黑名单，无法发送消息"));
        assertNull(d.findOrNull("inputEdit"));
        d.back();
        // Reopening the chat from the job page must restore the blocked state.
        d.tap("haveChat");
        assertTrue("a blocked peer stays blocked", d.waitUntil(() -> d.top() instanceof ChatActivity
                && d.texts().contains("已将对方加入黑名单，无法发送消息") && d.findOrNull("inputEdit") == null));

        // A report needs content and then evidence; each missing piece has its own toast.
        d.tap("report2");
        d.tap("submit");
        assertTrue(d.toastShown("请输入举报内容"));
        d.type("inputReport", "发布虚假职位");
        d.tap("submit");
        assertTrue(d.toastShown("请输入举报凭证"));
        d.tap("addImage");
        d.pick(picture(d.app));
        d.await(() -> d.findOrNull("showImageReport") == null);
        d.tap("submit");
        assertTrue(d.toastShown("举报成功，我们会尽快核实处理"));
        assertNull(d.findOrNull("inputReport"));
    }

    /** The media store answering the picked video's path, as the system's provider would. */
    static class Media extends ContentProvider {
        /**
         * Returned as the single DATA value for every query.
         */
        private final String path;

        Media(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with the DATA column, whatever the URI, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert gives null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
