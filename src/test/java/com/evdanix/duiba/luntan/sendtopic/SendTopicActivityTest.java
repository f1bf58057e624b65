package com.evdanix.duiba.luntan.sendtopic;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a new topic: the editor opens and refuses titles that break the rules before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicActivityTest {

    private TestScheduler held;

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        held = new TestScheduler();
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> held);
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        RxJavaPlugins.setComputationSchedulerHandler(s -> held);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(5);
        UserInfoHelper.getInstance().saveUserInfo(user);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        UserInfoHelper.getInstance().saveUserInfo(null);
    }

    private SendTopicActivity open() {
        SendTopicActivity.Launcher.start(RuntimeEnvironment.getApplication(), 1, false, 0, -1, -1, 0, -1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendTopicActivity.class.getName(), started.getComponent().getClassName());
        SendTopicActivity activity = Robolectric.buildActivity(SendTopicActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void push(SendTopicActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.lt_sendtioic_title)).setText(title);
        ((EditText) activity.findViewById(R.id.lt_sendtioic_content)).setText(content);
        ShadowToast.reset();
        activity.findViewById(R.id.lt_sendtopic_push_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A title under 10 characters is refused and the category screen does not open. */
    @Test
    public void shortTitleIsRefused() {
        SendTopicActivity activity = open();
        push(activity, "短标题", "这是一段足够长的帖子内容，超过十个字。");

        assertEquals(activity.getString(R.string.lt_topic_send_title_num), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A title holding one of > < & " is refused. */
    @Test
    public void titleWithForbiddenCharacterIsRefused() {
        SendTopicActivity activity = open();
        push(activity, "这是一个足够长的标题<含有尖括号", "这是一段足够长的帖子内容，超过十个字。");

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("标题不能包含"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
