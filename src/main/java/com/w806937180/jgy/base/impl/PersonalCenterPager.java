/*
 * Builds the personal-center screen and keeps it in step with the logged-in user. initView
 * inflates the layout, routes every tappable row to this pager through initSetClick, and then
 * calls initData. initData reads the token and user key from shared preferences and shows either a
 * login prompt or the user's name and money row. When the user is logged in it starts two
 * independent asynchronous Retrofit requests: getDateFromNet fills the name, income, balance,
 * points, avatar and authentication state and writes several of them back to preferences, and
 * getimToken stores a chat token. onClick sends most taps through isLogin and passes the cached
 * balance, points, state, name and phone to the opened pages as extras.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.AutherticationActivity;
import com.w806937180.jgy.activity.LoginActivity;
import com.w806937180.jgy.activity.SuperWebScanActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.bean.WXLoginBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class PersonalCenterPager extends BasePager implements View.OnClickListener {
    private View pcLayout;
    private ImageView mSet;
    private TextView mLoginRegister, mUserName;
    private RelativeLayout mMyWallet;
    private LinearLayout mMoney, mIncome, mBalance, mIntegral;
    /**
     * Static and reassigned on each initView, so they always refer to the views of the most
     * recently inflated layout.
     */
    public static TextView mTVIncome, mTVBalance, mTVIntegral;
    private RelativeLayout mPersonalData, mRealNameAuthentication, mSalaryQuery,
            mScan, mCheckScan, mJobCollect, mCustomerService, mInviteFriend;
    private String userName;
    /**
     * Filled only by a successful getDateFromNet; until then income is 0, availablemoney null and
     * credits 0, and those are the values the wallet and points pages receive.
     */
    private float income;

    String availablemoney;
    int credits;

    /**
     * Set in initData, so it points at the last instance whose initData ran.
     */
    public static PersonalCenterPager personalCenterPager;

    private String userPk, mAuthName;
    String token;
    SPUtil spUtil;
    private UserInfoBean.DataBean mUserInfo;
    private TextView mRealNameAuthenticationDetail, mMyWalletDetail;
    /**
     * Authentication state from getDateFromNet: -1 when no authentication object or state -1, then
     * 1 pending, 2 passed, 3 rejected; it stays 0 before data arrives and keeps its old value if
     * the server sends any other state.
     */
    int state;

    String IMToken;

    public PersonalCenterPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        pcLayout = View.inflate(activity, R.layout.personal_center_layout, null);
        mSet = (ImageView) pcLayout.findViewById(R.id.iv_set);
        mLoginRegister = (TextView) pcLayout.findViewById(R.id.tv_login_register);
        mUserName = (TextView) pcLayout.findViewById(R.id.tv_user_name);
        mMoney = (LinearLayout) pcLayout.findViewById(R.id.ll_money);
        mIncome = (LinearLayout) pcLayout.findViewById(R.id.ll_income);
        mBalance = (LinearLayout) pcLayout.findViewById(R.id.ll_balance);
        mIntegral = (LinearLayout) pcLayout.findViewById(R.id.ll_integral);
        mTVIncome = (TextView) pcLayout.findViewById(R.id.tv_income);
        mTVBalance = (TextView) pcLayout.findViewById(R.id.tv_balance);
        mTVIntegral = (TextView) pcLayout.findViewById(R.id.tv_integerl);

        mPersonalData = (RelativeLayout) pcLayout.findViewById(R.id.rl_personal_data);
        mRealNameAuthentication = (RelativeLayout) pcLayout.findViewById(R.id.rl_real_name_authentication);
        mRealNameAuthenticationDetail = (TextView) pcLayout.findViewById(R.id.tv_real_name_authentication_detail);

        mMyWallet = (RelativeLayout) pcLayout.findViewById(R.id.rl_my_wallet);
        mMyWalletDetail = (TextView) pcLayout.findViewById(R.id.tv_my_wallet_detail);
        mSalaryQuery = (RelativeLayout) pcLayout.findViewById(R.id.rl_salary_query);
        mScan = (RelativeLayout) pcLayout.findViewById(R.id.rl_scan);
        mCheckScan = (RelativeLayout) pcLayout.findViewById(R.id.rl_check_scan);
        mJobCollect = (RelativeLayout) pcLayout.findViewById(R.id.rl_job_collect);
        mInviteFriend = (RelativeLayout) pcLayout.findViewById(R.id.rl_invite_friend);
        mCustomerService = (RelativeLayout) pcLayout.findViewById(R.id.rl_customer_service);
        //设置设置点击事件
        initSetClick();

        // Must come after the view lookups because initData toggles mMoney, mLoginRegister and
        // mUserName; because it is public, calling it again re-reads preferences and refreshes the
        // same views without re-inflating.
        initData();

        rootView.addView(pcLayout);
    }

    @Override
    public void initData() {
        super.initData();
        //初始化SharedPreferences
        spUtil = new SPUtil(activity, ConstantUtils.SP_FILE);
        userPk = spUtil.getString(ConstantUtils.USER_PK, "");
        token = spUtil.getString(ConstantUtils.TOKEN, "");
        personalCenterPager = this;

        // Either an empty token or an empty user key counts as logged out; the network requests
        // are made only when both are present.
        if (token.equals("") || userPk.equals("")) {
            mMoney.setVisibility(View.GONE);
            mLoginRegister.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
        } else {
            mLoginRegister.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
            mMoney.setVisibility(View.VISIBLE);
            // The two requests run concurrently and neither depends on the other's result.
            getDateFromNet();
            getimToken();
        }
    }
    //通过token从服务器获取IMToken并保存，响应成功但内容为空时重新获取
    private void getimToken() {
        // A new Retrofit instance is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetIMtToken getIMtToken = retrofit.create(GetIMtToken.class);
        Call<WXLoginBean> call = getIMtToken.getIMToken(token);
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                // A non-null body counts as success and whatever getData returns is saved, even
                // null; a successful status with an empty body re-issues the request at once with
                // the same token, while an error status or onFailure ends silently.
                if (response.body() != null) {
                    IMToken = response.body().getData();
                    spUtil.putString(ConstantUtils.IMTOKEN, IMToken);
                } else if (response.isSuccessful()) {
                        getimToken();
                }
            }

            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {
            }
        });
    }

    /**
     * 判断是否未登录，未登录时跳转到登录页
     */

    public boolean isLogin() {
        // Returns true when the user is logged out, so callers go ahead only on false; only the
        // token is checked here, whereas initData also requires userPk.
        boolean isNotLogin = token.equals("");
        if (isNotLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            ToastUtil.tosi(activity, "请您先登录");
        }
        return isNotLogin;
    }

    @Override
    public void onClick(View v) {

        // Every branch except customer service and login/register goes through isLogin first,
        // which opens LoginActivity and shows a toast instead.
        switch (v.getId()) {
            case R.id.iv_set:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/setting.html");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            // Income, balance and the wallet row all open the same wallet page.
            case R.id.ll_income://总收入
            case R.id.ll_balance:
            case R.id.rl_my_wallet:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/mywallet.html");
                    // availablemoney is the one-decimal string from getDateFromNet and mAuthName
                    // is set only once authentication has passed, so both can be null if data has
                    // not arrived.
                    intent.putExtra("availablemoneyValue", availablemoney);
                    intent.putExtra("stateValue", state);
                    intent.putExtra("userName", mAuthName);
                    intent.putExtra("phone", phone);
                    // Request code 11 is shared by the wallet, points, personal data and
                    // authentication pages; the remaining targets use plain startActivity.
                    activity.startActivityForResult(intent,11);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.ll_integral:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myintegral.html");
                    intent.putExtra("assessCoreValue", credits);
                    intent.putExtra("stateValue", state);
                    activity.startActivityForResult(intent,11);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_personal_data:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myinfo.html");
                    activity.startActivityForResult(intent,11);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_real_name_authentication:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, AutherticationActivity.class);
                    intent.putExtra("stateValue", state);
                    activity.startActivityForResult(intent,11);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_salary_query:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebScanActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myWages.html");
                    intent.putExtra("stateValue", state);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_scan:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebScanActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myScan.html");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_check_scan:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebScanActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myQCScan.html");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            case R.id.rl_job_collect:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/myfavourite.html");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            // Not gated by login: the chat starts even with an empty userPk and no loaded user
            // info.
            case R.id.rl_customer_service:
                startCustomerService();
                break;
            case R.id.rl_invite_friend:
                if (!isLogin()) {
                    Intent intent = new Intent(activity, SuperWebViewActivity.class);
                    intent.putExtra("startUrl", ConstantUtils.START_URL + "html/personal/inivte.html");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            // Tests the token directly rather than through isLogin, so nothing happens and no
            // toast appears when a token already exists.
            case R.id.tv_login_register:
                if (token.equals("")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动客服
     */

    private void startCustomerService() {
        // The user id comes from preferences, and the name, real name, phone and email are added
        // only after getDateFromNet has stored mUserInfo.
        Information information = new Information();
        //AppKey，必填
        information.setAppkey("YOUR_SOBOT_APP_KEY");
        //用户ID
        information.setUid(userPk);

        //用户昵称
        if (mUserInfo != null) {
            information.setUname(mUserInfo.getUsername());
            //用户真实姓名
            information.setRealname(mUserInfo.getName());
            //用户电话
            information.setTel(mUserInfo.getPhone());
            //用户邮箱
            information.setEmail(mUserInfo.getEmail());
        }
        information.setColor("#32BFE8");
        //不显示满意度评价
        information.setShowSatisfaction(false);
        //开启客户和客服消息提醒
        SobotApi.setNotificationFlag(activity, true, R.mipmap.app_icon, R.mipmap.app_icon);
        //隐藏历史消息
        SobotApi.hideHistoryMsg(activity, 60L);
        // Called last, after the profile and display options have been set on information.
        SobotApi.startSobotChat(activity, information);
    }

    //给设置设置点击事件
    private void initSetClick() {
        // Each view registered here is told apart by id in onClick; mMoney itself is not
        // registered, only its three child rows.
        mSet.setOnClickListener(this);
        mLoginRegister.setOnClickListener(this);
        mIncome.setOnClickListener(this);
        mBalance.setOnClickListener(this);
        mIntegral.setOnClickListener(this);
        mPersonalData.setOnClickListener(this);
        mRealNameAuthentication.setOnClickListener(this);
        mMyWallet.setOnClickListener(this);
        mSalaryQuery.setOnClickListener(this);
        mScan.setOnClickListener(this);
        mCheckScan.setOnClickListener(this);
        mJobCollect.setOnClickListener(this);
        mInviteFriend.setOnClickListener(this);
        mCustomerService.setOnClickListener(this);
    }

    /**
     * Set from the user info response, passed to the wallet page and also saved to preferences
     * under "phone".
     */
    String phone;

    //从服务器请求数据
    public void getDateFromNet() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserInfo userInfo = retrofit.create(UserInfo.class);
        // The user info request carries only userPk as a query parameter; the token is not sent.
        Call<UserInfoBean> call = userInfo.getUserInfo(userPk);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // A null body or null data shows a toast asking the user to log in again;
                // onFailure does nothing, so the fields keep their previous values.
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    mUserInfo = userInfoBean.getData();
                    if (mUserInfo.getUsername() != null) {
                        // A null username keeps the previously shown name.
                        userName = mUserInfo.getUsername();
                    }
                    income = mUserInfo.getInMoney();
                    // "#0.0" keeps one decimal and at least one integer digit, e.g. 12.34 becomes
                    // "12.3" and 5 becomes "5.0"; income is not formatted and shows through
                    // float-to-string, e.g. "￥ 12.5".
                    DecimalFormat df = new DecimalFormat("#0.0");
                    String money = df.format(mUserInfo.getAvailablemoney());  //保留一位小数点
                    availablemoney = money;
                    phone = mUserInfo.getPhone();

                    credits = mUserInfo.getCredits();
                    //给组件添加数据

                    mUserName.setText(userName);
                    mTVIncome.setText("￥ " + income);
                    mTVBalance.setText("￥ " + availablemoney);
                    mTVIntegral.setText(credits + "分");
                    GlideUtils.displayImage(activity, ConstantUtils.RES_URL + mUserInfo.getPortrait(), (ImageView) pcLayout.findViewById(R.id.iv_head), R.mipmap.app_default);
                    String invitecode = mUserInfo.getInvitecode();
                    spUtil.putString(ConstantUtils.INVITECODE, invitecode);

                    // The branches are tested in order, and a missing authentication object is
                    // handled first so that the later getState calls never run on null.
                    if (mUserInfo.getAuthentication() == null) {  //没有进行实名认证
                        state = -1;
                        mRealNameAuthenticationDetail.setText("请完善相关信息");
                    } else if (mUserInfo.getAuthentication().getState() == -1) {//从未认证
                        state = -1;
                        mRealNameAuthenticationDetail.setText("请完善相关信息");
                    } else if (mUserInfo.getAuthentication().getState() == 1) {
                        state = 1;
                        mRealNameAuthenticationDetail.setText("认证中");
                    } else if (mUserInfo.getAuthentication().getState() == 2) {
                        state = 2;
                        // mAuthName is assigned only in this branch, so any other state leaves it
                        // null or at the value from an earlier load.
                        mAuthName = mUserInfo.getAuthentication().getName();
                        mRealNameAuthenticationDetail.setText("认证通过");
                    } else if (mUserInfo.getAuthentication().getState() == 3) {
                        state = 3;
                        mRealNameAuthenticationDetail.setText("认证不通过");
                    }
                    //认证状态、身份证号、手机、邮箱供扫码和修改手机/邮箱页面读取
                    spUtil.putInt("State", state);
                    spUtil.putString("CertID", mUserInfo.getCertID());
                    spUtil.putString("phone", phone);
                    spUtil.putString("email", mUserInfo.getEmail());

                    // A null pay password prompts the user to set one; any other value clears the
                    // hint.
                    if (mUserInfo.getPaypassword() == null) {
                        mMyWalletDetail.setText("请设置密码");
                    } else {
                        mMyWalletDetail.setText("");
                    }
                    // Message 1 invalidates the three amount views, and pcLayout.invalidate then
                    // requests a redraw of the whole layout.
                    handler.sendEmptyMessage(1);
                    pcLayout.invalidate();
                } else {
                    ToastUtil.tosi(activity, "登录失败，请重新登录");
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the pager; only message 1 has an effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mTVIntegral.invalidate();
                    mTVIncome.invalidate();
                    mTVBalance.invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    interface UserInfo {
        /**
         * A relative path, so Retrofit resolves it under the path of BASE_URL.
         */
        @GET("personal/baseinfo.api")
        Call<UserInfoBean> getUserInfo(@Query("userPk") String userPk);
    }

    interface GetIMtToken {
        /**
         * The leading slash makes Retrofit resolve this from the host root, which drops any path
         * part of BASE_URL; the token goes in the "authentication" header.
         */
        @GET("/message/getimtoken.api")
        Call<WXLoginBean> getIMToken(@Header("authentication") String token);
    }

}
