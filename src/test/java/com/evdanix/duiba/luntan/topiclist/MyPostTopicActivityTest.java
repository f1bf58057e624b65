/*
 * Publishes two topics as the signed-in user, then opens the my-posts screen and expects exactly
 * those two titles, the later one first. Publishing happens before the activity is built, so both
 * topics exist when the screen is set up.
 */
package com.evdanix.duiba.luntan.topiclist;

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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;

@RunWith(RobolectricTestRunner.class)
public class MyPostTopicActivityTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** "我的帖子" lists the topics that the signed-in user posted, newest first. */
    @Test
    public void listsTheUsersOwnTopics() {
        long userId = SignedInUser.signIn().getId();
        Forum.publish(userId, "我的帖子：第一周学习总结", "这一周完成了两章内容，做了五十道题。");
        Forum.publish(userId, "我的帖子：第二周学习总结", "这一周复习了错题，正确率提高了不少。");
        MyPostTopicActivity activity = Robolectric.buildActivity(MyPostTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fragment_mine_post_rv);
        SignedInUser.waitFor(() -> list.getAdapter() != null);

        // The expected order is the reverse of the publish order, and comparing whole lists rules
        // out any other title.
        assertEquals(Arrays.asList("我的帖子：第二周学习总结", "我的帖子：第一周学习总结"), Forum.shown(list, R.id.activity_mine_my_post_title_tv));
    }
}
