/*
 * Hosts HTML5 pages in an external web container and connects named page events to native screens,
 * WeChat login and sharing, logout, and an IM chat about a job. onCreate registers every page
 * listener and the EventBus subscription. Results go back to the page through sendEventToHtml5:
 * phone and email changes arrive as EventBus events, and login and company data are read from the
 * "app_date" preferences each time a page starts. The chatWithCompany event stores userPk and
 * jobPk in fields, then runs a chain of calls: startPrivateChat fetches the IM user, getJobDetail
 * fetches the job and builds a card message, and privateChat opens the conversation and inserts
 * the card. onResume finishes a WeChat login when an openid and the wx_back flag are present in
 * preferences.
 */
package com.w806937180.jgy.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.openapi.Html5EventListener;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.Codebean;
import com.w806937180.jgy.bean.IMUserInfoBean;
import com.w806937180.jgy.bean.JobDetailsBean;
import com.w806937180.jgy.event.EmailEvent;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.PhoneEvent;
import com.w806937180.jgy.rong.message.JobInfoMessage;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.utils.Util;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SuperWebViewActivity extends ExternalActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Action of the broadcast sent when the page fires closeAssessWin.
     */
    public static final String action = "my.broadcast.action";
    /**
     * Permission checked by isHaseWriteStorge and requested in onCreate with request code 1.
     */
    private String WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private ViewGroup contentView;
    /**
     * Assigned the instance being created in onCreate, so other code can reach the most recent one
     * statically.
     */
    public static SuperWebViewActivity superWebViewActivity;

    /**
     * Set from a non-empty "userPk" extra, and overwritten by chatWithCompany's publishPk.
     * startPrivateChat looks up the IM user with it, and getJobDetail puts it on the job card.
     */
    private String userPk;
    /**
     * Set from the "jobPublishPk" extra and overwritten by chatWithCompany; getJobDetail fetches
     * the job with this key.
     */
    private String jobPk;

    /**
     * Preferences named "app_date", created in onCreate. Page handlers and network callbacks use
     * it for the token, email, WeChat ids, invite code and the inserted message id.
     */
    SPUtil spUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result code 111 is set before anything else, so the starting activity receives it
        // however this screen closes, unless it is set again later.
        setResult(111);
        // Registered at creation so PhoneEvent and EmailEvent reach this screen while it lives;
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        spUtil = new SPUtil(this, "app_date");

        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // Pushes this activity onto MyActivityManager's stack.
        MyActivityManager.getInstance().pushOneActivity(this);

        // Only a non-empty extra is taken, so an empty or missing extra leaves userPk null until
        // the page supplies one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userPk"))){
            userPk = getIntent().getStringExtra("userPk");
        }
        Log.e("TAG", "userpk = " + userPk);
        superWebViewActivity = this;
        // Read without a check; a missing extra leaves jobPk null until chatWithCompany sets it.
        jobPk = getIntent().getStringExtra("jobPublishPk");
        Log.e("TAG", "jobpk" + jobPk);
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // The ARGB colour has alpha 0x01, so the content root is almost fully transparent behind
        // the page.
        contentView.setBackgroundColor(Color.parseColor("#01ffffff"));

        // The user's answer returns through onRequestPermissionsResult, which EasyPermissions
        // turns into onPermissionsGranted or onPermissionsDenied with request code 1.
        if (!isHaseWriteStorge()){
            EasyPermissions.requestPermissions(this, "需要该权限存储信息", 1, WRITE_STORAGE);
        }

        // Each listener binds an event name the page can fire to a handler; the payload arrives as
        // the Object argument and is cast to JSONObject where fields are read.
        addH5EventListener(new Html5EventListener("openSetPhone") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                JSONObject object = (JSONObject)o;
                // Opens the phone change screen; onPhoneChange passes any PhoneEvent back to the
                // page.
                Intent intent = new Intent(getApplicationContext(), ModifyPhoneActivity.class);
                startActivity(intent);
            }
        });
        addH5EventListener(new Html5EventListener("openSetEmail") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                JSONObject data = (JSONObject) o;
                Log.e("SuperWebViewActivity", "openSetEmail");
                // A non-empty email opens BindEmailActivity with the address. An empty string or a
                // missing key opens NoBindEmailActivity. A JSON error is only logged, and no
                // screen opens.
                if (data.has("email")) {
                    Log.e("SuperWebViewActivity", "has email");
                    try {
                        String email = data.getString("email");
                        if (!TextUtils.isEmpty(email)){
                            Intent intent = new Intent(getApplicationContext(), BindEmailActivity.class);
                            intent.putExtra("email", email);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getApplicationContext(), NoBindEmailActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("SuperWebViewActivity", "has email : " + e.getMessage());
                    }
                }else {
                    Intent intent = new Intent(getApplicationContext(), NoBindEmailActivity.class);
                    startActivity(intent);
                }
            }
        });
        addH5EventListener(new Html5EventListener("TdPageCount") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                JSONObject data = (JSONObject) o;
                // Runs only when the payload has "type"; a missing "pageName" throws
                // JSONException, which is caught and printed.
                if (data.has("type")) {
                    try {
                        String pageName = data.getString("pageName");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addH5EventListener(new Html5EventListener("openCompanyCard") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                JSONObject data = (JSONObject) o;
                // All five getString calls must succeed. A missing key throws before
                // startActivity, so the card screen does not open. The local userPk hides the
                // field, which stays unchanged.
                if (data.has("type")) {
                    try {
                        String type = data.getString("type");
                        String scale = data.getString("scale");
                        String address = data.getString("address");
                        String userPk = data.getString("userPk");
                        String company_name = data.getString("company_name");
                        Intent intent = new Intent(SuperWebViewActivity.this, CompanyCardActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("scale", scale);
                        intent.putExtra("address", address);
                        intent.putExtra("userPk", userPk);
                        intent.putExtra("company_name", company_name);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        addH5EventListener(new Html5EventListener("openJobDtail") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                JSONObject data = (JSONObject) o;
                Log.e("SuperWebViewActivity", "openJobDtail");
                // All four keys must be present and the distance a number. A missing key or a
                // distance that is not a number is caught, and the detail screen does not open.
                if (data.has("jobPublishPk")) {
                    try {
                        // This local jobPk hides the field, so opening a job detail does not
                        // change the job used by chatWithCompany.
                        String jobPk = data.getString("jobPublishPk");
                        String userId = data.getString("userId");
                        String distance = data.getString("distance");
                        String userName = data.getString("userName");
                        Log.e("SuperWebViewActivity", "openJobDtail jobPk = " + jobPk + ", userId" + userId + ", distance = " + distance + ", userName = " + userName);
                        Intent intent = new Intent(SuperWebViewActivity.this, JobDetailActivity.class);
                        intent.putExtra("jobPublishPk", jobPk);
                        // The page's distance string is scaled by 1000 before it is passed on as a
                        // double. For example, "1.5" becomes 1500.0. A value that is not a number
                        // makes parseDouble throw NumberFormatException, caught below.
                        intent.putExtra("distance", (Double.parseDouble(distance))*1000);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        startActivity(intent);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addH5EventListener(new Html5EventListener("chatWithCompany") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                Log.e("SuperWebViewActivity", "chatWithCompany = " );
                JSONObject data = (JSONObject) o;
                // The fields change only when jobPublishPk is present. publishPk is read first, so
                // if it is missing the exception leaves both fields as they were.
                if (data.has("jobPublishPk")) {
                    try {
                        userPk = data.getString("publishPk");
                        jobPk = data.getString("jobPublishPk");
                        Log.e("SuperWebViewActivity", "userpk = " + userPk + ", job" + jobPk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("SuperWebViewActivity", "jobPublishPk = " + data.toString());
                }
                // Runs whether or not the payload updated the fields, so the chat uses the latest
                // known userPk and jobPk, such as those from the launch intent.
                startPrivateChat();
            }
        });
        addH5EventListener(new Html5EventListener("logoutForHTML") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {

                // Wipes every key in "app_date", including token, userPk and the WeChat ids, so
                // later reads return their defaults.
                spUtil.clear();
                XGPushManager.registerPush(SuperWebViewActivity.this, "*");
                //关闭弹窗
                finish();
                //发出退出登录后的事件
                LoginEvent event = new LoginEvent(false);
                // finish() only schedules teardown, so this post still runs; subscribers receive
                // LoginEvent(false) after the screen is asked to close.
                EventBus.getDefault().post(event);
            }
        });
        addH5EventListener(new Html5EventListener("closeFrame") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                finish();
            }
        });
        addH5EventListener(new Html5EventListener("wxShare") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                wxShare();
            }
        });
        addH5EventListener(new Html5EventListener("wxAuth") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                // WeChat authorization request with the user-info scope; the state string is
                // returned with the response. Nothing is handled here: onResume picks up the
                // stored openid, unionid and wx_back flag.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "zhifang_wx_login";
                ZWFApplication.api.sendReq(req);
                Log.e("super", "addH5EventListener");
            }
        });

        addH5EventListener(new Html5EventListener("closeFrame") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                finish();
            }
        });

        addH5EventListener(new Html5EventListener("loginForHTML") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
            }
        });

        addH5EventListener(new Html5EventListener("closeAssessWin") {
            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {

                ToastUtil.tosi(SuperWebViewActivity.this, "评价成功");
                // Receivers registered for this action are told the assessment is finished.
                Intent intent = new Intent(action);
                // Sent before finish() so registered receivers hear the assessment ended as this
                // screen closes.
                sendBroadcast(intent);
                finish();

            }
        });
    }

    /**
     * Delivered on the main thread. An empty or null phone is ignored; otherwise the page gets
     * {"phone": value} as modifyphonesuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneChange(PhoneEvent event){
        String phone = event.getPhone();
        if (!TextUtils.isEmpty(phone)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
                sendEventToHtml5("modifyphonesuccess", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmail(EmailEvent event){
        // The address is masked before use, so the masked form is both saved under "email" and
        // sent to the page as modifyemailaddressSuccess. dealEmail returns null or empty input
        // unchanged, so such events are skipped.
        String email = event.getEmail();
        email = dealEmail(email);
        if (!TextUtils.isEmpty(email)){
            spUtil.putString("email", email);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", email);
                sendEventToHtml5("modifyemailaddressSuccess", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private String dealEmail(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return email;
        }
        String starStr = email.substring(0, Math.min(4, email.indexOf("@")));
        int end = email.indexOf("@");
        String endStr = email.substring(end, email.length());
        return  starStr + "****" + endStr;
    }
    // 用于判断是否微信登录的逻辑来处理回调
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and is matched by the calls in onPause.
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
        String unionid = spUtil.getString("unionid", "");
        String openid =spUtil.getString("openid", "");
        boolean isWXBack = spUtil.getBoolean("wx_back", false);
        // Needs a non-empty openid and wx_back true; unionid may be empty. The flag is cleared
        // right after the request is enqueued, so later resumes do not bind again with the same
        // ids.
        if (!"".equals(openid) && isWXBack){
            bindUser(unionid, openid);
            spUtil.putBoolean("wx_back", false);
        }

    }

    /**
     * 判断微信是否已经存在用户
     */
    private void bindUser(String unionid, String openid) {
        Log.e("super", "bindUser = ");
        // Keys Weixin and WeixinExt carry openid and unionid to getCode; the server's code decides
        // the next step.
        Map<String, Object> map = new HashMap<>();
        map.put("Weixin", openid);
        map.put("WeixinExt", unionid);
        Call<Codebean> call2 = RetrofitUtils.getInstance().getCode(map);
        call2.enqueue(new Callback<Codebean>() {
            @Override
            public void onResponse(Call<Codebean> call, Response<Codebean> response) {
                Codebean codebean = response.body();
                // A null body, which Retrofit returns for unsuccessful HTTP responses, is only
                // logged. Code 0 with data passes the token to wxBindUser. Code 0 without data
                // shows a login failure toast, and any other code shows the server's errmsg.
                if (codebean != null) {
                    int code = codebean.getCode();
                    String errMessage = codebean.getErrmsg();
                    Log.e("wx", "isBind code = " + code);
                    if (code == 0) {
                        boolean isLogin = codebean.getData() != null && codebean.getData().isLogin();
                        Codebean.DataBean dataBean = codebean.getData();
                        Log.e("wx", "isBind code = " + dataBean );
                        if (dataBean != null){
                            String data = dataBean.getToken();
                            wxBindUser(data);
                        }else {
                            ToastUtil.tosi(SuperWebViewActivity.this, "微信登录失败");
                        }
                    }else {
                        ToastUtil.tosi(SuperWebViewActivity.this, errMessage);
                    }
                }else {
                    Log.e("wx", "data is null");
                }
            }

            @Override
            public void onFailure(Call<Codebean> call, Throwable t) {
                Log.e("wx", "data is null error = " + t.getMessage());
                // A network or conversion failure shows a toast with the throwable's message.
                ToastUtil.tosi(SuperWebViewActivity.this, "微信登录失败 :" + t.getMessage());
            }
        });
    }

    /**
     * Sends the stored auth token and the token from getCode. Code 0 tells the page with
     * bindSuccess {"bindSuccess": true} and shows a toast. Other codes show errmsg. A null body or
     * a failure produces no feedback.
     */
    private void wxBindUser(String data) {
        String token = spUtil.getString("token", "");
        Log.e("wx", "wxBindUser");
        Call<BaseBean<String>> call = RetrofitUtils.getInstance().wxBindUser(token, data);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null){
                    int code = body.getCode();
                    Log.e("wx", "wxBindUser code = " + code);
                    if (code == 0){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("bindSuccess", true);
                            sendEventToHtml5("bindSuccess", jsonObject);
                            ToastUtil.tosi(SuperWebViewActivity.this, "绑定成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        ToastUtil.tosi(getApplicationContext(), body.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Matches the analytics calls in onResume for the same page name.
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    /**
     * Width and height, in pixels, of the square share thumbnail.
     */
    private static final int THUMB_SIZE = 150;// 缩略图设置
    /**
     * WeChat chat-session scene, so the share goes to a conversation rather than the timeline.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;//分享场景
    private void wxShare() {
            // The invite code is appended to the shared link's query; if none is stored, the link
            // ends with an empty invitecode.
            String invitecode = spUtil.getString("invitecode", "");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://api.example/file/share/html/share.html?invitecode=" + invitecode;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "邀请码 - 示例应用让找工作更简单";
            msg.description = "点击领取红包";
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
            // The logo is scaled to 150×150 with filtering, and the scaled copy is what gets
            // encoded into thumbData.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a distinct transaction id: "webpage" followed by the current
            // milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = mTargetScene;
            ZWFApplication.api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onPageStarted(WebViewProvider provider, String url, Bitmap favicon) {
        super.onPageStarted(provider, url, favicon);
        SPUtil spUtil = new SPUtil(this, "app_date");
        String token = spUtil.getString("token", "");
        String userPk = spUtil.getString("userPk", "");
        String IMToken = spUtil.getString("im_token", "");
        Log.e("TAG", "========= userPk =" + userPk );
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appToken", token);
            jsonObject.put("userPk", userPk);
            jsonObject.put("IMToken", IMToken);
            // userInfoForNative is sent only when token or userPk is non-empty, and then with
            // login true.
            if (token.equals("") && userPk.equals("")){
                jsonObject.put("login", false);
            }else {
                jsonObject.put("login", true);
                Log.e("TAG", "==== login true" );
                sendEventToHtml5("userInfoForNative", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String pk_user = spUtil.getString("pk_user", "");
        String portrait = spUtil.getString("portrait", "");
        String companyName = spUtil.getString("companyName", "");
        String area_detail = spUtil.getString("area_detail", "");
        String companytype = spUtil.getString("companytype", "");
        String companyscale = spUtil.getString("companyscale", "");
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("pk_user", pk_user);
            jsonObject1.put("portrait", portrait);
            jsonObject1.put("companyName", companyName);
            jsonObject1.put("area_detail", area_detail);
            jsonObject1.put("companytype", companytype);
            jsonObject1.put("companyscale", companyscale);
            Log.e("TAG", "==== compangInfo true" );
            // compangInfo is sent at every page start; missing keys are sent as empty strings.
            sendEventToHtml5("compangInfo", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * First step of the chat chain: looks up the IM account for the userPk field, then passes its
     * id and name to getJobDetail.
     */
    private void startPrivateChat() {
        Log.e("SuperWebViewActivity", "startPrivateChat = " + userPk );
        Call<BaseBean<IMUserInfoBean>> getImUserInfo = RetrofitUtils.getInstance().getImUserInfo(userPk);
        getImUserInfo.enqueue(new Callback<BaseBean<IMUserInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IMUserInfoBean>> call, Response<BaseBean<IMUserInfoBean>> response) {
                BaseBean<IMUserInfoBean> baseBean = response.body();
                // A null body or a non-zero code only logs, and the chain stops. On success, only
                // id and name continue; the portrait URL is just logged.
                if (baseBean != null && baseBean.getCode() == 0) {
                    String userId = baseBean.getData().getId();
                    String userName = baseBean.getData().getName();
                    String url = ConstantUtils.RES_URL + baseBean.getData().getLitpic();
                    getJobDetail(userId, userName);
                    Log.e("TAG", "userId = " + userId + ", userName = " + userName + ", url = " + url);
                } else {
                    Log.e("SuperWebViewActivity", "getImUserInfo is null");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<IMUserInfoBean>> call, Throwable t) {
                Log.e("SuperWebViewActivity", "onFailure" + t.getMessage());
            }
        });
    }
    /**
     * Fetches the job for the jobPk field with the stored token, turns it into a JobInfoMessage
     * card, and passes it to privateChat with the IM user's id and name.
     */
    public void getJobDetail(String userId, String userName) {
        String token = spUtil.getString("token","");
        Log.e("TAG", "jobpk  ========" + jobPk );
        Call<BaseBean<JobDetailsBean>> jobDetails = RetrofitUtils.getInstance().getJobByPK(token, jobPk);
        jobDetails.enqueue(new Callback<BaseBean<JobDetailsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<JobDetailsBean>> call, Response<BaseBean<JobDetailsBean>> response) {
                BaseBean<JobDetailsBean> data = response.body();
                if (data != null) {
                    int code = data.getCode();
                    Log.e("TAG", "code =======" + code);
                    if (code == 0) {
                        JobDetailsBean job = data.getData();
                        JobInfoMessage jobInfoMessage = new JobInfoMessage();
                        jobInfoMessage.setmPostName(job.getPostname());
                        String price;
                        // Price rules: isdiscuss "Y" gives 面议. A contract worker with a non-zero
                        // end salary shows both salaries in thousands, so 5000 and 8000 give
                        // "5.0/k-8.0/k"; an end salary of zero gives 面议. Any other type shows the
                        // day salary followed by 元/天, or 面议 when it is zero.
                        if ("Y".equals(job.getIsdiscuss())) {
                            price = "面议";
                        } else if ("合同工".equals(job.getEmployee_name())) {
                            if (job.getEndmonthsalary() != 0.0F){
                                price = job.getStartmonthsalary() / 1000.0F + "/k-" + job.getEndmonthsalary() / 1000.0F + "/k";
                            }
                            else {
                                price = "面议";
                            }
                        } else {
                            if (job.getDaysalary() != 0.0F) {
                                price = job.getDaysalary() + "元/天";
                            }
                            else {
                                price = "面议";
                            }
                        }
                        // The card's contract flag is "1" for contract workers and "2" for all
                        // others.
                        if ("合同工".equals(job.getEmployee_name())){
                            jobInfoMessage.setIsContractwork("1");
                        }else {
                            jobInfoMessage.setIsContractwork("2");
                        }
                        jobInfoMessage.setmJobPk(job.getPk_recruit_job_publish());
                        Log.e("TAG", "name = " + job.getEmployee_name() + ", pk = " + job.getPk_recruit_job_publish() );
                        jobInfoMessage.setmPrice(price);
                        // Joins the non-empty employee, category and settlement names with "/" and
                        // drops the trailing slash. For example, "A", "" and "C" build "A/C/" and
                        // become "A/C"; if all are empty the result stays "".
                        String info = "";
                        if (!TextUtils.isEmpty(job.getEmployee_name())) {
                            info += job.getEmployee_name() + "/";
                        }
                        if (!TextUtils.isEmpty(job.getCatory_name())) {
                            info += job.getCatory_name() + "/";
                        }
                        if (!TextUtils.isEmpty(job.getSettlementName())) {
                            info += job.getSettlementName() + "/";
                        }
                        jobInfoMessage.setmInfo(info.isEmpty() ? info : info.substring(0, info.length()-1));
                        jobInfoMessage.setmPortrait(job.getPortrait());
                        jobInfoMessage.setmUserPk(userPk);
                        privateChat(jobInfoMessage, userId, userName);
                    }else {
                        ToastUtil.tosi(SuperWebViewActivity.this, data.getErrmsg());
                    }
                }else {
                    Log.e("SuperWebViewActivity", "is null " );
                }
            }

            @Override
            public void onFailure(Call<BaseBean<JobDetailsBean>> call, Throwable t) {
                Log.e("SuperWebViewActivity", "onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Opens the conversation screen, then adds the job card to that conversation as an outgoing
     * message with status SENT.
     */
    private void privateChat(final JobInfoMessage jobInfoMessage, String userId, String userName) {
        RongIM.getInstance().startPrivateChat(this, userId, userName);
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, userId, Message.SentStatus.SENT, jobInfoMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // Keeps the id of the inserted card message under "message_id" in preferences.
                spUtil.putInt("message_id", message.getMessageId());
                Log.e("TAG", "onSuccess =======");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("TAG", "onError =======");
            }
        });
    }

    /**
     * Retrofit declarations for POST /weixin/binduser.api with a JSON content type, the token in
     * the "authentication" header, and the WeChat ids as query parameters.
     */
    private interface WXApiGetToken{
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/weixin/binduser.api")
        Call<BaseBean<String>> getUserInfo(@Header("authentication") String token, @Query("unionid") String unionid, @Query("openid") String openid);

        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/weixin/binduser.api")
        Call<ResponseBody> getUserInfos(@Header("authentication") String token, @Query("unionid") String unionid);
    }

    /**
     * 判断是否有写入SD卡的权限
     */
    public boolean isHaseWriteStorge(){
        // True only when write-storage permission is currently granted.
        return EasyPermissions.hasPermissions(this, WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was denied with "don't ask again"; a
        // plain denial does nothing here. Returning from settings arrives in onActivityResult with
        // DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale("我们需要读写手机存储，存储信息")
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the permission again after returning from system settings and shows whether it is
        // now granted.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            if (isHaseWriteStorge()){
                ToastUtil.tosi(this, "权限授权成功！");
            }else {
                ToastUtil.tosi(this, "未授权权限！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
