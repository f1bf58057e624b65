/*
 * Resolves base URLs for each backend service from the integer returned by
 * AppConfig.getEnvironment(), using one chain of equality checks per service. A code that no
 * branch matches gives an empty string in most getters. Most getters then apply the same override:
 * when AppConfig.getChannel() passes CommonUtils2.isValidString and does not contain "debug", the
 * unlabelled release host replaces whatever the environment chose, so a release channel wins over
 * any environment code. Nothing is cached, and each call re-reads AppConfig, so a change to either
 * value takes effect on the next call. toTuImageUrl also turns a relative image path into a full,
 * percent-encoded URL.
 */
package com.evdanix.tool_core.helper;

import androidx.annotation.NonNull;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {



    /**
     * 获取课堂Api地址
     * @return
     */
    @NonNull
    public static String getKetangApiUrl() {
        // Starting from an empty string means a code outside the four checked ones returns ""
        // unless the channel override below fires; 324082 is mapped to "" explicitly as well.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://ketang.api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://ketang.api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://ketang.api.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "";
        }

        // Release override. For example, a channel such as "store" (valid, with no "debug") always
        // gives the https release host, even for 324082, which would otherwise yield "". A channel
        // that contains "debug", or one that fails isValidString, keeps the environment's choice.
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://ketang.api.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取class bbs Api地址
     * @return
     */
    @NonNull
    public static String getClassBbsUrl() {
        // Same pattern as getKetangApiUrl, except that 324082 resolves to a fixed private-network
        // address on port 8091 instead of an empty string.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://classbbs.api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://classbbs.api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://classbbs.api.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "http://192.168.11.5:8091/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://classbbs.api.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取bang地址
     * @return
     */
    @NonNull
    public static String getBangUrl() {
        // Every branch except 324082 ends in the duibaApp/ path segment, so callers append
        // endpoint names directly after it. The 324082 branch reuses the private-network address
        // and port from getClassBbsUrl, with no path.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://bang.api.rd.eduplatform.example/duibaApp/";
        }else if (AppConfig.getEnvironment() == 127474){
            // In this getter, environment 127474 maps to the host labelled so rather than test.
            url = "http://bang.api.so.eduplatform.example/duibaApp/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://bang.api.eduplatform.example/duibaApp/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "http://192.168.11.5:8091/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://bang.api.eduplatform.example/duibaApp/";
            }
        }

        return url;
    }

    /**
     * 获取图库Host
     * @return
     */
    public static String getTuUrl() {
        // Unlike most getters, this one starts from a non-empty default and has no channel
        // override. An unmatched code therefore yields the api host, and a release channel leaves
        // the result unchanged.
        String url ="https://api.eduplatform.example/";
        if (AppConfig.getEnvironment() == 127474) {
            url ="http://tu.test.eduplatform.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            // Here 193010 gets the same unlabelled tu host as 258546 and 324082, while
            // toTuImageUrl and getTuHostUrl send 193010 to the rd-labelled host.
            url ="http://tu.eduplatform.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            url ="http://tu.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082) {
            url ="http://tu.eduplatform.example/";
        }
        return url;
    }

    /**
     * 获取图片完整的URL
     *
     * @param url
     * @return
     */
    public static String toTuImageUrl(String url) {
        // A null path yields an empty string rather than a URL.
        if(url == null){
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {//非完整URL路径
            if (AppConfig.getEnvironment() == 127474) {
                url = "http://tu.test.eduplatform.example/" + url;
            } else if (AppConfig.getEnvironment() == 193010) {
                url = "http://tu.rd.eduplatform.example/" + url;
            } else if (AppConfig.getEnvironment() == 258546) {
                url = "http://tu.eduplatform.example/" + url;
            } else {
                url = "http://tu.eduplatform.example/" + url;
            }
        }
        // URLEncoder encodes the whole string and writes spaces as "+", so each "+" is rewritten
        // as %20, because "+" is not read as a space in a URL path. If UTF-8 were unsupported, the
        // exception is swallowed and the unencoded string goes on to the replacements.
        try {
            url = URLEncoder.encode(url, "utf-8")
                    .replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        // Encoding also escaped the structural characters, so : / ? = & # are restored to keep the
        // scheme, path, query and fragment intact. Any %25 followed by two hex digits is turned
        // back into %, so input that was already percent-encoded is not encoded twice. Example: a
        // b?x=1 encodes to a+b%3Fx%3D1, becomes a%20b%3Fx%3D1, then ends as a%20b?x=1; an incoming
        // %20 turns into %2520 and is restored to %20.
        return url.replaceAll("%3A", ":").replaceAll("%2F", "/")
                .replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%23", "#")
                .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
    }

    /**
     * 获取获取UC API地址
     * @return
     */
    @NonNull
    public static String getUcApiUrl() {
        // Every result here, including the release override, uses plain http. Code 324082 reuses
        // the test host.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://ucapi.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://ucapi.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "http://ucapi.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "http://ucapi.test.eduplatform.example/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://ucapi.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取Api地址
     * @return
     */
    @NonNull
    public static String getApiBaseUrl() {
        // Code 324082 maps to a bare private-network IP with no host name; a release channel still
        // replaces it.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://api.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "http://172.16.160.175/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://api.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取AI Api地址
     * @return
     */
    @NonNull
    public static String getAiApiUrl() {
        // Codes 258546 and 324082 both resolve to the https release host, so for them the override
        // changes nothing.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://ai.api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://ai.api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://ai.api.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "https://ai.api.eduplatform.example/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://ai.api.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取wx支付地址
     * @return
     */
    @NonNull
    public static String getPayWxUrl() {
        // There is no branch for 324082, so that code, like any unknown one, returns "" unless the
        // release override applies. Every non-empty result carries the wxEduApp/ segment.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://pay.rd.eduplatform.example/wxEduApp/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://pay.test.eduplatform.example/wxEduApp/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "http://pay.eduplatform.example/wxEduApp/";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://pay.eduplatform.example/wxEduApp/";
            }
        }

        return url;
    }

    /**
     * 获取Tu 图寓 Host
     * @return
     */
    @NonNull
    public static String getTuHostUrl() {
        // Results have no trailing slash, so callers must supply the leading / of their path. Code
        // 324082 reuses the test host.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://tu.rd.eduplatform.example";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://tu.test.eduplatform.example";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "http://tu.eduplatform.example";
        }
        else if (AppConfig.getEnvironment() == 324082){
            url = "http://tu.test.eduplatform.example";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://tu.eduplatform.example";
            }
        }

        return url;
    }

    /**
     * 获取分享openInfo
     * @return
     */
    @NonNull
    public static String getShareOpenInfoUrl() {
        // There is no channel override, so the result depends only on the environment code; 324082
        // shares the release host with 258546.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "https://share.rd.eduplatform.example/openinfo/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "https://share.test.eduplatform.example/openinfo/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://share.eduplatform.example/openinfo/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "https://share.eduplatform.example/openinfo/";
        }
        return url;
    }

    /**
     * 获取sso Api地址
     * @return
     */
    @NonNull
    public static String getSsoUrl() {
        // Code 324082 gives "", and only the release channel override fills it in.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://sso.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://sso.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://sso.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://sso.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 获取sso后台地址
     * @return
     */
    @NonNull
    public static String getSsoBackUrl() {
        // Same structure as getSsoUrl, for the back host. Here 193010 uses https while 127474 uses
        // http.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "https://sso.back.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://sso.back.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://sso.back.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://sso.back.eduplatform.example/";
            }
        }

        return url;
    }

    /**
     * 非正式渠道下，rd 或 test 环境返回 true
     * @return
     */
    public static boolean isDebugEnvironment(){

        // The channel check runs first: a valid channel without "debug" forces false before the
        // environment is examined, in line with the override in the URL getters. Otherwise only
        // 193010 and 127474 give true; 258546, 324082 and unknown codes give false.
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")) {
                return false;
            }
        }
        if (AppConfig.getEnvironment() == 193010) {
            return true;
        } else if (AppConfig.getEnvironment() == 127474) {
            return true;
        }

        return false;
    }

    /**
     * 获取支付地址
     * @return
     */
    @NonNull
    public static String getPayUrl() {
        // The default is the release host, so unmatched codes such as 324082 still return a usable
        // URL.
        String url ="http://pay.eduplatform.example/";
        // Here the release-channel check comes before the environment chain and returns at once.
        // The effect is the same as the override placed after the chain in the other getters.
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                return "http://pay.eduplatform.example/";
            }
        }

        if (AppConfig.getEnvironment() == 127474) {
            url = "http://pay.test.eduplatform.example/" ;
        } else if (AppConfig.getEnvironment() == 258546) {
            url = "http://pay.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 193010) {
            url = "http://pay.rd.eduplatform.example/";
        }
        return url;
    }

    /**
     * 获取课堂API地址
     * @return
     */
    @NonNull
    public static String getKetangUrl() {
        // Matches getKetangApiUrl branch for branch, including the override.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://ketang.api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://ketang.api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://ketang.api.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 324082){
            url = "";
        }

        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://ketang.api.eduplatform.example/";
            }
        }
        return url;
    }

    /**
     * 获取求职地址
     * @return
     */
    @NonNull
    public static String getZhaopinUrl() {
        // Only three codes are handled, so 324082 and unknown codes give "" unless the override
        // applies. Here 193010 uses https while 127474 uses http.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "https://zhaopin.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://zhaopin.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://zhaopin.eduplatform.example/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://zhaopin.eduplatform.example/";
            }
        }
        return url;
    }


    /**
     * 获取SSO域名
     * @return
     */
    @NonNull
    public static String getSsoLegacyUrl() {
        String url="";
        // The three known codes return immediately, so the channel override below only runs for
        // 324082 and unknown codes. For those it gives the release host under a release channel
        // and "" otherwise. No result has a trailing slash.
        if (AppConfig.getEnvironment() == 127474){
            return "http://sso1.test.eduplatform.example";
        }else if (AppConfig.getEnvironment() == 258546){
            return "https://sso.eduplatform.example";
        }else if (AppConfig.getEnvironment() == 193010){
            return "http://sso.rd.eduplatform.example";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://sso.eduplatform.example";
            }
        }
        return url;
    }


    /**
     * 获取 QrCODE 二维码
     * @return
     */

    @NonNull
    public static String getQrcodeUrl() {
        // Results point at the qrcode path itself, with no trailing slash, and all of them use
        // http.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://muc.rd.eduplatform.example/qrcode";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://muc.test.eduplatform.example/qrcode";
        }else if (AppConfig.getEnvironment() == 258546){

            url = "http://muc.eduplatform.example/qrcode";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://muc.eduplatform.example/qrcode";
            }
        }

        return url;
    }



    /**
     * 获取AI路由地址
     * @return
     */
    @NonNull
    public static String getAiRoutingUrl() {
        // There is no override and no 324082 branch, so the result depends only on the environment
        // code and is "" for anything but the three handled codes.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://ai-routing.api.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://ai-routing.api.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "https://ai-routing.api.eduplatform.example/";
        }
        return url;
    }

    /**
     * 获取限时抢购地址
     * @return
     */
    @NonNull
    public static String getLimitBuyUrl() {
        // Standard three-code chain followed by the release override; every result uses http.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://limit-buy.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://limit-buy.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "http://limit-buy.eduplatform.example/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://limit-buy.eduplatform.example/";
            }
        }
        return url;
    }

    /**
     * 获取积分地址
     * @return
     */
    @NonNull
    public static String getIntegralUrl() {
        // Same shape as getLimitBuyUrl. Codes without a branch, including 324082, return "" unless
        // the channel is a release one.
        String url="";
        if (AppConfig.getEnvironment() == 193010){
            url = "http://integral.rd.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 127474){
            url = "http://integral.test.eduplatform.example/";
        }else if (AppConfig.getEnvironment() == 258546){
            url = "http://integral.eduplatform.example/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://integral.eduplatform.example/";
            }
        }
        return url;
    }

    /**
     * 获取红包地址
     * @return
     */
    @NonNull
    public static String getRedPacketUrl() {
        // Same shape again. Every non-empty result uses http and ends with a slash.
        String url="";
        if(AppConfig.getEnvironment() == 193010){
            url = "http://redpacket.rd.eduplatform.example/";
        }else if(AppConfig.getEnvironment() == 127474){
            url = "http://redpacket.test.eduplatform.example/";
        }else if(AppConfig.getEnvironment() == 258546){
            url = "http://redpacket.eduplatform.example/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="http://redpacket.eduplatform.example/";
            }
        }
        return url;
    }

    /**
     * 获取钱包地址
     * @return
     */
    @NonNull
    public static String  getWalletUrl() {
        // Every non-empty result carries the app/ segment. The release host uses https, while the
        // rd- and test-labelled hosts use http.
        String url="";
        if(AppConfig.getEnvironment() == 193010){
            url = "http://wallet.rd.eduplatform.example/app/";
        }else if(AppConfig.getEnvironment() == 127474){
            url = "http://wallet.test.eduplatform.example/app/";
        }else if(AppConfig.getEnvironment() == 258546){
            url = "https://wallet.eduplatform.example/app/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://wallet.eduplatform.example/app/";
            }
        }
        return url;
    }
    /**
     * 获取轮播图地址
     * @return
     */
    @NonNull
    public static String  getAppBannerUrl() {
        // Results end in the appbanner path, with no trailing slash.
        String url="";
        if(AppConfig.getEnvironment() == 193010){
            url = "https://mlist.rd.eduplatform.example/appbanner";
        }else if(AppConfig.getEnvironment() == 127474){
            url = "https://mlist.test.eduplatform.example/appbanner";
        }else if(AppConfig.getEnvironment() == 258546){
            url = "https://mlist.eduplatform.example/appbanner";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://mlist.eduplatform.example/appbanner";
            }
        }
        return url;
    }

    /**
     * 获取分享地址
     * @return
     */
    @NonNull
    public static String  getShareUrl() {
        // Host only, with no trailing slash. Compare getShareOpenInfoUrl, which adds the openinfo/
        // path and has no channel override.
        String url="";
        if(AppConfig.getEnvironment() == 193010){
            url = "https://share.rd.eduplatform.example";
        }else if(AppConfig.getEnvironment() == 127474){
            url = "https://share.test.eduplatform.example";
        }else if(AppConfig.getEnvironment() == 258546){
            url = "https://share.eduplatform.example";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://share.eduplatform.example";
            }
        }
        return url;
    }

    /**
     * 获取课堂Api地址
     * @return
     */
    @NonNull
    public static String  getKetangCoursesUrl() {
        // Gives the same results as getKetangUrl. It has no 324082 branch, but since url starts as
        // "" the outcome for that code is the same.
        String url="";
        if(AppConfig.getEnvironment() == 193010){
            url = "http://ketang.api.rd.eduplatform.example/";
        }else if(AppConfig.getEnvironment() == 127474){
            url = "http://ketang.api.test.eduplatform.example/";
        }else if(AppConfig.getEnvironment() == 258546){
            url = "https://ketang.api.eduplatform.example/";
        }
        if (CommonUtils2.isValidString(AppConfig.getChannel())) {
            if (!AppConfig.getChannel().contains("debug")){
                url ="https://ketang.api.eduplatform.example/";
            }
        }
        return url;
    }

    /**
     * 线上课堂地址
     * @return
     */
    @NonNull
    public static String  getDefaultKetangUrl() {
        // Fixed release host, independent of environment and channel.
        return "https://ketang.api.eduplatform.example/";
    }

    /**
     * 获取微信API地址
     * @return
     */
    @NonNull
    public static String  getWeixinApiUrl() {
        // Fixed public WeChat API host, the only host here outside the app's own domain.
        return "https://api.weixin.qq.com/";
    }

}
