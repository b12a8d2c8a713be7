/*
 * Renders each parent category as a titled row holding a nested four-column grid of its children,
 * and builds a new CategoryAdapter on every bind. Tapping a child toggles its selected flag and
 * posts a CategorySelectEvent on the default EventBus. A selection count stored through SPUtil
 * under category_num caps selections at three across all rows.
 */
package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.CategoryBean;
import com.w806937180.jgy.bean.CategoryChildrenBean;
import com.w806937180.jgy.event.CategorySelectEvent;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnlyCategoryAdapter extends BaseQuickAdapter<CategoryChildrenBean, BaseViewHolder> {
    public OnlyCategoryAdapter(int layoutResId, @Nullable List<CategoryChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryChildrenBean item) {

        helper.setText(R.id.tv_name, item.getCatory_name());

        // The nested grid gets a new layout manager and adapter on each bind, so a recycled row
        // shows only the current item's children.
        RecyclerView recyclerView = helper.getView(R.id.rv_category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        CategoryAdapter adapter = new CategoryAdapter(R.layout.layout_category_item, item.getChildren());
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag is read before anything changes and picks the branch. The data object
                // itself is updated, so the state survives rebinding.
                CategoryBean categoryBean = (CategoryBean) adapter.getData().get(position);
                boolean isSelect = categoryBean.isSelect();
                // The clicked child is cast to TextView, so the child view registered for clicks
                // must be a TextView.
                TextView tvView = (TextView) view;
                SPUtil spUtil = new SPUtil(mContext, "app_date");
                // The count lives in the app_date store, is shared by every row and grid, and
                // reads 0 when absent.
                int length = spUtil.getInt("category_num", 0);
                if (isSelect) {
                    tvView.setSelected(false);
                    tvView.setTextColor(mContext.getResources().getColor(R.color.color_normal));
                    ((CategoryBean) adapter.getData().get(position)).setSelect(false);
                    CategorySelectEvent event = new CategorySelectEvent();
                    event.setCategoryName(categoryBean.getCatory_name());
                    event.setPk_archives_category(categoryBean.getPk_archives_category());
                    event.setSelect(false);
                    EventBus.getDefault().post(event);
                    // Deselecting always decrements, and the event is posted before the stored
                    // count changes.
                    spUtil.putInt("category_num", length - 1);
                } else {
                    // Example: with 2 stored, a new selection is accepted and stores 3. A tap on
                    // another unselected item then only shows the toast and changes neither the
                    // item nor the count.
                    if (length < 3) {
                        tvView.setSelected(true);
                        tvView.setTextColor(mContext.getResources().getColor(R.color.color_normal));
                        ((CategoryBean) adapter.getData().get(position)).setSelect(true);
                        CategorySelectEvent event = new CategorySelectEvent();
                        event.setCategoryName(categoryBean.getCatory_name());
                        event.setPk_archives_category(categoryBean.getPk_archives_category());
                        event.setSelect(true);
                        EventBus.getDefault().post(event);
                        spUtil.putInt("category_num", length + 1);
                    } else {
                        ToastUtil.tosi(mContext, "最多可设置三个");
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
