/*
 * Drives the sign-in screen, which has two routes: account and password, or WeChat authorisation.
 * The password route posts the credentials and device IMEI. On success it keeps the token from the
 * response header and the user key, fetches an IM token, posts a LoginEvent, registers the user
 * key for push, and closes. The WeChat route sends an SDK auth request and, on a later resume,
 * reads the openid and unionid stored in the "app_date" preferences to ask the server whether the
 * WeChat account is bound. Login state, token, expiry and user key all go through that same
 * preferences file.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.base.NewUserBean;
import com.w806937180.jgy.bean.Codebean;
import com.w806937180.jgy.bean.WXLoginBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.StatusBarUtils;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The editor-action listener is attached to both input fields but does no work of its own.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText mAccount;
    private EditText mPwd;
    private ImageView mClose;
    private TextView mRegist;
    private Button mLogin;
    /**
     * Sent with the register screen launch; onActivityResult reacts only to the returned result
     * code, not to this value.
     */
    private int REQUEST_CODE = 1;
    private TextView mForgetPwd;
    private TextView mWxLogin;
    private String strAccount;
    private String strPwd;
    /**
     * Set from the "authentication" response header in getNetDate and read by getimToken, so it
     * must be assigned before that call.
     */
    private String mToken;
    String IMToken;
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static LoginActivity loginActivity;
    SPUtil spUtil;
    /**
     * Token from the last successful bind check in isBind; it is also stored under "login_data"
     * when the account still needs binding.
     */
    public static String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);
        StatusBarUtil.setColor(this, Color.WHITE,50);
        MyActivityManager.getInstance().pushOneActivity(this);
        // Every preference read and write on this screen uses this "app_date" file, including the
        // separate instance built in isBind.
        spUtil = new SPUtil(this,"app_date");
        StatusBarUtils.StatusBarLightMode(this);
        loginActivity = this;
        mRegist = (TextView) findViewById(R.id.tv_register);
        mRegist.setOnClickListener(this);
        mAccount = (EditText) findViewById(R.id.et_account_phone_number);
        mAccount.setOnClickListener(this);
        mAccount.setOnEditorActionListener(this);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        mPwd.setOnClickListener(this);
        mPwd.setOnEditorActionListener(this);
        mLogin = (Button) findViewById(R.id.btn_login);
        mLogin.setOnClickListener(this);
        mForgetPwd = ((TextView) findViewById(R.id.tv_forget_pwd));
        mForgetPwd.setOnClickListener(this);
        mWxLogin = (TextView) findViewById(R.id.tv_wx_login);
        mWxLogin.setOnClickListener(this);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this,getClass().getSimpleName());
        // Each of the three flags defaults to the value that skips the bind check, so a fresh
        // install with no stored openid does nothing here.
        String openid = spUtil.getString("openid", "");
        boolean isLogin = spUtil.getBoolean("islogin", false);
        boolean isBindBack = spUtil.getBoolean("bind_back", false);
        Log.e("TAG","openid = "+openid+", isLOgin = "+isLogin+", isBindBack = "+isBindBack);
        // Runs only when an openid is stored, the user is not logged in, and this check has not
        // run yet. Example: openid "x", islogin false, bind_back false starts the check, and later
        // resumes see bind_back true and skip it.
        if(!"".equals(openid) && !isLogin && ! isBindBack){
            //微信回调成功，未登陆
            isBind();
            // Set as soon as the request is queued, before any reply arrives, so a failed request
            // is not retried on the next resume.
            spUtil.putBoolean("bind_back",true);
            //处理后，自动查询即可
            spUtil.putBoolean("wx_back",false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard action to the default editor handling.
        return false;
    }

    /**
     * Asks the server whether the stored WeChat identity is bound, and either completes the login
     * or forwards to the binding screen.
     */
    private void isBind() {
        Log.e("wx","isBind");
        // A local instance over the same "app_date" file; the response callback below uses this
        // one, not the field.
        SPUtil spUtil = new SPUtil(this, "app_date");
        String userPk = spUtil.getString("userPk", "");
        String nickname = spUtil.getString("nickname", "");
        String unionid = spUtil.getString("unionid", "");
        String openid = spUtil.getString("openid", "");
        String headimgurl = spUtil.getString("headimgurl", "");


        // The server receives the openid under "Weixin" and the unionid under "WeixinExt".
        Map<String, Object> map = new HashMap<>();
        map.put("Weixin", openid);
        map.put("WeixinExt", unionid);
        Call<Codebean> call2 = RetrofitUtils.getInstance().getCode(map);
        call2.enqueue(new retrofit2.Callback<Codebean>() {
            @Override
            public void onResponse(Call<Codebean> call, final Response<Codebean> response) {
                Codebean codebean = response.body();
                if(codebean != null){
                    int code = codebean.getCode();
                    String errMessage = codebean.getErrmsg();
                    Log.e("wx","isBind code = "+ code);
                    if (0 == code) {
                        Codebean.DataBean dataBean = codebean.getData();
                        // The login flag counts only when a data block is present, so a null data
                        // block becomes false before the branch below.
                        boolean login = dataBean != null && dataBean.isLogin();
                        Log.e("wx","isBind code = "+dataBean);
                        if(dataBean != null){
                            // The token is saved even when the account is not bound yet, so the
                            // binding screen can find it under "login_data".
                            data = dataBean.getToken();
                            // Bound account: mark logged in, keep the token and user key with a
                            // fresh expiry, tell the home screen, and close.
                            if(login){
                                spUtil.putBoolean("islogin", login);
                                String userPk = dataBean.getUserPK();
                                String token = dataBean.getToken();
                                saveDate(token,userPk);
                                //发消息给主页
                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.setLogin(true);
                                EventBus.getDefault().post(loginEvent);
                                finish();
                            }else{
                                // Unbound account: this screen stays open under BindWxActivity
                                // rather than finishing.
                                spUtil.putString("login_data",data);
                                Intent intent = new Intent(LoginActivity.this, BindWxActivity.class);
                                startActivity(intent);
                            }
                        }else {
                            ToastUtil.tosi(LoginActivity.this,"微信登录失败");
                        }
                    }else{
                        ToastUtil.tosi(LoginActivity.this,errMessage);
                    }
                }else{
                    // An empty body only gets a log line, with no toast.
                    Log.e("wx","data is null");
                }

            }

            @Override
            public void onFailure(Call<Codebean> call, Throwable t) {
                //error
                Log.e("wx","data is null error = "+t.getMessage());
                ToastUtil.tosi(LoginActivity.this,"微信登录失败 :"+t.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this,getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back or by the close icon both return result code 121 with an empty intent.
        Intent intent = new Intent();
        setResult(121,intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                Intent intent = new Intent();
                setResult(121,intent);
                finish();
                break;
            case R.id.btn_login:
                strAccount = mAccount.getText().toString();
                strPwd = mPwd.getText().toString();
                // Fields that are blank or only spaces are rejected before any request, account
                // first and then password.
                if (strAccount.trim().toString().equals("")) {
                    ToastUtil.tosi(this, "用户名不能为空,请重新输入");
                } else if (strPwd.trim().toString().equals("")) {
                    ToastUtil.tosi(this, "密码不能为空,请重新输入");
                } else {
                    // The button stays disabled for 2000 ms whatever the outcome, which stops
                    // repeated taps from sending more login requests.
                    mLogin.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLogin.setClickable(true);
                        }
                    }, 2000);
                    //网络验证
                    getNetDate();
                }
                break;
            case R.id.tv_register:
                Intent intent2 = new Intent(this, RegistActivity.class);
                startActivityForResult(intent2, REQUEST_CODE);
                overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.tv_forget_pwd:
                Intent intent3 = new Intent(this, FrogetPwdActivity.class);
                startActivity(intent3);
                //伸缩
                overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                break;
            case R.id.tv_wx_login:
                // ZWFApplication.api is used to check for the installed client before any request
                // is sent.
                if (!ZWFApplication.api.isWXAppInstalled()) {
                    ToastUtil.tosi(this, "您未安装微信！");
                } else {
                    // The reply to this request comes back outside this screen; the resulting
                    // openid is picked up from preferences in onResume.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "zhifang_wx_login";
                    ZWFApplication.api.sendReq(req);
                    // Disabled for 4000 ms to stop repeated authorisation requests.
                    mWxLogin.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWxLogin.setClickable(true);
                        }
                    }, 4000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the credentials, and on success stores the session, starts the IM token fetch,
     * notifies listeners and closes the screen.
     */
    private void getNetDate() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Token token = retrofit.create(Token.class);
        // Every value goes in as a query parameter: account, password, the IMEI held by
        // ZWFApplication, type 1 and loginType 2.
        Call<NewUserBean> call = token.getResponse(strAccount, strPwd, ZWFApplication.IMEI,1,2);
        Log.e("TAG", "IMEI = " + ZWFApplication.IMEI);
        call.enqueue(new retrofit2.Callback<NewUserBean>() {
            @Override
            public void onResponse(Call<NewUserBean> call, Response<NewUserBean> response) {
                NewUserBean body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        // a missing data block falls through to the login failure toast
                        int userType = body.getData() != null ? body.getData().getUserType() : 1;
                        // Only user type 1 may sign in here; any other type gets the
                        // enterprise-account toast and stays on this screen.
                        if(userType == 1){
                            NewUserBean.DataBean data = body.getData();
                            if (data != null) {
                                Headers headers = response.headers();

                                // The session token comes from the "authentication" response
                                // header, not from the body.
                                mToken = headers.get("authentication");
                                String userPk = response.body().getData().getPk();
                                saveDate(mToken,userPk);
                                Log.e("TAG", "mToken received");

                                // Must follow the mToken assignment above, because the IM token
                                // request sends mToken as its header.
                                getimToken();
                                //发消息给主页
                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.setLogin(true);
                                EventBus.getDefault().post(loginEvent);
                                //信鸽多账号推送
                                //登录注册接口调用
                                XGPushManager.registerPush(getApplicationContext(),userPk, new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        Log.e("TAG", "注册成功，设备token为：" + data + ", flag = "+flag+", imei = "+ZWFApplication.IMEI);
                                    }
                                    @Override
                                    public void onFail(Object data, int errCode, String msg) {
                                        Log.e("TAG", "注册失败，错误码：" + errCode + ",错误信息：" + msg + ", data = "+data);
                                    }
                                });
                                // Called straight after queuing the IM token and push requests, so
                                // their callbacks can run after the screen has closed.
                                finish();
                            } else {
                                ToastUtil.tosi(LoginActivity.this, "登录失败");
                            }
                        }else{
                            ToastUtil.tosi(LoginActivity.this, "该账号为企业账号，请换个账号");
                        }
                    } else {
                        ToastUtil.tosi(LoginActivity.this, body.getErrmsg());
                    }

                } else {
                    ToastUtil.tosi(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onFailure(Call<NewUserBean> call, Throwable t) {
                ToastUtil.tosi(LoginActivity.this, "登录失败:"+t.getMessage());
            }
        });
    }

    /**
     * Retrofit interface for the password login POST to "/login.api".
     */
    interface Token {
        @POST("/login.api")
        Call<NewUserBean> getResponse(@Query("username") String username, @Query("password") String password, @Query("device") String device, @Query("type")int type, @Query("loginType")int loginType);
    }

    /**
     * Fetches the IM token with the session token and stores it under "im_token"; a network
     * failure is ignored.
     */
    private void getimToken() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        GetIMtToken getIMtToken = retrofit.create(GetIMtToken.class);
        Call<WXLoginBean> call = getIMtToken.getIMToken(mToken);
        call.enqueue(new retrofit2.Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                WXLoginBean wxLoginBean = response.body();
                if (wxLoginBean != null) {
                    int code = wxLoginBean.getCode();
                    if (code == 0) {
                        IMToken = wxLoginBean.getData();
                        Log.e("TAG", "111111 IMToken received");
                        // Written through the field preferences, so the value is still stored
                        // after finish has run.
                        spUtil.putString("im_token", IMToken);
                    } else {
                        ToastUtil.tosi(LoginActivity.this, wxLoginBean.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {

            }
        });

    }

    /**
     * Retrofit interface for the IM token GET, which carries the session token in the
     * "authentication" header.
     */
    interface GetIMtToken {
        @GET("/message/getimtoken.api")
        Call<WXLoginBean> getIMToken(@Header("authentication") String token);
    }

    /**
     * Stores the token and an expiry stamp one week ahead, and keeps the user key only when it is
     * not empty.
     */
    private void saveDate(String strToken, String userPk) {
        Date date = new Date();
        long time = date.getTime();
        Log.e("TAG", "token saved");

        // token expires one week after login
        long overdue = time + 7 * 24 * 3600 * 1000;

        // Any earlier token is overwritten on each successful login.
        spUtil.putString("token", strToken);
        // Despite the key name, this holds the expiry time, not the login time. Example: a login
        // at time 1,000,000 ms stores 1,000,000 + 604,800,000 = 605,800,000.
        spUtil.putLong("token_register_time", overdue);
        // An empty or null user key leaves any previously stored "userPk" in place.
        if(!TextUtils.isEmpty(userPk)){
            spUtil.putString("userPk",userPk);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 fills the account field from the "account" extra, whichever request
        // produced it.
        if (resultCode == 2) {
            mAccount.setText(data.getStringExtra("account"));
        }
    }
}
