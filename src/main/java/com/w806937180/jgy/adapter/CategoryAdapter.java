package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.CategoryBean;

import java.util.List;

/**
 * One selectable chip per child category. A tap on the chip goes to the item-child click
 * listener, which OnlyCategoryAdapter uses to toggle the selection.
 */
public class CategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    public CategoryAdapter(int layoutResId, @Nullable List<CategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        helper.setText(R.id.tv_category, item.getCatory_name());
        TextView textView = helper.getView(R.id.tv_category);
        // The chip's background shows the selected state; recycled chips take the item's flag.
        textView.setSelected(item.isSelect());
        textView.setTextColor(mContext.getResources().getColor(R.color.color_normal));
        helper.addOnClickListener(R.id.tv_category);
    }
}
