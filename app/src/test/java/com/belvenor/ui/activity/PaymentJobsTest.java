/*
 * Tests the membership, add-on pack and chat-card purchases. mine() seeds one user with extra
 * fields, signs in and opens Mine. The Alipay answer comes from a static resultStatus field on
 * PayTask, which pays() sets and the teardown resets to 6001. Because that field outlives each
 * test, the reset keeps tests from affecting each other. sent() recovers request bodies from
 * OkHttp log lines so each test can check which mtId was ordered, and toast() polls until the
 * expected message appears.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** J-30 … J-32: membership, add-on pack and chat card, paid through the Alipay and WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PaymentJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        // With 6001 in place, a submit without another pays() call ends in the cancel toast, and
        // no later test inherits a success status.
        pays("6001");
        if (d != null) d.stop();
    }

    /** A signed-in user on the Mine screen. */
    private void mine(String user) throws Exception {
        // The fragment is spliced into the user object: for example, "'identity':2" gives
        // {'userId':1,'phone':…,'password':…,'identity':2}.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc12345'," + user + "}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc12345");
        d.tap("ivSearMine");
        assertTrue(d.waitUntil(() -> d.texts().contains("%）"))); // personalCenter answered
        d.awaitAnswer("chatMember"); // the chat-card shop reads it
    }

    /** Test code only: what the Alipay stand-in answers from now on. */
    private static void pays(String status) {
        // ReflectionHelpers writes the static field by name, so the field must exist under exactly
        // this name on the PayTask class on the test classpath.
        ReflectionHelpers.setStaticField(com.alipay.sdk.app.PayTask.class, "resultStatus", status);
    }

    /** Waits for a toast containing the text. */
    private void toast(String text) {
        toast(d, text);
    }

    /**
     * This overload is static and takes a driver so other test classes in the package can use it.
     */
    static void toast(AppDriver d, String text) {
        StringBuilder seen = new StringBuilder();
        // Each poll appends what d.toasts() returned, so a toast seen in one poll is still found
        // in the next and is listed in the failure message.
        if (!d.waitUntil(() -> seen.append(d.toasts()).indexOf(text) >= 0)) throw new AssertionError(text + " " + seen + "\n" + d.screen());
    }

    /** The JSON body of the app's last request to the given LoginAPI path, read off its HTTP log. */
    private static String sent(String path) {
        String body = null;
        boolean in = false;
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("Okhttp3")) {
            // Each line starting "--> " or "<-- " begins a new block, and only a POST whose URL
            // has "/path " opens a matching one. For example, "--> POST …/alipay http/1.1" sets in
            // to true, a following {"mtId":3} becomes the body, and "<-- 200" clears in again.
            if (l.msg.startsWith("--> ") || l.msg.startsWith("<-- ")) in = l.msg.startsWith("--> POST ") && l.msg.contains("/" + path + " ");
            else if (in && l.msg.startsWith("{")) body = l.msg;
        }
        // Later matches overwrite earlier ones, so the last request wins, and null is returned
        // when no POST to the path was logged.
        return body;
    }

    @Test
    public void buyVipUnpaidSaysSoWeChatPaysNothingPaidReachesPaySuccess() throws Exception {
        mine("'identity':2");
        d.tap("tvMember");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("铂金会员")));
        assertEquals("the permanent plan is the default", "10次/天", d.text("tvTimes"));
        d.tap("\"铂金会员\"");
        assertEquals("20次/天", d.text("tvTimes"));
        d.tap("btnSubmit"); // Alipay is the default way
        toast("取消支付");
        // mtId 3 is the plan picked by the tap above, which moved the times from 10 to 20 per day.
        assertTrue(sent("alipay"), sent("alipay").contains("\"mtId\":3"));
        assertTrue(d.top() instanceof MemberCenterActivity);

        d.tap("llWXPay");
        d.tap("btnSubmit");
        // With no WeChat installed there is no toast or screen change to wait for, so a fixed wait
        // is used.
        d.waitFor(1500);
        assertTrue(sent("wxpay"), sent("wxpay").contains("\"mtId\":3"));
        assertTrue("no WeChat here: nothing paid", d.top() instanceof MemberCenterActivity);

        // 9000 makes the Alipay step report success, and the app moves on to PaySuccessActivity.
        pays("9000");
        d.tap("llAliPay");
        d.tap("btnSubmit");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof PaySuccessActivity));
        assertTrue(d.waitUntil(() -> d.text("tvTime").startsWith("会员有效期：")));
    }

    @Test
    public void payOutcomesPendingAndFailureStayOnTheShop() throws Exception {
        mine("'identity':1");
        d.tap("tvMember");
        assertTrue(d.waitUntil(() -> d.texts().contains("黄金会员")));
        // 8000 yields the pending toast, and 4000 the same cancel toast as 6001, yet both leave
        // the user in the shop.
        pays("8000");
        d.tap("btnSubmit");
        toast("支付结果确认中");
        pays("4000");
        d.tap("btnSubmit");
        toast("取消支付");
        assertTrue(d.top() instanceof MemberCenterActivity);
    }

    @Test
    public void buyAddOnPack() throws Exception {
        // Seeds a membership that runs far into the future, on which the add-on pack is bought.
        mine("'identity':2,'mtId':2,'memberUntil':'2099-12-31'");
        d.tap("tvAddMemberBuy");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("50份简历")));
        d.tap("\"50份简历\"");
        d.tap("btnSubmit");
        toast("取消支付");
        // The 50-résumé pack orders mtId 13.
        assertTrue(sent("alipay"), sent("alipay").contains("\"mtId\":13"));
        pays("9000");
        d.tap("btnSubmit");
        toast("加油包购买成功");
        // A successful add-on purchase returns to MineActivity.
        assertTrue(d.waitUntil(() -> d.top() instanceof com.belvenor.ui.activity.mine.MineActivity));
    }

    @Test
    public void buyChatCardOnMine() throws Exception {
        mine("'identity':2");
        d.tap("tvChatVipBuy");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("365天不限人数畅聊")));
        d.tap("\"12个月\"");
        d.tap("openVip");
        d.tap("\"确认支付\""); // Alipay is the default way
        toast("取消支付");
        // The 12-month card orders mtId 23.
        assertTrue(sent("alipay"), sent("alipay").contains("\"mtId\":23"));
        pays("9000");
        // The first, cancelled attempt is followed by a second one through the shop entry, now
        // with a success status.
        d.tap("tvChatVipBuy");
        d.tap("openVip");
        d.tap("\"确认支付\"");
        toast("您已成功购买畅聊卡");
    }

    @Test
    public void freeChatTasksLeadToTheirScreens() throws Exception {
        mine("'identity':2");
        d.tap("getFreeChat");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("永久免费")));
        assertTrue(d.texts().contains("免费畅聊10人"));
        d.tap("\"完成企业认证\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof EnterPriseAuthActivity));
        d.back();
        d.tap("\"发布职位\"");
        // Publishing requires company verification, so the app shows a toast and stays on the
        // verification screen.
        toast("请先完成企业认证！");
        assertTrue(d.top() instanceof EnterPriseAuthActivity);
        d.back();
        d.tap("\"完善公司主页\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        assertEquals("公司主页", d.top().getIntent().getStringExtra("title"));
        // The first driver is stopped before mine() builds a new one into d.
        d.stop();

        mine("'identity':1"); // a talent is told to publish a résumé
        d.tap("getFreeChat");
        d.tap("\"去完善\"");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof UpdataResumeWebViewActivity));
        assertEquals("发布简历", d.top().getIntent().getStringExtra("title"));
    }
}
