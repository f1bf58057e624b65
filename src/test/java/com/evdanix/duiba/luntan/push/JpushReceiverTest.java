package com.evdanix.duiba.luntan.push;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's push receiver, reached through its manifest entry for the tapped-notification action. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
    }

    private Intent tapNotification(String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // The manifest registers the receiver for the SDK's tapped-notification action; it is then
        // run as the system runs a manifest receiver.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
        boolean registered = false;
        for (ResolveInfo info : receivers) {
            registered |= JpushReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(registered);
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A push about a reply to one of the user's topics opens the "replies to me" list. */
    @Test
    public void replyPushOpensTheRepliesToMeList() {
        Intent started = tapNotification("duiba_normal_topic_reply_12");
        assertNotNull(started);
        assertEquals(MyReplyActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A topic push (pageFlag 2) opens that topic's detail page. */
    @Test
    public void topicPushOpensTheTopicDetail() {
        Intent started = tapNotification("{\"pageFlag\":2,\"topicId\":42}");
        assertNotNull(started);
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra(TopicDetailActivity.TOPIC_ID, 0L));
    }

    /** A question topic's push opens its detail as a question; a tap without a payload opens nothing. */
    @Test
    public void questionPushOpensAQuestionAndNoPayloadNothing() {
        Intent started = tapNotification("{\"pageFlag\":2,\"topicId\":42,\"genaralTopicType\":1}");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evdanix.duiba.luntan.R.string.lt_topic_type_qiu_zhu),
                started.getStringExtra(TopicDetailActivity.TOPIC_TYPE));
        assertNull(tapNotification(null));
    }

    /** Any other page flag opens nothing. */
    @Test
    public void otherPushOpensNothing() {
        assertNull(tapNotification("{\"pageFlag\":1,\"topicId\":42}"));
    }
}
