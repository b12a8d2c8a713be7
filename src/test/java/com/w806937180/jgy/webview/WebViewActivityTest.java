/*
 * Robolectric tests for WebViewActivity, which loads the "webview_url" extra and exposes a
 * JSInterface named "android" to the page. The page can call share, which shows a platform sheet
 * that hands OnekeyShare the image URL. It can call deliver, which applies for a job as the
 * signed-in user. The activity's WebViewClient keeps links to the page's own site in the WebView
 * and sends links to other sites to the browser.
 */
package com.w806937180.jgy.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A banner's web page and its "android" bridge: sharing and applying. */
public class WebViewActivityTest extends AppTestCase {

    /**
     * Opens the activity on a fixed page, checks that it loaded, and returns the bridge the page
     * would call.
     */
    static JSInterface bridge() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("webview_url", "https://www.example.com/notice.html")).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("https://www.example.com/notice.html", shadowOf(web).getLastLoadedUrl());
        // Only the object registered under "android" is returned; the cast fails if the activity
        // registered something else there.
        return (JSInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void sharePicksAPlatform() {
        // Share shows a bottom sheet of platforms rather than sharing at once.
        bridge().share("https://www.example.com/red.png");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_wechat_moments).performClick();
        // The shares are kept in a static list that is never cleared, so the newest is the last
        // entry.
        List<OnekeyShare> shown = OnekeyShare.getShown();
        OnekeyShare share = shown.get(shown.size() - 1);
        assertEquals(WechatMoments.NAME, share.getPlatform());
        assertEquals("https://www.example.com/red.png", share.getImageUrl());
        // The red-packet rule opens over the sheet and closes with its button.
        sheet.findViewById(R.id.tv_red_packet_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // The rule opens as a second dialog while the sheet stays in place.
        assertTrue(rule != sheet && rule.isShowing());
        rule.findViewById(R.id.iv_close).performClick();
        assertFalse(rule.isShowing());
    }

    @Test
    public void deliverAppliesForTheSignedInUser() {
        signIn(WORKER_PHONE, PASSWORD);
        JSInterface android = bridge();
        // The bridge reports the signed-in user's key.
        assertEquals("u-zhangsan", android.getUserPK());
        // The first application for job 1010 succeeds.
        android.deliver("1010", "u-lisi");
        waitForToast("投递成功");
        // Applying for the same job again is reported as already done; the empty second argument
        // does not change that answer.
        android.deliver("1010", "");
        waitForToast("您已投递过该职位");
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("webview_url", "https://www.example.com/notice.html")).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the same host is loaded by the WebView itself, and the call still returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://www.example.com/rule.html")));
        assertEquals("https://www.example.com/rule.html", shadowOf(web).getLastLoadedUrl());
        // A link to another host returns true but is not loaded, so the last loaded URL stays the
        // rule page.
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://shop.example.org/")));
        assertEquals("https://www.example.com/rule.html", shadowOf(web).getLastLoadedUrl());
        // That link went to the browser as an ACTION_VIEW intent.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example.org/", browser.getDataString());
    }

    /** The page's request for a link the user tapped. */
    private static WebResourceRequest link(String url) {
        // Every method of the proxy returns the parsed Uri, so the client may call only getUrl on
        // it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
