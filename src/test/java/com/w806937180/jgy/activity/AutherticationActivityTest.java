/*
 * Drives the real-name authentication screen under Robolectric, reaching it the way a user does:
 * the personal tab's real-name row starts it, and open builds the screen from that same intent.
 * Photo slots are filled through the chooser with MyFragmentTest's camera, crop and album helpers,
 * after the permission prompt where the test needs one. submit then types a name and ID and taps
 * the upload button. Results are checked on the screen's views, on the toasts and on the profile
 * StubServer holds for the account. waitOutDoubleTap separates consecutive taps on the screen.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.fragment.MyFragmentTest;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import stubserver.StubServer;

/** Real-name authentication: the stored state, two ID photos, the checks and the submission. */
public class AutherticationActivityTest extends AppTestCase {
    /**
     * Account that starts unverified: the form test expects its profile state to be -1 when
     * nothing has been sent, and the submission test expects 1 afterwards.
     */
    private static final String LISI = "13800000002";

    /** The screen as tab 3's real-name row opens it. */
    private static AutherticationActivity open(String phone) {
        MainActivity main = MyFragmentTest.myTab(phone);
        main.findViewById(R.id.rl_real_name_authentication).performClick();
        // Reusing the intent the tab started gives the screen the same extras a real tap would.
        Intent intent = nextStarted(main, AutherticationActivity.class);
        AutherticationActivity auth = Robolectric.buildActivity(AutherticationActivity.class, intent).setup().get();
        // Lets the screen's initial profile request answer before callers look at fields or
        // visibility.
        waitForAnswers();
        return auth;
    }

    /**
     * One slot fill: wait past the double-tap guard, tap the photo slot, then tap an entry in the
     * chooser that opens.
     */
    private static void choose(AutherticationActivity auth, int slot, int choice) {
        waitOutDoubleTap();
        click(auth.findViewById(slot));
        MyFragmentTest.choose(choice);
    }

    @Test
    public void twoIdPhotosAndTheIdNumberAreSubmittedForReview() throws Exception {
        AutherticationActivity auth = open(LISI);
        // Before any submission the upload button is shown; it is hidden once the profile is under
        // review.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tv_uploading).getVisibility());
        // The first tap asks for the camera and storage; once they are granted, the tapped slot gets the photo.
        waitOutDoubleTap();
        click(auth.findViewById(R.id.fl_cert1));
        // Keeps the exact permission array the screen asked for, so the callback below answers the
        // same request.
        String[] asked = shadowOf(auth).getLastRequestedPermission().requestedPermissions;
        MyFragmentTest.grantCameraAndStorage();
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        auth.onRequestPermissionsResult(AutherticationActivity.CAMERA_REQUEST_CODE, asked, new int[asked.length]);
        MyFragmentTest.choose(R.id.tv_take_phone);
        MyFragmentTest.takeAndCrop(auth, AutherticationActivity.CAMERA_REQUEST_CODE);
        choose(auth, R.id.fl_cert2, R.id.tv_form_album);
        MyFragmentTest.pick(auth, AutherticationActivity.GALLERY_REQUEST_CODE);
        submit(auth);

        // Uploads and the submission run asynchronously, so the test polls until the upload button
        // disappears.
        waitFor("submitted", () -> auth.findViewById(R.id.tv_uploading).getVisibility() == View.GONE);
        assertFalse(auth.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.line2).getVisibility());
        JsonObject profile = StubServer.profile(LISI);
        // 1 is the state the scanner tests treat as "under review".
        assertEquals(1, profile.get("state").getAsInt());
        assertEquals("330782199202024327", profile.get("certID").getAsString());
        assertTrue(profile.get("certImg1").getAsString().startsWith("upload/"));
        assertTrue(profile.get("certImg2").getAsString().startsWith("upload/"));
        assertNoLoading();
    }

    /** The loading dialogs of the uploads and the submission are all closed. */
    private static void assertNoLoading() {
        // Only a ProgressDialog that is still showing fails; other dialogs, or closed progress
        // dialogs, are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("loading dialog closed", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private static void submit(AutherticationActivity auth) {
        typeInto(auth, R.id.et_name, "李四");
        // A well-formed ID; the form test shows the same digits ending in 0 instead of 7 being
        // refused as incorrect.
        typeInto(auth, R.id.et_identity_card, "330782199202024327");
        waitOutDoubleTap();
        click(auth.findViewById(R.id.tv_uploading));
    }

    @Test
    public void aFailedUploadIsSentAgainWithTheOtherPhoto() throws Exception {
        // Granting up front means the first slot tap goes straight to the chooser, with no
        // permission prompt.
        MyFragmentTest.grantCameraAndStorage();
        AutherticationActivity auth = open(LISI);
        choose(auth, R.id.fl_cert1, R.id.tv_form_album);
        MyFragmentTest.pick(auth, AutherticationActivity.GALLERY_REQUEST_CODE);
        choose(auth, R.id.fl_cert2, R.id.tv_form_album);
        // pick returns the Uri of the image it handed to the screen, which is then emptied below.
        Uri empty = MyFragmentTest.pick(auth, AutherticationActivity.GALLERY_REQUEST_CODE);
        try (Cursor row = auth.getContentResolver().query(empty, null, null, null, null)) {
            row.moveToFirst();
            // Opening a FileOutputStream without append truncates the file, so the second photo
            // becomes zero bytes and its upload fails.
            new FileOutputStream(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).close();
        }
        submit(auth);
        waitForToast("上传失败");
        waitForAnswers();
        // Reads the private field through reflection to capture what the first photo's upload
        // produced during the failed attempt.
        String firstUpload = ReflectionHelpers.getField(auth, "cert1Value");
        choose(auth, R.id.fl_cert2, R.id.tv_form_album);
        MyFragmentTest.pick(auth, AutherticationActivity.GALLERY_REQUEST_CODE);
        submit(auth);
        waitFor("submitted", () -> auth.findViewById(R.id.tv_uploading).getVisibility() == View.GONE);
        // Both images of the submission are this submission's uploads.
        assertNotEquals(firstUpload, StubServer.profile(LISI).get("certImg1").getAsString());
        assertTrue(StubServer.profile(LISI).get("certImg2").getAsString().startsWith("upload/"));
        assertNoLoading();
    }

    @Test
    public void aVerifiedProfileIsShownLocked() {
        // This account's profile is already verified, so the screen opens filled in and read-only.
        AutherticationActivity auth = open(WORKER_PHONE);
        assertEquals("张三", textOf(auth, R.id.et_name));
        assertEquals("330782199001011234", textOf(auth, R.id.et_identity_card));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.line4).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.tv_uploading).getVisibility());
        assertFalse(auth.findViewById(R.id.et_identity_card).isEnabled());
        // A locked profile also stops the photo slots from taking taps, not just the text fields.
        assertFalse(auth.findViewById(R.id.fl_cert1).isClickable());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        MyFragmentTest.grantCameraAndStorage();
        AutherticationActivity auth = open(LISI);
        // Each row is name, ID and expected toast; the order follows the checks: empty name first,
        // then empty ID, then a malformed ID, then missing photos.
        String[][] cases = {{"", "", "请输入姓名"}, {"李四", "", "请输入身份证号"},
                {"李四", "330782199202024320", "请输入正确的身份证号"}, {"李四", "330782199202024327", "请上传身份证正反面"}};
        for (String[] c : cases) {
            typeInto(auth, R.id.et_name, c[0]);
            typeInto(auth, R.id.et_identity_card, c[1]);
            // The first pass needs no wait because nothing was tapped before it; later passes are
            // spaced by the wait at the end of the loop.
            click(auth.findViewById(R.id.tv_uploading));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            waitOutDoubleTap();
        }
        // A crop that fails is reported and fills no slot; one photo is not enough either.
        choose(auth, R.id.fl_cert2, R.id.tv_take_phone);
        ShadowActivity.IntentForResult camera = forResult(auth, AutherticationActivity.CAMERA_REQUEST_CODE);
        // The camera returns OK with no data, so the screen moves on to cropping.
        shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(auth).receiveResult(forResult(auth, UCrop.REQUEST_CROP).intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("裁剪失败")));
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        choose(auth, R.id.fl_cert1, R.id.tv_form_album);
        MyFragmentTest.pick(auth, AutherticationActivity.GALLERY_REQUEST_CODE);
        waitOutDoubleTap();
        click(auth.findViewById(R.id.tv_uploading));
        assertEquals("请上传身份证正反面", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server, so the profile keeps its initial state.
        assertEquals(-1, StubServer.profile(LISI).get("state").getAsInt());
    }
}
