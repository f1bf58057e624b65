/*
 * Exposes one JavaScript-callable method that, when the item string is one of three fixed values,
 * opens the launcher with the origin id and path given at construction; any other value does
 * nothing.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;

public class WebJsBridge {
    private final String originId;
    private final String path;
    private final Context context;


    public WebJsBridge(Context ctx, String originId, String path) {
        context=ctx;
        this.originId=originId;
        this.path=path;
    }

    @JavascriptInterface
    public void nativeForward(String item){
        if(item.equals("14")||item.equals("12")||item.equals("17")) MiniProgramLauncher.launch(context,originId,path);
    }


}
