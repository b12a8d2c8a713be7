/*
 * Runs a sign-up screen: the user enters a name, phone, code, password and an optional invite
 * code, asks the server to text a code, then submits the form. sendVerification stores the code
 * from a successful send response together with the phone it went to. onClick checks the typed
 * code and phone against those two fields before request posts the JSON registration. Until a send
 * succeeds, mVerifiicationCode is null and never equals the typed code, so register cannot pass
 * its check. A countdown timer locks the send button for sixty seconds after each send tap.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.LoginBean;
import com.w806937180.jgy.bean.SendVerifitionBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.PhoneFormatCheckUtils;
import com.w806937180.jgy.utils.RegexUtils;
import com.w806937180.jgy.utils.StatusBarUtils;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 注册
 */

public class RegistActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText mETName, mETPhone, mETVerificationCode, mETPwd, mInviteCode;
    private ImageView mLoginLogo, mClose;
    private TextView mBtnSendVerificationCode, mTVHaveAccount;
    private Button mIVRegist;
    /**
     * Code taken from the data field of a successful send response; the register check compares
     * the typed code with it, so it stays null until a send succeeds.
     */
    private String mVerifiicationCode;
    /**
     * Refilled from the inputs on every click; firstPhone holds the number that the last
     * successful code was sent to.
     */
    private String verificationCode,name,pwd,phone,invteCode,firstPhone;
    /**
     * Handed to setResult as the result code; it is not used to start any activity.
     */
    private int REQUEST_CODE=2;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // 修改状态栏
        StatusBarUtil.setColor(this, Color.WHITE, 50);
        MyActivityManager.getInstance().pushOneActivity(this);
        // 修改状态栏字体为黑色
        StatusBarUtils.StatusBarLightMode(this);
        initView();
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    /**
     * 验证码获取
     * @param phone 需要发送的手机号
     */
    private void sendVerification(final String phone) {
        // A new Retrofit instance is built for each send, with ConstantUtils.BASE_URL as its base
        // and Gson parsing the responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserService userService = retrofit.create(UserService.class);
        // The phone and the type value go as query parameters of a POST to /sendsms.api.
        Call<SendVerifitionBean> call = userService.sendCode(phone, 2);
        call.enqueue(new Callback<SendVerifitionBean>() {
            @Override public void onResponse(Call<SendVerifitionBean> call, Response<SendVerifitionBean> response) {
                SendVerifitionBean body = response.body();
                if (null != body) {
                    int code = body.getCode();
                    String message = body.getErrmsg();
                    // Code 0 means the send succeeded. Any other code shows the server's errmsg
                    // and leaves the stored code and phone unchanged, so a code from an earlier
                    // successful send still passes the check.
                    if (code == 0) {
                        mVerifiicationCode = body.getData();
                        // Remembering the phone lets registration reject a number that was edited
                        // after the code was sent.
                        firstPhone = phone;

                    } else {
                        ToastUtil.tosi(RegistActivity.this, message);
                    }
                } else {
                    ToastUtil.tosi(RegistActivity.this, "发送验证码失败");
                }
            }

            @Override public void onFailure(Call<SendVerifitionBean> call, Throwable t) {
                ToastUtil.tosi(RegistActivity.this, "发送验证码失败：" + t.getMessage());
            }
        });
    }
    private void initView() {
        mLoginLogo = (ImageView) findViewById(R.id.iv_login_icon);
        mETName = (EditText) findViewById(R.id.et_account_name);
        mETPhone = (EditText) findViewById(R.id.et_phone_number);
        mETVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mETPwd = (EditText) findViewById(R.id.et_pwd);
        mInviteCode = (EditText) findViewById(R.id.et_invite_code);
        mBtnSendVerificationCode = (TextView) findViewById(R.id.btn_send_verifition_code);
        mIVRegist = (Button) findViewById(R.id.btn_regist);
        mTVHaveAccount = (TextView) findViewById(R.id.tv_have_account);
        mBtnSendVerificationCode.setOnClickListener(this);
        mIVRegist.setOnClickListener(this);
        mTVHaveAccount.setOnClickListener(this);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         // All five inputs are read and trimmed on every click, before the switch, so request
         // later uses the values captured by the register click.
         name = mETName.getText().toString().trim();
         phone = mETPhone.getText().toString().trim();
         verificationCode = mETVerificationCode.getText().toString().trim();
         pwd = mETPwd.getText().toString().trim();
         invteCode = mInviteCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_send_verifition_code:
                // 点击计时60s
                if (name.equals("")){
                    ToastUtil.tosi(this,"请输入用户名");
                    return;
                }
                if (phone.equals("")){
                    ToastUtil.tosi(this,"请输入手机号");
                    return;
                }
                // The send path checks the format with PhoneFormatCheckUtils, while the register
                // path uses RegexUtils.isMobileExact. A number must pass both checks to get a code
                // and then register.
                if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)){
                    ToastUtil.tosi(this,"请输入正确的手机号");
                    return;
                }
                // Runs 60000 ms in total with 1000 ms ticks. It starts before the send call, so it
                // runs whether or not the send succeeds.
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000,1000);
                myCountDownTimer.start();
                sendVerification(phone);
                break;
            case R.id.btn_regist:
                // TextUtils.isEmpty behaves here like the equals("") checks on the send path,
                // because the trimmed strings are never null.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.tosi(this,"请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.tosi(this,"请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)){
                    ToastUtil.tosi(this,"请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)){
                    ToastUtil.tosi(this,"请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)){
                    ToastUtil.tosi(this,"请输入密码");
                    return;
                }
                // Local check only. The typed code must equal the code from the send response, and
                // the phone must be the one that code was sent to. For example, if a code is sent
                // to one number and the phone field is then changed, the mismatch toast appears
                // and no request is made.
                if (!verificationCode.equals(mVerifiicationCode)) {
                    ToastUtil.tosi(this, "验证码输入有误");
                } else if(!phone.equals(firstPhone)){
                    ToastUtil.tosi(RegistActivity.this, "注册手机号和当前手机号不同，请重新注册");
                } else {
                    request();
                }
                break;
            // Behaves like the close icon and finishes back to the previous screen.
            case R.id.tv_have_account:
                finish();
                break;
        }
    }

    /**
     * Retrofit endpoint interface. Both paths start with '/', so Retrofit resolves them against
     * the host root of BASE_URL and ignores any path part it has.
     */
    interface UserService {
        // 验证码
        @POST("/sendsms.api")
        Call<SendVerifitionBean> sendCode(@Query("phone") String phone, @Query("type") int type);
        // 注册
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/register.api")
        Call<LoginBean> regist(@Body RequestBody requestBody);
    }
    /**
     * 发送注册请求
     */

    private void request() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserService service = retrofit.create(UserService.class);
        // The result carries the phone field's raw, untrimmed text under "account". It is set
        // before the call is enqueued and reaches the caller when this activity finishes.
        Intent intent = new Intent();
        intent.putExtra("account",mETPhone.getText().toString());
        setResult(REQUEST_CODE,intent);
        Gson gson = new Gson();
        // The body is a flat string map that Gson turns into JSON; an empty invite code is sent as
        // "" under recommender.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("password",pwd);
        paramsMap.put("phone",phone);
        paramsMap.put("recommender",invteCode);
        // smsVCode reads the field again instead of using verificationCode; both values are
        // trimmed, so they match.
        paramsMap.put("smsVCode",mETVerificationCode.getText().toString().trim());
        paramsMap.put("type","1");
        paramsMap.put("username",name);
        String strEntity = gson.toJson(paramsMap);
        // The RequestBody carries an explicit JSON media type, and the interface method also
        // declares a Content-type header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), strEntity);
        Call<LoginBean> call = service.regist(body);
        call.enqueue(new Callback<LoginBean>() {
            @Override public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean body = response.body();
                if (null != body) {
                    int code = body.getCode();
                    // On success, finish is called before the analytics event. The callback still
                    // runs to the end, because finish only schedules the teardown.
                    if (code == 0) {
                        ToastUtil.tosi(RegistActivity.this, "注册成功");
                        finish();

                        // The analytics event records which invite code was used, possibly an
                        // empty one.
                        Map<String,Object> map = new HashMap<>();
                        map.put("recommender",invteCode);
                        TCAgent.onEvent(RegistActivity.this,"注册","个人注册",map);
                    } else {
                        // A non-zero code shows the server's errmsg and keeps the screen open for
                        // another try.
                        ToastUtil.tosi(RegistActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(RegistActivity.this, "注册失败");
                }
            }

            @Override public void onFailure(Call<LoginBean> call, Throwable t) {
                ToastUtil.tosi(RegistActivity.this, "注册失败：" + t.getMessage());
            }
        });
    }

    /**
     * 倒计时类
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called about once per second with the remaining milliseconds. Integer division rounds
         * down, so 42300 ms shows "42s".
         */
        @Override public void onTick(long l) {
            // The button is disabled again on every tick, so it stays locked for the whole
            // countdown.
            mBtnSendVerificationCode.setClickable(false);
            mBtnSendVerificationCode.setText((l / 1000) + "s 后重发");
        }

        /**
         * After the full 60 s, the button text is restored and the button becomes clickable again.
         */
        @Override public void onFinish() {
            mBtnSendVerificationCode.setText("重新获取验证码");
            mBtnSendVerificationCode.setClickable(true);
        }
    }
}
