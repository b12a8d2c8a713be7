/*
 * Checks the ZFRFIDActivity menu, started with a stateValue extra. It must open
 * SuperWebViewActivity with the wage or scan page as startUrl, pass stateValue on to the wage
 * page, and finish itself on back.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The production menu opens the wage and scan pages. */
public class ZFRFIDActivityTest extends AppTestCase {

    @Test
    public void rowsOpenTheWageAndScanPages() {
        // stateValue 2 is only passed through; the wage intent must carry the same 2, and the -1
        // default makes a missing extra fail the check.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZFRFIDActivity.class).putExtra("stateValue", 2);
        ZFRFIDActivity menu = Robolectric.buildActivity(ZFRFIDActivity.class, start).setup().get();
        click(menu.findViewById(R.id.rl_salary_query));
        Intent wages = nextStarted(menu, SuperWebViewActivity.class);
        assertEquals("file:///android_asset/widget/html/personal/myWages.html", wages.getStringExtra("startUrl"));
        assertEquals(2, wages.getIntExtra("stateValue", -1));
        click(menu.findViewById(R.id.rl_scan));
        Intent scans = nextStarted(menu, SuperWebViewActivity.class);
        assertEquals("file:///android_asset/widget/html/personal/myScan.html", scans.getStringExtra("startUrl"));
        // Back finishes the menu itself rather than starting another screen.
        click(menu.findViewById(R.id.iv_back));
        assertTrue(menu.isFinishing());
    }
}
