/*
 * Runs the first step of changing the bound email by verifying the stored phone number with an SMS
 * code. getPhone masks the number saved under "phone" in "app_date" for display. The resend button
 * starts a countdown and requests a code. Once a code is typed, the next-step button posts it with
 * the number to validatePhoneOrEmail, and a successful reply opens NoBindEmailActivity carrying
 * the returned step1 value. A static field exposes the live instance between initView and
 * onDestroy.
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
import retrofit2.Response;

/**
 * 更换邮箱第一步
 */

public class ChangeEmailActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerifcationCode;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    SPUtil spUtil;
    /**
     * The full stored number, not the masked text. It is both the SMS target and the "target" sent
     * in nextStep, and it is "" if no phone was stored.
     */
    String mPhone;
    String mVerCode;
    /**
     * Points at the live instance from initView until onDestroy.
     */
    public static Activity mChangeEmailActivity;

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_change_email);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        mChangeEmailActivity = this;
        // Starts unclickable; afterTextChanged enables it once the code field has text.
        tvNextStep.setClickable(false);
        etVerifcationCode.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        getPhone();
    }

    /**
     * Reads spUtil, which is created in initView, so initData has to run after initView.
     */
    private void getPhone() {
        mPhone = spUtil.getString("phone", "");
        // Masks the stored number, e.g. "13812345678" becomes "138****5678". A stored phone of
        // fewer than seven characters, including the "" default, is shown as it is.
        String phoneStr = mPhone.length() < 7 ? mPhone : mPhone.substring(0, 3) + "****" + mPhone.substring(7, mPhone.length());
        tvPhone.setText(phoneStr);
    }

    @Optional
    @OnClick({R.id.iv_back, R.id.tv_resend, R.id.tv_next_step})
    public void onClicked(View v) {
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_resend:
                    // The timer starts before the request, so it counts down even when sending
                    // fails. The target is always the stored mPhone.
                    CountDownTimerUtils sendsms = new CountDownTimerUtils(60000, 1000, "重新发送", tvResend);
                    sendsms.start();
                    sendsms();
                    break;
                case R.id.tv_next_step:
                    Log.e(TAG, "click");
                    nextStep();
                    break;
            }
        }
    }

    private void nextStep() {
        String token = spUtil.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The same full stored number the SMS was sent to, paired with the typed code.
        map.put("target", mPhone);
        map.put("vcode", etVerifcationCode.getText().toString());
        Call<BaseBean<String>> validatePhoneOrEmail = RetrofitUtils.getInstance().validatePhoneOrEmail(token, map);
        validatePhoneOrEmail.enqueue(new retrofit2.Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                // A null body is shown as a verification failure; a non-zero code shows the
                // server's errmsg.
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "code = " + code);
                    // On code 0 the response data is passed on under the "step1" extra key, the
                    // same key BindNewPhoneActivity reads. This screen is not finished, so it
                    // stays underneath.
                    if (code == 0) {
                        Log.e(TAG, "00000 code = " + code);
                        Intent intent = new Intent(ChangeEmailActivity.this, NoBindEmailActivity.class);
                        intent.putExtra("step1", body.getData());
                        Log.e(TAG, "step1 = " + body.getData());
                        startActivity(intent);
                    } else {
                        Log.e(TAG, "11111 code = " + code);
                        ToastUtil.tosi(ChangeEmailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(ChangeEmailActivity.this, "验证失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(ChangeEmailActivity.this, "验证失败：" + t.getMessage());
            }
        });
    }

    private void sendsms() {
        // Sends with type argument 5 to the stored number; on code 0 the returned data goes into
        // mVerCode.
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(mPhone, 5);
        sendsms.enqueue(new retrofit2.Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                Log.e(TAG, "onResponse");
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "code = " + code);
                    if (code == 0) {
                        mVerCode = body.getData();
                    } else {
                        ToastUtil.tosi(ChangeEmailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(ChangeEmailActivity.this, "验证码发送失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                Log.e(TAG, "onFailure");
                ToastUtil.tosi(ChangeEmailActivity.this, "验证 ma发送失败：" + t.getMessage());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables the next step only while the code field is non-empty, and swaps the background
     * drawable to match.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        if (TextUtils.isEmpty(code)) {
            tvNextStep.setClickable(false);
            tvNextStep.setBackgroundResource(R.drawable.bg_gray_6);
        } else {
            tvNextStep.setClickable(true);
            tvNextStep.setBackgroundResource(R.drawable.bg_origin_6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pointer so it no longer refers to a destroyed activity.
        if (mChangeEmailActivity != null) {
            mChangeEmailActivity = null;
        }
    }
}
