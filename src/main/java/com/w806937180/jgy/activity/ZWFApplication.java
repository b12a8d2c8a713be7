/*
 * Sets up the app process at startup: onCreate runs each third-party setup in turn, covering
 * APICloud, WeChat registration, the Umeng scenario, the update-check config, Rong IM,
 * loading-layout defaults, XG push debug, TalkingData, MobSDK and the Baidu map SDK. The WeChat
 * API object is kept in the static api field so other code can reach it after onCreate.
 * attachBaseContext installs MultiDex before onCreate, so classes in secondary dex files can be
 * loaded when those setup calls run. getCurProcessName decides whether Rong IM is set up, by
 * finding the current process's name from its pid.
 */
package com.w806937180.jgy.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.openapi.APICloud;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.UpdateBean;
import com.w806937180.jgy.rong.message.JobInfoMessage;
import com.w806937180.jgy.rong.message.JobMessageItemProvider;
import com.w806937180.jgy.rong.message.ShowJobMessage;
import com.w806937180.jgy.rong.message.ShowJobMessageItemProvider;
import com.w806937180.jgy.utils.ConstantUtils;
import com.weavey.loading.lib.LoadingLayout;

import io.rong.imkit.RongIM;

import java.util.HashMap;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public class ZWFApplication extends MultiDexApplication {

    /**
     * Set by regToWx during onCreate and null before that, so code that reads it before the
     * Application is created gets no instance.
     */
    public static IWXAPI api;
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static String IMEI = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // (必须) APICloud预初始化
        APICloud.initialize(this);
        // 微信注册
        regToWx();
        // 友盟统计场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 版本更新配置
        initUpdateConfig();
        // 初始化融云IM，仅在主进程中执行
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // 注册自定义消息类型及其消息模板
            RongIM.init(this);
            // Application.onCreate runs again in every process the app starts, so comparing the
            // process name with the package name limits Rong IM setup to the main process; a null
            // name from getCurProcessName skips it. Message types are registered only after
            // RongIM.init, and each type is followed by the template that displays it.
            RongIM.registerMessageType(JobInfoMessage.class);
            RongIM.getInstance().registerMessageTemplate(new JobMessageItemProvider());
            RongIM.registerMessageType(ShowJobMessage.class);
            RongIM.getInstance().registerMessageTemplate(new ShowJobMessageItemProvider());
        }
        // 数据加载，全局配置
        loadingLayoutConfig();
        // 信鸽推送初始化
        initXG();
        // 数据统计配置
        initTakingData();
        // MobSDK初始化
        MobSDK.init(this);
        // 注册地图
        SDKInitializer.initialize(this);

    }

    // 初始化数据统计服务
    private void initTakingData() {
        //初始化TalkingData统计SDK。
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        //设置未捕获异常自动上报
        TCAgent.setReportUncaughtExceptions(true);
    }

    // 信鸽推送服务
    private void initXG() {
        // Turns on the push SDK's debug mode for this context; no other push setup is done here.
        XGPushConfig.enableDebug(this, true);
    }

    // 微信登录和分享
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    // 方法数超65535的一个解决方案
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // 配置更新解析方式
    private void initUpdateConfig() {
        // The update check sends a GET to ConstantUtils.UPDATE_URL with one parameter, type=1.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        UpdateConfig.getConfig()
                .checkEntity(new CheckEntity()
                        .setMethod("GET")
                        .setUrl(ConstantUtils.UPDATE_URL)
                        .setParams(params)
                )
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) throws Exception {
                        // Turns the server JSON into the library's Update object, taking url,
                        // version code and name, content and the forced flag from the nested data
                        // object. If the response has no data object, data is null,
                        // data.toString() throws, and the exception goes back to the update
                        // library.
                        Gson gson = new Gson();
                        UpdateBean updateBean = gson.fromJson(response , UpdateBean.class);

                        UpdateBean.DataBean data = updateBean.getData();
                        Log.e("initUpdateConfig", "data ====== " + data.toString());
                        Update update = new Update();
                        update.setUpdateUrl(data.getUrl()); // 返回的apk下载地址
                        update.setVersionCode(data.getVer_code()); // 版本号
                        update.setVersionName(data.getVer_name()); // 版本名称
                        update.setUpdateContent(data.getContent()); // 更新内容描述
                        update.setForced(data.getIsForced()); // 是否强制更新
                        // Ignore is always false, whatever the server sends.
                        update.setIgnore(false);
                        return update;
                    }
                });
    }

    // 统一配置加载布局
    private void loadingLayoutConfig() {
        // Global defaults shared by LoadingLayout views, set in onCreate so they are in place
        // before any activity exists.
        LoadingLayout.getConfig()
                .setErrorText("出错啦~请稍后重试！")
                .setEmptyText("抱歉，暂无数据")
                .setNoNetworkText("无网络连接，请检查您的网络···")
                .setAllTipTextColor(R.color.gray)
                .setAllTipTextSize(14)
                .setReloadButtonText("点我重试哦")
                .setReloadButtonTextSize(14)
                .setReloadButtonTextColor(R.color.gray)
                .setReloadButtonWidthAndHeight(150,40);
    }


    /**
     * Walks the running app processes and returns the name of the one whose pid equals this
     * process's pid, or null if none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (
                ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
