/*
 * Base class for fragments that fixes the setup order. onCreate stores the activity as mContext,
 * reads arguments and calls initPresenter. onCreateView inflates the subclass root, binds views
 * with ButterKnife and calls initView. initData then runs once both the view exists and the
 * fragment is visible. It also reports page start and end to MobclickAgent and TCAgent, and offers
 * a one-second click guard and activity-start helpers.
 */
package com.w806937180.jgy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * baseFragment为fragment的基类，提供封装的方法和子类通用的方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the subclass's simple name, since getClass runs on the real instance.
     */
    protected final  String TAG  = getClass().getSimpleName();
    protected Context mContext;
    protected Bundle mBundle;
    private Unbinder unbinder;

    protected  View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =getActivity();
        getArgument();
        initPresenter();
    }

    public void getArgument() {
        mBundle=getArguments();
    }

    // initRootView返回自定义的view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = initRootView(inflater, container);
        // Binding happens before initView, so subclasses can use their bound views there.
        unbinder = ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Covers a fragment that became visible before its view existed: setUserVisibleHint may
        // already have set isUIVisible, so the load happens here.
        lazyLoad();
    }

    private boolean isUIVisible;
    private boolean isViewCreated; // 界面是否已创建完成
    /**
     * 该方法决定是否懒加载
     * 在ViewPager中，使用FragmentPagerAdapter时，会预加载左右两页，调用该方法
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
        Log.e(TAG, "isVisibleToUser = " + isVisibleToUser);
    }

    /**
     * Example in a ViewPager: a preloaded neighbour gets its view with isUIVisible false, so
     * nothing loads; swiping to it calls setUserVisibleHint(true) and initData runs. Both flags
     * are then cleared, so initData runs again only after both are set anew.
     */
    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            initData();
            // 数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    //绑定presenter
    public abstract void initPresenter();

    //填充view
    public abstract View initRootView(LayoutInflater inflater, @Nullable ViewGroup container);

    //初始化布局
    protected abstract void initView();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext); //统计时长
        TCAgent.onPageStart(mContext,getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        TCAgent.onPageEnd(mContext, getClass().getSimpleName());
    }

    //初始化数据
    public void initData(){
        Log.e("TAG", TAG + "initData");
    }

    /**
     * 避免重复点击,判断1s内是否触发多次点击
     */
    private long lastClick =0; //最后一次点击的时间
    /**
     * Returns true and records the time only when more than 1000 ms have passed since the last
     * accepted click. The first click passes because lastClick starts at 0; after an accepted
     * click, one 500 ms later gives false and one 1200 ms later gives true.
     */
    public boolean fastClick(){
        boolean flag=false;
        if(System.currentTimeMillis()-lastClick<=1000){
            flag=false;
        }else{
            flag=true;
            lastClick=System.currentTimeMillis();
        }
        return flag;
    }

    /**
     * 定义类型为Class的参数字段activity，点击item后，就跳转到相应的界面，
     * 例如 ServiceDetailActivity.class这样
     */

    protected void startActivity(Class activity  , boolean isFinish) {
        // When isFinish is true, the host activity is also finished after the new one starts.
        Intent intent=new Intent(mContext, activity);
        startActivity(intent);
        if (isFinish){
            getActivity().finish();
        }
    }

    protected void startActivity(Class activity, Bundle bundle , boolean finish) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivity(intent);
        if (finish) {
            getActivity().finish();
        }
    }

    protected void startActivityForResult(Class activity ,int requestCode) {
        Intent intent=new Intent(mContext, activity);
        startActivityForResult(intent,requestCode);
    }

    protected void startActivityForResult(Class activity,int requestCode, Bundle bundle) {
        Intent intent=new Intent(mContext, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
    }

}
