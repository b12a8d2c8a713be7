/*
 * Robolectric tests for MainActivity's "my" tab: the logged-out state and the login event, the
 * profile values on screen and in the app's stored data, the page each row opens, a failed
 * IM-token call, an account the server no longer knows, customer service, and changing the avatar.
 * The static helpers play the outside apps. They wait for the activity to start a camera, gallery
 * or UCrop intent for a result, write a real JPEG where that app would leave it, and answer
 * through ShadowActivity.receiveResult. Expected values come from the StubServer profiles, which
 * the tests also read back after an upload.
 */
package com.w806937180.jgy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.AutherticationActivity;
import com.w806937180.jgy.activity.LoginActivity;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SuperWebScanActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.event.LoginEvent;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Tab 3, "my": the profile, the menu rows, customer service and the avatar. */
public class MyFragmentTest extends AppTestCase {

    /** Signs in, starts the app and opens tab 3 once the profile shows. */
    public static MainActivity myTab(String phone) {
        signIn(phone, PASSWORD);
        MainActivity main = launch();
        main.findViewById(R.id.ll_my).performClick();
        // The expected name is read from the stub server's profile for this phone, so the wait
        // ends only once the profile answer has reached the view.
        String name = StubServer.profile(phone).get("username").getAsString();
        waitFor("profile", () -> name.equals(textOf(main, R.id.tv_user_name)));
        return main;
    }

    /** Writes a small JPEG where a camera, a gallery or UCrop puts its picture. */
    public static void writePhoto(File file) throws Exception {
        // Each test has its own storage, so the folders above the file may not exist yet.
        file.getParentFile().mkdirs();
        // Only a decodable JPEG at the path matters; its size and colour are never checked.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The gallery holds a photo in MediaStore and answers the pick with its Uri. */
    public static Uri pick(Activity screen, int requestCode) throws Exception {
        // The app must already have started the gallery intent for this request code, and it must
        // be a pick.
        ShadowActivity.IntentForResult gallery = forResult(screen, requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting the row gives a content Uri the app can resolve; its DATA column names the
        // file that must then hold the bytes.
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = screen.getContentResolver().query(picked, null, null, null, null)) {
            row.moveToFirst();
            writePhoto(new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
        }
        // The gallery answers with the picked Uri as the result intent's data.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }

    /** The camera takes a photo through the app's FileProvider and UCrop crops it, as the two would answer. */
    public static void takeAndCrop(Activity screen, int cameraCode) throws Exception {
        ShadowActivity.IntentForResult camera = forResult(screen, cameraCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names the output file through its FileProvider Uri.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed under the external storage root using only the Uri's last segment, so
        // the provider must map that segment to a file directly under that root.
        writePhoto(new File(Environment.getExternalStorageDirectory(), photo.getLastPathSegment()));
        // A capture with EXTRA_OUTPUT answers with no data; the app must already know where the
        // photo is.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = forResult(screen, UCrop.REQUEST_CROP);
        // The app should crop the very Uri the camera wrote to.
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output Uri is a file Uri, so its path is where the cropped image goes.
        writePhoto(new File(cropped.getPath()));
        // UCrop's result carries the output Uri as this extra, which the app reads back to upload.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
    }

    /** The image Glide shows in the view (also once it fades in). */
    static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A crossfade wraps the old and new images in a TransitionDrawable; layer 1 is the image
        // fading in.
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    public static void grantCameraAndStorage() {
        // A new process: FileProvider keeps its roots in a static cache, and each test has its own storage.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granting these to the application lets the app's permission checks pass without a
        // request dialog, so the camera and album choices go straight to their intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Taps a choice of the camera/album popup. */
    public static void choose(int id) {
        // The camera/album choice is the latest PopupWindow the app showed, so this must run right
        // after the tap that opens it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
    }

    @Test
    public void loggedOutTheTabOffersLoginAndEachRowAsksForIt() {
        // There is no signIn first, so the app starts logged out.
        MainActivity main = launch();
        waitForAnswers();    // the start-up calls' own toasts (the logged-out message list) come first
        main.findViewById(R.id.ll_my).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_money).getVisibility());
        main.findViewById(R.id.tv_login_register).performClick();
        nextStarted(main, LoginActivity.class);
        // While logged out, a menu row opens login too, with a toast.
        main.findViewById(R.id.rl_job_collect).performClick();
        nextStarted(main, LoginActivity.class);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());

        // Logging in (LoginActivity posts the event) fills the tab.
        signIn(WORKER_PHONE, PASSWORD);
        // Nothing drives LoginActivity here, so the test posts the event itself after storing the
        // session.
        EventBus.getDefault().post(new LoginEvent(true));
        waitFor("profile", () -> "zhangsan".equals(textOf(main, R.id.tv_user_name)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_register).getVisibility());
    }

    @Test
    public void loggedInTheTabShowsTheProfileAndEachRowOpensItsPage() {
        MainActivity main = myTab(WORKER_PHONE);
        // The income and balance show with a "￥ " prefix and the points with a "分" suffix.
        assertEquals("￥ 1860.0", textOf(main, R.id.tv_income));
        assertEquals("￥ 356.5", textOf(main, R.id.tv_balance));
        assertEquals("320分", textOf(main, R.id.tv_integerl));
        assertEquals("认证通过", textOf(main, R.id.tv_real_name_authentication_detail));
        // This profile has no wallet password, so the wallet row asks for one.
        assertEquals("请设置密码", textOf(main, R.id.tv_my_wallet_detail));
        // What other screens read: the auth state, ID number, phone, e-mail and invite code.
        assertEquals(2, appDate().getInt("State", 0));
        assertEquals("330782199001011234", appDate().getString("CertID", ""));
        assertEquals("13800000001", appDate().getString("phone", ""));
        assertEquals("zhangsan@example.com", appDate().getString("email", ""));
        assertEquals("ZS8K2Q", appDate().getString("invitecode", ""));

        // The rows and pages arrays pair by index: row i should open pages[i].
        int[] rows = {R.id.iv_set, R.id.ll_income, R.id.ll_integral, R.id.rl_personal_data, R.id.rl_salary_query,
                R.id.rl_scan, R.id.rl_check_scan, R.id.rl_job_collect, R.id.rl_invite_friend};
        String[] pages = {"setting", "mywallet", "myintegral", "myinfo", "myWages", "myScan", "myQCScan",
                "myfavourite", "inivte"};
        // Earlier starts are dropped so each nextStarted sees only the page opened by that loop's
        // click.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Indexes 4 to 6 (salary query, scan and QC scan) open SuperWebScanActivity; for
            // example i = 5 is rl_scan, which opens myScan.html there. Every other row opens
            // SuperWebViewActivity.
            Intent page = nextStarted(main, i >= 4 && i <= 6 ? SuperWebScanActivity.class : SuperWebViewActivity.class);
            assertEquals("file:///android_asset/widget/html/personal/" + pages[i] + ".html",
                    page.getStringExtra("startUrl"));
            // Index 1 is the income row; its wallet page also gets the balance without the
            // currency prefix and the real name.
            if (i == 1) {
                assertEquals("356.5", page.getStringExtra("availablemoneyValue"));
                assertEquals("张三", page.getStringExtra("userName"));
            }
        }
        main.findViewById(R.id.rl_real_name_authentication).performClick();
        // The authentication page gets the same state, 2, that was stored as "State".
        assertEquals(2, nextStarted(main, AutherticationActivity.class).getIntExtra("stateValue", 0));
    }

    @Test
    public void anIMTokenErrorIsNotAskedAgainAndAProfileWithoutDataIsReported() {
        // The token call answers 401 while the tab loads.
        StubServer.breakRoute("message/getimtoken.api", 401);
        MainActivity main = myTab(WORKER_PHONE);
        // Lets the failing call finish before the route is restored.
        waitForAnswers();
        // Asked again at once, the token would come once the route answers again.
        StubServer.breakRoute("message/getimtoken.api", null);
        waitOutDoubleTap();
        waitForAnswers();
        // The token stays empty, so the app did not ask again after the 401.
        assertEquals("", appDate().getString("im_token", ""));
        // A stored account the server no longer knows: the profile answer carries no data.
        appDate().putString("userPk", "u-gone");
        EventBus.getDefault().post(new LoginEvent(true));
        // With the stored userPk unknown to the server, the profile answer carries no data and the
        // app reports a failed login.
        waitForToast("登录失败，请重新登录");
        // The name shown before stays; the empty answer does not clear the tab.
        assertEquals("zhangsan", textOf(main, R.id.tv_user_name));
    }

    @Test
    public void customerServiceStartsWithTheUsersDetails() {
        MainActivity main = myTab(WORKER_PHONE);
        main.findViewById(R.id.rl_customer_service).performClick();
        // This is the Information the app last handed to Sobot when customer service opened; it is
        // filled from the signed-in profile.
        Information user = SobotApi.getLastInformation();
        assertEquals("u-zhangsan", user.getUid());
        assertEquals("张三", user.getRealname());
        assertEquals("13800000001", user.getTel());
        assertEquals("zhangsan@example.com", user.getEmail());
        assertEquals("在线客服：zhangsan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenForTheAvatarIsCroppedUploadedAndShown() throws Exception {
        grantCameraAndStorage();
        MainActivity main = myTab(WORKER_PHONE);
        ImageView head = (ImageView) main.findViewById(R.id.iv_head);
        // Waits for Glide to show the first avatar, so the later identity check compares two Glide
        // images.
        waitFor("avatar", () -> shown(head) instanceof GlideDrawable);
        // The drawable is kept by reference; a new load yields a different object.
        Drawable before = shown(head);
        head.performClick();
        choose(R.id.tv_take_phone);
        takeAndCrop(main, MainActivity.CAMERA_REQUEST_CODE);
        // The server records the upload as a portrait path starting with "upload/".
        waitFor("new portrait", () -> StubServer.profile(WORKER_PHONE).get("portrait").getAsString().startsWith("upload/"));
        // The view must end up with a new Glide image, not just keep the old one.
        waitFor("new avatar shown", () -> shown(head) != before && shown(head) instanceof GlideDrawable);
    }

    @Test
    public void aFailedCropOfAPickedPhotoIsReported() throws Exception {
        grantCameraAndStorage();
        MainActivity main = myTab(WORKER_PHONE);
        main.findViewById(R.id.iv_head).performClick();
        choose(R.id.tv_form_album);
        Uri picked = pick(main, MainActivity.GALLERY_REQUEST_CODE);
        // A picked photo goes straight to UCrop on the picked Uri, with no camera step.
        ShadowActivity.IntentForResult crop = forResult(main, UCrop.REQUEST_CROP);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // UCrop reports a failed crop with RESULT_ERROR and the Throwable in EXTRA_ERROR.
        shadowOf(main).receiveResult(crop.intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalArgumentException("图片无法读取")));
        // The app shows the error's message as the toast.
        assertEquals("图片无法读取", ShadowToast.getTextOfLatestToast());
    }
}
