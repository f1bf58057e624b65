/*
 * Tests the reply path from a topic's detail page. openDetail builds TopicDetailActivity for a
 * topic id and sets on it a TopicDetailAllContent whose replyStatus decides whether replies are
 * open. A TopicDetailJsInterface on that activity then calls goReply, as the page's script would.
 * The intent of the editor started for result is used to build ReplyTopicActivity, whose send
 * button is tapped. The tests check the length rules, the reply count in the forum list, and how
 * face codes reach the server.
 */
package com.evdanix.duiba.luntan.sendtopic;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.util.handler.MainThreadWeakHandler;
import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailJsInterface;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replying to a topic: the detail page's bridge opens the reply editor, which checks what is sent. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTopicActivityTest {

    /**
     * Signed in again before each test; it is also the author of every topic the tests publish.
     */
    private UserInfoEntity user;

    @Rule
    public final TestRule screens = Forum.screens();

    @Before
    public void setUp() {
        user = SignedInUser.signIn();
    }

    private TopicDetailActivity openDetail(String replyStatus) {
        // Uses topic 7 for the tests that never publish a topic of their own.
        return openDetail(7L, replyStatus);
    }

    private TopicDetailActivity openDetail(long topicId, String replyStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, topicId);
        // The detail content is set after setup, so goReply reads the replyStatus given here
        // instead of anything from the page load.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        TopicDetailAllContent content = new TopicDetailAllContent();
        // "1" lets goReply open the editor; "0" makes it refuse with a toast, as
        // closedTopicOpensNoEditor shows.
        content.setReplyStatus(replyStatus);
        detail.setTopicDetail(content);
        return detail;
    }

    /** The page's reply button opens the reply editor for this topic; an empty or one-character reply is refused. */
    @Test
    public void pageReplyOpensTheEditorWhichRefusesTooShortReplies() {
        TopicDetailActivity detail = openDetail("1");
        // The idle right after goReply runs the work it posted to the main looper, before the test
        // checks what started.
        new TopicDetailJsInterface(detail, new MainThreadWeakHandler()).goReply("7");
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the detail activity's shadow, because the editor is started for result from
        // that activity.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        Intent started = forResult.intent;
        assertEquals(ReplyTopicActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching by chance.
        assertEquals(7L, started.getLongExtra("willBeReplyTopicId", -1));
        // The request code is what ties the editor's result back to the detail page.
        assertEquals(TopicDetailActivity.getReplyRequestCode(), forResult.requestCode);

        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = reply.findViewById(R.id.content_et);
        assertNotNull(content);

        // An empty field gives the null-content toast. The single character then gives the
        // too-short toast, so an accepted reply needs more than one character.
        Tap.on(reply.findViewById(R.id.lt_replytopic_push_view));
        assertEquals(reply.getString(R.string.lt_topic_content_num_null), ShadowToast.getTextOfLatestToast());

        content.setText("好");
        Tap.on(reply.findViewById(R.id.lt_replytopic_push_view));
        assertEquals(reply.getString(R.string.lt_topic_reply_content_num), ShadowToast.getTextOfLatestToast());
    }

    /** A reply sent from the editor is counted on its topic's row in the forum list. */
    @Test
    public void sentReplyIsCountedInTheForumList() {
        String title = "回复测试：经济法第三章怎么复习";
        // The topic is published before the detail page opens, so the reply goes to a real topic.
        long topicId = Forum.publish(user.getId(), title, "第三章内容很多，大家是怎么安排复习时间的？");
        TopicDetailActivity detail = openDetail(topicId, "1");
        new TopicDetailJsInterface(detail, new MainThreadWeakHandler()).goReply(String.valueOf(topicId));
        shadowOf(Looper.getMainLooper()).idle();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();

        ((EditText) reply.findViewById(R.id.content_et)).setText("我是按照每天一节的进度来复习的。");
        Tap.on(reply.findViewById(R.id.lt_replytopic_push_view));
        // The editor finishing is the signal that the reply was accepted and sent.
        SignedInUser.waitFor(reply::isFinishing);

        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // Looked up from the activity itself, since the home fragment's views are part of its view
        // hierarchy.
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        SignedInUser.waitFor(() -> list.getAdapter() != null);
        // Forum.rowText finds the row by its title and reads the count view; "1" counts exactly
        // the reply sent above.
        assertEquals("1", Forum.rowText(list, title, R.id.lt_item_topic_list_common_num_tv));
    }

    /** Two faces in a reply reach the server each as its own tag. */
    @Test
    public void facesInAReplyAreSentAsTheirTags() {
        long topicId = Forum.publish(user.getId(), "表情回复测试：第二章的练习题", "第二章的练习题大家都做完了吗？");
        TopicDetailActivity detail = openDetail(topicId, "1");
        new TopicDetailJsInterface(detail, new MainThreadWeakHandler()).goReply(String.valueOf(topicId));
        shadowOf(Looper.getMainLooper()).idle();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();

        // Marks the log length so only requests made by this reply are inspected.
        int mark = SignedInUser.serverLog().length();
        ((EditText) reply.findViewById(R.id.content_et)).setText("做完了lt_emoji_001lt_emoji_002");
        // Each lt_emoji_ code in the text must reach the server as a bracketed tag; for example
        // lt_emoji_001 becomes [#emoji_001#], placed right after the plain text.
        Tap.on(reply.findViewById(R.id.lt_replytopic_push_view));
        SignedInUser.waitFor(reply::isFinishing);
        String log = SignedInUser.serverLog().substring(mark);
        assertTrue(log, log.contains("做完了[#emoji_001#][#emoji_002#]"));
    }

    /** When the topic's replies are closed, the page's reply button only says so. */
    @Test
    public void closedTopicOpensNoEditor() {
        // "0" marks the topic's replies as closed.
        TopicDetailActivity detail = openDetail("0");
        new TopicDetailJsInterface(detail, new MainThreadWeakHandler()).goReply("7");
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing is started, and the ban toast is shown instead of the editor.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.lt_click_comment_not_ban_toast), ShadowToast.getTextOfLatestToast());
    }
}
