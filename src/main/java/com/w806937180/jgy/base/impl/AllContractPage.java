/*
 * Shows a pull-to-refresh, paged list of jobs for the contract employee type. The list is fetched
 * with Retrofit from getUserDeliveres using the stored token, the current MainActivity coordinates
 * and a fixed enablestate filter. initData chooses between a login prompt and the list: initView
 * builds the list, then getNetDate loads page 1. Pulling down reloads page 1 and replaces
 * jobBeenList, and pulling up appends the next page while mPage is below mAllPage. These callbacks
 * share mPage, mAllPage and jobBeenList, and tapping a row opens its job detail in
 * SuperWebViewActivity.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.adapter.AllContractWorkeAdapter;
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

public class AllContractPage extends BasePager implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
    private View mRootLayout;
    /**
     *  全部兼任兼职页面的控件
     */
    private XListView mAllContractJob;

    /**
     * Rows handed to the adapter. Page-1 loads replace this list, load-more appends to it, and
     * onItemClick indexes into it.
     */
    ArrayList<AllJobBean.DataBean> jobBeenList = new ArrayList<>();
    private AllContractWorkeAdapter adapter;
    /**
     * Page number from the last response, or 1 once getRefreshData has started. The next load-more
     * asks for mPage+1.
     */
    private int mPage;
    /**
     * Total page count from the last non-empty page-1 response. It is zero until one arrives, so
     * load-more sends nothing before then.
     */
    private int mAllPage;
    /**
     * True while a load-more request is on its way, so a second pull does not ask for the same page.
     */
    private boolean mLoadingMore;

    public AllContractPage(Activity activity) {
        super(activity);
    }
    /**
     * Field initializers run after super(activity) returns, so activity is set before SPUtil below
     * uses it. Gson parses each response into AllJobBean.
     */
    Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    /**
     * Retrofit turns this into a GET that puts the token in the authentication header and sends
     * every other argument as a query parameter.
     */
    interface AllTemporaryWork{
        @GET("/personal/getUserDeliveres.api")
        Call<AllJobBean> getJob(@Header("authentication") String authentication, @Query("pk_archives_employee_type")String type,
                                @Query("enablestate") String enablestate, @Query("lon")double lon,
                                @Query("lat") double lat, @Query("page") int page);

    }
    AllTemporaryWork allTemporaryWork = retrofit.create(AllTemporaryWork.class);
    SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
    /**
     * Read when the page is built and again by each initData, so requests send the stored token.
     */
    String token = spUtil.getString(ConstantUtils.TOKEN, "");
    String type = ConstantUtils.CONTRACT_EMPLOYEE_TYPE;
    /**
     * Sent unchanged as the enablestate query parameter on every request.
     */
    String enablestate = "1,5,6,7,9,12";
        //点击打开工作详情页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a job row. Position 1 maps to jobBeenList index 0, so the lookup
        // shifts by one.
        int index = position - 1;
        AllJobBean.DataBean jobInfo = jobBeenList.get(index);
        Intent intent = new Intent(activity, SuperWebViewActivity.class);
        intent.putExtra("startUrl", ConstantUtils.START_URL+"html/home/jobDetail.html");
        // The detail page gets the job's publish key as the jobPublishPk extra, next to its start
        // URL.
        intent.putExtra("jobPublishPk", jobInfo.getPk_recruit_job_publish());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }

    @Override
    public void onRefresh() {
        getRefreshData();
    }
    private void getRefreshData() {
        // Always asks for page 1 with the token read at the last initData. The response replaces
        // the list rather than extending it.
        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat,  1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                // A response with no body stops the indicators and keeps the rows already shown.
                AllJobBean allJobBean = response.body();
                if(allJobBean == null){
                    onLoad();
                    return;
                }
                // A null data array becomes an empty list, so the adapter is cleared rather than
                // left with old rows.
                jobBeenList = allJobBean.getData() != null ? allJobBean.getData() : new ArrayList<AllJobBean.DataBean>();
                if(jobBeenList == null || jobBeenList.size() == 0){
                    // Both branches wait 500 ms before filling the adapter and stopping the
                    // indicators. This keeps the refresh header shown for at least that long. On
                    // an empty or null result the adapter receives an empty list.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            adapter.setData(jobBeenList); // 重新赋值，调用适配器
                            onLoad();
                        }
                    }, 500);
                }else{
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            adapter.setData(jobBeenList); // 重新赋值，调用适配器
                            onLoad();
                        }
                    }, 500);

                    // Page counts are read only from non-empty results. Pull-up is turned on when
                    // there is more than one page, but it is not turned off here.
                    AllJobBean.PageBean page = allJobBean.getPage();
                    mPage = page.getPage();
                    mAllPage = page.getAllpage();
                    if(mAllPage != 1){
                        mAllContractJob.setPullLoadEnable(true);
                    }
                }
            }
            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                onLoad();
            }
        });
        // Runs right after enqueue and before any response, so mPage reads 1 while the refresh is
        // on its way.
        mPage = 1;
    }

    @Override
    public void onLoadMore() {
        getLoadMore();
        // Runs right after getLoadMore starts its request, so the footer indicator stops at once
        // instead of waiting for the response.
        onLoad();
    }
    private void getLoadMore() {
        //判断是最后一页则不加载数据，加载数据根据page加载其他页面的数据

        if(mPage != mAllPage){
            // Example: mPage 1 and mAllPage 3 requests page 2. Page 3 of 3 sends nothing, and
            // neither does a pull while mLoadingMore is set.
            if(mPage < mAllPage && !mLoadingMore){
                mLoadingMore = true;
                Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat, (mPage+1));
                call.enqueue(new Callback<AllJobBean>() {
                    @Override
                    public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                        // Cleared before the early return below, so the next pull can still send a
                        // request.
                        mLoadingMore = false;
                        AllJobBean allJobBean = response.body();
                        if(allJobBean == null || allJobBean.getData() == null){
                            return;
                        }
                        ArrayList<AllJobBean.DataBean> list = allJobBean.getData();
                        // New rows go after the existing ones, and then the whole list is given to
                        // the adapter again.
                        for (int i = 0; i < list.size(); i++) {
                            jobBeenList.add(list.get(i));
                        }
                        adapter.setData(jobBeenList);
                        AllJobBean.PageBean page = allJobBean.getPage();
                        // mAllPage is not updated here. The footer is disabled once the returned
                        // page reaches it, for example page 3 of 3.
                        mPage = page.getPage();
                        if (mPage == mAllPage){
                            mAllContractJob.setPullLoadEnable(false);
                        }else{
                            mAllContractJob.setPullLoadEnable(true);
                        }
                    }
                    @Override
                    public void onFailure(Call<AllJobBean> call, Throwable t) {
                        mLoadingMore = false;
                    }
                });
            }
        }

    }
    private void onLoad() {
        mAllContractJob.stopRefresh();
        mAllContractJob.stopLoadMore();
    }

    @Override
    public void initData() {
        super.initData();
        // Each call drops the views from the previous one, so initData can run again, as
        // ContractWorkPager does on each page selection.
        rootView.removeAllViews();
        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // Re-reading the token means a login or logout since construction changes both what is
        // shown and what is sent.
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        if (spUtil.getString(ConstantUtils.TOKEN,"").equals("")){
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            rootView.addView(tv);
        }else{
            // initView creates the adapter over jobBeenList before getNetDate can call setData on
            // it.
            initView();
            getNetDate();
            rootView.addView(mRootLayout);
        }
    }

    @Override
    public void initView() {
        mRootLayout = View.inflate(activity, R.layout.all_temporary_work_list, null);
        mAllContractJob = (XListView) mRootLayout.findViewById(R.id.lv_all_temporary_job);
        adapter = new AllContractWorkeAdapter(activity, jobBeenList);
        mAllContractJob.setAdapter(adapter);
        mAllContractJob.setOnItemClickListener(this);
        mAllContractJob.setXListViewListener(this);
        // Pull-up stays off until a page-1 response reports more than one page.
        mAllContractJob.setPullLoadEnable(false);

    }


    /**
     * First load for a fresh view. Like getRefreshData it requests page 1, but it has no 500 ms
     * delay and stops no indicators, and an empty result leaves the adapter untouched.
     */
    private void getNetDate() {

        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat,  1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if(allJobBean == null){
                    return;
                }
                jobBeenList = allJobBean.getData();
                if(jobBeenList != null && jobBeenList.size() != 0){
                    adapter.setData(jobBeenList);
                    AllJobBean.PageBean page = allJobBean.getPage();
                    mPage = page.getPage();
                    mAllPage = page.getAllpage();
                    if(mAllPage != 1){
                        mAllContractJob.setPullLoadEnable(true);
                    }
                }

            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                Log.e("TAG", "onFailure = " + t.toString());
            }
        });
    }
}
