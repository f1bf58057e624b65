/*
 * Holds one share configuration as returned by appShare/findCommonShareList. It carries texts,
 * links and an image address for two share targets. It has no setters or constructor arguments, so
 * its fields are filled from outside the class. id, appId, skuId, shareTypeId and shareTypeName
 * have no getters and appear only in toString.
 */
package com.evdanix.opencourse.model;

public class ShareContentEntity {
    private int id;
    private int appId;//app标识
    private int skuId;//商品Id
    private int shareTypeId;//统计分享类型
    private String txTitle;//腾讯分享标题
    private String txContent;//腾讯分享内容
    private String txLink;//腾讯分享链接
    private String txUrl;//腾讯分享图片地址
    private String weiboLink;//新浪微博分享链接
    private String weiboContent;//新浪微博分享内容
    private String shareTypeName;//分享类型说明
    private int userOriLink;//是否是微博原生链接

    public String getTxTitle() {
        return txTitle;
    }

    public String getTxContent() {
        return txContent;
    }

    public String getTxLink() {
        return txLink;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    /**
     * An int, not a boolean, so callers must compare it with a value themselves.
     */
    public int getUserOriLink() {
        return userOriLink;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null prints as 'null'.
        return "ShareContentEntity{" +
                "id=" + id +
                ", appId=" + appId +
                ", skuId=" + skuId +
                ", shareTypeId=" + shareTypeId +
                ", txTitle='" + txTitle + '\'' +
                ", txContent='" + txContent + '\'' +
                ", txLink='" + txLink + '\'' +
                ", txUrl='" + txUrl + '\'' +
                ", weiboLink='" + weiboLink + '\'' +
                ", weiboContent='" + weiboContent + '\'' +
                ", shareTypeName='" + shareTypeName + '\'' +
                ", userOriLink=" + userOriLink +
                '}';
    }
}
