package com.evdanix.ai_class;

import android.widget.ListView;

import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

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

    /** The message centre opens loading its first page; an empty first page shows the empty state. */
    @Test
    public void opensLoadingThenShowsEmpty() {
        MyNewsActivity activity = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        assertTrue(activity.stateLayout.isLoading());

        activity.showNewsList(new ArrayList<>());

        assertTrue(activity.stateLayout.isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_my_news)).getAdapter().getCount());
    }
}
