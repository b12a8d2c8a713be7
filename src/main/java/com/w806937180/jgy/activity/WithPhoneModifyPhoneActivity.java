/*
 * Confirms the user with a code sent to the stored phone number before opening
 * BindNewPhoneActivity. Tapping send-code starts a 60-second countdown on tvSendCode and requests
 * a code for mPhone. Tapping next-step sends the phone and the typed code for validation. When the
 * result code is 0, the returned data is forwarded as the "step1" extra, and any other result
 * shows the server's error message. The text watcher lets next-step be tapped only while the code
 * field holds text.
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

public class WithPhoneModifyPhoneActivity extends BaseActivity implements TextWatcher{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    /**
     * The stored phone number, unmasked; it is the target for both the code request and
     * validation.
     */
    String mPhone;
    SPUtil spUtil;
    /**
     * Holds this instance from initView onward, so that BindNewPhoneActivity can finish it after
     * 修改成功; that screen clears it.
     */
    public static Activity mWithPhoneModifyPhoneActivity;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_with_phone_modify_phone);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        tvTitle.setText("修改手机号");
        // Empty when no phone has been saved under "phone".
        mPhone = spUtil.getString("phone", "");
        // Keeps the first 3 characters and everything from index 7, masking the 4 in between.
        // Example: "13812345678" becomes "138****5678". A stored phone shorter than 7 characters,
        // or an empty one, is shown as it is.
        String phone = mPhone.length() < 7 ? mPhone : mPhone.substring(0, 3) + "****" + mPhone.substring(7, mPhone.length());
        tvPhone.setText(phone);
        // Next-step starts out disabled until afterTextChanged sees input.
        tvNextStep.setClickable(false);
        etCode.addTextChangedListener(this);
        mWithPhoneModifyPhoneActivity = this;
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
                    // The timer is held only in this local variable, so once started nothing else
                    // in this class can reach or stop it.
                    CountDownTimerUtils sendSms = new CountDownTimerUtils(60000, 1000, "重新发送",
                            tvSendCode);
                    sendSms.start();
                    // The countdown starts before the request is sent, so the button counts down
                    // even if sending fails.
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
        // Validation pairs the unmasked phone with the typed code under "vcode".
        map.put("target", mPhone);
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
                        // The server's data string is handed to BindNewPhoneActivity as "step1".
                        intent.putExtra("step1", body.getData());
                        startActivity(intent);
                    } else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                } else {
                    // A response without a body is reported as a wrong code, and the countdown is
                    // left running.
                    ToastUtil.tosi(getApplicationContext(), "验证码错误");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(getApplicationContext(), "验证码错误：" + t.getMessage());
            }
        });
    }

    private void sendSms() {
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(mPhone, 5);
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
}
