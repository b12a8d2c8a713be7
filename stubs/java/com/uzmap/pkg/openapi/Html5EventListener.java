// Stand-in for the APICloud engine (not served): native code's listener for one named event of the H5 page.
package com.uzmap.pkg.openapi;

public abstract class Html5EventListener {
    private final String eventName;

    public Html5EventListener(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /** extra is the event's JSON payload as an org.json.JSONObject. */
    public abstract void onReceive(WebViewProvider provider, Object extra);
}
