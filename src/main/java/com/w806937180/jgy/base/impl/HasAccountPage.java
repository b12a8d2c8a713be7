/*
 * Login page for an existing account, which then binds the account through a second request. A
 * click passes a one-second throttle and blank checks, then wxLogin posts the credentials; on code
 * 0 it saves the header token and account key via saveDate, and only then calls wxBindUser, which
 * reads the token back from the app_date store. A successful bind posts a LoginEvent, registers
 * push with the account key, finishes the listed activities and this one, and sets islogin.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.LoginActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.ZWFApplication;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.base.NewUserBean;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.wxapi.WXEntryActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HasAccountPage extends BasePager implements View.OnClickListener {

    private EditText mAcount;
    private EditText mPwd;
    private Button mLogin;
    private String username;//用户名
    private String password;//密码
    private String code = "code";
    private int register = 0;
    private int type = 1;
    private int loginType = 2;
    SPUtil spUtil;
    private long lastClick = 0;

    public HasAccountPage(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        View view = View.inflate(activity, R.layout.has_account_layout, null);
        mAcount= (EditText) view.findViewById(R.id.et_phone_number);
        mPwd= (EditText) view.findViewById(R.id.et_pwd);
        mLogin = (Button) view.findViewById(R.id.btn_login);
        mLogin.setOnClickListener(this);
        // Clears the root first, so a repeated initData replaces the form instead of stacking a
        // second copy.
        rootView.removeAllViews();
        rootView.addView(view);
        // Opens the same app_date store that saveDate writes and wxBindUser reads.
        spUtil = new SPUtil(activity, "app_date");
    }

    @Override
    public void onClick(View v) {
        // fastClick returns true only for an accepted click, so taps within a second of the last
        // accepted one are dropped.
        if (fastClick()) {
            username = mAcount.getText().toString();
            password = mPwd.getText().toString();
            // trim only affects the check; the values sent keep their surrounding spaces, so " 123
            // " goes out as typed.
            if (username.trim().equals("")) {
                ToastUtil.tosi(activity,"用户名/手机号不能为空");
            } else if (password.trim().equals("")) {
                ToastUtil.tosi(activity,"密码不能为空");
            } else {
                wxLogin();
            }
        }

    }

    /**
     * 微信登陆
     */
    private void wxLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("device", ZWFApplication.IMEI);
        params.put("type", type);
        params.put("loginType", loginType);
        // type and loginType go out as fixed ints alongside the credentials and the IMEI held by
        // the application class.
        final Call<NewUserBean> call = RetrofitUtils.getInstance().login(params);
        call.enqueue(new Callback<NewUserBean>() {
            @Override
            public void onResponse(Call<NewUserBean> call, Response<NewUserBean> response) {
                NewUserBean bean = response.body();
                // A null body, which Retrofit gives for a non-2xx reply, ends the callback without
                // any message.
                if (bean != null) {
                    int code = bean.getCode();
                    Log.e("wx", "login code = " + code);
                    if (code == 0) {
                        // The token comes from the authentication response header, not the body;
                        // code 0 is taken to mean data is present for getPk.
                        String token = response.headers().get("authentication");
                        String userPk = response.body().getData().getPk();
                        // saveDate must come first, because wxBindUser reads the token back from
                        // storage rather than taking it as an argument.
                        saveDate(token, userPk);
                        wxBindUser();
                    } else {
                        ToastUtil.tosi(activity, bean.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<NewUserBean> call, Throwable t) {
                // Network or parse failures show the throwable's message in the toast.
                ToastUtil.tosi(activity, "绑定失败：" + t.getMessage());
            }
        });
    }

    private void wxBindUser() {
        String token  = spUtil.getString("token", "");
        Log.e("wx", "data = " + LoginActivity.data);
        // Sends the stored token with LoginActivity.data, a static field that must already be
        // filled before this runs.
        Call<BaseBean<String>> call = RetrofitUtils.getInstance().wxBindUser(token, LoginActivity.data);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> bean = response.body();
                if (bean != null) {
                    int code = bean.getCode();
                    Log.e("wx", "wxBindUser code = " + code);
                    if (code == 0) {
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setLogin(true);
                        EventBus.getDefault().post(loginEvent);
                        String userPk = spUtil.getString("userPk", "");

                        // The stored userPk is used as the push account; the result is only
                        // logged, so a failed registration does not stop the rest of the sequence.
                        XGPushManager.registerPush(activity, userPk, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                Log.e("TAG", "注册成功，设备token为：" + data + ", flag = " + flag + ", imei = " + ZWFApplication.IMEI);
                            }
                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                Log.e("TAG", "注册失败，错误码：" + errCode + ",错误信息：" + msg + ", data = " + data);
                            }
                        });

                        // Each static activity reference is checked for null because any of them
                        // may not be open; after them this page's own activity is finished.
                        if (WXEntryActivity.wxEntryActivity != null) {
                            WXEntryActivity.wxEntryActivity.finish();
                        }
                        if (LoginActivity.loginActivity!=null){
                            LoginActivity.loginActivity.finish();
                        }
                        if (SuperWebViewActivity.superWebViewActivity != null) {
                            SuperWebViewActivity.superWebViewActivity.finish();
                        }
                        activity.finish();
                        // Runs after the finish calls, since finish only schedules teardown and
                        // the method continues.
                        spUtil.putBoolean("islogin", true);
                        ToastUtil.tosi(activity, "绑定成功");
                    } else {
                        ToastUtil.tosi(activity, bean.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {

            }
        });

    }

    /**
     * 保存登陆信息
     *
     * @param strToken
     * @param userPk
     */
    private void saveDate(String strToken, String userPk) {

        // A fresh SPUtil on the same app_date name as the field spUtil, so both refer to the same
        // store.
        SPUtil spUtil = new SPUtil(activity, "app_date");
        //获取当前时间
        Date date = new Date();
        long currentTime = date.getTime();
        //七天的毫秒值是  7*24*60*60*1000=604800000

        long currTime = currentTime + 604800000;
        spUtil.putString("token", strToken);
        //保存token注册时间
        spUtil.putLong("token_register_time", currTime);
        spUtil.putString("userPk", userPk);
    }

    public boolean fastClick() {
        // With lastClick starting at 0, the first click always passes; for clicks at 5000 and 5600
        // ms the first is accepted and the second rejected, leaving lastClick at 5000, so a click
        // at 6001 passes but one at 6000 does not.
        if (System.currentTimeMillis() - lastClick > 1000) {
            lastClick = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
