// Stand-in for the Baidu map SDK (not served): its set-up call; no map engine runs here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
