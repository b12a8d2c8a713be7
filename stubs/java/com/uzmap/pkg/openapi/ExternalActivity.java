// Stand-in for the APICloud engine (not served): an Activity showing the intent's "startUrl" in a WebView, bridging named events both ways.
package com.uzmap.pkg.openapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalActivity extends Activity {
    private static final String TAG = "ExternalActivity";
    private WebView webView;
    private WebViewProvider provider;
    private String reportedStart;
    private final Map<String, Html5EventListener> listeners = new HashMap<>();
    private final List<JSONObject> sentEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page calls window.api.sendEvent(name, JSON.stringify(extra)).
        webView.addJavascriptInterface(new Bridge(), "api");
        provider = new WebViewProvider(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.equals(reportedStart)) {
                    reportedStart = null;
                    return;
                }
                ExternalActivity.this.onPageStarted(provider, url, favicon);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("startUrl");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            reportedStart = url;
            onPageStarted(provider, url, null);
        }
    }

    /** Called as each page starts loading. */
    protected void onPageStarted(WebViewProvider provider, String url, Bitmap favicon) {
    }

    /** The listener for an event name; a later one for the same name replaces it. */
    public void addH5EventListener(Html5EventListener listener) {
        listeners.put(listener.getEventName(), listener);
    }

    /** Passes an event into the page as a DOM CustomEvent named event, with extra as its detail. */
    public void sendEventToHtml5(String event, JSONObject extra) {
        JSONObject sent = new JSONObject();
        try {
            sent.put("name", event);
            sent.put("extra", extra);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        sentEvents.add(sent);
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ", {detail: "
                + (extra == null ? "{}" : extra.toString()) + "}));", null);
    }

    /** Every event sent into the page so far, oldest first, each as {"name": ..., "extra": ...}. */
    public List<JSONObject> getSentEvents() {
        return sentEvents;
    }

    /** An event from the page: hands the parsed JSON extra to the listener for name, on the UI thread. */
    public void onH5Event(final String name, String jsonExtra) {
        final JSONObject extra;
        try {
            extra = TextUtils.isEmpty(jsonExtra) ? new JSONObject() : new JSONObject(jsonExtra);
        } catch (JSONException e) {
            Log.e(TAG, "bad extra for " + name + ": " + e.getMessage());
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Html5EventListener listener = listeners.get(name);
                if (listener != null) {
                    listener.onReceive(provider, extra);
                }
            }
        });
    }

    /** The page's window.api object. */
    public class Bridge {
        @JavascriptInterface
        public void sendEvent(String name, String jsonExtra) {
            onH5Event(name, jsonExtra);
        }
    }
}
