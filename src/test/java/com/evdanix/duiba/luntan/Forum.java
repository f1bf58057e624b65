package com.evdanix.duiba.luntan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.facebook.drawee.backends.pipeline.Fresco;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the forum tests share: the texts that a list shows, and topics made through the app's own forum client on
 * the stand-in server (stubs/server/data/forum.json seeds the rest).
 */
public final class Forum {

    /** A member of the forum's data, with topics and medals. */
    public static final long TEACHER_LI = 7003;

    private Forum() {
    }

    /** Gives the forum's screens what the host app gives them before they open: its context and Fresco. */
    public static void prepareScreens() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /** For the tests of screens that a user signs in to: {@link #prepareScreens()} before each test, signed out after it. */
    public static TestRule screens() {
        return new ExternalResource() {
            @Override
            protected void before() {
                prepareScreens();
            }

            @Override
            protected void after() {
                UserInfoHelper.getInstance().saveUserInfo(null);
            }
        };
    }

    /** Publishes a topic of the user (category 学习交流) as the new-topic page does; answers its id. */
    public static long publish(long userId, String title, String content) {
        return Long.parseLong(ForumServices.Companion.getForumTopicHttpApi()
                .publishTopic(userId, 0, 0, 22, title, content, 2, 0, 0).blockingFirst().getResInfo());
    }

    /** The texts of the view {@code id} in the rows that the list shows. */
    public static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The text of the view {@code id} in the row of the list that shows the title, or null. */
    public static String rowText(RecyclerView list, String title, int id) {
        titles(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lt_item_topic_list_topic_title_tv);
            if (text != null && title.equals(text.getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** The topic titles that the forum list shows. */
    public static List<String> titles(RecyclerView list) {
        return shown(list, R.id.lt_item_topic_list_topic_title_tv);
    }
}
