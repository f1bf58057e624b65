/*
 * Exercises the new-topic editor. open launches SendTopicActivity through its Launcher and builds
 * it from the recorded intent. push fills the title and content, clears earlier toasts and taps
 * publish, after which tests read the toast or the next started activity. A title that passes the
 * checks moves on to TopicTypeChooseActivity, where a category is picked and publish is tapped
 * again, and the forum home then lists the topic. Tapping the first row of the picture list starts
 * a phone check whose code comes from SignedInUser.codeFor.
 */
package com.evdanix.duiba.luntan.sendtopic;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a new topic: the editor refuses titles that break the rules, publishes, and checks the phone before pictures. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicActivityTest {

    /**
     * Signed in before each test; its phone number is the one the phone check is expected to show.
     */
    private UserInfoEntity user;

    @Rule
    public final TestRule screens = Forum.screens();

    @Before
    public void setUp() {
        user = SignedInUser.signIn();
    }

    private SendTopicActivity open() {
        // The Launcher is called with the application context, so its intent is read back from the
        // application's shadow; the numeric arguments are passed as they stand.
        SendTopicActivity.Launcher.start(RuntimeEnvironment.getApplication(), 1, false, 0, -1, -1, 0, -1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirms the Launcher targets SendTopicActivity before the activity is built from that
        // intent.
        assertEquals(SendTopicActivity.class.getName(), started.getComponent().getClassName());
        SendTopicActivity activity = Robolectric.buildActivity(SendTopicActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void push(SendTopicActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.lt_sendtioic_title)).setText(title);
        ((EditText) activity.findViewById(R.id.lt_sendtioic_content)).setText(content);
        // Reset first so a toast from an earlier step cannot satisfy this push's checks.
        ShadowToast.reset();
        Tap.on(activity.findViewById(R.id.lt_sendtopic_push_view));
        // Runs posted main-looper work so any activity start or toast caused by the tap is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row that the list shows, laid out as on screen. */
    private static View firstRow(RecyclerView list, int index) {
        // Forum.shown is called for its layout of the rows, so getChildAt returns a real view; its
        // returned texts are discarded.
        Forum.shown(list, R.id.lt_choose_text);
        return list.getChildAt(index);
    }

    /** A new topic is published under the chosen category and is then in the forum home's list. */
    @Test
    public void publishedTopicIsInTheForumList() {
        SendTopicActivity activity = open();
        push(activity, "发帖测试：备考第一天的学习计划", "今天先把第一章的教材看完，再做二十道练习题。");
        // Only a title and content that pass every check lead on to the category screen.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicTypeChooseActivity.class.getName(), choose.getComponent().getClassName());

        TopicTypeChooseActivity types = Robolectric.buildActivity(TopicTypeChooseActivity.class, choose).setup().get();
        RecyclerView cates = types.findViewById(R.id.lt_RecyclerView_choosetype);
        SignedInUser.waitFor(() -> cates.getAdapter() != null);
        // The categories must appear in this order, so index 1 below picks the second one.
        assertEquals(Arrays.asList("考试资讯", "学习交流"), Forum.shown(cates, R.id.lt_choose_text));
        Tap.on(firstRow(cates, 1));
        Tap.on(types.findViewById(R.id.lt_sendtopic_push_view));
        // The category screen finishing is the signal that the topic was published.
        SignedInUser.waitFor(types::isFinishing);

        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        SignedInUser.waitFor(() -> list.getAdapter() != null);
        assertTrue(Forum.titles(list).contains("发帖测试：备考第一天的学习计划"));
    }

    /** Two faces in the content go on to the category screen each as its own tag. */
    @Test
    public void facesInTheContentGoOnAsTheirTags() {
        SendTopicActivity activity = open();
        push(activity, "表情测试：今天的学习打卡完成了", "今天的学习打卡完成了lt_emoji_001lt_emoji_002");
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The content extra carries the converted text: each lt_emoji_ code becomes a bracketed
        // tag, such as [#emoji_001#], and the text around it is unchanged.
        assertEquals("今天的学习打卡完成了[#emoji_001#][#emoji_002#]", choose.getStringExtra("content"));
    }

    /**
     * Adding a picture first checks the phone: the code sent to it (read off the server's log) is typed in, the check
     * passes, and the class server then has the phone confirmed.
     */
    @Test
    public void phoneCheckBeforePicturesConfirmsThePhone() {
        SendTopicActivity activity = open();
        RecyclerView pictures = activity.findViewById(R.id.lt_RecyclerView_pic);
        SignedInUser.waitFor(() -> pictures.getAdapter() != null);
        // The first row of the picture list is the one that starts the phone check.
        Tap.on(firstRow(pictures, 0));
        SignedInUser.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The verification overlay must be visible and show the signed-in user's own number.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_framelayout_verify).getVisibility());
        assertEquals(user.getMobile(), ((TextView) activity.findViewById(R.id.verifyCode__phone)).getText().toString());

        ((EditText) activity.findViewById(R.id.verifyCode__edit)).setText(SignedInUser.codeFor(user.getMobile()));
        // No submit tap follows the typed code, so the check is expected to run from the text
        // change itself.
        SignedInUser.waitFor(() -> "验证通过".equals(ShadowToast.getTextOfLatestToast()));
        // Read back from the class server by user id; a value of 1 means the phone now counts as
        // confirmed.
        assertEquals(1, ForumServices.Companion.getKeTangHttpApi().getUserInfo(user.getId()).blockingFirst().getResInfo().getMobileConfirm());
    }

    /** A title under 10 characters is refused and the category screen does not open. */
    @Test
    public void shortTitleIsRefused() {
        SendTopicActivity activity = open();
        // The title has three characters, under the minimum of 10, so the title toast appears and
        // nothing starts.
        push(activity, "短标题", "这是一段足够长的帖子内容，超过十个字。");

        assertEquals(activity.getString(R.string.lt_topic_send_title_num), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A title holding one of > < & " is refused. */
    @Test
    public void titleWithForbiddenCharacterIsRefused() {
        SendTopicActivity activity = open();
        // The title is long enough, so the < is the only cause of the refusal.
        push(activity, "这是一个足够长的标题<含有尖括号", "这是一段足够长的帖子内容，超过十个字。");

        // The toast is matched only by its opening words.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("标题不能包含"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
