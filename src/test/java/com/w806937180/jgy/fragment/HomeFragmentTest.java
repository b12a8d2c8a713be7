/*
 * Tests the home tab of the main screen: a RecyclerView whose row 0 is a header holding the banner
 * and shortcut buttons, followed by hot jobs nearest first. Tests load pages of jobs through
 * SmartRefreshLayout, check prices and distances, and follow the banner and shortcuts to their H5
 * pages. They also walk the province and city pickers, whose choice is stored in app preferences
 * as select_area and shown again on resume. host puts one fragment alone on a bare
 * FragmentActivity; MessageFragmentTest uses it too.
 */
package com.w806937180.jgy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.CityActivity;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.ProvinceActivity;
import com.w806937180.jgy.activity.SetWorkTypeActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab: hot jobs near the user, the banner, the H5 shortcuts and the city picker. */
public class HomeFragmentTest extends AppTestCase {

    static RecyclerView hotJobs(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_hot_job);
    }

    /**
     * The adapter count includes the header row at position 0, so 11 rows mean 10 jobs.
     */
    static void waitForRows(final RecyclerView list, final int rows) {
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
    }

    static View rowNamed(RecyclerView list, String jobName) {
        // Starts at 1 to skip the header. The loop has no end test, so the name must be among the
        // rows already loaded.
        for (int i = 1; ; i++) {
            View row = itemAt(list, i);
            if (textOf(row, R.id.tv_job_name).equals(jobName)) {
                return row;
            }
        }
    }

    @Test
    public void browseHotJobsFromTheLocationFix() {
        signIn(WORKER_PHONE, PASSWORD);
        // With no preferred categories stored, launching also starts the category picker; it is
        // taken off the started list first.
        MainActivity main = launch();
        // No preferred categories yet: the picker opens.
        nextStarted(main, SetWorkTypeActivity.class);
        RecyclerView list = hotJobs(main);
        // The location puts the user in 义乌市 and stores its latitude in app preferences as a float.
        waitForRows(list, 11);
        assertEquals("义乌市", textOf(main, R.id.tv_select_city));
        assertEquals(29.3068f, appDate().getFloat("lat", 0), 1e-4);
        assertEquals("流水线普工", textOf(itemAt(list, 1), R.id.tv_job_name));

        SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.refreshLayout);
        // Pages of ten jobs load as 11 rows, then 21, then the last eight for 29. One more load
        // toasts 没有数据了 and load more is refused. A refresh goes back to 11 rows and allows load
        // more again.
        assertTrue(refresh.autoLoadmore());
        waitForRows(list, 21);
        assertTrue(refresh.autoLoadmore());
        waitForRows(list, 29);
        // Monthly pay for contract work, hourly otherwise, 面议 without a price.
        assertEquals("6.0k-9.0k/月", textOf(rowNamed(list, "车间平车工"), R.id.tv_price));
        assertEquals("22.0元/小时", textOf(rowNamed(list, "质检员"), R.id.tv_price));
        assertEquals("面议", textOf(rowNamed(list, "临时平车工"), R.id.tv_price));
        assertTrue(refresh.autoLoadmore());
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.autoLoadmore());
        assertTrue(refresh.autoRefresh());
        waitForRows(list, 11);
        assertTrue(refresh.autoLoadmore());

        // Nearest first; 1002 lies 98 m away.
        View third = itemAt(list, 3);
        // 98 m is shown in kilometres to one decimal, 0.1km, while the detail intent carries the
        // raw 98.0.
        assertEquals("0.1km", textOf(third, R.id.tv_distance));
        third.performClick();
        Intent detail = nextStarted(main, JobDetailActivity.class);
        assertEquals("1002", detail.getStringExtra("jobPublishPk"));
        assertEquals(98.0, detail.getDoubleExtra("distance", 0), 0);
        assertEquals("c-huayi", detail.getStringExtra("userId"));
    }

    @Test
    public void bannerOpensThePageItsEntryNames() {
        MainActivity main = launch();
        ViewGroup banner = (ViewGroup) itemAt(hotJobs(main), 0).findViewById(R.id.banner);
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner images arrive asynchronously, and the pager has no adapter until they do,
        // hence the null check.
        waitFor("banner images", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(ConstantUtils.RES_URL + "seed/banner-friends.png", HomeFragment.images.get(0));
        // Logged out, the invitation page asks to log in first.
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertEquals("file:///android_asset/widget/html/home/serarch.html",
                nextStarted(main, SuperWebViewActivity.class).getStringExtra("startUrl"));
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        assertEquals("https://www.example.com/notice.html",
                nextStarted(main, WebViewActivity.class).getStringExtra("webview_url"));
        // Once signed in, entry 0 opens the invitation page instead of the login toast.
        signIn(WORKER_PHONE, PASSWORD);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals("file:///android_asset/widget/html/personal/inivte.html",
                nextStarted(main, SuperWebViewActivity.class).getStringExtra("startUrl"));
    }

    @Test
    public void shortcutsAndSearchOpenTheirH5Pages() {
        MainActivity main = launch();
        View head = itemAt(hotJobs(main), 0);
        // ids and pages are paired by index, so the two arrays must keep the same order and
        // length.
        int[] ids = {R.id.ll_contract_worker, R.id.ll_temporary_worker, R.id.ll_nearby_worke,
                R.id.ll_famous_company_recommend};
        String[] pages = {"contact/serarch.html", "temper/serarch.html", "home/surrand.html", "home/famousCompany.html"};
        for (int i = 0; i < ids.length; i++) {
            head.findViewById(ids[i]).performClick();
            assertEquals("file:///android_asset/widget/html/" + pages[i],
                    nextStarted(main, SuperWebViewActivity.class).getStringExtra("startUrl"));
        }
        main.findViewById(R.id.tv_search).performClick();
        assertEquals("file:///android_asset/widget/html/home/serarch.html",
                nextStarted(main, SuperWebViewActivity.class).getStringExtra("startUrl"));
    }

    @Test
    public void chooseACityStoresAndShowsIt() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        waitForRows(hotJobs(main), 11);
        main.findViewById(R.id.tv_select_city).performClick();
        Intent intent = nextStarted(main, ProvinceActivity.class);
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, intent).setup().get();
        ListView provinces = (ListView) province.findViewById(R.id.lv_province);
        // Item 0 of the province list is 浙江省, and the city list is titled after it. Item 0 there
        // goes one level down to 金华市, and item 4 of that list picks 永康市 and finishes both pickers.
        provinces.performItemClick(null, 0, 0);
        CityActivity city = Robolectric.buildActivity(CityActivity.class,
                nextStarted(province, CityActivity.class)).setup().get();
        assertEquals("浙江省", textOf(city, R.id.tv_title));
        ListView cities = (ListView) city.findViewById(R.id.lv_city);
        cities.performItemClick(null, 0, 0);
        assertEquals("金华市", textOf(city, R.id.tv_title));
        cities.performItemClick(null, 4, 0);
        assertTrue(city.isFinishing());
        assertTrue(province.isFinishing());
        assertEquals("永康市", appDate().getString("select_area", ""));
        // Pausing and resuming the main screen makes the home tab read the stored area back into
        // its label.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        pass(100);
        assertEquals("永康市", textOf(main, R.id.tv_select_city));

        // The picker's own fix offers the current district.
        waitOutDoubleTap();
        main.findViewById(R.id.tv_select_city).performClick();
        province = Robolectric.buildActivity(ProvinceActivity.class, nextStarted(main, ProvinceActivity.class)).setup().get();
        // The province picker shows the district from its own location. Tapping it stores that
        // district directly and closes the picker.
        assertEquals("义乌市", textOf(province, R.id.tv_current_city));
        province.findViewById(R.id.tv_current_city).performClick();
        assertTrue(province.isFinishing());
        assertEquals("义乌市", appDate().getString("select_area", ""));
    }

    /** The server can't give an IM token: it is asked once more, then no more. */
    @Test
    public void imTokenErrorIsAskedAgainOnlyOnce() {
        signIn(WORKER_PHONE, PASSWORD);
        // With the IM token route answering 500, the request count a second later shows one retry
        // and no more.
        StubServer.breakRoute("message/getimtoken.api", 500);
        host(new HomeFragment());
        runASecond();
        assertEquals(2, StubServer.asked("message/getimtoken.api"));
    }

    /** The fragment alone on a screen, with no other part of the app fetching or connecting beside it. */
    static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its view exists when the caller looks it up.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Shown, as the main screen's pager shows its page.
        fragment.setUserVisibleHint(true);
        return screen;
    }
}
