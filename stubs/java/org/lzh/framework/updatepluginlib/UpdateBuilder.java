// Stand-in for UpdatePlugin (not served): asks the check URL for the newest version and offers it when newer.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class UpdateBuilder {
    private static final String TAG = "UpdateBuilder";
    private final UpdateConfig mConfig;

    private UpdateBuilder(UpdateConfig config) {
        mConfig = config;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    /** Sends the params in the query string, on a background thread; failures are only logged. */
    public void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Update update = mConfig.parser.parse(request(mConfig.checkEntity));
                    int installed = mConfig.application.getPackageManager()
                            .getPackageInfo(mConfig.application.getPackageName(), 0).versionCode;
                    if (update != null && update.getVersionCode() > installed) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                offer(update);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "update check failed", e);
                }
            }
        }, TAG).start();
    }

    private static String request(CheckEntity entity) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        String url = entity.getUrl();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(entity.getMethod());
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void offer(final Update update) {
        final Activity activity = mConfig.resumed;
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "no activity to offer version " + update.getVersionName());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("New version " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Update button hands the URL to whichever app views it, and nothing
                        // is downloaded here. UpdatePlugin itself downloads the APK and then
                        // starts its installation.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }
}
