/*
 * Base for pages that inflate base_pager as a FrameLayout root bound to an activity; subclasses
 * override initData to fill that root with their own views.
 */
package com.w806937180.jgy.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.w806937180.jgy.R;

public class BasePager {
    public Activity activity;
    public FrameLayout rootView;//FrameLayout:帧布局
    public BasePager(Activity activity){
        this.activity=activity;
        rootView= (FrameLayout) View.inflate(activity, R.layout.base_pager,null);
    }

    public void initView() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }
}
