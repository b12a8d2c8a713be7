/*
 * Opens the payment, recruitment and system message lists while signed in. Each test waits until a
 * list's adapter holds the messages the stub server returns, then checks the title, the row texts
 * and the month headers. lastPage then shows that loading more finds no further page and that a
 * refresh reloads the same rows.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The payment, recruitment and system message lists (types 2, 1 and 3). */
public class PayMessageActivityTest extends AppTestCase {

    @Test
    public void paymentMessagesShowUnderTheirMonth() {
        signIn(WORKER_PHONE, PASSWORD);
        PayMessageActivity pay = Robolectric.buildActivity(PayMessageActivity.class).setup().get();
        assertEquals("支付消息", textOf(pay, R.id.tv_title));
        RecyclerView rows = rows(pay, R.id.rv_pay_message, 2);
        View first = itemAt(rows, 0);
        assertEquals("企业已支付「包装工」工资360.0元，请确认收款。", textOf(first, R.id.tv_pay_des));
        // The first row of a month shows that month's sticky header.
        assertEquals("2024年06月", textOf(first, R.id.tv_sticky_header_view));
        // The second row belongs to the same month, so its header is hidden.
        assertEquals(View.GONE, itemAt(rows, 1).findViewById(R.id.tv_sticky_header_view).getVisibility());
        lastPage(pay, rows);
    }

    @Test
    public void recruitmentMessagesShowTheCompanyAndPost() {
        signIn(WORKER_PHONE, PASSWORD);
        RecruitMessageActivity recruit = Robolectric.buildActivity(RecruitMessageActivity.class).setup().get();
        assertEquals("招聘消息", textOf(recruit, R.id.tv_title));
        RecyclerView rows = rows(recruit, R.id.rv_system_message, 3);
        View newest = itemAt(rows, 0);
        assertEquals("义乌市华艺服饰有限公司", textOf(newest, R.id.tv_username));
        assertEquals("拷边工", textOf(newest, R.id.tv_postname));
        assertEquals("13900000001", textOf(newest, R.id.tv_phone));
        lastPage(recruit, rows);
    }

    @Test
    public void systemMessagesStartANewMonthGroup() {
        signIn(WORKER_PHONE, PASSWORD);
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals("系统消息", textOf(system, R.id.tv_title));
        RecyclerView rows = rows(system, R.id.rv_system_message, 2);
        // The second row falls in a different month, so it opens a new group with its own header.
        assertEquals("2024年01月", textOf(itemAt(rows, 1), R.id.tv_sticky_header_view));
        lastPage(system, rows);
    }

    private static RecyclerView rows(Activity screen, int id, final int count) {
        final RecyclerView rows = (RecyclerView) screen.findViewById(id);
        // The adapter is null-checked because it may not be set until the answer arrives. The
        // count must match exactly, not just be at least the given number.
        waitFor(count + " messages", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** One page only: loading more says so, and a refresh reloads the first page. */
    private static void lastPage(Activity screen, RecyclerView rows) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) screen.findViewById(R.id.refreshLayout);
        // The count is taken before paging, so the refresh can be shown to replace the rows rather
        // than add to them.
        int count = rows.getAdapter().getItemCount();
        refresh.autoLoadmore();
        waitForToast("没有数据了");
        refresh.autoRefresh();
        waitForAnswers();
        assertEquals(count, rows.getAdapter().getItemCount());
    }
}
