package com.evdanix.ssx.app_ssx;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter initializes once per class loader and keeps the first Application it was given; a later
 * test in the same sandbox gets a new Application, so route navigations without a context would
 * start their activities on the previous test's Application. Tests that follow routes call this
 * first.
 */
public final class ARouterTestContext {

    private ARouterTestContext() {
    }

    public static void useCurrentApplication() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
