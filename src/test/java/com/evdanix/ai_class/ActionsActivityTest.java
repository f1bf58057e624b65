package com.evdanix.ai_class;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.classaction.entity.ActionItem;
import com.evdanix.ai_class.ui.classaction.view.ActionsActivity;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /** Class activities open loading, list what activity/getActivityList brings, and a tapped one opens its page. */
    @Test
    public void listsActivitiesAndOpensOne() {
        ActionsActivity activity = Robolectric.buildActivity(ActionsActivity.class).setup().get();
        ProgressFrameLayout state = activity.findViewById(R.id.state_class_actions);
        assertTrue(state.isLoading());

        ActionItem action = new Gson().fromJson("{\"title\":\"打卡领书\",\"url\":\"https://m.example/act/1\"}", ActionItem.class);
        activity.showActions(Arrays.asList(action));
        RecyclerView list = activity.findViewById(R.id.rv_class_actions);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(state.isContent());
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/act/1", page.getStringExtra("url"));
    }

    /** Nothing on offer: the page says so. */
    @Test
    public void noActivitiesShowsEmpty() {
        ActionsActivity activity = Robolectric.buildActivity(ActionsActivity.class).setup().get();
        activity.showActions(null);

        ProgressFrameLayout state = activity.findViewById(R.id.state_class_actions);
        assertTrue(state.isEmpty());
    }
}
