/*
 * Runs the robot chat screen end to end and taps one of the text options shown under the greeting.
 * The helpers shown and find walk the visible view tree of the chat list to locate a TextView by
 * id and text, and the test waits with SignedInUser.waitFor until the option, then the reply,
 * appear.
 */
package com.example.duia_customerService;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.robot_chat.RobotChatHelper;
import com.evdanix.tool_core.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextHolderAdapterTest {

    /** The text views that the chat list shows, in order. */
    private static List<TextView> shown(View view, List<TextView> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so text in hidden
        // rows or hidden parts of a row is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        // Children are visited depth first in child order; a RecyclerView only has its currently
        // attached rows as children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The text view {@code id} that the chat list shows with the text, or null. */
    private static TextView find(RecyclerView chat, int id, String text) {
        for (TextView view : shown(chat, new ArrayList<>())) {
            // The first match in tree order wins; the text is compared as a plain string, so
            // styling does not matter.
            if (view.getId() == id && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Tapping a text option of the chat's greeting sends the option's user message and its next dialogue's reply
     * into the chat, and the option stays marked as chosen.
     */
    @Test
    public void tappedOptionSendsItsDialogueAndStaysChosen() {
        Application app = RuntimeEnvironment.getApplication();
        RobotChatHelper.init(5, null);
        RobotChatHelper.startCustomerServiceActivity(app, 7, "c_xn_message", "other", null, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, started).setup().get();
        RecyclerView chat = activity.findViewById(R.id.customerservice_list);
        SignedInUser.waitFor(() -> find(chat, R.id.tv, "报名时间是什么时候？") != null);

        // The tap goes to the TextView's parent, the option's container, not to the text itself.
        Tap.on((View) find(chat, R.id.tv, "报名时间是什么时候？").getParent());
        SignedInUser.waitFor(() -> find(chat, R.id.teacher_text, "教资笔试每年两次，上半年1月、下半年9月报名，以当地公告为准。") != null);

        assertNotNull(find(chat, R.id.user_text, "报名时间是什么时候？"));
        // The option is looked up again after the reply, since the list may have rebound its rows
        // while messages were added; the ColorDrawable cast fails if the background is any other
        // drawable.
        View option = (View) find(chat, R.id.tv, "报名时间是什么时候？").getParent();
        assertEquals(Color.parseColor("#FFF5F5"), ((ColorDrawable) option.getBackground()).getColor());
    }
}
