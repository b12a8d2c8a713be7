/*
 * Feeds province names into a list widget: getCount and getView read straight from the list passed
 * to the constructor, which is kept by reference, so changes to it appear after the owner calls
 * notifyDataSetChanged. getView inflates area_item only for a new view and caches its TextView in
 * a ViewHolder tag. getItem returns null and getItemId returns 0, so click handlers must index
 * mProvinceList by position themselves.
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

// 省
public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AreaBean.ProvinceBean> mProvinceList;

    public AreaAdapter(Context context, ArrayList<AreaBean.ProvinceBean> provinceBean) {
        mContext = context;
        mProvinceList = provinceBean;
    }

    @Override
    public int getCount() {
        return mProvinceList.size();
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
            holder.tvProvince = (TextView) conterView.findViewById(R.id.tv_province);

            conterView.setTag(holder);
        } else {
            holder = (ViewHolder) conterView.getTag();
        }

        holder.tvProvince.setText(mProvinceList.get(i).getProvince());

        return conterView;
    }

    class ViewHolder{
        TextView tvProvince;
    }
}
