/*
 * Hosts two tab pages, built by TemporaryWokePage and ContractWorkPager, inside a NoScrolViewPager
 * that two text labels switch between. initView builds the layout and both pages, initializes page
 * 0, then calls initData. After that, each page change calls initData on the page that becomes
 * selected. initData checks the stored token to show either a login prompt or the pager, records
 * the first instance in a static field, and restarts a Baidu location client whose listener writes
 * lat and lon.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.ContentPagerAdapter;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.ui.NoScrolViewPager;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;

public class DeliverManagePager extends BasePager implements View.OnClickListener {

    /**
     * Set by initData to the first instance that runs it; later instances leave it unchanged.
     */
    public static DeliverManagePager deliverManagePager;
    private View dmLayout;
    private TextView mTemporaryWork;
    private TextView mContractWork;
    private FrameLayout mContent;
    public ArrayList<BasePager> mBasePagers;
    private NoScrolViewPager mContentVP;
    public LoadingLayout mLoadingLayout;
    private LocationClient mLocationClient;
    private double lat;
    private double lon;

    /**
     * Gets message 1 from the location listener after each position update; it reads what and
     * takes no further action.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg ) {
            super.handleMessage(msg);
           int mWhat = msg.what;
        }
    };

    public DeliverManagePager(Activity activity) {
        super(activity);
    }


    @Override
    public void initView() {
        dmLayout = View.inflate(activity, R.layout.deliver_manage_layout, null);
        //加载状态布局
        mLoadingLayout = (LoadingLayout) dmLayout.findViewById(R.id.loadinglayout);
        mTemporaryWork = (TextView) dmLayout.findViewById(R.id.tv_temporary_worke);
        mContractWork = (TextView) dmLayout.findViewById(R.id.tv_contract_worke);
        mContent = (FrameLayout) dmLayout.findViewById(R.id.fl_content);
        // The temporary-work label starts highlighted in #2690e9, matching page 0 being shown
        // first.
        mTemporaryWork.setTextColor(Color.parseColor("#2690e9"));
        mTemporaryWork.setOnClickListener(this);
        mContractWork.setOnClickListener(this);
        mContent = (FrameLayout) dmLayout.findViewById(R.id.fl_content);
        //---------------使用一个可以管理页面的viewpager-------------------
        mContentVP = (NoScrolViewPager) dmLayout.findViewById(R.id.vp_content);
        //页面集合
        mBasePagers = new ArrayList<>();
        mBasePagers.add(new TemporaryWokePage(activity));
        mBasePagers.add(new ContractWorkPager(activity));
        //设置适配器
        mContentVP.setAdapter(new ContentPagerAdapter(mBasePagers));
        // The page-change listener is attached only afterwards, so page 0 gets its initData here
        // directly.
        mBasePagers.get(0).initData();
        //---------------------------------------vp监听页面改变-----------------------------------------------
        mContentVP.setOnPageChangeListener(new MyOnPageChangeListener());
        rootView.addView(dmLayout);

        // initData reads mContent and mContentVP, so it has to run after initView has assigned
        // them.
        initData();
    }

    /**
     * Page indexes follow the order of mBasePagers, with 0 for temporary work and 1 for contract
     * work, and a page reloads each time it becomes selected.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            //重新加载数据
            mBasePagers.get(position).initData();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    public void initData() {
        super.initData();

        SPUtil spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        String token = spUtil.getString(ConstantUtils.TOKEN, "");
        // With no token, a grey prompt is added to the content frame and the pager is hidden; with
        // a token, the pager is made visible again.
        if (token.equals("")) {
            TextView tv = new TextView(activity);
            tv.setText("请您登录，才能查看");
            tv.setTextColor(Color.parseColor("#959595"));
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            mContent.addView(tv);
            mContent.setOnClickListener(this);
            mContentVP.setVisibility(View.GONE);
        }else {
            mContentVP.setVisibility(View.VISIBLE);
        }

        if (deliverManagePager ==null){
            deliverManagePager = this;
        }

       // This runs on every initData, so each call replaces the running location client.
       getLocation();

    }

    /**
     * Each call stops the previous LocationClient, then builds and starts a new one; a 5000 ms
     * scan span keeps it reporting about every five seconds.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //百度定位获取经纬度
        mLocationClient = new LocationClient(activity);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：低功耗
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);

        //设置locationClientOption
        mLocationClient.setLocOption(option);

        //注册LocationListener监听器
        MyLocationListener myLocationListener = new MyLocationListener();
        // Each new client gets its own listener, and every update lands in this pager's lat and
        // lon.
        mLocationClient.registerLocationListener(myLocationListener);
        //开启定位
        mLocationClient.start();

    }

    @Override
    public void onClick(View view) {
        // Highlights the tapped label and switches the pager; when the page actually changes,
        // onPageSelected reloads it.
        switch (view.getId()) {
            case R.id.tv_contract_worke:
                mTemporaryWork.setTextColor(Color.BLACK);
                mContractWork.setTextColor(Color.parseColor("#2690e9"));
                mContentVP.setCurrentItem(1);
                break;
            case R.id.tv_temporary_worke:
                mTemporaryWork.setTextColor(Color.parseColor("#2690e9"));
                mContractWork.setTextColor(Color.BLACK);
                mContentVP.setCurrentItem(0);
                break;
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The coordinates are stored only on this pager; nothing here passes them to the tab
            // pages.
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();
            mHandler.sendEmptyMessage(1);
        }

    }
}
