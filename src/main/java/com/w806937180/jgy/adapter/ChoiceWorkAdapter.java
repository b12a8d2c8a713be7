package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.ProcedureBean;

import java.util.List;

public class ChoiceWorkAdapter extends BaseQuickAdapter<ProcedureBean, BaseViewHolder> {

    public ChoiceWorkAdapter(int layoutResId, @Nullable List<ProcedureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProcedureBean item) {
        // Appending "" turns the number into text. Passing an int to setText would be treated as a
        // resource id.
        helper.setText(R.id.tv_processNo, item.getWorkNo()+"");
        helper.setText(R.id.tv_procedureName, item.getWorkName());
        helper.setText(R.id.tv_scanUser, item.getScanUser());
        boolean isSelect = item.isSelected();
        //判断是否设置了选中状态
        if (isSelect){
            //第一个参数为控件的id
            helper.getView(R.id.ll_procedure).setSelected(true);
        }else {
            helper.getView(R.id.ll_procedure).setSelected(false);
        }
        String scanUser = item.getScanUser();
        Log.e("TAG", "scanUser = "+item.toString());
        int type = item.getWorkType();
        // Rows with an empty scanUser, or type 2, 3 or 4, get the default background back (a recycled
        // row may have been painted). All others, including a null scanUser, get the unclickable colour.
        if ("".equals(scanUser)||type==2||type==3||type==4){
            helper.getView(R.id.ll_procedure).setBackgroundResource(R.drawable.bg_category_item);
        }else {
            helper.setBackgroundColor(R.id.ll_procedure, mContext.getResources().getColor(R.color.color_unclickable));
        }
    }
}
