/*
 * Lets the user pick an area. It lists provinces parsed from the bundled area.json asset, opens
 * CityActivity for the tapped province, and offers a one-tap choice of the current district found
 * by a Baidu location fix. Choosing that district stores it under select_area, with update_area
 * set to true, in the app_date preferences and closes the screen. The activity is pushed to
 * MyActivityManager and kept in the static mProvinceActivity, which is cleared when the current
 * district is chosen.
 */
package com.w806937180.jgy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.AreaAdapter;
import com.w806937180.jgy.bean.AreaBean;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProvinceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mCancel;
    private ListView mProvinceList;
    private ArrayList<AreaBean.ProvinceBean> provinceList;
    /**
     * Static handle to the live instance so other code can reach it. It is reset to null only in
     * the current-city click path.
     */
    public static Activity mProvinceActivity;
    private MyLocationListener mLocationListener;
    public LocationClient mLocationClient;
    /**
     * Last district reported by the location listener; it is null when the fix carries no address.
     */
    String district;
    private TextView mCurrentCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
        setContentView(R.layout.activity_province);
        MyActivityManager.getInstance().pushOneActivity(this);
        mProvinceActivity = this;
        //解析城市列表数据，并显示
        String json = getJson("area.json", this);
        Gson gson = new Gson();
        AreaBean areaBean = gson.fromJson(json, AreaBean.class);
        provinceList = areaBean.getRoot();
        //初始化控件
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(this);
        //省份列表显示
        mProvinceList = (ListView) findViewById(R.id.lv_province);
        mProvinceList.setAdapter(new AreaAdapter(this, provinceList));
        mProvinceList.setOnItemClickListener(this);
        // The label first shows the city passed in by the caller, and a location fix overwrites it
        // later.
        String city = getIntent().getStringExtra("city");
        mCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        mCurrentCity.setText(city);
        mCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil spUtil = new SPUtil(ProvinceActivity.this, "app_date");
                spUtil.putBoolean("update_area", true);
                // Saves whatever the label shows at tap time: the caller's city before a fix
                // arrives, and the located district or the fallback name after.
                spUtil.putString("select_area", mCurrentCity.getText().toString());
                ProvinceActivity.this.finish();
                // Cleared here so the static field stops pointing at this closing screen.
                ProvinceActivity.mProvinceActivity = null;
            }
        });

        // Started last, after mCurrentCity has been found, because the listener writes into that
        // view.
        getCurrentCountry();

    }
    /**
     * umeng
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }


    private void getCurrentCountry() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // Address lookup must be enabled for getDistrict to return a district.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        //注册位置监听器
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            district = bdLocation.getDistrict();
            Log.e("TAG", "当前位置district = " + district);
            // When no district comes back, the label falls back to a fixed city name instead of
            // going blank.
            if (district == null) {
                mCurrentCity.setText("义乌市");
            } else {
                mCurrentCity.setText(district);
            }

            //停止定位服务
            mLocationClient.stop();
            // Stopping and unregistering after the first fix turns the 5000 ms periodic scan into
            // a one-shot lookup.
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
    }
    /**
     * Joins the asset's lines with their line breaks dropped, which JSON tolerates. On an
     * IOException it prints the trace and returns whatever was read so far, possibly an empty
     * string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CityActivity.class);
        // Passes the tapped province's cities and name. The position indexes provinceList directly
        // because the adapter was built from that same list.
        intent.putExtra("city", provinceList.get(position).getCities());
        intent.putExtra("province",provinceList.get(position).getProvince());
        startActivity(intent);
        // Applies the custom slide animation pair to the transition into CityActivity.
        overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);

    }

    @Override
    public void onClick(View v) {
        // Only the cancel label is given this listener, so a click here simply closes the screen.
        finish();
    }
}
