/*
 * Loads the job-category tree, builds one OnlyCategoryFragment page per parent category and keeps
 * the chosen categories in order in mSelected. Pages report each choice as a CategorySelectEvent
 * delivered on the main thread. The chip row is rebuilt from mSelected after every change, and
 * tapping a chip asks every page to unselect that category. The shared "category_num" preference
 * holds the chosen count and is reset to 0 on start and on destroy. Saving posts the choices as
 * JSON with the stored token and user key, copies the keys the server returns onto them, posts a
 * SetHotJobEvent and closes.
 */
package com.w806937180.jgy.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.TabLayoutFragmentAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.CategoryParentBean;
import com.w806937180.jgy.bean.UpdateCategoryBean;
import com.w806937180.jgy.event.CategorySelectEvent;
import com.w806937180.jgy.event.SetHotJobEvent;
import com.w806937180.jgy.fragment.OnlyCategoryFragment;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks up to three preferred job categories: one tab per parent category, the chosen ones shown
 * above (tap one to drop it), saved to the server and handed to HomeFragment as a SetHotJobEvent.
 */
public class SetWorkTypeActivity extends BaseActivity {
    /**
     * getArchivesCategory type of the job-category tree
     */
    private static final int JOB_CATEGORY_TYPE = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_selected)
    LinearLayout llSelected;
    @BindView(R.id.tl_category)
    TabLayout tlCategory;
    @BindView(R.id.vp_category)
    ViewPager vpCategory;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * 已选中的工种，按选中顺序
     */
    private List<CategorySelectEvent> mSelected = new ArrayList<>();
    SPUtil spUtil;

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_set_work_type);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择工种");
        spUtil = new SPUtil(this, "app_date");
        // OnlyCategoryAdapter counts the chosen categories here; the lists start unselected
        spUtil.putInt("category_num", 0);
        // The base onCreate runs initView before initData, so the subscriber is registered before
        // any page exists that could post a selection.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The answer is handled in three cases. With no body, as Retrofit gives for a non-2xx
        // response, a network error is shown. Code 0 builds the tabs, and any other code shows the
        // server's errmsg.
        Call<BaseBean<List<CategoryParentBean>>> category = RetrofitUtils.getInstance().getCategory(JOB_CATEGORY_TYPE);
        category.enqueue(new Callback<BaseBean<List<CategoryParentBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<CategoryParentBean>>> call, Response<BaseBean<List<CategoryParentBean>>> response) {
                BaseBean<List<CategoryParentBean>> baseBean = response.body();
                if (baseBean == null) {
                    ToastUtil.tosi(SetWorkTypeActivity.this, "网络异常");
                } else if (baseBean.getCode() == 0) {
                    setCategory(baseBean);
                } else {
                    ToastUtil.tosi(SetWorkTypeActivity.this, baseBean.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<BaseBean<List<CategoryParentBean>>> call, Throwable t) {
                ToastUtil.tosi(SetWorkTypeActivity.this, "网络异常");
            }
        });
    }

    private void setCategory(BaseBean<List<CategoryParentBean>> baseBean) {
        List<String> titles = new ArrayList<>();
        // Fragments and titles are appended in the same loop, so page i and tab title i come from
        // the same parent category. Each fragment gets the whole response together with its index.
        for (int i = 0; i < baseBean.getData().size(); i++) {
            mFragments.add(OnlyCategoryFragment.newInstance(baseBean, i));
            titles.add(baseBean.getData().get(i).getCatory_name());
        }
        vpCategory.setAdapter(new TabLayoutFragmentAdapter(getSupportFragmentManager(), mFragments, titles));
        // Every page stays alive, so reSetData can reach the list a chosen category came from.
        vpCategory.setOffscreenPageLimit(Math.max(1, mFragments.size()));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after the adapter is set.
        tlCategory.setupWithViewPager(vpCategory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategorySelect(CategorySelectEvent event) {
        // A select appends in arrival order. An unselect matches by category name, not by object,
        // and removes at most the first matching entry.
        if (event.isSelect()) {
            mSelected.add(event);
        } else {
            for (int i = 0; i < mSelected.size(); i++) {
                if (mSelected.get(i).getCategoryName().equals(event.getCategoryName())) {
                    mSelected.remove(i);
                    break;
                }
            }
        }
        showSelected();
    }

    /**
     * 显示已选中的工种，点击取消选中
     */
    private void showSelected() {
        // The row is rebuilt from scratch each time, so the chips always follow mSelected's order
        // and count.
        llSelected.removeAllViews();
        for (final CategorySelectEvent event : mSelected) {
            TextView tvCategory = new TextView(this);
            tvCategory.setText(event.getCategoryName() + " ×");
            tvCategory.setPadding(20, 10, 20, 10);
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's event is passed to every page through reSetData, because the chip
                    // does not record which tab it came from.
                    for (Fragment fragment : mFragments) {
                        ((OnlyCategoryFragment) fragment).reSetData(event);
                    }
                    // remove(Object) drops this exact event instance. The stored count then drops
                    // to the new size before the chips are redrawn.
                    mSelected.remove(event);
                    spUtil.putInt("category_num", mSelected.size());
                    showSelected();
                }
            });
            llSelected.addView(tvCategory);
        }
    }

    @Optional
    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClicked(View v) {
        // fastClick rejects taps within a second of the last accepted one on either button, so a
        // quick double tap on save sends one request.
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_save:
                    saveCategory();
                    break;
            }
        }
    }

    /**
     * 保存选中的工种，成功后通知首页按新工种刷新
     */
    private void saveCategory() {
        // A missing token or user key falls back to an empty string and is sent as it is.
        String token = spUtil.getString("token", "");
        String userPk = spUtil.getString("userPk", "");
        // categorys is final so the callback can write the server's keys onto the same objects it
        // then hands to the event. With nothing selected, Gson writes an empty JSON array as the
        // body.
        final List<UpdateCategoryBean> categorys = new ArrayList<>();
        for (CategorySelectEvent event : mSelected) {
            UpdateCategoryBean category = new UpdateCategoryBean();
            category.setPk_archives_category(event.getPk_archives_category());
            category.setPk_user(userPk);
            categorys.add(category);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(categorys));
        Call<BaseBean<List<String>>> addGoodCategory = RetrofitUtils.getInstance().addGoodCategory(body, token);
        addGoodCategory.enqueue(new Callback<BaseBean<List<String>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<String>>> call, Response<BaseBean<List<String>>> response) {
                BaseBean<List<String>> baseBean = response.body();
                if (baseBean == null) {
                    ToastUtil.tosi(SetWorkTypeActivity.this, "网络异常");
                } else if (baseBean.getCode() == 0) {
                    // The server answers with the new pk_recruit_account_category of each, in order.
                    List<String> pks = baseBean.getData();
                    // The loop stops at the shorter of the two lists and skips a null data.
                    // Example: two keys returned for three categories fill the first two and leave
                    // the third's pk_recruit_account_category unset.
                    for (int i = 0; pks != null && i < pks.size() && i < categorys.size(); i++) {
                        categorys.get(i).setPk_recruit_account_category(pks.get(i));
                    }
                    SetHotJobEvent event = new SetHotJobEvent();
                    event.setmCategorys(categorys);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    ToastUtil.tosi(SetWorkTypeActivity.this, baseBean.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<BaseBean<List<String>>> call, Throwable t) {
                ToastUtil.tosi(SetWorkTypeActivity.this, "网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resetting the count here means the next picker session starts again from 0.
        spUtil.putInt("category_num", 0);
    }
}
