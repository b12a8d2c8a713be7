package com.w806937180.jgy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.w806937180.jgy.utils.ToastUtil;
import com.weavey.loading.lib.LoadingLayout;

/**
 * Base of the native screens. onCreate sets the content view, binds the views, colours the status
 * bar, then runs initLoadingLayout, initView and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The concrete subclass's simple name, for logs.
     */
    protected String TAG = getClass().getSimpleName();
    protected LoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView();
        ButterKnife.bind(this);
        setStatusBar();
        initLoadingLayout();
        initView();
        initData();
    }

    protected abstract void setMyContentView();

    protected abstract void setStatusBar();

    /**
     * Screens with a loading layout set mLoadingLayout here.
     */
    public void initLoadingLayout() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void showToast(String msg) {
        ToastUtil.tosi(this, msg);
    }

    /**
     * 避免重复点击,判断1s内是否触发多次点击
     */
    private long lastClick = 0; //最后一次点击的时间

    public boolean fastClick() {
        boolean flag = false;
        // Rejected clicks don't move lastClick, so the window counts from the last accepted click.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            flag = false;
        } else {
            flag = true;
            lastClick = System.currentTimeMillis();
        }
        return flag;
    }
}
