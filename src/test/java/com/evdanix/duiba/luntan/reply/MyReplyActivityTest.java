package com.evdanix.duiba.luntan.reply;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest {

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

    /** The list shows the replies to the user's topics and to the user's own replies. */
    @Test
    public void showsTheRepliesToTheUser() {
        Forum.signIn(Forum.XIAO_WANG, "备考小王");
        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        MyReplyFragment fragment = (MyReplyFragment) activity.getSupportFragmentManager().findFragmentByTag(MyReplyFragment.Companion.getTAG());
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_mine_reply_rv);
        Forum.waitFor(() -> list.getAdapter() != null);

        List<String> replies = Forum.shown(list, R.id.activity_mine_reply_me_content_tv);
        assertTrue(replies.toString(), replies.containsAll(Arrays.asList(
                "资产增加记借方，负债和所有者权益增加记贷方，多做几道题就熟了。", "至少两遍，第二遍重点看错题。")));
        assertFalse(replies.contains("谢谢学姐分享，请问真题刷几遍比较合适？"));
    }
}
