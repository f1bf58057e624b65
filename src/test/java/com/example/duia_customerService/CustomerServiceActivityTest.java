/*
 * Opens the robot customer-service screen through RobotChatHelper and checks what
 * CustomerServiceActivity makes of the start: the presenter's getEntNumber, position and scene,
 * the title, and the lists it fills once the chat loads.
 */
package com.example.duia_customerService;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.robot_chat.RobotChatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    /**
     * RobotChatHelper opens the chat screen by name; the screen reads its extras and, once it has
     * the chat, hides its state line and shows the server's chats of the SKU and the chat's greeting.
     */
    @Test
    public void robotChatHelperOpensTheChatScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RobotChatHelper.init(5, null);
        // The arguments come back through the presenter: 7 as getEntNumber, the scene unchanged,
        // and the position "other" as "jlt_other".
        RobotChatHelper.startCustomerServiceActivity(app, 7, "c_xn_message", "other", null, true);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CustomerServiceActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent gives the activity the extras that
        // startCustomerServiceActivity put in; a plain buildActivity would start it without them.
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, started).setup().get();
        assertEquals(7, activity.getPresenter().getEntNumber());
        assertEquals("jlt_other", activity.getPresenter().getPosition());
        assertEquals("c_xn_message", activity.getPresenter().getScene());
        assertEquals("智能客服", ((TextView) activity.findViewById(R.id.customerservice_title)).getText().toString());
        TextView state = activity.findViewById(R.id.customerservice_state);
        RecyclerView chat = activity.findViewById(R.id.customerservice_list);
        RecyclerView chats = activity.findViewById(R.id.customerservice_bottom);
        // The chat arrives asynchronously, so the test waits for both the hidden state line and
        // exactly two entries in the bottom list before checking the chat list.
        duia.duiaapp.login.SignedInUser.waitFor(() -> state.getVisibility() == View.GONE && chats.getAdapter().getItemCount() == 2);
        assertTrue(chat.getAdapter().getItemCount() > 0);
    }
}
