// Stand-in for dou361 DialogUI (not served): a built dialog waiting to be shown.
package com.dou361.dialogui.bean;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class BuildBean {
    private final Context mContext;
    private final CharSequence mMsg;
    private final boolean mCancelable;
    private final boolean mOutsideTouchable;

    public BuildBean(Context context, CharSequence msg, boolean cancelable, boolean outsideTouchable) {
        mContext = context;
        mMsg = msg;
        mCancelable = cancelable;
        mOutsideTouchable = outsideTouchable;
    }

    public Dialog show() {
        // Shows a platform ProgressDialog, unlike DialogUI, which builds its loading dialog from
        // its own layouts.
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mMsg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mOutsideTouchable);
        dialog.show();
        return dialog;
    }
}
