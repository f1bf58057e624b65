/*
 * Checks that AiClassFrameHelper, with no host callback installed, answers a name lookup with an
 * empty string and shows the custom toast asking for init.
 */
package com.evdanix.ai_class;

import com.evdanix.ai_class.frame.AiClassFrameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AiClassFrameHelperTest {

    /** Before the app hands its callback over (AppInitManager.initAiClass), the facade asks for it instead of answering. */
    @Test
    public void withoutHostCallbackAsksForInit() {
        // destroy drops any earlier instance, so getInstance starts without a callback whatever
        // ran before.
        AiClassFrameHelper.destroy();

        String name = AiClassFrameHelper.getInstance().getSkuNameById(3);
        // The toast is posted to the main looper, so it must be idled before ShadowToast can see
        // it.
        ShadowLooper.idleMainLooper();

        assertEquals("", name);
        assertTrue(ShadowToast.showedCustomToast("请初始化！", com.evdanix.tool_core.R.id.tv_toast));
    }
}
