/*
 * Shows a splash image and, after three seconds, either reveals a three-page guide on first launch
 * or opens MainActivity. The first-launch state is the "first" boolean in the app_date
 * preferences. It is cleared when the guide is shown, so later launches skip the guide. onCreate
 * also requests location permissions. checkToken sends a stored token to the server, and on two
 * specific codes it clears the preferences and logs out.
 */
package com.w806937180.jgy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.base.BasePager;
import com.w806937180.jgy.base.impl.GuidePage1;
import com.w806937180.jgy.base.impl.GuidePage2;
import com.w806937180.jgy.base.impl.GuidePage3;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.publicMethod.LoginMethod;
import com.w806937180.jgy.utils.MyActivityManager;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.SystemUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {
    private LinearLayout                  ll_content;
    private ImageView                     mSplashPager;
    private ViewPager                     mGuidePage;
    /**
     * Read once in onCreate; it stays true until the guide has been shown.
     */
    boolean first;
    private String First = "first";
    private ArrayList<BasePager>          mPage;
    private SPUtil                        spUtil;
    private ArrayList<View> list;
    /**
     * Loaded from the same preferences; it is an empty string when no login is saved.
     */
    String token;
    String userpk;
    /** A denied location request is asked once more, and not again after that. */
    private boolean mAskedAgain;
    /**
     * Delayed message 1 drives the step from the splash to the next screen; only what == 1 is
     * handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (first) {
                        // 首次登陆
                        // 隐藏闪屏，显示引导页
                        mSplashPager.setVisibility(View.GONE);
                        mGuidePage.setVisibility(View.VISIBLE);
                        // initData runs again on the first page as the guide appears, after the
                        // first call made in onCreate.
                        mPage.get(0).initData();
                        // The flag is written as soon as the guide appears, so even leaving the
                        // app from the guide counts as having seen it.
                        spUtil.putBoolean(First, false);
                        Log.e("TAG", "true");
                    } else {
                        //否则直接跳转活动页
                        Log.e("TAG", "true");
                        startMainActivity();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same preference file holds the token and the first-launch flag, and checkToken's
        // clear() wipes both.
        spUtil = new SPUtil(this, "app_date");
        token = spUtil.getString("token", "");

        MyActivityManager.getInstance().pushOneActivity(this);
        setContentView(R.layout.activity_splash);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mSplashPager = (ImageView) findViewById(R.id.iv_splash_page);
        mGuidePage = (ViewPager) findViewById(R.id.vp_guide_page);
        first = spUtil.getBoolean(First, true);
        // 3000 ms splash delay. onDestroy removes this message, so a splash that has already
        // closed never navigates.
        handler.sendEmptyMessageDelayed(1, 3000);

        handler.sendEmptyMessageDelayed(2, 1000);
        mPage = new ArrayList<>();

        //第一次进入活动显示的三个界面
        mPage.add(new GuidePage1(this));
        mPage.add(new GuidePage2(this));
        mPage.add(new GuidePage3(this));
        //设置适配器
        mGuidePage.setAdapter(new MyGuideAdapter());
        //初始化三个引导页
        mPage.get(0).initData();
        mPage.get(1).initData();
        mPage.get(2).initData();
        setPermission();
    }

    private void checkToken() {
        if (!TextUtils.isEmpty(token)) {
            String IMEI = SystemUtil.getIMEI(this);
            // The token, the IMEI and the literal 2 are joined with colons and sent to the oauth
            // endpoint.
            String result = token + ":" + IMEI + ":2";
            Call<BaseBean<String>> oauth = RetrofitUtils.getInstance().getOauth(result);
            oauth.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    if (null != baseBean) {
                        int code = baseBean.getCode();
                        Log.e("SplashActivity", "code = " + code);
                        // Codes 1050 and 1051 both clear all saved preferences and log out, each
                        // with its own toast. Any other non-zero code shows errmsg, while code 0
                        // and a null body do nothing.
                        if (code == 1050) {
                            spUtil.clear();
                            LoginMethod.loginOut();
                            ToastUtil.tosi(SplashActivity.this, "登录信息失效，请重新登录");
                        } else if (code == 1051) {
                            spUtil.clear();
                            LoginMethod.loginOut();
                            ToastUtil.tosi(SplashActivity.this, "账户已在其他设备登入,请重新登入");
                        } else if (code != 0) {
                            ToastUtil.tosi(SplashActivity.this, baseBean.getErrmsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                    ToastUtil.tosi(SplashActivity.this, t.getMessage());
                }
            });
        }
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    /**
     * Serves the prebuilt BasePager views: instantiateItem attaches a page's rootView and returns
     * it, so the view is its own key.
     */
    class MyGuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager basePager = mPage.get(position);
            View rootView = basePager.rootView;
            // Each rootView belongs to one BasePager. destroyItem detaches it, so it can be added
            // again when the page comes back.
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void setPermission() {
        // The builder is final so the denial callback can reuse it for the second request.
        final PermissionCompat.Builder builder = new PermissionCompat.Builder(this);
        builder.addPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION });
        builder.addPermissionRationale("需要定位您的位置");
        builder.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
            @Override public void onGrant() {
            }

            @Override public void onDenied(String permission) {
                // The first denial sets the flag and requests again with CAMERA added. Later
                // denials, including those from that second request, return here.
                if (mAskedAgain) {
                    return;
                }
                mAskedAgain = true;
                builder.addPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION ,Manifest.permission.CAMERA});
                builder.build().request();
                ToastUtil.tosi(SplashActivity.this, "我们需要定位,显示公司离您的距离");
            }
        });
        // The request starts from onCreate alongside the splash delay, and navigation does not
        // wait for its result.
        builder.build().request();
    }
    public void startMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        // The extras pass a local asset HTML start page, plus "position" and "ckeck" both set to
        // 0.
        intent.putExtra("startUrl", "file:///android_asset/widget/html/message/message.html");
        intent.putExtra("position", 0);
        intent.putExtra("ckeck", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
        // finish removes the splash, so pressing back in MainActivity does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }
}
