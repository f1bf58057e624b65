/*
 * Drives a document page renderer hosted in this WebView. The host pushes page and animation JSON
 * through the IPPTView methods, and they become javascript:pageChange or animationChange calls.
 * The page answers through the "android" bridge. A pageReady flag gates page loads: while it is
 * false, setPPTBackground only keeps the newest page in pendingBackground. Loading clears the
 * flag, and either a bridge completion callback restores it or a 3-second watchdog replays the
 * pending page or falls into scheduleRetry. Load errors reported by the page go through
 * onLoadFailed into the same retry path, which reports onLoadError once retryCount reaches 2.
 */
package com.bokecc.ccdocview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.util.CollectCrashToFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DocWebView extends WebView implements IPPTView {

    private DocView docView;
    private Handler handler = new Handler();
    /**
     * Holds the latest doc JSON from setDocHistory so dpLoadComplete can replay it. It starts as a
     * single space, not null, so the null check in dpLoadComplete passes even before any history
     * arrives.
     */
    private String pendingPageJson = " ";
    private String pendingAnimationJson = " ";
    /**
     * Newest page JSON that arrived while a load was in flight; a later page overwrites an earlier
     * one, so only one waits. It is volatile because the UI thread, the bridge thread and the
     * Timer thread all read or write it.
     */
    private volatile String pendingBackground = null;
    /**
     * Page most recently sent to pageChange; scheduleRetry reloads it when no newer page is
     * pending.
     */
    private volatile String lastPageJson = null;
    /**
     * True when no page load is waiting for a completion callback; loadPage sets it false, and
     * completion callbacks, the watchdog or the retry path set it back to true.
     */
    private volatile boolean pageReady = true;
    private volatile int retryCount = 0;
    private DpCompleteListener listener;
    /**
     * java.util.Timer runs its task on its own background thread, not on the UI thread.
     */
    private Timer retryTimer;

    public interface DpCompleteListener {
        void onPageReady();
        void onSliderChanged(int currentSlider);
        void onAnimationLoaded(int currentSlider, int allSlider);
        void onLoadError();
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        pageReady = true;
        if (Build.VERSION.SDK_INT >= 17) {
            addJavascriptInterface(new DpJsBridge(), "android");
        } else {
            addJavascriptInterface(new Object() {}, "android");
        }
    }

    @Override
    public void loadUrl(String newUrl) {
        super.loadUrl(newUrl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setDocSetVisibility(final DocView docView) {
        this.docView = docView;
    }

    @Override
    public void setPPTBackground(final JSONObject pageObj, boolean isAutoAudio) {
        if (!pageReady) {
            pendingBackground = pageObj.toString();
        } else {
            // Clearing the pending copy first stops the watchdog or error path from loading this
            // same page a second time.
            pendingBackground = null;
            loadPage(pageObj);
        }
    }

    /**
     * Work is split between the UI thread (the posted load) and a delayed watchdog that both share
     * the pageReady flag.
     */
    private void loadPage(final JSONObject pageObj) {
        // The load runs on the UI thread via the view's queue, so callers on the timer or bridge
        // threads can still reach loadUrl.
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                retryCount = 0;
                pageReady = false;
                lastPageJson = pageObj.toString();
                loadUrl("javascript:pageChange(" + pageObj.toString() + ")");
                if (listener != null) {
                    listener.onPageReady();
                }
            }
        });
        // Watchdog for a page that never reports completion. Example: page A loads at t=0 and page
        // B arrives at t=1s and is parked; with no callback by t=3s, pageReady is forced true and
        // B is loaded. Had nothing been parked, scheduleRetry would reload A.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pageReady) {
                    pageReady = true;
                    if (pendingBackground != null) {
                        try {
                            JSONObject pendingObj = new JSONObject(pendingBackground);
                            setPPTBackground(pendingObj, false);
                            pendingBackground = null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        scheduleRetry();
                    }
                }
            }
        }, 3000);
    }

    @Override
    public void setPPTHistory(final JSONObject animationObj) {
        // Kept so dpLoadComplete can replay the animation state; the delayed call ignores
        // pageReady.
        pendingAnimationJson = animationObj.toString();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:animationChange(" + animationObj.toString() + ")");
            }
        }, 1500);
    }

    @Override
    public void setPPTDocBackground(final JSONObject animationObj) {
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadUrl("javascript:animationChange(" + animationObj.toString() + ")");
            }
        });
    }

    @Override
    public void setNOPPTDocBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
        });
    }

    @Override
    public void setDocBackground() {
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadUrl("https://image.example/iclass/dp.html?displayMode=1&t=100");
            }
        });
    }

    @Override
    public void setDocHistory(final JSONObject doc) {
        // Sends the page after 1 second without touching pageReady, so it bypasses the parking
        // done by setPPTBackground.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadUrl("javascript:pageChange(" + doc.toString() + ")");
                if (listener != null) {
                    listener.onPageReady();
                }
            }
        }, 1000);
        pendingPageJson = doc.toString();
    }

    /**
     * Reached from the bridge error callbacks after they set pageReady to false. A parked newer
     * page is loaded at once in preference to retrying the failed one.
     */
    private void onLoadFailed() {
        if (listener != null) {
            listener.onLoadError();
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        if (pendingBackground != null) {
            try {
                pageReady = true;
                JSONObject pendingObj = new JSONObject(pendingBackground);
                setPPTBackground(pendingObj, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scheduleRetry();
        }
    }

    /**
     * Called from the watchdog on the UI thread or from onLoadFailed on the bridge thread.
     */
    private void scheduleRetry() {
        if (retryCount >= 2) {
            pageReady = true;
            if (listener != null) {
                listener.onLoadError();
            }
            return;
        }
        // With no page ever loaded there is nothing to retry, so the view is simply marked ready.
        if (lastPageJson == null) {
            pageReady = true;
            return;
        }
        if (!pageReady) {
            try {
                // pageReady is set true before the call so setPPTBackground goes into loadPage
                // instead of parking the page.
                pageReady = true;
                JSONObject lastPage = new JSONObject(lastPageJson);
                setPPTBackground(lastPage, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // Example: with retryCount at 0 the check above passes, the count becomes 1 and a 5-second
        // timer is armed; a third failure with the count at 2 reports onLoadError instead.
        // loadPage also resets the count to 0 when its posted load runs.
        retryCount++;
        retryTimer = new Timer();
        // If no completion callback has arrived after 5 seconds, this reloads the parked page or
        // else the last page.
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!pageReady) {
                    pageReady = true;
                    if (pendingBackground != null) {
                        try {
                            JSONObject pendingObj = new JSONObject(pendingBackground);
                            setPPTBackground(pendingObj, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject lastPage = new JSONObject(lastPageJson);
                            setPPTBackground(lastPage, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 5000);
    }

    public void setOnDpCompleteListener(DpCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * Formats a local-time clock stamp for log lines. SimpleDateFormat is not thread-safe, so a
     * fresh instance per call keeps concurrent bridge calls apart.
     */
    private String formatTime(long timeInMilli) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timeInMilli));
    }

    /**
     * Its methods are called from the WebView's JavaScript thread, not the UI thread. Every one of
     * them except dpLoadComplete and the two error callbacks sets pageReady back to true.
     */
    class DpJsBridge {

        @JavascriptInterface
        public void dpLoadComplete() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            });
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpLoadComplete ");
            if (pendingPageJson != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        loadUrl("javascript:pageChange(" + pendingPageJson + ")");
                        if (listener != null) {
                            listener.onPageReady();
                        }
                    }
                }, 200);
            }
            if (pendingAnimationJson != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:animationChange(" + pendingAnimationJson + ")");
                    }
                }, 200);
            }
        }

        @JavascriptInterface
        public void dpAnimateLoadComplete(final int currentSlider, final int allSlider) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpAnimateLoadComplete ");
            pageReady = true;
            if (listener != null) {
                listener.onAnimationLoaded(currentSlider, allSlider);
            }
        }

        @JavascriptInterface
        public void dpImageLoadComplete(final int currentSlider, int allSlider) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpImageLoadComplete");
            pageReady = true;
            if (listener != null) {
                listener.onAnimationLoaded(currentSlider, allSlider);
            }
        }

        @JavascriptInterface
        public void dpwhiteBoardComplete(final int currentSlider, final int allSlider) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpwhiteBoardComplete");
            pageReady = true;
            if (listener != null) {
                listener.onAnimationLoaded(currentSlider, allSlider);
            }
        }

        @JavascriptInterface
        public void animationSliderChange(int sliderNum) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用animationSliderChange");
            pageReady = true;
            if (listener != null) {
                listener.onSliderChanged(sliderNum);
            }
        }

        @JavascriptInterface
        public void dpImageLoadError(String json) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpImageLoadError");
            pageReady = false;
            onLoadFailed();
        }


        @JavascriptInterface
        public void dpwhiteBoardError(String json) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + formatTime(System.currentTimeMillis()) + "]: 调用dpwhiteBoardError");
            pageReady = false;
            onLoadFailed();
        }
    }
}
