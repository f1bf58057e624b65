package com.evdanix.qbank.api;

import com.evdanix.common.CommonUtils2;
import com.evdanix.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.evdanix.tool_core.helper.AppContext;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QbankConfigTest {

    /** The question bank talks to the test hosts in the test environment and to release for unknown codes. */
    @Test
    public void environmentFollowsTheAppEnvironment() {
        AppConfig.init(AppConfig.ENV_TEST, "", 0, false);
        assertEquals("test", QbankConfig.INSTANCE.getEnvironment());
        AppConfig.init(1, "", 0, false);
        assertEquals("release", QbankConfig.INSTANCE.getEnvironment());
    }

    /** The chosen subject is kept per SKU: switching SKU reads that SKU's choice. */
    @Test
    public void chosenSubjectIsKeptPerSku() {
        CommonUtils2.setSkuId(AppContext.getContext(), 1);
        QbankConfig.INSTANCE.setUserId(42L);
        CommonUtils2.setSkuId(AppContext.getContext(), 2);
        assertEquals(0L, QbankConfig.INSTANCE.getUserId());
        CommonUtils2.setSkuId(AppContext.getContext(), 1);
        assertEquals(42L, QbankConfig.INSTANCE.getUserId());
    }
}
