/*
 * Builds a sign-up form inside the pager's rootView and, once the input checks pass, runs a chain
 * of asynchronous Retrofit calls: register, then log in, then bind the new account using
 * LoginActivity.data. Sending an SMS code stores the code the server returns and the phone it was
 * sent to, and the register button compares the form against both. The callbacks then pass state
 * along: login() saves the token and user pk to the "app_date" preferences through saveDate, and
 * wxBindUser reads the token back from there. The name and password captured on the click that
 * started the chain are sent again by login().
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.w806937180.jgy.bean.LoginBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.utils.PhoneFormatCheckUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.wxapi.WXEntryActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the pager and the click listener for its two controls, with fastClick throttling
 * every click it handles.
 */
public class NoAccountPager extends BasePager implements View.OnClickListener {

    private EditText mName;
    private EditText mAcount;
    private EditText mVerificationCode;
    private TextView mSendVerifitionCode;
    private EditText mPwd;
    private EditText mConfirmPwd;
    private Button mRegistBind;
    SPUtil spUtil;
    private String name;
    private String phone;
    private String verCode;
    private String password;
    private String confirmPwd;
    private View view;
    /**
     * Set only when the SMS request answers with code 0, and always together with firstPhone, so
     * both stay null until a code has been received.
     */
    private String sendVerCode;
    private String firstPhone;
    /**
     * Takes the static value once, when the pager is constructed, so later changes to
     * WXEntryActivity.data are not seen through this field.
     */
    private String code = WXEntryActivity.data;
    private int register= 1;
    private int type = 1;
    private int loginType = 2;

    public NoAccountPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Inflated with no parent, so the view is attached only when it is added to rootView
        // below.
        view=View.inflate(activity, R.layout.no_account_layout,null);
        initView();
        // Clears the old layout so repeated calls don't stack copies in rootView.
        rootView.removeAllViews();
        rootView.addView(view);
    }

    @Override
    public void initView() {
        // The same preferences file that saveDate writes, which is why wxBindUser can read the
        // token back through this instance.
        spUtil = new SPUtil(activity,"app_date");
        mName = (EditText)view.findViewById(R.id.et_account_name);
        mAcount = (EditText)view.findViewById(R.id.et_phone_number);
        mVerificationCode = (EditText)view.findViewById(R.id.et_verification_code);
        mSendVerifitionCode = (TextView)view.findViewById(R.id.tv_get_verification_code);
        mPwd = (EditText)view.findViewById(R.id.et_pwd);
        mConfirmPwd = (EditText)view.findViewById(R.id.et_confirm_pwd);

        mRegistBind = (Button)view.findViewById(R.id.btn_register_bind);

        mSendVerifitionCode.setOnClickListener(this);
        mRegistBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by the throttle are dropped entirely, and the fields below keep the
        // values from the last accepted click.
        if (fastClick()){
            // Every field is read on each accepted click, even for the send-code control, because
            // the send-code path needs phone and the register path needs all of them.
            name = mName.getText().toString().trim();
            phone = mAcount.getText().toString().trim();
            verCode = mVerificationCode.getText().toString().trim();
            password = mPwd.getText().toString().trim();
            confirmPwd = mConfirmPwd.getText().toString().trim();
            switch (view.getId()){
                case R.id.tv_get_verification_code:
                    if (phone.equals("")){
                        ToastUtil.tosi(activity,"手机号不能为空!");
                    }else {
                        boolean legal = PhoneFormatCheckUtils.isChinaPhoneLegal(phone);
                        if (!legal) {
                            ToastUtil.tosi(activity,"请输入正确的手机号");
                        }else {
                            // 60000 ms with a 1000 ms interval gives about sixty ticks. The timer
                            // starts before the SMS request and runs whatever that request
                            // returns.
                            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                            myCountDownTimer.start();
                            sendVerifitionCode();
                        }
                    }
                    break;
                case R.id.btn_register_bind:
                    if (name.equals("")) {
                        ToastUtil.tosi(activity,"用户名不能为空!");
                    } else if (phone.equals("")) {
                        ToastUtil.tosi(activity,"手机号不能为空!");
                    } else {
                        boolean legal = PhoneFormatCheckUtils.isChinaPhoneLegal(phone);
                        if (!legal) {
                            ToastUtil.tosi(activity,"请输入正确的手机号");
                        } else if (verCode.equals("")) {
                            ToastUtil.tosi(activity,"请输入验证码");
                        } else if (!verCode.equals(sendVerCode)) {
                            ToastUtil.tosi(activity,"验证码错误");
                        } else if (password.equals("") || confirmPwd.equals("")) {
                            ToastUtil.tosi(activity,"密码不能为空");
                        } else if (!password.equals(confirmPwd)) {
                            ToastUtil.tosi(activity,"两次输入的密码不同，请重新输入");
                        } else if (!firstPhone.equals(phone)){
                                ToastUtil.tosi(activity,"注册手机号和当前手机号不同，请重新注册");
                        } else {
                            wxRegist();
                        }
                    }
                    break;
            }
        }
    }

    private void wxRegist() {
        Gson gson = new Gson();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("password", password);
        paramsMap.put("phone", phone);
        paramsMap.put("smsVCode",verCode);
        // The type is sent as the string "1", since every value in this map is a String that Gson
        // serialises as-is.
        paramsMap.put("type","1");
        paramsMap.put("username",name);
        String strEntity = gson.toJson(paramsMap);
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=UTF-8"), strEntity);
        Call<LoginBean> regist = RetrofitUtils.getInstance().regist(body);
        regist.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                if (loginBean!=null){
                    int code = loginBean.getCode();
                    // Only code 0 moves on to login(). Any other code shows the server's errmsg,
                    // and a null body (for example an HTTP error) shows a generic failure toast.
                    if (code==0){
                        login();
                    } else {
                        ToastUtil.tosi(activity,loginBean.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(activity,"注册失败，请重新注册");
                }
            }
            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                ToastUtil.tosi(activity,"注册失败，请重新注册:"+t.getMessage());
            }
        });
    }

    private void login() {
        Map<String, Object> map = new HashMap<>();
        map.put("username",name);
        map.put("password", password);
        map.put("device", ZWFApplication.IMEI);
        // These are boxed Integers, unlike the string values sent in the register JSON body.
        map.put("type",  1);
        map.put("loginType", 2);
        Call<NewUserBean> login = RetrofitUtils.getInstance().login(map);
        login.enqueue(new Callback<NewUserBean>() {
            @Override
            public void onResponse(Call<NewUserBean> call, Response<NewUserBean> response) {
                NewUserBean body = response.body();
                if (body!=null){
                    int code = body.getCode();
                    Log.e("wx", "login code = " + code);
                    if (code == 0){
                        // The token comes from the "authentication" response header, not the body,
                        // and is null if the header is missing.
                        String token = response.headers().get("authentication");
                        String userPk = response.body().getData().getPk();
                        // Must run before wxBindUser, which reads the token from preferences
                        // rather than receiving it as an argument.
                        saveDate(token, userPk);
                        wxBindUser();
                    } else {
                        ToastUtil.tosi(activity, body.getErrmsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<NewUserBean> call, Throwable t) {
                ToastUtil.tosi(activity,"绑定失败："+t.getMessage());
            }
        });
    }

    private void wxBindUser() {
        // Returns the empty string if no token has been stored.
        String token = spUtil.getString("token","");
        Log.e("wx", "data = " + LoginActivity.data);
        Call<BaseBean<String>> call = RetrofitUtils.getInstance().wxBindUser(token,LoginActivity.data);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body!=null){
                    int code = body.getCode();
                    Log.e("wx", "wxBindUser code = " + code);
                    if (code==0) {
                        //发送登录成功通知
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setLogin(true);
                        // Subscribers to LoginEvent learn of the login before the push
                        // registration and the activity closing below.
                        EventBus.getDefault().post(loginEvent);
                        String userPk = spUtil.getString("userPk", "");
                        // Push registration is keyed by the user pk that saveDate stored, and its
                        // result is only logged, so it does not affect the rest of this success
                        // path.
                        XGPushManager.registerPush(activity, userPk,new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                Log.e("TAG","注册成功，设备token为：" + data + ", flag = " + flag + ", imei = " + ZWFApplication.IMEI);
                            }
                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                Log.e("TAG","注册失败，错误码：" + errCode + ",错误信息：" + msg + ", data = " + data);
                            }
                        });
                        // Each static activity reference is null-checked, so screens that are not
                        // open are skipped. The hosting activity is always finished last.
                        if (WXEntryActivity.wxEntryActivity!=null){
                            WXEntryActivity.wxEntryActivity.finish();
                        }
                        if (LoginActivity.loginActivity!=null){
                            LoginActivity.loginActivity.finish();
                        }
                        if (SuperWebViewActivity.superWebViewActivity != null) {
                            SuperWebViewActivity.superWebViewActivity.finish();
                        }
                        activity.finish();
                        // The login flag is written only after the bind succeeds, so a failure at
                        // any earlier step leaves it unchanged.
                        spUtil.putBoolean("islogin", true);
                        ToastUtil.tosi(activity,"绑定成功");
                    } else {
                        ToastUtil.tosi(activity,body.getErrmsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
            }
        });
    }

    private void saveDate(String strToken, String userPk) {
        SPUtil loginSP = new SPUtil(activity, "app_date");
        //令牌的有效期是一周
        //记录令牌有效期截止的时间值，该值等于当前的系统时间毫秒数+7天的毫秒数
        Date day = new Date();
        // 7*24*60*60*1000 = 604,800,000, which fits in an int before it is added to the long. For
        // example, a current time of 1,000,000,000,000 ms gives an expiry of 1,000,604,800,000.
        long currentVaildTimeMillis = day.getTime() + 7 * 24 * 60 * 60 * 1000;
        loginSP.putString("token", strToken);
        loginSP.putLong("token_register_time", currentVaildTimeMillis);
        loginSP.putString("userPk", userPk);
    }

    private void sendVerifitionCode() {
        // The second argument 2 is passed to the sendsms endpoint unchanged, and the phone is the
        // value captured on the click.
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(phone, 2);
        sendsms.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body!=null) {
                    int code = body.getCode();
                    if (code==0) {
                        sendVerCode = response.body().getData();
                        // Records the phone the code was actually sent to, for the comparison on
                        // the register button.
                        firstPhone = phone;
                        Log.e("TAG", "sendVerCode received");
                    } else {
                        ToastUtil.tosi(activity,body.getErrmsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
            }
        });
    }


    /**
     * Turns the send-code view into a countdown and makes it clickable again when the countdown
     * ends.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long l) {
            // The view is disabled from the first tick onward. Until that tick arrives, the
            // one-second fastClick window also blocks repeat clicks.
            mSendVerifitionCode.setClickable(false);
            // Integer division truncates, so for example l = 59,980 ms is shown as 59.
            mSendVerifitionCode.setText(l/1000 + "s 后重发");
            mSendVerifitionCode.setBackgroundColor(Color.WHITE);
        }


        @Override
        public void onFinish() {
            mSendVerifitionCode.setText("重新获取验证码");
            mSendVerifitionCode.setClickable(true);
            mSendVerifitionCode.setBackgroundColor(Color.WHITE);
        }


    }
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClick = 0;
    public boolean fastClick() {
        // A click within 1000 ms of the last accepted one, boundary included, is rejected and does
        // not move lastClick. For example, with an accepted click at 5000 ms, a click at 5800 (gap
        // 800) returns false and one at 6001 (gap 1001) returns true.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }
}
