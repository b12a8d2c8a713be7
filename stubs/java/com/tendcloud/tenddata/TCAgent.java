// Stand-in for TalkingData analytics (not served): writes page views and events to the log instead of reporting them.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        record("event " + eventId + " " + label + " " + map);
    }

    private static void record(String event) {
        if (LOG_ON) {
            Log.d("TCAgent", event);
        }
    }
}
