package com.w806937180.jgy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with a tab title each, matched by index, for TabLayout.setupWithViewPager.
 */
public class TabLayoutFragmentAdapter extends ViewPageFragmentPagerAdapter {
    private List<String> mTitles;

    public TabLayoutFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
