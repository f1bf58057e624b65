/*
 * Starts the web activity with a URL and a title as extras and checks the bar title, the loaded
 * URL and the hidden action text. It then calls the WebView client's error callback for a
 * main-frame request and checks that the page gives way to the retry view and that tapping the
 * retry view loads the URL again. The two anonymous request and error objects exist only to feed
 * that callback.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The in-app web page (route /ssx/web/WebViewActivity) shows the title and loads the given URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class)
public class WebViewActivityTest {
    /**
     * The activity is given this address and the tests compare the WebView's last loaded URL
     * against it.
     */
    private static final String URL = "https://list.edu-portal.example/policy";

    /**
     * The extras are read by the keys extra_url and extra_title; any other key would leave the
     * page without a URL or title.
     */
    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extra_url", URL)
                .putExtra("extra_title", "隐私政策");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensPageWithTitle() {
        WebViewActivity activity = open();
        TextView title = activity.findViewById(AppResources.Ids.ss_bar_title);
        WebView webView = activity.findViewById(AppResources.Ids.ssx_web_activity_content);
        assertEquals("隐私政策", title.getText().toString());
        assertEquals(URL, Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // no option text was passed, so the bar's action text stays hidden
        assertEquals(View.GONE, activity.findViewById(AppResources.Ids.ssx_bar_action_text).getVisibility());
    }

    /** A failed load of the page itself swaps the page for the retry view; a retry reloads it. */
    @Test
    public void mainFrameErrorShowsRetryAndRetryReloads() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(AppResources.Ids.ssx_web_activity_content);
        View errorText = activity.findViewById(AppResources.Ids.ssx_net_error_msg);

        // The shadow hands back the client the activity installed, so the callback runs the
        // activity's own error handling as a failed load would.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedError(webView, request(URL), error());

        assertEquals(View.GONE, webView.getVisibility());
        // The retry view is the error message's parent, so its visibility stands for the whole
        // error page.
        View errorPage = (View) errorText.getParent();
        assertEquals(View.VISIBLE, errorPage.getVisibility());

        // A different page is loaded first, so the last assertion can pass only if the retry loads
        // URL again.
        webView.loadUrl("about:blank");
        Tap.on(errorPage);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(URL, Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * isForMainFrame returns true so the failure counts as the page's own and not as one of its
     * sub-resources.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Only the two getters are given; the test checks which views change and not the text of the
     * error.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
