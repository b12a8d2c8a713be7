/*
 * Confirms the user with a code sent to the stored email before opening BindNewPhoneActivity,
 * under the title "修改手机号". Tapping send-code starts a 60-second countdown on tvSendCode and
 * requests a code for mEmail. Tapping next-step sends the email and the typed code for validation.
 * When the result code is 0, the returned data is passed on as the "step1" extra. The text watcher
 * keeps next-step clickable only while the code field holds text.
 */
package com.w806937180.jgy.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.utils.CountDownTimerUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithEmailModifyPwdActivity extends BaseActivity implements TextWatcher{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    String mEmail;
    SPUtil spUtil;
    /**
     * A static reference to this instance, set in initView so that other classes can reach this
     * screen.
     */
    public static Activity mWithEmailModifyPhoneActivity;
    /**
     * Keeps the most recent timer so that nextStep can end it when validation returns no body.
     */
    CountDownTimerUtils sendSms;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_with_email_modify_pwd);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        tvTitle.setText("修改手机号");
        mEmail = spUtil.getString("email", "");
        int index = mEmail.indexOf("@");
        String strEmail = mEmail.substring(0, 2) + "**" + mEmail.substring(index - 2, mEmail.length());
        tvEmail.setText(strEmail);
        // Next-step starts out disabled; afterTextChanged enables it once a code is typed.
        tvNextStep.setClickable(false);
        etCode.addTextChangedListener(this);
        mWithEmailModifyPhoneActivity = this;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back,R.id.tv_send_code,R.id.tv_next_step})
    @Optional
    public void onClicked(View v){
        // Clicks are acted on only when the BaseActivity fastClick() check returns true.
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_send_code:
                    // A 60000 ms timer ticking every 1000 ms, labelled 重新发送, is bound to the send
                    // button and started before the request goes out.
                    sendSms = new CountDownTimerUtils(60000, 1000, "重新发送",
                            tvSendCode);
                    sendSms.start();
                    sendSms();
                    break;
                case R.id.tv_next_step:
                    nextStep();
                    break;

            }
        }
    }

    private void nextStep() {
        String token = spUtil.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The email itself is the validation target, paired with the typed code under "vcode".
        map.put("target", mEmail);
        map.put("vcode", etCode.getText().toString());
        Call<BaseBean<String>> validatePhoneOrEmail = RetrofitUtils.getInstance().validatePhoneOrEmail(token, map);
        validatePhoneOrEmail.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        Intent intent = new Intent(getApplicationContext(), BindNewPhoneActivity.class);
                        // The server's data string is handed to the next screen as "step1".
                        intent.putExtra("step1", body.getData());
                        startActivity(intent);
                    } else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(getApplicationContext(), "验证码错误");
                    // Calls the timer's onFinish only if a code was ever requested, because
                    // sendSms stays null until then.
                    if (sendSms != null) {
                        sendSms.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(getApplicationContext(), "验证码错误：" + t.getMessage());
            }
        });
    }

    private void sendSms() {
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(mEmail, 5);
        sendsms.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        // On success the returned data is only logged under the "sms" tag; nothing
                        // is shown to the user.
                        Log.e("sms", "code = " + body.getData());
                    } else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(getApplicationContext(), "验证码发送失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(getApplicationContext(), "验证码发送失败: " + t.getMessage());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input makes next-step unclickable and gray; any text makes it clickable with the
        // origin background.
        if (TextUtils.isEmpty(s.toString())) {
            tvNextStep.setClickable(false);
            tvNextStep.setBackgroundResource(R.drawable.bg_gray_6);
        } else {
            tvNextStep.setClickable(true);
            tvNextStep.setBackgroundResource(R.drawable.bg_origin_6);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
