/*
 * Shows the bound email address in masked form and leads into the email-change flow. The address
 * comes from the "email" intent extra, passes through dealEmail and is shown in tvEmail. The back
 * icon closes the screen and the change row opens ChangeEmailActivity. A static field points at
 * the live instance from initView until onDestroy.
 */
package com.w806937180.jgy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;

public class BindEmailActivity extends BaseActivity {

    public static Activity mBindEamilActivity;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_emial)
    TextView tvEmail;

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_bind_email);
    }

    @Override
    protected void initView() {
        mBindEamilActivity = this;
        tvTitle.setText("绑定邮箱");
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("email")){
                String email = intent.getStringExtra("email");
                String strEmail = dealEmail(email);
                tvEmail.setText(strEmail);
            }
        }
    }

    private String dealEmail(String email) {
        String starStr = email.substring(0, 4);
        int end = email.indexOf("@");
        String endStr = email.substring(end, email.length());
        return starStr + "****" + endStr;
    }

    @Override
    protected void initData() {

    }

    @Optional
    @OnClick({R.id.iv_back, R.id.rl_change_email})
    public void onClicked(View v) {
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_change_email:
                    Intent intent = new Intent(BindEmailActivity.this, ChangeEmailActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBindEamilActivity != null) {
            mBindEamilActivity = null;
        }
    }
}
