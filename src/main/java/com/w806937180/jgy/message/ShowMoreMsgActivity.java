/*
 * Lists system messages page by page with pull-to-refresh and load-more. initView reads the saved
 * token and wires up the adapter and the refresh listeners. initData, onRefresh and onLoadmore all
 * go through getSystemMsg, which fetches one page and either replaces or extends mSystemMsgs, the
 * list the adapter shows. The server's page info, kept in mCurrentPage and mAllPage, decides
 * whether load-more fetches again. Tapping a row marks it with state 3, and for text messages it
 * also opens TextMsgActivity with the row's PK.
 */
package com.w806937180.jgy.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.BaseActivity;
import com.w806937180.jgy.adapter.SystemMsgAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.SystemMsgBean;
import com.w806937180.jgy.ui.MyRefreshHeader;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 查看更多消息
 */

public class ShowMoreMsgActivity extends BaseActivity implements OnRefreshListener ,OnLoadmoreListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Both are set only from a successful, non-empty response that carries page info, and they
     * stay 0 until then.
     */
    private int mCurrentPage; // 当前页码
    private int mAllPage;   // 总页码
    private String mToken;
    SPUtil spUtil;
    private SystemMsgAdapter mAdapter;

    private MyRefreshHeader myRefreshHeader;

    /**
     * Values of SystemMsgBean's message label that the item click listener switches on.
     */
    private final int TEXT_MSG = 1;  //文字消息
    private final int JOB_MSG = 2; //零工信息
    private final int DEAL_MSG = 3; //成交信息
    private final int JOB_PUSH_MSG = 4; // 零工信息推送
    private final int WORKER_PUSH_MSG = 5; //工人零工推送

    /**
     * Passed to the adapter when it is built; the response handler and the click listener change
     * it in place and then notify the adapter.
     */
    private List<SystemMsgBean> mSystemMsgs = new ArrayList<>();

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_show_more_msg);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        mToken = spUtil.getString("token", "");
        tvTitle.setText("消息");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvContent.setLayoutManager(manager);
        mAdapter = new SystemMsgAdapter(this, mSystemMsgs,msgItemClickListener);
        rvContent.setAdapter(mAdapter);
        // 下拉刷新上拉加载设置
        myRefreshHeader = new MyRefreshHeader(this);
        mRefreshLayout.setRefreshHeader(myRefreshHeader);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void initData() {
        getSystemMsg(1);
    }

    /**
     * 获取系统消息
     *
     * @param page 请求的页码
     */
    private void getSystemMsg(final int page) {
        Map<String, Object> params = new HashMap<>();
        // Fixed filter values sent with every request; only page differs between calls.
        params.put("entablestate", 0);
        params.put("type", 0);
        params.put("page", page);

        Call<BaseBean<List<SystemMsgBean>>> systemMsg = RetrofitUtils.getInstance().getSystemMsg(mToken, params);
        systemMsg.enqueue(new Callback<BaseBean<List<SystemMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<SystemMsgBean>>> call, Response<BaseBean<List<SystemMsgBean>>> response) {
                BaseBean<List<SystemMsgBean>> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        List<SystemMsgBean> datas = body.getData();
                        // An empty or missing data list leaves the items, the page counters and
                        // the adapter untouched.
                        if (datas != null && datas.size() != 0) {
                            // Page 1, from the first load or a refresh, replaces the list; any
                            // later page is appended.
                            if (page == 1) {
                                mSystemMsgs.clear();
                                mSystemMsgs.addAll(datas);
                            }else {
                                for (SystemMsgBean data : datas) {
                                    mSystemMsgs.add(data);
                                }
                            }
                            BaseBean.Page page1 = body.getPage();
                            if (page1 != null) {
                                mCurrentPage = page1.getPage();
                                mAllPage = page1.getAllpage();
                            }
                            Log.e(TAG, "mCurrentPage = "+mCurrentPage+", mAllPage = "+mAllPage);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                }
                // Both indicators are stopped after every response, including error codes and a
                // null body, and onFailure does the same, so neither spinner is left running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<BaseBean<List<SystemMsgBean>>> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getSystemMsg(1);
        // Refresh turns load-more back on, because onLoadmore turns it off once the last page is
        // reached.
        mRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, after page 2 of 5 has arrived, load-more asks for page 3. At page 5 of 5,
        // or before any page info has arrived (0 and 0), it turns load-more off and shows a
        // no-more-data toast instead.
        if (mCurrentPage < mAllPage) {
            getSystemMsg(mCurrentPage+1);
        }else {
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
            ToastUtil.tosi(getApplicationContext(), "没有数据了");
        }
    }

    @OnClick(R.id.iv_back)
    @Optional
    public void onClicked(View view) {
        // fastClick comes from BaseActivity; finish runs only when it returns true.
        if (fastClick()) {
            finish();
        }

    }

    private SystemMsgAdapter.OnSystemMsgItemClickListener msgItemClickListener = new SystemMsgAdapter.OnSystemMsgItemClickListener() {
        @Override
        public void onItemClickListener(int position) {
            int msglable = mSystemMsgs.get(position).getMsgLable();
            // For every label, the tapped row is set to state 3 and redrawn before any navigation.
            mSystemMsgs.get(position).setState(3);
            mAdapter.notifyItemChanged(position);
            Log.e(TAG, "msglable = "+msglable);
            switch (msglable) {
                case TEXT_MSG:
                    Intent intent = new Intent(ShowMoreMsgActivity.this, TextMsgActivity.class);
                    // TextMsgActivity reads this extra with getStringExtra under the same key and
                    // passes it to its read-message request.
                    intent.putExtra("message_pk",mSystemMsgs.get(position).getPK());
                    startActivity(intent);
                    break;
                case JOB_MSG:
                    break;
                case DEAL_MSG:
                    break;
                case JOB_PUSH_MSG:
                    break;
                case WORKER_PUSH_MSG:
                    break;
            }
        }
    };
}
