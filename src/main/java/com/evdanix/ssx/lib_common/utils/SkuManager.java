package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

import java.util.List;

/**
 * The exam entries (SKUs) of the app and the current one, looked up in the cached list; plus the
 * flags that the pay and home screens share.
 */
public class SkuManager {

    private static final SkuManager INSTANCE = new SkuManager();

    /** Whether the first home visit may still open today's live class directly. */
    public static boolean enabledFirst = true;

    /** Set when the SKU changed in a way the pay page must learn about on back. */
    public boolean dirty = false;

    /** Set when the book shop was opened from the app. */
    public boolean isFromBookShop = false;

    private BigMainBean current;

    public static SkuManager getInstance() {
        return INSTANCE;
    }

    /**
     * The saved current entry, or null before an exam type was chosen.
     */
    public BigMainBean getCurrentSkuBean(Context context) {
        if (current == null) {
            current = BigMainCache.getBigMain(context);
        }
        return current;
    }

    public BigMainBean getCurrentBean(Context context) {
        return getCurrentSkuBean(context);
    }

    public String getCurrentSkuName(Context context) {
        BigMainBean bean = getCurrentSkuBean(context);
        return bean == null ? "" : bean.getSkuName();
    }

    public BigMainBean findBySku(Context context, int sku) {
        List<BigMainBean> list = BigMainCache.getMainList(context);
        if (list != null) {
            for (BigMainBean bean : list) {
                if (bean.getSku() == sku) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Forgets the loaded entry so the next read takes the saved one.
     */
    public void clear() {
        current = null;
        dirty = false;
    }
}
