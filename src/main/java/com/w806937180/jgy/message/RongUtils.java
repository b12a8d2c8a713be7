/*
 * Wraps two RongIM tasks: swapping the conversation input's default extension module for
 * MyExtensionModule, and loading a user's IM name and avatar from the app server into RongIM's
 * user cache. getUser is asynchronous and returns before the cache is filled; its failures only
 * show a toast.
 */
package com.w806937180.jgy.message;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sobot.chat.utils.ToastUtil;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.IMUserInfoBean;
import com.w806937180.jgy.rong.MyExtensionModule;
import com.w806937180.jgy.utils.ConstantUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 融云工具类：替换会话底部扩展模块，获取 IM 用户信息
 */
public class RongUtils {

    /**
     * Puts MyExtensionModule (phone, image, location) in place of the default extension module.
     */
    public static void setMyExtensionModule(Context context) {
        IExtensionModule defaultModule = null;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        // Only the first DefaultExtensionModule found is replaced; when none is registered,
        // MyExtensionModule is not added either.
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule(context));
        }
    }

    /**
     * Fetches the IM user and puts it in RongIM's user cache.
     */
    public static void getUser(String userId, final Context context) {
        Call<BaseBean<IMUserInfoBean>> getImUserInfo = RetrofitUtils.getInstance().getImUserInfo(userId);
        getImUserInfo.enqueue(new Callback<BaseBean<IMUserInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IMUserInfoBean>> call, Response<BaseBean<IMUserInfoBean>> response) {
                // Retrofit gives a null body for a non-2xx response, which falls to the fixed
                // failure toast below.
                BaseBean<IMUserInfoBean> baseBean = response.body();
                if (baseBean != null) {
                    int code = baseBean.getCode();
                    if (code == 0) {
                        Log.e("TAG", "baseBean = " + baseBean.toString());
                        // The cache entry takes the id the server returns, not the userId that was
                        // asked for, and the avatar URL is RES_URL plus litpic.
                        String userId = baseBean.getData().getId();
                        String userName = baseBean.getData().getName();
                        String headImgUrl = ConstantUtils.RES_URL + baseBean.getData().getLitpic();

                        UserInfo user = new UserInfo(userId, userName, Uri.parse(headImgUrl));
                        // refreshUserInfoCache replaces RongIM's cached name and portrait for that
                        // id, so conversation views show the new values.
                        RongIM.getInstance().refreshUserInfoCache(user);
                    } else {
                        // Toasts go through the application context with the ToastUtil imported
                        // from the chat SDK, not the app's own ToastUtil.
                        ToastUtil.showLongToast(context.getApplicationContext(), baseBean.getErrmsg());
                    }
                } else {
                    ToastUtil.showLongToast(context.getApplicationContext(), "获取 IM 用户信息失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<IMUserInfoBean>> call, Throwable t) {
                // Network errors and response conversion failures end here.
                ToastUtil.showLongToast(context.getApplicationContext(), "获取 IM 用户信息失败：" + t.getMessage());
            }
        });
    }
}
