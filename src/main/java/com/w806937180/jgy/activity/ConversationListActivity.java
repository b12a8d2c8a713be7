/*
 * Hosts the conversation-list layout and answers the IM kit's user-info requests. getUserInfo
 * returns null straight away and starts a server fetch; on code 0 the result is pushed into the IM
 * kit's user cache with an avatar URL built from RES_URL, and any other outcome only shows a
 * toast.
 */
package com.w806937180.jgy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.sobot.chat.utils.ToastUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.IMUserInfoBean;
import com.w806937180.jgy.utils.ConstantUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationListActivity extends FragmentActivity implements RongIM.UserInfoProvider {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // The null return means no profile is available synchronously; the answer arrives later
        // through refreshUserInfoCache.
        getUsers(userId);
        return null;
    }

    private void getUsers(String userId) {
        Call<BaseBean<IMUserInfoBean>> getImUserInfo = RetrofitUtils.getInstance().getImUserInfo(userId);
        getImUserInfo.enqueue(new Callback<BaseBean<IMUserInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IMUserInfoBean>> call, Response<BaseBean<IMUserInfoBean>> response) {
                BaseBean<IMUserInfoBean> baseBean = response.body();
                if (baseBean != null) {
                    int code = baseBean.getCode();
                    // Code 0 is taken to mean getData() holds the user's id, name and litpic.
                    if (code == 0) {
                        Log.e("TAG", "baseBean = " + baseBean.toString());
                        String userId = baseBean.getData().getId();
                        String userName = baseBean.getData().getName();
                        String headImgUrl = ConstantUtils.RES_URL + baseBean.getData().getLitpic();

                        UserInfo user = new UserInfo(userId, userName, Uri.parse(headImgUrl));
                        // Replaces the cached entry for this id so the kit can show the fetched
                        // name and avatar.
                        RongIM.getInstance().refreshUserInfoCache(user);
                    } else {
                        ToastUtil.showLongToast(getApplicationContext(), baseBean.getErrmsg());
                    }
                } else {
                    ToastUtil.showLongToast(getApplicationContext(), "获取 IM 用户信息失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<IMUserInfoBean>> call, Throwable t) {
                // Network or conversion failure toasts the fixed message followed by the
                // exception's message.
                ToastUtil.showLongToast(getApplicationContext(), "获取 IM 用户信息失败：" + t.getMessage());
            }
        });
    }
}
