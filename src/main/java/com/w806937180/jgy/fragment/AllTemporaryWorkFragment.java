/*
 * Shows a pull-to-refresh list of job records for one type and state filter, fetched with the
 * saved token and the device's latitude and longitude. When data first loads, it asks for page 1
 * if a token and a nonzero saved position exist. Otherwise it starts Baidu location, whose first
 * fix saves the position and posts message 11 so the handler loads page 1 and stops location.
 * Refresh reloads page 1, and load-more fetches the next page until the server's page count is
 * reached. Row buttons open web pages or a chat.
 */
package com.w806937180.jgy.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.TransSuperWebActivity;
import com.w806937180.jgy.adapter.AllTemporaryWorkAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.bean.WXLoginBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.ui.MyRefreshHeader;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTemporaryWorkFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Backing list handed to the adapter; rows change through the adapter's replaceData and
     * addData, and clicks read rows back through adapter.getData().
     */
    private List<AllJobBean.DataBean> mDatas = new ArrayList<>();
    private AllTemporaryWorkAdapter adapter;
    /**
     * Page count and last loaded page from the latest successful response. Both start at 0, so a
     * load-more before any success finds 0 < 0 false and switches loading off.
     */
    private int mAllPage;
    private int mCurrentPage;
    private MyRefreshHeader myRefreshHeader;
    private String token;
    private SPUtil spUtil;
    private String type;
    private String enablestate;
    /**
     * Position sent with every job request; 0 in either means no position is known, which makes
     * initData start location instead of requesting. Values come from preferences as floats in
     * initView or from each location fix.
     */
    private double lat,lon;
    public LocationClient mLocationClient;
    String district;
    private MyLocationListener mLocationListener;
    /**
     * Lets only the first location fix trigger a load; later fixes only update the position.
     */
    private boolean isFrist=true;

    /**
     * BaseFragment.onCreate calls getArgument, which reads both strings back into type and
     * enablestate before any request is made.
     */
    public static AllTemporaryWorkFragment newInstance(String enablestate, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("enablestate", enablestate);
        bundle.putString("type", type);
        AllTemporaryWorkFragment fragment = new AllTemporaryWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        if (mBundle != null) {
            type = mBundle.getString("type");
            enablestate = mBundle.getString("enablestate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads page 1 after a login event, but only for the two listed state filters and only when
     * a token is now saved; fragments with other filters keep their rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if ("1,5,6,7,9,12".equals(enablestate) || "1,6".equals(enablestate)) {
            token = spUtil.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                getWorkInfo(1);
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
    }

    /**
     * Runs on the main thread; message 11 comes only from the first location fix. It loads page 1
     * with the new position, then stops the client and drops the listener so no more fixes arrive.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:


                    getWorkInfo(1);
                    mLocationClient.stop();
                    mLocationClient.unRegisterLocationListener(mLocationListener);
                    break;
            }
        }
    };
    @Override
    protected void initView() {
        // initView runs from onCreateView, before any data loads, so a login event can reach the
        // list from this point on.
        EventBus.getDefault().register(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);

        adapter = new AllTemporaryWorkAdapter(R.layout.job_success_item, mDatas);
        rvContent.setAdapter(adapter);


        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        myRefreshHeader = new MyRefreshHeader(mContext);
        mRefreshLayout.setRefreshHeader(myRefreshHeader);

        // Both listeners are this fragment: pulling down calls onRefresh, pulling up calls
        // onLoadmore.
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        // Created here because initView runs before lazyLoad calls initData, so initData,
        // getWorkInfo and the location listener all find it set.
        spUtil = new SPUtil(mContext, "app_date");

        // A default of 0 from getFloat means no position has been saved yet.
        lat = spUtil.getFloat("lat", 0);
        lon = spUtil.getFloat("lon", 0);
    }

    @Override
    public void initData() {
        super.initData();


        token = spUtil.getString("token", "");
        Log.e("TAG", "work token = " + token);
        // Both coordinates must be nonzero. For example, with no saved lat/lon the location path
        // is taken even with a token, and the handler loads once the first fix arrives. With an
        // empty token location still starts, but the later getWorkInfo sends nothing unless a
        // token has been saved by then.
        if (!TextUtils.isEmpty(token) && (lon != 0d) && (lat != 0d)) {
            getWorkInfo(1);
        } else {
            getCurrentDistance();
        }
    }

    /**
     * Requests high-accuracy fixes with address data every 5000 ms; MyLocationListener keeps
     * updating the position until the handler stops the client.
     */
    private void getCurrentDistance() {
        // 获取经纬度
        mLocationClient = new LocationClient(mContext); //声明LocationClient类
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        mOption.setScanSpan(5000);//单位毫秒
        mOption.setIsNeedAddress(true);//获取当前位置详细地址，如果设置为true，定位结果包含地址信息和POI信息，默认值为false
        mLocationClient.setLocOption(mOption);
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数
        mLocationClient.start();
    }

    /**
     * Fetches one page with the current filters and position; page 1 replaces all rows and any
     * higher page appends. Nothing is sent when no token is saved. Retrofit runs the callback on
     * the main thread, so it touches the adapter and refresh layout directly.
     */
    public void getWorkInfo(final int page) {
        token = spUtil.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            Call<AllJobBean> deliveresJob = RetrofitUtils.getInstance().getDeliveresJob(token, type, enablestate, lon, lat, page);
            deliveresJob.enqueue(new Callback<AllJobBean>() {
                @Override
                public void onResponse(Call<AllJobBean> call, Response<AllJobBean> response) {
                    AllJobBean allJobBean = response.body();
                    // A null body or a nonzero code leaves rows and page numbers as they were.
                    if (allJobBean != null) {

                        int code = allJobBean.getCode();
                        if (code == 0) {
                            Log.e("TAG", "++++++ size = " + allJobBean.getData().size());
                            if (page == 1) {
                                adapter.replaceData(allJobBean.getData());
                                Log.e("TAG", "++++++ size = " + allJobBean.getData().size());
                            } else {
                                adapter.addData(allJobBean.getData());
                            }
                            // Example: a response for page 2 of allpage 3 lets the next load-more
                            // ask for page 3.
                            mCurrentPage = allJobBean.getPage().getPage();
                            mAllPage = allJobBean.getPage().getAllpage();
                        }
                    }
                    // Both indicators are finished whatever the outcome, so neither refresh nor
                    // load-more stays spinning after a reply.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                    Log.e("TAG", "AllTemporaryWorkFragment getWorkInfo =====");
                }

                @Override
                public void onFailure(Call<AllJobBean> call, Throwable t) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            });
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: after page 3 of 3, mCurrentPage equals mAllPage, so load-more is switched off
        // and a toast is shown; onRefresh switches it back on because paging restarts at page 1.
        if (mCurrentPage < mAllPage) {
            getWorkInfo(mCurrentPage + 1);
        } else {
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(mContext, "没有数据了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getWorkInfo(1);
        mRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row at the clicked position and passes its publish key as a string, plus its
        // distance and the publisher's user ID and company name, to the detail screen.
        AllJobBean.DataBean jobInfo = (AllJobBean.DataBean) adapter.getData().get(position);

        Intent intent = new Intent(mContext, JobDetailActivity.class);
        intent.putExtra("jobPublishPk",  ""+jobInfo.getPk_recruit_job_publish());
        intent.putExtra("distance", jobInfo.getDistance());
        intent.putExtra("userId", jobInfo.getPublishuser());
        intent.putExtra("userName",jobInfo.getCompanyname());
        Log.e("TAG", "jobPublishPk = " + jobInfo.getPk_recruit_job_publish());
        startActivity(intent);
    }

    private int mChildPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembered so broadcastReceiver can update this row after the evaluation page sends its
        // broadcast.
        mChildPosition = position;
        AllJobBean.DataBean jobInfo = (AllJobBean.DataBean) adapter.getData().get(position);
        int enablestate = jobInfo.getEnablestate();
        String paystate = jobInfo.getPaystate();
        String jobUserApplyPk = jobInfo.getPk_job_userapply();
        String userPK = jobInfo.getPk_user();

        // Actions depend on the row's state number and the clicked view: 6 offers evaluation, 7
        // salary and evaluation, and 9 or 12 viewing the evaluation; other states ignore these
        // buttons.
        if (enablestate == 6) {//已接
            switch (view.getId()) {
                case R.id.tv_sencond://评价
                    evaluate(jobUserApplyPk);
                    break;
            }

        } else if (enablestate == 7) {//已完成
            switch (view.getId()) {
                case R.id.tv_first://查看工资
                    checkSalary(userPK, paystate, jobUserApplyPk);
                    break;
                case R.id.tv_sencond://评价
                    evaluate(jobUserApplyPk);
                    break;
            }
        } else if (enablestate == 9 || enablestate == 12) {
            switch (view.getId()) {
                case R.id.tv_sencond://查看评价
                    checkEvaluate(jobUserApplyPk);
                    break;
            }
        }
        // Checked outside the state branches, so chat works for a row in any state.
        if (view.getId() == R.id.tv_chat) {
            chat(jobInfo.getPublishuser(), jobInfo.getCompanyname());
        }
    }

    private void chat(String userId, String userName) {
        RongIM.getInstance().startPrivateChat(mContext, userId, userName);
    }

    //查看评价
    private void checkEvaluate(String jobUserApplyPk) {

        // Opens the review page from app assets in the web activity, passing the apply key as an
        // extra.
        Intent intent = new Intent(mContext, SuperWebViewActivity.class);

        intent.putExtra("startUrl", "file:///android_asset/widget/html/applyManager/user_assessment.html");
        intent.putExtra("jobUserApplyPk", jobUserApplyPk);

        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }


    /**
     * 评价
     *
     * @param jobUserApplyPk
     */
    private void evaluate(String jobUserApplyPk) {
        // Same as checkEvaluate but with the assessment page; it also registers broadcastReceiver
        // for "my.broadcast.action", so a broadcast on that action updates the clicked row.
        Intent intent = new Intent(mContext, SuperWebViewActivity.class);

        intent.putExtra("startUrl", "file:///android_asset/widget/html/applyManager/job_assessment.html");
        intent.putExtra("jobUserApplyPk", jobUserApplyPk);

        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);

        IntentFilter filter = new IntentFilter("my.broadcast.action");
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the row at mChildPosition to state 9, which onItemChildClick then routes to the
            // view-evaluation branch, and pushes the change to the adapter.
            AllJobBean.DataBean data = (AllJobBean.DataBean) adapter.getData().get(mChildPosition);
            data.setEnablestate(9);
            adapter.setData(mChildPosition, data);
        }
    };


    /**
     * Opens the salary page in the transparent web activity, passing the apply key, user key and
     * pay state as extras.
     */
    private void checkSalary(String userPK, String paystate, String jobUserApplyPk) {
        Intent intent = new Intent(mContext, TransSuperWebActivity.class);

        intent.putExtra("startUrl", "file:///android_asset/widget/html/applyManager/safeguardSalaryInfo_frame.html");
        intent.putExtra("userApplyPk", jobUserApplyPk);
        intent.putExtra("userPk", userPK);
        intent.putExtra("paystate", paystate);//是否可以点击

        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }

    //提醒
    private void reminds(String jobUserApplyPk, AllJobBean.DataBean jobBean) {
        Log.e("TAG", "reminds");
        String token = spUtil.getString("token", "");
        Log.e("TAG", "token = " + token + ", jobUserApplyPk= " + jobUserApplyPk);
        Call<WXLoginBean> call = RetrofitUtils.getInstance().remind(token, jobUserApplyPk);
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                WXLoginBean data = response.body();
                if (data != null) {
                    int code = data.getCode();
                    Log.e("TAG", "code = " + code);
                    if (code == 0) {
                        ToastUtil.tosi(mContext, "已提醒企业");
                        int index = adapter.getData().indexOf(jobBean);
                        jobBean.setEnablestate(7);
                        adapter.setData(index, jobBean);//更新对应record的数据
                    } else {
                        String errmsg = data.getErrmsg();
                        ToastUtil.tosi(mContext, errmsg);
                    }
                } else {
                    ToastUtil.tosi(mContext, "提现结算失败");
                }
            }

            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {
                ToastUtil.tosi(mContext, "提现结算失败：" + t.getMessage());
            }
        });
    }

    //确认收款
    private void confirms(final int position, String jobUserApplyPk) {
        spUtil = new SPUtil(mContext, "app_date");
        String token = spUtil.getString("token", "");
        Call<WXLoginBean> call = RetrofitUtils.getInstance().confirm(token, jobUserApplyPk);
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                int code = response.body().getCode();

                if (code == 0) {
                    adapter.getData().remove(position);
                    ToastUtil.tosi(mContext, "已收款");
                } else {
                    ToastUtil.tosi(mContext, response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {

            }
        });
    }


    /**
     * Called on each location fix. It updates the position fields and saves them as floats so
     * later loads can skip location; only the first fix posts message 11.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            district = bdLocation.getDistrict();

            lat = bdLocation.getLatitude(); //获取纬度信息
            lon = bdLocation.getLongitude(); //获取经度信息

            spUtil.putFloat("lat", (float) lat);
            spUtil.putFloat("lon", (float) lon);

            bdLocation.getLocationDescribe();    //获取位置描述信息
            if (isFrist) {
                mhandler.sendEmptyMessage(11);
                isFrist = false;
            }
        }
    }
}
