/*
 * Message that WelcomeBannerFragment posts on the EventBus. It is either a bare finish signal of
 * type -1 or a banner click carrying the click type, the image URL and target details parsed from
 * the banner's toValue. Which fields are filled depends on that type; unset ints stay 0 and
 * strings null. Several fields have setters but no getters, so within this class they are read
 * only by toString.
 */
package com.example.welcome_banner;

public class WelcomeBannerEvent {
    private WelcomeBanner banner;
    /**
     * The banner's click type on a click, or -1 from finishBanner when the screen ends without a
     * target.
     */
    private int type;
    /**
     * Click type 2 stores its parsed integer here, not in categoryId.
     */
    private int topicId;
    /**
     * Filled from the categoryId JSON key for click type 3, and 0 when that key is missing.
     */
    private int categoryId;
    private String url;
    private String cityName;
    private int skuId;
    private String picUrl;//广告的图片
    /**
     * Parsed from commId for types 7 and 9; -1 when type 7, 8 or 9 fails to parse toValue.
     */
    private int commodityId;
    /**
     * Top-level comSkuId for types 7 and 9, nested under parmas for type 8; type 1 writes skuId
     * instead.
     */
    private int comSkuId;
    private String xnId;
    /**
     * Raw toValue for types 8 and 10, and for 7 and 9 when parsing succeeds; those two store an
     * empty string on failure.
     */
    private String params;
    private String wxSmallProgramUserName;
    private String wxSmallProgramPath;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public void setXnId(String xnId) {
        this.xnId = xnId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getComSkuId() {
        return comSkuId;
    }

    public void setComSkuId(int comSkuId) {
        this.comSkuId = comSkuId;
    }

    public void setWxSmallProgramUserName(String wxSmallProgramUserName) {
        this.wxSmallProgramUserName = wxSmallProgramUserName;
    }

    public void setWxSmallProgramPath(String wxSmallProgramPath) {
        this.wxSmallProgramPath = wxSmallProgramPath;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public WelcomeBanner getBanner() {
        return banner;
    }

    public void setBanner(WelcomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        return "EvebtBusWelcomeBanner{" +
                "welcomeBanner=" + banner +
                ", type=" + type +
                ", topicId=" + topicId +
                ", categoryId=" + categoryId +
                ", url='" + url + '\'' +
                ", cityName='" + cityName + '\'' +
                ", skuId=" + skuId +
                ", picUrl='" + picUrl + '\'' +
                ", commodityId=" + commodityId +
                ", comSkuId=" + comSkuId +
                ", xnId='" + xnId + '\'' +
                ", params='" + params + '\'' +
                ", wxSmallProgramUserName='" + wxSmallProgramUserName + '\'' +
                ", wxSmallProgramPath='" + wxSmallProgramPath + '\'' +
                '}';
    }
}
