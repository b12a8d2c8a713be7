package com.w806937180.jgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SplashActivity;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.SPUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the job tests: the server stand-in runs on this machine and starts each test from its seed.
 * Answers arrive on OkHttp's threads and reach the app through the main looper, so tests wait with
 * {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded certified worker. */
    protected static final String WORKER_PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.holds()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits until the latest toast says the text. */
    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lets the given time pass on the main looper (delays, count-downs). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static SPUtil appDate() {
        return new SPUtil(RuntimeEnvironment.getApplication(), "app_date");
    }

    /**
     * Waits for the next screen the activity starts and checks which one it is. The system's
     * permission requests are passed over.
     */
    protected static Intent nextStarted(final Activity activity, Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", new Condition() {
            @Override
            public boolean holds() {
                do {
                    started[0] = shadowOf(activity).getNextStartedActivity();
                } while (started[0] != null && started[0].getComponent() == null);
                return started[0] != null;
            }
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Signs in on the server and keeps the session the way LoginActivity does. */
    protected static void signIn(String phone, String password) {
        try {
            Request request = new Request.Builder()
                    .url(ConstantUtils.BASE_URL + "login.api?username=" + phone + "&password=" + password
                            + "&device=&type=1&loginType=2")
                    .post(RequestBody.create(null, new byte[0])).build();
            Response response = new OkHttpClient().newCall(request).execute();
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            SPUtil sp = appDate();
            sp.putString("token", response.header("authentication"));
            sp.putString("userPk", data.getString("Pk"));
        } catch (Exception e) {
            throw new AssertionError("sign-in", e);
        }
    }

    /** Starts the app from its launcher as Android would and returns the main screen it goes on to. */
    protected static MainActivity launch() {
        appDate().putBoolean("first", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        pass(3000);
        Intent main = nextStarted(splash.get(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
