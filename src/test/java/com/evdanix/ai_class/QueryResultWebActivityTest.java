/*
 * Robolectric test that opens the query-result web screen with a url and skuId extra. It finds the
 * screen's WebView by a depth-first search of the window's views and checks, through the WebView
 * shadow, that the given url was the last one loaded. setUp initialises Fresco only when it has
 * not been initialised yet, because the screen inflates a Fresco view.
 */
package com.evdanix.ai_class;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QueryResultWebActivityTest {

    @Before
    public void setUp() {
        // The page's share panel holds a SimpleDraweeView, which needs Fresco; the app's start does not set it up yet.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Depth-first and in child order: returns the first WebView found, descending into nested
     * groups, or null when there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The score-query / ranking page opens the login-free page it was given. */
    @Test
    public void opensTheGivenPage() {
        String url = "https://wap.eduplatform.example/rank?type=58";
        Intent intent = new Intent(AppContext.getApplication(), QueryResultWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("skuId", 1);
        QueryResultWebActivity activity = Robolectric.buildActivity(QueryResultWebActivity.class, intent).setup().get();

        WebView webView = findWebView((ViewGroup) activity.getWindow().getDecorView());
        // Exact string comparison, so any query parameter added by the screen would fail the
        // check.
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
