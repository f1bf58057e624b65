/*
 * Seeds one topic with two replies, one from another member and one from the author. Both replies
 * are sent with blockingFirst before MyReplyActivity is built, so the list's first load sees them
 * both. The test checks that only the other member's reply is listed. It then checks that tapping
 * the toolbar's right-hand text shows the confirmation dialog for clearing the list.
 */
package com.evdanix.duiba.luntan.reply;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.api.TopicApi;

import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
import com.evdanix.tool_core.Tap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** The list shows the replies to the user's topics by other members, not the user's own; one tap on the toolbar's clear button asks whether to clear them. */
    @Test
    public void showsTheRepliesToTheUser() {
        // The other member is registered first; signIn comes last so the user it returns is the
        // account the screen lists replies for.
        UserInfoEntity other = SignedInUser.register(SignedInUser.newPhone(), null);
        UserInfoEntity user = SignedInUser.signIn();
        long topicId = Forum.publish(user.getId(), "回复我的：模拟考试成绩出来了", "这次模拟考试考了八十五分，比上次进步了十分。");
        TopicApi forum = ForumServices.Companion.getForumHttpApi();
        // Each reply call blocks until the server answers, so both replies exist before the screen
        // loads.
        forum.replyTopicGeneral(other.getId(), topicId, 0, 0, "恭喜恭喜，继续加油！", 2).blockingFirst();
        forum.replyTopicGeneral(user.getId(), topicId, 0, 0, "谢谢大家的鼓励。", 2).blockingFirst();

        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        // The fragment is looked up by its companion TAG, so the activity must add it under
        // exactly that tag.
        MyReplyFragment fragment = (MyReplyFragment) activity.getSupportFragmentManager().findFragmentByTag(MyReplyFragment.Companion.getTAG());
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_mine_reply_rv);
        SignedInUser.waitFor(() -> list.getAdapter() != null);

        // An exact one-element list proves that the author's own reply is filtered out, not merely
        // that the other reply is present.
        assertEquals(Arrays.asList("恭喜恭喜，继续加油！"), Forum.shown(list, R.id.activity_mine_reply_me_content_tv));

        Tap.on(activity.findViewById(R.id.tvRightText));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The title is compared with the string resource, so rewording lt_mine_reply_dialog keeps
        // this check passing.
        assertEquals(activity.getString(R.string.lt_mine_reply_dialog),
                ((TextView) dialog.findViewById(R.id.bangdialog_title_tv)).getText().toString());
    }
}
