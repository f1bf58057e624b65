/*
 * Carries per-screen settings as public fields, each also exposed through a getter and setter, so
 * callers can read or write either way with the same effect. The twenty-argument constructor
 * assigns every field in declared order. The no-argument constructor leaves id, password and
 * broadCastAction null, the ints at 0 and the booleans false.
 */
package com.evdanix.video.bean;

/**
 * The user and course a video screen is opened for, with what the user may do there (VIP, download,
 * chapter names, ads, web tab), kept as the single row of the video module's user table.
 */
public class UserVideoInfo {
    /**
     * This is a boxed Long, so unlike the other numeric fields it can be null, and the getter
     * returns that null unchanged. Unboxing it into a long would throw a NullPointerException.
     */
    public Long id;
    public int userId;
    public int skuId;
    public int rskuId;
    public int courseId;
    public int dicCodeId;
    /**
     * isVipCourse is an int while vipUser is a boolean, so callers test one with a numeric
     * comparison and the other as a plain truth value.
     */
    public int isVipCourse;
    public boolean vipUser;
    public boolean loginOfDownload;
    public boolean isAllowDownload;
    public boolean showChapterName;
    public boolean isAdVideoBook;
    public boolean isAdVipState;
    public boolean deleteBaoban;
    public boolean deleteShare;
    public boolean deleteXiaoNeng;
    /**
     * These two ints are stored exactly as given; no range is checked here.
     */
    public int webViewType;
    public int isToListActivity;
    public String password;
    public String broadCastAction;

    /**
     * Parameters are positional and many share a type. The nine booleans from vipUser to
     * deleteXiaoNeng sit side by side, so swapping two of them still compiles and silently stores
     * each flag in the other's field.
     */
    public UserVideoInfo(Long id, int userId, int skuId, int rskuId, int courseId, int dicCodeId, int isVipCourse,
                         boolean vipUser, boolean loginOfDownload, boolean isAllowDownload, boolean showChapterName,
                         boolean isAdVideoBook, boolean isAdVipState, boolean deleteBaoban, boolean deleteShare,
                         boolean deleteXiaoNeng, int webViewType, int isToListActivity, String password, String broadCastAction) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.rskuId = rskuId;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.isVipCourse = isVipCourse;
        this.vipUser = vipUser;
        this.loginOfDownload = loginOfDownload;
        this.isAllowDownload = isAllowDownload;
        this.showChapterName = showChapterName;
        this.isAdVideoBook = isAdVideoBook;
        this.isAdVipState = isAdVipState;
        this.deleteBaoban = deleteBaoban;
        this.deleteShare = deleteShare;
        this.deleteXiaoNeng = deleteXiaoNeng;
        this.webViewType = webViewType;
        this.isToListActivity = isToListActivity;
        this.password = password;
        this.broadCastAction = broadCastAction;
    }

    public UserVideoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getRskuId() {
        return rskuId;
    }

    public void setRskuId(int rskuId) {
        this.rskuId = rskuId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getIsVipCourse() {
        return isVipCourse;
    }

    public void setIsVipCourse(int isVipCourse) {
        this.isVipCourse = isVipCourse;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    /**
     * This getter has the same name as the field it returns, while its setter is
     * setIsAllowDownload, so the pair does not follow the isVipUser and setVipUser pattern.
     */
    public boolean isAllowDownload() {
        return isAllowDownload;
    }

    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    /**
     * From here on, the boolean getters are named getIsX or getX instead of isX, even though they
     * return plain booleans.
     */
    public boolean getIsAdVideoBook() {
        return isAdVideoBook;
    }

    public void setIsAdVideoBook(boolean isAdVideoBook) {
        this.isAdVideoBook = isAdVideoBook;
    }

    public boolean getIsAdVipState() {
        return isAdVipState;
    }

    public void setIsAdVipState(boolean isAdVipState) {
        this.isAdVipState = isAdVipState;
    }

    public boolean getDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean getDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean getDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public int getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public int getIsToListActivity() {
        return isToListActivity;
    }

    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }

    /**
     * Returns the stored string itself, or null if none was set.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns whatever action string was set, or null if none; nothing here checks that it is
     * non-empty.
     */
    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }
}
