/*
 * Checks SplashActivity's start-up paths. On a first start the splash image gives way to a
 * three-page guide, the "first" preference is cleared, and the button on the last page starts
 * MainActivity. A location permission that is refused is asked for once more and then not again.
 * Later starts go straight on through the shared launch.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch: the first start shows the three-page guide, later starts go straight on. */
public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide stays hidden while the splash image shows. After 3000 ms the guide replaces
        // the image.
        assertEquals(View.GONE, splash.findViewById(R.id.vp_guide_page).getVisibility());
        pass(3000);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vp_guide_page);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splash_page).getVisibility());
        assertEquals(3, guide.getAdapter().getCount());
        // The first-start flag is cleared as soon as the guide is shown.
        assertFalse(appDate().getBoolean("first", true));

        // Only the last page shows the experience button.
        guide.setCurrentItem(2);
        View experience = null;
        // Checks every page view the pager holds. assertNull fails if a second page also shows the
        // button.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.tv_experience);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull("one page shows it", experience);
                experience = button;
            }
        }
        experience.performClick();
        nextStarted(splash, MainActivity.class);
    }

    @Test
    public void aDeniedLocationIsAskedForOnceMore() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two refusals in a row: after each one the permission fragment must still be there to be
        // answered.
        for (int denial = 1; denial <= 2; denial++) {
            Fragment ask = splash.getFragmentManager().findFragmentByTag("permission_compat");
            assertNotNull("asked " + denial, ask);
            // The user refuses (0x4b43: the stand-in's request code).
            ask.onRequestPermissionsResult(0x4b43, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
            pass(0);
        }
        // After the second refusal the fragment is gone, so the location permission is not
        // requested a third time.
        assertNull(splash.getFragmentManager().findFragmentByTag("permission_compat"));
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() {
        launch();
    }
}
