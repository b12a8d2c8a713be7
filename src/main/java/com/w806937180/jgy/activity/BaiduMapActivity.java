package com.w806937180.jgy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;
import com.w806937180.jgy.utils.ToastUtil;

/**
 * Company position of a job (extras "lon", "lat"): shows the coordinates and opens them in a map
 * app through a geo: intent.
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
        lon = getIntent().getDoubleExtra("lon", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        tvLon.setText("经度：" + lon);
        tvLat.setText("纬度：" + lat);
    }

    @Optional
    @OnClick({R.id.iv_back, R.id.tv_open_map})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open_map:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.tosi(this, "未找到地图应用");
                }
                break;
        }
    }
}
