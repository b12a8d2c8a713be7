/*
 * Exposes native calls to page JavaScript: WebViewActivity registers an instance under the name
 * returned by toString, and scripts call these methods on that global. The getters read the token,
 * user key and back URL from the app_date preference file, which WXEntryActivity also writes.
 * share opens a bottom sheet whose buttons pass a page-supplied image URL to the one-key share UI.
 * deliver posts a job application with the stored token and reports the server's answer as a
 * toast.
 */
package com.w806937180.jgy.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.utils.DensityUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JSInterface {

    public Context mContext;
    public String TAG = JSInterface.class.getSimpleName();
    /**
     * Bound to the app_date preference file; every getter and deliver read through it, with an
     * empty string as the default.
     */
    public SPUtil spUtil;

    public JSInterface(Context context) {
        mContext = context;
        spUtil = new SPUtil(mContext, "app_date");
    }

    //获取用户userpk
    @JavascriptInterface
    public String getUserPK() {
        return spUtil.getString("userPk", "");
    }

    //获取用户token
    @JavascriptInterface
    public String getToken() {
        return spUtil.getString("token", "");
    }

    //获取返回Url
    @JavascriptInterface
    public String getBackUrl() {
        return spUtil.getString("h5_back_url", "");
    }

    //顶部分享按钮分享，图片需要网络地址
    @JavascriptInterface
    public void share(String imageUrl) {
        // The dialog is positioned and sized through its window attributes below, not by the
        // layout, and each call builds a new one.
        final Dialog dialog = new Dialog(mContext, R.style.my_dialog);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.layout_share, null);
        dialog.setContentView(root);
        final Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // With bottom gravity, y is measured up from the bottom edge, so the sheet floats 10dp
        // above it.
        lp.y = DensityUtils.dp2px(mContext, 10); // 新位置Y坐标
        // If dp2px gives 60px for 20dp, a 1080px-wide screen yields a 1020px-wide sheet.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dp2px(mContext, 20); // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so root reports its natural content height
        // before any layout pass; the height has to be read here because the window is sized
        // before show.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        // Attributes are applied before show so the first frame already has this size and offset.
        dialogWindow.setAttributes(lp);
        dialog.show();
        TextView rule = (TextView) root.findViewById(R.id.tv_red_packet_rule);
        TextView tvWechat = (TextView) root.findViewById(R.id.tv_wechat);
        TextView tvWechatMoments = (TextView) root.findViewById(R.id.tv_wechat_moments);
        TextView tvSinaWeibo = (TextView) root.findViewById(R.id.tv_sina_weibo);
        ImageView ivClose = (ImageView) root.findViewById(R.id.iv_close);
        // Opens a second dialog with the rule layout over the sheet; its own close icon dismisses
        // only that inner dialog, whose variable shadows the outer one.
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "红包规则");
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_rule, null, false);
                final Dialog dialog = new AlertDialog.Builder(mContext)
                        .setView(view).show();
                ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Each share button builds a fresh OnekeyShare fixed to one platform and passes only the
        // page's image URL, which the listeners capture because the parameter is never reassigned;
        // the sheet stays open behind the share UI.
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                //设置微信该参数
                oks.setPlatform(Wechat.NAME);
                //添加网络源图片
                oks.setImageUrl(imageUrl);
                // 启动分享GUI
                oks.show(mContext);
            }
        });
        tvWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                //设置微信朋友圈
                oks.setPlatform(WechatMoments.NAME);
                //添加网络源图片
                oks.setImageUrl(imageUrl);
                // 启动分享GUI
                oks.show(mContext);
            }
        });
        tvSinaWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                //设置新浪
                oks.setPlatform(SinaWeibo.NAME);
                //添加网络源图片
                oks.setImageUrl(imageUrl);
                // 启动分享GUI
                oks.show(mContext);
            }
        });
        // This close icon belongs to the sheet itself and dismisses the outer share dialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //投递简历
    @JavascriptInterface
    public void deliver(String jobPublishPk, String invitingUser) {
        ToastUtil.tosi(mContext, "jobpk = " + jobPublishPk + ", invit = " + invitingUser);
        Map<String, Object> params = new HashMap<>();
        params.put("jobPublishPk", jobPublishPk);
        params.put("note", "提交申请");
        // TextUtils.isEmpty treats null and an empty string alike, so the invitation field is sent
        // only for a non-empty value.
        if (!TextUtils.isEmpty(invitingUser)) {
            params.put("invitinguser", invitingUser);
            Log.e("TAG", "invitingUser = " + invitingUser);
        }
        // Same key and default as getToken, so the request carries exactly what the page would
        // see.
        String token = spUtil.getString("token", "");
        Call<BaseBean<String>> delivere = RetrofitUtils.getInstance().delivere(token, params);
        // enqueue returns at once and the answer arrives later in a callback, so deliver hands the
        // page no result; the outcome reaches the user only as a toast.
        delivere.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                // Retrofit leaves body null for a non-2xx status, which ends in the generic
                // failure toast; a parsed body with code 0 means success, and any other code shows
                // the server's errmsg.
                BaseBean<String> body = response.body();
                if (body != null){
                    int code = body.getCode();
                    if (code == 0){
                        ToastUtil.tosi(mContext, "投递成功");
                    }else{
                        ToastUtil.tosi(mContext, body.getErrmsg());
                    }
                }else{
                    ToastUtil.tosi(mContext, "投递失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                // Transport and parse errors arrive here, with the exception message appended to
                // the toast.
                ToastUtil.tosi(mContext, "投递失败： " + t.getMessage());
            }
        });
    }

    /**
     * The returned string is the JavaScript global name WebViewActivity registers this object
     * under; the annotation also lets scripts call toString on it.
     */
    @JavascriptInterface
    @Override
    public String toString() {
        return "android";
    }
}
