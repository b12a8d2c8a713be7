/*
 * Reads the job's longitude and latitude from the launching intent and shows them as two text
 * lines under a fixed title. The back arrow closes the screen.
 */
package com.w806937180.jgy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;

/**
 * Company position of a job (extras "lon", "lat"); with no map renderer here it shows the
 * coordinates.
 */
public class BaiduMapActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_lon)
    TextView tvLon;
    @BindView(R.id.tv_lat)
    TextView tvLat;
    private double lon;
    private double lat;

    /**
     * Left empty, so this screen sets no status bar colour of its own.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_baidu_map);
    }

    @Override
    protected void initView() {
        tvTitle.setText("公司位置");
        // A missing extra reads as 0, so an intent without coordinates shows 0.0 for both values.
        lon = getIntent().getDoubleExtra("lon", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        tvLon.setText("经度：" + lon);
        tvLat.setText("纬度：" + lat);
    }

    @Optional
    @OnClick(R.id.iv_back)
    public void onClicked(View v) {
        finish();
    }
}
