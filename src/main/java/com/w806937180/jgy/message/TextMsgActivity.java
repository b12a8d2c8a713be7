/*
 * Shows one text message. initView takes the saved token and the message PK from the launching
 * intent. initData sends both to readMessage, and its response fills the time and content views.
 */
package com.w806937180.jgy.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.BaseActivity;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.ReadMsgBean;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextMsgActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;


    private String mToken;
    SPUtil spUtil;
    /**
     * Stays null if the intent carries no message_pk extra; readMsg sends it either way.
     */
    private String mMsgPk;
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_text_msg);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        tvTitle.setText("消息");
        mToken = spUtil.getString("token", "");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("message_pk")) {
            mMsgPk = intent.getStringExtra("message_pk");
        }

    }

    @Override
    protected void initData() {
        readMsg();
    }

    private void readMsg() {

        Call<BaseBean<ReadMsgBean>> call = RetrofitUtils.getInstance().readMessage(mToken, mMsgPk);
        call.enqueue(new Callback<BaseBean<ReadMsgBean>>() {
            @Override
            public void onResponse(Call<BaseBean<ReadMsgBean>> call, Response<BaseBean<ReadMsgBean>> response) {
                BaseBean<ReadMsgBean> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        ReadMsgBean data = body.getData();
                        String time = data.getSendTime();
                        // Drops the last three characters of the send time, so it needs at least
                        // three; for example, a 19-character value shows its first 16 characters.
                        tvTime.setText(time.substring(0,time.length()-3));
                        tvContent.setText(data.getContent());
                    } else {
                        // A non-zero code shows the server's error message as a toast and leaves
                        // the views as they were.
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                }
            }

            // A network failure is ignored, so the time and content views stay unchanged.
            @Override
            public void onFailure(Call<BaseBean<ReadMsgBean>> call, Throwable t) {

            }
        });
    }

    @OnClick(R.id.iv_back)
    @Optional
    public void onClicked(View v) {
        // The back button closes the screen only when fastClick from BaseActivity returns true.
        if (fastClick()) {
            finish();
        }
    }
}
