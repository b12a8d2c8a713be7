/*
 * Hosts a tabbed screen of four job-status sub-pages for temporary work. initData clears the root,
 * inflates the layout and calls initView, which builds the tab titles and sub-pagers in the same
 * order, hands both lists to the ViewPager's adapter and links the TabLayout to it. Sub-pages load
 * on demand: the first is loaded right away, and every later selection calls initData on the
 * chosen page.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.TemporaryPagerAdapter;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.utils.ConstantUtils;

import java.util.ArrayList;

public class TemporaryWokePage extends BasePager implements View.OnClickListener {
    private ArrayList<String> tabTitleList;
    private View TWLayout;
    private TabLayout mTabPagerTitle;
    private ViewPager mContentVP;
    public ArrayList<BasePager> mBasePagers;

    public TemporaryWokePage(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Clears earlier content so that repeated initData calls do not stack copies of the
        // layout.
        rootView.removeAllViews();
        TWLayout = View.inflate(activity, R.layout.temporary_woke_page, null);

        // Must follow the inflate because initView looks up its views inside TWLayout.
        initView();

        rootView.addView(TWLayout);
    }

    @Override
    public void initView() {
        mTabPagerTitle = (TabLayout) TWLayout.findViewById(R.id.tl_pager_title);
        mContentVP = (ViewPager) TWLayout.findViewById(R.id.vp_content);

        // The adapter pairs titles and pagers by index, so these two lists must keep the same
        // order and length.
        tabTitleList = new ArrayList<>();
        tabTitleList.add("全部");
        tabTitleList.add("已投递");
        tabTitleList.add("应聘成功");
        tabTitleList.add("待评价");

        mContentVP = (ViewPager) TWLayout.findViewById(R.id.vp_content);

        mBasePagers = new ArrayList<>();
        mBasePagers.add(new AllTemporaryWorkPage(activity));  //全部
        // Both of these sub-pages are built with TEMPORARY_EMPLOYEE_TYPE, and the other two take
        // only the activity.
        mBasePagers.add(new HasDeliverPager(activity, ConstantUtils.TEMPORARY_EMPLOYEE_TYPE));  //已投递
        mBasePagers.add(new JobSuccessPager(activity, ConstantUtils.TEMPORARY_EMPLOYEE_TYPE));  //应聘成功
        mBasePagers.add(new ToEvaluatePager(activity));//待评价
        mContentVP.setAdapter(new TemporaryPagerAdapter(mBasePagers, tabTitleList));
        // The first page is loaded here because the page-change listener is attached only
        // afterwards and no selection event arrives for the starting page.
        mBasePagers.get(0).initData();

        mContentVP.setOnPageChangeListener(new MyOnPageChangeListener());
        // The tab labels come from the adapter's titles, so changing tabTitleList changes what the
        // tabs show.
        mTabPagerTitle.setupWithViewPager(mContentVP);

    }

    @Override
    public void onClick(View v) {

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //页面滚动的时候
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //页面选中的时候
        @Override
        public void onPageSelected(int position) {
            Log.e("TAG", "pager onPageSelected");
                // Runs on every selection, so going back to a tab calls that page's initData again
                // and reloads it.
                mBasePagers.get(position).initData();

        }

        //页面滚动的状态改变的时候
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
