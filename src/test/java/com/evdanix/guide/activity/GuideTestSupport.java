package com.evdanix.guide.activity;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the main looper (and lets the guide's io thread work) until a condition holds.
 */
final class GuideTestSupport {

    private GuideTestSupport() {
    }

    static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("condition not reached");
    }
}
