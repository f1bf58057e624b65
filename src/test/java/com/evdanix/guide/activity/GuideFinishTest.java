/*
 * Drives GuideActivity through its four dialogs the way a user would, then checks the chat history
 * and the screen it hands over to. Each step's dialog is found in the activity's FragmentManager
 * by its tag, and it must appear before it can be tapped. Every wait therefore goes through
 * GuideTestSupport.runUntil, which polls the condition while advancing the main looper. The test
 * answers the dialogs in the order they appear: exam, first exam, profession, address.
 */
package com.evdanix.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The whole guide: exam, first exam, profession and address are answered, then GuideManager's
 * listener ends the guide on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFinishTest {

    @Test
    public void answeringAllStepsOpensMainScreen() throws Exception {
        ARouterTestContext.useCurrentApplication();
        // setup() takes the activity through create, start and resume, so the guide's first dialog
        // can be posted.
        final GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        final FragmentManager fragments = activity.getSupportFragmentManager();

        pickListOption(activity, fragments, "sku", 0);
        pickListOption(activity, fragments, "first", 0);

        GuideTestSupport.runUntil(() -> fragments.findFragmentByTag("profession") != null);
        ViewGroup professions = ((DialogFragment) fragments.findFragmentByTag("profession")).getDialog()
                .findViewById(R.id.ll_container);
        // Three profession options are expected, and the second one (child 1) is the one chosen.
        assertEquals(3, professions.getChildCount());
        // the options slide in one after another; the user taps one once it shows
        GuideTestSupport.runUntil(() -> professions.getChildAt(1).isShown());
        Tap.on(professions.getChildAt(1));

        GuideTestSupport.runUntil(() -> fragments.findFragmentByTag("address") != null);
        Tap.on(((DialogFragment) fragments.findFragmentByTag("address")).getDialog().findViewById(R.id.confirm));

        GuideTestSupport.runUntil(activity::isFinishing);
        RecyclerView chatList = activity.findViewById(R.id.guide_rv_chat);
        // Two robot messages for the exam, one for each other step, and the four answers.
        assertEquals(9, chatList.getAdapter().getItemCount());

        // Robolectric records each startActivity call, and this pops the next one, so null means
        // the guide started nothing.
        Intent main = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(SSXMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void pickListOption(GuideActivity activity, final FragmentManager fragments, final String tag,
                                       int position) throws Exception {
        GuideTestSupport.runUntil(() -> fragments.findFragmentByTag(tag) != null);
        RecyclerView options = ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.rv_category);
        // RecyclerView binds a row only during a layout pass, which the looper runs, so the holder
        // can be null until then.
        GuideTestSupport.runUntil(() -> options.findViewHolderForAdapterPosition(position) != null);
        Tap.on(options.findViewHolderForAdapterPosition(position).itemView);
    }
}
