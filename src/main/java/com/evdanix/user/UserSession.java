package com.evdanix.user;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The signed-in user as the app's modules read it: a static view of the login SDK's
 * UserInfoHelper. With nobody signed in, ids are 0 and texts are empty.
 */
public class UserSession {

    private static UserInfoEntity user() {
        UserInfoHelper helper = UserInfoHelper.getInstance();
        return helper.isLogin() ? helper.getUserInfo() : null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static boolean isLogin() {
        return UserInfoHelper.getInstance().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static long getUserId() {
        return UserInfoHelper.getInstance().getUserId();
    }

    public static long getStudentId() {
        UserInfoEntity user = user();
        return user == null ? 0 : user.getStudentId();
    }

    public static String getStudentName() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.getStudentName());
    }

    public static String getUserName() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.getUsername());
    }

    public static String getUsername() {
        return getUserName();
    }

    public static String getNickName() {
        return getUserName();
    }

    public static String getPicUrl() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.getPicUrl());
    }

    public static String getAvatarUrl() {
        return getPicUrl();
    }

    public static String getUserHeadUrl() {
        return getPicUrl();
    }

    public static String getPassword() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.getPassword());
    }

    public static String getMobile() {
        return UserInfoHelper.getInstance().getMobile2();
    }

    public static String getUserAccount() {
        return getMobile();
    }

    public static String getToken() {
        return UserInfoHelper.getInstance().getLoginToken2();
    }

    /** True when the signed-in user has bought any sku. */
    public static boolean isVip() {
        UserInfoEntity user = user();
        return user != null && user.getSkuIds() != null && !user.getSkuIds().isEmpty();
    }

    public static boolean isSkuVip(long skuId) {
        return UserInfoHelper.getInstance().hasSku(skuId);
    }
    /** The first class the signed-in user belongs to, 0 when none. */
    public static long getClassId() {
        UserInfoEntity user = user();
        return user == null || user.getClassIds() == null || user.getClassIds().isEmpty() ? 0 : user.getClassIds().get(0);
    }

    /** 1 when the user has bought the sku, else 0. */
    public static int getVipStatus(long skuId) {
        return isSkuVip(skuId) ? 1 : 0;
    }

    /** The login data carries no admin role, so every user is a plain student (0). */
    public static long getAdminType() {
        return 0;
    }

    /** The signed-in user's id under the name the open-class and mock modules use. */
    public static long getLoginUserId() {
        return getUserId();
    }

    public static String getLoginUserHead() {
        return getPicUrl();
    }

    public static String getLoginEmail() {
        UserInfoEntity user = user();
        return user == null ? "" : text(user.getEmail());
    }

    public static String getLoginUserPwd() {
        return getPassword();
    }

    /** True when the signed-in user has bought the sku. */
    public static boolean isSkuPurchased(long skuId) {
        return isSkuVip(skuId);
    }

    public static boolean isVip(long skuId) {
        return isSkuVip(skuId);
    }
}
