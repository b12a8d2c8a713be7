/*
 * Runs a two-level list inside one ListView. It starts with the city list from the intent, and a
 * tap on a city either ends the choice or swaps the adapter to that city's counties. Once
 * countyList is set, every tap is read as a county position. selectArea writes the result to the
 * "app_date" preferences, closes the province screen through its static reference and finishes
 * this one. Analytics page sessions follow the screen's resume and pause.
 */
package com.w806937180.jgy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.CityAdapter;
import com.w806937180.jgy.adapter.CountyAdapter;
import com.w806937180.jgy.bean.AreaBean;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.SPUtil;

import java.util.ArrayList;

/**
 * Second step of the area picker: the cities of the province chosen in ProvinceActivity, then the
 * counties of the tapped city. The chosen county (a city without counties stands for itself) is
 * stored like ProvinceActivity's current city, and the whole picker closes.
 */
public class CityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mTitle;
    private ListView mAreaList;
    private ArrayList<AreaBean.CityBean> cityList;
    private ArrayList<AreaBean.CountyBean> countyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
        setContentView(R.layout.activity_city);
        MyActivityManager.getInstance().pushOneActivity(this);
        // "city" is the province's city list here (HomeFragment passes a city name under the same key)
        cityList = (ArrayList<AreaBean.CityBean>) getIntent().getSerializableExtra("city");
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getIntent().getStringExtra("province"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        //城市列表显示
        mAreaList = (ListView) findViewById(R.id.lv_city);
        mAreaList.setAdapter(new CityAdapter(this, cityList));
        mAreaList.setOnItemClickListener(this);
    }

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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // countyList doubles as the mode flag. While it is null, position indexes cityList; after
        // a city with counties is tapped, position indexes the counties now on screen.
        if (countyList != null) {
            selectArea(countyList.get(position).getCounty());
            return;
        }
        AreaBean.CityBean city = cityList.get(position);
        // Example: a city whose counties list is null or empty is chosen under its own name at
        // once. A city with three counties turns the list into those three rows and puts the
        // city's name in the title.
        if (city.getCounties() == null || city.getCounties().isEmpty()) {
            selectArea(city.getCity());
        } else {
            //县列表显示
            countyList = city.getCounties();
            mTitle.setText(city.getCity());
            mAreaList.setAdapter(new CountyAdapter(this, countyList));
        }
    }

    /**
     * 保存选中的地区，HomeFragment.onResume 读取后刷新
     */
    private void selectArea(String area) {
        SPUtil spUtil = new SPUtil(this, "app_date");
        // The update_area flag marks that a new choice was made, and select_area holds the chosen
        // name.
        spUtil.putBoolean("update_area", true);
        spUtil.putString("select_area", area);
        // ProvinceActivity is finished before this screen, so the whole picker closes together.
        // The static field is then nulled so it no longer points at the closed screen.
        if (ProvinceActivity.mProvinceActivity != null) {
            ProvinceActivity.mProvinceActivity.finish();
            ProvinceActivity.mProvinceActivity = null;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
