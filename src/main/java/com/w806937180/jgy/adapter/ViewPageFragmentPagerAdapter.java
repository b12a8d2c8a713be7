/*
 * Serves fragments from the caller's list by index and reports the list's size as the page count.
 * The list is held by reference, so changes to it change the pages.
 */
package com.w806937180.jgy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments; each stays attached once created.
 */
public class ViewPageFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ViewPageFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
