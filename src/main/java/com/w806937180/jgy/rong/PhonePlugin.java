/*
 * Adds a 电话 button to the RongIM conversation extension bar. A tap reads the chat partner's id
 * from shared preferences and fetches that user's profile asynchronously. It then opens the phone
 * dialer with the profile's number; an error, a missing number or a null body ends in a toast or
 * in nothing.
 */
package com.w806937180.jgy.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：会话底部扩展栏的电话按钮，拨打聊天对象的电话
 */
public class PhonePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.rgb(0x21, 0x96, 0xf3));
        // A 40 dp square in rgb(0x21, 0x96, 0xf3); at density 3 each side is 120 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    @Override
    public String obtainTitle(Context context) {
        return "电话";
    }

    /**
     * The chat partner is the "targetId" ConversationActivity stores; its phone comes from the
     * user's profile and opens in the dialer.
     */
    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        final Context context = fragment.getActivity();
        // The id comes from the "app_date" preferences, not from the extension, so it is whatever
        // ConversationActivity last stored.
        String targetId = new SPUtil(context, "app_date").getString("targetId", "");
        Call<UserInfoBean> userInfo = RetrofitUtils.getInstance().getUserInfo(targetId);
        userInfo.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // A null body, as from a non-2xx response, ends the tap silently with no toast.
                if (userInfoBean == null) {
                    return;
                }
                if (userInfoBean.getCode() != 0) {
                    ToastUtil.tosi(context, userInfoBean.getErrmsg());
                } else if (userInfoBean.getData() == null || TextUtils.isEmpty(userInfoBean.getData().getPhone())) {
                    ToastUtil.tosi(context, "对方未留电话");
                } else {
                    // ACTION_DIAL only fills the dialer with the number and the user still starts
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfoBean.getData().getPhone()));
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                ToastUtil.tosi(context, "获取电话失败：" + t.getMessage());
            }
        });
    }

    /**
     * Empty because the plugin starts no activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
