package com.android.duia.courses;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * The main screen's courses tab (CoursesMainFragment, as MainPresenterImpl adds it): four pages
 * My classes / Public / Special / System; a logged-out user starts on the public classes.
 * Network loads are queued on an io scheduler that never runs, so no request leaves the test.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTabTest {

    @Before
    public void holdNetwork() {
        final Executor never = new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(never));
    }

    @After
    public void releaseNetwork() {
        RxJavaPlugins.reset();
    }

    @Test
    public void coursesTabShowsFourPagesAndStartsOnPublicClassesWhenLoggedOut() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoursesMainFragment fragment = new CoursesMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "live_course").commitNow();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = fragment.requireView().findViewById(R.id.ssx_course_tl_tab_host);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"我的班级", "公开课", "专题课", "系统班"};
        for (int i = 0; i < names.length; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.ssx_course_item_main_tab_text);
            assertEquals(names[i], text.getText().toString());
        }
        ViewPager pager = fragment.requireView().findViewById(R.id.ssx_course_vp_tab_host);
        assertEquals(1, pager.getCurrentItem());
    }
}
