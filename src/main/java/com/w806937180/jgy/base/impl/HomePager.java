/*
 * Builds the home screen of a job app: a pull-to-refresh list of hot jobs whose header holds an
 * image carousel and shortcut tiles that open web pages. initView inflates the layouts, wires the
 * listeners and then calls initData, which fetches banner data and picks the area for the first
 * job query from a stored preference, an already chosen city, or a location fix passed through a
 * handler. Every job fetch goes through getHotJob: page 1 replaces the list and rebinds the
 * adapter, later pages append to it, and both record the server's current and total page counts
 * that onLoadmore compares. Banner taps are routed by substrings of each item's deal URL, kept in
 * lists parallel to the image URLs.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.ProvinceActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.WebViewActivity;
import com.w806937180.jgy.adapter.HotJobAdapter;
import com.w806937180.jgy.adapter.OnHotJobClickListener;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.bean.BannerImageBean;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.ui.MyRefreshHeader;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideImageLoader;
import com.w806937180.jgy.utils.NetUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 主界面
 */
public class HomePager extends BasePager implements View.OnClickListener, OnBannerListener, OnRefreshListener, OnLoadmoreListener {
    /**
     * District name from the latest location fix; null is treated as a failed lookup.
     */
    String district;
    /**
     * Area sent as area_detail in every job query; set from preferences, the location fix or the
     * default city.
     */
    String mSelectCity;
    private LinearLayout mContractWorker;
    private LinearLayout mTemporaryWorker;
    /**
     * lon and lat keep the double default 0.0 until a location fix writes them, so queries made
     * before any fix send zeros.
     */
    private double lon;
    private double lat;
    private LinearLayout mSignIn;
    private LinearLayout mNearbyWorke;
    private LinearLayout mFamousCompanyRecommend;
    private LinearLayout mIntegralShop;
    private TextView mTVSelectCity;
    private TextView mTVSearch;
    private View head;
    RecyclerView mHotJob;
    private HotJobAdapter adapter;
    /**
     * Job rows shown by the adapter; a page-1 response replaces this reference and hands it to the
     * adapter, and later pages add into it.
     */
    private ArrayList<JobBean.DataBean> mJobInfoList = new ArrayList<>();
    RefreshLayout mRefreshLayout;
    public LocationClient mLocationClient;
    String mCurrentCity;
    SPUtil spUtil;
    /**
     * Page numbers as reported by the server; onLoadmore requests mCurrentPage + 1 only while it
     * is below mAllPage.
     */
    private int mCurrentPage = 1;
    private MyRefreshHeader mClassicsHeader;
    private int mAllPage;
    private Banner mBanner;
    /**
     * Filled in the same loop as the banner image URLs, as is mNameList, so index i of each
     * matches banner position i.
     */
    private ArrayList<String> mDealurlList = new ArrayList<>();
    /**
     * Built once per pager; getJob below is the service proxy that getHotJob uses for every job
     * request.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    GetJob getJob = retrofit.create(GetJob.class);
    private ArrayList<String> mNameList = new ArrayList<>();
    /**
     * Position 0 is the header view set on the adapter, so job rows start at 1; tapping position 3
     * opens the job at index 2 and passes its primary key to the detail page.
     */
    private OnHotJobClickListener listener = new OnHotJobClickListener() {
        @Override
        public void onItemClickListener(View view, int position) {
            if (position!=0) {
                JobBean.DataBean jobInfo = mJobInfoList.get(position-1);
                Intent intent = new Intent(activity, SuperWebViewActivity.class);
                intent.putExtra("startUrl", ConstantUtils.START_URL+"html/home/jobDetail.html");
                intent.putExtra("jobPublishPk",jobInfo.getJobPublishPk());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        }
    };

    /**
     * Location fixes can arrive off the UI thread; this handler runs the first job query on the
     * thread that created the pager, shows the located city, then stops location updates.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 11 is sent only by MyLocationListener, and only for the first fix, so this
            // branch runs at most once per pager.
            switch (msg.what) {
                case 11:
                    getHotJob(lon, lat,mSelectCity,1);//获取热门职务
                    mTVSelectCity.setText(mSelectCity);
                    // Without this the client keeps delivering fixes every 5000 ms, each
                    // overwriting mSelectCity, lat and lon.
                    mLocationClient.stop();   // 停止定位服务
                    break;
            }
        }
    };
    
    private View homeLayout;
    /**
     * Set to the most recent instance each time initData runs.
     */
    public static  HomePager mHomePager;
    /**
     * Guards the handler message so only the first location fix triggers the initial job query.
     */
    private boolean isFrist = true;
    
    public HomePager(Activity activity) {
        super(activity);
    }
    
    @Override
    public void initView() {
        homeLayout = View.inflate(activity, R.layout.home_layout, null);
        //初始化热门职务
        mHotJob = (RecyclerView) homeLayout.findViewById(R.id.rv_hot_job);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mHotJob.setLayoutManager(manager);
        mRefreshLayout = (RefreshLayout) homeLayout.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mClassicsHeader = new MyRefreshHeader(activity);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        adapter = new HotJobAdapter(activity,listener);
        // The header is inflated separately and given to the adapter, so the banner and tiles are
        // looked up inside head, not homeLayout.
        head = View.inflate(activity, R.layout.home_listview_head, null);
        adapter.setHeaderView(head);
        //获取banner的实例
        mBanner = (Banner) head.findViewById(R.id.banner);
        //设置banner
        setBanner();

        mContractWorker = (LinearLayout) head.findViewById(R.id.ll_contract_worker);
        mTemporaryWorker = (LinearLayout) head.findViewById(R.id.ll_temporary_worker);
        mSignIn = (LinearLayout) head.findViewById(R.id.ll_sign_in);
        mNearbyWorke = (LinearLayout) head.findViewById(R.id.ll_nearby_worke);
        mFamousCompanyRecommend = (LinearLayout) head.findViewById(R.id.ll_famous_company_recommend);
        mIntegralShop = (LinearLayout) head.findViewById(R.id.ll_integral_shop);
        mContractWorker.setOnClickListener(this);
        mTemporaryWorker.setOnClickListener(this);
        mSignIn.setOnClickListener(this);
        mNearbyWorke.setOnClickListener(this);
        mFamousCompanyRecommend.setOnClickListener(this);
        mIntegralShop.setOnClickListener(this);
        mTVSelectCity = (TextView) homeLayout.findViewById(R.id.tv_select_city);
        mTVSelectCity.setOnClickListener(this);
        mTVSearch = (TextView) homeLayout.findViewById(R.id.tv_search);
        mTVSearch.setOnClickListener(this);
        // rootView comes from BasePager; the home layout becomes its content.
        rootView.addView(homeLayout);
        isHaveNet();
        // Called last so that every view initData and the network callbacks touch already exists.
        initData();
    }


    @Override
    public void initData() {
        super.initData();
        // The banner request goes out independently of the job query; the two responses may arrive
        // in either order.
        mHomePager = this;
        getBanner();//获取Banner
        spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        // A one-shot flag: it is reset before the stored area is read, so later initData calls
        // skip this branch unless the flag is set again.
        boolean updateArea = spUtil.getBoolean(ConstantUtils.UPADTE_AREA, false);
        if (updateArea) {
            spUtil.putBoolean(ConstantUtils.UPADTE_AREA,false);
            mSelectCity = spUtil.getString(ConstantUtils.SELECT_AREA, "义乌市");
            getHotJob(lon,lat, mSelectCity,1);//获取热门职务
        } else {
            // A city kept from an earlier call is reused without asking for a new location.
            if (!TextUtils.isEmpty(mSelectCity)) {
                getHotJob(lon,lat, mSelectCity,1);//获取热门职务
            } else {
                getCurrentCountry();
            }
        }
        // The fix arrives asynchronously, so on the location path the label shows the default city
        // until the handler shows the located one.
        if (mSelectCity == null) {
            mSelectCity = "义乌市";
        }
        Log.e("TAG", "city = " + mSelectCity);
        mTVSelectCity.setText(mSelectCity);
    }

    /**
     * Starts a high-accuracy location client that returns address details, which getDistrict
     * needs, and repeats a fix every 5000 ms until the handler stops it.
     */
    private void getCurrentCountry() {
        mLocationClient = new LocationClient(activity);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new MyLocationListener());    //注册监听函数
        mLocationClient.start();

    }

    /**
     * Each fix overwrites the coordinates, mCurrentCity and mSelectCity; only the first one posts
     * message 11, so later fixes only change what the next refresh or load-more sends.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            district = bdLocation.getDistrict();
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();
            // The returned description is not stored.
            bdLocation.getLocationDescribe();   // 获取当前位置描述信息
            if (district ==null) {//考虑当前定位出错的情况下
                mCurrentCity = "义乌市";
            } else {
                mCurrentCity = district;
            }
            // Load-more and refresh use mSelectCity, so they follow the newest fix while the
            // client is still running.
            mSelectCity = mCurrentCity;
            if (isFrist) {
                mhandler.sendEmptyMessage(11);
                isFrist = false;
            }
        }
    }
    /**
     * The request is asynchronous; page is final so the callback can tell a first load, which
     * replaces the list, from a later page, which appends. Non-zero codes show a toast, a null
     * body shows nothing, and both paths still end the refresh and load-more animations.
     */
    private void getHotJob(double lon, double lat, String area_detail, final int page) {
        Call<JobBean> call = getJob.getJob(lon,lat, area_detail,page);//获取热门工作
        call.enqueue(new Callback<JobBean>() {
            @Override
            public void onResponse(Call<JobBean> call, Response<JobBean> response) {
                JobBean jobBean = response.body();
                if (jobBean!=null) {
                    int code = jobBean.getCode();
                    if (code==0) {
                        //请求成功.刷新适配器
                       if (page==1) {
                           // Replaces the list reference and resets the adapter, which also drops
                           // rows appended by earlier pages.
                           mJobInfoList = jobBean.getData();
                           // For example allpage 3 and page 1 let the next load-more ask for page
                           // 2.
                           mAllPage = jobBean.getPage().getAllpage();
                           mCurrentPage = jobBean.getPage().getPage();
                           adapter.initData(mJobInfoList);//设置适配器
                           mHotJob.setAdapter(adapter);
                       } else {
                           for (JobBean.DataBean integralBean : jobBean.getData()) {
                               mJobInfoList.add(integralBean);
                           }
                           mAllPage = jobBean.getPage().getAllpage();
                           mCurrentPage = jobBean.getPage().getPage();
                       }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.tosi(activity,"热门职务获取失败，请刷新！");
                    }
                }
                // Both are finished because one request may have come from either gesture, and the
                // layout must leave its loading state on every outcome.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<JobBean> call, Throwable t) {
               mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Read from the SPUtil built in initData; an empty token means no user is logged in.
        String token = spUtil.getString(ConstantUtils.TOKEN, "");
        switch (view.getId()) {
            case R.id.ll_contract_worker://签约用工
                Intent intent = new Intent(activity, SuperWebViewActivity.class);
                intent.putExtra("startUrl", ConstantUtils.START_URL+"html/contact/serarch.html");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_temporary_worker:
                Intent intent2 = new Intent(activity, SuperWebViewActivity.class);
                intent2.putExtra("startUrl", ConstantUtils.START_URL+"html/temper/serarch.html");
                activity.startActivity(intent2);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;

            case R.id.ll_sign_in://每日签到
                // Daily sign-in and the points shop open only for a logged-in user; otherwise a
                // login prompt is shown.
                if (token.equals("")) {
                    ToastUtil.tosi(activity, "请您先登录");
                } else {
                    Intent intent3 = new Intent(activity, SuperWebViewActivity.class);
                    intent3.putExtra("startUrl", ConstantUtils.START_URL+"html/personal/dailySign.html");
                    activity.startActivity(intent3);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.ll_nearby_worke://附近工作
                Intent intent4 = new Intent(activity, SuperWebViewActivity.class);
                intent4.putExtra("startUrl", ConstantUtils.START_URL+"html/home/surrand.html");
                activity.startActivity(intent4);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_famous_company_recommend://知名企业推荐
                Intent intent5 = new Intent(activity, SuperWebViewActivity.class);
                intent5.putExtra("startUrl", ConstantUtils.START_URL+"html/home/famousCompany.html");
                activity.startActivity(intent5);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_integral_shop://积分商城
                if (token.equals("")) {
                    ToastUtil.tosi(activity, "请您先登录");
                } else {
                    Intent intent6 = new Intent(activity, SuperWebViewActivity.class);
                    intent6.putExtra("startUrl", ConstantUtils.START_URL+"html/personal/integralShop.html");
                    activity.startActivity(intent6);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.tv_select_city://选择城市
                Intent intent7 = new Intent(activity, ProvinceActivity.class);
                // Passes the located city, not the selected one; it stays null until a location
                // fix has arrived.
                intent7.putExtra("city", mCurrentCity);
                activity.startActivity(intent7);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.tv_search://搜索
                Intent intent8 = new Intent(activity, SuperWebViewActivity.class);
                intent8.putExtra("startUrl", ConstantUtils.START_URL+"html/home/serarch.html");
                activity.startActivity(intent8);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
        }
    }

    /*
    * 设置Banner
    * */
    private void setBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setIndicatorGravity(6);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(1500);

        mBanner.setOnBannerListener(this);
    }

    /**
     * 是否有网络
     */
    private void isHaveNet() {
        if (NetUtils.isConnected(activity)) {

        }
    }

    /**
     * Builds its own Retrofit instance and requests banners for region type "1"; on success it
     * turns each item into a full image URL, records its deal URL and name, and starts the
     * carousel.
     */
    public void getBanner() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<BannerImageBean> call = retrofit.create(GetImage.class).getImage("1");
        call.enqueue(new Callback<BannerImageBean>() {
            @Override
            public void onResponse(Call<BannerImageBean> call, Response<BannerImageBean> response) {
                BannerImageBean baseBean = response.body();
                if (baseBean != null) {
                    int code = baseBean.getCode();
                    if (code == 0) {
                        bannerImageList = baseBean.getData();
                        //构建一个大小等于返回的数据data长度的数组
                        String[] urls = new String[bannerImageList.size()];
                        //循环遍历，依次采用getBannerimage()、getDealurl()方法获取网络路径
                        for (int i = 0; i < bannerImageList.size(); i++) {
                            // Image paths from the server are relative, so RES_URL is prefixed to
                            // each before loading.
                            urls[i] = ConstantUtils.RES_URL + bannerImageList.get(i).getBannerimage();
                            mDealurlList.add(bannerImageList.get(i).getDealurl());
                            mNameList.add(bannerImageList.get(i).getName());
                        }
                        // Arrays.asList returns a fixed-size view of the array, so it is copied
                        // into an ArrayList before being handed to the banner.
                        List list = Arrays.asList(urls);//将urls数组转换为列表
                        images = new ArrayList<>(list);
                        //加载图片列表，开始轮播
                        mBanner.setImages(images).start();
                    } else {//code码非0为失败，弹出Toast显示错误信息
                        ToastUtil.tosi(activity, baseBean.getErrmsg());
                    }
                } else {
                    // A null body shows a network error toast, while onFailure below shows
                    // nothing.
                    ToastUtil.tosi(activity, "网络异常");
                }
            }

            @Override
            public void onFailure(Call<BannerImageBean> call, Throwable t) {

            }
        });
    }


    /**
     * Static, so the image list is shared by every HomePager instance and replaced by each
     * successful banner response.
     */
    public static List<?> images = new ArrayList<>();


    /**
     * Holds the data of the latest successful banner response.
     */
    ArrayList<BannerImageBean.DataBean> bannerImageList = new ArrayList<>();

    @Override
    public void OnBannerClick(int position) {
        String dealur = mDealurlList.get(position);
        // The invite and points shop pages need a login; isLogin shows the prompt itself when it
        // returns false.
        if (dealur.contains("friends")){
            if (isLogin()){
                Intent intent6 = new Intent(activity, SuperWebViewActivity.class);
                intent6.putExtra("startUrl", ConstantUtils.START_URL+"html/personal/inivte.html");
               activity.startActivity(intent6);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        }else if (dealur.contains("integralshop")){
            if (isLogin()){
                Intent intent6 = new Intent(activity, SuperWebViewActivity.class);
                intent6.putExtra("startUrl", ConstantUtils.START_URL+"html/personal/integralShop.html");
                activity.startActivity(intent6);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        } else if (dealur.contains("jobs")) {
            Intent intent8 = new Intent(activity, SuperWebViewActivity.class);
            intent8.putExtra("startUrl", ConstantUtils.START_URL+"html/home/serarch.html");
            activity.startActivity(intent8);
            activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
        } else {
            Intent intent6 = new Intent(activity, WebViewActivity.class);
            intent6.putExtra("webview_url", mDealurlList.get(position));
            intent6.putExtra("title_name", mNameList.get(position));
            activity.startActivity(intent6);
            activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
        }

    }

    /**
     * Retrofit resolves paths with a leading slash against the host root of BASE_URL, dropping any
     * path part of the base URL.
     */
    interface GetImage {
        @GET("/banner/getList.api")
        Call<BannerImageBean> getImage(@Query("regiontype") String regiontype);
    }

    interface GetJob {
        @GET("/jobs/filterJob.api")
        Call<JobBean> getJob(@Query("lon") double lon, @Query("lat") double lat,
                             @Query("area_detail") String areaDetail, @Query("page") int page);
    }

    /**
     * 下拉刷新*/
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Always reloads page 1, which replaces the list.
        getHotJob(lon,lat,mSelectCity,1);
        // Re-enables load-more, which onLoadmore turns off once the last page is reached.
        mRefreshLayout.setEnableLoadmore(true);

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // With mCurrentPage 2 and mAllPage 3, page 3 is requested; after that response both are 3,
        // so the next pull turns load-more off and shows the end-of-data toast.
        if (mCurrentPage < mAllPage) {
            getHotJob(lon,lat,mSelectCity,mCurrentPage+1);
        } else {
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(activity,"没有数据了");
        }
    }


    /**
     * Builds its own SPUtil rather than relying on the field; a null or empty token shows the
     * login prompt and returns false.
     */
    private boolean isLogin() {
        boolean flag = true;
        SPUtil spUtil = new SPUtil(activity,ConstantUtils.SP_FILE);
        String token = spUtil.getString(ConstantUtils.TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.tosi(activity,"请您先登录");
            flag = false;
        }
        return flag;
    }
}
