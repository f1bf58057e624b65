/*
 * Holds a state number and one ShareBean with the title, texts and links used when sharing.
 * ShareBean is a static nested class, so it can be built and filled on its own and then passed to
 * setResInfo. No field is checked, and none is given a default.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Share texts and links of the question bank.
 */
public class QbankShareContentVo {
    private int state;
    /**
     * Stays null until set, so callers must check getResInfo() before calling any of its getters.
     */
    private ShareBean resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ShareBean getResInfo() {
        return resInfo;
    }

    public void setResInfo(ShareBean resInfo) {
        this.resInfo = resInfo;
    }

    /**
     * The tx fields and the weibo fields are two separate sets. txUrl is a field distinct from
     * txLink, and every value is kept exactly as given.
     */
    public static class ShareBean {
        private String txTitle;
        private String txContent;
        private String weiboContent;
        private String txLink;
        private String weiboLink;
        private String txUrl;

        public String getTxTitle() {
            return txTitle;
        }

        public void setTxTitle(String txTitle) {
            this.txTitle = txTitle;
        }

        public String getTxContent() {
            return txContent;
        }

        public void setTxContent(String txContent) {
            this.txContent = txContent;
        }

        public String getWeiboContent() {
            return weiboContent;
        }

        public void setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
        }

        public String getTxLink() {
            return txLink;
        }

        public void setTxLink(String txLink) {
            this.txLink = txLink;
        }

        public String getWeiboLink() {
            return weiboLink;
        }

        public void setWeiboLink(String weiboLink) {
            this.weiboLink = weiboLink;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public void setTxUrl(String txUrl) {
            this.txUrl = txUrl;
        }
    }
}
