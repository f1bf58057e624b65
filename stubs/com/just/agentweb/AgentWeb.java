package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for AgentWeb 4.x (com.just.agentweb, not served): a plain android WebView put into
 * the given parent, with the builder chain, lifecycle, JS and URL helpers the app calls. The
 * error layout set by setMainFrameErrorView is shown over the page when the main frame fails.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final ViewGroup parent;
    private int errorLayout = -1;
    private View errorView;

    private AgentWeb(Builder builder) {
        webView = new WebView(builder.activity);
        parent = builder.parent;
        errorLayout = builder.errorLayout;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (builder.chromeClient != null) {
            webView.setWebChromeClient(builder.chromeClient);
        }
        // Only the five callbacks overridden below reach the given client. Its other overrides,
        // such as shouldInterceptRequest or onReceivedHttpError, are never called here, whereas
        // real AgentWeb hands the page's events on to the client it was given.
        final android.webkit.WebViewClient client = builder.viewClient != null ? builder.viewClient : new WebViewClient();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                client.onReceivedSslError(view, handler, error);
            }
        });
        if (parent != null) {
            parent.addView(webView, builder.layoutParams != null ? builder.layoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showErrorView() {
        if (parent == null || errorLayout == -1 || errorView != null) return;
        errorView = LayoutInflater.from(parent.getContext()).inflate(errorLayout, parent, false);
        parent.addView(errorView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void quickCallJs(String method, String... params) {
                StringBuilder js = new StringBuilder("javascript:").append(method);
                if (!method.contains("(")) {
                    js.append('(');
                    for (int i = 0; i < params.length; i++) {
                        if (i > 0) js.append(',');
                        js.append('"').append(params[i]).append('"');
                    }
                    js.append(')');
                }
                webView.loadUrl(js.toString());
            }

            @Override
            public void callJs(String js) {
                callJs(js, null);
            }

            @Override
            public void callJs(String js, android.webkit.ValueCallback<String> callback) {
                webView.evaluateJavascript(js, callback);
            }
        };
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader() {
            @Override
            public void loadUrl(String url) {
                if (errorView != null && parent != null) {
                    parent.removeView(errorView);
                    errorView = null;
                }
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings() {
            @Override
            public WebSettings getWebSettings() {
                return webView.getSettings();
            }
        };
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    /** The builder chain: parent, indicator, clients, error view, security, then create/ready/go. */
    public static class Builder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        android.webkit.WebChromeClient chromeClient;
        android.webkit.WebViewClient viewClient;
        int errorLayout = -1;
        AgentWebSettings webSettings;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Returns the builder unchanged in this stub, so no loading bar is shown over the page,
         * whereas real AgentWeb's default indicator draws a progress bar while a page loads.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.viewClient = client;
            return this;
        }

        /**
         * clickViewId is ignored in this stub, whereas in real AgentWeb a click on that view
         * reloads the page. Here the error layout is removed only by the next UrlLoader.loadUrl
         * call.
         */
        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            return this;
        }

        /**
         * The type is ignored, whereas real AgentWeb uses it to check JavaScript interfaces before
         * they are added to the page.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** The page's own settings object; the stand-in WebView keeps its defaults. */
        public Builder setAgentWebWebSettings(AgentWebSettings settings) {
            this.webSettings = settings;
            return this;
        }

        /**
         * Does nothing here, since no URL-scheme helper sits in front of the client. Real AgentWeb
         * uses this call to turn that helper off.
         */
        public Builder closeWebViewClientHelper() {
            return this;
        }

        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (agentWeb == null) createAgentWeb();
            if (url != null) agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
