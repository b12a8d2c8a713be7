/*
 * ViewPager whose pages change only in code, for example through setCurrentItem, never by swiping.
 */
package com.w806937180.jgy.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
public class NoScrolViewPager extends ViewPager {

    public NoScrolViewPager(Context context) {
        super(context);
    }

    public NoScrolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means the pager neither intercepts nor consumes
        // touches, so child views still get them.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
