// Stand-in for dou361 DialogUI (not served): loading dialogs.
package com.dou361.dialogui;

import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {

    /** Builds a loading dialog with the message; it appears on show(). */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical,
                                        boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        return new BuildBean(context, msg, cancelable, outsideTouchable);
    }

    public static void dismiss(DialogInterface... dialogs) {
        if (dialogs == null) {
            return;
        }
        for (DialogInterface dialog : dialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
