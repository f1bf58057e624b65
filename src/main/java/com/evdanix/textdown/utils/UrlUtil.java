/*
 * Cuts a URL down to its scheme and host prefix by plain string search, without parsing or
 * validating it.
 */
package com.evdanix.textdown.utils;

public class UrlUtil {
    /**
     *
     * @param url 下载地址
     * @return 协议加主机部分，如：http://media.example/
     */
    public static String extractHost(String url) {
        String protocol = "", host;
        // 提取协议部分
        int protocolEndIndex = url.indexOf("://");
        if (protocolEndIndex != -1) {
            protocol = url.substring(0, protocolEndIndex + 3);
            url = url.substring(protocolEndIndex + 3);
        }
        // 提取主机部分
        int slashIndex = url.indexOf("/");
        if (slashIndex != -1) {
            host = url.substring(0, slashIndex + 1);
        } else {
            host = url;
        }
        return protocol + host;
    }
}
