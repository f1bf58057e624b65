/*
 * Shows one pushed message in a WebView: htmlUrl is loaded when it holds an http address,
 * otherwise an address is built from htmlId on a host chosen by the configured environment.
 * initRouter must run before initViews and initWebView, because both read the fields it injects.
 * Taps on links are routed three ways: non-web schemes go to outside apps, two path patterns open
 * native detail screens, and other pages load in the same WebView. A StateLayout swaps the WebView
 * for a network error view when url itself fails, and its retry reloads url.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.CommonConfig;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.umeng.analytics.MobclickAgent;

import pay.freelogin.WapJumpUtils;

/**
 * 功能：推送详情
 */
@Route(path = "/ssx/web/WebMessageShowActivity")
public class WebMessageShowActivity extends BaseActivity implements StatusHolder.StateRetryListener, StateLayout.StateLayoutListener {


    /**
     * Found in initWebView and released in onDestroy, which nulls it so that teardown runs only
     * once.
     */
    WebView webView;

    /********************导航栏*************************/
    ImageView backButton;

    TextView titleView;

    TextView actionTextView;

    /**
     * Comes from the title extra; when it is empty, onReceivedTitle lets the page's own title fill
     * the bar instead.
     */
    @Autowired(name = "title")
    public String title;

    /**
     * Read only when htmlUrl holds no http address, as the id query value of the built address.
     */
    @Autowired(name = "htmlID")
    public int htmlId;

    /**
     * The address actually loaded, set once in initWebView; onRetry reloads it, and
     * onReceivedError compares failing URLs against it.
     */
    public String url;

    /**
     * Keeps false when the extra is absent, which hides the consult button.
     */
    @Autowired
    public boolean showConsult = false;

    private ProgressBar progressBar;


    public Button consultButton;

    @Autowired(name = "publishtime")
    public long publishTime;
    @Autowired(name = "imgurl")
    public String imageUrl;

    /**
     * Preferred over htmlId whenever it is non-blank and contains http.
     */
    @Autowired()
    public String htmlUrl;
    @Autowired()
    public String msgType;

    //小程序原始ID和转发路径
    @Autowired()
    public String wxPath;
    /**
     * Both wx values are copied into the JavaScript bridge when settings are applied, so they must
     * already be injected by then.
     */
    @Autowired()
    public String wxOriginId;

    @Autowired()
    public int sku;

    /********************页面状态切换*************************/
    private StateLayout statusView;

    //网络错误图片
    private ImageView netErrorImage;

    /**
     * Parent frame given to the StateLayout along with the WebView's id.
     */
    private FrameLayout contentFrame;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_web_message_activity;
    }

    @Override
    public void initRouter() {
        super.initRouter();
        // Fills the Autowired fields from the intent; title, showConsult, htmlUrl, htmlId and the
        // wx values are all read later in initViews and initWebView.
        ARouter.getInstance().inject(this);
    }


    @Override
    public void initViews() {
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
        // A missing title extra leaves this null, and onReceivedTitle can then put the page title
        // here.
        titleView.setText(title);
        // Hidden for now; initWebView shows it again when an actionText extra is present.
        actionTextView.setVisibility(View.GONE);
        //加载布局
        contentFrame = findViewById(AppResources.Ids.ssx_fl_web_content);
        // The layout starts on the content state so the page shows at once; the inflated error
        // view gets this activity as its retry listener, which leads to onRetry.
        statusView = new StateLayout(contentFrame, AppResources.Ids.ssx_web_activity_content);
        statusView.addStatusView(new StatusView(LayoutInflater.from(this).
                inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false),
                AppResources.Ids.ssx_net_error_msg, AppResources.Ids.ssx_net_error_img, this)
        );
        statusView.setStateLayoutListener(this);
        statusView.showState(StateLayout.STATE_CONTENT);
    }

    /**
     * Every settings call goes through the proxy, so file access is switched off again before each
     * change. JavaScript has to be on for the registered bridge to be reachable from the page.
     */
    private void initWebSettings() {
        WebViewFileAccessProxy.getWebSettings(webView).setJavaScriptEnabled(true);
        WebViewFileAccessProxy.getWebSettings(webView).setSupportZoom(false);
        WebViewFileAccessProxy.getWebSettings(webView).setBuiltInZoomControls(false);
        WebViewFileAccessProxy.getWebSettings(webView).setUseWideViewPort(true);
        // Uses cached responses when they are valid, unlike WebViewActivity, which skips the
        // cache.
        WebViewFileAccessProxy.getWebSettings(webView).setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewFileAccessProxy.getWebSettings(webView).setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewFileAccessProxy.getWebSettings(webView).setLoadWithOverviewMode(true);
        WebViewFileAccessProxy.getWebSettings(webView).setAppCacheEnabled(true);
        WebViewFileAccessProxy.getWebSettings(webView).setDomStorageEnabled(true);
        // The bridge is reachable from page scripts as supportJs and gets the application context
        // and the wx values as they are at this moment; later changes to those fields do not reach
        // it.
        webView.addJavascriptInterface(new WebJsBridge(getApplicationContext(),
                wxOriginId,
                wxPath), "supportJs");
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets some plain-http subresources load inside an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            WebViewFileAccessProxy.getWebSettings(webView).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Switches back to the page view first, then reloads url; an empty url only restores the view.
     */
    @Override
    public void onRetry(int statusCode) {
        statusView.showState(StateLayout.STATE_CONTENT);
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    public void onContentLoaded() {
    }

    @Override
    public void onContentShown() {

    }

    /**
     * @return 如果str是null或""或者空格则返回false, 否则返回true
     */
    public static boolean isNotBlank(String str) {
        // For example, "  " trims to "" and gives false, while " a " gives true.
        if (str == null || "".equals(str.trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets up the consult button, applies settings and the bridge, chooses and loads url, and then
     * attaches the clients that drive the progress bar, title, link routing and error state.
     */
    @Override
    public void initWebView() {
        webView = findViewById(AppResources.Ids.ssx_web_activity_content);
        consultButton = findViewById(AppResources.Ids.ssx_xn_consult);
        //申话咨询老师显示
        consultButton.setVisibility(showConsult ? View.VISIBLE : View.GONE);
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageNavigator.startConsult(getApplicationContext(), "other", "c_xn_ad",
                        ResourceIds.rcSyggzxhzcOne, "c_xn_ad");
            }
        });
        initWebSettings();
        // The test uses contains, not startsWith, so http may appear anywhere in the value; a
        // null, blank or http-free value falls through to the id-based address.
        if (isNotBlank(htmlUrl) && htmlUrl.contains("http")) {
            url = htmlUrl;
        } else {
            // Any environment other than release or rdtest falls through to the last host; a null
            // environment would throw at equals.
            String environment = CommonConfig.getInstance().getEnvironment();
            if (environment.equals("release")) {
                url = "https://api.school.example//appJpushMessage/view/?id=" + htmlId;
            } else if (environment.equals("rdtest")) {
                url = "http://api.rd.school.example//appJpushMessage/view/?id=" + htmlId;
            } else {
                url = "http://api.test.school.example//appJpushMessage/view/?id=" + htmlId;
            }
        }
        webView.loadUrl(url);
        // actionText is read straight from the intent rather than injected, and only the view's
        // visibility depends on it; its text is never set in this class.
        String rightIconText = getIntent().getStringExtra("actionText");
        actionTextView.setVisibility(TextUtils.isEmpty(rightIconText) ? View.GONE : View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; onPageStarted resets it to 0 and onPageFinished
                // hides the bar.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The qualified this is needed because the parameter shadows the field. The page
                // title is used only when no title extra was given, and titles containing http: or
                // https: are skipped because they are addresses, not page names.
                if (TextUtils.isEmpty(WebMessageShowActivity.this.title) && !title.contains("http:") && !title.contains("https:")) {
                    titleView.setText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // For other schemes, clearing the component and selector and adding BROWSABLE
                    // keeps the intent implicit and limited to activities that accept
                    // browser-style launches.
                    if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebMessageShowActivity.this.startActivity(intent);
                    } else {
                        if (url.contains(".school.example/b/")) {
                            // Worked example: a path /b/123.html gives segments ["b", "123.html"],
                            // so index 1 without .html gives the id 123. A shorter path makes
                            // get(1) throw, the catch absorbs it, and the link is not opened.
                            String contentId = Uri.parse(url).getPathSegments().get(1).replace(".html", "");
                            WapJumpUtils.jumpToBookDetail(WebMessageShowActivity.this, contentId, "notice_index");
                        } else if (url.contains(".school.example/c/")) {
                            String code = Uri.parse(url).getPathSegments().get(1).replace(".html", "");
                            // The same extraction applies to /c/ paths, and the result is passed
                            // on as a goods code.
                            WapJumpUtils.jumpToGoodsDetail(WebMessageShowActivity.this, code, "notice_index");
                        } else {
                            // Any other web link loads in this WebView, which fires onPageStarted
                            // again.
                            view.loadUrl(url);
                        }
                        return true;
                    }
                } catch (Exception e) {

                }
                // Reached after an outside launch or after any exception above, such as no app for
                // the scheme; in both cases the WebView does not load the link.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base class's request overload passes the URL string on to the overload
                // above, so links on newer APIs follow the same routing.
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
                // Only a failure of url itself switches to the error view; a failed link page or
                // resource leaves the screen as it is.
                if (url.equals(failingUrl)) {
                    statusView.showState(StateLayout.STATE_NET_ERROR);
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
        // Detaches the WebView from its parent before destroying it, then nulls the field so this
        // block runs only once.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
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
        // Puts the retry drawable on the error view's image.
        netErrorImage = findViewById(AppResources.Ids.ssx_net_error_img);
        netErrorImage.setImageResource(AppResources.DrawableIds.ssx_retry_refresh);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
