// Stand-in for the APICloud engine (not served): its set-up call; the stand-in's pages need no preparation.
package com.uzmap.pkg.openapi;

import android.content.Context;

public class APICloud {

    public static void initialize(Context context) {
    }
}
