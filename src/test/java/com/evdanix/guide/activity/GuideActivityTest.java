package com.evdanix.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.adapter.ChatAdapter;
import com.evdanix.guide.bean.ChatBean;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The guide screen: the robot asks for the exam, the exam popup comes up, and the chosen exam's
 * SKU reaches GuideManager's listener (the app stores it as the current SKU).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void examChoiceIsAnsweredInChatAndReachesGuideListener() throws Exception {
        final GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView chatList = activity.findViewById(R.id.guide_rv_chat);
        final ChatAdapter chat = (ChatAdapter) chatList.getAdapter();

        // The robot's two messages of the first step (chatconfig.json), then the exam popup.
        GuideTestSupport.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("sku") != null);
        assertEquals(2, chat.getData().size());
        assertEquals("你在准备哪个考试？", chat.getData().get(1).getMessages());
        assertEquals(35, chat.getData().get(1).getItemType());

        DialogFragment skuPopup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sku");
        RecyclerView options = skuPopup.getDialog().findViewById(R.id.rv_category);
        GuideTestSupport.runUntil(() -> options.findViewHolderForAdapterPosition(1) != null);
        TextView second = (TextView) options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_option);
        assertEquals("会计中级职称", second.getText().toString());
        Tap.on(options.findViewHolderForAdapterPosition(1).itemView);

        // The app's listener stores the chosen SKU; the answer shows on the right.
        assertEquals(133, SsxPreferences.getCurrentSku(RuntimeEnvironment.getApplication()));
        ChatBean answer = chat.getData().get(2);
        assertEquals("我在准备会计中级职称", answer.getMessages());
        assertEquals(36, answer.getItemType());
        assertTrue(skuPopup.getDialog() == null || !skuPopup.getDialog().isShowing());

        // The next step ("first exam?") follows.
        GuideTestSupport.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("first") != null);
    }

    /** The screen turns while the exam popup shows: the popup comes back with its options. */
    @Test
    public void examPopupKeepsItsOptionsWhenScreenTurns() throws Exception {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideTestSupport.runUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("sku") != null);

        controller.recreate();
        DialogFragment skuPopup = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("sku");
        RecyclerView options = skuPopup.getDialog().findViewById(R.id.rv_category);
        GuideTestSupport.runUntil(() -> options.findViewHolderForAdapterPosition(1) != null);
        TextView second = (TextView) options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_option);
        assertEquals("会计中级职称", second.getText().toString());
    }

    /** The user leaves the app while the robot is still "typing": the exam popup comes up on return. */
    @Test
    public void examPopupWaitsUntilUserComesBack() throws Exception {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        final GuideActivity activity = controller.get();
        RecyclerView chatList = activity.findViewById(R.id.guide_rv_chat);
        GuideTestSupport.runUntil(() -> chatList.getAdapter().getItemCount() == 2);

        controller.pause().stop().saveInstanceState(new Bundle());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("sku") == null);

        controller.restart().resume();
        GuideTestSupport.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("sku") != null);
    }

    /**
     * The screen turns while the first-exam popup shows: a tap on it does not close it unanswered;
     * the guide, started over, asks the exam and then the first exam with a popup that answers.
     */
    @Test
    public void firstExamPopupAnswersAfterScreenTurns() throws Exception {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        pick(controller.get(), "sku", 1);
        GuideTestSupport.runUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("first") != null);

        controller.recreate();
        GuideActivity activity = controller.get();
        DialogFragment restored = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("first");
        pick(activity, "first", 0);
        assertTrue(restored.getDialog() != null && restored.getDialog().isShowing());

        pick(activity, "sku", 1);
        GuideTestSupport.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("first") != restored);
        String option = pick(activity, "first", 0);
        ChatAdapter chat = (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.guide_rv_chat)).getAdapter();
        assertEquals(option, chat.getData().get(chat.getData().size() - 1).getMessages());
        assertTrue(restored.getDialog() == null || !restored.getDialog().isShowing());
    }

    /** The screen turns while the profession popup shows: a tap on it does not close it unanswered. */
    @Test
    public void professionPopupStaysUntilItCanAnswerAfterScreenTurns() throws Exception {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        pick(controller.get(), "sku", 1);
        pick(controller.get(), "first", 0);
        GuideTestSupport.runUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("profession") != null);

        controller.recreate();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("profession");
        ViewGroup professions = restored.getDialog().findViewById(R.id.ll_container);
        GuideTestSupport.runUntil(() -> professions.getChildAt(1).isShown());
        Tap.on(professions.getChildAt(1));
        assertTrue(restored.getDialog() != null && restored.getDialog().isShowing());
    }

    /** Taps the option at position of the list popup with the tag, once it shows, and returns its text. */
    private static String pick(GuideActivity activity, String tag, int position) throws Exception {
        GuideTestSupport.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView options = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.rv_category);
        GuideTestSupport.runUntil(() -> options.findViewHolderForAdapterPosition(position) != null);
        View item = options.findViewHolderForAdapterPosition(position).itemView;
        String text = ((TextView) item.findViewById(R.id.tv_option)).getText().toString();
        Tap.on(item);
        return text;
    }
}
