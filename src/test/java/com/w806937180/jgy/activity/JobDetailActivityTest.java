/*
 * Tests JobDetailActivity showing jobs from StubServer. open builds the screen as a hot-job row
 * does and waits until a job name shows, and collectIcon tells the collect states apart by the
 * resource its bitmap came from. The tests cover opening from an H5 event with field formatting,
 * sample pictures and the map, price, experience and end date by kind of job, collect state kept
 * by the server across reopens, applying twice, taps while logged out, and jobs that are missing
 * or not yet open.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.fragment.DeliverManageFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A job's details: every field, pictures, map, collecting and applying. */
public class JobDetailActivityTest extends AppTestCase {

    /** The detail screen as a hot-job row opens it, once the job has loaded. */
    static JobDetailActivity open(String jobPk) {
        Intent intent = new Intent().putExtra("jobPublishPk", jobPk).putExtra("distance", 2345.0)
                .putExtra("userId", "c-hengda").putExtra("userName", "义乌市恒达针织厂");
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        // Waits for any non-empty name, so it works for any pk but never returns for a job that
        // does not load; serverRefusalsAreShown therefore builds the missing job's screen
        // directly.
        waitFor("job " + jobPk, () -> textOf(detail, R.id.tv_job_name).length() > 0);
        return detail;
    }

    static int collectIcon(JobDetailActivity detail) {
        ImageView icon = (ImageView) detail.findViewById(R.id.iv_collect);
        // The icon must be a BitmapDrawable; getCreatedFromResId gives the R.mipmap id it was
        // decoded from.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void viewAJobFromAnH5ListWithPicturesAndMap() {
        SuperWebViewActivity search = Robolectric.buildActivity(SuperWebViewActivity.class, new Intent()
                .putExtra("startUrl", "file:///android_asset/widget/html/home/serarch.html")).setup().get();
        // The event's distance arrives as the string 1.5 and is shown as 1.5km.
        search.onH5Event("openJobDtail",
                "{\"jobPublishPk\":\"1001\",\"userId\":\"c-huayi\",\"distance\":\"1.5\",\"userName\":\"华艺\"}");
        Intent intent = nextStarted(search, JobDetailActivity.class);
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        waitFor("the job", () -> textOf(detail, R.id.tv_job_name).equals("平车工"));
        assertEquals("1.5km", textOf(detail, R.id.tv_distance));
        assertEquals("25.0元/小时", textOf(detail, R.id.tv_price));
        assertEquals("零工", textOf(detail, R.id.tv_employee_name));
        assertEquals("日结", textOf(detail, R.id.tv_settlement_name));
        assertEquals("5名", textOf(detail, R.id.tv_work_demad_number));
        assertEquals("工作经验：1年", textOf(detail, R.id.tv_work_experience));
        assertEquals("公司类型：私营企业", textOf(detail, R.id.tv_company_type));
        assertEquals("公司规模：100-499人", textOf(detail, R.id.tv_company_scale));
        assertEquals("浙江省金华市义乌市稠城街道工人北路88号", textOf(detail, R.id.tv_company_address));
        assertEquals(R.mipmap.collect_normal, collectIcon(detail));

        // Two sample pictures; the second opens full screen at its place.
        ViewGroup thumbnails = (ViewGroup) detail.findViewById(R.id.ll_sample_picture);
        assertEquals(2, thumbnails.getChildCount());
        // Tapping the second of two thumbnails opens the viewer at item 1, shown as 2/2.
        thumbnails.getChildAt(1).findViewById(R.id.iv_sample_picture).performClick();
        ShowPictureActivity pictures = Robolectric.buildActivity(ShowPictureActivity.class,
                nextStarted(detail, ShowPictureActivity.class)).setup().get();
        assertEquals("2/2", textOf(pictures, R.id.tv_index));
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewpager)).getCurrentItem());

        waitOutDoubleTap();
        detail.findViewById(R.id.ll_address).performClick();
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class,
                nextStarted(detail, BaiduMapActivity.class)).setup().get();
        // The map screen shows the job's coordinates to four decimals.
        assertEquals("纬度：29.3062", textOf(map, R.id.tv_lat));
        assertEquals("经度：120.0751", textOf(map, R.id.tv_lon));
    }

    @Test
    public void payExperienceAndDatesFollowTheJob() {
        JobDetailActivity contract = open("1020");
        // Job 1020 shows a monthly pay range and no end date. Job 1015 shows 面议 for pay and hides
        // the samples, and job 1013 sets no experience requirement.
        assertEquals("6.0k-9.0k/月", textOf(contract, R.id.tv_price));
        assertEquals("工作经验：2年", textOf(contract, R.id.tv_work_experience));
        assertEquals("结束日期：长期有效", textOf(contract, R.id.tv_end_time));
        JobDetailActivity negotiable = open("1015");
        assertEquals("面议", textOf(negotiable, R.id.tv_price));
        assertEquals(View.GONE, negotiable.findViewById(R.id.ll_sample).getVisibility());
        assertEquals("工作经验：不限", textOf(open("1013"), R.id.tv_work_experience));
    }

    @Test
    public void collectAndUncollectAreKeptByTheServer() {
        signIn(WORKER_PHONE, PASSWORD);
        JobDetailActivity detail = open("1005");
        // The worker starts with 1005 collected in the stub data. Each reopen reloads the state
        // from the server, so the icon after each reopen proves the change was stored there.
        assertEquals(R.mipmap.collect_select, collectIcon(detail));
        detail.findViewById(R.id.iv_collect).performClick();
        waitForToast("取消职位收藏成功");
        assertEquals(R.mipmap.collect_normal, collectIcon(detail));

        detail = open("1005");
        assertEquals(R.mipmap.collect_normal, collectIcon(detail));
        detail.findViewById(R.id.iv_collect).performClick();
        waitForToast("职位收藏成功");
        assertEquals(R.mipmap.collect_select, collectIcon(detail));
        assertEquals(R.mipmap.collect_select, collectIcon(open("1005")));
    }

    @Test
    public void applyOnceThenTheServerRefuses() {
        signIn(WORKER_PHONE, PASSWORD);
        JobDetailActivity detail = open("1009");
        detail.findViewById(R.id.tv_deliver).performClick();
        waitForToast("投递成功");
        waitOutDoubleTap();
        detail.findViewById(R.id.tv_deliver).performClick();
        waitForToast("您已投递过该职位");
        // Listed under my applications.
        assertEquals("理货员", textOf(DeliverManageFragmentTest.row(launch(), 0, 1, 0, 2), R.id.tv_post_name));
    }

    @Test
    public void loggedOutActionsAskToLogIn() {
        JobDetailActivity detail = open("1001");
        for (int id : new int[]{R.id.iv_collect, R.id.tv_deliver, R.id.tv_chat}) {
            // Resetting before each tap makes sure waitForToast sees the toast from this tap
            // rather than one left over from the previous id.
            ShadowToast.reset();
            detail.findViewById(id).performClick();
            waitForToast("请您先登录");
            waitOutDoubleTap();
        }
    }

    @Test
    public void serverRefusalsAreShown() {
        signIn(WORKER_PHONE, PASSWORD);
        // Built without a distance or a publisher, and not through open, because the name of a job
        // that does not exist never shows.
        JobDetailActivity missing = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobPublishPk", "9999")).setup().get();
        waitForToast("工作不存在");
        // Without the job, its company card and the chat open nothing.
        click(missing.findViewById(R.id.rl_company_detail));
        waitOutDoubleTap();
        click(missing.findViewById(R.id.tv_chat));
        // Neither tap started anything, checked once after both.
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
        JobDetailActivity underReview = open("1029");
        // Job 1029 loads, but the server refuses the application.
        underReview.findViewById(R.id.tv_deliver).performClick();
        waitForToast("该职位暂未开放");
    }
}
