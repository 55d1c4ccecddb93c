/*
 * Covers invitations from both sides. A new number registers with the seeded user's invitation
 * code. The inviter then signs in and checks the income figures and the invite-detail counts, and
 * a QR code is decoded from the poster bitmap with ZXing. Sharing to WeChat fails here, and saving
 * writes a file under DCIM/Camera. A second test removes the gallery folder and expects a failure
 * toast while the poster screen stays open.
 */
package com.belvenor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.belvenor.AppDriver;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J-38: an invited friend registers with the code, the inviter sees the earnings and shares a QR poster. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobsTest {
    private AppDriver d;

    @After
    public void stop() {
        // d is assigned inside each test, so it is still null if a test fails before that
        // assignment.
        if (d != null) d.stop();
    }

    @Test
    public void invitedRegistrationCreditsTheInviterWhoSharesAQrPoster() throws Exception {
        // The member income checked later, 8.0, equals this balance of 3 plus the 5.0 invitation
        // income earned by the registration.
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','invitationCode':'ABC234',"
                + "'balance':3,'resumeProfit':3}]}");
        d.launchToMain();
        // While logged out, an unknown number on the phone step routes to registration, which the
        // appearing invitation-code field confirms.
        d.open(new Intent(d.app, LoginActivity.class));
        d.type("etPhoneNumber", "13900000009");
        d.tap("ivbLogin");
        assertTrue(d.waitUntil(() -> d.findOrNull("etInvationCode") != null));
        d.tap("ivbSmsCode");
        // The code field is filled with the SMS code the server sent to the new number.
        d.code("etCode", "13900000009");
        d.type("etPassword", "friend1");
        d.type("etInvationCode", "ABC234");
        d.tap("ivbLogin");
        assertTrue(d.screen(), d.waitUntil(() -> d.top() instanceof MainActivity));

        d.signIn("13800000001", "abc123");
        // Reuses the Mine-opening helper from VerificationJobsTest, so both tests reach the income
        // views the same way.
        VerificationJobsTest.openMine(d);
        // Scrolling first brings the income view on screen before its text is read.
        d.scrollTo("tvInvationIncome");
        assertTrue(d.waitUntil(() -> d.text("tvInvationIncome").equals("邀请收益：5.0元")));
        assertEquals("8.0元", d.text("tvMemberIncome"));
        assertEquals("简历收益：3.0元", d.text("tvLookIncome"));

        d.scrollTo("tvInvitationFriend");
        d.tap("tvInvitationFriend");
        assertTrue(d.waitUntil(() -> d.top() instanceof InvatitionFriendDetailActivity && d.text("tvInvationCode").equals("ABC234")));
        // One invited registration gives one first-level person and the 5.0 reward, while the
        // second level stays at zero.
        assertTrue(d.waitUntil(() -> d.text("tvPeopleNumber1").equals("1")));
        assertEquals("5.0", d.text("tvMoney1"));
        assertEquals("0", d.text("tvPeopleNumber2"));

        d.tap("btnInvation");
        assertTrue(d.top() instanceof InvitationFrientActivity);
        // The poster screen asks for a permission before it shows the code, so it must be granted
        // first.
        d.allow();
        assertTrue(d.waitUntil(() -> d.findOrNull("tvCode") != null && d.text("tvCode").equals("ABC234")));
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.find("ivQrcode")).getDrawable()).getBitmap();
        // The pixels are copied into an int array so ZXing can build a luminance source, binarize
        // it and decode the QR text.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The expected payload is the base URL from resources followed by the invite path and the
        // user's code.
        assertEquals(d.app.getString(com.belvenor.R.string.api_base_url) + "h5/invite?code=ABC234", read);

        d.tap("\"微信好友\"");
        assertTrue("no WeChat here", d.toastShown("分享失败"));
        d.tap("flShare");
        d.tap("\"保存图片\"");
        assertTrue(d.toastShown("保存成功"));
        // A non-empty file proves that bytes were written, not only that the success toast
        // appeared.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/share.jpeg").length() > 0);
    }

    /** The gallery folder is gone, so the poster cannot be written: the screen says so and stays. */
    @Test
    public void aPosterThatCannotBeWrittenIsReportedAsNotSaved() throws Exception {
        d = AppDriver.withState("{'users':[{'userId':1,'phone':'13800000001','password':'abc123','invitationCode':'ABC234'}]}");
        d.launchToMain();
        d.signIn("13800000001", "abc123");
        d.open(new Intent(d.app, InvitationFrientActivity.class));
        d.allow();
        assertTrue(d.waitUntil(() -> d.findOrNull("tvCode") != null && d.text("tvCode").equals("ABC234")));
        // File.delete removes only an empty directory, so this also asserts that DCIM held
        // nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).delete());
        d.tap("\"保存图片\"");
        assertTrue(d.toastShown("保存失败"));
        // After the failure the poster screen must still be on top.
        assertTrue(d.top() instanceof InvitationFrientActivity);
    }
}
