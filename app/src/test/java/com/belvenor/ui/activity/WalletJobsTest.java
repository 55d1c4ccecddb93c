/*
 * Drives the wallet screens of a signed-in user through AppDriver under Robolectric. Each test
 * first calls mine, which builds the driver from a seeded server state, signs in a user holding
 * 500 yuan with one verification row, and waits on Mine. From Mine the tests tap into the withdraw
 * screen, the account list or the income history. The seeded cards and records decide what those
 * screens show. Tests that need a second state stop the driver and call mine again, which replaces
 * d.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J-33 … J-35: withdrawing the balance, the withdrawal accounts and the asset history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WalletJobsTest {
    /**
     * Three accounts for user 1. Card 1 is the only one with cardStatus 1, and
     * withdrawToTheDefaultCard expects its bank on the withdraw screen. Card 2 has a non-numeric
     * account number and is made the default in manageAccounts. Card 3 has no status and is the
     * one deleted there.
     */
    private static final String CARDS = "'cards':[{'cardId':1,'userId':1,'cardHolderName':'张三','cardNo':'6222020200112233445','cardBank':'中国工商银行','cardStatus':1},"
            + "{'cardId':2,'userId':1,'cardHolderName':'张三','cardNo':'zs@example.com','cardBank':'支付宝'},"
            + "{'cardId':3,'userId':1,'cardHolderName':'张三','cardNo':'6216610200016587010','cardBank':'中国银行'}]";
    private AppDriver d;

    @After
    public void stop() {
        if (d != null) d.stop();
    }

    /** A signed-in talent with 500 yuan whose real-name verification has the given status, on the Mine screen. */
    private void mine(int verified, String more) throws Exception {
        // The status is spliced in unquoted, so it must be an integer. The extra state goes after
        // the verifications array and must begin with a comma, which is why callers pass "," +
        // CARDS.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc12345','balance':500}],"
                + "'verifications':[{'userId':1,'type':1,'status':" + verified + "}]" + more + "}");
        d.launchToMain();
        d.signIn("13800000001", "abc12345");
        d.tap("ivSearMine");
        // The seeded balance of 500 is shown with one decimal place, so waiting for "500.0元"
        // confirms Mine has loaded the user's wallet.
        assertTrue(d.waitUntil(() -> d.texts().contains("500.0元")));
    }

    private void toast(String text) {
        // Uses the toast check shared with PaymentJobsTest, so both suites assert toasts the same
        // way.
        PaymentJobsTest.toast(d, text);
    }

    private void withdrawScreen() {
        d.tap("flWithDraw");
        // The screen counts as ready only once it shows the full 500.0 as withdrawable, so later
        // amount checks run against the loaded balance.
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof WithDrawActivity && d.texts().contains("可提现金额500.0元")));
    }

    @Test
    public void withdrawToTheDefaultCard() throws Exception {
        mine(2, "," + CARDS);
        withdrawScreen();
        assertEquals("中国工商银行", d.text("bank_type"));
        d.type("recharge_price_detail", "150");
        // Worked number: typing 150 gives a fee of 1.50, which is 1% of the amount, shown with two
        // decimals.
        assertEquals("手续费:1.50元", d.text("other_monery"));
        d.tap("withdrawcash_button");
        toast("提交成功");
        // 500 − 150 = 350, so the shown balance drops by the amount alone; the 1.50 fee is not
        // subtracted from it here.
        assertTrue(d.waitUntil(() -> d.top() instanceof com.belvenor.ui.activity.mine.MineActivity && d.texts().contains("350.0元")));
    }

    @Test
    public void amountRules() throws Exception {
        mine(2, "," + CARDS);
        withdrawScreen();
        // The amount field limits decimals: "123.456" is cut to "123.45", a lone "." becomes "0.",
        // and "05" leaves just "0".
        d.type("recharge_price_detail", "123.456");
        assertEquals("two decimals at most", "123.45", d.text("recharge_price_detail"));
        d.type("recharge_price_detail", ".");
        assertEquals("0.", d.text("recharge_price_detail"));
        d.type("recharge_price_detail", "05");
        assertEquals("0", d.text("recharge_price_detail"));
        // An amount of 0 is refused by the greater-than-zero rule before the minimum is checked.
        d.tap("withdrawcash_button");
        toast("提现金额需大于0");
        // 99.99 passes the greater-than-zero check but falls one cent short of the 100 minimum.
        d.type("recharge_price_detail", "99.99");
        d.tap("withdrawcash_button");
        toast("最低提现金额为100元");
        // 500.01 is one cent over the balance. That case warns in the label and disables the
        // button rather than toasting.
        d.type("recharge_price_detail", "500.01");
        assertEquals("超出可提现金额", d.text("can_withdraw_money"));
        assertFalse(d.find("withdrawcash_button").isEnabled());
        // Withdrawing all fills in the balance with the same one-decimal form that Mine uses.
        d.tap("with_tv_click"); // 全部提现
        assertEquals("500.0", d.text("recharge_price_detail"));
        assertTrue(d.find("withdrawcash_button").isEnabled());
        // An empty amount disables the button again, and the screen stays open throughout.
        d.type("recharge_price_detail", "");
        assertFalse(d.find("withdrawcash_button").isEnabled());
        assertTrue(d.top() instanceof WithDrawActivity);
    }

    @Test
    public void verificationGate() throws Exception {
        // Status 1 is a pending review: a toast answers and Mine stays on top.
        mine(1, "");
        d.tap("flWithDraw");
        toast("待审核");
        assertTrue(d.top() instanceof com.belvenor.ui.activity.mine.MineActivity);
        d.stop();
        // Statuses 0 and 3 both send the user to the verification form. Each status gets a fresh
        // driver, stopped before the next mine call replaces d.
        for (int status : new int[] {0, 3}) {
            mine(status, "");
            d.tap("flWithDraw");
            assertTrue(d.screen(), d.top() instanceof UserAuthActivity);
            d.stop();
        }
        mine(0, "");
        // Opening the screen directly skips Mine's own check. The refusal then comes from the
        // server and still routes to the form.
        d.open(new Intent(d.app, WithDrawActivity.class)); // the server's own gate: code 400
        toast("请先完成个人身份认证");
        assertTrue(d.waitUntil(() -> d.top() instanceof UserAuthActivity));
    }

    private void accounts() {
        d.tap("linear_account");
        // The list counts as loaded once the seeded cards' holder name appears.
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof BankCardActivity && d.texts().contains("张三")));
    }

    @Test
    public void manageAccounts() throws Exception {
        mine(2, "," + CARDS);
        withdrawScreen();
        accounts();
        // Makes card 2 the default. After going back, the withdraw screen switches its bank label
        // to that account's bank.
        d.tapInRow("recyclerView", "zs@example.com", "wallet_select_default");
        d.back();
        assertTrue(d.screen(), d.waitUntil(() -> "支付宝".equals(d.text("bank_type"))));
        accounts();
        // Deleting card 3 must remove its number from the list without leaving the screen.
        d.tapInRow("recyclerView", "6216610200016587010", "wallet_account_delete");
        assertTrue(d.screen(), d.waitUntil(() -> !d.texts().contains("6216610200016587010")));
        // Tapping a row picks that account for this withdrawal only; after a 1000 ms wait, both
        // bank and number must show card 1.
        d.tap("\"6222020200112233445\""); // withdraw to this one rather than the default
        assertTrue(d.screen(), d.top() instanceof WithDrawActivity);
        d.waitFor(1000);
        assertEquals("中国工商银行", d.text("bank_type"));
        assertEquals("6222020200112233445", d.text("account_number"));
    }

    @Test
    public void moreAccountsLoadTheNextPage() throws Exception {
        StringBuilder cards = new StringBuilder(",'cards':[");
        // Builds 21 cards with only card 1 as default. Numbers end in 10 + i, so card 1 ends
        // "…33411" and card 21 ends "…33431". That is one more card than the 20 the first page
        // must hold.
        for (int i = 1; i <= 21; i++) cards.append(i > 1 ? "," : "").append("{'cardId':").append(i).append(",'userId':1,'cardHolderName':'张三','cardNo':'62220202001122334").append(10 + i).append("','cardBank':'中国银行','cardStatus':").append(i == 1 ? 1 : 0).append('}');
        mine(2, cards.append(']').toString());
        withdrawScreen();
        accounts();
        RecyclerView list = (RecyclerView) d.find("recyclerView");
        // Scrolls near the end, then pulls up (false) on the refresh layout to ask for the next
        // page.
        list.scrollToPosition(19);
        d.waitFor(300);
        d.pull("smartRefreshLayout", false);
        assertTrue(d.screen(), d.waitUntil(() -> list.getAdapter().getItemCount() > 20));
        d.waitFor(500);
        // After a settling wait the count must be exactly 21, so page two brings only the one new
        // card.
        assertEquals(21, list.getAdapter().getItemCount()); // page 2 adds the 21st, not page 1 again
    }

    @Test
    public void addBankCardAndAlipayAccount() throws Exception {
        mine(2, "," + CARDS);
        withdrawScreen();
        accounts();
        // Picks the bank row bank_ccb_rel. The form's title and the bank later shown on the
        // withdraw screen come from that choice.
        d.tap("llAddBank");
        d.tap("add_bank_account");
        d.tap("bank_ccb_rel");
        assertEquals("添加银行卡", d.text("tv_default_title"));
        d.type("add_bank_card_user_edit", "李四");
        d.type("add_bank_card_num_edit", "6217000010001234567");
        // The number is grouped in fours while typing: 19 digits become four groups of four plus
        // "567".
        assertEquals("6217 0000 1000 1234 567", d.text("add_bank_card_num_edit"));
        d.tap("add_card_btn");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof WithDrawActivity));
        d.waitFor(1000);
        // The new card becomes the withdraw screen's chosen account.
        assertEquals(d.screen(), "中国建设银行", d.text("bank_type"));

        accounts();
        // The list shows the number without spaces, so the grouping is for display only.
        assertTrue(d.texts().contains("6217000010001234567"));
        d.tap("llAddBank");
        d.tap("add_alipay_account");
        // The same input field serves two steps. The first tap checks the account and shows a
        // confirmation naming it; the holder name is typed next and the second tap saves.
        d.type("add_alipay_card_num_edit", "ls@example.com");
        d.tap("add_alipay_card_btn");
        assertTrue(d.texts().contains("支付宝账号ls@example.com已验证成功"));
        d.type("add_alipay_card_num_edit", "李四");
        d.tap("add_alipay_card_btn");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof WithDrawActivity));
        d.waitFor(1000);
        assertEquals(d.screen(), "ls@example.com", d.text("account_number"));
    }

    @Test
    public void history() throws Exception {
        // Two records: a withdrawal of 120 and a later income of 5.
        mine(2, ",'records':[{'id':1,'userId':1,'money':120,'recordsInfo':'提现','createTime':'2024-05-01 10:00:00'},"
                + "{'id':2,'userId':1,'money':5,'recordsInfo':'邀请收益','createTime':'2024-05-02 10:00:00'}]");
        d.tap("flIncomeDetail");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("邀请收益")));
        String t = d.texts();
        // The later income must come before the older withdrawal, and both amounts show with one
        // decimal.
        assertTrue(t, t.indexOf("邀请收益") < t.indexOf("提现") && t.contains("5.0") && t.contains("120.0")); // newest first
        d.stop();

        StringBuilder records = new StringBuilder(",'records':[");
        // 21 records worth 1 to 21 yuan, all with one createTime. Only record 1 has the distinct
        // label 最早一笔, and it is expected to appear only after the next page loads.
        for (int i = 1; i <= 21; i++) records.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'userId':1,'money':").append(i).append(",'recordsInfo':'").append(i == 1 ? "最早一笔" : "邀请收益").append("','createTime':'2024-05-01 10:00:00'}");
        mine(2, records.append(']').toString());
        d.tap("flIncomeDetail");
        assertTrue(d.screen(), d.waitUntil(() -> d.texts().contains("邀请收益")));
        RecyclerView list = (RecyclerView) d.find("recyclerView");
        list.scrollToPosition(19);
        d.waitFor(300);
        d.pull("smartRefreshLayout", false); // no pull-down first: the first page's count already allows a next page
        assertTrue(d.screen(), d.waitUntil(() -> list.getAdapter().getItemCount() > 20));
        // Row index 20 is the 21st entry, the one page two added.
        list.scrollToPosition(20);
        d.waitFor(300);
        assertTrue(d.screen(), d.texts().contains("最早一笔"));
    }
}
