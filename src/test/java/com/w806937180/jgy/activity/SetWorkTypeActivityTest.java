/*
 * Walks through the preferred-category picker that the main screen opens on a first start with a
 * signed-in worker. Categories are loaded as a tree: top categories as tabs, second levels as
 * rows, and chips in a grid inside each row. Up to three can be picked. Saving them closes the
 * picker, narrows the hot-job list on the main screen and sets XG push tags. A second launch then
 * uses the saved categories and does not open the picker again.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Preferred categories: picked from the server's tree, at most three, saved, and the hot jobs follow them. */
public class SetWorkTypeActivityTest extends AppTestCase {

    /** The chip of a category: tab (top category), row (second level), position in the row's grid. */
    static View chip(SetWorkTypeActivity set, int tab, int row, int position) {
        // Walks from the tab's fragment view, to the row in its rv_content list, to the chip in
        // that row's rv_category grid.
        ViewPager pages = (ViewPager) set.findViewById(R.id.vp_category);
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
        View rowView = itemAt((RecyclerView) page.findViewById(R.id.rv_content), row);
        return itemAt((RecyclerView) rowView.findViewById(R.id.rv_category), position).findViewById(R.id.tv_category);
    }

    @Test
    public void chosenCategoriesAreSavedAndFilterTheHotJobs() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        final SetWorkTypeActivity set = Robolectric.buildActivity(SetWorkTypeActivity.class,
                nextStarted(main, SetWorkTypeActivity.class)).setup().get();
        final RecyclerView hotJobs = (RecyclerView) main.findViewById(R.id.rv_hot_job);
        // All 11 hot jobs are listed before any category is saved.
        waitFor("hot jobs", () -> hotJobs.getAdapter().getItemCount() == 11);
        final TabLayout tabs = (TabLayout) set.findViewById(R.id.tl_category);
        waitFor("the category tree", () -> tabs.getTabCount() == 3);
        assertEquals("物流仓储", tabs.getTabAt(1).getText());
        assertEquals("平车工", textOf(chip(set, 0, 0, 0), R.id.tv_category));

        View sewer = chip(set, 0, 0, 0);
        sewer.performClick();
        // Picks are taken from different tabs and rows. The selected strip counts them together.
        chip(set, 1, 0, 0).performClick();
        chip(set, 1, 1, 0).performClick();
        assertTrue(sewer.isSelected());
        View fourth = chip(set, 1, 0, 1);
        // A fourth pick is refused with the at-most-three toast and its chip stays unselected.
        fourth.performClick();
        assertEquals("最多可设置三个", ShadowToast.getTextOfLatestToast());
        assertFalse(fourth.isSelected());
        LinearLayout selected = (LinearLayout) set.findViewById(R.id.ll_selected);
        assertEquals(3, selected.getChildCount());

        // Dropping a chosen one unselects its chip and frees a place.
        selected.getChildAt(0).performClick();
        assertFalse(chip(set, 0, 0, 0).isSelected());
        assertEquals(2, selected.getChildCount());

        set.findViewById(R.id.tv_save).performClick();
        waitFor("saved", set::isFinishing);
        // 叉车司机 and 快递员: jobs 1008, 1011, 1023, 1025.
        waitFor("filtered hot jobs", () -> hotJobs.getAdapter().getItemCount() == 5);
        // Each saved category is also registered as a push tag.
        assertTrue(XGPushManager.getTags().containsAll(Arrays.asList("cat-cc", "cat-kd")));

        // Next start: the saved categories are used and the picker stays closed.
        XGPushManager.getTags().clear();
        MainActivity again = launch();
        final RecyclerView jobs = (RecyclerView) again.findViewById(R.id.rv_hot_job);
        waitFor("the saved categories", () -> XGPushManager.getTags().contains("cat-kd"));
        waitFor("filtered hot jobs", () -> jobs.getAdapter().getItemCount() == 5);
        // Drains every intent the new main screen started and stops at the first null or
        // component-less one. None of them may be the picker.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            assertNotEquals(SetWorkTypeActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

