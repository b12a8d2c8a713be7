/*
 * Shows the saved phone number with its middle masked and offers two ways to change it: by phone
 * verification, or by email if an email is saved. Values come from the "app_date" preferences. A
 * PhoneEvent from EventBus saves the new number and updates the masked text. The activity
 * registers for EventBus in initView and unregisters in onDestroy.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.event.PhoneEvent;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_with_email)
    RelativeLayout rlWithEmail;
    @BindView(R.id.rl_with_phone)
    RelativeLayout rlWithPhone;
    private String token;
    String mPhone;

    SPUtil spUtil;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        mTitle.setText("修改手机号码");
        mPhone = spUtil.getString("phone", "");
        if (mPhone.length() >= 7) {
            // Masks characters 3 to 6, so "12345678901" becomes "123****8901". A shorter stored
            // value is shown as it is.
            mPhone = mPhone.substring(0, 3) + "****" + mPhone.substring(7, mPhone.length());
        }
        tvPhone.setText(mPhone);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        token = spUtil.getString("token", "");
    }

    @Optional
    @OnClick({R.id.iv_back, R.id.rl_with_phone, R.id.rl_with_email})
    public void onViewClick(View v) {
        // Clicks are ignored whenever the inherited fastClick check returns false, so repeated
        // taps do nothing.
        if (!fastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_with_phone:
                Intent it_phone = new Intent(this, WithPhoneModifyPhoneActivity.class);
                startActivity(it_phone);
                break;
            case R.id.rl_with_email:
                String email = spUtil.getString("email", "");
                // The email route needs a saved email; otherwise it shows a toast and opens
                // nothing.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.tosi(this, "您还未绑定邮箱");
                    return;
                }
                Intent it_email = new Intent(this, WithEmailModifyPwdActivity.class);
                startActivity(it_email);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneChange(PhoneEvent phoneChangeInfo) {
        String phone = phoneChangeInfo.getPhone();
        // A null or empty phone is ignored, and the stored number stays as it was.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Saved so the screen shows the new number the next time it opens.
        spUtil.putString("phone", phone);
        // Masks the new number the same way initView does, for example "12345678901" becomes
        // "123****8901".
        String str_phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        tvPhone.setText(str_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
