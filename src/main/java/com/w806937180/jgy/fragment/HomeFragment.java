/*
 * Builds the home tab: a refreshable list of hot jobs whose header holds an ad banner and shortcut
 * tiles that open bundled HTML pages. initView binds the views, and initData loads the banner,
 * starts location updates and, when a login token is stored, fetches the chat token and connects.
 * The first location fix posts message 11 to the handler, which loads the user's job categories,
 * stops location updates and then loads page 1 of hot jobs with the stored coordinates. Each job
 * response updates the paging fields that drive load-more. Login and category-change events from
 * EventBus repeat these loads, and every request re-reads the token from the "app_date"
 * preferences first.
 */
package com.w806937180.jgy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.BarcodeScanActivity;
import com.w806937180.jgy.activity.CustomCaptureActivity;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.activity.LoginActivity;
import com.w806937180.jgy.activity.ProvinceActivity;
import com.w806937180.jgy.activity.SetWorkTypeActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.ZWFApplication;
import com.w806937180.jgy.adapter.HotJobAdapter;
import com.w806937180.jgy.adapter.OnHotJobClickListener;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BannerImageBean;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.GoodCategoryBean;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.bean.UpdateCategoryBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.SetHotJobEvent;
import com.w806937180.jgy.ui.MyRefreshHeader;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideImageLoader;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.webview.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for pull-to-refresh, load-more, banner taps and header tile
 * taps, so each of those callbacks is a method further down this class.
 */
public class HomeFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener, OnBannerListener,
        View.OnClickListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_hot_job)
    RecyclerView rvContent;
    /**
     * The adapter is given this same list object, so changes here show up after
     * notifyDataSetChanged. Because the header sits at adapter position 0, list index i is adapter
     * position i+1.
     */
    private ArrayList<JobBean.DataBean> mJobInfoList = new ArrayList<>();
    private HotJobAdapter adapter;
    /**
     * Created in getCurrentCountry and stopped by the handler after the first location fix.
     */
    public LocationClient mLocationClient;
    private MyLocationListener mLocationListener;
    /**
     * Both stay 0.0 until the first location callback, and getHotJob sends whatever they hold.
     */
    private double lon;
    private double lat;
    private View head;
    private Banner mBanner;
    private LinearLayout mContractWorker;
    private LinearLayout mTemporaryWorker;
    private LinearLayout mNearbyWorke;
    private LinearLayout mFamousCompanyRecommend;
    private LinearLayout mSignIn;
    private LinearLayout mIntegralShop;
    /**
     * Static, so every instance of this fragment shares it; each successful getBanner replaces it
     * with the image URLs.
     */
    public static List<?> images = new ArrayList<>();
    ArrayList<BannerImageBean.DataBean> bannerImageList = new ArrayList<>();
    /**
     * Appended in the same loop order as the banner image URLs, so OnBannerClick can read the link
     * and name for a tapped position i at index i.
     */
    private ArrayList<String> mDealurlList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    private MyRefreshHeader myRefreshHeader;
    /**
     * Both come from the page block of the last job response. Example: page 2 of 5 makes the next
     * load-more request page 3; at page 5 of 5 load-more is switched off.
     */
    private int mCurrentPage;
    private int mAllPage;
    /**
     * Preferences file "app_date"; it holds the token, lat/lon, update_area, select_area and the
     * verification State read below.
     */
    SPUtil spUtil;
    String token;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    String district;
    String mCurrentCity;
    String mSelectCity;
    /**
     * Comma-joined category ids such as "3,7"; getGoodCategory appends to it and filter resets and
     * rebuilds it.
     */
    String pk_archives_category = "";
    /**
     * Makes sure only the first location fix sends message 11.
     */
    private boolean isFrist = true;

    /**
     * Created while the fragment is constructed on the main thread, so handleMessage runs there;
     * message 11 comes only from MyLocationListener.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    getGoodCategory();
                    // Stopping after the first fix ends the repeated 5-second scans, and
                    // unregistering drops the listener so no further fixes arrive.
                    mLocationClient.stop();
                    mLocationClient.unRegisterLocationListener(mLocationListener);
                    break;
            }
        }
    };

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_layout,
                container, false);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; filter and onLogin receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        spUtil = new SPUtil(mContext, "app_date");
        // An empty token means no user is logged in; several branches below check for that.
        token = spUtil.getString("token", "");
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        myRefreshHeader = new MyRefreshHeader(mContext);
        mRefreshLayout.setRefreshHeader(myRefreshHeader);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // The listener field is set by its initializer when the fragment is constructed, so it is
        // already non-null when the adapter receives it here.
        adapter = new HotJobAdapter(mContext, listener, mJobInfoList);
        rvContent.setAdapter(adapter);
        // The header is inflated with no parent, and setHeaderView makes it adapter position 0,
        // which is why the item click listener subtracts one.
        head = View.inflate(mContext, R.layout.home_listview_head,
                null);
        adapter.setHeaderView(head);
        mBanner = (Banner) head.findViewById(R.id.banner);
        // Only configures the banner; the images are attached later, when getBanner's response
        // arrives.
        setBanner();
        mContractWorker = (LinearLayout) head.findViewById(R.id.ll_contract_worker);
        mTemporaryWorker = (LinearLayout) head.findViewById(R.id.ll_temporary_worker);
        mNearbyWorke = (LinearLayout) head.findViewById(R.id.ll_nearby_worke);
        mFamousCompanyRecommend = (LinearLayout) head.findViewById(R.id.ll_famous_company_recommend);
        mIntegralShop = (LinearLayout) head.findViewById(R.id.ll_integral_shop);
        mContractWorker.setOnClickListener(this);
        mTemporaryWorker.setOnClickListener(this);
        mNearbyWorke.setOnClickListener(this);
        mFamousCompanyRecommend.setOnClickListener(this);
        // The integral shop tile is hidden but keeps its click listener, so showing it again is
        // enough to make it work.
        mIntegralShop.setVisibility(View.GONE);
        mIntegralShop.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The banner and location requests run for everyone; the chat token is fetched only when a
        // login token is stored.
        getBanner();
        getCurrentCountry();
        if (!TextUtils.isEmpty(token)) {
            reGetIMToken();
        }
    }

    /**
     * On code 0, an empty category list sends the user to SetWorkTypeActivity. Otherwise each
     * category id becomes a push tag and the recruit ids are joined into pk_archives_category. Any
     * non-null body, and any failure, then loads page 1 of jobs; a null body stops here.
     */
    private void getGoodCategory() {
        Call<GoodCategoryBean> goodCateGory = RetrofitUtils.getInstance().getGoodCateGory(token);
        goodCateGory.enqueue(new Callback<GoodCategoryBean>() {
            @Override
            public void onResponse(Call<GoodCategoryBean> call, Response<GoodCategoryBean> response) {
                GoodCategoryBean goodCategoryBean = response.body();
                if (goodCategoryBean != null) {
                    int code = goodCategoryBean.getCode();
                    Log.e("getGoodCategory", "getGoodCategory code = " + code);
                    if (code == 0) {
                        List<GoodCategoryBean.DataBean> data = goodCategoryBean.getData();
                        if (data.size() == 0) {
                            Intent intent = new Intent(mContext, SetWorkTypeActivity.class);
                            startActivity(intent);
                        } else {
                            for (GoodCategoryBean.DataBean goodCategory : data) {
                                goodCategory.getPk_archives_category();
                                XGPushManager.setTag(mContext, goodCategory.getPk_archives_category());
                                pk_archives_category += goodCategory.getPk_recruit_account_category() + ",";
                            }
                            Log.e("getGoodCategory", "getGoodCategory pk_archives_category = " + pk_archives_category);
                            // This runs only in the non-empty branch, so there is at least one
                            // trailing comma to cut: "3,7," becomes "3,7".
                            pk_archives_category = pk_archives_category.substring(0, pk_archives_category.length() - 1);
                        }

                    } else {
                        ToastUtil.tosi(mContext, goodCategoryBean.getErrmsg());
                    }
                    // Runs after both the success and the error-code branches, so the job list
                    // loads even when categories fail.
                    getHotJob(lon, lat, 1);
                }
            }

            @Override
            public void onFailure(Call<GoodCategoryBean> call, Throwable t) {
                getHotJob(lon, lat, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // update_area is a one-shot flag: it is cleared before use, so the reload runs once per
        // change, and only for a logged-in user.
        boolean update_area = spUtil.getBoolean("update_area", false);
        if (update_area && !TextUtils.isEmpty(token)) {
            spUtil.putBoolean("update_area", false);
            String select_area = spUtil.getString("select_area", "义乌市");
            mSelectCity = select_area;
            // The job request still uses the located lon/lat; the selected city only changes the
            // label and mSelectCity.
            getHotJob(lon, lat, 1);
            tvSelectCity.setText(mSelectCity);
        }

    }

    private void getCurrentCountry() {
        //获取城市
        mLocationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度
        int span = 5000;
        option.setScanSpan(span);
        //设置发起定位请求的间隔
        option.setIsNeedAddress(true);
        //需要地址信息
        mLocationClient.setLocOption(option);
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // When more pages remain, the next page is requested; otherwise load-more is disabled and
        // the footer closed right away.
        if (mCurrentPage < mAllPage) {
            getHotJob(lon, lat, mCurrentPage + 1);
        } else {
            // onRefresh and every getHotJob response switch load-more back on.
            mRefreshLayout.setEnableLoadmore(false);//禁止加载更多功能
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(mContext, "没有数据了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always starts again from page 1, and getHotJob's page-1 branch replaces the
        // list.
        getHotJob(lon, lat, 1);
        mRefreshLayout.setEnableLoadmore(true);

    }

    @Override
    public void onClick(View v) {
        // Each tile opens a bundled asset page in SuperWebViewActivity with the same slide
        // animation; only the integral shop tile requires a stored token.
        switch (v.getId()) {
            case R.id.ll_contract_worker:
                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/contact/serarch.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_temporary_worker:
                intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/temper/serarch.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_nearby_worke:
                intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/home/surrand.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.ll_famous_company_recommend:
                intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/home/famousCompany.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;

            case R.id.ll_integral_shop:
                if (token.equals("")) {
                    ToastUtil.tosi(mContext, "请您先登录");
                } else {
                    intent = new Intent(mContext, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", "file:///android_asset/widget/html/personal/integralShop.html");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
        }
    }


    @OnClick({R.id.tv_select_city, R.id.tv_search, R.id.iv_scan})
    @Optional
    public void onClicked(View v) {
        // Acts only when fastClick() returns true.
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.tv_select_city:
                    Intent intent = new Intent(mContext, ProvinceActivity.class);
                    // Passes the located city, not the selected one; it is null until the first
                    // location fix.
                    intent.putExtra("city", mCurrentCity);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                    break;
                case R.id.tv_search:
                    intent = new Intent(mContext, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", "file:///android_asset/widget/html/home/serarch.html");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                    break;
                case R.id.iv_scan:
                    if (token.equals("")) {
                        ToastUtil.tosi(mContext, "请您先登录");
                    } else {
                        // The verification State defaults to 0, which falls to the final else
                        // branch: -1 asks the user to complete verification, 1 says it is pending,
                        // 2 opens the scanner, and any other value asks for resubmission.
                        int state = spUtil.getInt("State", 0);
                        if (state == -1) {
                            ToastUtil.tosi(mContext, "请完善认证信息");
                        } else if (state == 1) {
                            ToastUtil.tosi(mContext, "您的信息正在认证中，请耐心等待");
                        } else if (state == 2) {
                            // 认证通过，启动扫码
                            IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                            intentIntegrator.setPrompt("请将条码置于框内扫描");
                            intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                            intentIntegrator.initiateScan();
                        } else {
                            ToastUtil.tosi(mContext, "认证不通过,请重新提交");
                        }
                    }

                    break;
            }
        }
    }

    /**
     * 扫描二维码的回调
     */
    public void onScanSuccess(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes the scanner did not start, and null
        // contents mean the user cancelled.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                ToastUtil.tosi(mContext, "取消扫描");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("barcode", intentResult.getContents());
                // The scanned text is passed to BarcodeScanActivity under the "barcode" key.
                startActivity(BarcodeScanActivity.class, bundle, false);
            }
        }
    }

    /**
     * Re-reads the token so a login since the last request is included. Page 1 replaces the list
     * and sets the adapter again, while later pages append. Any response, with or without a body,
     * closes both the refresh and the load-more indicators, since either of them could have
     * started the request.
     */
    private void getHotJob(double longitude, double latitude, final int page) {
        token = spUtil.getString("token", "");
        Call<JobBean> call = RetrofitUtils.getInstance().getHotJob(longitude, latitude, token, page);
        call.enqueue(new Callback<JobBean>() {
            @Override
            public void onResponse(Call<JobBean> call, Response<JobBean> response) {
                JobBean jobBean = response.body();
                if (jobBean != null) {
                    int code = jobBean.getCode();
                    if (code == 0) {
                        if (page == 1) {
                            mJobInfoList.clear();
                            for (JobBean.DataBean integralBean : jobBean.getData()) {
                                mJobInfoList.add(integralBean);
                            }
                            mAllPage = jobBean.getPage().getAllpage();
                            mCurrentPage = jobBean.getPage().getPage();
                            adapter.initData(mJobInfoList);
                            // Setting the adapter again returns the list to its top after a
                            // refresh.
                            rvContent.setAdapter(adapter);
                        } else {
                            for (JobBean.DataBean integralBean : jobBean.getData()) {
                                mJobInfoList.add(integralBean);
                            }
                            mAllPage = jobBean.getPage().getAllpage();
                            mCurrentPage = jobBean.getPage().getPage();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.tosi(mContext, "热门职位获取失败，请刷新！");
                    }
                }
                // Load-more is re-enabled even on an error code, so a later pull-up can retry.
                mRefreshLayout.setEnableLoadmore(true);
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

    private OnHotJobClickListener listener = new OnHotJobClickListener() {
        @Override
        public void onItemClickListener(View view, int position) {
            // Position 0 is the header; a tap at position 3 opens mJobInfoList.get(2).
            if (position != 0) {
                JobBean.DataBean jobInfo = mJobInfoList.get(position - 1);
                Intent intent = new Intent(mContext, JobDetailActivity.class);
                intent.putExtra("jobPublishPk", jobInfo.getJobPublishPk());
                intent.putExtra("distance", jobInfo.getDistance());
                intent.putExtra("userId", jobInfo.getPublishPk());
                intent.putExtra("userName", jobInfo.getCompanyName());
                startActivity(intent);
                // Records an analytics event for each job opened from this list.
                TCAgent.onEvent(mContext, "热门职位");
            }
        }
    };


    /**
     * An inner class, so it writes the fragment's fields directly. Each fix saves lat/lon to
     * preferences as floats, which narrows the doubles. A null district falls back to the fixed
     * default city. mSelectCity is overwritten on every fix, so the located city replaces any
     * earlier selection.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            district = bdLocation.getDistrict();
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();
            spUtil.putFloat("lat", (float) lat);
            spUtil.putFloat("lon", (float) lon);
            String add = bdLocation.getLocationDescribe();
            if (district == null) {
                mCurrentCity = "义乌市";
            } else {
                mCurrentCity = district;
            }
            tvSelectCity.setText(mCurrentCity);
            Log.e("TAG", "add = " + add + ", mCurrent = " + mCurrentCity + ",lat = " + lat + ", lon = " + lon);
            mSelectCity = mCurrentCity;
            // Guarded by isFrist, so later fixes before the client stops do not send message 11
            // again.
            if (isFrist) {
                mhandler.sendEmptyMessage(11);
                isFrist = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filter(SetHotJobEvent event) {
        // Reset before rebuilding so the old ids are dropped; the length check stops an empty
        // category list from calling substring(0, -1), which would throw.
        pk_archives_category = "";
        for (UpdateCategoryBean goodCategory : event.getmCategorys()) {
            goodCategory.getPk_archives_category();
            XGPushManager.setTag(mContext, goodCategory.getPk_archives_category());
            pk_archives_category += goodCategory.getPk_recruit_account_category() + ",";
        }
        if (pk_archives_category.length() > 0) {
            pk_archives_category = pk_archives_category.substring(0, pk_archives_category.length() - 1);
        }
        // Reloads page 1 after the categories change.
        getHotJob(lon, lat, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Reads the new token; getGoodCategory then loads the jobs, and reGetIMToken connects
        // chat.
        token = spUtil.getString("token", "");
        Log.e("getGoodCategory", "token empty = " + TextUtils.isEmpty(token));
        getGoodCategory();
        reGetIMToken();

    }

    /**
     * 获取首页广告栏图片
     */
    public void getBanner() {
        Call<BannerImageBean> call = RetrofitUtils.getInstance().getBanner("1");
        call.enqueue(new Callback<BannerImageBean>() {
            @Override
            public void onResponse(Call<BannerImageBean> call, Response<BannerImageBean> response) {
                BannerImageBean baseBean = response.body();
                if (baseBean != null) {
                    int code = baseBean.getCode();
                    Log.e("getBanner", "getBanner code = " + code);
                    if (code == 0) {
                        bannerImageList = baseBean.getData();
                        // Each image path gets ConstantUtils.RES_URL in front of it to form a full
                        // URL.
                        String[] urls = new String[bannerImageList.size()];
                        for (int i = 0; i < bannerImageList.size(); i++) {
                            urls[i] = ConstantUtils.RES_URL + bannerImageList.get(i).getBannerimage();
                            mDealurlList.add(bannerImageList.get(i).getDealurl());
                            mNameList.add(bannerImageList.get(i).getName());
                        }
                        List list = Arrays.asList(urls);
                        images = new ArrayList<>(list);
                        Log.e("getBanner", "getBanner images = " + images.size());
                        // start() runs only after setImages, so the banner plays the images just
                        // received.
                        mBanner.setImages(images).start();
                    } else {
                        ToastUtil.tosi(mContext, baseBean.getErrmsg());
                    }

                } else {
                    // A null body shows a network toast, while onFailure does nothing at all.
                    ToastUtil.tosi(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(Call<BannerImageBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // The link is matched by substring, in this order: "friends" opens the invite page and
        // "integralshop" the shop page, both after a login check; "jobs" opens search without one.
        // Any other link opens in WebViewActivity with the banner name as title, so a link
        // containing both "friends" and "jobs" goes to the invite page.
        String dealur = mDealurlList.get(position);
        if (dealur.contains("friends")) {
            if (isLogin()) {
                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/personal/inivte.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        } else if (dealur.contains("integralshop")) {
            if (isLogin()) {
                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/personal/integralShop.html");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        } else if (dealur.contains("jobs")) {
            Intent intent = new Intent(mContext, SuperWebViewActivity.class);
            intent.putExtra("startUrl", "file:///android_asset/widget/html/home/serarch.html");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("webview_url", mDealurlList.get(position));
            intent.putExtra("title_name", mNameList.get(position));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
        }

        // The analytics event is sent even when isLogin refused; its label is 1-based, so position
        // 0 is logged as "第1广告".
        Map<String, String> map = new HashMap<>();
        map.put("name", mNameList.get(position));
        TCAgent.onEvent(mContext, "首页广告banner栏", "第" + (position + 1) + "广告", map);
    }

    /**
     * 设置广告栏
     */
    private void setBanner() {

        // Autoplay every 2000 ms, with taps reported to OnBannerClick on this fragment.
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setIndicatorGravity(6);

        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(2000);
        mBanner.setOnBannerListener(this);
    }

    private boolean isLogin() {
        // Reads the preferences again instead of the token field, so a login saved elsewhere
        // counts even before onLogin has run; a false result also shows the login toast.
        SPUtil spUtil = new SPUtil(mContext, "app_date");
        String token = spUtil.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.tosi(mContext, "请您先登录");
            return false;
        } else {
            return true;
        }
    }

    private void connectRong() {
        // Connects only when the current process name equals the package name, so any other
        // process of the app skips the connection.
        if (mContext.getApplicationInfo().packageName.equals(ZWFApplication.getCurProcessName(mContext.getApplicationContext()))) {
            // A null chat token is passed to connect as an empty string.
            if (TextUtils.isEmpty(mIMToken)) {
                mIMToken = "";
            }
            RongIM.connect(mIMToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    //token过期或者不正确，重新获取
                    // Fetched again once; a token rejected right after that (or none fetched) stops
                    // here instead of fetching and connecting without end.
                    if (!mIMTokenRefetched) {
                        mIMTokenRefetched = true;
                        reGetIMToken();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("TAG", "onSuccess ########");
                    // Clearing the flag on success lets a later rejected token trigger one more
                    // fetch.
                    mIMTokenRefetched = false;
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    RongIM.getInstance().enableUnreadMessageIcon(true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    //连接融云失败
                    Log.e("TAG", "onError ########");
                }
            });

        }
    }

    /**
     * Does nothing without a login token. Code 0 stores the new chat token, while other codes keep
     * the previous one; a null body opens LoginActivity. The connect attempt still runs in each of
     * these cases and on failure, using whatever mIMToken then holds.
     */
    private void reGetIMToken() {//从服务器获取融云token后连接融云
        token = spUtil.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            Call<BaseBean<String>> getIMToken = RetrofitUtils.getInstance().getIMToken(token);
            getIMToken.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.getCode();
                        if (code == 0) {
                            mIMToken = baseBean.getData();
                        }
                    } else {
                        startLoginActivity();
                    }
                    connectRong();
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                    connectRong();
                }
            });
        }
    }

    /**
     * Starts empty and stays empty until a code-0 token response arrives.
     */
    private String mIMToken = "";
    /**
     * Set when a rejected token starts a new fetch and cleared on connect success, which limits
     * refetching to once per rejection.
     */
    private boolean mIMTokenRefetched;

    /**
     * Opened when the chat-token request returns no body.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }
}
