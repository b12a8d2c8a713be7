// Stand-in for MobSDK (not served): its set-up call; the share stand-in needs no preparation.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
