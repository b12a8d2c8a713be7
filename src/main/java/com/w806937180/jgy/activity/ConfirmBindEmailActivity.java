/*
 * Second step of binding an email. It shows the masked address passed in, can request a new
 * verification code, and submits the typed code with the email to the bind endpoint, using the
 * token saved in preferences. A TextWatcher keeps the confirm button clickable only while the code
 * field is non-empty. On success it finishes the earlier email screens held in static fields,
 * posts an EmailEvent carrying the new email over EventBus, closes itself and opens
 * BindEmailActivity with the email.
 */
package com.w806937180.jgy.activity;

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
import com.w806937180.jgy.event.EmailEvent;
import com.w806937180.jgy.utils.CountDownTimerUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmBindEmailActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_confirm_bind)
    TextView tvConfirmBind;
    /**
     * Kept unmasked: shown masked, but sent as-is by resend and bind.
     */
    String email;
    /**
     * Value from an earlier step, forwarded to bind only when non-empty.
     */
    String step1;
    SPUtil spUtil;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_confirm_bind_email);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        tvTitle.setText("邮箱绑定");
        etVerificationCode.addTextChangedListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("email")) {
                email = intent.getStringExtra("email");
                String strEmail = dealEmail(email);
                tvEmail.setText(strEmail);
            }
            if (intent.hasExtra("step1")) {
                step1 = intent.getStringExtra("step1");
            }
        }
        Log.e(TAG, "step1 = " + step1);
        // Starts unclickable because the code field starts empty; afterTextChanged toggles it from
        // here on.
        tvConfirmBind.setClickable(false);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_resend, R.id.tv_confirm_bind})
    @Optional
    public void onClicked(View v) {
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_resend:
                    // Counts down 60000 ms in 1000 ms ticks on tvResend. It is started before the
                    // request, so it runs even if sending fails.
                    CountDownTimerUtils sendsms = new CountDownTimerUtils(60000, 1000, "重新发送", tvResend);
                    sendsms.start();
                    resend();
                    break;
                case R.id.tv_confirm_bind:
                    bind();
                    break;
                default:
                    break;
            }
        }
    }

    private void bind() {
        String token = spUtil.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        // The email goes under the key newPhone, because this one endpoint serves both phone and
        // email binding.
        params.put("newPhone", email);
        params.put("vcode", etVerificationCode.getText().toString());
        if (!TextUtils.isEmpty(step1)) {
            params.put("step1", step1);
        }
        Log.e(TAG, "step1 = " + step1);
        Call<BaseBean<String>> bindPhoneOrEmail = RetrofitUtils.getInstance().bindPhoneOrEmail(token, params);
        bindPhoneOrEmail.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        ToastUtil.tosi(ConfirmBindEmailActivity.this, "绑定成功");
                        // Each static reference is nulled after finishing, so a later check does
                        // not act on an activity that is already finished.
                        if (ChangeEmailActivity.mChangeEmailActivity != null) {
                            ChangeEmailActivity.mChangeEmailActivity.finish();
                            ChangeEmailActivity.mChangeEmailActivity = null;
                        }
                        if (NoBindEmailActivity.mNoBindEmailActivity != null) {
                            NoBindEmailActivity.mNoBindEmailActivity.finish();
                            NoBindEmailActivity.mNoBindEmailActivity = null;
                        }
                        if (BindEmailActivity.mBindEamilActivity != null) {
                            BindEmailActivity.mBindEamilActivity.finish();
                            BindEmailActivity.mBindEamilActivity = null;
                        }
                        EmailEvent event = new EmailEvent();
                        event.setEmail(email);
                        EventBus.getDefault().post(event);
                        // Finishes this screen first, then opens a fresh BindEmailActivity
                        // carrying the new address.
                        finish();
                        Intent intent = new Intent(ConfirmBindEmailActivity.this,BindEmailActivity.class);
                        intent.putExtra("email", email);
                        Log.e("TAG", "email = " + email);
                        startActivity(intent);
                    } else {
                        ToastUtil.tosi(ConfirmBindEmailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(ConfirmBindEmailActivity.this, "绑定失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(ConfirmBindEmailActivity.this, "绑定失败:" + t.getMessage());
            }
        });
    }

    private void resend() {
        // Requests a new code for the unmasked email.
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(email, 6);
        sendsms.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                Log.e(TAG, "onResponse");
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "code = " + code);
                    if (code == 0) {
                        ToastUtil.tosi(ConfirmBindEmailActivity.this, "验证邮箱已发送");
                    } else {
                        ToastUtil.tosi(ConfirmBindEmailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(ConfirmBindEmailActivity.this, "验证邮箱发送失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                Log.e(TAG, "onFailure");
                ToastUtil.tosi(ConfirmBindEmailActivity.this, "验证邮箱发送失败：" + t.getMessage());
            }
        });
    }

    // Masks the email: keeps the first four characters and the domain part
    private String dealEmail(String email) {
        String starStr = email.substring(0, 4);
        int end = email.indexOf("@");
        String endStr = email.substring(end, email.length());
        return starStr + "****" + endStr;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Any non-empty input, even a single character, enables the button; no length is checked.
        // The background drawable switches together with clickability, so the look matches the
        // state.
        if (TextUtils.isEmpty(code)) {
            tvConfirmBind.setClickable(false);
            tvConfirmBind.setBackgroundResource(R.drawable.bg_gray_6);
        } else {
            tvConfirmBind.setClickable(true);
            tvConfirmBind.setBackgroundResource(R.drawable.bg_origin_6);
        }
    }
}
