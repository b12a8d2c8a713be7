/*
 * Shows two pages, HasAccountPage and NoAccountPager, in a ViewPager linked to a TabLayout, with
 * tab titles for users who already have an account and users who don't. Each page loads its data
 * through initData: the first page right after setup, the others when selected. Leaving by the
 * back icon or the back key stores a bind_back flag in the "app_date" preferences. onResume and
 * onPause report page views to both analytics agents.
 */
package com.w806937180.jgy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.WxAcountAdapter;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.base.impl.HasAccountPage;
import com.w806937180.jgy.base.impl.NoAccountPager;
import com.w806937180.jgy.utils.SPUtil;

import java.util.ArrayList;

public class BindWxActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private LinearLayout ll_wxlogin;
    private ImageView mBack;
    private TabLayout mTabPagerTitle;
    private ViewPager mContentVP;
    /**
     * Index-aligned with tabTitleList: entry i of each list feeds tab i of the adapter.
     */
    private ArrayList<BasePager> mBasePagers;
    private ArrayList<String> tabTitleList; // 存放tab标题list

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
        setContentView(R.layout.activity_bind_wx);
        ll_wxlogin = (LinearLayout) findViewById(R.id.ll_wxlogin);
        mTabPagerTitle = (TabLayout) findViewById(R.id.tl_pager_title);
        mContentVP = (ViewPager) findViewById(R.id.vp_content);
        //tab 的标题
        tabTitleList = new ArrayList<>();
        tabTitleList.add("您已有智纺账号");
        tabTitleList.add("您还没有智纺账号");
        mBasePagers = new ArrayList<>();
        mBasePagers.add(new HasAccountPage(this));
        mBasePagers.add(new NoAccountPager(this));
        mContentVP.setAdapter(new WxAcountAdapter(mBasePagers, tabTitleList));
        // Page 0 is loaded here because ViewPager does not call onPageSelected for the page shown
        // first.
        mBasePagers.get(0).initData();
        mContentVP.setOnPageChangeListener(new MyOnPageChangeListener());
        //将TabLayout和ViewPager关联起来
        mTabPagerTitle.setupWithViewPager(mContentVP);

        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Both exits, this icon and the system back key in onBackPressed, write
                // bind_back=true to "app_date".
                new SPUtil(this, "app_date").putBoolean("bind_back", true);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is written after super.onBackPressed(), which finishes the activity; the write
        // still runs.
        super.onBackPressed();
        new SPUtil(this, "app_date").putBoolean("bind_back", true);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("TAG", "pager onPageSelected");
            // initData runs again each time a page is selected, including a return to a page that
            // is already loaded.
            mBasePagers.get(position).initData();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: it starts in onResume and ends in onPause, both keyed by the
        // simple class name.
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }
}
