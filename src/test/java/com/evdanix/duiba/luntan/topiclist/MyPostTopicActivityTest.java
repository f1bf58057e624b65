package com.evdanix.duiba.luntan.topiclist;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;

@RunWith(RobolectricTestRunner.class)
public class MyPostTopicActivityTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        UserInfoHelper.getInstance().saveUserInfo(null);
    }

    /** "我的帖子" lists the topics that the signed-in user posted. */
    @Test
    public void listsTheUsersOwnTopics() {
        Forum.signIn(Forum.XIAO_WANG, "备考小王");
        MyPostTopicActivity activity = Robolectric.buildActivity(MyPostTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fragment_mine_post_rv);
        Forum.waitFor(() -> list.getAdapter() != null);

        List<String> titles = Forum.shown(list, R.id.activity_mine_my_post_title_tv);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("经济法真题第12题为什么选C？求大神讲解", "终于拿到初级会计证书了，晒一下！")));
        assertFalse(titles.contains("三个月备考初级会计，我的经验分享给大家"));
    }
}
