/*
 * Binds each ProcedureBean to a row showing its work name, styled by the bean's selected flag.
 * Selected rows show the delete icon, the selected state and the orange text color. Other rows
 * hide the icon and use the category title color.
 */
package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.ProcedureBean;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<ProcedureBean, BaseViewHolder> {

    public WorkAdapter(int layoutResId, @Nullable List<ProcedureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProcedureBean item) {
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        helper.setText(R.id.tv_work_name, "" + item.getWorkName());
        TextView textView = helper.getView(R.id.tv_work_name);
        boolean isSelect = item.isSelected();
        // Both branches reset icon visibility, selection and color, so a recycled row never keeps
        // the styling of the item it showed before.
        if (isSelect) {
            helper.setVisible(R.id.iv_delete, true);
            textView.setSelected(true);
            textView.setTextColor(mContext.getResources().getColor(R.color.work_orange_select));
        } else {
            helper.setVisible(R.id.iv_delete, false);
            textView.setSelected(false);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_category_title));
        }


    }
}
