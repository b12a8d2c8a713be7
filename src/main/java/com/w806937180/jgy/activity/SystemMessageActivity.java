/*
 * Shows a paged list of messages fetched from the server, with pull-to-refresh and load-more.
 * initData and onRefresh call getSystemMessage(1), which replaces the whole list and adapter.
 * getSystemMessages appends one more page to that shared list and notifies the adapter.
 * mCurrentPage and mAllPage are updated from each response's page info, and onLoadmore uses them
 * to decide whether to request the next page or turn load-more off. When the first response
 * reports more than one page, page 2 is requested at once without any user action.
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

public class SystemMessageActivity extends BaseActivity implements OnRefreshListener,OnLoadmoreListener{

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_system_message)
    RecyclerView mSystemMessage;
    private PayMessageAdapter adapter;
    private List<ReceivMsgBean> mReceivMesgList;
    private String mToken;
    private int mCurrentPage = 1;
    private int mAllPage;
    private MyRefreshHeader mClassicsHeader;

    @Override
    protected void setStatusBar() {
        // Colors the status bar with the app color at alpha 40.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    protected void initView() {
        mTitle.setText(getString(R.string.system_message));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSystemMessage.setLayoutManager(manager);
        adapter = new PayMessageAdapter(this, mReceivMesgList);
        mSystemMessage.setAdapter(adapter);
        // The token is read from the "app_date" preferences; if none is stored, an empty string is
        // sent with every request.
        SPUtil sp = new SPUtil(this, "app_date");
        mToken = sp.getString("token","");

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mClassicsHeader = new MyRefreshHeader(this);
        // Refresh and load-more both report back to this activity, which must end the matching
        // spinner in its callbacks.
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
    }

    @Override
    protected void initData() {
        getSystemMessage(1);
    }

    /**
     * Loads one page as a fresh list, discarding any pages appended before; used for the first
     * load and for each pull-to-refresh.
     */
    private void getSystemMessage(int page) {
        Call<BaseBean<List<ReceivMsgBean>>> getSystemMessage = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 3, page);
        getSystemMessage.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    // A new adapter is bound to the newly received list so that getSystemMessages
                    // appends to the list currently on screen.
                    mReceivMesgList = baseBean.getData();
                    adapter = new PayMessageAdapter(SystemMessageActivity.this, mReceivMesgList);
                    mSystemMessage.setAdapter(adapter);
                    BaseBean<List<ReceivMsgBean>>.Page pageBean = baseBean.getPage();
                    if (pageBean != null) {
                        mAllPage = baseBean.getPage().getAllpage();
                        mCurrentPage = baseBean.getPage().getPage();
                        // Example: if allpage is 3 after page 1, page 2 is fetched here and
                        // appended, and a later load-more then asks for page 3.
                        if (mAllPage > 1){
                            getSystemMessages(2);
                        }
                    } else {
                        // With no page info the result is treated as the only page, so the next
                        // load-more turns itself off.
                        mAllPage = 1;
                        mCurrentPage = 1;
                    }
                }
                // Both spinners are finished because this callback serves both refresh and
                // load-more; this also runs when the body is null.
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

    /**
     * Appends the requested page to mReceivMesgList in place, so it depends on getSystemMessage
     * having already set that list and the adapter.
     */
    private void getSystemMessages(int page) {
        Call<BaseBean<List<ReceivMsgBean>>> getSystemMessage = RetrofitUtils.getInstance().getReceivMsgList(mToken, 0, 3, page);
        getSystemMessage.enqueue(new Callback<BaseBean<List<ReceivMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<ReceivMsgBean>>> call, Response<BaseBean<List<ReceivMsgBean>>> response) {
                BaseBean<List<ReceivMsgBean>> baseBean = response.body();
                if (baseBean != null) {
                    for(ReceivMsgBean receivMsgBean : baseBean.getData()){
                        mReceivMesgList.add(receivMsgBean);
                    }
                    // Tells the existing adapter to redraw instead of rebuilding it, which keeps
                    // the loaded pages and the scroll position.
                    adapter.notifyDataSetChanged();
                    if (baseBean.getPage() != null) {
                        mAllPage = baseBean.getPage().getAllpage();
                        mCurrentPage = baseBean.getPage().getPage();
                    } else {
                        // Without page info this page is taken as the last, as in getSystemMessage.
                        mAllPage = page;
                        mCurrentPage = page;
                    }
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

    @OnClick({R.id.iv_back})
    @Optional
    public void onViewClick(View v) {
        finish();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getSystemMessage(1);
        // Re-enables load-more, which onLoadmore turns off once the last page has been reached.
        mRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with mCurrentPage 2 and mAllPage 3, page 3 is requested; with both at 3,
        // load-more is disabled and a "没有数据了" toast is shown.
        if (mCurrentPage < mAllPage) {
            getSystemMessages(mCurrentPage + 1);
        } else {
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(SystemMessageActivity.this, "没有数据了");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking in both analytics agents under the class's simple name; onPause
        // ends it.
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }
}
