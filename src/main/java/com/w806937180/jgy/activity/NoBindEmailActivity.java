/*
 * Collects an email to bind, checks its format, and asks the server to send a verification email.
 * On success it opens ConfirmBindEmailActivity with the email and the "step1" extra it was started
 * with. Through its TextWatcher methods, the next button is clickable only while the field holds
 * text. A public static field holds the running instance until onDestroy clears it, so code
 * outside the class can reach it.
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

import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.utils.RegexUtils;
import com.w806937180.jgy.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 无绑定邮箱界面
 */
public class NoBindEmailActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    String step1;
    /**
     * Set in initView and cleared in onDestroy.
     */
    public static Activity mNoBindEmailActivity;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_no_bind_email);
    }

    @Override
    protected void initView() {
        tvTitle.setText("邮箱绑定");
        etEmail.addTextChangedListener(this);
        mNoBindEmailActivity = this;
        // The field starts empty, so the button starts disabled until afterTextChanged enables it.
        tvNextStep.setClickable(false);

        Intent intent = getIntent();
        // step1 is optional. Without the extra it stays null, and null is passed on to the confirm
        // screen.
        if (intent != null && intent.hasExtra("step1")) {
            step1 = intent.getStringExtra("step1");
        }
        Log.e(TAG, "step1 = "+step1);
    }

    @Override
    protected void initData() {

    }

    @Optional
    @OnClick({R.id.iv_back, R.id.tv_next_step})
    public void onClicked(View v) {
        if (!fastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next_step:
                String email = etEmail.getText().toString().trim();
                // The trimmed text must pass RegexUtils.isEmail; otherwise a toast is shown and no
                // request is made.
                if (!RegexUtils.isEmail(email)) {
                    ToastUtil.tosi(this, "请输入正确的邮箱");
                    return;
                }

                nextStep();
                break;
            default:
                break;
        }
    }

    private void nextStep() {
        // The email is read again from the field rather than reused from the checked value. The
        // second argument is passed through as it is.
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(etEmail.getText().toString().trim(), 6);
        sendsms.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                Log.e(TAG, "onResponse");
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "code = " + code);
                    // Code 0 opens the confirm screen. Another code shows the server's message,
                    // and a null body shows a generic failure toast.
                    if (code == 0) {
                        ToastUtil.tosi(NoBindEmailActivity.this, "验证邮箱已发送");
                        Intent intent = new Intent(NoBindEmailActivity.this, ConfirmBindEmailActivity.class);
                        // The field is read when the response arrives, so it holds whatever text
                        // is in the field at that moment.
                        intent.putExtra("email", etEmail.getText().toString().trim());
                        intent.putExtra("step1", step1);
                        Log.e(TAG, "step1 = " + step1);
                        startActivity(intent);
                    } else {
                        ToastUtil.tosi(NoBindEmailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(NoBindEmailActivity.this, "验证邮箱发送失败");
                }

            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                Log.e(TAG, "onFailure");
                ToastUtil.tosi(NoBindEmailActivity.this, "验证邮箱发送失败：" + t.getMessage());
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
        String email = s.toString();

        // Any text, even only spaces, enables the button. For example, "   " enables it, but
        // onClicked trims it to "" and the email check then rejects it.
        if (TextUtils.isEmpty(email)) {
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
        // Clears the static reference so it does not keep pointing at a destroyed activity.
        if (mNoBindEmailActivity != null)
            mNoBindEmailActivity = null;
    }
}
