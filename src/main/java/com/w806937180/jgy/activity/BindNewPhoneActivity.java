/*
 * Binds a new phone number in two requests. sendSms asks for an SMS code for the typed number, and
 * bindNewPhone posts the number, the typed code and, when present, the step1 value passed in by
 * the previous screen. The bind button stays off until the code field has text. On a zero result
 * code the screen finishes, closes the earlier screens referenced by static fields, saves the
 * number in preferences and posts a PhoneEvent. Any other outcome shows a toast.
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
import com.w806937180.jgy.event.PhoneEvent;
import com.w806937180.jgy.utils.CountDownTimerUtils;
import com.w806937180.jgy.utils.RegexUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定新的手机号
 */
public class BindNewPhoneActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_bind_new_phone)
    TextView tvBindNewPhone;
    /**
     * Reads and writes the "app_date" preferences, the same file ChangeEmailActivity reads "phone"
     * from.
     */
    SPUtil spUtil;
    /**
     * Value from the previous step, taken from the "step1" intent extra; stays null when the extra
     * is absent.
     */
    String step1;

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_bind_new_phone);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        tvTitle.setText("修改手机号");
        // Starts unclickable; afterTextChanged turns it on only once the code field has text.
        tvBindNewPhone.setClickable(false);
        etCode.addTextChangedListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("step1")) {
                step1 = intent.getStringExtra("step1");
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Replaced by a new timer on each send-code click that passes the phone check.
     */
    CountDownTimerUtils sendSms;

    @Optional
    @OnClick({R.id.iv_back, R.id.tv_send_code, R.id.tv_bind_new_phone})
    public void onClicked(View v) {
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_send_code:
                    String phone = etNewPhone.getText().toString().trim();
                    // Only a number that passes RegexUtils.isMobileExact starts the timer and the
                    // request. The timer starts before the request, so it counts down even if
                    // sending fails.
                    if (RegexUtils.isMobileExact(phone)) {
                        sendSms = new CountDownTimerUtils(60000, 1000, "重新发送", tvSendCode);
                        sendSms.start();
                        sendSms();
                    } else {
                        ToastUtil.tosi(getApplicationContext(), "请输入正确的手机号");
                    }
                    break;
                case R.id.tv_bind_new_phone:
                    bindNewPhone();
                    break;
            }
        }
    }


    private void bindNewPhone() {
        String token = spUtil.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        // Both fields are read at submit time, so editing the phone after the code was sent binds
        // the edited number.
        params.put("newPhone", etNewPhone.getText().toString());
        params.put("vcode", etCode.getText().toString());
        // step1 is sent only when non-empty, so a launch without the extra posts just newPhone and
        // vcode.
        if (!TextUtils.isEmpty(step1)) {
            params.put("step1", step1);
        }
        Log.e(TAG, "step1 = " + step1);

        Call<BaseBean<String>> bindPhoneOrEmail = RetrofitUtils.getInstance().bindPhoneOrEmail(token, params);
        bindPhoneOrEmail.enqueue(new retrofit2.Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                // Retrofit gives a null body for a non-2xx status, and that is reported as a bind
                // failure. A body with a non-zero code shows the server's errmsg instead.
                if (body != null) {
                    int code = body.getCode();
                    Log.e("sms", "code = " + code + ", error  = " + body.getErrmsg());
                    if (code == 0) {
                        ToastUtil.tosi(getApplicationContext(), "修改成功");
                        BindNewPhoneActivity.this.finish();
                        // Also finishes the earlier screen of either flow if it is still alive, then
                        // drops its static reference.
                        if (WithEmailModifyPwdActivity.mWithEmailModifyPhoneActivity != null) {
                            WithEmailModifyPwdActivity.mWithEmailModifyPhoneActivity.finish();
                            WithEmailModifyPwdActivity.mWithEmailModifyPhoneActivity = null;
                        }
                        if (WithPhoneModifyPhoneActivity.mWithPhoneModifyPhoneActivity != null) {
                            WithPhoneModifyPhoneActivity.mWithPhoneModifyPhoneActivity.finish();
                            WithPhoneModifyPhoneActivity.mWithPhoneModifyPhoneActivity = null;
                        }
                        // Saved under "phone" in "app_date", where ChangeEmailActivity's getPhone
                        // reads it, and then posted as a PhoneEvent to any EventBus subscribers.
                        spUtil.putString("phone", etNewPhone.getText().toString());
                        PhoneEvent event = new PhoneEvent();
                        event.setPhone(etNewPhone.getText().toString());
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(getApplicationContext(), "绑定失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(getApplicationContext(), "绑定失败：" + t.getMessage());
            }
        });
    }


    /**
     * Requests an SMS code for the typed number with type argument 6. On success the returned data
     * is only logged and nothing is kept locally; the typed code reaches the server later as vcode
     * in bindNewPhone.
     */
    private void sendSms() {
        Call<BaseBean<String>> sendsms = RetrofitUtils.getInstance().sendsms(etNewPhone.getText().toString(), 6);
        sendsms.enqueue(new retrofit2.Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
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
                ToastUtil.tosi(getApplicationContext(), "验证码发送失败" + ": " + t.getMessage());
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
     * Watches only etCode. An empty code disables the bind button and sets the gray background;
     * any text enables it and switches to the other drawable.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String verificationCode = s.toString();
        if (TextUtils.isEmpty(verificationCode)) {
            tvBindNewPhone.setClickable(false);
            tvBindNewPhone.setBackgroundResource(R.drawable.bg_gray_6);
        } else {
            tvBindNewPhone.setClickable(true);
            tvBindNewPhone.setBackgroundResource(R.drawable.bg_origin_6);
        }
    }
}
