/*
 * Shows a paged, pull-to-refresh list of ReceivMsgBean messages fetched through
 * RetrofitUtils.getReceivMsgList with the stored token and the fixed arguments 0 and 2. initData
 * reads the token and loads page 1. getPayMessage replaces the list and adapter, while
 * getPayMessages appends into that same list, so a page-1 load must have finished before any
 * append. mCurrentPage and mAllPage are updated from each response's page info and decide whether
 * load-more asks for the next page or switches itself off.
 */
package com.w806937180.jgy.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.PayMessageAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.ReceivMsgBean;
import com.w806937180.jgy.ui.MyRefreshHeader;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayMessageActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.rv_pay_message)
    RecyclerView mPayMessage;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared by the adapter and the append path, and replaced whole on each page-1 response.
     */
    private List<ReceivMsgBean> mReceivMsgList;
    private PayMessageAdapter adapter;
    @BindView(R.id.tv_title)
    TextView mTitle;
    private String mToken;
    /**
     * Last page number the server reported; it stays at 1 until a response carries page info.
     */
    private int mCurrentPage=1;
    /**
     * Total page count from the server. It is 0 until the first response, so a load-more before
     * then sees 1 < 0 as false and disables itself.
     */
    private int mAllPage;
    private MyRefreshHeader mClassicsHeader;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_pay_message);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText(getString(R.string.pay_message));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPayMessage.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mClassicsHeader = new MyRefreshHeader(this);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);

    }

    @Override
    protected void initData() {
        super.initData();
        // Read before the first request because getPayMessage sends it; the empty string is the
        // default passed here.
        mToken = new SPUtil(this, "app_date").getString("token", "");
        getPayMessage(1);
    }
    private void getPayMessage(int page){
        // Only the page changes between requests from this screen; 0 and 2 are always passed
        // unchanged.
        Call<BaseBean<List<ReceivMsgBean>>> getReceivMsgList = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 2, page);
        getReceivMsgList.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    mReceivMsgList = baseBean.getData();
                    // A new adapter is built on each page-1 load, so a refresh discards everything
                    // appended earlier instead of merging with it.
                    adapter = new PayMessageAdapter(PayMessageActivity.this, mReceivMsgList);
                    mPayMessage.setAdapter(adapter);
                    BaseBean.Page page1 = baseBean.getPage();
                    if (page1!=null){
                        mAllPage = baseBean.getPage().getAllpage();
                        mCurrentPage = baseBean.getPage().getPage();
                        // With more than one page, page 2 is fetched at once, so the first screen
                        // shows two pages. For example, allpage 5 loads pages 1 and 2, and the
                        // next load-more asks for page 3 once page 2's response sets mCurrentPage
                        // to 2.
                        if (mAllPage>1){
                            getPayMessages(2);
                        }
                    }else{
                        mAllPage=1;
                        mCurrentPage=1;
                    }
                }
                // Both indicators are finished whichever gesture started the request, and the
                // failure path does the same, so a failed call does not leave a spinner running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<BaseBean<List<ReceivMsgBean>>> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }
    private void getPayMessages(int page){
        Call<BaseBean<List<ReceivMsgBean>>> getReceivMsgList = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 2, page);
        getReceivMsgList.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    List<ReceivMsgBean> data = baseBean.getData();
                    // Appends into the list the adapter already holds, then notifies it. This
                    // needs getPayMessage to have set mReceivMsgList and adapter first.
                    for (ReceivMsgBean receivMsgBean : data) {
                        mReceivMsgList.add(receivMsgBean);
                    }
                    adapter.notifyDataSetChanged();
                    // The counters move only when a response arrives, so a failed request leaves
                    // them unchanged and the next load-more retries the same page.
                    mAllPage = baseBean.getPage().getAllpage();
                    mCurrentPage = baseBean.getPage().getPage();
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<BaseBean<List<ReceivMsgBean>>> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });

    }

    @OnClick(R.id.iv_back)
    @Optional
    public void onViewClick(View view){
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPayMessage(1);
        // Re-enabled because onLoadmore switches load-more off once the last page is reached.
        mRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // For example, page 2 of 3 requests page 3, while page 3 of 3 disables load-more and shows
        // a toast saying there is no more data.
        if (mCurrentPage<mAllPage) {
            getPayMessages(mCurrentPage + 1);
        }else{
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(this,"没有数据了");
        }
    }
}
