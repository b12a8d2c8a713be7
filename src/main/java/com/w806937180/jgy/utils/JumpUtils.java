package com.w806937180.jgy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.w806937180.jgy.activity.CompanyCardActivity;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;

/**
 * Turns an app link jgy://com.w806937180.jgy/&lt;screen&gt;?&lt;params&gt; into the intent of that screen:
 * /job?jobPublishPk=..&userId=..&userName=.. (job detail and its publisher), /company?userPk=.. (company card),
 * /web?url=.. (H5 page).
 */
public class JumpUtils {

    public static final String SCHEME = "jgy";
    public static final String HOST = "com.w806937180.jgy";

    /**
     * Returns null for a link of another scheme or host, an unknown screen or a missing parameter.
     * extras, when given, are added to the intent.
     */
    public static Intent parseIntent(Context context, String url, Bundle extras) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost()) || uri.getPath() == null) {
            return null;
        }
        Intent intent;
        String value;
        switch (uri.getPath()) {
            case "/job":
                value = uri.getQueryParameter("jobPublishPk");
                intent = new Intent(context, JobDetailActivity.class).putExtra("jobPublishPk", value)
                        .putExtra("userId", uri.getQueryParameter("userId"))
                        .putExtra("userName", uri.getQueryParameter("userName"));
                break;
            case "/company":
                value = uri.getQueryParameter("userPk");
                intent = new Intent(context, CompanyCardActivity.class).putExtra("userPk", value);
                break;
            case "/web":
                value = uri.getQueryParameter("url");
                intent = new Intent(context, SuperWebViewActivity.class).putExtra("startUrl", value);
                break;
            default:
                return null;
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
