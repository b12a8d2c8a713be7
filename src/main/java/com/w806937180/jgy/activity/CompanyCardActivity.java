/*
 * Shows a company's profile card: a header with company type, scale, address and three star
 * ratings, above a paged RecyclerView of the jobs that company has published. initView fills the
 * title and header from Intent extras and stores userPk, which initData then passes to four
 * asynchronous requests: the ratings, page 1 of jobs, the user-info record and the company detail
 * record. Those responses overwrite the Intent values only when they carry non-empty text. Each
 * job response updates the paging counters, which onLoadmore reads to decide whether to ask for
 * the next page or turn load-more off. Tapping a job row opens JobDetailActivity.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.CompanyCardAdapter;
import com.w806937180.jgy.adapter.OnHotJobClickListener;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.AssessCoreBean;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.CompanyBean;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.ui.StarBar;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyCardActivity extends BaseActivity implements OnLoadmoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_recruit_job)
    RecyclerView rvRecruitJob;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    private CompanyCardAdapter mAdapter;
    /**
     * Page number last reported by the server; starts at 1 to match the first request made in
     * initData.
     */
    private int mCurrentPage = 1;
    /**
     * Total page count from the server; stays 0 until a job response carries page info, so a
     * load-more before then finds no further pages.
     */
    private int mAllPage;
    /**
     * Backing list shared with mAdapter, which draws mHeadView before these items, so a list index
     * is the adapter position minus one.
     */
    private ArrayList<JobBean.DataBean> mJobInfoList = new ArrayList<>();
    private SPUtil spUtil;
    /**
     * Publisher key from the Intent; every request in this class sends it, so it must be set
     * before initData runs.
     */
    private String userPk;
    /**
     * Header inflated in initHeadView; the TextViews and StarBars below are looked up inside it
     * rather than bound by ButterKnife, since they are not in the activity layout.
     */
    private View mHeadView;
    TextView tvCompanyType;
    TextView tvCompanyScale;
    TextView tvCompanyAddress;
    StarBar mWelfareStar;
    StarBar mEnvironmentStar;
    StarBar mSettleStar;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_company_card);
    }

    @Override
    protected void initView() {
        super.initView();
        // Same preferences file that getCompanyJob reads the saved lon/lat from.
        spUtil = new SPUtil(this, "app_date");
        // Must run before the adapter is built and before the Intent extras are applied, because
        // both use the header's views.
        initHeadView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecruitJob.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnLoadmoreListener(this);
        // Pull-to-refresh is off; only load-more at the bottom fetches further pages.
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = new CompanyCardAdapter(this, mJobInfoList, mListener);
        mAdapter.setmHeadView(mHeadView);
        rvRecruitJob.setAdapter(mAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("company_name")) {
                tvTitle.setText(intent.getStringExtra("company_name"));
            }
            // These Intent values are provisional: getCompanyInfo may replace them once its
            // responses arrive. A present but empty extra leaves the bare prefix, e.g. type ""
            // shows "企业类型：".
            if (intent.hasExtra("type")) {
                if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
                    tvCompanyType.setText("企业类型：");
                } else {
                    tvCompanyType.setText("企业类型：" + intent.getStringExtra("type"));
                }
            }
            if (intent.hasExtra("scale")) {
                if (TextUtils.isEmpty(intent.getStringExtra("scale"))) {
                    tvCompanyScale.setText("企业规模：");
                } else {
                    tvCompanyScale.setText("企业规模：" + intent.getStringExtra("scale"));
                }
            }
            if (intent.hasExtra("address")) {
                if (TextUtils.isEmpty(intent.getStringExtra("address"))) {
                    tvCompanyAddress.setText("企业地址：");
                } else {
                    tvCompanyAddress.setText("企业地址：" + intent.getStringExtra("address"));
                }
            }
            if (intent.hasExtra("userPk")) {
                userPk = intent.getStringExtra("userPk");
            }
        }
    }

    private void initHeadView() {
        // Inflated with no parent because the adapter, not a layout, attaches it as the first row.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.company_card_head, null, false);
        tvCompanyType = (TextView) mHeadView.findViewById(R.id.tv_company_type);
        tvCompanyScale = (TextView) mHeadView.findViewById(R.id.tv_company_scale);
        tvCompanyAddress = (TextView) mHeadView.findViewById(R.id.tv_company_address);
        mWelfareStar = (StarBar) mHeadView.findViewById(R.id.welfare_star);
        mEnvironmentStar = (StarBar) mHeadView.findViewById(R.id.environment_star);
        mSettleStar = (StarBar) mHeadView.findViewById(R.id.settle_star);
    }

    @Override
    protected void initData() {
        super.initData();
        // The requests run concurrently and may finish in any order; each writes its own header
        // views.
        getCompanyAssess();
        getCompanyJob(1);
        getCompanyInfo();
    }

    /**
     * Sends two independent requests. The user-info reply sets the title from the name, falling
     * back to "企业详情" on a null body, a non-zero code, an empty name or a failure. The address is
     * replaced only when non-empty, so otherwise the Intent value stays. The company-detail reply
     * updates type and scale only when non-empty and ignores failures without a message.
     */
    private void getCompanyInfo() {
        Call<UserInfoBean> call = RetrofitUtils.getInstance().getUserInfo(userPk);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        String address = body.getData().getAreaDetail();
                        if (!TextUtils.isEmpty(address)) {
                            tvCompanyAddress.setText("企业地址：" + address);
                        }
                        String name = body.getData().getName();
                        if (!TextUtils.isEmpty(name)) {
                            tvTitle.setText(name);
                        } else {
                            tvTitle.setText("企业详情");
                        }
                    } else {
                        tvTitle.setText("企业详情");
                    }
                } else {
                    tvTitle.setText("企业详情");
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                tvTitle.setText("企业详情");
            }
        });

        Call<CompanyBean> companyBeanCall = RetrofitUtils.getInstance().getCompanyDetail(userPk);
        companyBeanCall.enqueue(new Callback<CompanyBean>() {
            @Override
            public void onResponse(Call<CompanyBean> call, Response<CompanyBean> response) {
                CompanyBean body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        String type = body.getData().getCompanyDetail().getCompanyType();
                        String scale = body.getData().getCompanyDetail().getCompanyScale();
                        if (!TextUtils.isEmpty(type)) {
                            tvCompanyType.setText("企业类型：" + type);
                        }
                        if (!TextUtils.isEmpty(scale)) {
                            tvCompanyScale.setText("企业规模：" + scale);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CompanyBean> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches one page of jobs published by userPk, sending the location saved in preferences, or
     * 0 for each coordinate when none is saved.
     */
    private void getCompanyJob(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("lon", spUtil.getFloat("lon", 0));
        params.put("lat", spUtil.getFloat("lat", 0));
        params.put("publishuser", userPk);
        params.put("page", page);
        Gson gson = new Gson();
        // The JSON string is built only for the log line; the request itself receives the map.
        String json = gson.toJson(params);
        Log.e(TAG, "json = " + json);
        Call<JobBean> filterJob = RetrofitUtils.getInstance().filterJob(params);
        filterJob.enqueue(new Callback<JobBean>() {
            @Override
            public void onResponse(Call<JobBean> call, Response<JobBean> response) {
                JobBean body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "code = " + code);
                    if (code == 0) {
                        // The page asked for decides: page 1 replaces the list, later pages append.
                        if (page == 1) {
                            mJobInfoList.clear();
                            for (JobBean.DataBean job : body.getData()) {
                                mJobInfoList.add(job);
                            }
                        } else {
                            for (JobBean.DataBean job : body.getData()) {
                                mJobInfoList.add(job);
                            }
                        }
                        Log.e(TAG, "data size = " + body.getData().size());
                        mAdapter.notifyDataSetChanged();
                        // When page info is missing, the counters keep their old values. Example:
                        // after page 1 with allpage 3, mCurrentPage is 1 and mAllPage is 3, so two
                        // more load-mores fetch pages 2 and 3.
                        JobBean.PageBean pageBean = body.getPage();
                        if (pageBean != null) {
                            mCurrentPage = pageBean.getPage();
                            mAllPage = pageBean.getAllpage();
                        }
                    } else {
                        ToastUtil.tosi(CompanyCardActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(CompanyCardActivity.this, "企业职位获取失败");
                }
                // Reached on every response path, as is the call in onFailure, so the load-more
                // indicator always stops.
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<JobBean> call, Throwable t) {
                ToastUtil.tosi(CompanyCardActivity.this, "企业职位获取异常：" + t.getMessage());
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    @OnClick({R.id.iv_back})
    @Optional
    public void onClick(View v) {
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private OnHotJobClickListener mListener = new OnHotJobClickListener() {
        @Override
        public void onItemClickListener(View view, int position) {
            // position 0 is the header view
            if (position != 0) {
                // Skips the header: adapter position 3 maps to mJobInfoList index 2.
                JobBean.DataBean jobInfo = mJobInfoList.get(position - 1);
                Intent intent = new Intent(CompanyCardActivity.this, JobDetailActivity.class);
                intent.putExtra("jobPublishPk", jobInfo.getJobPublishPk());
                intent.putExtra("distance", jobInfo.getDistance());
                intent.putExtra("userId", jobInfo.getPublishPk());
                intent.putExtra("userName", jobInfo.getCompanyName());
                startActivity(intent);
            }

        }
    };

    /**
     * Fills the star bars from the score fields in fixed order: star1 to welfare, star2 to
     * environment, star3 to settle. A null body or non-zero code leaves them unchanged and shows a
     * toast.
     */
    private void getCompanyAssess() {
        Call<BaseBean<AssessCoreBean>> assessCore = RetrofitUtils.getInstance().getAssessCore(userPk);
        assessCore.enqueue(new Callback<BaseBean<AssessCoreBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AssessCoreBean>> call, Response<BaseBean<AssessCoreBean>> response) {
                BaseBean<AssessCoreBean> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        mWelfareStar.setStarMark(body.getData().getStar1());
                        mEnvironmentStar.setStarMark(body.getData().getStar2());
                        mSettleStar.setStarMark(body.getData().getStar3());
                    } else {
                        ToastUtil.tosi(CompanyCardActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(CompanyCardActivity.this, "企业评分获取失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<AssessCoreBean>> call, Throwable t) {
                ToastUtil.tosi(CompanyCardActivity.this, "企业评分获取失败：" + t.getMessage());
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with mCurrentPage 2 and mAllPage 3, page 3 is requested. Once mCurrentPage
        // reaches 3, the next pull shows the toast and turns load-more off, and nothing in this
        // class turns it back on.
        if (mAllPage > mCurrentPage) {
            getCompanyJob(mCurrentPage + 1);
        } else {
            ToastUtil.tosi(CompanyCardActivity.this, "没有数据了");
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.finishLoadmore();
        }
    }

}
