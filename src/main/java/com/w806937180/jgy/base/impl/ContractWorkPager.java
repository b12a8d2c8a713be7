/*
 * Hosts three tabbed pages for the contract employee type: all jobs, delivered, and successful
 * applications. They sit in a ViewPager linked to a TabLayout. initData inflates the layout and
 * builds the tabs. The first page is set up at once, and the others are set up only when selected,
 * which calls their initData again on every selection.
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

public class ContractWorkPager extends BasePager {
    private TabLayout mTitle;
    private ViewPager mVPContent;
    private View cwLayout;
    private ArrayList<String> mTitleList;
    private ArrayList<BasePager> mBasePagers;
    public ContractWorkPager(Activity activity) {

        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        rootView.removeAllViews();
        cwLayout = View.inflate(activity,R.layout.contract_work_pager, null);
        initView();
        rootView.addView(cwLayout);
    }
    @Override
    public void initView() {
        mTitle = (TabLayout) cwLayout.findViewById(R.id.tl_pager_title);
        mVPContent = (ViewPager) cwLayout.findViewById(R.id.vp_content);
        // Titles and pages are matched by list position, so both lists must keep the same order
        // and length.
        mTitleList = new ArrayList<>(3);
        mTitleList.add("全部");
        mTitleList.add("已投递");
        mTitleList.add("应聘成功");
        mVPContent = (ViewPager) cwLayout.findViewById(R.id.vp_content);

        mBasePagers = new ArrayList<>();
        mBasePagers.add(new AllContractPage(activity));
        mBasePagers.add(new HasDeliverPager(activity, ConstantUtils.CONTRACT_EMPLOYEE_TYPE));
        mBasePagers.add(new ContrantJobSuccessPager(activity, ConstantUtils.CONTRACT_EMPLOYEE_TYPE));
        //初始化viewPager
        mVPContent.setAdapter(new TemporaryPagerAdapter(mBasePagers,mTitleList));
        // The page listener is registered only after this line, so page 0 is set up here directly.
        mBasePagers.get(0).initData();
        mVPContent.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.setupWithViewPager(mVPContent);
    }
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("TAG", "pager onPageSelected");
            // For AllContractPage this rebuilds its view and reloads page 1 on every selection,
            // even when the tab was shown before.
            mBasePagers.get(position).initData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
