/*
 * Writes the login token and fixed feature cookies into the WebView CookieManager for one domain,
 * then persists them. syncCookiesForToken takes the token from PayCreater's callback and delegates
 * to setCookies. logCookie prints the cookies stored for a URL. Below API 21, CookieSyncManager
 * must be created before the CookieManager is used and synced afterwards; from API 21 on,
 * CookieManager.flush persists the cookies instead.
 */
package pay.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;

/**
 * webview的cookie 同步工具类
 *
 */
public class WebCookieSync {
    /**
     * 用callBack提供的token同步cookie
     * 如果callBack == null || 未开启cookie(callBack.openCookie() == false), 则不同步cookie；
     * 否则正常同步cookie数据
     */
    public static void syncCookiesForToken(){
        if(PayCreater.getInstance().callBack == null || !PayCreater.getInstance().callBack.openCookie()){
            return;
        }
        // The Application from AppContext is used, so this works without a caller Context.
        setCookies(AppContext.getApplication(),PayCreater.getInstance().callBack.getToken());
    }

    /**
     * web端同步cookie
     * @param context 上下文对象
     */
    public static void setCookies(Context context,String token) {
        // With a token that fails checkString, nothing is written, including the version cookies
        // below.
        if (!CommonUtils.checkString(token)) {
            return;
        }

        //android 5.0 以下需要 CookieSyncManager
        if(Build.VERSION.SDK_INT < 21){
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String domain = ".paysite.example";
        String headName = "head";

        if (CommonUtils.checkString(token)) {
            // The same token is stored under two cookie names, head and d_t.
            String headCookie = headName + "=" + token;
            String tokenCookie = "d_t" + "=" + token;
            cookieManager.setCookie(domain, headCookie);
            cookieManager.setCookie(domain, tokenCookie);
        }

        if(PayCreater.getInstance().isSSX) {
            // Added only when PayCreater's isSSX flag is set.
            cookieManager.setCookie(domain, "series=1");
        }
        // These two version cookies are written on every successful call.
        cookieManager.setCookie(domain, "mallVersion=1");
        cookieManager.setCookie(domain, "bookVersion=1");

        if(Build.VERSION.SDK_INT < 21){
            CookieSyncManager.getInstance().sync();
        }else{
            // flush persists the cookies to storage so WebViews opened later see them.
            cookieManager.flush();
        }
    }

    /**
     * 打印连接中的cookie
     * @param context       上下文对象
     * @param url           cookie链接地址
     */
    public static void logCookie(Context context, String url){
        try {
            if(Build.VERSION.SDK_INT < 21){
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = "";
            // The cookie stays empty when the url fails checkString.
            if(CommonUtils.checkString(url) && cookieManager != null){
                cookie = cookieManager.getCookie(url);
            }
            // Any exception, including one raised while logging, is caught and ignored, so logging
            // never disrupts the caller.
            Log.e("pay_cookie", cookie);
        }catch (Exception e){

        }
    }
}
