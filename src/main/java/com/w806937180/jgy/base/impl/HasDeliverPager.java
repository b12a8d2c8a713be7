/*
 * Shows a paged job list from the getUserDeliveres endpoint, requested with enablestate "1", the
 * type given at construction and the static MainActivity coordinates, in a pull-to-refresh
 * XListView. initData shows a login prompt when there is no token; otherwise it builds the list
 * and loads page 1. Refresh replaces the list with page 1 after a 500 ms delay, and load-more
 * appends the next page; these paths share mPage and mAllPage. Item clicks index into jobBeenList,
 * which each response replaces or extends.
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
import com.w806937180.jgy.adapter.HasDeliverAdapter;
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

public class HasDeliverPager extends BasePager implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private HasDeliverAdapter adapter;
    private XListView mHasDeliver;
    private View mRootLayout;

    ArrayList<AllJobBean.DataBean> jobBeenList = new ArrayList<AllJobBean.DataBean>();
    String mType;
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * The Retrofit client and service proxy are built per pager instance by field initializers.
     */
    HasDeliverPager.AllTemporaryWork allTemporaryWork = retrofit.create(AllTemporaryWork.class);
    /**
     * Field initializers run after BasePager's constructor returns, so activity already holds
     * whatever that constructor set.
     */
    SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
    /**
     * Read when the pager is built and again by each initData; every request sends this value.
     */
    String token = spUtil.getString(ConstantUtils.TOKEN, "");

    /**
     * Sent as the enablestate query on every request from this pager; ContrantJobSuccessPager
     * sends "6" to the same endpoint.
     */
    String enablestate = "1";

    /**
     * Both counters start at 0, so getLoadMore requests nothing until a first page has been
     * reported.
     */
    private int mPage;
    private int mAllPage;
    /**
     * True while a load-more request is on its way, so a second pull does not ask for the same page.
     */
    private boolean mLoadingMore;


    public HasDeliverPager(Activity activity, String type) {
        super(activity);
        mType = type;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is one past the list index: position 1 opens jobBeenList.get(0).
        AllJobBean.DataBean jobInfo = jobBeenList.get(position - 1);
        Intent intent = new Intent(activity, SuperWebViewActivity.class);
        intent.putExtra("startUrl", ConstantUtils.START_URL + "html/home/jobDetail.html");
        intent.putExtra("jobPublishPk",jobInfo.getPk_recruit_job_publish());
        activity.startActivity(intent);
        //overridePendingTransition：页面跳转过渡动画的方法,参数1为进入的动画，参数2是退出的动画
        activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }

    /**
     * refresh
     */
    @Override
    public void onRefresh() {
        getRefreshData();
    }

    /**
     * 刷新
     */
    private void getRefreshData() {
        // Coordinates are read from MainActivity's static fields when the call is made, so each
        // request carries whatever those fields hold at that moment.
        Call<AllJobBean> call = allTemporaryWork.getJob(token,mType,enablestate,MainActivity.lon,MainActivity.lat,1);

        // enqueue returns immediately, so the mPage = 1 below is set before the response; a
        // load-more started in between asks for page 2.
        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, only stops the refresh
                // header and keeps the old list.
                if (allJobBean == null) {
                    onLoad();
                    return;
                }
                // A missing data field becomes an empty list, so setData never receives null on a
                // refresh.
                jobBeenList = allJobBean.getData() != null ? allJobBean.getData() : new ArrayList<AllJobBean.DataBean>();
                // The Handler is created in a callback that Retrofit runs on the Android main
                // thread, so the runnable runs there 500 ms later and updates the list and stops
                // the header together.
                if (jobBeenList != null && jobBeenList.size()!=0){
                    //提交到UI
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            //execute the task
                            adapter.setData(jobBeenList);
                            onLoad();
                        }
                    }, 500);
                    //更新Page
                    mPage = allJobBean.getPage().getPage();
                    // The counters change at once while the adapter update waits; load-more turns
                    // on when more than one page exists and is left as it was when there is only
                    // one.
                    mAllPage = allJobBean.getPage().getAllpage();
                    if (mAllPage ==1){

                    }else {
                        mHasDeliver.setPullLoadEnable(true);
                    }

                }else {
                    // Null or empty data reaches the adapter as an empty list and stops the header;
                    // the page counters stay as they were.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            //execute the task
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

        //更新Page
        mPage = 1;
    }

    /**
     * loadMore
     */
    @Override
    public void onLoadMore() {
        getLoadMore();
        // getLoadMore only queues a request, so onLoad stops the footer without waiting for the
        // page.
        onLoad();
    }

    /**
     * 加载更多
     */
    private void getLoadMore() {
        // No request when mPage has reached or passed mAllPage, or while one is on its way.
        if (mPage<mAllPage && !mLoadingMore){
            mLoadingMore = true;
            // Example: with mPage 1 of mAllPage 3, this asks for page 2, and the page number in
            // the reply becomes mPage.
            Call<AllJobBean> call = allTemporaryWork.getJob(token,mType,enablestate,MainActivity.lon,MainActivity.lat,mPage + 1);
            call.enqueue(new Callback<AllJobBean>() {
                @Override
                public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                    // The flag is reset first, so a null body or missing data still allows the
                    // next pull.
                    mLoadingMore = false;
                    AllJobBean allJobBean = response.body();
                    if (allJobBean == null || allJobBean.getData() == null) {
                        return;
                    }
                    ArrayList<AllJobBean.DataBean> list = allJobBean.getData();
                    //更新Data
                    for (int i=0;i<list.size();i++){
                        // Rows are appended to the list the adapter last received, which is then
                        // passed to it again.
                        jobBeenList.add(list.get(i));
                    }
                    //提交到UI
                    adapter.setData(jobBeenList);
                    //更新Page
                    mPage = allJobBean.getPage().getPage();
                    // On the last page, e.g. 3 of 3, load-more is switched off; otherwise it stays
                    // on.
                    if (mPage ==mAllPage){
                        mHasDeliver.setPullLoadEnable(false);
                        //停止加载
                    }else {
                        mHasDeliver.setPullLoadEnable(true);
                    }
                }

                @Override
                public void onFailure(Call<AllJobBean> call, Throwable t) {
                    // mPage is unchanged after a failure, so the next pull asks for the same page.
                    mLoadingMore = false;
                }
            });
        }
    }

    /*加载完成，获取新数据*/
    private void onLoad() {
        //停止刷新
        mHasDeliver.stopRefresh();
        //停止加载
        mHasDeliver.stopLoadMore();
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first means repeated calls replace the prompt or list instead of stacking them.
        rootView.removeAllViews();
        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // The token is read again here, so one stored after construction gets used.
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        if (token.equals("")) {
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            rootView.addView(tv);
        } else {
            //初始化视图
            initView();
            //请求网络数据
            getNetDate();
            // The layout is added right after the request is queued; until the reply, the list
            // shows the jobBeenList the new adapter was given.
            rootView.addView(mRootLayout);
        }
    }

    @Override
    public void initView() {
        mRootLayout = View.inflate(activity, R.layout.all_temporary_work_list, null);
        mHasDeliver = (XListView) mRootLayout.findViewById(R.id.lv_all_temporary_job);
        //添加适配器
        adapter = new HasDeliverAdapter(activity, jobBeenList);
        // The adapter receives the current jobBeenList; later responses pass it new lists through
        // setData.
        mHasDeliver.setAdapter(adapter);
        // Item clicks and the XListView refresh and load-more callbacks all come back to this
        // pager.
        mHasDeliver.setOnItemClickListener(this);
        //设置XListView的刷新和加载回调接口。
        mHasDeliver.setXListViewListener(this);
        //如果不需要显示加载更多
        mHasDeliver.setPullLoadEnable(false);

    }

    public void getNetDate() {
        // This first load of page 1 leaves the header and footer alone.
        Call<AllJobBean> call = allTemporaryWork.getJob(token,mType,enablestate,MainActivity.lon,MainActivity.lat,1);

        call.enqueue(new Callback<AllJobBean>() {
            @Override
            public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                AllJobBean allJobBean = response.body();
                if (allJobBean == null) {
                    return;
                }
                // A non-empty list reaches the adapter and sets the counters; an empty one
                // replaces jobBeenList without updating the adapter or the counters.
                jobBeenList = allJobBean.getData();
                if (jobBeenList==null){
                    return;
                }else if (jobBeenList.size()!=0){
                    adapter.setData(jobBeenList);
                    mPage = allJobBean.getPage().getPage();
                    mAllPage = allJobBean.getPage().getAllpage();
                    if (mAllPage ==1){

                    }else {
                        mHasDeliver.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<AllJobBean> call, Throwable t) {
                // A failed first load is only logged.
                Log.e("TAG","onFailure = " + t.toString());
            }
        });


    }


    interface AllTemporaryWork {
        /**
         * The token goes in the authentication header and the rest go as query parameters; page
         * numbers start at 1.
         */
        @GET("/personal/getUserDeliveres.api")
        Call<AllJobBean> getJob(@Header("authentication") String token, @Query("pk_archives_employee_type") String type
                , @Query("enablestate") String enablestate , @Query("lon") double lon, @Query("lat") double lat
                , @Query("page") int page);
    }

}
