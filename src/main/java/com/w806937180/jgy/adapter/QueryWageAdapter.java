/*
 * Fills a wage row from a WageBean.DetailBean with order code, material, process, yield and money.
 * The time row and its divider line appear only in detail mode, a flag fixed at construction that
 * applies to every row.
 */
package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.WageBean;

import java.util.List;

public class QueryWageAdapter extends BaseQuickAdapter<WageBean.DetailBean, BaseViewHolder> {

    /**
     * Set once per adapter. True makes every row show tv_time inside ll_time plus line; false
     * hides both.
     */
    boolean isDetailQuery ;

    public QueryWageAdapter(int layoutResId, @Nullable List<WageBean.DetailBean> data, boolean isDetailQuery) {
        super(layoutResId, data);
        this.isDetailQuery = isDetailQuery;
    }


    @Override
    protected void convert(BaseViewHolder helper, WageBean.DetailBean item) {
        helper.setText(R.id.tv_order_code, "订单号："+item.getOrder());
        helper.setText(R.id.tv_material_name, item.getMaterial());
        helper.setText(R.id.tv_process, item.getProcedure());
        helper.setText(R.id.tv_yield, item.getNum());
        helper.setText(R.id.tv_wage, item.getMoney());

        // Both branches set visibility explicitly, so a recycled row is always put into this
        // adapter's mode.
        if (isDetailQuery) {
            helper.setText(R.id.tv_time, item.getTime());
            helper.setVisible(R.id.ll_time, true);
            helper.setVisible(R.id.line, true);
        }else {
            helper.setVisible(R.id.ll_time, false);
            helper.setVisible(R.id.line, false);
        }



    }
}
