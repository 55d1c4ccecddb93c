package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.belvenor.AppDriver;
import com.belvenor.ui.activity.mine.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

/** J-36 personal real-name verification, J-37 enterprise verification, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        if (d != null) d.stop();
    }

    /** A signed-in user (with the given verifications) on the Mine screen. */
    private void mine(String verifications) throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','identity':2,'nickname':'王老板'}],"
                + "'verifications':[" + verifications + "]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        openMine(d);
    }

    /** From a list of the main screen to Mine, once it shows the user. */
    static void openMine(AppDriver d) {
        d.tap("ivSearMine");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof MineActivity && d.text("tvInvitionCode").length() > 0));
        d.waitFor(500);
        d.toasts();
    }

    /** Opens a verification form from its entry on Mine. */
    private void form(String entry, Class<?> screen) {
        d.scrollTo(entry);
        d.tap(entry);
        assertTrue(d.screen(), d.waitUntil(() -> screen.isInstance(d.top())));
    }

    /** Taps the button; this toast (and no other) answers. */
    private void tapFor(String id, String toast) {
        d.scrollTo(id);
        d.tap(id);
        assertTrue(d.toastShown(toast));
        assertEquals(Collections.emptyList(), d.toasts());
    }

    /** Submits the form: back on Mine, where its entry now answers that the review is pending. */
    private void submitThenPending(String submit, String entry) {
        tapFor(submit, "提交成功");
        assertTrue(d.waitUntil(() -> d.top() instanceof MineActivity));
        d.tap(entry);
        assertTrue(d.toastShown("待审核"));
        assertTrue(d.top() instanceof MineActivity);
    }

    /** Taps a photo slot and takes a picture with the camera or picks one in the gallery; it is uploaded at once. */
    private void photo(String slot, boolean camera) throws Exception {
        d.scrollTo(slot);
        d.tap(slot);
        d.tap(camera ? "\"拍摄新照片\"" : "\"从照片库选取\"");
        if (camera) d.allow();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, d.external.get(d.external.size() - 1).getAction());
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        File file = File.createTempFile("pick", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.pick(file);
        assertTrue(d.screen(), d.waitUntil(() -> d.windows().size() == 1));
    }

    @Test
    public void personalVerificationUploadsThreePhotosThenWaitsForReview() throws Exception {
        mine("");
        form("tvUserAuth", UserAuthActivity.class);
        d.type("etNickName", "王小明");
        d.type("etIndentityNumber", "11010119900307123");
        photo("ivIdentityCardForm", true);
        photo("ivIdentityCardBackground", false);
        photo("ivIdentityCardHand", false);
        tapFor("btnSubmit", "身份证号格式错误");
        assertTrue(d.top() instanceof UserAuthActivity);
        d.scrollTo("etIndentityNumber");
        d.type("etIndentityNumber", "110101199003071234");
        submitThenPending("btnSubmit", "tvUserAuth");
        assertEquals("待审核", d.text("tvPersonalAuthStatus"));
    }

    @Test
    public void enterpriseVerificationTakesLicenceAndHandHeldPhoto() throws Exception {
        mine("");
        form("tvEnterPriseAuth", EnterPriseAuthActivity.class);
        photo("ivForground", true);
        tapFor("btnToAuth", "请上传手持照片");
        photo("ivHandIcon", false);
        submitThenPending("btnToAuth", "tvEnterPriseAuth");
    }

    @Test
    public void entryGatesOpenTheFormOnlyBeforeOrAfterARefusal() throws Exception {
        mine("{'userId':1,'type':1,'status':3},{'userId':1,'type':2,'status':2}");
        d.scrollTo("tvUserAuth");
        assertEquals("审核未通过", d.text("tvPersonalAuthStatus"));
        form("tvUserAuth", UserAuthActivity.class); // refused: the form again
        d.back();
        tapFor("tvEnterPriseAuth", "已认证");
        assertTrue("verified: no form", d.top() instanceof MineActivity);
    }

    @Test
    public void authFormsNameTheFirstMissingField() throws Exception {
        mine("");
        form("tvUserAuth", UserAuthActivity.class);
        String[][] steps = {{"btnSubmit", "请输入姓名"}, {"etNickName", "请输入身份证号"}, {"etIndentityNumber", "请上传正面照片"}};
        for (String[] step : steps) {
            if (!step[0].equals("btnSubmit")) {
                d.scrollTo(step[0]);
                d.type(step[0], "110101199003071234");
            }
            tapFor("btnSubmit", step[1]);
        }
        d.back();
        form("tvEnterPriseAuth", EnterPriseAuthActivity.class);
        tapFor("btnToAuth", "请上营业执照");
    }

    /** A turned phone recreates Mine: it shows its page once, not twice. */
    @Test
    public void aRecreatedMineShowsItsPageOnce() throws Exception {
        mine("");
        d.top().recreate();
        d.waitFor(100);
        d.quiet();
        assertEquals(1, ((ViewGroup) d.top().findViewById(com.belvenor.R.id.fragment)).getChildCount());
    }
}
