/*
 * Shows a web page from the extra_url extra in a WebView, with a progress bar, a title bar that
 * takes each loaded page's title, and a StateLayout that swaps in a network error view when url
 * itself fails. initRouter must run before initViews and initWebView, because they read the
 * injected title, url and optionText. Unlike the message screen, it skips the HTTP cache,
 * registers no JavaScript bridge, loads every web link in place, ignores other schemes, and from
 * API 23 reacts to errors only through the request-based callback.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/ssx/web/WebViewActivity")
public class WebViewActivity extends BaseActivity implements StatusHolder.StateRetryListener, StateLayout.StateLayoutListener {

    WebView webView;

    @Autowired(name = "extra_url")
    public String url;

    @Autowired(name = "extra_image_url")
    public String imageUrl;

    @Autowired(name = "extra_title")
    public String title;

    /**
     * Only its presence matters: it shows or hides the action text view, whose text is not set
     * here.
     */
    @Autowired(name = "extra_option_text")
    public String optionText;

    /********************导航栏*************************/
    ImageView backButton;

    TextView titleView;

    TextView actionTextView;

    private ProgressBar progressBar;

    /********************页面状态切换*************************/
    private StateLayout stateLayout;
    //网络错误图片
    private ImageView netErrorImage;

    private FrameLayout contentFrame;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_web_activity;
    }

    @Override
    public void initRouter() {
        super.initRouter();
        ARouter.getInstance().inject(this);
    }


    @Override
    public void initViews() {
        setStatusBarColor(AppResources.ColorIds.ssx_white);
        backButton = findViewById(AppResources.Ids.ssx_bar_back);
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        actionTextView = findViewById(AppResources.Ids.ssx_bar_action_text);
        progressBar = findViewById(AppResources.Ids.pb_ssx_web_progress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the extra title first; onPageFinished replaces it with the page's own title after
        // every load.
        titleView.setText(title);
        //加载布局
        contentFrame = findViewById(AppResources.Ids.ssx_fl_web_content);
        // Starts on the content state; the inflated error view gets this activity as its retry
        // listener, which leads to onRetry.
        stateLayout = new StateLayout(contentFrame, AppResources.Ids.ssx_web_activity_content);
        stateLayout.addStatusView(new StatusView(LayoutInflater.from(this).
                inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false),
                AppResources.Ids.ssx_net_error_msg, AppResources.Ids.ssx_net_error_img, this)
        );
        stateLayout.setStateLayoutListener(this);
        stateLayout.showState(StateLayout.STATE_CONTENT);
    }


    /**
     * Same settings as the message screen, but through the Alt proxy and with LOAD_NO_CACHE, so
     * pages are fetched from the network each time.
     */
    private void initWebSettings() {
        WebViewFileAccessProxyAlt.getWebSettings(webView).setJavaScriptEnabled(true);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setSupportZoom(false);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setBuiltInZoomControls(false);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setUseWideViewPort(true);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setLoadWithOverviewMode(true);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setAppCacheEnabled(true);
        WebViewFileAccessProxyAlt.getWebSettings(webView).setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            WebViewFileAccessProxyAlt.getWebSettings(webView).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onRetry(int statusCode) {
        // Switches back to the page view first, then reloads url; an empty url only restores the
        // view.
        stateLayout.showState(StateLayout.STATE_CONTENT);
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    public void onContentLoaded() {
    }

    @Override
    public void onContentShown() {

    }

    @Override
    public void initWebView() {
        webView = findViewById(AppResources.Ids.ssx_web_activity_content);
        initWebSettings();
        // An empty url skips loading and leaves a blank WebView with the content state showing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        actionTextView.setVisibility(TextUtils.isEmpty(optionText) ? View.GONE : View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, including pages reached by tapping links, so
                // the bar tracks the current page.
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A subframe's web load stays in its frame instead of replacing the page.
                String link = request.getUrl().toString().toLowerCase();
                // Worked cases: a main-frame https link goes to super, which passes it to the
                // string overload above and loads it in place; a subframe https link returns false
                // and the WebView loads it itself; a subframe link with another scheme goes
                // through super and is dropped.
                if (!request.isForMainFrame() && (link.startsWith("http:") || link.startsWith("https:"))) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the WebView and restarts the progress bar at 0 for each new page load.
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Below API 23 only this overload is called; from 23 the request overload below
                // handles errors, and its super call can pass main-frame errors back here, so this
                // early return stops one failure from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (url.equals(failingUrl)) {
                    stateLayout.showState(StateLayout.STATE_NET_ERROR);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure of url itself shows the error view; a failed
                // subresource or link page leaves the screen as it is.
                if (request.isForMainFrame()) {
                    if (url.equals(request.getUrl().toString())) {
                        stateLayout.showState(StateLayout.STATE_NET_ERROR);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such pages do not display; no
                // error state is shown for this case.
                handler.cancel();
            }

        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stops loading and detaches both clients before destroying the WebView, so late
            // callbacks no longer touch the progress bar, title or state layout; the field is then
            // nulled so the block runs only once.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking expects onResume and onPause to be called in pairs, each
        // after the superclass call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initNetErrorImage() {
        netErrorImage = findViewById(AppResources.Ids.ssx_net_error_img);
        netErrorImage.setImageResource(AppResources.DrawableIds.ssx_retry_refresh);
    }

}
