/*
 * Shows a pull-to-refresh, paged list of jobs for the temporary employee type from the
 * getUserDeliveres endpoint. Requests carry the stored token, MainActivity's coordinates and a
 * fixed enablestate filter. When no token is stored, initData shows a login prompt instead of the
 * list. Otherwise initView builds the list and getNetDate fills it with page 1. Pulling down
 * replaces the rows with a fresh page 1, pulling up appends the next page, and the callbacks share
 * jobBeenList, mPage and mAllPage. Tapping a row opens that job's detail page.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.adapter.AllTemporaryWorkAdapter;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.ui.listview.XListView;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.SPUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class AllTemporaryWorkPage extends BasePager implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private View mRootLayout;
    private XListView mAllTemporaryJob;

    /**
     * Backing rows for the adapter. Page-1 loads swap in a new list, load-more adds to the current
     * one, and onItemClick reads from it.
     */
    ArrayList<AllJobBean.DataBean> jobBeenList = new ArrayList<>();

    /**
     * Created anew by each initView. Each load passes it the full row list through setDate.
     */
    public AllTemporaryWorkAdapter adapter;
    /**
     * Page last returned by the server, or 1 while a refresh is pending. Load-more requests
     * mPage+1.
     */
    private int mPage;
    /**
     * Total pages from the last non-empty page-1 response. It stays zero until then, which keeps
     * load-more idle.
     */
    private int mAllPage;
    /**
     * True while a load-more request is on its way, so a second pull does not ask for the same page.
     */
    private boolean mLoadingMore;

    public AllTemporaryWorkPage(Activity activity) {
        super(activity);
    }

    /**
     * Because field initializers run after super(activity), activity is already set when SPUtil is
     * built below. Responses are parsed into AllJobBean with Gson.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Declares a GET whose authentication header carries the token and whose other arguments
     * become query parameters.
     */
    interface AllTemporaryWork {
        @GET("/personal/getUserDeliveres.api")
        Call<AllJobBean> getJob(@Header("authentication") String authentication, @Query("pk_archives_employee_type") String type,
                                @Query("enablestate") String enablestate, @Query("lon") double lon,
                                @Query("lat") double lat, @Query("page") int page);

    }

    AllTemporaryWork allTemporaryWork = retrofit.create(AllTemporaryWork.class);

    SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
    /**
     * Read at construction and again by each initData, and used by every request from this page.
     */
    String token = spUtil.getString(ConstantUtils.TOKEN, "");
    String type = ConstantUtils.TEMPORARY_EMPLOYEE_TYPE;
    /**
     * Passed as is as the enablestate query parameter.
     */
    String enablestate = "1,5,6,7,9,12";
    //点击打开工作详情页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row positions start one past the list, so position 1 reads jobBeenList index 0.
        int index = position - 1;
        AllJobBean.DataBean jobInfo = jobBeenList.get(index);
        Intent intent = new Intent(activity, SuperWebViewActivity.class);
        intent.putExtra("startUrl", ConstantUtils.START_URL+"html/home/jobDetail.html");
        // SuperWebViewActivity opens the job detail URL with the job's publish key passed as
        // jobPublishPk.
        intent.putExtra("jobPublishPk", jobInfo.getPk_recruit_job_publish());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }
    @Override
    public void onRefresh() {
        getRefreshData();
    }

    private void getRefreshData() {
        // Reloads page 1 only. Its result replaces jobBeenList instead of adding to it.
        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat,  1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                //判断是否为空，空则只停止刷新
                AllJobBean allJobBean = response.body();
                if(allJobBean != null){
                    // A missing data array is turned into an empty list, so a refresh with no jobs
                    // clears the rows.
                    jobBeenList = allJobBean.getData() != null ? allJobBean.getData() : new ArrayList<AllJobBean.DataBean>();
                    if(jobBeenList == null || jobBeenList.size() == 0){
                        // The 500 ms delay keeps the refresh header visible at least that long
                        // before onLoad hides it. Empty or null results reach the adapter as an
                        // empty list.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                adapter.setDate(jobBeenList); // 重新赋值，调用适配器
                                onLoad();
                            }
                        }, 500);
                    }else{
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                adapter.setDate(jobBeenList); // 重新赋值，调用适配器
                                onLoad();
                            }
                        }, 500);
                        // Page counts come only from a non-empty result. Pull-up is enabled for
                        // more than one page and left as it was otherwise.
                        AllJobBean.PageBean page = allJobBean.getPage();
                        mPage = page.getPage();
                        mAllPage = page.getAllpage();
                        if(mAllPage != 1){
                            mAllTemporaryJob.setPullLoadEnable(true);
                        }
                    }
                } else {
                    // With no response body the rows are kept and only the indicators stop.
                    onLoad();
                }
            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                onLoad();
            }
        });
        // Set as soon as the request is queued, before the response, so mPage is 1 during the
        // refresh.
        mPage = 1;
    }

    @Override
    public void onLoadMore() {
        getLoadMore();
        // Stops the footer right after the request is queued, without waiting for its response.
        onLoad();
    }

    private void getLoadMore() {
        // Example: page 1 of 2 requests page 2, and page 2 of 2 sends nothing. No second request
        // goes while one is on its way.
        if(mPage < mAllPage && !mLoadingMore){
            mLoadingMore = true;
            Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat, (mPage+1));
            call.enqueue(new Callback<AllJobBean>() {
                @Override
                public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                    // Reset before anything else, so a body-less response still frees the next
                    // pull.
                    mLoadingMore = false;
                    AllJobBean allJobBean = response.body();
                    if(allJobBean == null || allJobBean.getData() == null){
                        return;
                    }
                    ArrayList<AllJobBean.DataBean> list = allJobBean.getData();
                    // The fetched page is added after the current rows, and the adapter then gets
                    // the combined list.
                    for (int i = 0; i < list.size(); i++) {
                        jobBeenList.add(list.get(i));
                    }
                    adapter.setDate(jobBeenList);
                    AllJobBean.PageBean page = allJobBean.getPage();
                    // Only mPage is refreshed from this response. Once it equals mAllPage the
                    // footer is turned off, and otherwise it stays on.
                    mPage = page.getPage();
                    if (mPage == mAllPage){
                        mAllTemporaryJob.setPullLoadEnable(false);
                    }else{
                        mAllTemporaryJob.setPullLoadEnable(true);
                    }
                }
                @Override
                public void onFailure(Call<AllJobBean> call, Throwable t) {
                    mLoadingMore = false;
                }
            });
        }
    }
    /**
     * Ends both the refresh header and the load-more footer.
     */
    private void onLoad() {
        mAllTemporaryJob.stopRefresh();
        mAllTemporaryJob.stopLoadMore();
    }
    @Override
    public void initData() {
        super.initData();
        // Clears what the last initData added, so the page can be rebuilt each time its tab is
        // selected.
        rootView.removeAllViews();
        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // Fresh read of the token, used both for the login check and for every later request.
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        if (spUtil.getString(ConstantUtils.TOKEN,"").equals("")){
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            rootView.addView(tv);
        }else{
            // The adapter from initView must exist before getNetDate's callback calls setDate.
            initView();
            getNetDate();
            rootView.addView(mRootLayout);
        }
    }
    @Override
    public void initView() {
        mRootLayout = View.inflate(activity, R.layout.all_temporary_work_list, null);
        mAllTemporaryJob = (XListView) mRootLayout.findViewById(R.id.lv_all_temporary_job);
        adapter = new AllTemporaryWorkAdapter(activity, jobBeenList);
        mAllTemporaryJob.setAdapter(adapter);
        mAllTemporaryJob.setOnItemClickListener(this);
        mAllTemporaryJob.setXListViewListener(this);
        // Load-more stays disabled until page 1 reports more than one page.
        mAllTemporaryJob.setPullLoadEnable(false);
    }

    /**
     * First page-1 load after initView. It sets no placeholder list, has no delay, and stops no
     * indicators. An empty or failed result leaves the adapter as built.
     */
    public void  getNetDate() {
        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat,  1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if(allJobBean != null){
                    jobBeenList = allJobBean.getData();
                    if(jobBeenList != null && jobBeenList.size() != 0){
                        adapter.setDate(jobBeenList);
                        AllJobBean.PageBean page = allJobBean.getPage();
                        mPage = page.getPage();
                        mAllPage = page.getAllpage();
                        if(mAllPage != 1){
                            mAllTemporaryJob.setPullLoadEnable(true);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
            }
        });
    }

}
