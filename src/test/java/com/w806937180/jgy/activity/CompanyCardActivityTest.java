/*
 * Opens a company card in the two ways the app reaches it, from a job detail's company row and
 * from an H5 page event. Each test checks the card's header, its three star ratings and its job
 * list, including load-more paging, against StubServer data. Job data arrives asynchronously, so
 * every test waits for the list adapter to reach its count and for pending answers before it
 * asserts.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** A company's card: details, the workers' stars and its published jobs. */
public class CompanyCardActivityTest extends AppTestCase {

    static float stars(CompanyCardActivity card, int id) {
        // mStarMark is a private field of the rating view, read by reflection; the call throws if
        // that view class has no such field.
        return ReflectionHelpers.<Float>getField(card.findViewById(id), "mStarMark");
    }

    @Test
    public void companyCardFromAJob() {
        JobDetailActivity detail = JobDetailActivityTest.open("1005");
        detail.findViewById(R.id.rl_company_detail).performClick();
        final CompanyCardActivity card = Robolectric.buildActivity(CompanyCardActivity.class,
                nextStarted(detail, CompanyCardActivity.class)).setup().get();
        final RecyclerView jobs = (RecyclerView) card.findViewById(R.id.rv_recruit_job);
        // Nine jobs give 10 rows, so the adapter holds one row more than there are jobs. The
        // paging test agrees: 14 jobs give 11 rows for the first ten, then 15 rows after loading
        // more.
        waitFor("the company's jobs", () -> jobs.getAdapter().getItemCount() == 10);
        waitForAnswers();
        assertEquals("义乌市恒达针织厂", textOf(card, R.id.tv_title));
        assertEquals("企业类型：个体工商户", textOf(card, R.id.tv_company_type));
        assertEquals("企业规模：20-99人", textOf(card, R.id.tv_company_scale));
        assertEquals("企业地址：浙江省金华市义乌市北苑街道春晗路12号", textOf(card, R.id.tv_company_address));
        assertEquals(4f, stars(card, R.id.welfare_star), 0);
        assertEquals(5f, stars(card, R.id.environment_star), 0);
        assertEquals(4f, stars(card, R.id.settle_star), 0);

        // One page of nine jobs: load more ends at once.
        SmartRefreshLayout more = (SmartRefreshLayout) card.findViewById(R.id.refreshLayout);
        // autoLoadmore returns true when it starts a load; since every job fit on the first page,
        // the reply brings nothing and the no-data toast shows.
        assertTrue(more.autoLoadmore());
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        // Row 1 is a job row, and its name is later compared with the detail screen its pk opens.
        View job = itemAt(jobs, 1);
        String name = textOf(job, R.id.tv_job_name);
        job.performClick();
        Intent next = nextStarted(card, JobDetailActivity.class);
        // The card passes its company's user id, the same one JobDetailActivityTest.open uses, so
        // the opened detail shows the same job name.
        assertEquals("c-hengda", next.getStringExtra("userId"));
        assertEquals(name, textOf(JobDetailActivityTest.open(next.getStringExtra("jobPublishPk")), R.id.tv_job_name));
    }

    @Test
    public void loadingMoreAddsTheNextPageOfJobs() {
        // Five copies of job 1005 under pks 2001 to 2005 give the company 14 jobs: a first page of
        // ten, which is 11 rows, and a second page of four, which brings the total to 15 rows.
        for (int pk = 2001; pk <= 2005; pk++) {
            StubServer.publishCopy(1005, pk);
        }
        JobDetailActivity detail = JobDetailActivityTest.open("1005");
        detail.findViewById(R.id.rl_company_detail).performClick();
        CompanyCardActivity card = Robolectric.buildActivity(CompanyCardActivity.class,
                nextStarted(detail, CompanyCardActivity.class)).setup().get();
        RecyclerView jobs = (RecyclerView) card.findViewById(R.id.rv_recruit_job);
        waitFor("the first ten jobs", () -> jobs.getAdapter().getItemCount() == 11);
        waitForAnswers();
        assertTrue(((SmartRefreshLayout) card.findViewById(R.id.refreshLayout)).autoLoadmore());
        waitForAnswers();
        assertEquals(15, jobs.getAdapter().getItemCount());
    }

    @Test
    public void companyCardFromAnH5Page() {
        SuperWebViewActivity page = Robolectric.buildActivity(SuperWebViewActivity.class, new Intent()
                .putExtra("startUrl", "file:///android_asset/widget/html/home/famousCompany.html")).setup().get();
        // The event carries its own header fields, yet the title checked below is the server's
        // company name rather than the event's, so the card loads its header by userPk.
        page.onH5Event("openCompanyCard", "{\"type\":\"私营企业\",\"scale\":\"500-999人\",\"address\":\"物流园5号\","
                + "\"userPk\":\"c-shunda\",\"company_name\":\"顺达\"}");
        final CompanyCardActivity card = Robolectric.buildActivity(CompanyCardActivity.class,
                nextStarted(page, CompanyCardActivity.class)).setup().get();
        final RecyclerView jobs = (RecyclerView) card.findViewById(R.id.rv_recruit_job);
        waitFor("the company's jobs", () -> jobs.getAdapter().getItemCount() == 10);
        waitForAnswers();
        assertEquals("金华顺达物流有限公司", textOf(card, R.id.tv_title));
        assertEquals(3f, stars(card, R.id.welfare_star), 0);
    }
}
