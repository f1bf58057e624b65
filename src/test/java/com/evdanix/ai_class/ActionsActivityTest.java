/*
 * Opens ActionsActivity, waits through SignedInStudent until the server's activity list is on
 * screen, then taps one row and checks that the started screen is NormalWebViewActivity with that
 * entry's page in its "url" extra.
 */
package com.evdanix.ai_class;

import android.content.Intent;

import com.evdanix.ai_class.ui.classaction.view.ActionsActivity;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsActivityTest {

    /** Class activities list what activity/getActivityList brings, and a tapped one opens its page. */
    @Test
    public void listsTheServersActivitiesAndOpensOne() {
        ActionsActivity activity = Robolectric.buildActivity(ActionsActivity.class).setup().get();
        // The list arrives asynchronously, so waitFor polls until one known title shows; the
        // second title is then checked without waiting.
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("打卡21天领取纸质讲义"));
        assertTrue(SignedInStudent.texts(activity).contains("邀请好友同学，赢取学习礼包"));

        SignedInStudent.tapRowWith(activity, "邀请好友同学，赢取学习礼包");
        // getNextStartedActivity yields the intent the row tap started, so both its target class
        // and its url extra can be checked.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.test.eduplatform.example/activity/invite", page.getStringExtra("url"));
    }
}
