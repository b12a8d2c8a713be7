/*
 * Shows, in a pull-to-refresh list, the part-time jobs the user has applied to, filtered by a
 * fixed set of states and fetched page by page through Retrofit. initData reads the stored token.
 * Without one it shows a login prompt; otherwise initView builds the list and getNetDate loads
 * page 1. Pulling down calls getRefreshData to reload page 1, and pulling up calls getLoadMore to
 * append the next page. The callbacks share mPage, mAllPage and jobBeenList, and they use
 * mToEvaluate and adapter, so initView must have run before any response arrives.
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
import com.w806937180.jgy.adapter.ToEvaluateAdapter;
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

public class ToEvaluatePager extends BasePager implements AdapterView.OnItemClickListener, XListView.IXListViewListener {


    /**
     * 兼职信息列表的类
     */
    ArrayList<AllJobBean.DataBean> jobBeenList = new ArrayList<AllJobBean.DataBean>();
    /**
     * 根视图
     */
    private View mRootLayout;
    /**
     * 网络请求框架的核心类
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())//解析工厂
            .build();
    /**
     * 获取所有兼职信息的接口
     */
    AllTemporaryWork allTemporaryWork = retrofit.create(AllTemporaryWork.class);
    /**
     * 本地存储工具
     */
    SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
    /**
     * 用spUtil来取得token，每次initData时重新读取
     */
    String token = spUtil.getString(ConstantUtils.TOKEN, "");
    /**
     * 兼职类别
     */
    String type = ConstantUtils.TEMPORARY_EMPLOYEE_TYPE;
    /**
     * 兼职状态
     */
    String enablestate = "7,9,12";
    /**
     * 兼职Adapter
     */
    public ToEvaluateAdapter adapter;
    /**
     * Created in initView and null until then; onLoad and every callback call it directly.
     */
    private XListView mToEvaluate;
    /**
     * The last page number the server reported; load-more asks for mPage + 1.
     */
    private int mPage;
    /**
     * The total page count, set only from page-1 responses; getLoadMore reads it but never updates
     * it.
     */
    private int mAllPage;
    /**
     * True while a load-more request is on its way, so a second pull does not ask for the same page.
     */
    private boolean mLoadingMore;


    /**
     * Only passes the activity up; views and the adapter are built later in initView.
     */
    public ToEvaluatePager(Activity activity) {
        super(activity);

    }

    //兼职信息接口
    interface AllTemporaryWork {
        /**
         * 获取用户投递的兼职信息
         */
        @GET("/personal/getUserDeliveres.api")
        Call<AllJobBean> getJob(@Header("authentication") String token,
                                @Query("pk_archives_employee_type") String type,
                                @Query("enablestate") String enablestate,
                                @Query("lon") double lon,
                                @Query("lat") double lat,
                                @Query("page") int page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one, so position 1 opens the first job and
        // position 0 is not a job row.
        AllJobBean.DataBean jobInfo = jobBeenList.get(position -1);
        Intent intent = new Intent(activity, SuperWebViewActivity.class);
        intent.putExtra("startUrl", ConstantUtils.START_URL + "html/home/jobDetail.html");
        // The detail page gets only the start URL and this job's publish key.
        intent.putExtra("jobPublishPk", jobInfo.getPk_recruit_job_publish());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }

    @Override
    public void onRefresh() {
        getRefreshData();
    }

    private void getRefreshData() {
        // Always asks for page 1, with the current token and the location held in MainActivity's
        // static fields.
        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon,
                MainActivity.lat,1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if (allJobBean == null) {
                    onLoad();
                    return;
                }
                jobBeenList = allJobBean.getData() != null ? allJobBean.getData() : new ArrayList<AllJobBean.DataBean>();
                if (jobBeenList == null || jobBeenList.size() == 0) {
                    // Both branches wait 500 ms before showing the list and stopping the
                    // indicators. The empty branch keeps the old mAllPage and takes no page info;
                    // null data is shown as an empty list.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            adapter.setData(jobBeenList);
                            onLoad();
                        }
                    }, 500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 停止刷新或者是加载更多后要重新调用 adapter.setData 加载数据以刷新界面
                            adapter.setData(jobBeenList);
                            onLoad();
                        }
                    }, 500);

                    //接口总页数，以及当前第几页
                    mPage = allJobBean.getPage().getPage();
                    mAllPage = allJobBean.getPage().getAllpage();
                    //设置上拉加载更多是否启用
                    if (mAllPage != 1) {
                        // Any total other than 1 turns pull-up on, including 0. Nothing here turns
                        // it off, so a one-page result keeps the previous setting.
                        mToEvaluate.setPullLoadEnable(true);
                    }
                }

            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                onLoad();
            }
        });
        // This runs as soon as the call is queued, before any response, so paging restarts at 1 at
        // once. A non-empty response later overwrites mPage with the server's value.
        mPage = 1;
    }

    @Override
    public void onLoadMore() {
        getLoadMore();
        // onLoad runs right after the request is queued, so the load-more indicator stops without
        // waiting for the response.
        onLoad();

    }

    private void getLoadMore() {
        // With mPage 2 and mAllPage 5, page 3 is requested. When both are 0 or equal, or while a
        // request is on its way, nothing is sent.
        if (mPage != mAllPage && mPage < mAllPage && !mLoadingMore) {
            // Set before enqueue and cleared in both callbacks, so a failed or empty response does
            // not block later pulls.
            mLoadingMore = true;
            Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon,
                    MainActivity.lat, mPage + 1);
            call.enqueue(new Callback<AllJobBean>() {
                @Override
                public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                    mLoadingMore = false;
                    AllJobBean allJobBean = response.body();
                    // Nothing is appended and mPage stays the same, so the next pull asks for the
                    // same page again.
                    if (allJobBean == null || allJobBean.getData() == null) {
                        return;
                    }
                    ArrayList<AllJobBean.DataBean> list = allJobBean.getData();
                    for (int i = 0; i < list.size(); i++) {
                        // Rows are appended to the same list object, so rows already shown keep
                        // their positions and onItemClick indexes stay valid.
                        jobBeenList.add(list.get(i));
                    }
                    adapter.setData(jobBeenList);
                    //接口总页数，以及当前第几页
                    mPage = allJobBean.getPage().getPage();
                    // Compared with mAllPage from the last page-1 response. For example, with
                    // mAllPage 3, reaching page 3 turns pull-up off.
                    if (mPage == mAllPage) {
                        mToEvaluate.setPullLoadEnable(false);
                    } else {
                        mToEvaluate.setPullLoadEnable(true);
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
     * 刷新完成
     */
    private void onLoad() {
        // Stops both indicators whichever one is running, so each path can call it without knowing
        // the gesture.
        mToEvaluate.stopRefresh();
        mToEvaluate.stopLoadMore();
    }

    @Override
    public void initData() {
        super.initData();
        // Clears what the last call added, so calling initData again swaps the prompt and the list
        // instead of stacking them.
        rootView.removeAllViews();
        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // Re-read here, so the view shown and the requests use the token stored now.
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        // An empty stored token is treated as not logged in, and no request is made.
        if (token.equals("")) {
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            rootView.addView(tv);
        } else {
            // The order matters: initView creates the adapter and mRootLayout before getNetDate's
            // callback can use them, and the layout is then added to rootView.
            initView();
            getNetDate();
            rootView.addView(mRootLayout);
        }


    }

    @Override
    public void initView() {

        // Each call with a token inflates a new layout and adapter and replaces the previous ones.
        mRootLayout = View.inflate(activity, R.layout.all_temporary_work_list, null);
        mToEvaluate = (XListView) mRootLayout.findViewById(R.id.lv_all_temporary_job);
        // The adapter starts with whatever jobBeenList holds now, which is empty the first time.
        adapter = new ToEvaluateAdapter(activity, jobBeenList);
        mToEvaluate.setAdapter(adapter);
        mToEvaluate.setOnItemClickListener(this);
        mToEvaluate.setXListViewListener(this);
        //默认禁用上拉加载更多
        mToEvaluate.setPullLoadEnable(false);
    }


    /**
     * 获取网络数据的方法
     */
    private void getNetDate() {
        // Same page-1 request as a refresh, but without the 500 ms delay or indicator handling,
        // since nothing is pulling.
        Call<AllJobBean> call = allTemporaryWork.getJob(token, type, enablestate, MainActivity.lon, MainActivity.lat,1);
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {

                AllJobBean allJobBean = response.body();
                if (allJobBean == null) {
                    return;
                }
                // Unlike a refresh, null data is not replaced with an empty list, and page info is
                // read only when rows came back.
                jobBeenList = allJobBean.getData();
                if (jobBeenList != null && jobBeenList.size() != 0) {
                    adapter.setData(jobBeenList);
                    //接口总页数，以及当前第几页
                    mPage = allJobBean.getPage().getPage();
                    mAllPage = allJobBean.getPage().getAllpage();
                    //设置上拉加载更多是否启用
                    if (mAllPage != 1) {
                        mToEvaluate.setPullLoadEnable(true);
                    }
                }

            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                // Failures are only logged; the list stays as initView left it.
                Log.e("TAG", "onFailure = " + t.toString());

            }
        });
    }

}
