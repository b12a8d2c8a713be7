/*
 * Shows a paged list of job records for one employee type, fetched with Retrofit from the
 * user-deliveries endpoint using the stored token, a fixed enablestate and MainActivity's
 * coordinates. initData either shows a login prompt when no token is stored or builds the list
 * through initView and loads page 1 through getNetDate. Pull-to-refresh reloads page 1 and
 * replaces the list, and load-more fetches the next page and appends it. All three paths share
 * jobBeenList, mPage and mAllPage, and the adapter always receives jobBeenList through setData.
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
import com.w806937180.jgy.adapter.JobSuccessAdapter;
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

/**
 * 应聘成功页面
 */
public class JobSuccessPager extends BasePager implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
    private XListView mJobSuccess;
    private View mRootLayout;
    private JobSuccessAdapter adapter;
    String mType;
    /**
     * Total page count from the last first-page response; load-more stops asking once mPage
     * reaches it.
     */
    private int mAllPage;//是否还有更多数据标记
    /**
     * Page number of the most recent page received, so the next load-more requests mPage + 1.
     */
    private int mPage;
    /**
     * True while a load-more request is on its way, so a second pull does not ask for the same page.
     */
    private boolean mLoadingMore;

    /**
     * List handed to the adapter; replaced on the first load and on refresh, appended to on
     * load-more.
     */
    ArrayList<AllJobBean.DataBean> jobBeenList = new ArrayList<>();
    //        获取retrofit对象
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    //   获取接口对象
    AllTemporaryWork allTemporaryWork = retrofit.create(AllTemporaryWork.class);
    SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
    //    获取token，每次initData时重新读取
    String token = spUtil.getString(ConstantUtils.TOKEN, "");

    /**
     * Sent unchanged as the enablestate query on every request made here.
     */
    String enablestate = "6";

    /**
     * Single paged endpoint: the token goes in the "authentication" header, and type, state,
     * longitude, latitude and page number go as query parameters.
     */
    interface AllTemporaryWork {
        @GET("/personal/getUserDeliveres.api")
        Call<AllJobBean> getJob(@Header("authentication") String token,@Query("pk_archives_employee_type") String pk_archives_employee_type, @Query("enablestate") String enablestate, @Query("lon") double lon, @Query("lat") double lat, @Query("page") int page);
    }

    public JobSuccessPager(Activity activity, String Type) {
        super(activity);
        this.mType = Type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Data rows start at list position 1, so position 1 maps to index 0 of jobBeenList.
        AllJobBean.DataBean jobInfo = jobBeenList.get(position - 1);
        Intent intent = new Intent(activity, SuperWebViewActivity.class);
        //        获取网址
        intent.putExtra("startUrl", ConstantUtils.START_URL + "html/home/jobDetail.html");
        intent.putExtra("jobPublishPk", jobInfo.getPk_recruit_job_publish());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_enter_animation,R.anim.left_back_animation);
    }

    @Override
    public void onRefresh() {
        getRefreshData();
    }
    private void getRefreshData() {
        //调用接口的方法，获取call对象
        Call<AllJobBean> call = allTemporaryWork.getJob(token,mType,enablestate, MainActivity.lon, MainActivity.lat,1);

        //执行请求
        call.enqueue(new Callback<AllJobBean>() {
            //当请求成功的时候调用Response方法
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if (allJobBean == null) {
                    onLoad();
                    return;
                }
                if (allJobBean.getData() != null) {
                    // When the response has no data, the previous list is kept and shown again
                    // below.
                    jobBeenList = allJobBean.getData();
                }

                if (jobBeenList != null&&jobBeenList.size()!=0) {
                    // The adapter update and the stop of the refresh indicator are delayed 500 ms
                    // on a new Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(jobBeenList);
                            onLoad();
                        }
                    }, 500);
                 mPage = allJobBean.getPage().getPage();
                    mAllPage = allJobBean.getPage().getAllpage();
                    // Load-more is only switched on here, never off, so a single-page result
                    // leaves it in its earlier state.
                    if (mAllPage != 1) {
                        mJobSuccess.setPullLoadEnable(true);
                    }

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(jobBeenList);
                            onLoad();
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                onLoad();
            }
        });
        // Runs as soon as the request is queued, before any response; a successful response then
        // overwrites it with the server's page number.
        mPage=1;
    }
    @Override
    public void onLoadMore() {
        getLoadMore();
        // The indicators stop right after the request is queued rather than when its response
        // arrives.
        onLoad();
    }
    private void getLoadMore() {
        // Example: with mPage 2 and mAllPage 3, page 3 is requested; with both at 3, nothing is
        // sent.
        if (mPage == mAllPage) {
            return;
        }
        // mLoadingMore blocks a second request for the same page while one is still pending.
        if (mPage < mAllPage && !mLoadingMore) {
            mLoadingMore = true;
            Call<AllJobBean> call = allTemporaryWork.getJob(token,mType, enablestate, MainActivity.lon, MainActivity.lat,mPage+1);
            //执行请求
            call.enqueue(new Callback<AllJobBean>() {
                //当请求成功的时候调用Response方法
                @Override
                public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                    // Cleared in both callbacks so a finished or failed request allows the next
                    // pull.
                    mLoadingMore = false;
                    AllJobBean allJobBean = response.body();
                    if (allJobBean == null || allJobBean.getData() == null) {
                        return;
                    }
                    ArrayList<AllJobBean.DataBean> list = allJobBean.getData();
                    //添加加载下一页的数据
                    for (int i=0;i<list.size();i++) {
                        jobBeenList.add(list.get(i));
                    }
                    adapter.setData(jobBeenList);
                    mPage = allJobBean.getPage().getPage();
                    // Once the page just appended is the last one, the pull-to-load footer is
                    // disabled.
                    if(mPage == mAllPage){
                        mJobSuccess.setPullLoadEnable(false);
                    }else{
                        mJobSuccess.setPullLoadEnable(true);
                    }
                }

                @Override
                public void onFailure(Call<AllJobBean> call, Throwable t) {
                    mLoadingMore = false;
                }
            });
        }
    }
    private void onLoad() {
        mJobSuccess.stopRefresh();
        mJobSuccess.stopLoadMore();
    }
    @Override
    public void initData() {
        super.initData();
        // Clears earlier content so repeated calls do not stack a prompt or list on top of old
        // views.
        rootView.removeAllViews();
        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // The token is read again because it may have been stored or cleared since the field was
        // initialised.
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        if (spUtil.getString(ConstantUtils.TOKEN, "").equals("")) {
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            rootView.addView(tv);
        } else {
            initView();
            getNetDate();
            rootView.addView(mRootLayout);
        }
    }

    private void getNetDate() {

        //调用接口的方法，获取call对象
        Call<AllJobBean> call = allTemporaryWork.getJob(token,mType,enablestate, MainActivity.lon, MainActivity.lat,1);

        //执行请求
        call.enqueue(new Callback<AllJobBean>() {
            //当请求成功的时候调用Response方法
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if (allJobBean == null) {
                    return;
                }
                // Replaces the list reference even if the data is null; the adapter is only
                // updated when the list has entries.
                jobBeenList = allJobBean.getData();
                if (jobBeenList != null&&jobBeenList.size()!=0) {
                    adapter.setData(jobBeenList);
                    mPage = allJobBean.getPage().getPage();
                    mAllPage = allJobBean.getPage().getAllpage();
                    if (mAllPage != 1) {
                        mJobSuccess.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                Log.e("TAG", "onFailure = " + t.toString());
            }
        });

    }

    @Override
    public void initView() {
        mRootLayout = View.inflate(activity, R.layout.all_temporary_work_list, null);
        mJobSuccess = (XListView) mRootLayout.findViewById(R.id.lv_all_temporary_job);

        // The adapter starts with the current jobBeenList, which may still be empty until the
        // first response arrives.
        adapter = new JobSuccessAdapter(activity,jobBeenList);
        mJobSuccess.setAdapter(adapter);
        mJobSuccess.setOnItemClickListener(this);
        mJobSuccess.setXListViewListener(this);
        // Load-more stays off until a first-page response reports more than one page.
        mJobSuccess.setPullLoadEnable(false);
    }

}
