// Stand-in for the APICloud engine (not served): the web view an H5 page runs in.
package com.uzmap.pkg.openapi;

import android.webkit.WebView;

public class WebViewProvider {
    private final WebView webView;

    WebViewProvider(WebView webView) {
        this.webView = webView;
    }
}
