/*
 * Resets a password by phone in two server calls. Tapping the get-code button validates the phone,
 * starts a 60-second countdown that locks the button, and posts to sendsms.api; a code-0 reply
 * stores the returned code in mVerifiicationCode. Tapping confirm checks phone, code and new
 * password in turn, compares the typed code with the stored one, and only then posts to
 * changepwd.api, finishing the screen on success. Each request builds its own Retrofit instance
 * with a Gson converter against BASE_URL.
 */
package com.w806937180.jgy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.SendVerifitionBean;
import com.w806937180.jgy.bean.WXLoginBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.PhoneFormatCheckUtils;
import com.w806937180.jgy.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FrogetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private String newPwd;
    private String verificationCode;
    private String phone;
    private EditText mNewPwd;
    private EditText mVerificationCode;
    private EditText mPhone;
    private TextView mConfirmModification;
    /**
     * Code returned in the server's send reply; null until a send succeeds, so confirm fails the
     * code comparison until then.
     */
    private String mVerifiicationCode;
    private TextView mGetVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froget_pwd);
        MyActivityManager.getInstance().pushOneActivity(this);
        initView();
    }
    /**
     * Reports page start here and page end in onPause to the two analytics agents.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mPhone = (EditText) findViewById(R.id.et_phone_number);
        mVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mConfirmModification = (TextView) findViewById(R.id.tv_confrim_modification);
        mGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);

        mBack.setOnClickListener(this);
        mConfirmModification.setOnClickListener(this);
        mGetVerificationCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three inputs are read on every click, back included, so the branches below see the
        // current text.
        phone = mPhone.getText().toString();
        verificationCode = mVerificationCode.getText().toString();
        newPwd = mNewPwd.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // A blank phone is rejected first; the format check only runs on non-blank input.
                if (phone.trim().equals("")) {
                    ToastUtil.tosi(this, "请输入手机号");

                } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                    ToastUtil.tosi(this, "请输入正确的手机号");
                } else {
                    // 60,000 ms with 1,000 ms ticks; the countdown starts before the request, so
                    // the button stays locked for a minute whatever the reply.
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                    sendVerification(phone);
                }
                break;
            case R.id.tv_confrim_modification:
                if (phone.trim().equals("")) {
                    ToastUtil.tosi(this, "请输入手机号");
                } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                    ToastUtil.tosi(this, "请输入正确的手机号");

                    //判断验证码是否为空
                } else if (verificationCode.trim().equals("")) {
                    ToastUtil.tosi(this, "请输入验证码");

                    //判断新密码是否为空
                } else if (newPwd.trim().equals("")) {
                    ToastUtil.tosi(this, "请输入密码");
                } else if (!verificationCode.equals(mVerifiicationCode)) {
                    ToastUtil.tosi(this, "验证码输入有误");
                } else {
                    // Catches exceptions thrown while building or enqueuing the request;
                    // server-side results arrive in the callback instead.
                    try {
                        requestModificationPwd();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("TAG", "数据异常，请重新输入");
                    }
                }
                break;
        }
    }

    /**
     * onTick keeps the button unclickable and shows whole seconds left, e.g. 42,300 ms remaining
     * displays 42s; onFinish restores the label and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetVerificationCode.setClickable(false);
            mGetVerificationCode.setText(millisUntilFinished / 1000 + "s 后重发");
            mGetVerificationCode.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onFinish() {
            mGetVerificationCode.setText("重新获取验证码");
            mGetVerificationCode.setClickable(true);
            mGetVerificationCode.setBackgroundColor(Color.WHITE);
        }
    }



    private void requestModificationPwd() throws Exception {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FrogetPwdActivity.ModificationPwd modificationPwd = retrofit.create(FrogetPwdActivity.ModificationPwd.class);
        // The phone, new password and code are sent unchanged as query parameters.
        String enPhone = phone;
        String enNewPwd = newPwd;
        String enSmsCode = verificationCode;
        Log.e("TAG", "enPhone = " + enPhone);
        Call<WXLoginBean> call = modificationPwd.modificationPwd(enPhone,enNewPwd, enSmsCode);
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                // A non-2xx status gives no body; it is dropped like a failure.
                if (response.body() == null) {
                    return;
                }
                // Code 0 means the password changed and closes the screen; 10005 gets a fixed
                // message; any other code shows the server's errmsg.
                int code = response.body().getCode();
                Log.e("TAG", "code = " + code);
                if (code == 0){
                    ToastUtil.tosi(FrogetPwdActivity.this,"修改成功，请登录");
                    finish();
                }else  if (code == 10005) {
                    ToastUtil.tosi(FrogetPwdActivity.this,"新密码不能与愿密码一致");
                }else {
                    ToastUtil.tosi(FrogetPwdActivity.this, response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {

            }
        });
    }

    private void sendVerification(String phone) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //发送请求
        ModificationPwd modificationPwd = retrofit.create(ModificationPwd.class);
        Call<SendVerifitionBean> call = modificationPwd.sendCode(phone,3);
        call.enqueue(new Callback<SendVerifitionBean>() {
            @Override
            public void onResponse(Call<SendVerifitionBean> call, Response<SendVerifitionBean> response) {
                SendVerifitionBean bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getCode();
                String errmsg = bean.getErrmsg();

                Log.e("TAG", "code = " + code);
                //提交数据成功
                if (code == 0) {
                    // The server returns the sent code in data; confirm compares the typed code
                    // against this value.
                    mVerifiicationCode = bean.getData();

                    Log.e("TAG", "onSuccess");
                }
                // Only 1001 and 1008 are shown to the user; other non-zero codes leave the stored
                // code as it was.
                if (code == 1001) {
                    ToastUtil.tosi(FrogetPwdActivity.this, "短信发送失败");
                }
                if (code == 1008) {
                    ToastUtil.tosi(FrogetPwdActivity.this, errmsg);
                }
            }

            // A transport failure shows nothing and leaves mVerifiicationCode unchanged while the
            // countdown keeps running.
            @Override
            public void onFailure(Call<SendVerifitionBean> call, Throwable t) {

            }
        });
    }
    /**
     * Both endpoints send their fields as URL query parameters on a POST; the leading slash makes
     * Retrofit resolve each path from the host root of BASE_URL, dropping any path BASE_URL has.
     */
    interface ModificationPwd {

        @POST("/changepwd.api")
        Call<WXLoginBean> modificationPwd(@Query("phone") String phone,@Query("newPwd") String newPwd, @Query("smscode") String smscode);

        @POST("/sendsms.api")
        Call<SendVerifitionBean> sendCode(@Query("phone") String phone, @Query("type") int type);



    }
}
