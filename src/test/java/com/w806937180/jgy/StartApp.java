/*
 * Walks the app as a first-time user would and prints each screen's visible text. It starts
 * whichever activity the manifest marks as launcher and lets the splash delay pass. If the guide
 * is showing, it pages through it and taps its button. It then builds MainActivity from the intent
 * the splash started, waits for the hot-job list to fill from the stub server, and clicks the
 * remaining three tabs. show and collect print the view tree depth first, skipping hidden views
 * and ViewPager pages that are off screen.
 */
package com.w806937180.jgy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.w806937180.jgy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README: mvn -B -q test -Pstart): the launcher as Android would start it, against
 * the server stand-in on this machine, printing what each screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The launcher comes from the package manager, so the test follows the manifest instead of
        // naming an activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        show("Launch: " + launcherClass.getSimpleName(), splash);

        // Advances the main looper by three seconds so the splash's delayed step runs before the
        // guide is checked.
        pass(3000);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vp_guide_page);
        if (guide.getVisibility() == View.VISIBLE) {
            for (int page = 0; page < guide.getAdapter().getCount(); page++) {
                // Jumps without smooth scrolling, then gives the looper 100 ms so the page is laid
                // out before it is printed.
                guide.setCurrentItem(page, false);
                pass(100);
                show("Guide page " + (page + 1), splash);
            }
            // Several kept pages can hold a tv_experience; shown returns the one on the visible
            // page.
            View skip = shown(guide, R.id.tv_experience);
            System.out.println("(taps " + ((TextView) skip).getText() + ")");
            skip.performClick();
        }
        // nextStarted skips other screens the splash starts meanwhile, such as permission
        // requests.
        Intent next = nextStarted(splash, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView jobs = (RecyclerView) main.findViewById(R.id.rv_hot_job);
        waitFor("hot jobs", new Condition() {
            @Override
            public boolean holds() {
                // Requires more than one item, not merely an adapter, before the home tab is
                // printed.
                return jobs.getAdapter() != null && jobs.getAdapter().getItemCount() > 1;
            }
        });
        pass(500);
        show("MainActivity: home tab", main);
        // tabs and names are parallel arrays; index i of one labels index i of the other.
        int[] tabs = {R.id.ll_message, R.id.ll_manage, R.id.ll_my};
        String[] names = {"messages", "applications", "my"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            pass(1000);
            show("MainActivity: " + names[i] + " tab", main);
        }
    }

    /** The view with this id on the page the pager shows. */
    private static View shown(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            // The view must be visible and sit on the page whose left edge matches the scroll
            // offset.
            if (view != null && view.getVisibility() == View.VISIBLE && onScreen(pager, pager.getChildAt(i))) {
                return view;
            }
        }
        // If no page matches, this falls back to the first view with the id anywhere under the
        // pager, or null.
        return pager.findViewById(id);
    }

    private static boolean onScreen(ViewPager pager, View child) {
        // Before layout the pager is zero wide and every page counts. After layout, on a 480-wide
        // pager with scrollX 960, only the page at left 960 counts.
        return pager.getWidth() == 0 || child.getLeft() == pager.getScrollX();
    }

    private static void show(String title, Activity activity) {
        StringBuilder out = new StringBuilder("\n== " + title + " ==\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    /** The texts a user sees: visible text views, and the hints of empty fields. */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // An empty EditText prints its hint in brackets, so a blank field hinted Password
            // prints [Password].
            if (shown.length() == 0 && text instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                // Newlines become spaces so each text stays on one output line.
                out.append("  ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only the on-screen ViewPager child is walked, so neighbouring pages don't appear
                // in the printout.
                if (!(group instanceof ViewPager) || onScreen((ViewPager) group, child)) {
                    collect(child, out);
                }
            }
        }
    }
}
