// Stand-in for XG push (not served): push settings.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
        Log.d("XGPush", "debug " + debug);
    }
}
