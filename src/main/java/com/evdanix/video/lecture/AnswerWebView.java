/*
 * Shows a web page inside a video page, using either the system WebView or an AgentWeb placed in
 * webContainer, chosen by the stored user's web view type (1 means the system WebView).
 * refreshPage, which runs from createView, the retry button and reloadChapters, first runs
 * loadUrls to compute orderUrl, xnUrl and loadUrl, then sets up the chosen view, which loads
 * loadUrl. One shared WebViewClient routes link clicks: in web mode 2 to the static
 * UrlInterceptor, otherwise to an order-page dispatch, to an xn_sku JSON dispatch, or to a load in
 * the same view. loadUrl stays empty unless setUrl gave a non-empty URL before loadUrls runs.
 */
package com.evdanix.video.lecture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.VideoPage;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.freelogin.WapJumpUtils;

public class AnswerWebView extends VideoPage {

    public WebView webView;
    private WebSettings webSettings;
    private String url = "";
    /**
     * The address passed to whichever web view is in use; only loadUrls changes it.
     */
    private String loadUrl = "";   //加载地址
    /**
     * Set by loadUrls; any clicked link whose decoded form contains it is handled as an order
     * page.
     */
    private String orderUrl;
    private String xnUrl;
    private RelativeLayout webContainer;
    private LinearLayout loadingLayout;
    private View rootView;
    private RelativeLayout noNetworkLayout;
    private Button retryButton;
    private AgentWeb agentWeb;
    /**
     * Read in createView; its web view type picks the system WebView (1) or AgentWeb (any other
     * value) everywhere in this class, so it must be set before refreshPage runs.
     */
    private UserVideoInfo userVideoInfo;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null or empty URL is swallowed by returning true, so the WebView does not load it.
            // Otherwise the call is delegated to the String overload, and its result is returned.
            if (request == null || request.getUrl() == null) return true;
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) return true;
            return shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("NewAnswerQuestion", "url shou:" + url);
            // In web mode 2 the result comes from urlInterceptor, which gets the course and
            // lecture ids of the hosting VideoPlayActivity, so context must be one; with no
            // interceptor set, the call falls through and returns true, and the click is dropped.
            if (VideoConfig.webMode == 2) {
                if(urlInterceptor != null) {
                    return urlInterceptor.interceptUrl(url,((VideoPlayActivity) context).courseId, ((VideoPlayActivity) context).lectureId);
                }
            } else {
                try {
                    //占位符处理
                    String urlReplace = url.replace("%20", "+");
                    String replace = urlReplace.replace(":", "%3A");
                    String replace2 = replace.replace("/", "%2F");
                    String urlStr = URLDecoder.decode(replace2, "utf-8");

                    Log.e("NewAnswerQuestion", "urlStr" + urlStr);
                    if (urlStr.contains(orderUrl)) {
                        // comId is cut from the raw URL between the last '/' and the last '.', so
                        // .../c/12345.html gives 12345; if the last '.' comes before the last '/',
                        // substring throws and the catch logs it. The id is stored under comId,
                        // which the xn_sku branch reads back for its log.
                        String comId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        if (!TextUtils.isEmpty(comId)) {
                            Log.e("NewAnswerQuestion", "商品详情 拦截 comId:" + comId);
                            PreferenceUtils.setString(context, "comId", comId);
                        }
                        // Action 8 is dispatched even when comId is empty.
                        ActionDispatcher.getInstance().dispatch(8,
                                3,
                                comId);
                    } else if (urlStr.contains("xn_sku")) {
                        // The greedy pattern spans from the first '{' to the last '}' in the
                        // decoded URL; a missing xn_sku makes the unboxing to int throw, which the
                        // catch logs.
                        Pattern pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(urlStr);
                        if (matcher.find()) {
                            String json = matcher.group();
                            JSONObject jsonObject = JSON.parseObject(json);
                            int xnSku = jsonObject.getInteger("xn_sku");
                            String xnId = jsonObject.getString("xn_key");
                            String xnSeat = jsonObject.getString("xnSeat");
                            Log.e("NewAnswerQuestion", "xnSku" + xnSku + " xnId:" + xnId + "comId:" + PreferenceUtils.getString(context, "comId", ""));
                            // xnSeat "1" dispatches action 12 and any other non-empty value action
                            // 11, both with the app type, sku and key; an empty xnSeat or no JSON
                            // match dispatches nothing.
                            if (!TextUtils.isEmpty(xnSeat)) {
                                if (xnSeat.equals("1")) {
                                    ActionDispatcher.getInstance().dispatch(12, null, null,  VideoConfig.appType,xnSku,xnId,0);
                                    return true;
                                } else {
                                    ActionDispatcher.getInstance().dispatch(11, null, null,  VideoConfig.appType,xnSku,xnId,0);
                                    return true;
                                }
                            }
                        }
                    } else {
                        //非 订单页 和 小能页时，走内部webview
                        if (userVideoInfo.getWebViewType() == 1) {
                            // A link that is neither an order page nor an xn_sku page is loaded in
                            // whichever view is showing, so navigation stays inside this page.
                            webView.loadUrl(url);
                        } else {
                            agentWeb.getUrlLoader().loadUrl(url);
                        }
                    }

                } catch (Exception e) {
                    Log.e("NewAnswerQuestion", "e:" + e.toString());
                }
            }

            // Reached by every path that has not already returned; true stops the WebView from
            // loading the link itself, so pages load only through the explicit calls above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Makes the view in use visible and shows the loading layer, which onPageFinished
            // hides.
            if (userVideoInfo.getWebViewType() == 1) {
                webView.setVisibility(View.VISIBLE);
            } else {
                webContainer.setVisibility(View.VISIBLE);
            }
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Sub-resource failures are ignored; only a main-frame failure, or one with no
            // request, hides the web view and shows the retry layout.
            if (request != null && !request.isForMainFrame()) return;
            view.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the certificate, so a page with an SSL error does not load.
            if (handler != null) {
                handler.cancel();
            }

        }
    };


    private static UrlInterceptor urlInterceptor;
    /**
     * Appended to url only in web mode 2; being static, it is shared by all instances.
     */
    public static String urlSuffix= "";
    // 拦截url, 使用另外的处理方法
    public interface UrlInterceptor {
        boolean interceptUrl(String url, int coureseId, long lectureId);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    public AnswerWebView(Context context) {
        super( context );
    }

    @Override
    public View createView() {

        rootView = LayoutInflater.from( context ).inflate( R.layout.video_viewpager_answerqu, null );
        webContainer = (RelativeLayout) rootView.findViewById( R.id.rl_webview );
        webView = (WebView) rootView.findViewById( R.id.answerqusetion_web );
        loadingLayout = (LinearLayout) rootView.findViewById( R.id.answerqusetion_ll_loading );
        noNetworkLayout = (RelativeLayout) rootView.findViewById( R.id.nonetwork_layout );
        retryButton = (Button) rootView.findViewById( R.id.againbutton );
        // The view type is read before refreshPage, which depends on it; the view that is not
        // chosen is hidden.
        userVideoInfo = UserVideoInfoDao.getInstence().getUser( context );
        if (userVideoInfo.getWebViewType() == 1) {
            webView.setVisibility( View.VISIBLE );
            webContainer.setVisibility( View.GONE );
        } else {
            webView.setVisibility( View.GONE );
            webContainer.setVisibility( View.VISIBLE );
        }
        refreshPage();
        // Retry does nothing while the network is still unavailable; otherwise it rebuilds the
        // URLs and the chosen view and hides the error layout.
        retryButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable( context )) {
                    loadUrls();
                    if (userVideoInfo.getWebViewType() == 1) {
                        initWebView();
                        webView.setVisibility( View.VISIBLE );
                    } else {
                        initAgentWeb();
                        webContainer.setVisibility( View.VISIBLE );
                    }
                    noNetworkLayout.setVisibility( View.GONE );
                }
            }
        } );
        return rootView;
    }


    private void loadUrls(){
        // The order and xn URLs come from online config when set, else from fixed defaults; for
        // the order URL, environment 3 picks the test host and any other value the production
        // host.
        String urlOrder = OnlineConfigManager.getInstance().getConfig( context, "urlOrder" );
        String urlXn = OnlineConfigManager.getInstance().getConfig( context, "urlXn" );
        if (!TextUtils.isEmpty( urlOrder )) {
            orderUrl = urlOrder;
        } else {
            if (VideoConfig.environment == 3) {
                orderUrl = "http://item.test.school.example/c";
            } else {
                orderUrl = "http://item.school.example/c";
            }
        }

        if (!TextUtils.isEmpty( urlXn )) {
            xnUrl = urlXn;
        } else {
            xnUrl = "http://bj-p4.ntalker.com/";
        }
        if (!TextUtils.isEmpty( url ) && !url.contains( "http://" ) && !url.contains( "https://" )) {
            url = "http://" + url;
        }
        if (!TextUtils.isEmpty( url )) {
            // Web mode 2 loads the given URL plus urlSuffix; any other mode loads the login-free
            // WAP URL built from the user's sku, and keeps the previous loadUrl when that comes
            // back empty.
            if (VideoConfig.webMode == 2) {
                loadUrl = url + urlSuffix;
            } else {
                String wapUrl = buildWapUrl( url );
                if (!TextUtils.isEmpty( wapUrl )) {
                    loadUrl = wapUrl;
                }
            }
        }
    }


    public void refreshPage() {
        // Without a network, both web views are hidden and the retry layout is shown.
        if (NetworkUtils2.isNetworkAvailable( context )) {
            loadUrls();
            if (userVideoInfo.getWebViewType() == 1) {//系统Webview
                initWebView();
            } else {
                initAgentWeb();
            }
        } else {
            noNetworkLayout.setVisibility( View.VISIBLE );
            webView.setVisibility( View.GONE );
            webContainer.setVisibility( View.GONE );
        }
    }

    //使用系统自带的webview
    private void initWebView() {
        if (webView != null) {
            // Nothing is set up in web mode 1. Otherwise each setup first clears every cookie in
            // the app's cookie store, the cache and the history, so no session from an earlier
            // load carries over.
            if (VideoConfig.webMode != 1) {
                CookieSyncManager.createInstance( context );
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();

                webView.clearCache( true );
                webView.clearHistory();
                // Settings come through WebSettingsProxy, which turns off file access before the
                // options below are applied.
                webSettings = WebSettingsProxy.getSafeSettings( webView );
                webSettings.setJavaScriptEnabled( true );
                webSettings.setSupportZoom( false );
                webSettings.setBuiltInZoomControls( false );
                webSettings.setPluginState( WebSettings.PluginState.ON );
                webSettings.setDomStorageEnabled( true ); //本地缓存

                webView.loadUrl( loadUrl );
                webView.setWebViewClient( webViewClient );
            }
        }
    }

    //使用agentWeb
    private void initAgentWeb() {
        // A previous AgentWeb is destroyed and its parent view removed from webContainer first, so
        // repeated refreshes do not stack web views in the container.
        if (agentWeb != null) {
            View oldParent = (View) agentWeb.getWebCreator().getWebView().getParent();
            agentWeb.getWebLifeCycle().onDestroy();
            webContainer.removeView( oldParent );
            agentWeb = null;
        }
        // context must be an Activity for this cast; the same webViewClient is used, so link
        // routing matches the system WebView path.
        agentWeb = AgentWeb.with( (Activity) context )//传入Activity
                .setAgentWebParent( webContainer, new RelativeLayout.LayoutParams( -1, -1 ) )
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient( webViewClient )
                .setWebChromeClient( webChromeClient )
                .setSecurityType( AgentWeb.SecurityType.STRICT_CHECK )
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go( loadUrl );
    }

    @Override
    public void reloadChapters() {
        super.reloadChapters();
        refreshPage();
    }

    /* 构造WAP页面URL * */
    private String buildWapUrl(String resUrl) {
        // Uses the rsku id when it is positive, otherwise the plain sku id, with the current app
        // type and xnNum 1; any exception gives an empty string, which loadUrls treats as no new
        // URL.
        try {
            UserVideoInfo loginUser = UserVideoInfoDao.getInstence().getUser( context );
            int appType = ActionDispatcher.getInstance().getAppType();
            VideoWapLoginFree wapLoginFree = new VideoWapLoginFree();
            wapLoginFree.setAppType( appType );
            wapLoginFree.setXnNum( 1 );

            //rsku情况
            if (loginUser.getRskuId() > 0) {//如果rSkuId存在 则组装
                wapLoginFree.setSku( String.valueOf( loginUser.getRskuId() ) );
            } else { //其余情况都按原始skuId组装
                wapLoginFree.setSku( String.valueOf( loginUser.getSkuId() ) );
            }

            // 生成免登陆URL
            return WapJumpUtils.getWapUrl( "1", wapLoginFree );
        } catch (Exception e) {
            return "";
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
