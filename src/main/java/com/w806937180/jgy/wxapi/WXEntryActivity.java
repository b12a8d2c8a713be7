/*
 * Receives WeChat SDK callbacks after a login or share started elsewhere in the app. For a granted
 * login it trades the returned code for an access token, then fetches the user profile with that
 * token. It then saves nickname, unionid, openid and avatar URL to app_date and sets two return
 * flags before closing. The two network steps are nested Retrofit callbacks, so the profile
 * request starts only after the token response arrives. Shares, cancellations and denials show a
 * toast and close.
 */
package com.w806937180.jgy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.w806937180.jgy.activity.ZWFApplication;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.bean.Codebean;
import com.w806937180.jgy.bean.WXTokenBean;
import com.w806937180.jgy.bean.WXUserInfoBean;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static WXEntryActivity wxEntryActivity;
    /**
     * Static, so the token from the last login outlives this activity instance and other classes
     * can read it.
     */
    public static String access_token;
    public static String data;
    /**
     * Compared against resp.getType() to tell an auth response from a share response.
     */
    private final static int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private final static int RETURN_MSG_TYPE_SHARE = 2; //分享
    private String nickname;
    private String unionid;
    private String openid;
    private String headimgurl;
    private int loginType;

    private interface WXApiGetToken {

        /**
         * Each path starts with a slash, so Retrofit resolves it against the host root and drops
         * any path in the base URL.
         */
        @GET("/sns/oauth2/access_token")
        Call<WXTokenBean> getToken(@Query("appid") String appId,
                                   @Query("secret") String secret,
                                   @Query("code") String code,
                                   @Query("grant_type") String grantType);

        @GET("/sns/userinfo")
        Call<WXUserInfoBean> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

        /**
         * Every field is sent as a URL query parameter even on this POST; there is no request
         * body.
         */
        @POST("/weixin/saveLoginInfo.api")
        Call<Codebean> getCode(@Query("nickname") String nickname,
                               @Query("unionid") String unionid,
                               @Query("openid") String openid,
                               @Query("loginType") int loginType,
                               @Query("headimgurl") String headimgurl,
                               @Query("userPk") String userPk);

    }


    private String code;


    /**
     * The jgy.wx system property can override the base URL; otherwise the default host is used.
     */
    private String BaseUrl = System.getProperty("jgy.wx", "https://api.weixin.qq.com");
    private String appid = "YOUR_WECHAT_APP_ID";
    private String app_secret = "YOUR_WECHAT_APP_SECRET";
    private String grant_type = "authorization_code";


    /**
     * Field initializers run in declaration order, so BaseUrl is already set when this builder
     * runs; placing this above BaseUrl would pass null to baseUrl, which throws.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    WXApiGetToken wxApiGetToken = retrofit.create(WXApiGetToken.class);
    private ViewPager mContentVP;
    private ArrayList<BasePager> mBasePagers;
    private ArrayList<String> mTitleList;

    private TabLayout mTabPagerTitle;
    private String device;
    private ImageView mBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the launch intent and calls onReq or onResp on this handler; no
        // content view is ever set, so the activity shows nothing of its own.
        ZWFApplication.api.handleIntent(this.getIntent(), this);

    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAG", "resp.errStr +" + resp.errStr);
        Log.e("TAG", "错误码 : " + resp.errCode);
        // Only OK, cancel and denied are handled; any other error code matches no case, so no
        // toast appears and the activity is not finished here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                switch (resp.getType()) {
                    // The cast to SendAuth.Resp relies on type 1 being an auth response; the code
                    // is exchanged immediately.
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,立马再去请求access_token
                        code = ((SendAuth.Resp) resp).code;
                        String state = ((SendAuth.Resp) resp).state;
                        Log.e("TAG", "state = " + state);

                        // Step one trades the code for a token using the app id, secret and the
                        // authorization_code grant.
                        Call<WXTokenBean> call = wxApiGetToken.getToken(appid, app_secret, code, grant_type);
                        call.enqueue(new Callback<WXTokenBean>() {
                            @Override
                            public void onResponse(Call<WXTokenBean> call, Response<WXTokenBean> response) {
                                // An error status has no body; it goes as a failure does.
                                if (response.body() == null) {
                                    return;
                                }
                                // The token goes to the static field and openid to the instance
                                // field; both feed the profile request below.
                                access_token = response.body().getAccess_token();
                                openid = response.body().getOpenid();
                                Log.e("TAG", "openid = " + openid);

                                //获取用户信息
                                Call<WXUserInfoBean> call1 = wxApiGetToken.getUserInfo(access_token, openid);
                                // Step two runs inside step one's callback because it needs that
                                // token and openid.
                                call1.enqueue(new Callback<WXUserInfoBean>() {
                                    @Override
                                    public void onResponse(Call<WXUserInfoBean> call, Response<WXUserInfoBean> response) {
                                        WXUserInfoBean bean = response.body();
                                        if (bean == null) {
                                            return;
                                        }
                                        // openid is overwritten with the profile's value before
                                        // saving.
                                        nickname = bean.getNickname();
                                        unionid = bean.getUnionid();
                                        openid = bean.getOpenid();
                                        headimgurl = bean.getHeadimgurl();
                                        loginType = 2;
                                        saveWxData(nickname, unionid, openid, headimgurl);
                                        // finish only schedules the close, so the preference
                                        // writes after it still run on this instance.
                                        finish();
                                        SPUtil spUtil = new SPUtil(WXEntryActivity.this, "app_date");
                                        // Marks this return as coming from the login flow:
                                        // bind_back false, wx_back true.
                                        spUtil.putBoolean("bind_back", false);
                                        spUtil.putBoolean("wx_back", true);
                                    }

                                    @Override
                                    public void onFailure(Call<WXUserInfoBean> call, Throwable t) {

                                    }
                                });
                            }

                            // A failure at either step, like a null body, saves nothing and leaves
                            // the activity open.
                            @Override
                            public void onFailure(Call<WXTokenBean> call, Throwable t) {

                            }
                        });
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        // A share response needs no further request, so it closes right after the
                        // toast.
                        ToastUtil.tosi(this, "微信分享成功");
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // Cancel and deny differ only in the code; each picks its message by response
                // type, so every type other than share counts as a login.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    ToastUtil.tosi(this, "分享失败");
                } else {
                    ToastUtil.tosi(this, "登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    ToastUtil.tosi(this, "分享失败");
                } else {
                    ToastUtil.tosi(this, "登录失败");
                }
                finish();
                break;
        }

    }

    /**
     * Each call overwrites the four profile keys left by an earlier login.
     */
    private void saveWxData(String nickName, String unionId, String openId, String headImg) {
        SPUtil spUtil = new SPUtil(this, "app_date");
        spUtil.putString("nickname", nickName);
        spUtil.putString("unionid", unionId);
        spUtil.putString("openid", openId);
        spUtil.putString("headimgurl", headImg);
    }

    //保存token及其过期时间
    private void saveDate(String strToken, String userPk) {
        SPUtil spUtil = new SPUtil(this, "app_date");
        Date date = new Date();
        long time = date.getTime();
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, computed as an int; it fits below
        // Integer.MAX_VALUE, so adding it to the long time is exact. Raising the day count past 24
        // would overflow before widening.
        long overdue = time + 7 * 24 * 60 * 60 * 1000; //token过期时间
        spUtil.putString("token", strToken);
        // The key named token_register_time holds the expiry instant, now plus seven days, not the
        // time of registration.
        spUtil.putLong("token_register_time", overdue);
        spUtil.putString("userPk", userPk);
    }


}
