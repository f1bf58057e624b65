/*
 * Tests another member's page, launched as a caller would through its Launcher with a member id,
 * then built from the intent the application recorded. The first test waits for three things
 * together, the medals' adapter, the topics' adapter and the name. It then checks the name, the
 * VIP badge, the medal count and the topic titles. The second test opens two member pages and taps
 * the collect entry on the first. It checks that the started intent names the collection screen
 * and carries the first member's id rather than the later one's.
 */
package com.evdanix.duiba.luntan.topiclist;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import duia.duiaapp.login.SignedInUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.tool_core.Tap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherPersionPageActivityTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** Another member's page shows the name, the VIP badge, the medals bought and the member's topics. */
    @Test
    public void showsTheMembersNameMedalsAndTopics() {
        SignedInUser.signIn();
        // Starting from the application context records the intent on the application's shadow,
        // where the next line takes it from.
        OtherPersionPageActivity.Launcher.start(RuntimeEnvironment.getApplication(), Forum.TEACHER_LI);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OtherPersionPageActivity activity = Robolectric.buildActivity(OtherPersionPageActivity.class, started).setup().get();
        RecyclerView medals = activity.findViewById(R.id.activity_other_persion_page_rv);
        RecyclerView topics = activity.findViewById(R.id.fragment_mine_post_rv);
        TextView name = activity.findViewById(R.id.activity_other_person_nickname_tv);
        // the name and badge come from a request of their own, beside the medals' and the topics'
        SignedInUser.waitFor(() -> medals.getAdapter() != null && topics.getAdapter() != null && "李老师".contentEquals(name.getText()));

        assertEquals("李老师", name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_other_person_iv_isvip).getVisibility());
        // Exactly two medals are expected; the count comes from the adapter, not from rendered
        // rows.
        assertEquals(2, medals.getAdapter().getItemCount());
        List<String> titles = Forum.shown(topics, R.id.activity_mine_my_post_title_tv);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("论坛使用须知：发帖前请先阅读版规", "今年初级会计考试报名时间公布了，大家准备好了吗")));
    }

    /** A member's collect entry opens that member's collection, also after another member's page was opened on top. */
    @Test
    public void collectEntryOpensThisMembersCollection() {
        SignedInUser.signIn();
        OtherPersionPageActivity first = open(Forum.TEACHER_LI);
        // The page for id 7002 is opened only so that it sits on top of the first; its activity is
        // not used.
        open(7002L);

        Tap.on(first.findViewById(R.id.activity_other_person_collect_tv));
        Intent collect = shadowOf(first).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), collect.getComponent().getClassName());
        // The default 0 makes a missing extra fail the comparison.
        assertEquals(Forum.TEACHER_LI, collect.getLongExtra(MyCollectActivity.Companion.getKey(), 0));
    }

    /**
     * Same launch and capture as the first test; each call consumes the one intent its start
     * produced.
     */
    private static OtherPersionPageActivity open(long uid) {
        OtherPersionPageActivity.Launcher.start(RuntimeEnvironment.getApplication(), uid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OtherPersionPageActivity.class, started).setup().get();
    }
}
