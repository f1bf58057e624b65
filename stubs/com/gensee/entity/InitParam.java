// Stand-in for the Gensee SDK (not served): parameters of a VOD request.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * Values are only stored, and only the live id can be read back, while Gensee's SDK uses them all.
 */
public class InitParam {
    private String domain;
    private String liveId;
    private String loginAccount;
    private String loginPwd;
    private String vodPwd;
    private String nickName;
    private ServiceType serviceType;
    private boolean download;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setVodPwd(String vodPwd) {
        this.vodPwd = vodPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
