package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertNotNull;

import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.utils.BigMainCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A later start with an exam chosen sets up that exam's helpers, so the question bank home has its listener. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @Test
    public void laterStartSetsUpTheChosenExamsHelpers() {
        BigMainBean exam = new BigMainBean();
        exam.setSkuName("会计从业");
        BigMainCache.saveBigMain(exam, RuntimeEnvironment.getApplication());
        // what the Application runs at the start once the guide was accepted
        ((SSXApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        assertNotNull(QbankInitHelper.Companion.getInstance().getInitListener());
    }
}
