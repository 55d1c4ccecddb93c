/*
 * Starts one local Server for the whole class from a JSON state file and points the app's own
 * network client at it, so each test calls RxLoginAPI the way the presenters do. The tests cover
 * registration and login with SMS codes, a boss's posting going through review and search,
 * applications and favourites, the daily contact-unlock quota, and withdrawals. call() hands
 * RxLoginAPI a Subscriber and keeps idling the Robolectric main looper until an answer lands. ok()
 * and refused() then read the bean's code and message by reflection. start() must run before any
 * test and stop() after all of them, because every test shares the one server and the redirected
 * client.
 */
package com.belvenor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelvalin.http.model.login.RxLoginAPI;
import com.pelvalin.http.model.login.request.ChackCanOrderParam;
import com.pelvalin.http.model.login.request.CoachListBossParam;
import com.pelvalin.http.model.login.request.LoginParam;
import com.pelvalin.http.model.login.request.LookPhoneParam;
import com.pelvalin.http.model.login.request.PhoneCountParam;
import com.pelvalin.http.model.login.request.RegisteredParam;
import com.pelvalin.http.model.login.request.ResetPasswordParam;
import com.pelvalin.http.model.login.request.RetrieveParam;
import com.pelvalin.http.model.login.request.SaveWithParam;
import com.pelvalin.http.model.login.request.SearchParam;
import com.pelvalin.http.model.login.request.SendSmsCodeParam;
import com.pelvalin.http.model.login.request.SendValidSmsCodeParam;
import com.pelvalin.http.model.login.response.ChackCanOrderInfo;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.pelvalin.http.model.login.response.LookPhoneInfo;
import com.pelvalin.http.model.login.response.PhoneCountInfo;
import com.pelvalin.http.model.login.response.RetrieveInfo;
import com.pelvalin.http.model.login.response.SendSmsCodeInfo;
import com.pelvalin.http.model.login.response.SendValidSmsCodeInfo;
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss;
import com.pelvalin.http.model.login.response_new.JobDetailsBean;
import com.pelvalin.http.model.login.response_new.RecruitDataBean;
import com.pelvalin.http.model.login.response_new.StatusDataBean;
import com.pelvalin.http.net.KJJAPIClient;
import com.pelvalin.http.net.ModelCProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

import rx.Subscriber;

/** The backend stand-in driven through the app's own network layer (RxLoginAPI, KJJAPIClient). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendContractTest {
    // boss 1 (白银 VIP, company verified, 4 contacts taken today), seeker 2 (résumé 1, verified, 150 元),
    // seeker 3 (résumé 2), user 4 (nothing); posting 1 in 北京 is open.
    private static final String STATE = "{'users':[{'userId':1,'phone':'13800000001','password':'secret1','identity':2,'mtId':1,"
            + "'memberUntil':'2099-12-31','companyName':'星辰餐饮','companyType':'餐饮','companyScale':'20-99人','companyFina':'未融资',"
            + "'companyAddr':'北京市朝阳区','companyIntro':'连锁餐厅','companyImgUrl':'c.png'},{'userId':2,'phone':'13800000002','balance':150},"
            + "{'userId':3,'phone':'13800000003'},{'userId':4,'phone':'13800000004'}],"
            + "'verifications':[{'userId':1,'type':2,'status':2},{'userId':2,'type':1,'status':2}],"
            + "'resumes':[{'id':1,'userId':2,'nickname':'小王','jobTypeId':21,'price':'5000','cityName':'北京市','phone':'13800000002','published':true},"
            + "{'id':2,'userId':3,'nickname':'小李','phone':'13800000003','published':true}],"
            + "'positions':[{'id':1,'userId':1,'name':'服务员','workId':21,'price':'5000','cityName':'北京市','workAddr':'北京市朝阳区','status':2}],"
            + "'cards':[{'cardId':1,'userId':2,'cardNo':'13800000002','cardBank':'支付宝','cardHolderName':'王二','cardStatus':1}],"
            + "'unlocks':[{'userId':1,'targetId':91,'time':'NOW'},{'userId':1,'targetId':92,'time':'NOW'},"
            + "{'userId':1,'targetId':93,'time':'NOW'},{'userId':1,'targetId':94,'time':'NOW'}]}";
    /**
     * Shared by every test in the class, so any change one test makes to the server's data is
     * still there for the tests that run after it.
     */
    private static Server server;
    /**
     * The domain the app was configured with, kept so stop() can put it back for test classes that
     * run later.
     */
    private static String appBaseUrl;

    @BeforeClass
    public static void start() throws Exception {
        // The state is written to a temporary file because Server.start takes a path, not the JSON
        // text itself.
        File state = File.createTempFile("state", ".json");
        state.deleteOnExit();
        // The four seeded unlocks carry the literal time NOW. Replacing it with the current
        // timestamp in "yyyy-MM-dd HH:mm:ss" stamps them as taken today, which is what the quota
        // test depends on.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // STATE is written with single quotes to avoid escaping inside a Java literal. None of its
        // values contains an apostrophe, so swapping every single quote for a double quote yields
        // valid JSON.
        Files.write(state.toPath(), STATE.replace('\'', '"').replace("NOW", now).getBytes(StandardCharsets.UTF_8));
        // Port 0 is passed and the real address is read back through baseUrl(), so useBaseUrl
        // below must come after the server has started.
        server = Server.start(0, state.getPath());
        // Must be read before useBaseUrl overwrites the domain, or stop() would restore the test
        // server's address.
        appBaseUrl = ModelCProxy.getInstance().getDomanName();
        useBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stop() throws Exception {
        // The server is stopped first, then the app's domain is restored and the cached client
        // dropped, so no later client is built against the dead server.
        server.stop();
        useBaseUrl(appBaseUrl);
    }

    /** KJJAPIClient reads the base URL once, so its shared instance is dropped for the next call to build anew. */
    private static void useBaseUrl(String url) throws Exception {
        // The domain has to be set before the instance is cleared: the next KJJAPIClient build
        // reads whatever ModelCProxy holds at that moment.
        ModelCProxy.getInstance().setDomanName(url);
        // Reflection on the private static field mInstance. Renaming that field makes this throw
        // NoSuchFieldException and fails every test in the class at setup.
        Field client = KJJAPIClient.class.getDeclaredField("mInstance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void registerThenLoginAndAWrongPasswordIsRefused() {
        String p = "13900000001";
        // A phone that is not in the seed yet, so isRegister starts at 0. Registering it below
        // flips isRegister to 1.
        RetrieveInfo before = call(s -> RxLoginAPI.retrieve(0, new RetrieveParam(p), s));
        assertEquals(0, ok(before).getData().isRegister());
        SendSmsCodeInfo sent = ok(sms(p, 1));
        // Reads back the code the server issued for this phone, since the test cannot receive a
        // real SMS.
        String code = server.lastSmsCode(p);
        // Validation takes the code together with the data returned by sendsmscode. The same code
        // still registers on the next lines, so validating does not use it up.
        SendValidSmsCodeInfo valid = call(s -> RxLoginAPI.sendvalidsmscode(0, new SendValidSmsCodeParam(code, sent.getData()), s));
        assertTrue(ok(valid).getData().getValid());
        // other(code) always differs from the issued code, so this rejection proves the server
        // checks the code. Because the right code still works on the next line, a failed attempt
        // does not burn it.
        refused(call(s -> RxLoginAPI.registered(0, new RegisteredParam(p, "secret1", "", other(code)), s)), "验证码错误");
        LoginAndRegisterInfo reg = call(s -> RxLoginAPI.registered(0, new RegisteredParam(p, "secret1", "", code), s));
        // A fresh registration gets identity 1, unlike the seeded boss, who has identity 2.
        assertEquals(1, (int) ok(reg).getData().getIdentity());
        RetrieveInfo after = call(s -> RxLoginAPI.retrieve(0, new RetrieveParam(p), s));
        assertEquals(1, ok(after).getData().isRegister());
        LoginAndRegisterInfo in = ok(login(p, "secret1", null));
        // Logging in by password must return the same userId the registration produced, with the
        // phone number as userName.
        assertEquals(reg.getData().getUserId(), in.getData().getUserId());
        assertEquals(p, in.getData().getUserName());
        refused(login(p, "secret2", null), "密码错误");
        refused(login("13900000002", "secret1", null), "未注册");
    }

    @Test
    public void smsCodesAreBoundToPhonePurposeAndOneUse() {
        // Purpose 1 is refused for a phone that is already registered and purpose 2 for an unknown
        // one, so the purpose decides which phones may get a code.
        refused(sms("13800000002", 1), "已注册");
        refused(sms("13900000009", 2), "未注册");
        ok(sms("13800000002", 3));
        // A second request for the same phone and purpose right away is refused with the 60-second
        // message.
        refused(sms("13800000002", 3), "60秒");
        String code = server.lastSmsCode("13800000002");
        // The wrong code fails, the issued code then succeeds once, and reusing it fails: each
        // code is good for one login.
        refused(login("13800000002", null, other(code)), "验证码错误");
        ok(login("13800000002", null, code));
        refused(login("13800000002", null, code), "验证码错误");

        ok(sms("13800000003", 2));
        String reset = server.lastSmsCode("13800000003");
        // A code issued for purpose 2 is refused by login, showing that codes are bound to their
        // purpose. The same code is then accepted by resetPassword.
        refused(login("13800000003", null, reset), "验证码错误");
        ok(call(s -> RxLoginAPI.resetPassword(0, new ResetPasswordParam("13800000003", "newpass1", reset), s)));
        ok(login("13800000003", "newpass1", null));
    }

    @Test
    public void aBossPostingIsListedAfterReviewFilteredAndFoundBySeekers() throws Exception {
        // getWeb with type 4 returns in its data the URL of the posting form that the app's web
        // view would open.
        StatusDataBean web = call(s -> RxLoginAPI.getWeb(0, json("type", "4", "userId", "1"), s));
        String page = post(ok(web).getData(), "name", "收银主管", "workId", "22", "positionType", "2", "price", "6000",
                "cityName", "上海市", "workAddr", "上海市浦东新区");
        // The page itself is passed as the failure message, so a failed assertion shows what the
        // server returned.
        assertTrue(page, page.contains("职位已提交"));
        // Before review the new posting is not searchable, so the list is empty.
        assertEquals(Collections.emptyList(), ids(call(s -> RxLoginAPI.searchPosition(0, new SearchParam("收银", 1, 20), s))));
        // Approves the posting as an admin would. It gets id 2 because the seed already holds
        // posting 1, and the listings below expect id 2.
        post(server.baseUrl() + "admin", "kind", "position", "id", "2", "decision", "approve");

        assertEquals(Arrays.asList(2), ids(call(s -> RxLoginAPI.coachListBoss(0, new CoachListBossParam(1, "上海市", 22, 1, 20), s))));
        // City "上海" is not the stored full name and workId 21 is not the posting's 22, so nothing
        // is listed.
        assertEquals(Collections.emptyList(), ids(call(s -> RxLoginAPI.coachListBoss(0, new CoachListBossParam(1, "上海", 21, 1, 20), s))));
        // Posting 1 has workId 21, yet workId 20 still lists it, so this filter does not require
        // an exact workId match.
        assertEquals(Arrays.asList(1), ids(call(s -> RxLoginAPI.coachListBoss(0, new CoachListBossParam(1, "北京市", 20, 1, 20), s))));
        assertEquals(Arrays.asList(2), ids(call(s -> RxLoginAPI.searchPosition(0, new SearchParam("收银", 1, 20), s))));
    }

    @Test
    public void applicationAndFavouritesReachTheBossRecruitData() {
        // User 4 has no résumé, so applying is refused with the message asking for a published
        // résumé.
        refused(deliver("4", "1", "1"), "发布简历");
        ok(deliver("2", "1", "1"));
        // The same type-1 record for the same user and posting is refused as a duplicate. Type 3
        // on the next line is a separate record and is accepted.
        refused(deliver("2", "1", "1"), "已投递");
        ok(deliver("2", "1", "3"));
        JobDetailsBean seen = call(s -> RxLoginAPI.jobDetail(0, json("type", "1", "id", "1", "mtType", "0", "userId", "2"), s));
        // Seen by seeker 2, the posting reports status 2 for both the résumé and the call after
        // the records just made.
        assertEquals(2, ok(seen).getData().getResumeStatus());
        assertEquals(2, seen.getData().getCallStatus());
        JobDetailsBean own = call(s -> RxLoginAPI.jobDetail(0, json("type", "1", "id", "1", "mtType", "0", "userId", "1"), s));
        // Seen by its owner, the same posting counts one résumé and one call.
        assertEquals(1, ok(own).getData().getResumeNum());
        assertEquals(1, own.getData().getCallNums());

        // Type "0" returns the boss's recruit rows; the first row must be posting 1, with
        // collectStatus 1 before the boss collects.
        RecruitDataBean.DataBean row = recruit("0").get(0);
        assertEquals(1, row.getCoachDetailId());
        assertEquals("服务员", row.getPositionName());
        assertEquals(1, row.getCollectStatus());
        // The boss records a type-2 entry naming seeker 2 as otherUserId, after which the type-3
        // and type-1 lists both report collectStatus 2.
        ok(call(s -> RxLoginAPI.deliverAndCollection(0, json("userId", "1", "positionId", "1", "type", "2", "otherUserId", "2"), s)));
        assertEquals(2, recruit("3").get(0).getCollectStatus());
        assertEquals(2, recruit("1").get(0).getCollectStatus());
    }

    @Test
    public void contactUnlocksStopWhenTheDailyQuotaRunsOut() {
        // Boss 1 is a member with four unlocks already stamped today: mtStatus 0 and a count of 1
        // mean one unlock is left.
        PhoneCountInfo count = call(s -> RxLoginAPI.phoneCount(0, new PhoneCountParam(1, 1), s));
        assertEquals(0, ok(count).getData().getMtStatus());
        assertEquals(1, count.getData().getCount());
        assertEquals(1, count.getData().getMtType());
        // Taking that unlock returns seeker 2's phone.
        assertEquals("13800000002", lookPhone(1, 1).getData().getUserName());
        PhoneCountInfo none = call(s -> RxLoginAPI.phoneCount(0, new PhoneCountParam(1, 2), s));
        // With the quota used up, asking about résumé 2 gives mtStatus 5 and lookPhone is refused.
        assertEquals(5, ok(none).getData().getMtStatus());
        refused(call(s -> RxLoginAPI.lookPhone(0, new LookPhoneParam(1, 2, 1), s)), "已用完");
        // Looking again at résumé 1, which is already unlocked, still succeeds, so a repeat look
        // does not count against the quota.
        assertEquals("13800000002", lookPhone(1, 1).getData().getUserName());

        PhoneCountInfo notMember = call(s -> RxLoginAPI.phoneCount(0, new PhoneCountParam(3, 1), s));
        // User 3 has no membership, so the status is 1 and lookPhone is refused with a message
        // naming VIP.
        assertEquals(1, ok(notMember).getData().getMtStatus());
        refused(call(s -> RxLoginAPI.lookPhone(0, new LookPhoneParam(3, 1, 0), s)), "VIP");
    }

    @Test
    public void withdrawalsNeedVerificationTheMinimumAndTheBalance() {
        ChackCanOrderInfo info = call(s -> RxLoginAPI.chackCanOrder(0, new ChackCanOrderParam(2L), s));
        // Seeker 2 starts with a balance of 150 and card 1. The delta 0 makes this an exact
        // comparison.
        assertEquals(150, ok(info).getData().getBalance(), 0);
        assertEquals(1, info.getData().getCardId());
        // 50 is under the 100 minimum and 200 is more than the 150 balance, so both are refused
        // before any money moves.
        refused(call(s -> RxLoginAPI.saveWith(0, new SaveWithParam(2L, 1, 50.0), s)), "最低提现金额为100元");
        refused(call(s -> RxLoginAPI.saveWith(0, new SaveWithParam(2L, 1, 200.0), s)), "超出");
        ok(call(s -> RxLoginAPI.saveWith(0, new SaveWithParam(2L, 1, 120.0), s)));
        ChackCanOrderInfo left = call(s -> RxLoginAPI.chackCanOrder(0, new ChackCanOrderParam(2L), s));
        // 150 - 120 leaves 30. A tolerance is used here because the balance is a floating-point
        // value after the subtraction.
        assertEquals(30, ok(left).getData().getBalance(), 0.001);
        // User 4 has no verification and no card, so even the check is answered with code 400.
        assertEquals(400, code(call(s -> RxLoginAPI.chackCanOrder(0, new ChackCanOrderParam(4L), s))));
    }

    // ---- the app's calls, as its presenters make them

    private static <T> T sms(String phone, int purpose) {
        return call(s -> RxLoginAPI.sendsmscode(0, new SendSmsCodeParam(phone, purpose), s));
    }

    private static <T> T login(String phone, String password, String code) {
        // Pass a password and a null code for a password login, or a null password and a code for
        // an SMS login.
        return call(s -> RxLoginAPI.login(0, new LoginParam(phone, password, code), s));
    }

    private static <T> T deliver(String userId, String positionId, String type) {
        return call(s -> RxLoginAPI.deliverAndCollection(0, json("userId", userId, "positionId", positionId, "type", type), s));
    }

    private static LookPhoneInfo lookPhone(long userId, long resumeId) {
        return ok(call(s -> RxLoginAPI.lookPhone(0, new LookPhoneParam(userId, resumeId, 1), s)));
    }

    private static List<RecruitDataBean.DataBean> recruit(String type) {
        // workId is sent as the text "null", not as a JSON null, since json() only handles
        // strings.
        RecruitDataBean b = call(s -> RxLoginAPI.recruitData(0, json("pageNum", "1", "pageSize", "20", "type", type, "userId", "1", "workId", "null"), s));
        return ok(b).getData();
    }

    private static List<Integer> ids(CoachListInfoBoss list) {
        return ok(list).getData().stream().map(CoachListInfoBoss.DataBean::getPositionId).collect(Collectors.toList());
    }

    private static String json(String... kv) {
        // LinkedHashMap keeps the keys in the order given. The pairs alternate key, value, so an
        // odd count throws ArrayIndexOutOfBoundsException.
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return new Gson().toJson(m);
    }

    private static String other(String code) {
        // Always returns a six-digit code that differs from the one given: "000000" becomes
        // "111111", anything else becomes "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** A form post, as the app's web view sends it. */
    private static String post(String url, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Only the values are URL-encoded, as UTF-8; the keys used here are plain ASCII.
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) { out.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        // The delimiter \A makes the Scanner return the whole body as one token. A non-2xx status
        // makes getInputStream throw, and an empty body makes next() throw NoSuchElementException.
        try (InputStream in = c.getInputStream()) { return new Scanner(in, "UTF-8").useDelimiter("\\A").next(); }
    }

    // ---- delivery: RxLoginAPI answers on the main looper, which this (main) thread idles while waiting

    private interface Call { @SuppressWarnings("rawtypes") void send(Subscriber s); }

    @SuppressWarnings("unchecked")
    private static <T> T call(Call call) {
        // A one-element array, because the anonymous subscriber can only write to a captured final
        // reference.
        Object[] box = new Object[1];
        call.send(new Subscriber<Object>() {
            // If onNext fires more than once, the last value wins. onCompleted is ignored because
            // onNext has already filled the box.
            @Override public void onNext(Object o) { box[0] = o; }
            @Override public void onError(Throwable e) { box[0] = e; }
            @Override public void onCompleted() { }
        });
        // At most 2000 rounds of idling the main looper and parking for 10 ms, so a test gives up
        // after about 20 seconds plus idle time.
        for (int i = 0; box[0] == null && i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        // With no answer the cause is null; with an error the Throwable becomes the cause. The
        // unchecked cast below fails at the caller's assignment if the bean type is not the one
        // expected.
        if (box[0] == null || box[0] instanceof Throwable) throw new AssertionError("no answer", (Throwable) box[0]);
        return (T) box[0];
    }

    private static <T> T ok(T bean) {
        // The server's message is the failure text, so a refusal shows why the call failed.
        assertEquals(msg(bean), 200, code(bean));
        return bean;
    }

    private static void refused(Object bean, String msgPart) {
        assertNotEquals(200, code(bean));
        assertTrue(msg(bean), msg(bean).contains(msgPart));
    }

    /**
     * Read as a Number, so the check works whether the bean's code getter returns an int, a long
     * or a boxed type.
     */
    private static int code(Object bean) { return ((Number) get(bean, "getCode")).intValue(); }

    private static String msg(Object bean) { return (String) get(bean, "getMsg"); }

    private static Object get(Object bean, String getter) {
        // Any reflection failure, such as a bean without the getter, becomes an AssertionError so
        // it fails the test rather than erroring it.
        try { return bean.getClass().getMethod(getter).invoke(bean); } catch (Exception e) { throw new AssertionError(e); }
    }
}
