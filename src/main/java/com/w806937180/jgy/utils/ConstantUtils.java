package com.w806937180.jgy.utils;

import android.content.Context;

import java.io.File;

/**
 * Server addresses, preference keys and shared paths. The server root comes from the setting
 * jgy.server and ends with "/".
 */
public class ConstantUtils {

    public static final String BASE_URL = System.getProperty("jgy.server", "http://localhost:18080/");
    // Uploaded files and images, addressed by their server path.
    public static final String RES_URL = BASE_URL + "res/";
    // Base of the barcode scanning calls (ScanApi).
    public static final String BASE_SCAN_URL = BASE_URL;
    public static final String UPDATE_URL = BASE_URL + "app/checkUpdate.api";
    // The H5 pages that ship in the app's assets.
    public static final String START_URL = "file:///android_asset/widget/";

    public static final String SP_FILE = "app_date";
    public static final String TOKEN = "token";
    public static final String USER_PK = "userPk";
    public static final String IMTOKEN = "im_token";
    public static final String INVITECODE = "invitecode";

    /**
     * A writable directory of the app for files it makes, such as compressed photos.
     */
    public static String getExternalStorageFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
