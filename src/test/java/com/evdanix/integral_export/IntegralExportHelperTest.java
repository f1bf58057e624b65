/*
 * Calls IntegralExportHelper.getVipBySkuAndTime with a callback that flags any of its three
 * outcomes, and expects none of them to fire.
 */
package com.evdanix.integral_export;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class IntegralExportHelperTest {

    /** Without the points module, the VIP-by-points lookup answers nothing, so the question bank keeps its plain VIP dialog. */
    @Test
    public void vipLookupWithoutPointsModuleCallsNothingBack() {
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        final boolean[] called = {false};
        IntegralExportHelper.getVipBySkuAndTime(1, new IntegralExportCallback() {
            @Override
            public void onSuccess(IntegralVipSkuEntity entity) {
                called[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                called[0] = true;
            }

            @Override
            public void onException(int code) {
                called[0] = true;
            }
        });
        // The helper's instance still exists after the lookup.
        assertNotNull(IntegralAExportHelper.getInstance());
        assertFalse(called[0]);
    }
}
