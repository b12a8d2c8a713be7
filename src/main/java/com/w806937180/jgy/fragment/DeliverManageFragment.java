/*
 * Hosts two pages, a TemporaryWorkFragment and a ContractWorkFragment, switched by two header text
 * views that act as tabs, the selected one drawn in #F08954 and the other in black. Whether the
 * pager or a hint text is visible depends on a stored login token; the check runs in initData and
 * again on each LoginEvent received through EventBus, which is registered in initView and
 * unregistered in onDestroy.
 */
package com.w806937180.jgy.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.ViewPageFragmentPagerAdapter;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.ui.NoScrolViewPager;
import com.w806937180.jgy.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliverManageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_temporary_worke)
    TextView tvTemporaryWork;
    @BindView(R.id.tv_contract_worke)
    TextView tvContractWorke;
    @BindView(R.id.vp_content)
    NoScrolViewPager vpContent;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_hint_word)
    TextView tvHintWord;
    private List<Fragment> mFragments = new ArrayList<>();
    private TemporaryWorkFragment mTemporaryWorkFragment;
    private ContractWorkFragment mContractWorkFragment;


    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.deliver_manage_layout, container, false);
    }


    @Override
    protected void initView() {
        // A LoginEvent posted before this registration is not received, so the view would only
        // reflect the token read in initData.
        EventBus.getDefault().register(this);
        // Page 0 is shown first, so its label starts highlighted.
        tvTemporaryWork.setTextColor(Color.parseColor("#F08954"));
        tvTemporaryWork.setOnClickListener(this);
        tvContractWorke.setOnClickListener(this);
        mTemporaryWorkFragment = new TemporaryWorkFragment();
        mContractWorkFragment = new ContractWorkFragment();
        mFragments.add(mTemporaryWorkFragment);
        mFragments.add(mContractWorkFragment);
        ViewPageFragmentPagerAdapter adapter = new ViewPageFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        vpContent.setAdapter(adapter);
        vpContent.setCurrentItem(0, false);
    }


    @Override
    public void initData() {
        super.initData();
        isShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because isShow changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        isShow();
        Log.e("TAG", "DeliverManageFragment isLogin");
    }

    private void isShow() {
        // Reads the "token" entry from the "app_date" preference store; an empty or missing token
        // counts as logged out.
        SPUtil spUtil = new SPUtil(mContext, "app_date");
        String token = spUtil.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            // Logged out: show the hint and hide the pager; GONE also frees the pager's layout
            // space.
            tvHintWord.setVisibility(View.VISIBLE);
            vpContent.setVisibility(View.GONE);
        } else {
            tvHintWord.setVisibility(View.GONE);
            vpContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    // Ids other than the two labels fall through with no effect.
    switch (v.getId()){
        case R.id.tv_temporary_worke:
            tvTemporaryWork.setTextColor(Color.parseColor("#F08954"));
            tvContractWorke.setTextColor(Color.BLACK);
            // Switches without animation; the label colors are set only here and in initView, so
            // both branches must update both labels.
            vpContent.setCurrentItem(0,false);

            break;
        case R.id.tv_contract_worke:
            tvTemporaryWork.setTextColor(Color.BLACK);
            tvContractWorke.setTextColor(Color.parseColor("#F08954"));
            vpContent.setCurrentItem(1,false);
            break;
    }

    }


}
