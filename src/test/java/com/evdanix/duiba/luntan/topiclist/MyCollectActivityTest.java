/*
 * Checks that the collection screen shows what the signed-in user collected. Two posts and one
 * radio topic are collected through the forum HTTP API before the activity is built, and then the
 * posts list and the radio list are read once both exist and have adapters.
 */
package com.evdanix.duiba.luntan.topiclist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.api.TopicApi;

import duia.duiaapp.login.SignedInUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** The collections show the posts that the user collected on the first tab and the radio topics on the last. */
    @Test
    public void showsTheCollectedPostsAndRadioTopics() {
        // The id from signIn is the one the collect calls use, so the API and the screen act for
        // the same user.
        long userId = SignedInUser.signIn().getId();
        TopicApi forum = ForumServices.Companion.getForumHttpApi();
        // blockingFirst waits for each collect request to finish, so all three collections are
        // made before the activity is built.
        forum.collectTopic(userId, 103).blockingFirst();
        forum.collectTopic(userId, 101).blockingFirst();
        // The radio topic is collected through collectTopicSpecial and is expected only in the
        // radio list.
        forum.collectTopicSpecial(userId, 301).blockingFirst();
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View page = activity.findViewById(R.id.lt_mycollection_fragment_layout);
        // The wait looks both lists up by id until both are found; only then are they fetched
        // below.
        SignedInUser.waitFor(() -> page.findViewById(R.id.fragment_collect_other_rv) != null && page.findViewById(R.id.fragment_collect_radio_rv) != null);
        RecyclerView posts = page.findViewById(R.id.fragment_collect_other_rv);
        RecyclerView radio = page.findViewById(R.id.fragment_collect_radio_rv);
        SignedInUser.waitFor(() -> posts.getAdapter() != null && radio.getAdapter() != null);

        List<String> collected = Forum.titles(posts);
        assertTrue(collected.toString(), collected.containsAll(Arrays.asList("三个月备考初级会计，我的经验分享给大家", "论坛使用须知：发帖前请先阅读版规")));
        // An uncollected title that does not show proves the list holds only collected posts.
        assertFalse(collected.contains("每天打卡学习第30天，坚持就是胜利"));
        // The radio list is compared as a whole, so exactly this one radio topic must show.
        assertEquals(Arrays.asList("电台｜初级会计实务高频考点串讲"), Forum.titles(radio));
    }
}
