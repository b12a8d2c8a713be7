package com.w806937180.jgy.adapter;

import android.content.Context;
import android.view.View;

import com.w806937180.jgy.bean.JobBean;

import java.util.ArrayList;

/**
 * The company card's list: the card header at position 0, then the company's jobs in the hot-job
 * rows.
 */
public class CompanyCardAdapter extends HotJobAdapter {

    public CompanyCardAdapter(Context context, ArrayList<JobBean.DataBean> jobInfos, OnHotJobClickListener listener) {
        super(context, listener, jobInfos);
    }

    public void setmHeadView(View headView) {
        setHeaderView(headView);
    }
}
