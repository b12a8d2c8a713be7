/*
 * Shows three tabs over a pager, each page an AllTemporaryWorkFragment created with a different
 * filter string and the same second argument. The tab strip and pager are linked both ways,
 * through setupWithViewPager and through the tab selection listener.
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

public class ContractWorkFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tl_pager_title)
    TabLayout tlPagerTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private List<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> tabTitleList;


    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.contract_work_pager, container, false);
    }


    @Override
    protected void initView() {

        tabTitleList = new ArrayList<>();

        tabTitleList.add("全部");
        tabTitleList.add("已投递");
        tabTitleList.add("应聘成功");

        // The first argument is "1,6" here, then "1" and "6" for the next two pages, in the same
        // order as the titles above.
        mFragments.add(AllTemporaryWorkFragment.newInstance("1,6","2b6c5771281d4060a56dfc56bdd6a42a"));
        mFragments.add(AllTemporaryWorkFragment.newInstance("1","2b6c5771281d4060a56dfc56bdd6a42a"));
        mFragments.add(AllTemporaryWorkFragment.newInstance("6","2b6c5771281d4060a56dfc56bdd6a42a"));

        TabLayoutFragmentAdapter adapter = new TabLayoutFragmentAdapter(getChildFragmentManager(), mFragments, tabTitleList);

        vpContent.setAdapter(adapter);
        vpContent.setCurrentItem(0, false);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate them.
        vpContent.setOffscreenPageLimit(2);
        tlPagerTitle.setupWithViewPager(vpContent);
        tlPagerTitle.addOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Jumps straight to the page without the scroll animation.
        vpContent.setCurrentItem(tab.getPosition(), false);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
