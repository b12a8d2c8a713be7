// Stand-in for TalkingData analytics (not served): records page views and events in memory (and the log) instead of reporting them.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON;
    private static final List<String> events = new ArrayList<>();
    private static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        events.clear();
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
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

    /** Everything recorded since init, oldest first, e.g. "pageStart LoginActivity", "event 热门职位". */
    public static List<String> getEvents() {
        return events;
    }

    private static void record(String event) {
        events.add(event);
        if (LOG_ON) {
            Log.d("TCAgent", event);
        }
    }
}
