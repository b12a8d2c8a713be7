/*
 * Runs the app's four-tab main screen: a pager that does not swipe holds the home, message,
 * deliver-manage and my fragments, and the four bottom-bar layouts choose pages 0 to 3. On start
 * it asks for phone-state permission to read the IMEI and runs an update check. If a saved token
 * exists, it checks the token with the server and fetches an IM token, and the arrival of that
 * token connects the RongIM client. EventBus login events start the IM connection and push
 * registration, and message-count events drive the unread badge. Activity results from the
 * settings dialog, image picking, cropping and barcode scanning are sent to the matching fragment.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jaeger.library.StatusBarUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.ViewPageFragmentPagerAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.MessageNumsEvent;
import com.w806937180.jgy.fragment.DeliverManageFragment;
import com.w806937180.jgy.fragment.HomeFragment;
import com.w806937180.jgy.fragment.MessageFragment;
import com.w806937180.jgy.fragment.MyFragment;
import com.w806937180.jgy.ui.NoScrolViewPager;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.SystemUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.yalantis.ucrop.UCrop;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.vp_content)
    NoScrolViewPager vpContent;
    /**
     * The list order fixes the page indices: 0 home, 1 message, 2 manage, 3 my. onClick and
     * onResume use the same numbers.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private HomeFragment mHomeFragment;
    private MyFragment mMyFragment;
    private MessageFragment mMsgFragment;
    private String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;
    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.loading_layout)
    LoadingLayout llLoadingLayout;
    /**
     * This is set by the first back press and cleared by mHandler two seconds later. Because it is
     * static, all instances share it.
     */
    private static boolean isExit = false;

    SPUtil spUtil;

    String token;
    String userpk;
    String imToken;
    /**
     * reGetIMToken fills this and connectRong reads it. connectRong replaces null with an empty
     * string before connecting.
     */
    private String mIMToken;
    /**
     * This allows one IM-token refetch after a rejected token. onSuccess clears it so a later
     * expiry can refetch again.
     */
    private boolean mIMTokenRefetched;
    /**
     * The last count received from MessageNumsEvent. It starts at 0, so initView hides the badge.
     */
    private int mMessageNums = 0;
    public static final int GALLERY_REQUEST_CODE = 0;    // 相册选图标记
    public static final int CAMERA_REQUEST_CODE = 1;    // 相机拍照标记

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }


    @Override
    public void initLoadingLayout() {
        super.initLoadingLayout();
        // Points the inherited mLoadingLayout at this screen's bound LoadingLayout, after the base
        // setup has run.
        mLoadingLayout = llLoadingLayout;
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        // Either reads the IMEI now or starts the permission request, whose result comes back
        // through onRequestPermissionsResult.
        getImei();
        if (mMessageNums==0){
            tvMessageNum.setVisibility(View.GONE);
        }

        // "app_date" is the preferences store that holds token, userPk, im_token and
        // main_position.
        spUtil = new SPUtil(this, "app_date");
        mHomeFragment = new HomeFragment();
        mMyFragment = new MyFragment();
        mMsgFragment = new MessageFragment();
        // Registered here and unregistered in onDestroy, so onLogin and onMessageNums get events
        // only while the activity exists.
        EventBus.getDefault().register(this);

        mFragments.add(mHomeFragment);
        mFragments.add(mMsgFragment);
        mFragments.add(new DeliverManageFragment());
        mFragments.add(mMyFragment);

        ViewPageFragmentPagerAdapter adapter =
                new ViewPageFragmentPagerAdapter(getSupportFragmentManager(), mFragments);

        vpContent.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // recreates a fragment.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setCurrentItem(0, false);

        llHome.setSelected(true);
        token = spUtil.getString("token", "");
        userpk = spUtil.getString("userPk", "");
        imToken = spUtil.getString("im_token", "");

        // The update check and the token check start first. The IM-token fetch starts only when a
        // saved token exists, and the two network calls then run side by side.
        isHasNewVersion();
        checkToken();
        if (!TextUtils.isEmpty(token)) {
            reGetIMToken();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Another screen can store a tab index under main_position to pick the tab shown here. A
        // value of 0 means no request. After it is applied the value is reset to 0, so it takes
        // effect once. For example, a stored 3 shows the "my" page, highlights llMy, and then
        // stores 0.
        int main_position = spUtil.getInt("main_position", 0);
        if (main_position != 0) {
            vpContent.setCurrentItem(main_position, false);
            reSetBottom();
            switch (main_position) {
                case 0:
                    llHome.setSelected(true);
                    break;
                case 1:
                    llMessage.setSelected(true);
                    break;
                case 2:
                    llManage.setSelected(true);
                    break;
                case 3:
                    llMy.setSelected(true);
                    break;
            }
            spUtil.putInt("main_position", 0);
        }
    }

    /**
     * Clears all four highlights before the caller sets one, so exactly one tab looks selected.
     */
    public void reSetBottom() {
        llHome.setSelected(false);
        llMessage.setSelected(false);
        llManage.setSelected(false);
        llMy.setSelected(false);
    }

    @Optional
    @OnClick({R.id.ll_home, R.id.ll_message, R.id.ll_manage, R.id.ll_my})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                reSetBottom();
                llHome.setSelected(true);
                vpContent.setCurrentItem(0, false);
                break;
            case R.id.ll_message:
                reSetBottom();
                llMessage.setSelected(true);
                vpContent.setCurrentItem(1, false);
                break;
            case R.id.ll_manage:
                reSetBottom();
                llManage.setSelected(true);
                vpContent.setCurrentItem(2, false);
                break;
            case R.id.ll_my:
                reSetBottom();
                llMy.setSelected(true);
                vpContent.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    /**
     * 融云连接
     */
    private void connectRong() {
        // Connects only in the app's main process, where the package name equals the current
        // process name; in any other process of the app this does nothing.
        if (getApplicationInfo().packageName.equals(ZWFApplication.getCurProcessName(getApplicationContext()))) {
            if (TextUtils.isEmpty(mIMToken)) {
                mIMToken = "";
            }
            RongIM.connect(mIMToken, new RongIMClient.ConnectCallback() {

                // The token is expired or wrong, so a fresh one is fetched once, which connects
                // again when it arrives. A token rejected right after that (or none fetched) stops
                // here.
                @Override
                public void onTokenIncorrect() {
                    //token过期或者不正确
                    if (!mIMTokenRefetched) {
                        mIMTokenRefetched = true;
                        reGetIMToken();
                    }
                }

                @Override
                public void onSuccess(String s) {

                    Log.e("TAG", "onSuccess ########");
                    // A connection succeeded, so a later token rejection may fetch a new token
                    // once more.
                    mIMTokenRefetched = false;
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    RongIM.getInstance().enableUnreadMessageIcon(true);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("TAG", "onError ########");
                }
            });
        }
    }

    private void reGetIMToken() {
        // Reads the token again from preferences, so a token saved after initView is used.
        token = spUtil.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            Call<BaseBean<String>> getIMToken = RetrofitUtils.getInstance().getIMToken(token);
            getIMToken.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.getCode();
                        // Code 0 means success, and the data becomes the IM token. Any other code
                        // shows the server message and keeps the previous mIMToken.
                        if (code == 0) {
                            mIMToken = baseBean.getData();
                        } else {
                            ToastUtil.tosi(MainActivity.this, baseBean.getErrmsg());
                        }
                    } else {
                        // A null body, which Retrofit gives for a response that is not successful,
                        // opens the login screen.
                        startLoginActivity();
                    }
                    // A connection is tried after every response and also after a network failure,
                    // with whatever token is held, which may be empty.
                    connectRong();
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                    connectRong();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginInfo) {
        // Login connects IM and registers for push; logout only hides the unread badge.
        if (loginInfo.isLogin()) {
            connectRong();
            regisetXG();
        } else {
            tvMessageNum.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNums(MessageNumsEvent numsInfo) {
        mMessageNums = numsInfo.getMessgaeNums();
        Log.e("MessageFragment", "===== mMessageNums = " + mMessageNums);
        // For example, 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
        if (mMessageNums > 0) {
            tvMessageNum.setVisibility(View.VISIBLE);
            if (mMessageNums > 99) {
                tvMessageNum.setText("99+");
            } else {
                tvMessageNum.setText(mMessageNums + "");
            }
        } else {
            tvMessageNum.setVisibility(View.GONE);
        }
    }

    public void regisetXG() {
        String userPk = spUtil.getString("userPk", "");
        // Registers the device for push under the saved userPk. onFail calls regisetXG again right
        // away.
        XGPushManager.registerPush(getApplicationContext(), userPk, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TAG", "注册成功，设备token为：" + data + ", flag = " + flag +
                        ", imei = " + ZWFApplication.IMEI);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TAG", "注册失败，错误码：" + errCode + ",错误信息：" + msg + ", data = " + data);
                regisetXG();
            }
        });
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 检测是否有新版本
     */
    private void isHasNewVersion() {
        UpdateBuilder builder = UpdateBuilder.create();
        builder.check();
    }

    /**
     * 检查token
     */
    private void checkToken() {
        if (!TextUtils.isEmpty(token)) {
            SystemUtil.getIMEI(this);
            Call<BaseBean<String>> oauth = RetrofitUtils.getInstance().getOauth(token);
            oauth.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.getCode();
                        Log.e("TAG", "code = " + code);
                        // A non-zero code means the server rejected the token. All preferences are
                        // cleared, a logout event is posted (onLogin hides the badge), and the
                        // login screen opens. A network failure only shows a toast and keeps the
                        // token.
                        if (code != 0) {
                            spUtil.clear();
                            LoginEvent loginInfo = new LoginEvent(false);
                            EventBus.getDefault().post(loginInfo);
                            startLogin();
                            ToastUtil.tosi(MainActivity.this, baseBean.getErrmsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                    ToastUtil.tosi(MainActivity.this, t.getMessage());
                }
            });
        }
    }

    public void getImei() {
        if (isHasReadPhoneState()) {
            ZWFApplication.IMEI = SystemUtil.getIMEI(this);
        } else {
            // Request code 1. EasyPermissions later reports the outcome to onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "我们需要获取手机信息权限",
                    1, READ_PHONE_STATE);
        }
    }

    public boolean isHasReadPhoneState() {
        return EasyPermissions.hasPermissions(this, READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to exit instead of the default handling, so one press does not close the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The Handler binds to the main thread's looper, because the field is set up while the
     * activity is created. Its only job is to clear isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Press twice to exit: the first press shows a toast and opens a 2000 ms window. For example,
     * presses at 0 ms and 1500 ms exit the app, but presses at 0 ms and 2500 ms only show the
     * toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exitLogic();
        }
    }

    public void exitLogic() {
        // System.exit ends the whole process, not only this activity.
        System.exit(0);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ZWFApplication.IMEI = SystemUtil.getIMEI(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. After a plain denial nothing happens
        // until getImei runs again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限设置")
                    .setRationale("我们需要获取手机信息权限，请打开应用设置授权该权限！")
                    .build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings dialog only checks the permission again and reports the
        // result in a toast.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            if (isHasReadPhoneState()){
                ToastUtil.tosi(this,"获取手机信息授权成功");
            }else {
                ToastUtil.tosi(this,"获取手机信息授权失败");
            }
        }

        // Only RESULT_OK results and crop errors are forwarded; cancelled picks, photos and crops are dropped.
        // Gallery and camera codes go to mMyFragment, and the UCrop codes go to its crop handlers.
        if (resultCode == RESULT_OK) {
            Log.e("TAG", "RESULT_OK");
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    mMyFragment.fromGallery(data);
                    break;
                case CAMERA_REQUEST_CODE:
                    mMyFragment.formCamera();
                    break;
                case UCrop.REQUEST_CROP:    // 裁剪结果
                    mMyFragment.crop(data);
                    break;
                case UCrop.RESULT_ERROR:    // 裁剪出错
                    mMyFragment.cropError(data);
                    break;
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            mMyFragment.cropError(data);
        }
        // A scan result, or its cancellation, goes to the home tab.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            mHomeFragment.onScanSuccess(requestCode, resultCode, data);
        }
    }
}
