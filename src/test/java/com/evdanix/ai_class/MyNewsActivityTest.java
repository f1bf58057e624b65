package com.evdanix.ai_class;

import android.widget.ListView;

import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evdanix.ai_class.entity.MyNewsBean;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /** The message centre opens loading its first page, then lists the messages that page brings. */
    @Test
    public void opensLoadingThenListsMessages() {
        MyNewsActivity activity = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        assertTrue(activity.stateLayout.isLoading());

        MyNewsBean news = new MyNewsBean();
        news.setId(1);
        news.setNotice("班级通知");
        news.setContent("<p>明晚<b>19:00</b>直播</p>");
        news.setDate("1765700000000");
        activity.showNewsList(new ArrayList<>(Arrays.asList(news)));

        assertTrue(activity.stateLayout.isContent());
        ListView list = activity.findViewById(R.id.lv_my_news);
        assertEquals(1, list.getAdapter().getCount());
    }
}
