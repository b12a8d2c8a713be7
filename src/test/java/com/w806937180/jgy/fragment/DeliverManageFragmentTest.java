/*
 * Tests the applications tab, DeliverManageFragment. It nests a pager of worker kinds, each kind
 * holding a pager of state tabs, and each tab a refreshable list of applications. The helpers list
 * and row walk that nesting from the main screen: click the manage tab and kind button, find the
 * fragment, pick the kind page, then select the state tab. row also waits until the list holds the
 * expected count. Tests sign in as the worker, then check row texts, the buttons each state shows,
 * paging with load more and refresh, and the pages the row buttons start with their extras.
 */
package com.w806937180.jgy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.TransSuperWebActivity;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.event.LoginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The applications tab: my applications by kind and state, and what each row offers. */
public class DeliverManageFragmentTest extends AppTestCase {

    /**
     * Reads a page through the adapter's getItem. Callers take its view straight away, so the
     * fragment returned has to be the one already attached, or getView would give null.
     */
    static Fragment page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Goes to the list of a kind (0 temporary, 1 contract) and state tab (0 all, 1 applied, 2 hired). */
    static RecyclerView list(MainActivity main, int kind, int tab) {
        // The manage tab is clicked on every call, so list can be called again at any point in a
        // test without tracking which tab is current.
        main.findViewById(R.id.ll_manage).performClick();
        main.findViewById(kind == 0 ? R.id.tv_temporary_worke : R.id.tv_contract_worke).performClick();
        View deliver = null;
        // If several DeliverManageFragment instances are attached, the last one wins. If none is,
        // deliver stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeliverManageFragment) {
                deliver = f.getView();
            }
        }
        // The kind index doubles as the outer pager's page index, so 0 and 1 must match that
        // pager's order.
        View kindView = page((ViewPager) deliver.findViewById(R.id.vp_content), kind).getView();
        ((TabLayout) kindView.findViewById(R.id.tl_pager_title)).getTabAt(tab).select();
        View tabView = page((ViewPager) kindView.findViewById(R.id.vp_content), tab).getView();
        return (RecyclerView) tabView.findViewById(R.id.rv_content);
    }

    /** Waits until the list shows the given number of rows and returns the row at position. */
    public static View row(MainActivity main, int kind, int tab, int position, final int rows) {
        final RecyclerView list = list(main, kind, tab);
        // Waiting on the adapter count, not a fixed delay, lets the server's answer arrive
        // whenever it does before the row is taken.
        waitFor(rows + " applications", () -> list.getAdapter().getItemCount() == rows);
        return itemAt(list, position);
    }

    @Test
    public void trackMyApplicationsByKindAndState() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_manage).performClick();
        // Logged out, the tab shows its hint word instead of the lists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hint_word).getVisibility());

        // Logging in (LoginActivity posts the event) shows and loads the "all" lists.
        signIn(WORKER_PHONE, PASSWORD);
        EventBus.getDefault().post(new LoginEvent(true));
        assertEquals(View.GONE, main.findViewById(R.id.tv_hint_word).getVisibility());
        // Signed in, the worker has seven temporary applications and two contract ones. The first
        // temporary row is job 1001 in the applied state.
        View first = row(main, 0, 0, 0, 7);
        assertEquals("平车工", textOf(first, R.id.tv_post_name));
        assertEquals("已投递", textOf(first, R.id.tv_info));
        assertEquals("已完工，待评价", textOf(itemAt(list(main, 0, 0), 4), R.id.tv_info));
        assertEquals("车间平车工", textOf(row(main, 1, 0, 0, 2), R.id.tv_post_name));
        // The second contract row hides its chat button.
        assertEquals(View.GONE, row(main, 1, 0, 1, 2).findViewById(R.id.tv_chat).getVisibility());

        first.performClick();
        Intent detail = nextStarted(main, JobDetailActivity.class);
        assertEquals("1001", detail.getStringExtra("jobPublishPk"));
        // The third temporary row is an accepted application; its chat button opens a conversation
        // whose targetId query parameter is the company c-huayi.
        itemAt(list(main, 0, 0), 2).findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("c-huayi", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void contractPayShowsLowToHigh() {
        signIn(WORKER_PHONE, PASSWORD);
        // Contract pay is shown monthly from low to high in thousands, e.g. 6.0k-9.0k/月.
        assertEquals("6.0k-9.0k/月", textOf(row(launch(), 1, 0, 0, 2), R.id.tv_price));
    }

    /** A row view that showed an application without buttons shows, bound again, the buttons of the new row's state. */
    @Test
    public void aRecycledRowShowsTheButtonsOfItsState() {
        signIn(WORKER_PHONE, PASSWORD);
        RecyclerView list = list(launch(), 0, 0);
        waitFor("7 applications", () -> list.getAdapter().getItemCount() == 7);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created and bound again and again, as a RecyclerView recycles rows.
        // Visibility set while binding one state must therefore be set again for the next.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // 应聘成功, 已完工，待评价, 企业待评价, 双方已评价; after 已投递 each time.
        for (int position : new int[]{2, 4, 5, 6}) {
            // Position 0, the applied row, hides tv_sencond, so each following bind must show it
            // again. tv_first shows only at position 4, the finished job waiting to be rated.
            adapter.bindViewHolder(holder, 0);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_sencond).getVisibility());
            adapter.bindViewHolder(holder, position);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_chat).getVisibility());
            assertEquals(position == 4 ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.tv_first).getVisibility());
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_sencond).getVisibility());
        }
    }

    @Test
    public void eachStateTabPagesRefreshesAndStopsAtTheEnd() throws Exception {
        signIn(WORKER_PHONE, PASSWORD);
        String token = appDate().getString("token", "");
        // Eleven more applications, jobs 1009 to 1019, are sent with the worker's token so the
        // applied tab needs more than one page.
        for (int job = 1009; job <= 1019; job++) {
            Map<String, Object> apply = new HashMap<>();
            apply.put("jobPublishPk", "" + job);
            RetrofitUtils.getInstance().delivere(token, apply).execute();
        }
        MainActivity main = launch();
        // First pages: 10 applied and 5 hired temporary rows, and one row in each contract tab.
        row(main, 0, 1, 0, 10);
        row(main, 0, 2, 0, 5);
        row(main, 1, 1, 0, 1);
        row(main, 1, 2, 0, 1);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list(main, 0, 1).getParent();
        // One load more takes the applied tab to 12 rows. A second finds nothing and toasts, and a
        // refresh goes back to the first page of 10.
        assertTrue(refresh.autoLoadmore());
        row(main, 0, 1, 0, 12);
        assertTrue(refresh.autoLoadmore());
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertTrue(refresh.autoRefresh());
        row(main, 0, 1, 0, 10);
    }

    @Test
    public void rateTheEmployerTurnsTheRowToViewEvaluation() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        // Row 2 is the accepted application. Its second button opens the job assessment page for
        // application ap-t6a.
        View hired = row(main, 0, 0, 2, 7);
        assertEquals("应聘成功", textOf(hired, R.id.tv_info));
        hired.findViewById(R.id.tv_sencond).performClick();
        Intent assess = nextStarted(main, SuperWebViewActivity.class);
        assertEquals("file:///android_asset/widget/html/applyManager/job_assessment.html", assess.getStringExtra("startUrl"));
        assertEquals("ap-t6a", assess.getStringExtra("jobUserApplyPk"));
        SuperWebViewActivity page = Robolectric.buildActivity(SuperWebViewActivity.class, assess).setup().get();
        // closeAssessWin from the page toasts success and finishes it. The list then reloads, and
        // row 2 moves to state 9, whose second button reads 查看评价.
        page.onH5Event("closeAssessWin", "{}");
        waitForToast("评价成功");
        assertTrue(page.isFinishing());
        waitFor("the row to show state 9", () -> "企业待评价".equals(textOf(itemAt(list(main, 0, 0), 2), R.id.tv_info)));
        assertEquals("查看评价", textOf(itemAt(list(main, 0, 0), 2), R.id.tv_sencond));
    }

    @Test
    public void viewAnEvaluation() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        // Row 5 is already rated by the worker and is waiting on the company, so its second button
        // opens the user assessment page for ap-t9.
        View rated = row(main, 0, 0, 5, 7);
        assertEquals("企业待评价", textOf(rated, R.id.tv_info));
        rated.findViewById(R.id.tv_sencond).performClick();
        Intent page = nextStarted(main, SuperWebViewActivity.class);
        assertEquals("file:///android_asset/widget/html/applyManager/user_assessment.html", page.getStringExtra("startUrl"));
        assertEquals("ap-t9", page.getStringExtra("jobUserApplyPk"));
    }

    @Test
    public void guaranteedSalaryOfAFinishedJob() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        // Row 4, the finished job, is the one that shows tv_first. It opens the guaranteed salary
        // frame in TransSuperWebActivity with the application key, the user key and pay state 2,
        // all as string extras.
        row(main, 0, 0, 4, 7).findViewById(R.id.tv_first).performClick();
        Intent salary = nextStarted(main, TransSuperWebActivity.class);
        assertEquals("file:///android_asset/widget/html/applyManager/safeguardSalaryInfo_frame.html",
                salary.getStringExtra("startUrl"));
        assertEquals("ap-t7", salary.getStringExtra("userApplyPk"));
        assertEquals("u-zhangsan", salary.getStringExtra("userPk"));
        assertEquals("2", salary.getStringExtra("paystate"));
    }
}
