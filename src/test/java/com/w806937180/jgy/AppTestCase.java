package com.w806937180.jgy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SplashActivity;
import com.w806937180.jgy.activity.ZWFApplication;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.SPUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Base of the job tests: the server stand-in runs on this machine and starts each test from its seed.
 * Answers arrive on OkHttp's threads and reach the app through the main looper, so tests wait with
 * {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** ZWFApplication.IMEI as a new process has it, read before any test has run the app. */
    private static final String IMEI_AT_START = ZWFApplication.IMEI;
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

    /** Runs the main looper for a second of wall time, while answers keep arriving. */
    protected static void runASecond() {
        final long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    protected static SPUtil appDate() {
        return new SPUtil(RuntimeEnvironment.getApplication(), "app_date");
    }

    /**
     * Waits until the activity has started the expected screen and returns its intent. Screens the app
     * starts meanwhile on its own (permission requests, the category picker after a login) are passed
     * over.
     */
    protected static Intent nextStarted(final Activity activity, final Class<? extends Activity> expected) {
        final Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", new Condition() {
            @Override
            public boolean holds() {
                while ((next[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (next[0].getComponent() != null
                            && next[0].getComponent().getClassName().equals(expected.getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return next[0];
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

    /** Lays the list out tall enough for its rows and returns the row view at the adapter position. */
    protected static View itemAt(RecyclerView list, int position) {
        pass(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with the id under root (a View or an Activity). */
    protected static String textOf(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Waits until the TextView with the id under root (a View or an Activity) shows the text. */
    protected static void waitForText(final Object root, final int id, final String text) {
        waitFor(text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(textOf(root, id));
            }
        });
    }

    /** Types the text into the EditText with the id under root (a View or an Activity). */
    protected static void typeInto(Object root, int id, String text) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        ((TextView) view).setText(text);
    }

    /**
     * Waits until no call to the server is in flight (OkHttp runs each under its URL's name, Novate's
     * run on RxJava's io threads) and the answers have run, including calls those answers made.
     */
    protected static void waitForAnswers() {
        waitFor("calls to end", new Condition() {
            @Override
            public boolean holds() {
                if (calling()) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return !calling();
            }
        });
    }

    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http") || thread.getName().startsWith("RxIoScheduler")
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** No answer of this test's calls may reach the next test. */
    @After
    public void settle() {
        waitForAnswers();
    }

    /** Clicks the view and runs what the click posted; ButterKnife lets the next click through only then. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test starts as a new process would: a test's end drops ButterKnife's posted re-enabling of
     * clicks, and the screens of earlier tests would still hear events on the shared bus.
     */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ZWFApplication.IMEI = IMEI_AT_START;
    }

    /** The next screen the activity started for a result under the request code (others are passed over). */
    protected static org.robolectric.shadows.ShadowActivity.IntentForResult forResult(final Activity activity,
                                                                                     final int requestCode) {
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] next =
                new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor("request " + requestCode, new Condition() {
            @Override
            public boolean holds() {
                while ((next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    if (next[0].requestCode == requestCode) {
                        return true;
                    }
                }
                return false;
            }
        });
        return next[0];
    }

    /**
     * Screens ignore a tap within a second (by the wall clock) of the one before, and ButterKnife until its
     * posted re-enabling has run: lets that second pass and runs what is posted.
     */
    protected static void waitOutDoubleTap() {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        pass(0);
    }

    /** The first view of the type under root, depth first (views that stand-ins build without ids). */
    protected static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
