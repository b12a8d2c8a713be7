/*
 * Holds three tabs, each backed by an AllTemporaryWorkFragment built with its own comma-separated
 * code list and a token. initView fills the title list and the fragment list in the same order, so
 * in TabLayoutFragmentAdapter tab i pairs with fragment i. It then links the TabLayout to the
 * ViewPager and listens for tab picks itself.
 */
package com.w806937180.jgy.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.TabLayoutFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:零工页面
 */

public class TemporaryWorkFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {


    @BindView(R.id.tl_pager_title)
    TabLayout tlPagerTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    private List<String> tabTitleList;

    /**
     * Must be filled in the same order as tabTitleList, because the adapter pairs the two lists by
     * position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.temporary_woke_page, container, false);
    }

    @Override
    protected void initView() {
        tabTitleList = new ArrayList<>();
        tabTitleList.add("全部");
        tabTitleList.add("已投递");
        tabTitleList.add("应聘成功");

        // 创建fragment,传递数据
        mFragments.add(AllTemporaryWorkFragment.newInstance("1,5,6,7,9,12", "YOUR_TOKEN_HERE"));
        mFragments.add(AllTemporaryWorkFragment.newInstance("1", "YOUR_TOKEN_HERE"));
        mFragments.add(AllTemporaryWorkFragment.newInstance("6,7,9,12", "YOUR_TOKEN_HERE"));
        TabLayoutFragmentAdapter adapter = new TabLayoutFragmentAdapter(getChildFragmentManager(), mFragments, tabTitleList);
        vpContent.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild a list.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setCurrentItem(0);
        tlPagerTitle.setupWithViewPager(vpContent);
        tlPagerTitle.addOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Passing false jumps straight to the picked page without the slide animation.
        vpContent.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
