/*
 * Adds each page's prebuilt root view to the container when the page is instantiated and removes
 * it when the page is destroyed. The page count comes from the pager list, and each title comes
 * from the title list at the same index.
 */
package com.w806937180.jgy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.w806937180.jgy.base.BasePager;

import java.util.ArrayList;

/**
 * Shows the root views of BasePager pages, with a tab title each, matched by index.
 */
public class WxAcountAdapter extends PagerAdapter {
    private ArrayList<BasePager> mPagers;
    private ArrayList<String> mTitles;

    public WxAcountAdapter(ArrayList<BasePager> pagers, ArrayList<String> titles) {
        mPagers = pagers;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mPagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the root view itself as the page key, so an identity comparison
        // is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = mPagers.get(position).rootView;
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
