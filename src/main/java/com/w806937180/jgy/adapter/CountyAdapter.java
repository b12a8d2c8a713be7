/*
 * Shows county names from the list passed in, which is held by reference, so edits appear after
 * notifyDataSetChanged. Rows reuse the area_item layout, so the county name goes into the view
 * with id tv_province, which is looked up once per new view and cached in a ViewHolder tag.
 * getItem returns null and getItemId returns 0, so callers must map a clicked position to
 * mCountyList themselves.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.AreaBean;

import java.util.ArrayList;

// 县
public class CountyAdapter extends BaseAdapter {

    private ArrayList<AreaBean.CountyBean> mCountyList;
    private Context mContext;

    public CountyAdapter(Context context , ArrayList<AreaBean.CountyBean> countyList) {
        mCountyList = countyList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCountyList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View conterView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (conterView == null) {
            conterView = View.inflate(mContext , R.layout.area_item , null);
            holder = new ViewHolder();
            holder.tvCounty = (TextView) conterView.findViewById(R.id.tv_province);

            conterView.setTag(holder);
        } else {
            holder = (ViewHolder) conterView.getTag();
        }

        holder.tvCounty.setText(mCountyList.get(i).getCounty());

        return conterView;
    }

    class ViewHolder{
        TextView tvCounty;
    }
}
