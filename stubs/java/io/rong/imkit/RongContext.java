// Stand-in for RongCloud IMKit (not served): the kit's context, wrapping the application once RongIM.init ran.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context application) {
        instance = new RongContext(application);
    }

    public static RongContext getInstance() {
        return instance;
    }
}
