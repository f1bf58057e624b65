/*
 * Checks that Ntalker.startChat opens XNFullActivity and that the activity's end button finishes
 * it. The test seeds the XnPrefs preference file, catches the start intent from Robolectric's
 * shadow application, builds the activity with that intent, and checks the chat list and the title
 * before tapping the button.
 */
package com.evdanix.xn;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XNFullActivityTest {

    /** The customer-service chat opens from startChat, and the end button leaves it. */
    @Test
    public void chatOpensAndEndButtonLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        XnPrefs.putInt(app, "skuId", 3);
        // This flag is written straight through SharedPreferences into the XnPrefs.PREFS_NAME
        // file, with commit so that it is stored before the chat starts.
        app.getSharedPreferences(XnPrefs.PREFS_NAME, 0).edit().putBoolean("baroverimgvisible", true).commit();
        Ntalker.getInstance().startChat(app, "kf_1", "", null, null, new ChatParamsBody(), XNFullActivity.class);

        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each start can be read only once.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(XNFullActivity.class.getName(), started.getComponent().getClassName());

        XNFullActivity activity = Robolectric.buildActivity(XNFullActivity.class, started).setup().get();
        assertNotNull(activity.findViewById(R.id.chatListView));
        assertEquals("在线咨询", ((TextView) activity.findViewById(R.id.tv_chat_username)).getText().toString());

        Tap.on(activity.findViewById(R.id.over_chat));
        assertTrue(activity.isFinishing());
    }
}
