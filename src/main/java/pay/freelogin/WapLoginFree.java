/*
 * Mutable bean for the query values of one free-login web page: a caller fills only the fields its
 * page needs, the three-argument WapJumpUtils.getWapUrl then stamps urlType, os and appType, and
 * the object is either passed to NewWapLoginUrlUtil.getWapLoginUrl or turned by Gson into JSON.
 * Every getter and setter only reads or writes its field, with no checks. Since Gson names each
 * key after its field, the field names are part of what the page receives.
 */
package pay.freelogin;

/**
 * What a free-login web page is built from: the page type (urlType) and the values of that page.
 * Gson writes it as the page request of WapLoginFreeUtis.getWapLoginFreeUrl.
 */
public class WapLoginFree {

    /**
     * String fields stay null until set, and Gson's default configuration leaves null fields out,
     * so the JSON holds only the keys a caller set.
     */
    private String actId;
    private String channel;
    private String chapterId;
    private String classId;
    private String classTypeId;
    private String class_studentId;
    /**
     * WapJumpUtils puts a goods id here for goods detail and a book or commodity id for book
     * detail (urlType "43").
     */
    private String comId;
    private String contestId;
    private String flashSaleId;
    private String getType;
    private String getTypeValue;
    private String groupId;
    private String halfScreen;
    private String mockName;
    private String orderId;
    private String paperId;
    private String payNum;
    private String promotionId;
    private String share;
    private String sku;
    /**
     * Kept as a String, so callers with an int id convert it first, as jumpToGoodsList and
     * jumpToBookOrderListSSX do with String.valueOf.
     */
    private String skuId;
    private String type;
    /**
     * jumpToBookDetail fills uid, not userId, with the logged-in user's id as a string.
     */
    private String uid;
    /**
     * The three-argument getWapUrl overwrites this with its own urlType argument, so a value set
     * earlier does not survive that path.
     */
    private String urlType;
    private String userId;
    private String userPaperId;
    /**
     * Filled from CommonUtils.getVersionCode(context) by most jumps; jumpToBookDetail leaves it
     * null, so Gson leaves the key out there.
     */
    private String version;
    /**
     * The underscore is kept in the JSON key because Gson uses the field name as written.
     */
    private String xn_key;
    private String nid;
    private String ci;
    private String page;
    private String deviceId;
    /**
     * Int fields start at 0 and Gson writes them even when never set, so the page cannot tell an
     * unset value from 0. getWapUrl copies PayCreater's appType here after turning 0 into 1, so on
     * that path this is never 0.
     */
    private int appType;
    /**
     * getWapUrl sets this to 2 before every URL it builds through its three-argument overload.
     */
    private int os;
    private int xnNum;
    /**
     * jumpToBookOrderListSSX sets 1 when the consult window is on and 2 when it is off; 0 means it
     * was left untouched.
     */
    private int xnSwitch;
    private int dayNightChange;
    /**
     * The four-argument jumpToBookShop takes this from its caller; the three-argument one passes
     * 0.
     */
    private int tabType;
    /**
     * Set by the seven-argument jumpToBookShop together with flashSaleId and tabType.
     */
    private int bookShop;
    private int closePay;
    private int hasVerify;
    private int platform;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClass_studentId() {
        return class_studentId;
    }

    public void setClass_studentId(String class_studentId) {
        this.class_studentId = class_studentId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getFlashSaleId() {
        return flashSaleId;
    }

    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetTypeValue() {
        return getTypeValue;
    }

    public void setGetTypeValue(String getTypeValue) {
        this.getTypeValue = getTypeValue;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHalfScreen() {
        return halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getXnNum() {
        return xnNum;
    }

    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }

    public int getXnSwitch() {
        return xnSwitch;
    }

    public void setXnSwitch(int xnSwitch) {
        this.xnSwitch = xnSwitch;
    }

    public int getDayNightChange() {
        return dayNightChange;
    }

    public void setDayNightChange(int dayNightChange) {
        this.dayNightChange = dayNightChange;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getBookShop() {
        return bookShop;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    public int getClosePay() {
        return closePay;
    }

    public void setClosePay(int closePay) {
        this.closePay = closePay;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(int hasVerify) {
        this.hasVerify = hasVerify;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

}
