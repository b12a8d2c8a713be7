/*
 * Shows a paged, pull-to-refresh list of ReceivMsgBean messages fetched through
 * RetrofitUtils.getReceivMsgList with the stored token and the fixed arguments 0 and 1, under a
 * fixed title. initView reads the token and attaches an adapter before any data exists.
 * getRecruitMessage then replaces the list and adapter with page 1, and getRecruitMessages appends
 * later pages into that list. mCurrentPage and mAllPage come from each response's page info and
 * decide whether load-more requests the next page or is switched off. Screen views are reported to
 * two analytics agents in onResume and onPause.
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
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.RecruitMessageAdapter;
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

public class RecruitMessageActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.rv_system_message)
    RecyclerView mSystemMessage;
    /**
     * Null until the first page-1 response. The append path adds into it, so it depends on that
     * load having finished.
     */
    private List<ReceivMsgBean> mReceivMesgList;
    private RecruitMessageAdapter adapter;
    @BindView(R.id.tv_title)
    TextView mTitle;
    private String mToken;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    /**
     * Last page number the server reported; it starts at 1.
     */
    private int mCurrentPage=1;
    /**
     * Total page count. It is 0 until a response sets it, so an early load-more disables itself.
     */
    private int mAllPage;
    private MyRefreshHeader mClassicsHeader;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    protected void initView() {
        mTitle.setText("招聘消息");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSystemMessage.setLayoutManager(linearLayoutManager);
        // Attaches an adapter before any data arrives; the first successful page-1 response swaps
        // in a new one.
        adapter = new RecruitMessageAdapter(this, mReceivMesgList);
        mSystemMessage.setAdapter(adapter);
        // Read once; every request from this screen reuses this value, or the empty default when
        // none is stored.
        mToken = new SPUtil(this, "app_date").getString("token", "");
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mClassicsHeader = new MyRefreshHeader(this);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
    }

    @Override
    protected void initData() {
        getRecruitMessage(1);
    }

    private void getRecruitMessage(int page){
        // Only the page changes between requests from this screen; 0 and 1 stay fixed.
        Call<BaseBean<List<ReceivMsgBean>>> getReceivMsgList = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 1, page);
        getReceivMsgList.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    mReceivMesgList = baseBean.getData();
                    // Replacing both the list and the adapter means a refresh drops all pages
                    // appended earlier.
                    adapter = new RecruitMessageAdapter(RecruitMessageActivity.this, mReceivMesgList);
                    mSystemMessage.setAdapter(adapter);
                    BaseBean.Page page1 = baseBean.getPage();
                    if (page1!=null){
                        mAllPage = baseBean.getPage().getAllpage();
                        mCurrentPage = baseBean.getPage().getPage();
                        // More than one page triggers an immediate page-2 fetch. For example,
                        // allpage 4 shows pages 1 and 2 at once, and load-more then asks for page
                        // 3.
                        if (mAllPage>1){
                            getRecruitMessages(2);
                        }
                    }else{
                        mAllPage=1;
                        mCurrentPage=1;
                    }
                }
                // Both indicators are closed after every response and every failure, whichever
                // gesture started the request.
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

    private void getRecruitMessages(int page){
        Call<BaseBean<List<ReceivMsgBean>>> getReceivMsgList = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 1, page);
        getReceivMsgList.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    List<ReceivMsgBean> data = baseBean.getData();
                    // Appends into the list held by the current adapter, then notifies it so the
                    // new rows appear below the old ones.
                    for (ReceivMsgBean receivMsgBean : data) {
                        mReceivMesgList.add(receivMsgBean);
                    }
                    adapter.notifyDataSetChanged();
                    // The counters update only on a response, so after a failure the next
                    // load-more retries the same page.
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
    public void onRefresh(RefreshLayout refreshlayout) {
        getRecruitMessage(1);
        // Re-enables the load-more that onLoadmore turns off at the last page.
        mRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, page 1 of 3 requests page 2, while page 3 of 3 disables load-more and shows
        // a no-more-data toast.
        if (mCurrentPage<mAllPage) {
            getRecruitMessages(mCurrentPage + 1);
        }else{
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(this,"没有数据了");
        }
    }
    /**
     * umeng
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each page start here is matched by the page end in onPause under the same simple class
        // name, so both agents see a paired start and end for this screen.
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }
}
