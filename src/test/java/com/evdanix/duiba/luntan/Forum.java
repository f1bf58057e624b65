package com.evdanix.duiba.luntan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * What the forum tests share: waiting for the stand-in server's answers, the texts that a list shows, and a member
 * of the forum's data (stubs/server/data/forum.json) signed in through the login module's own session.
 */
public final class Forum {

    /** Members of the forum's data. */
    public static final long XIAO_WANG = 7001;
    public static final long TEACHER_LI = 7003;

    private Forum() {
    }

    /** Signs the member in, as the login pages save a signed-in user. */
    public static UserInfoEntity signIn(long id, String name) {
        UserInfoEntity user = new UserInfoEntity();
        user.setId((int) id);
        user.username = name;
        user.setMobile("1380000" + id);
        UserInfoHelper.getInstance().saveUserInfo(user);
        return user;
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the server");
            }
            idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idleMainLooper();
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
        List<String> titles = titles(list);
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
