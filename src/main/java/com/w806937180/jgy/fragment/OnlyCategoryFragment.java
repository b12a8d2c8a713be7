/*
 * Shows one parent category's children as a vertical list and lets a caller clear a single
 * selection by name. newInstance packs the parent list and an index into the fragment's arguments.
 * getArgument unpacks them and takes the children of the entry at that index, and initView gives
 * that same list to the adapter. reSetData then walks the adapter's data to find a matching
 * grandchild and unselect it.
 */
package com.w806937180.jgy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.OnlyCategoryAdapter;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.CategoryBean;
import com.w806937180.jgy.bean.CategoryChildrenBean;
import com.w806937180.jgy.bean.CategoryParentBean;
import com.w806937180.jgy.event.CategorySelectEvent;

import java.util.ArrayList;
import java.util.List;

public class OnlyCategoryFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    private LinearLayoutManager mLayoutManager;
    BaseBean<List<CategoryParentBean>> mBaseBean;
    int mType;
    private OnlyCategoryAdapter mAdapter;
    /**
     * Starts empty so initView has a list even when no arguments were read; getArgument replaces
     * it with the chosen parent's own children list.
     */
    List<CategoryChildrenBean> mCategoryChildren = new ArrayList<>();

    public static OnlyCategoryFragment newInstance(BaseBean<List<CategoryParentBean>> baseBean,int type) {
        Bundle args = new Bundle();
        args.putSerializable("baseBean", baseBean);
        args.putInt("type", type);
        OnlyCategoryFragment fragment = new OnlyCategoryFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        if (mBundle != null) {
            mBaseBean = (BaseBean<List<CategoryParentBean>>) mBundle.getSerializable("baseBean");
            mType = mBundle.getInt("type");
            // type must be a valid index into the parent list; for type 2 the third parent's
            // children are shown.
            mCategoryChildren = mBaseBean.getData().get(mType).getChildren();
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.only_fragment_category, container, false);
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRvContent.setLayoutManager(manager);
        mAdapter = new OnlyCategoryAdapter(R.layout.layout_category,mCategoryChildren);
        mRvContent.setAdapter(mAdapter);
    }

    /**
     * 重置选中的数据
     *
     * @param event 要重置的数据
     */
    public void reSetData(CategorySelectEvent event) {
        List<CategoryChildrenBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            List<CategoryBean> categoryBeen = data.get(i).getChildren();
            for (int j = 0; j < categoryBeen.size(); j++) {
                // A match compares the event's name with each grandchild's name. Only the first
                // match is cleared, because the method returns right after it, so the same name in
                // a later group stays selected.
                if (event.getCategoryName().equals(categoryBeen.get(j).getCatory_name())) {
                    CategoryChildrenBean childrenBean = data.get(i);
                    childrenBean.getChildren().get(j).setSelect(false);
                    mAdapter.setData(i, childrenBean);
                    return;
                }
            }

        }


    }
}
