package com.evdanix.utils;

import duia.duiaapp.login.core.manager.UserInfoHelper;

/**
 * Whether the logged-in user has bought (is VIP for) the given SKU.
 */
public class UserSession {

    public static boolean isEnabled(int skuId) {
        return UserInfoHelper.getInstance().isLogin() && UserInfoHelper.getInstance().hasSku(skuId);
    }
}
