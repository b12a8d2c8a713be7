/*
 * Hosts one WebView that loads the URL from the webview_url extra, enables JavaScript, tags the
 * user agent and attaches a JSInterface bridge for page scripts. Links on the launch URL's host
 * load inside the view, and the back key walks page history before leaving the activity. Lifecycle
 * hooks pause and resume the WebView together with two analytics page timers. The view is detached
 * and destroyed when the activity ends.
 */
package com.w806937180.jgy.webview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.ll_root_layout)
    LinearLayout llRootLayout;

    @Override
    protected void setStatusBar() {
        // Tints the status bar with the app color at an alpha of 40 out of 255.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.webview_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        String url = "";
        if (intent.hasExtra("webview_url")) {
            url = intent.getStringExtra("webview_url");
        }
        mWebView.loadUrl(url);
        webViewConfig();
    }

    private void webViewConfig() {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        //设置WebView的User-Agent属性值
        String originalUserAgent = webSettings.getUserAgentString();
        // The suffix is appended straight onto the last token of the stock agent with no
        // separating space, so anything matching on it must look for the substring.
        String modifiedUserAgent = originalUserAgent + "ZFWApp/2.0<Android>";
        webSettings.setUserAgentString(modifiedUserAgent);

        JSInterface jsInterface = new JSInterface(this);
        // The name comes from JSInterface.toString, so page scripts reach the bridge on that
        // global.
        mWebView.addJavascriptInterface(jsInterface, jsInterface.toString());

        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the opened page's own site loads here, with JavaScript and the bridge; a link
                // to any other site opens in the browser.
                String host = request.getUrl().getHost();
                // The allowed host is re-read from the launch intent on each navigation and
                // compared exactly, so a subdomain or different letter case counts as another
                // site. A URL with no host, such as a custom scheme, goes to the external handler.
                if (host != null && host.equals(Uri.parse(getIntent().getStringExtra("webview_url")).getHost())) {
                    mWebView.loadUrl(request.getUrl().toString());
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                }
                // Returning true tells the WebView the navigation was handled here, so it never
                // loads the request itself, even on the same-host branch.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors are only logged; no retry or fallback page is shown.
                Log.e("TAG", "error = " + error.toString());
            }

        });

    }

    //自回退历史
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history and consumes the key; only when no history is left
        // does the superclass handle it and leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView pause and resume calls follow the activity's own, and both analytics timers
        // are opened here and closed in onPause under the same page name.
        mWebView.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent first because destroy is meant for a WebView
        // already removed from the view hierarchy.
        llRootLayout.removeView(mWebView);
        mWebView.destroy();
    }
}
