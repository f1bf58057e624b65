package com.evdanix.specialarea;

import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.model.bean.UserBean;

/**
 * What the host app tells the VIP special area: the user, the current SKU and virtual SKU, the
 * selected area and whether the user is VIP for the SKU.
 */
public class SpecialAreaUtils {

    static int currentSku;
    static int currentVirtualSku;
    static int selectedArea;
    static boolean vip;

    public static void setUser(UserBean user) {
        AppConfig.getInstance().setUser(user);
    }

    public static void saveCurrentSkus(int sku, int virtualSku) {
        currentSku = sku;
        currentVirtualSku = virtualSku;
        AppConfig.getInstance().setIds(sku, virtualSku);
    }

    public static void selectSpecialArea(int area) {
        selectedArea = area;
    }

    /** The area the screens load: the one selected last, else the current SKU's. */
    public static int getSelectedArea() {
        return selectedArea != 0 ? selectedArea : currentSku;
    }

    public static void setVip(boolean isVip) {
        vip = isVip;
    }

    public static void updateSpecialAreaVip(boolean isVip) {
        vip = isVip;
    }
}
