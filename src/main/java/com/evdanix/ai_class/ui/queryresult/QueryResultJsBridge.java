/*
 * Lets page JavaScript call setShareImgState, which forwards its integer to setShareIconVisible;
 * calls are dropped when no listener was given.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.webkit.JavascriptInterface;

public class QueryResultJsBridge {

    ShareIconVisibilityListener iQueryResultView;

    public QueryResultJsBridge(ShareIconVisibilityListener iQueryResultView) {
        this.iQueryResultView = iQueryResultView;
    }

    @JavascriptInterface
    public void setShareImgState(int value) {
        if (iQueryResultView != null) {
            iQueryResultView.setShareIconVisible(value);
        }
    }
}
