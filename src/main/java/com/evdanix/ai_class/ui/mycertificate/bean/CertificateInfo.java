/*
 * Holds one certificate's display text and share link, which the adapter and the share action
 * read.
 */
package com.evdanix.ai_class.ui.mycertificate.bean;

public class CertificateInfo {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
